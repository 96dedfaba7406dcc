/*
 * Shows the user's social challenges as dashboard rows, followed by up to two footer rows: an
 * add-challenge row and a join-challenges placeholder. loadChallenges fetches the list from
 * DataCache, prepares it through ChallengeService on a background scheduler, and reorders it by
 * the saved dashboard order. It then starts loadRank for each challenge; team challenges chain on
 * to loadTeamRank. Each rank lands in the ranks map and triggers a redraw of that one row.
 * setDragEnabled switches edit mode, which shows remove buttons and allows drag reordering; commit
 * saves the order, and leaving a challenge goes through a confirmation dialog into leaveChallenge.
 * Detaching disposes every subscription and shuts the executor down, and attaching again creates a
 * new one.
 */
package app.dashboard2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.ChallengeService;
import app.challenge.DataCache;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.net.links.NetworkClients;

import com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack;
import com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipant;
import com.ralnoto.tracker.legacy.model.beans.ChallengeParticipantResult;
import com.ralnoto.tracker.legacy.model.beans.ChallengeTeam;
import com.ralnoto.tracker.legacy.model.beans.ChallengesResult;
import com.ralnoto.tracker.legacy.model.beans.SocialChallenge;
import com.ralnoto.tracker.legacy.model.beans.Team;
import com.ralnoto.tracker.legacy.model.db.DBUserProfile;
import com.ralnoto.tracker.legacy.model.events.ChallengeJoinEvent;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.ChallengeUtils;
import com.ralnoto.tracker.legacy.utils.CircleBitmapTransformation;
import com.ralnoto.tracker.legacy.utils.CollectionUtils;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.RxSchedulers;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SnackbarHelper;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.ActivityTypeIconView;
import com.ralnoto.tracker.legacy.view.FenveriaImageView;

import app.draggable.DashboardCallbacks;

import observers.ResultObserver;

import pager.HeightChangeListener;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import schedulers.AppSchedulers;

import de.greenrobot.event.EventBus;

import schedulers.AppSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

import app.resources.AppConfig;
import app.resources.MainApplication;
import tracker.R;

public class SocialChallengesAdapter extends DashboardAdapter
{
    /**
     * Read once, when the class is loaded, from an integer resource. isLimitReached compares the
     * list size against it, and reaching it removes every footer row.
     */
    private static final int maxChallenges = MainApplication.getInstance().getResources().getInteger(R.integer.CHALLENGE_MAX_COUNT);
    /**
     * Key under which onChallengesHeaderClicked passes the screen title in its Bundle. It is
     * prefixed with the class's simple name.
     */
    public static final String challengesTitleKey =SocialChallengesAdapter.class.getSimpleName() + "BUNDLE_KEY_CHALLENGES_TITLE";
    /**
     * Holds the current list load. loadChallenges starts a new load only when this is null or
     * disposed, so refreshes that arrive while one is running are dropped. Null also means no load
     * was ever started, which is how the first load is detected.
     */
    private Disposable challengesDisposable;
    /**
     * Collects every rank, team-rank, list and leave subscription, so one clear on detach stops
     * them all.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private List<SocialChallenge> challenges = new ArrayList<>();
    /**
     * Rank per challenge id, filled in asynchronously by loadRank and loadTeamRank. A missing
     * entry is shown as "-".
     */
    private Map<String, Integer> ranks = new HashMap<>();
    private View rootView;
    private boolean editMode;
    /**
     * Number of trailing non-challenge rows, from 0 to 2. It is recomputed only by
     * updateFooterCount.
     */
    private int footerCount;
    /**
     * Snapshot of the list taken when edit mode is switched on. clearSelection restores it to undo
     * drags made since then.
     */
    private List<SocialChallenge> savedChallenges = new ArrayList<>();
    private final DashboardView loadingHost;
    private final DashboardCallbacks touchHelper;
    /**
     * List loads and leave requests are subscribed on a scheduler built from this single-thread
     * executor. onDetachedFromRecyclerView shuts the executor down, and onAttachedToRecyclerView
     * replaces both the executor and the scheduler.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Scheduler scheduler = AppSchedulers.fromExecutor(executor);
    /**
     * Challenges with a leave request still running. It blocks a second request for the same
     * challenge, and the progress footer stays visible until the set is empty. Membership relies
     * on SocialChallenge equality.
     */
    private Set<SocialChallenge> pendingLeaves = new HashSet<>();
    /**
     * Told to recompute the host's height after each successful list load.
     */
    private final HeightChangeListener refreshHandler;

