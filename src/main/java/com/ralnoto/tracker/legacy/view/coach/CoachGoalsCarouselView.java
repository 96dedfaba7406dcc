/*
 * Shows up to five coach goal messages as swipeable cards in a ViewPager with a page indicator.
 * GoalsLoader requests upcoming achievements for all goal categories off the main thread, sorts
 * them by importance and hands the leading entries to showGoals. showGoals rebuilds
 * GoalsPagerAdapter with one NotificationViewHolder per goal, or a single empty card. Loads run on
 * attach and whenever the view becomes visible, reusing cached results, while refresh and
 * reloadGoals first expire the cached entry, and a card that finishes loading triggers refresh
 * through itemListener. Detaching disposes the pending subscription.
 */
package com.ralnoto.tracker.legacy.view.coach;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.carousel.CarouselItemListener;
import app.challenge.CatalogRepository;
import app.databinding.PagerLayoutBinding;
import app.net.links.NetworkClients;
import app.adapters.NotificationsAdapter2;
import app.resources.LayoutIds;
import app.resources.StringIds;

import com.ralnoto.tracker.legacy.model.beans.NotificationDatum;
import com.ralnoto.tracker.legacy.model.beans.UserCompanyData;
import com.ralnoto.tracker.legacy.model.beans.coach.Category;
import com.ralnoto.tracker.legacy.model.beans.coach.CoachMessagesResponse;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.CoachNotificationUtils;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

public class CoachGoalsCarouselView extends LinearLayout
{

  protected PagerLayoutBinding binding;
  /**
   * The last list shown; showGoals compares against it to skip identical non-empty updates.
   */
  private List<NotificationDatum> notifications;
  /**
   * Positions of cards flagged as important, rebuilt on each showGoals.
   */
  private List<Integer> importantIndexes;
  private LayoutInflater inflater;

  /**
   * Pages are prebuilt holder views, so this adapter only attaches and detaches them.
   */
  class GoalsPagerAdapter extends androidx.viewpager.widget.PagerAdapter
  {

    List<NotificationsAdapter2.NotificationViewHolder> items = new ArrayList<>();

    void addItem(NotificationsAdapter2.NotificationViewHolder item)
    {
      this.items.add(item);
    }

    void clearItems()
    {
      this.items.clear();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
      container.removeView(((View)object));
    }

    @Override
    public int getCount()
    {
      return SafeValues.isCollectionEmpty(items) ? 0 : items.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
      View view = this.items.get(position).getItemView();
      // The holder's view is added to the container and returned as the page key, which
      // isViewFromObject matches by identity.
      container.addView(view, 0);
      return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object)
    {
      // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, which
      // is needed because showGoals replaces the whole item list.
      return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object)
    {
      return view == object;
    }
  }

  class GoalsLoader
  {

    /**
     * At most one request is kept: each fetch disposes the previous subscription before starting a
     * new one.
     */
    private Disposable subscription;

    void cancelSubscription()
    {
      SafeValues.applyTo(this.subscription, Disposable::dispose);
    }

    void fetchMessages(final boolean refresh)
    {
      if (refresh) {
        // A forced refresh expires the cached catalog messages so the repository is asked again.
        QueryCache.instance.expire(FetchRequest.GET_AVAILABLE_CATALOG_MESSAGES);
      }
      SafeValues.applyTo(this.subscription, Disposable::dispose);
      // Network work is subscribed on the IO scheduler and results are observed on the main
      // thread, where showGoals touches views.
      subscription = CatalogRepository.getInstance()
          .getUpcomingAchievements(Category.getGoalsCategoriesList().toArray(new Category[0]))
          .subscribeOn(NetworkClients.ioScheduler())
          .compose(RxSchedulers.applySchedulers())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(
              new io.reactivex.observers.DisposableObserver<CoachMessagesResponse>()
              {
                @Override
                public void onNext(@Nullable CoachMessagesResponse coachMessagesResponse)
                {
                  List<NotificationDatum> goals = new ArrayList<>();
                  if (coachMessagesResponse != null && SafeValues.isNotEmpty(coachMessagesResponse.getData())) {
                    goals.addAll(coachMessagesResponse.getData());
                  }
                  // An empty or null response replaces the current cards with the empty card.
                  CoachNotificationUtils.sortByImportance(goals);
                  // For example, 8 goals keep the first 5 after sorting (getMaxGoals), 3 keep all
                  // 3, and 0 leads to the empty card.
                  CoachGoalsCarouselView.this.showGoals(goals.subList(0, Math.min(goals.size(), getMaxGoals())),
                      coachMessagesResponse != null ? coachMessagesResponse.getUserCompanyData() : null);
                }

                @Override
                public void onError(Throwable e)
                {
                  // Errors are only logged, and the cards already shown stay.
                  AppLog.logException(e);
                }

                @Override
                public void onComplete()
                {
                }
              }
                                );
    }
  }

