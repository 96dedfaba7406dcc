/*
 * Lists the options of a ChallengeType as radio-button groups. Only the selected option has a
 * child row, which shows the text built from the current detail. Tapping a radio button only
 * reports the option to the SelectionListener; the checked state changes when setSelected or
 * selectDetail stores a selection and calls notifyDataSetChanged to rebind. The expand arrow
 * appears only on the selected group, only when the detail key is non-empty and the type is not
 * PHOTO.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import challengeoptions.ChallengeOption;
import challenge.ChallengeType;
import challenge2.ChallengeValue;

import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ChoiceExpandableAdapter extends BaseExpandableListAdapter {

  @NonNull
  private ChallengeValue detail;

  public interface SelectionListener {
    void onSelected(@NonNull ChallengeOption selected);
  }

  private LayoutInflater inflater;
  private SelectionListener listener;
  /**
   * Stays an empty array until setData, so the list has zero groups before then.
   */
  private ChallengeOption[] items = new ChallengeOption[0];
  private @Nullable
  ChallengeOption selected;
  private @Nullable
  ChallengeType data;

  /**
   * A tapped button is unchecked again unless its option is already the selected one (compared by
   * identity), so only a rebind after a new selection shows it checked.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      ChallengeOption option = (ChallengeOption) v.getTag();
      if (option != selected) {
        ((AppCompatRadioButton) v).setChecked(false);
      }
      if (option != null) {
        listener.onSelected(option);
      }
    }
  };

  public ChoiceExpandableAdapter(Context context, SelectionListener listener) {
    this.inflater = LayoutInflater.from(context);
    this.listener = listener;
  }

  public ChallengeOption getSelected() {
    return selected;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    ChildViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(LayoutIds.choiceChildItem, parent, false);
      holder = new ChildViewHolder(convertView);
    } else {
      holder = (ChildViewHolder) convertView.getTag();
    }
    holder.setText(getChild(groupPosition, childPosition));
    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // Identity comparison: exactly the selected group has one child, every other group has none.
    return items[groupPosition] == selected ? 1 : 0;
  }

  public static class ChildViewHolder {
    private AppCompatTextView label;

    ChildViewHolder(View itemView) {
      itemView.setTag(this);
      label = itemView.findViewById(ViewIds.choiceChildText);
    }

    void setText(String text) {
      label.setText(text);
    }
  }

  public class GroupViewHolder {
    private AppCompatRadioButton radioButton;
    private ImageView icon;
    private View container;

    GroupViewHolder(View itemView) {
      itemView.setTag(this);
      radioButton = itemView.findViewById(ViewIds.choiceRadioButton);
      icon = itemView.findViewById(ViewIds.choiceExpandIcon);
      container = itemView.findViewById(ViewIds.choiceContainer);
    }

    private void toggleGroup(boolean isExpanded, View parent, int groupPosition, View v) {
      if (isExpanded) {
        ((ExpandableListView) parent).collapseGroup(groupPosition);
      } else {
        ((ExpandableListView) parent).expandGroup(groupPosition, true);
      }
    }

    void bind(View parent, boolean isExpanded, int groupPos) {
      ChallengeOption group = items[groupPos];
      radioButton.setTag(group);
      radioButton.setOnClickListener(clickListener);
      radioButton.setText(parent.getContext().getString(group.getTitleRes()));
      // This local shadows the field, hence the qualified access to the adapter's selected.
      final boolean selected = group.equals(ChoiceExpandableAdapter.this.selected);
      if (selected && !SafeValues.isTextEmpty(detail.getKey())) {
        if (!ChallengeType.PHOTO.equals(data)) {
          // The arrow reflects the expanded state passed to this bind, and the click handler
          // collapses or expands using that same value.
          int img = isExpanded ? DrawableIds.collapseArrow : DrawableIds.expandArrow;
          icon.setImageResource(img);
          icon.setVisibility(View.VISIBLE);
          icon.setOnClickListener(v -> {
            toggleGroup(isExpanded, parent, groupPos, v);
          });
        } else {
          icon.setVisibility(View.GONE);
        }
      } else {
        icon.setVisibility(View.GONE);
      }
      // Uses identity where the check above uses equals; both agree only if options are compared
      // as the same instances.
      radioButton.setChecked(group == ChoiceExpandableAdapter.this.selected);
      container.setEnabled(group == ChoiceExpandableAdapter.this.selected);

    }
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    GroupViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(LayoutIds.choiceGroupItem, parent, false);
      holder = new GroupViewHolder(convertView);
    } else {
      holder = (GroupViewHolder) convertView.getTag();
    }
    holder.bind(parent, isExpanded, groupPosition);
    return convertView;
  }

  @Override
  public int getGroupCount() {
    return items.length;
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public String getChild(int groupPosition, int childPosition) {
    // For key "A", count 3 and description "B" this gives "A : 3 B"; a count of -1 gives just "A",
    // and a null detail gives an empty string.
    return detail != null ? detail.getKey() + (detail.getCount() != -1 ? " : " + detail.getCount() + " " + detail.getDescription() : "") : "";
  }

  @Override
  public ChallengeOption getGroup(int groupPosition) {
    return items[groupPosition];
  }

  @NonNull
  public ChallengeValue getDetail() {
    return detail;
  }

  /**
   * Replaces the detail before selecting, so the rebind triggered by setSelected already sees the
   * new child text.
   */
  public void selectDetail(@NonNull ChallengeOption option, String key, String description, int count, String extId) {
    detail = new ChallengeValue(key, description, count, extId);
    setSelected(option);
    notifyDataSetChanged();
  }

  /**
   * Replaces the whole option list; any previously selected option stays stored even if it is not
   * among the new options.
   */
  public void setData(@NonNull final ChallengeType data) {
    this.data = data;
    this.items = data.getOptions();
    notifyDataSetChanged();
  }

  public void setSelected(@Nullable ChallengeOption option) {
    selected = option;
    notifyDataSetChanged();
  }
}