    /**
     * One shared listener for the add row, so every add row opens the same challenges screen.
     */
    private final View.OnClickListener footerClickListener = v -> onChallengesHeaderClicked(v);

    /**
     * loadingHost serves two roles: it is the progress-footer host and, through the touchHelper
     * field, the drag callback target. rootView is made visible right away, before any data has
     * loaded.
     */
    public SocialChallengesAdapter(@NonNull DashboardView loadingHost, RecyclerView recyclerView, @NonNull View rootView, @NonNull HeightChangeListener refreshHandler )
    {
        this.loadingHost = loadingHost;
        this.touchHelper = loadingHost;

        this.rootView = rootView;
        rootView.setVisibility( View.VISIBLE );
        this.refreshHandler = refreshHandler;

        // Rows are identified only by their position, so every notify call uses an index looked up
        // in challenges.
        setHasStableIds( false );
    }

    /**
     * Styles the add row from the theme's dashboardMeTheme style. If that attribute or its
     * attributes cannot be resolved, it returns early and leaves the row as applyItemStyle left
     * it. The colors used depend on AppConfig.isDashboardEnabled.
     */
    private void applyMeCardStyle(ViewGroup parent, View itemView)
    {
        Context context = itemView.getContext();

        int themeId = BrandingHelper.getAttrResourceId( context, R.attr.dashboardMeTheme );

        if(themeId <= 0)
        {
            AppLog.logInfo( "Cannot find me dashboard style" );
            return;
        }

        TypedArray meThemeAtrs = new ContextWrapper( context ).getTheme().obtainStyledAttributes( themeId, R.styleable.MeThemeAttrs );
        if( meThemeAtrs == null )
            return;

        int skinnedColor = meThemeAtrs.getColor( R.styleable.MeThemeAttrs_skinnedColor, Color.WHITE );
        int teamRankTextColor = ContextCompat.getColor( context, meThemeAtrs.getResourceId( R.styleable.MeThemeAttrs_skinnedInactiveFontColor, -1 ) );
        int activityGoalTextColor = ContextCompat.getColor( context, meThemeAtrs.getResourceId( R.styleable.MeThemeAttrs_activityGoalText, -1 ) );
        int activityIconTintColor = ContextCompat.getColor( context, meThemeAtrs.getResourceId( R.styleable.MeThemeAttrs_activityIconTint, -1 ) );
        // The TypedArray is released here, so every attribute read must come before this call.
        meThemeAtrs.recycle();

        ImageView addImage = itemView.findViewById( R.id.add );
        addImage.setImageDrawable( ViewUtils.tintDrawable( context, ContextCompat.getDrawable( context, R.drawable.add_thick ), skinnedColor ) );
        itemView.findViewById( R.id.add ).setVisibility( View.VISIBLE );


        TextView activityGoalName = itemView.findViewById( R.id.itemActivityGoalName );
        TextView activityGoalText = itemView.findViewById( R.id.itemActivityGoalText );

        if( AppConfig.isDashboardEnabled() )
        {
            FenveriaImageView rankImage = itemView.findViewById( R.id.dashboardMeListSelectImage );
            activityGoalText.setTextColor( teamRankTextColor );
            activityGoalName.setTextColor( activityGoalTextColor );
            rankImage.setImageDrawable( ViewUtils.tintDrawable( context, context.getResources().getDrawable( R.drawable.chevron_right ), activityGoalTextColor ) );
            addImage.setBackground( ViewUtils.tintDrawable( context, context.getResources().getDrawable( R.drawable.background_circle ), activityIconTintColor ) );
        }
        else
        {
            ActivityTypeIconView activityType = itemView.findViewById( R.id.itemActivityType );
            // Keeps the tint's RGB and sets alpha to 127 of 255, about half opacity. For example,
            // 0xFF3366CC becomes 0x7F3366CC.
            activityType.setBackground( ViewUtils.tintDrawable( context, context.getResources().getDrawable( R.drawable.background_circle ), Color.argb( 127, Color.red( activityIconTintColor ), Color.green( activityIconTintColor ),
                    Color.blue( activityIconTintColor ) )) );

            // Dims the name's current color in the same way, and the goal text then copies that
            // dimmed color so both lines match.
            int itemTextColor = activityGoalName.getCurrentTextColor();
            activityGoalName.setTextColor( Color.argb( 127, Color.red( itemTextColor ), Color.green( itemTextColor ),
                    Color.blue( itemTextColor ) ) );

            activityGoalText.setTextColor( activityGoalName.getCurrentTextColor() );
        }
    }