  /**
   * Cards report their own image loading: the progress bar follows it, and a finished load
   * refreshes the goals from an expired cache.
   */
  private CarouselItemListener itemListener = new CarouselItemListener()
  {
    @Override
    public void onLoading()
    {
      binding.progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onLoaded()
    {
      binding.progressBar.setVisibility(GONE);
      CoachGoalsCarouselView.this.refresh();
    }
  };

  private GoalsPagerAdapter adapter;
  private GoalsLoader loader;

  public CoachGoalsCarouselView(@NonNull Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Capacity two matches the most cards that can be marked important.
    this.importantIndexes = new ArrayList<>(2);
    this.adapter = new GoalsPagerAdapter();
    this.loader = new GoalsLoader();
    inflater = LayoutInflater.from(context);
    binding = DataBindingUtil.inflate(inflater, LayoutIds.pager_layout, this, true);
    // A completed placeholder card gives the pager one page before the first response arrives.
    this.setEmptyCarouselCard(
        new NotificationDatum.Builder()
            .completed(true).build());
    binding.pager.setAdapter(adapter);
    binding.pageIndicator.setViewPager(binding.pager);
  }

  /**
   * Appends rather than replaces, so showGoals clears the adapter before calling it; click
   * handling is removed from this card.
   */
  private void setEmptyCarouselCard(@NonNull NotificationDatum notificationDatum)
  {
    NotificationsAdapter2.NotificationViewHolder holder = new NotificationsAdapter2.NotificationViewHolder(
        inflater.inflate(LayoutIds.notification_carousel_item, binding.pager, false), "CAROUSEL_IMAGE_LOAD");
    holder.bind(notificationDatum, 0, itemListener, new TreeSet<>(), null, false);
    holder.clearClick();
    adapter.addItem(holder);
    adapter.notifyDataSetChanged();

  }

  protected void refresh()
  {
    // Both refresh and reloadGoals expire the cache before fetching, while loadGoals(false) reuses
    // it.
    this.loadGoals(true);
  }

  public void reloadGoals()
  {
    this.loadGoals(true);
  }

  protected void loadGoals(final boolean reload)
  {
    loader.fetchMessages(reload);
  }

  protected void showGoals(@Nullable List<NotificationDatum> goals, @Nullable UserCompanyData userCompanyData)
  {
    // Only a non-empty list equal to the current one short-circuits; an empty result always
    // rebuilds so that the empty card with its message appears.
    if (SafeValues.isNotEmpty(goals) && goals.equals(notifications)) {
      return;
    }
    this.notifications = goals;
    adapter.clearItems();
    importantIndexes.clear();
    if (SafeValues.isNotEmpty(goals)) {
      // Mark at most the first two goals with an importance of at least 0.7 as important
      final int importantCount = 2;
      for (int i = 0; i < goals.size(); i++) {
        NotificationDatum goal = goals.get(i);
        // For example, importances 0.9, 0.5, 0.8, 0.95 mark positions 0 and 2 and the scan stops
        // there; null importances never count.
        if (goal.getImportance() != null && goal.getImportance() >= 0.7) {
          importantIndexes.add(i);
          if (importantIndexes.size() >= importantCount) {
            break;
          }
        }
      }

      for (int i = 0; i < goals.size(); i++) {
        // Each goal gets a freshly inflated card; inflating against the pager with attachToRoot
        // false gives it pager layout params without adding it yet.
        NotificationsAdapter2.NotificationViewHolder holder = new NotificationsAdapter2.NotificationViewHolder(
            inflater.inflate(LayoutIds.notification_carousel_item, binding.pager, false), "CAROUSEL_IMAGE_LOAD");
        holder.bind(goals.get(i), i, itemListener, new TreeSet<>(), userCompanyData, importantIndexes.contains(i));
        adapter.addItem(holder);
      }
    } else {
      this.setEmptyCarouselCard(
          new NotificationDatum.Builder()
              .completed(true)
              .lead(getContext().getString(StringIds.coach_goals_empty))
              .build());
    }
    // Both the adapter and the page indicator are notified so the page count and the dots agree.
    adapter.notifyDataSetChanged();
    binding.pageIndicator.notifyDataSetChanged();
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Attaching and becoming visible load without expiring the cache.
    this.loadGoals(false);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Disposing here stops a late response from rebuilding the cards of a detached view.
    loader.cancelSubscription();
  }

  @Override
  protected void onVisibilityChanged(@NonNull View changedView, int visibility)
  {
    super.onVisibilityChanged(changedView, visibility);
    if (visibility == View.VISIBLE) {
      this.loadGoals(false);
    }
  }

  /**
   * Cap on the number of shown goals; subclasses may override it.
   */
  protected int getMaxGoals()
  {
    return 5;
  }
}
