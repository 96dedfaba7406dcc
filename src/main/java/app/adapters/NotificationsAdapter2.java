/*
 * Lists goal notifications in a RecyclerView, optionally after one category header row, and lets
 * the user add a goal from each row's action icon. The adapter shifts positions by headerCount and
 * labels high-importance items as top notifications. It also hands one shared set of selected
 * positions to every holder, so rows whose goal was added keep the added icon when rebound. A tap
 * on the icon runs onIconClick, then dispatchGoal, then for some categories a catalog check
 * through handleResponse, and finally addGoal. addGoal posts the goal and, on the main thread,
 * updates the icon, the selection, analytics and the listener's loading state.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.common.CatalogImageLoader;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.MessageDataHolder;
import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.UserCompanyData;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesResponse;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CoachNotificationUtils;
import com.ralnoto.tracker.legacy.utils.MessageUtils;
import com.ralnoto.tracker.legacy.utils.NetworkUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;

import app.analytics.events.UserActionType;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.carousel.CarouselItemListener;
import app.challenge.CatalogRepository;
import app.challenge.CoachRepository;
import app.holders.CapsTextViewHolder;
import app.markdown.ImageMarkdownParser;
import app.markdown.MarkdownRenderer;
import app.net.links.LinkParser;
import app.net.links.NetworkClients;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.ViewIds;
import observers.ResultObserver;
import schedulers.AppSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class NotificationsAdapter2 extends BaseItemAdapter<NotificationDatum, RecyclerView.ViewHolder> {

	private LayoutInflater inflater;
	/**
	 * Number of rows before the first notification: 1 for the category header, or 0 for the
	 * all-goals category, which has no header.
	 */
	private int headerCount = 1;
	private String category;
	/**
	 * Adapter positions whose goal was added in this adapter. The same TreeSet is given to every
	 * holder, which reads it in bind and adds to it after a successful post.
	 */
	private Set<Integer> selectedPositions;
	private CarouselItemListener listener;
	private UserCompanyData companyData;
	/**
	 * These are indices within the loaded list, not adapter positions; onBindViewHolder subtracts
	 * headerCount before checking them.
	 */
	private List<Integer> highlightedPositions = new ArrayList<>(2);

	public NotificationsAdapter2(Context context, CarouselItemListener listener, String category) {
		loading = false;
		inflater = LayoutInflater.from(context);
		this.category = category;
		this.listener = listener;
		selectedPositions = new TreeSet<>();
		if (Category.ALL_GOALS_CATEGORIES.getCategoryString().equals(category)) {
			headerCount = 0;
		}
	}

	@Override
	public int getItemCount() {
		return super.getItemCount() + headerCount;
	}

	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		// Integer.MIN_VALUE from the base class is passed through unchanged.
		if (type == Integer.MIN_VALUE) {
			return type;
		}
		// With a header, position 0 gets type 0 and every other row gets type 1. With headerCount
		// 0, every row gets type 0, which onCreateViewHolder treats as a notification because
		// headerCount is not positive.
		return position < headerCount ? position : headerCount;
	}

	@Override
	public void onItemsLoaded(Collection<NotificationDatum> newItems) {
		super.onItemsLoaded(newItems);
		if (newItems instanceof List) {
			List<NotificationDatum> notifications = (List<NotificationDatum>) newItems;
			// Highlight the first two notifications with an importance of at least 0.7
			for (int i = 0; i < newItems.size(); i++) {
				NotificationDatum notification = notifications.get(i);
				// Items with null importance are skipped. For example, importances 0.5, 0.9, 0.7
				// and 0.8 add indices 1 and 2 and then stop, so with one header row the labels
				// appear at adapter positions 2 and 3.
				if (notification.getImportance() != null
						&& notification.getImportance() >= .7) {
					highlightedPositions.add(i);
					if (highlightedPositions.size() >= 2) {
						break;
					}
				}
			}
		}
	}

	@Override
	public void onItemsCleared() {
		super.onItemsCleared();
		// Highlighted indices are cleared only here, together with the items.
		highlightedPositions.clear();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// bindImage first restores the add icon and its tint, because a reused holder may still
		// show the added or completed icon from another row. getItem has already removed the
		// header offset.
		if (holder instanceof NotificationViewHolder) {

			((NotificationViewHolder) holder).bindImage()
					.bind(getItem(position), position, listener, selectedPositions, companyData, highlightedPositions.contains(position - headerCount));
		} else if (holder instanceof CapsTextViewHolder) {
			TextView textView = ((CapsTextViewHolder) holder).getPrimaryText();
			if (textView != null) {
				MessageUtils.setCategoryText(textView, category);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == 0 && headerCount > 0) {
			return new CapsTextViewHolder(inflater.inflate(LayoutIds.capsTextHeader, parent, false));
		}
		// Every other view type, including type 0 when there is no header, gets a goal row.
		// "goal_IMAGE_LOAD" becomes the prefix of each holder's image cache key.
		return new NotificationViewHolder(inflater.inflate(LayoutIds.goalItem, parent, false), "goal_IMAGE_LOAD");
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		if (holder instanceof NotificationViewHolder) {
			NotificationViewHolder viewHolder = ((NotificationViewHolder) holder);
			// Both the bitmap and the drawable are cleared so the reused row starts without the
			// previous image.
			viewHolder.imageView.setImageBitmap(null);
			viewHolder.imageView.setImageDrawable(null);
			// Cancels Picasso requests tagged with the holder's cache key. This is the same
			// goalKey plus bound position string that bind passes to
			// CatalogImageLoader.displayImage.
			MainApplication.getInstance().getPicasso().cancelTag(viewHolder.getCacheKey());
		}
		super.onViewRecycled(holder);
	}

	public void clearSelection() {
		// Only the set is cleared. No row is notified, so rows already showing the added icon keep
		// it until they are rebound.
		selectedPositions.clear();
	}

	@Override
	public NotificationDatum getItem(int position) {
		// Header positions become negative and return null, so only positions at or after
		// headerCount yield a notification.
		position -= headerCount;
		return position >= 0 ? super.getItem(position) : null;
	}

	/**
	 * The loop covers only the item list, not the header row; the whole set is refreshed whether
	 * or not an id matches.
	 */
	public void updateItem(NotificationDatum item) {
		// Only the first element with an equal id is replaced; an item whose id is not found is
		// not added.
		for (int i = 0; i < getItems().size(); i++) {
			if (getItems().get(i).getId().equals(item.getId())) {
				getItems().set(i, item);
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void setCompany(@Nullable UserCompanyData company) {
		// Stored for the next bind; setting it does not refresh any row.
		this.companyData = company;
	}

	/**
	 * Holds one goal row. Its fields keep the row's click listener and bound position between bind
	 * and the asynchronous callbacks started from the action icon.
	 */
	public static class NotificationViewHolder extends RecyclerView.ViewHolder {
		private View.OnClickListener onClick;
		private TextView titleView, subtitleView, labelView;
		private FenveriaImageView warningIcon, checkIcon, actionIcon;
		private ImageView imageView;
		private LinearLayout container;
		private View itemView;
		/**
		 * Adapter position from the last bind, used to build the image cache key.
		 */
		private int position = 0;
		private String goalKey;

		public NotificationViewHolder(View itemView, String goalKey) {
			super(itemView);
			this.itemView = itemView;
			titleView = itemView.findViewById(ViewIds.goalTitle);
			imageView = itemView.findViewById(ViewIds.goalImage);
			subtitleView = itemView.findViewById(ViewIds.goalLead);
			container = itemView.findViewById(ViewIds.goalContainer);
			actionIcon = itemView.findViewById(ViewIds.goalActionIcon);
			checkIcon = itemView.findViewById(ViewIds.goalCheckIcon);
			labelView = itemView.findViewById(ViewIds.goalTopLabel);
			warningIcon = itemView.findViewById(ViewIds.goalWarningIcon);
			// Raises the warning icon by 5 dp, converted to pixels for the screen density.
			warningIcon.setElevation(ViewUtils.dpToPx(itemView.getContext(), 5));
			checkIcon.setImageTint(ColorIds.checkTint);
			actionIcon.setImageTint(BrandingHelper.resolveAttrResId(actionIcon.getContext(), ResourceIds2.actionIconTint));
			this.goalKey = goalKey;
		}

		private void handleResponse(CarouselItemListener listener, String category, NotificationDatum notification, int position, Set<Integer> selectedPositions, CoachMessagesResponse response) throws Exception {
			// A missing or empty catalog response ends loading and shows the category message
			// instead of posting. Otherwise addGoal takes over and ends loading itself.
			if (response == null || SafeValues.isCollectionEmpty(response.getData())) {
				listener.onLoaded();
				CoachNotificationUtils.showCategoryMessage(category);
			} else {
				addGoal(notification, position, listener, selectedPositions);
			}
		}

		private void onIconClick(CarouselItemListener listener, NotificationDatum notification, int position, Set<Integer> selectedPositions, View v) {
			// Loading starts here and is ended by listener.onLoaded on each completion or error
			// path that follows.
			listener.onLoading();
			dispatchGoal(notification, position, listener, selectedPositions);
		}

		@SuppressLint("RxLeakedSubscription")
		private void addGoal(@NonNull NotificationDatum notification, int position, CarouselItemListener listener, Set<Integer> selectedPositions) {
			// Posts a new datum built from the notification's key and marked as seen. It
			// subscribes on the network io scheduler and delivers results on the main thread.
			CoachRepository.getInstance().postDatum(new NotificationDatum.Builder().message(notification.getKey()).seen(true).build()).subscribeOn(NetworkClients.ioScheduler())
					.observeOn(AppSchedulers.mainThread())
					.subscribeWith(new ResultObserver<NotificationDatum>() {
						@Override
						public void onComplete() {
							listener.onLoaded();
						}

						@Override
						public void onNext(NotificationDatum responseModelNotification) {
							// Only a response flagged valid switches the icon to added, records
							// the bound position as selected, and reports GOAL_ADDED with the
							// goal's title and category. It then marks the response as seen and
							// posts goal events.
							if (responseModelNotification.getValid()) {
								resetIcon();
								selectedPositions.add(position);
								TrackingState state = new TrackingState();
								state.setRefer(actionIcon.getContext().getClass());
								state.getParams().putString("goalName", notification.getTitle());
								state.getParams().putString("goalCategory", notification.getCategory());
								MainApplication.getInstance().getAnalyticsTracker().trackAction(UserActionType.GOAL_ADDED, state);
								CoachNotificationUtils.markAsSeen(responseModelNotification);
								CoachNotificationUtils.postGoalEvents();
							}
						}

						@Override
						public void onError(Throwable e) {
							AppLog.logException(e);
							try {
								// For errors that NetworkUtils.isBadRequestOrConflict accepts, the
								// goal's current availability is loaded to choose what to show.
								// Any other error is shown directly.
								if (NetworkUtils.isBadRequestOrConflict(e)) {
									CoachNotificationUtils.loadGoalMessages(notification.getKey())
											.compose(RxSchedulers.applySchedulers())
											.subscribe(result -> {
												MessageDataHolder messageHolder = (MessageDataHolder) result.value;
												// "active" shows the original error and also marks
												// the row as added. "available" shows the category
												// message. Any other value reloads the goal
												// notification, saves it and lets handleError
												// decide. Each lookup failure shows the original
												// post error e, not the lookup error.
												if (messageHolder.getAvailability().equals("active")) {
													ApiErrors.showErrorUnlessOffline(e, itemView, null);
													resetIcon();
													selectedPositions.add(position);
												} else if (!messageHolder.getAvailability().equals("available")) {
													// The goal is neither active nor available: reload it to decide what to show
													CoachNotificationUtils.fetchGoalNotifications(messageHolder.getKey(), null, notification.getCategory(), true, messageHolder.getCompleted())
															.compose(RxSchedulers.applySchedulers())
															.subscribe(goalResult -> {
																NotificationDatum goalMessage = (NotificationDatum) goalResult.value;
																CoachNotificationUtils.saveGoal(goalMessage, messageHolder.getKey());
																handleError(goalMessage, notification.getCategory(), e);
															}, error -> ApiErrors.showErrorUnlessOffline(e, itemView, null));
												} else {
													CoachNotificationUtils.showCategoryMessage(notification.getCategory());
												}
											}, error -> ApiErrors.showErrorUnlessOffline(e, itemView, null));
								} else {
									ApiErrors.showErrorUnlessOffline(e, itemView, null);
								}
							} catch (Throwable e2) {
								AppLog.logException(e2);
							}
							// Runs as soon as the lookups are subscribed, so loading ends before
							// their results arrive.
							listener.onLoaded();
						}
					});
		}

		@SuppressLint("RxLeakedSubscription")
		private void dispatchGoal(@NonNull NotificationDatum notification, int position, CarouselItemListener listener, Set<Integer> selectedPositions) {
			// The three catalog queries are expired before any request, so later fetches of those
			// queries are made again.
			QueryCache.instance.expire(FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES);
			QueryCache.instance.expire(FetchRequest.GET_CATALOG_MESSAGES);
			QueryCache.instance.expire(FetchRequest.GET_DASHBOARD_GOALS_CATALOG_MESSAGES);
			String category = notification.getCategory();
			// Only nutrition and financial goals are first checked against the available catalog
			// messages of their goals category. Other categories post straight away.
			if (Category.NUTRITION.getCategoryString().equals(category) || Category.FINANCIAL.getCategoryString().equals(category)) {
				CatalogRepository.getInstance().getAvailableMessages(Category.getGoalsCategory(category))
						.compose(RxSchedulers.applySchedulers())
						.subscribe(response -> handleResponse(listener, category, notification, position, selectedPositions, response), error -> {
							AppLog.logException(error);
							listener.onLoaded();
							ApiErrors.showErrorUnlessOffline(error, itemView, null);
						});
			} else {
				addGoal(notification, position, listener, selectedPositions);
			}
		}

		private void resetIcon() {
			Context context = actionIcon.getContext();
			actionIcon.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.icGoalAdded));
			actionIcon.setImageTint(BrandingHelper.getToolbarColorRes(context));
			// The icon takes the row's own click listener, so once a goal is added, tapping the
			// icon runs the same GoalClickListener as the row instead of adding again. Before the
			// first bind there is no listener, and the icon keeps its current one.
			if (onClick != null) {
				actionIcon.setOnClickListener(onClick);
			}
		}

		private void handleError(@Nullable NotificationDatum goalMessage, @NonNull String category, @NonNull Throwable error) {
			// A null reloaded goal shows the category message; otherwise the original error is
			// shown.
			if (goalMessage == null) {
				CoachNotificationUtils.showCategoryMessage(category);
			} else {
				ApiErrors.showErrorUnlessOffline(error, itemView, null);
			}
		}

		public NotificationViewHolder bindImage() {
			// Returns this so the adapter can chain bind after the reset.
			if (actionIcon != null && itemView != null) {
				actionIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), DrawableIds.icAddGoal));
				actionIcon.setImageTint(BrandingHelper.resolveAttrResId(actionIcon.getContext(), ResourceIds2.actionIconTint));
			}
			return this;
		}

		public String getCacheKey() {
			// For example, goalKey "goal_IMAGE_LOAD" and position 3 give "goal_IMAGE_LOAD3".
			return goalKey + position;
		}

		public View getItemView() {
			return itemView;
		}

		public void clearClick() {
			container.setOnClickListener(null);
		}

		public void bind(@NonNull NotificationDatum notification, int position,
						 CarouselItemListener listener, Set<Integer> selectedPositions, @Nullable UserCompanyData companyData, boolean topNotification) {
			ViewUtils.setVisibilityAll(notification.getValid() ? View.VISIBLE : View.GONE, checkIcon);
			// the action icon is only shown for valid notifications
			ViewUtils.setVisibilityAll(notification.getValid() ? View.VISIBLE : View.GONE, actionIcon);
			// Completed goals get the completed icon with no click action, and the later branch
			// that sets a click action is skipped for them.
			if (notification.getCompleted()) {
				actionIcon.setImageDrawable(ContextCompat.getDrawable(actionIcon.getContext(), DrawableIds.icGoalCompleted));
				actionIcon.setImageTint(BrandingHelper.getToolbarColorRes(itemView.getContext()));
				actionIcon.setOnClickListener(null);
			}
			this.position = position;
			// The lead is parsed once here and used only to find an image link; the text itself is
			// rendered separately below.
			ImageMarkdownParser.ParsedContent parsedContent = ImageMarkdownParser.parseMarkdown(notification.getLead());
			String key = goalKey + position;
			onClick = new CoachNotificationUtils.GoalClickListener(notification.getCategory(), notification.getKey(), LinkParser.findDecodedPath(notification.getLinks(), "self"),
					notification.getMessage(), notification.getCompleted(), topNotification);
			// Only the first image in the lead's markdown is loaded. With no image, the image view
			// is left as it was after recycling.
			if (SafeValues.isNotEmpty(parsedContent.getImageMarkdowns())) {
				ImageMarkdownParser markdownParser = parsedContent.getImageMarkdowns().get(0);
				CatalogImageLoader.displayImage(imageView, markdownParser.getLink(), key, null);
			}
			// topNotification comes from the adapter's highlighted indices.
			labelView.setVisibility(topNotification ? View.VISIBLE : View.GONE);

			MarkdownRenderer.setMarkdownText(subtitleView, notification.getLead());
			MarkdownRenderer.setMarkdownText(titleView, notification.getTitle());

			container.setOnClickListener(onClick);

			if (!notification.getCompleted()) {
				// A position already in the shared set was added earlier, so the row shows the
				// added icon instead of offering the add action again.
				if (!selectedPositions.contains(position)) {
					// default behaviour of the action icon: add the goal
					actionIcon.setOnClickListener(view -> onIconClick(listener, notification, position, selectedPositions, view));
				} else {
					resetIcon();
				}
			}
			// The warning icon is always hidden by bind, whatever the notification's state.
			warningIcon.setVisibility(View.GONE);
		}
	}
}