    /**
     * Binds one challenge row. Individual challenges count participants and team challenges count
     * teams. With rank 3 and 12 participants the text reads "3 / 12", using six-per-em spaces
     * (U+2006). Before the rank has loaded it reads "- / 12".
     */
    private void bindChallenge(DashboardViewHolder itemViewModel, SocialChallenge challenge)
    {
        itemViewModel.setDragEnabled( true );
        final View view = itemViewModel.getContainerView();
        TextView challengeName = view.findViewById( R.id.itemActivityGoalName );
        TextView challengeText = view.findViewById( R.id.itemActivityGoalText );

        challengeName.setText( challenge.getName() );
        int participants;
        if( ChallengeUtils.isIndividual( challenge ) )
            participants = challenge.getParticipantCount();
        else
            participants = challenge.getTeamCount();

        Integer rank = ranks.get( challenge.getId() );
        // String.valueOf receives either the Integer rank or the "-" string, so both cases become
        // text the same way.
        challengeText.setText( String.valueOf( rank != null ? rank : "-" ) + "\u2006/\u2006" + String.valueOf( participants ) );

        // Sets up the remove button, the edit fades and the image for the current edit mode.
        updateEditControls(itemViewModel, view, challenge);

        // The listener always returns false, so the touch is not consumed and the click listener
        // below still fires. In edit mode it also starts a drag on finger down.
        view.setOnTouchListener( ( v, event) -> onItemTouch( itemViewModel, v, event ) );
        view.setOnClickListener( ( v) -> openChallenge( view, challenge, v ) );
    }

    /**
     * Called only from onCreateViewHolder for view type 1, not on bind, so this row's text,
     * listener and styling are fixed for the holder's lifetime.
     */
    private void bindPlaceholder(ViewGroup parent, ViewGroup itemView)
    {
        itemView.setOnClickListener( footerClickListener );
        final TextView itemTextView = itemView.findViewById( R.id.itemActivityGoalName );
        final TextView itemValueView = itemView.findViewById( R.id.itemActivityGoalText );
        itemView.findViewById( R.id.add ).setVisibility( View.VISIBLE );

        itemValueView.setText( "\u2014/\u2014" ); // Place holder em-dash
        itemTextView.setText( R.string.AddChallenge );
        applyMeCardStyle( parent, itemView );
    }

