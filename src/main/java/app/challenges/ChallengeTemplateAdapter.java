/*
 * Binds challenge template items into card rows of a RecyclerView and opens a template's details
 * when a card is tapped. setItems swaps the backing list and rebinds everything. The view holder
 * looks up its child views once, and onBindViewHolder fills the photo, icon and texts from one
 * ChallengeTemplateItem. A tap goes through onItemClick to openTemplateDetails, which swaps in a
 * details fragment for the item's templateId with the card photo as a shared element.
 */
package app.challenges;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.features.challenges.template.ChallengeTemplateHelper;
import com.ralnoto.tracker.legacy.features.challenges.template.CreateChallengeTemplateDetailsFragment;
import com.ralnoto.tracker.legacy.utils.FragmentTransactions;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;

import java.util.ArrayList;
import java.util.List;

import challengeoptions.ChallengeOption;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

public class ChallengeTemplateAdapter extends RecyclerView.Adapter<ChallengeTemplateAdapter.ChallengeTemplateViewHolder> {
	/**
	 * Starts empty, so the adapter reports zero items until setItems; setItems keeps the caller's
	 * list reference rather than copying it.
	 */
	private List<ChallengeTemplateItem> items = new ArrayList<>();

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull ChallengeTemplateViewHolder holder, int position) {
		ChallengeTemplateItem item = items.get(position);
		Context context = holder.card.getContext();
		// The listener is set only for a FragmentActivity context, because onItemClick casts the
		// context to that type to reach its fragment manager.
		if (context instanceof FragmentActivity) {
			holder.card.setOnClickListener(v -> onItemClick(holder, item, context, v));
		}
		// Each position gets its own transition name, e.g. position 3 gives "template photo 3".
		ViewCompat.setTransitionName(holder.photo, "template photo " + position);
		Drawable bg = null;

		// The background also serves as the photo placeholder: two categories have their own
		// drawables, and every other category, including a null one, uses the ViewUtils default.
		if (ChallengeOption.BEST_PHOTO_BY_LIKES == item.category) {
			bg = ContextCompat.getDrawable(context, DrawableIds.bestPhotoTemplateBackground);
		} else if (ChallengeOption.NUTRITION_QUIZ == item.category) {
			bg = ContextCompat.getDrawable(context, DrawableIds.nutritionQuizTemplateBackground);
		} else {
			bg = ViewUtils.getBackgroundDrawable(context);
		}
		// A null or empty URL shows the background directly; otherwise the image loads with the
		// background as its fallback.
		if (TextUtils.isEmpty(item.photoUrl)) {
			holder.photo.setImageDrawable(bg);
		} else {
			ImageUtils.loadImageOrDefault(item.photoUrl, holder.photo, bg);
		}
		holder.titleView.setText(item.title);
		// Best-photo templates draw iconCode as a font glyph in the bold typeface; all other
		// categories pass it to setIconCode with the regular typeface.
		if (ChallengeOption.BEST_PHOTO_BY_LIKES == item.category) {
			holder.iconView.setTypeface(MainApplication.getInstance().getBoldTypeface());
			holder.iconView.setFontIcon(item.iconCode);
		} else {
			holder.iconView.setTypeface(MainApplication.getInstance().getRegularTypeface());
			holder.iconView.setIconCode(item.iconCode);
		}
		// With no category the subtitle is cleared, so a recycled holder does not keep its earlier
		// text.
		if (item.category != null) {
			String subtitle = context.getString(StringIds.challengeTypeLabel) + ": " + ChallengeTemplateHelper.getChallengeTitle(item.category, item.description);
			holder.subtitleView.setText(subtitle);
		} else {
			holder.subtitleView.setText("");
		}
		String detail;
		// Detail is blank for the two special categories. Otherwise non-empty tags follow the tags
		// label, and with no tags the description's field title is shown; this relies on tags
		// never being set to null.
		if (ChallengeOption.BEST_PHOTO_BY_LIKES == item.category
				|| ChallengeOption.NUTRITION_QUIZ == item.category) {
			detail = "";
		} else {
			if (item.tags.isEmpty()) {
				detail = ChallengeTemplateHelper.getFieldTitle(item.description);
			} else {
				detail = context.getString(StringIds.tagsLabel) + ": "
						+ ChallengeTemplateHelper.joinValues(item.tags);
			}
		}
		holder.detailView.setText(detail);
	}

	private void onItemClick(ChallengeTemplateViewHolder holder, ChallengeTemplateItem item, Context context, View v) {
		openTemplateDetails(holder, item, (FragmentActivity) context);
	}

	/**
	 * The fragment's simple class name is both the fragment tag and the back stack entry name, so
	 * Back returns to this list; onItemClick ignores the returned value.
	 */
	private int openTemplateDetails(
			@NonNull ChallengeTemplateViewHolder holder,
			ChallengeTemplateItem item,
			FragmentActivity activity) {
		return FragmentTransactions.commitSafely(activity.getSupportFragmentManager()
				.beginTransaction()
				.addSharedElement(holder.photo, activity.getString(StringIds.templatePhotoTransitionName))
				.replace(ViewIds.fragmentContainer,
						CreateChallengeTemplateDetailsFragment.newInstance(item.templateId),
						CreateChallengeTemplateDetailsFragment.class.getSimpleName())
				.addToBackStack(CreateChallengeTemplateDetailsFragment.class.getSimpleName()));
	}

	@NonNull
	@Override
	public ChallengeTemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// attachToRoot is false because RecyclerView attaches the item view itself.
		View view = inflater.inflate(LayoutIds.challengeTemplateItem, parent, false);
		return new ChallengeTemplateViewHolder(view);

	}

	public class ChallengeTemplateViewHolder extends RecyclerView.ViewHolder {
		final CardView card;
		final TextView titleView;
		final TextView subtitleView;
		final TextView detailView;
		final ActivityTypeIconView iconView;
		private ImageView photo;

		public ChallengeTemplateViewHolder(@NonNull View itemView) {
			super(itemView);
			card = itemView.findViewById(ViewIds.templateCard);
			photo = itemView.findViewById(ViewIds.templatePhoto);
			titleView = itemView.findViewById(ViewIds.templateTitle);
			subtitleView = itemView.findViewById(ViewIds.templateSubtitle);
			detailView = itemView.findViewById(ViewIds.templateDetail);
			iconView = itemView.findViewById(ViewIds.templateIcon);
		}


	}


	/**
	 * With no diff computed, notifyDataSetChanged rebinds every visible row.
	 */
	public void setItems(List<ChallengeTemplateItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
