/*
 * Lists the users of a profile screen below two fixed rows. Position 0 holds navigation section
 * views plus a slot that receives a LiveMapFragment, and position 1 is a header showing a
 * followers count. User rows start at position 2, so getItem and removeById translate with an
 * offset of 2. While the item list is empty, an empty-state footer is shown in place of users.
 * updateFooter and showFooter add or remove that footer and a loading row with targeted insert and
 * remove notifications.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ImageTextBinding;
import app.databinding.TextRowBinding;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import ui.binding.BindingViewHolder;
import ui.binding.HeaderViewHolder;

import com.ralnoto.tracker.legacy.activities.FriendActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.FriendsFragment;
import com.ralnoto.tracker.legacy.fragments.LiveMapFragment;
import com.ralnoto.tracker.legacy.holders.NavigationSectionDataItem;
import com.ralnoto.tracker.legacy.holders.ProgressViewHolder;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import java.util.List;

public class ProfileAdapter extends BaseItemAdapter<UserProfileResult, RecyclerView.ViewHolder> {

    /**
     * View type ids; they differ from Integer.MIN_VALUE, which marks the progress row.
     */
    private static final int SECTION=0x01;

    private static final int HEADER=0x02;

    private static final int USER=0x03;

    private static final int FOOTER=0x04;

    class SectionViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout sectionContainer;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionContainer = (LinearLayout)itemView.findViewById(ViewIds.sectionContainer);
        }
    }

    class UserViewHolder extends BindingViewHolder<ImageTextBinding> implements View.OnClickListener {

        /**
         * Set per row in onBindViewHolder and read by onClick.
         */
        private String userName;
        private boolean userValid;
        private RecyclerView.Adapter adapter;

        public void setUserId(@Nullable String userId) {
            this.userName = userId;
        }

        public void setValid(boolean valid) {
            this.userValid = valid;
        }

        @Override
        public void onClick(View v) {
            // Opens the user's screen only when an id is set and the user is valid. Invalid users
            // get a toast, and a null id makes the tap do nothing. The referring adapter class is
            // passed for tracking.
            TrackingState trackingState = new TrackingState();
            trackingState.setRefer(adapter.getClass());
            if (this.userName != null) {
                if (this.userValid) {
                    FriendActivity.start(v.getContext(), userName, trackingState);
                } else {
                    ToastUtils.showToast(v.getContext(), StringIds.userUnavailable);
                }
            }
        }

        private UserViewHolder(RecyclerView.Adapter adapter, ImageTextBinding binding) {
            super(binding);
            binding.getRoot().setOnClickListener(this);
            this.adapter=adapter;
        }

    }

    /**
     * Followers count shown in the header row; set through setCount.
     */
    private int count;

    /**
     * True while the list is empty and the empty-state footer row is present.
     */
    private boolean footerVisible;

    /**
     * Adapter position of the header once bound; -1 until then, which makes setCount skip the
     * refresh.
     */
    private int selectedPosition = -1;

    private Fragment fragment;

    private LayoutInflater inflater;

    private final List<NavigationSectionDataItem> sections;

    public ProfileAdapter(List<NavigationSectionDataItem> sections, FriendsFragment fragment) {
        this.sections=sections;
        this.fragment=fragment;
    }

    /**
     * Wraps a new LiveMapFragment in a full-size FrameLayout with a generated id, commits the
     * transaction, and leaves it to the caller to add the layout to the section slot. Any failure
     * is logged and null returned, which leaves the slot empty so a later bind tries again.
     */
    @Nullable
    private View createFragmentContainer(Context context) {
        try {
            FrameLayout frameLayout = new FrameLayout(context);
            int id = View.generateViewId();
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            frameLayout.setId(id);
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            transaction.replace(id, new LiveMapFragment());
            transaction.commit();
            return frameLayout;
        } catch (Throwable e) {
            AppLog.logException(e);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Base count plus the section and header rows, plus the footer when it is visible.
        return super.getItemCount()+2+(footerVisible?1:0);
    }

    @Override
    public int getItemViewType(int position) {
        // The base type is checked first, so a progress row takes priority over the position
        // rules.
        int superType = super.getItemViewType(position);
        if (superType==Integer.MIN_VALUE) {
            return superType;
        } else
        if (position==0) {
            return SECTION;
        } else
        if (position==1) {
            return HEADER;
        } else
        if (footerVisible) {
            return FOOTER;
        } else {
            return USER;
        }
    }

    @Override
    public void updateFooter() {
        // On removal the position is read before clearing the flag, and on insertion after setting
        // it, so both point at the footer's own last index. For example, with only the two fixed
        // rows, inserting makes the count 3 and reports position 2.
        if (footerVisible && getItems().size()>0) {
            int position = getItemCount() - 1;
            footerVisible = false;
            notifyItemRemoved(position);
        } else
        if (!footerVisible && getItems().isEmpty()) {
            footerVisible=true;
            int position = getItemCount() - 1;
            notifyItemInserted(position);
        }
        // A pending loading row is cleared afterwards; its index is taken while loading is still
        // set.
        if (loading) {
            int position = getItemCount() - 1;
            loading = false;
            notifyItemRemoved(position);
        }
    }

    @Override
    public void showFooter() {
        // The guard ensures repeated calls add only one loading row.
        if (!loading) {
            loading = true;
            int position = getItemCount() - 1;
            notifyItemInserted(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int adapterPosition) {
        // Uses the holder's current adapter position rather than the argument.
        int position=holder.getAdapterPosition();
        int type=getItemViewType(position);
        if (type==USER) {
            UserViewHolder userLocation = (UserViewHolder) holder;
            ImageTextBinding binding = userLocation.getBinding();
            // getItem already subtracts the two fixed rows.
            UserProfileResult item=getItem(position);
            binding.setText(item.getDisplayName());
            userLocation.setUserId(item.getId());
            userLocation.setValid(item.getValid());
            if (item.getMedia()!=null) {
                binding.icon.setVisibility(View.VISIBLE);
                ImageUtils.loadProfileHeaderImage(item.getMedia(), binding.icon);
            } else {
                // INVISIBLE keeps the icon's layout space.
                binding.icon.setVisibility(View.INVISIBLE);
            }
        } else
        if (type==HEADER) {
            // Remembered so setCount can refresh just this row.
            this.selectedPosition=position;
            HeaderViewHolder header = (HeaderViewHolder)holder;
            ((TextRowBinding) header.getBinding()).titleText.setText(SafeValues.getStringOrEmpty(header.itemView.getContext(), StringIds.followersCount, count));
        } else
        if (type==SECTION) {
            ViewGroup sectionSlot = (ViewGroup) holder.itemView.findViewById(ViewIds.sectionSlot);
            // Only an empty slot gets a map container, so rebinding the same holder does not add a
            // second map fragment.
            if (sectionSlot.getChildCount() == 0) {
                View mapContainer = createFragmentContainer(holder.itemView.getContext());
                if (mapContainer != null) {
                    sectionSlot.addView(mapContainer);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater==null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType==SECTION) {
            SectionViewHolder slot = new SectionViewHolder(inflater.inflate(LayoutIds.layoutSection, parent, false));
            LinearLayout container = slot.sectionContainer;
            // Section views are built once per holder here, not on each bind.
            for (NavigationSectionDataItem item : sections) {
                container.addView(item.createView(inflater, null));
            }
            return slot;
        } else
        if (viewType==HEADER) {
            return HeaderViewHolder.create(parent);
        } else
        if (viewType==Integer.MIN_VALUE) {
            return new ProgressViewHolder(inflater.inflate(LayoutIds.layoutProgress, parent, false));
        } else
        if (viewType==FOOTER) {
            View view = inflater.inflate(LayoutIds.layoutProfileFooter, parent, false);
            view.setVisibility(View.VISIBLE);
            // The footer needs no binding, so an anonymous holder is enough.
            return new RecyclerView.ViewHolder(view) {};
        }
        return new UserViewHolder(this, DataBindingUtil.inflate(inflater, LayoutIds.layoutUserRow, parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Hides the icon so a reused row shows no stale image until it is bound again.
        if (holder instanceof UserViewHolder) {
            ImageTextBinding binding = ((UserViewHolder) holder).getBinding();
            binding.icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes the first user whose id equals messageId; no match changes nothing. The notified
     * position adds 2 for the fixed rows, so list index 0 is adapter position 2.
     */
    public void removeById(String messageId) {
        int position = -1;
        List<UserProfileResult> items = getItems();
        boolean found = false;
        for (int a = 0; a < getItems().size(); a++) {
            if (items.get(a)!=null && items.get(a).getId()!=null && items.get(a).getId().equals(messageId)) {
                found = true;
                position = a;
                break;
            }
        }
        if (found) {
            notifyItemRemoved(position+2);
            items.remove(position);
        }
    }

    @Override
    public UserProfileResult getItem(int position) {
        // Positions 0 and 1 are the fixed rows and yield null.
        if ((position-2)<0) {
            return null;
        }
        return super.getItem(position-2);
    }

    public void setCount(int count) {
        this.count = count;
        // Refreshes the header only if it has been bound and is still within range.
        if (selectedPosition>0 && selectedPosition<getItemCount()) {
            notifyItemChanged(selectedPosition);
        }
    }
}