    /**
     * Fetches the participant list on the IO scheduler and handles it on the main thread. The
     * current user's entry is found by matching the profile's fenveriaId against each subject id,
     * stopping at the first match. If there is no profile, no id or no data, nothing changes and
     * the row keeps "-".
     */
    private void loadRank(@NonNull final SocialChallenge challenge)
    {
        disposables.add( DataCache.instance.getChallengeParticipants( challenge )
                .subscribeOn( NetworkClients.ioScheduler() )
                .observeOn( AppSchedulers.mainThread() )
                .subscribeWith( new ResultObserver<ChallengeParticipantResult>()
                {
                    @Override
                    public void onNext(@Nullable ChallengeParticipantResult value)
                    {
                        DBUserProfile profile = LocalDataStore.getCurrentUserProfile();
                        if( profile == null )
                            return;

                        String fenveriaId = profile.getFenveriaId();
                        if( fenveriaId == null || value == null || value.getData() == null )
                            return;

                        for( ChallengeParticipant chall : value.getData() )
                        {
                            if( fenveriaId.equals( chall.getSubject().getId() ) )
                            {
                                if( ChallengeUtils.isIndividual( challenge ) )
                                {
                                    // An individual rank is stored only when
                                    // SafeValues.containsNonNull accepts the participant's values.
                                    // Otherwise the row keeps its previous text.
                                    if( SafeValues.containsNonNull( chall.getValues() ) )
                                    {
                                        ranks.put( challenge.getId(), chall.getRank() );
                                        refreshChallenge( challenge );
                                    }
                                }
                                else
                                {
                                    // Team challenges need a second request for the team's own
                                    // rank. A participant without a team leaves the rank unset.
                                    Team team = chall.getTeam();
                                    if( team != null )
                                        loadTeamRank( challenge, team );
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        AppLog.logException( e );
                    }

                    @Override
                    public void onComplete()
                    {
                    }
                } ) );
    }

    /**
     * animate controls only how the progress footer appears before the fetch; on the first load it
     * is shown with false as its second argument whatever animate is. The first load is one where
     * the list is empty and no subscription has ever been made. In that case the footer count is
     * computed before fetching, so the empty-state rows can appear while loading.
     */
    private void loadChallenges(boolean animate)
    {
        if( challengesDisposable == null || challengesDisposable.isDisposed() )
        {
            final boolean isFirstLoad = challenges.isEmpty() && challengesDisposable == null;
            if( isFirstLoad )
            {
                updateFooterCount();
                loadingHost.setFooterVisible( true, false );
            }
            else if( !animate )
                loadingHost.setFooterVisible( true, true );

            // onNext replaces the list and reorders it, which also starts the rank requests.
            // onComplete recomputes the footers, redraws everything, updates the height and hides
            // the progress footer. onError only logs and hides the footer, so the previous list
            // stays on screen.
            challengesDisposable = DataCache.instance.getChallenges()
                    .flatMap( ChallengeService.getInstance()::prepareChallenges )
                    .subscribeOn( scheduler )
                    .observeOn( AppSchedulers.mainThread() )
                    .subscribeWith( new ResultObserver<ChallengesResult>()
                    {
                        @Override
                        public void onNext(ChallengesResult challengesResult)
                        {
                            if( challengesResult == null || challengesResult.getData() == null )
                                return;

                            // This replaces the list reference. savedChallenges keeps pointing to
                            // the older snapshot.
                            challenges = challengesResult.getData();
                            reorderChallenges();
                        }

                        @Override
                        public void onComplete()
                        {
                            updateFooterCount();

                            notifyDataSetChanged();

                            // Runs after notifyDataSetChanged, so the height is measured with the
                            // new item count.
                            refreshHandler.updateHeight( loadingHost );

                            loadingHost.setFooterVisible( false, true );
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            AppLog.logException( e );
                            loadingHost.setFooterVisible( false, true );
                        }
                    } );

            // Also added to the composite so that detaching disposes it. A disposed load lets the
            // next loadChallenges call start a new one.
            disposables.add( challengesDisposable );
        }
    }

    /**
     * Fetches the team's own record and stores its rank under the challenge id. As with individual
     * ranks, it is skipped when SafeValues.containsNonNull rejects the values.
     */
    private void loadTeamRank(final SocialChallenge challenge, Team team)
    {
        disposables.add( DataCache.instance.getChallengeTeam( team )
                .compose( RxSchedulers.applySchedulers() )
                .subscribeWith( new ResultObserver<ChallengeTeam>()
                {
                    @Override
                    public void onNext(@NonNull ChallengeTeam challengeTeam)
                    {
                        if( !SafeValues.containsNonNull( challengeTeam.getValues() ) )
                            return;

                        ranks.put( challenge.getId(), challengeTeam.getRank() );
                        refreshChallenge( challenge );
                    }

                    @Override
                    public void onComplete()
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        AppLog.logException( e );
                    }
                } ) );
    }

    /**
     * Starts a drag on finger down only in edit mode. It returns false in every case, so scrolling
     * and clicks still get the event.
     */
    private boolean onItemTouch(DashboardViewHolder vh, View v, MotionEvent event)
    {
        if( editMode && MotionEventCompat.getActionMasked( event ) == MotionEvent.ACTION_DOWN )
            touchHelper.onDragStart( vh );

        return false;
    }

    /**
     * Taps are ignored in edit mode. Otherwise the tapped challenge's details screen opens.
     */
    private void openChallenge(View itemView, SocialChallenge challenge, View v)
    {
        if( !editMode )
            SocialChallengesDetailsActivity.startDetails( itemView.getContext(), challenge );
    }

    /**
     * Opens ActivityWithArrowBack with the code 43978, passing the localized "Challenges" title
     * under challengesTitleKey.
     */
    private static void onChallengesHeaderClicked(View v)
    {
        Bundle args = new Bundle();
        args.putString( challengesTitleKey, v.getResources().getString( R.string.Challenges ) );
        ActivityWithArrowBack.startWithParams( v.getContext(), 43978, args );
    }

    /**
     * Match test used by reorderChallenges. It calls equals on the row's id, so every challenge's
     * id must be non-null.
     */
    private static boolean hasId(String id, SocialChallenge s)
    {
        return s.getId().equals( id );
    }

    /**
     * The dialog and button arguments are not read; every call goes straight to leaveChallenge.
     */
    private void onLeaveConfirmed(SocialChallenge challenge, DialogInterface dialog, int click)
    {
        leaveChallenge( challenge );
    }

    private void onRemoveClicked(SocialChallenge challenge, View v)
    {
        // Leaving always goes through the confirmation dialog, or through the error message when
        // the network is down.
        showLeaveDialog( challenge );
    }  private void leaveChallenge(SocialChallenge challenge)
    {
        // Ignores a second request for a challenge that is already leaving or no longer in the
        // list. While requests run, the progress footer stays shown, and it is hidden only once
        // the last one finishes.
        if( pendingLeaves.contains( challenge ) || challenges.indexOf( challenge ) == -1 )
            return;

        pendingLeaves.add( challenge );
        loadingHost.setFooterVisible( true, true );
        disposables.add( ChallengeService.getInstance()
                .leaveChallenge( challenge )
                .subscribeOn( scheduler )
                .observeOn( AppSchedulers.mainThread() )
                .subscribeWith( new ResultObserver<Response>()
                {
                    @Override
                    public void onNext(Response response)
                    {
                    }

                    @Override
                    public void onComplete()
                    {
                        // The index is looked up again on completion because removals, moves or
                        // reloads made while the request ran may have shifted the challenge or
                        // dropped it.
                        final int leftPosition = challenges.indexOf( challenge );
                        if( leftPosition != -1 )
                        {
                            challenges.remove( leftPosition );
                            notifyItemRemoved( leftPosition );
                        }

                        pendingLeaves.remove( challenge );

                        if( pendingLeaves.isEmpty() )
                        {
                            loadingHost.setFooterVisible( false, true );
                            // Posted only after the last pending leave finishes. onEvent handles
                            // this same event type by clearing the challenge caches and reloading.
                            EventBus.getDefault().post( new ChallengeJoinEvent() );
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        AppLog.logException( e );

                        pendingLeaves.remove( challenge );

                        if( pendingLeaves.isEmpty() )
                            loadingHost.setFooterVisible( false, true );

                        // Reloads with animate false, so the list is brought back in line after
                        // the failed leave while the progress footer is shown again.
                        loadChallenges( false );

                        SnackbarHelper.showMessage( loadingHost, loadingHost.getContext().getString( R.string.ConnectionError ) );
                    }
                } ) );
    }

    /**
     * Chooses one of three visuals. With a thumbnail URL, that image is loaded into the circular
     * view. A photo challenge without a URL gets a bundled default picture. Any other challenge
     * shows its activity icon glyph and hides the image view.
     */
    private void loadChallengeImage(@NonNull ImageView itemImage, String mediaUrl, @NonNull ActivityTypeIconView itemIcon, @NonNull SocialChallenge item)
    {
        if( !TextUtils.isEmpty( mediaUrl ) )
        {
            itemImage.setVisibility( View.VISIBLE );
            itemIcon.setVisibility( View.GONE );
            MainApplication.getInstance().getPicasso().load( mediaUrl ).transform( new CircleBitmapTransformation() ).into( itemImage );
        }
        else if( item.isPhotoChallenge() )
        {
            itemIcon.setVisibility( View.GONE );
            itemImage.setVisibility( View.VISIBLE );
            MainApplication.getInstance().getPicasso().load( R.drawable.male_berlin ).transform( new CircleBitmapTransformation() ).into( itemImage );
        }
        else
        {
            itemImage.setVisibility( View.GONE );
            itemIcon.setVisibility( View.VISIBLE );
            itemIcon.setTypeface( MainApplication.getInstance().getRegularTypeface() );
            itemIcon.setIconCode( ChallengeUtils.getActivityIcon( itemIcon.getContext(), item ) );
        }
    }

    /**
     * Redraws a single row. indexOf relies on equality, so a challenge that was removed or
     * replaced by a non-equal object causes no redraw.
     */
    private void refreshChallenge(SocialChallenge challenge)
    {
        final int updatedPos = challenges.indexOf( challenge );
        if( updatedPos != -1 )
            notifyItemChanged( updatedPos );
    }

    /**
     * Saved ids come first in their saved order, then ids that were never saved in server order,
     * and saved ids no longer present are dropped. For example, saved [B, X, A] and current [A, B,
     * C] give [B, A] after retainAll, leave [C] as the unsaved ids, and end as [B, A, C].
     */
    private void reorderChallenges()
    {
        // Sort challenges using saved list
        List<String> challengeIds = MainApplication.getInstance().getSettings().getDashboardChallengesOrder();
        List<String> uuids = new ArrayList<>();
        for( SocialChallenge challenge : challenges )
            uuids.add( challenge.getId() );

        challengeIds.retainAll( uuids );
        uuids.removeAll( challengeIds );
        challengeIds.addAll( uuids );

        List<SocialChallenge> rearranged = new ArrayList<>( challenges.size() );
        // Each id is mapped back to its challenge object; the rank loop below skips any null
        // entry.
        for( String id : challengeIds )
            rearranged.add( CollectionUtils.findMatch( challenges, s -> hasId( id, s ) ) );

        challenges = rearranged;

        // Refresh ranks
        for( SocialChallenge challenge : challenges )
        {
            // Every reorder sends one participant request per challenge, so each list load
            // refreshes every rank.
            if( challenge != null )
                loadRank( challenge );
        }
    }

    /**
     * Needs an AppCompatActivity reachable from the host's context; if none is found, nothing is
     * shown. The network is checked before the confirmation, so an offline user gets an error
     * message instead.
     */
    private void showLeaveDialog(@NonNull SocialChallenge challenge)
    {
        AppCompatActivity activity = OwnershipUtils.findAppCompatActivity( loadingHost.getContext() );
        if( activity != null )
        {
            // show an error if network unavailable
            if( DeviceUtils.isNetworkAvailable() )
            {
                DialogHelper.getInstance().showOkCancelDialogWithLabels( activity,
                        activity.getString( R.string.LeaveChallengeTitle ),
                        activity.getString( R.string.LeaveChallengeText ),
                        ( dialog, which ) -> this.onLeaveConfirmed( challenge, dialog, which ),
                        R.string.Go,
                        R.string.Cancel );
            }
            else
            {
                DialogHelper.getInstance().showMessage( activity,
                        activity.getString( R.string.ErrorLeavingChallenge ),
                        activity.getString( R.string.ConnectionError ) );
            }
        }
    }

    /**
     * The holder's selected flag records which mode the row was last drawn in. The fade animations
     * therefore run only when the mode changes, not on every rebind. After that, outside edit mode
     * the image is loaded, and in edit mode both the image and the icon are hidden.
     */
    private void updateEditControls(DashboardViewHolder viewHolder, View itemView, SocialChallenge challenge)
    {
        final ImageView itemImage = itemView.findViewById( R.id.itemImage );
        final ActivityTypeIconView itemIcon = itemView.findViewById( R.id.itemActivityType );

        // The "thumbnail" medium's href, if any, decides between the image and the icon in
        // loadChallengeImage.
        String mediaUrl = OwnershipUtils.findMediumHref( challenge.getMedia(), "thumbnail" );
        final ImageView removeButton = itemView.findViewById( R.id.remove );
        removeButton.setVisibility( editMode ? View.VISIBLE : View.GONE );
        removeButton.setOnClickListener( view -> onRemoveClicked( challenge, view ) );

        if( viewHolder.isSelected() != editMode )
        {
            ViewUtils.animateDrawableAlpha( removeButton.getDrawable(), !editMode );

            if( SafeValues.isTextEmpty( mediaUrl ) )
                itemImage.setVisibility( editMode ? View.INVISIBLE : View.VISIBLE );
            else
                itemIcon.setVisibility( editMode ? View.INVISIBLE : View.VISIBLE );

            // Fades the chevron in the opposite direction to the remove button, so the two swap as
            // the mode changes.
            final ImageView select = itemView.findViewById( R.id.dashboardMeListSelectImage );
            final Drawable arrowRight = select.getDrawable();
            ViewUtils.animateDrawableAlpha( arrowRight, editMode );
            select.setImageDrawable( arrowRight );

            viewHolder.setSelected( editMode );
        }

        if( !editMode )
            loadChallengeImage( itemImage, mediaUrl, itemIcon, challenge );
        else
        {
            itemImage.setVisibility( View.INVISIBLE );
            itemIcon.setVisibility( View.INVISIBLE );
        }
    }

    /**
     * An empty list gets 2 footer rows (add and join placeholder), a non-empty list gets 1 (add),
     * and at the limit there are 0. For example, with a limit of 10 and 10 challenges, no add row
     * is offered.
     */
    private void updateFooterCount()
    {
        footerCount = challenges.isEmpty() ? 2 : 1;
        if( isLimitReached() )
            footerCount = 0;
    }

    public boolean isLimitReached()
    {
        return challenges.size() >= maxChallenges;
    }

    /**
     * Footer rows are drawn once at creation, so binding only disables drag on them and removes
     * any touch listener left over from a challenge row.
     */
    @Override
    public void onBindViewHolder(@NonNull DashboardViewHolder itemViewModel, int position)
    {
        if( position < challenges.size() )
            bindChallenge( itemViewModel, challenges.get( position ) );
        else
        {
            itemViewModel.setDragEnabled( false );
            itemViewModel.getContainerView().setOnTouchListener( null );
        }
    }

    /**
     * View type 0 is a styled challenge row, filled in later by onBindViewHolder. Type 1 is the
     * add row, styled and filled in here. Any other type inflates the blue placeholder with the
     * join-challenges text.
     */
    @Override
    @NonNull
    public DashboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        ViewGroup view;
        switch( viewType )
        {
            case 0:
                view = (ViewGroup) LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_generic_dashboard_list, parent, false );
                applyItemStyle( view );
                return new DashboardViewHolder( view, touchHelper );
            case 1:
                view = (ViewGroup) LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_generic_dashboard_list, parent, false );
                applyItemStyle( view );
                bindPlaceholder( parent, view );
                return new DashboardViewHolder( view, touchHelper );
            default:
                view = (ViewGroup) LayoutInflater.from( parent.getContext() ).inflate( R.layout.placeholder_blue, parent, false );
                TextView placeHolderText = view.findViewById( R.id.challengesNotJoined );
                applyTextStyle( placeHolderText );
                placeHolderText.setText( R.string.JoinChallengesDescription );

                return new DashboardViewHolder( view, touchHelper );
        }
    }

    /**
     * A drop is allowed only onto another challenge row, so footer rows stay at the end of the
     * list.
     */
    @Override
    public boolean canDropOver(RecyclerView.ViewHolder from, RecyclerView.ViewHolder to)
    {
        return to.getItemViewType() != 1 && to.getItemViewType() != 2; // can't drag over the placeholder items
    }

    /**
     * Moves within challenges only. A target at or past challenges.size() is a footer row and is
     * refused with false.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition)
    {
        if( toPosition < challenges.size() )
        {
            moveItem( challenges, fromPosition, toPosition );
            notifyItemMoved( fromPosition, toPosition );
            return true;
        }

        return false;
    }

    @Override
    public void onItemDismiss(int position)
    {
    }

    /**
     * In edit mode the footers follow the challenges. Outside edit mode the footers appear only
     * when the list is empty. For example, with 3 challenges below the limit there are 4 rows in
     * edit mode and 3 otherwise, and an empty list shows 2.
     */
    @Override
    public int getItemCount()
    {
        if( editMode )
            return challenges.size() + footerCount;

        if( challenges.isEmpty() )
            return footerCount;
        else
            return challenges.size();
    }

    /**
     * Positions past the challenges map onto footer types. With 3 challenges and 1 footer,
     * position 3 is type 1. With an empty list and 2 footers, position 0 is type 1 and position 1
     * is type 2. Anything out of range falls back to type 0.
     */
    @Override
    public int getItemViewType(int position)
    {
        if( position < challenges.size() )
            return 0;
        else
        {
            int footerPosition = position - challenges.size();
            if( footerPosition >= 0 && footerPosition < footerCount )
            {
                if( footerPosition == 0 )
                    return 1;
                else if( footerPosition == 1 )
                    return 2;
            }
        }

        return 0;
    }

    /**
     * Applied to both challenge rows and the add row after the base styling. If the theme style
     * cannot be found, it returns early and only the base styling remains.
     */
    @Override
    protected void applyItemStyle(@NonNull View item)
    {
        super.applyItemStyle( item );
        Context context = item.getContext();
        ActivityTypeIconView itemIcon = item.findViewById( R.id.itemActivityType );
        TextView headerText = item.findViewById( R.id.itemHeaderActivityGoalText );

        int themeId = BrandingHelper.getAttrResourceId( context, R.attr.dashboardMeTheme );

        if(themeId <= 0)
        {
            AppLog.logInfo( "Cannot find me dashboard style" );
            return;
        }

        TypedArray meThemeAtrs = new ContextWrapper( context ).getTheme().obtainStyledAttributes( themeId, R.styleable.MeThemeAttrs );
        if( meThemeAtrs == null )
            return;
        int skinnedBackgroundColor = ContextCompat.getColor( context, meThemeAtrs.getResourceId( R.styleable.MeThemeAttrs_skinnedBackground, -1 ) );
        int skinnedTextColor = ContextCompat.getColor( context, meThemeAtrs.getResourceId( R.styleable.MeThemeAttrs_skinnedFontColor, -1 ) );
        int skinnedColor = meThemeAtrs.getColor( R.styleable.MeThemeAttrs_skinnedColor, Color.WHITE );
        int skinnedInactiveTextColor = ContextCompat.getColor( context, meThemeAtrs.getResourceId( R.styleable.MeThemeAttrs_skinnedInactiveFontColor, -1 ) );
        meThemeAtrs.recycle();

        itemIcon.setBackground( ViewUtils.tintDrawable( context, context.getResources().getDrawable( R.drawable.background_circle ), skinnedBackgroundColor ) );
        itemIcon.setFontIconColor( skinnedTextColor );
        headerText.setTextColor( skinnedInactiveTextColor );
        ImageView addImage = item.findViewById( R.id.add );
        addImage.setImageDrawable( ViewUtils.tintDrawable( context, ContextCompat.getDrawable( context, R.drawable.add_thick ), skinnedColor ) );
    }

    /**
     * Counts challenges only and excludes footer rows, unlike getItemCount.
     */
    @Override
    public int getCount()
    {
        return challenges.size();
    }

    @Override
    public boolean isEditable()
    {
        return editMode;
    }

    /**
     * Clears the caches first so the reload fetches fresh data instead of the cached list.
     */
    @Override
    public void onEvent(ChallengeJoinEvent object)
    {
        DataCache.instance.clearChallengeCaches();
        loadChallenges( true );
    }

    /**
     * Unlike onEvent and setEditing, it does not clear any cache, so the reload may be served from
     * cached data.
     */
    @Override
    public void refresh()
    {
        loadChallenges( true );
    }

    /**
     * Expires the user-goals query and clears the challenge caches before reloading, and passes
     * isEdit as animate.
     */
    @Override
    public void setEditing(boolean isEdit)
    {
        QueryCache.instance.expire(FetchRequest.GET_USER_GOALS);
        DataCache.instance.clearChallengeCaches();

        loadChallenges( isEdit );
    }

    /**
     * Restores the snapshot taken by setDragEnabled(true) without saving the order. If edit mode
     * was never switched on, this is the initial empty list.
     */
    @Override
    public void clearSelection()
    {
        challenges = savedChallenges;

        notifyDataSetChanged();
    }

    /**
     * A previous detach shuts the executor down, so a new executor and scheduler are needed before
     * any load can run again. Up to 12 challenge-row holders (type 0) are kept for reuse.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView( recyclerView );
        if( executor.isShutdown() )
        {
            executor = Executors.newSingleThreadExecutor();
            scheduler = AppSchedulers.fromExecutor( executor );
        }
        recyclerView.getRecycledViewPool().setMaxRecycledViews( 0, 12 );
    }

    /**
     * clear, unlike dispose, keeps the composite usable for subscriptions after the next attach.
     * Leaves still running are cancelled and forgotten, and the executor stops accepting work.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView( recyclerView );
        disposables.clear();
        pendingLeaves.clear();
        executor.shutdown();
    }

    /**
     * Saves the current on-screen order; reorderChallenges applies it on the next load.
     */
    @Override
    public void commit()
    {
        MainApplication.getInstance().getSettings().saveChallengesOrder( challenges );
    }

    /**
     * editMode is set before notifyDataSetChanged so getItemCount and binding see the new mode.
     * Switching it on takes the snapshot used by clearSelection; switching it off ends the drag in
     * touchHelper.
     */
    @Override
    public void setDragEnabled(boolean enabled)
    {
        editMode = enabled;

        updateFooterCount();

        if( enabled )
            savedChallenges = new ArrayList<>( challenges );
        else
            touchHelper.onDragEnd();

        notifyDataSetChanged();
    }
}
