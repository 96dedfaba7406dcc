/*
 * Binds one recorded workout (a UserMove, or a PostObject) to a RecyclerView card. The constructor
 * looks up every child view once, then bind or bindPost fill in text, images, weather, points and
 * comment counts and store the item in move. The route map is drawn only after both the
 * asynchronous map callback and the map view's first layout have arrived; each of those callbacks
 * re-runs updateMap with the current move, so whichever arrives last does the drawing. Card clicks
 * open the workout details screen and the share button opens a share dialog. reset, recycle and
 * showPlaceholder return the card to different hidden states and drop the bound move before the
 * holder is reused.
 */
package com.ralnoto.tracker.legacy.holders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenveria.mapwrapper.api.MapView;
import com.fenveria.mapwrapper.api.model.LatLng;
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.common.BrandingHelper;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.beans.Weather;
import com.ralnoto.tracker.legacy.model.beans.coach.PostObject;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DeviceUtils;
import com.ralnoto.tracker.legacy.utils.ImageUtils;
import com.ralnoto.tracker.legacy.utils.MapRouteRenderer;
import com.ralnoto.tracker.legacy.utils.MeasureFormat;
import com.ralnoto.tracker.legacy.utils.NumberUtils;
import com.ralnoto.tracker.legacy.utils.RoundedCornerTransformation;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SharingHelper;
import com.ralnoto.tracker.legacy.utils.ToastUtils;
import com.ralnoto.tracker.legacy.utils.TrackpointUtils;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.view.ProportionImageView;
import com.ralnoto.tracker.legacy.view.UiIconView;

import java.util.List;

import app.dialog2.ShareDialogFragment;
import app.net.links.LinkParser;
import app.markdown.MarkdownRenderer;
import org.parceler.Parcels;
import app.resources.AppConfig;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.MainApplication;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.ThemeIds;
import app.resources.ViewIds;
import app.workout.WorkoutManager;

public class UserMoveViewHolder extends RecyclerView.ViewHolder {

    /**
     * Picasso target whose only effect on a successful load is to store the bitmap in
     * thumbnailBitmap; failures are logged, and nothing is shown while loading.
     */
    private com.squareup.picasso.Target imageTarget = new com.squareup.picasso.Target() {
        @Override
        public void onBitmapFailed(Exception e, Drawable drawable) {
            AppLog.logException(e);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
            thumbnailBitmap = bitmap;
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    };


    public CardView card;
    public TextView titleView;
    public TextView energyView;
    public LinearLayout detailsLayout;
    public View headerView;
    public View footerView;
    public View shareButton;
    public View ratingContainer;
    public TextView commentCountView;
    public TextView energyUnitView;
    public TextView scoreView;
    public TextView weatherLabel;
    public TextView summaryView;
    public ProportionImageView secondImage;
    public ProportionImageView thirdImage;
    public View imagesContainer;
    public View pointsContainer;
    public TextView pointsView;
    public ProportionImageView firstImage;
    private ProportionImageView mainImage;
    public View clickableArea;
    /**
     * Set only by the two-argument constructor, after initMap has already run; it is passed on to
     * WorkoutDetailsActivity when the card opens details.
     */
    private boolean compact;

    private View locationRow;
    private TextView locationText;
    private View weatherRow;
    private UiIconView weatherIconView;
    private TextView weatherText;
    private ImageView avatarView;
    private TextView nameView;
    private UiIconView iconView;

    private View badgeView;


    public MapView mapView;

    /**
     * One-way flags: mapLaidOut is set by the first layout pass and mapReady by the map callback,
     * and the shown code never clears either. updateMap draws only when both are true.
     */
    private boolean mapLaidOut;
    private boolean mapReady;

    private TextView subtitleView;
    public app.map.MapDelegate mapPresenter;
    /**
     * The item currently bound to this card; the map callbacks, openDetails and the share listener
     * read it, and reset, recycle and showPlaceholder null it.
     */
    private UserMove move;

    private Bitmap thumbnailBitmap;
    public ImageView weatherIcon;
    public LinearLayout commentsLayout;
    private SharingHelper reactionsView;
    public View energyWarningView;
    public View reportButton;

    public UserMoveViewHolder(View itemView) {
        super(itemView);

        // upper_section holds the comments, share and rating views, so those are looked up inside
        // it rather than inside the header.
        View upper = itemView.findViewById(ViewIds.upper_section);
        card = (CardView) itemView.findViewById(ViewIds.card);
        headerView = itemView.findViewById(ViewIds.header);
        titleView = (TextView) headerView.findViewById(ViewIds.title);
        summaryView = (TextView) headerView.findViewById(ViewIds.summary);
        mapView = (MapView) headerView.findViewById(ViewIds.map_view);
        energyView = (TextView) headerView.findViewById(ViewIds.energy);
        energyUnitView = headerView.findViewById(ViewIds.energy_unit);
        detailsLayout = (LinearLayout) headerView.findViewById(ViewIds.details_layout);

        footerView = headerView.findViewById(ViewIds.footer);

        commentsLayout = upper.findViewById(ViewIds.comments_layout);
        // Initial comment-row visibility comes from the app config; setCommentCount later forces
        // the row visible whenever it is called.
        commentsLayout.setVisibility(AppConfig.isCommentsEnabled()? View.VISIBLE: View.GONE);
        commentCountView = (TextView) upper.findViewById(ViewIds.comment_count);
        shareButton = upper.findViewById(ViewIds.share_button);
        reactionsView = new SharingHelper(shareButton);

        avatarView = (ImageView) headerView.findViewById(ViewIds.avatar);
        nameView = (TextView) headerView.findViewById(ViewIds.name);


        iconView = (UiIconView) itemView.findViewById(ViewIds.icon);

        pointsContainer = itemView.findViewById(ViewIds.points_container);
        pointsView = (TextView) pointsContainer.findViewById(ViewIds.points);

        firstImage = itemView.findViewById(ViewIds.first_image);
        secondImage = itemView.findViewById(ViewIds.second_image);
        thirdImage = itemView.findViewById(ViewIds.third_image);
        imagesContainer = itemView.findViewById(ViewIds.images_container);

        badgeView = itemView.findViewById(ViewIds.badge);

        itemView.findViewById(ViewIds.icon).setVisibility(View.VISIBLE);

        ratingContainer = upper.findViewById(ViewIds.rating_container);
        weatherIcon = upper.findViewById(ViewIds.rating_icon);
        weatherLabel = upper.findViewById(ViewIds.rating_label);
        scoreView = upper.findViewById(ViewIds.score);
        // Uses the themed score colour when the theme defines one, otherwise the default colour
        // resource.
        scoreView.setTextColor(BrandingHelper.getStyledColorOrFallback(scoreView.getContext(), ThemeIds.score_color, ResourceIds2.score_color_default));
        mainImage = itemView.findViewById(ViewIds.main_image);
        locationRow = itemView.findViewById(ViewIds.location_row);
        locationText = itemView.findViewById(ViewIds.location_text);
        weatherRow = itemView.findViewById(ViewIds.weather_row);
        weatherIconView = (UiIconView) itemView.findViewById(ViewIds.weather_icon);
        weatherText = itemView.findViewById(ViewIds.weather_text);


        clickableArea = itemView.findViewById(ViewIds.clickable_area);
        energyWarningView = itemView.findViewById(ViewIds.energy_warning);
        reportButton = itemView.findViewById(ViewIds.report_button);

        // Must run last, because the layout and map-ready callbacks it registers call updateMap,
        // which uses the views found above.
        initMap();
    }

    /**
     * this(itemView) has already created the map and registered its callbacks before compact is
     * assigned.
     */
    public UserMoveViewHolder(View itemView, boolean compact) {
        this(itemView);
        this.compact = compact;
    }

    private void initMap() {
        mapView = (MapView) itemView.findViewById(ViewIds.map_view);
        // Prepare the map view and wait for the map to become available
        mapView.onCreate(null);
        mapView.getMapAsync(this::onMapReady);
        // The listener removes itself on its first call, so it records the first layout only; the
        // route is then drawn for whatever move is bound at that moment.
        mapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mapView.removeOnLayoutChangeListener(this);
                mapLaidOut = true;
                updateMap(move);
            }
        });

        subtitleView = (TextView) itemView.findViewById(ViewIds.subtitle);
    }

    private void onCardClicked(Context context, MoveItem move, View view) {
        openDetails(context, move);
    }

    /**
     * Forwards a map tap to the card's click listener, so tapping the route behaves like tapping
     * the card; if no listener is set, nothing happens.
     */
    private kotlin.Unit onMapClicked(LatLng latLng) {
        card.callOnClick();
        return null;
    }

    /**
     * Keeps the delivered map in mapPresenter so drawRoute and unbindMap can use it, then retries
     * drawing with the currently bound move.
     */
    private void onMapReady(app.map.MapDelegate googleMap) {
        app.map.MapsInitializer2.initialize(MainApplication.getInstance());
        mapPresenter = googleMap;

        googleMap.setOnMapClickListener(this::onMapClicked);

        mapReady = true;
        updateMap(move);

    }

    /**
     * The view's context must be an AppCompatActivity or the cast throws. The dialog is built from
     * the item's "self" link and shown only when the network is available; otherwise the user gets
     * a no-connection toast instead.
     */
    private static void openShareDialog(UserMove userMove, View view) {
        final AppCompatActivity context = (AppCompatActivity) view.getContext();
        String path = LinkParser.findDecodedPath(userMove.getLinks(), "self");

        final DialogFragment newFragment = ShareDialogFragment.newInstance(context.getString(StringIds.share_title), path, true);
        if(DeviceUtils.isNetworkAvailable()) {
            newFragment.show(context.getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
        } else {
            ToastUtils.showToast(view.getContext(), StringIds.no_connection);
        }
    }


    /**
     * The move's bounds are passed along with the converted trackpoints so the renderer can frame
     * the route.
     */
    private void drawRoute(UserMove move, List<com.ralnoto.tracker.legacy.model.db.Trackpoints> pointApiModels) throws Exception {
        MapRouteRenderer.drawRoute(mapView, mapPresenter, pointApiModels, move.getBounds());
    }

    /**
     * Highlighted items start the local details screen directly. For the others, the intent is
     * built first so that "activityName" can be added to the params of the tracking state
     * unwrapped from its "tracking state" extra before the activity is started. Both paths use the
     * bound move's id, not the id of the item passed in.
     */
    private void openDetails(Context context, MoveItem item) {
        if (item.isHighlighted()) {
            WorkoutDetailsActivity.startLocal(compact, context, move.getId(),
                    MainApplication.getInstance().getSettings().getUserId());
        } else {
            Intent intent = WorkoutDetailsActivity.buildIntent(compact, context, move.getId(),
                    MainApplication.getInstance().getSettings().getUserId(), false);
            Parcelable trackingStateParcel = intent.getParcelableExtra("tracking state");
            TrackingState trackingState = Parcels.unwrap(trackingStateParcel);
            trackingState.getParams().putString("activityName", move.getActivity());

            context.startActivity(intent);
        }
    }

    /**
     * Unlike recycle, this leaves the footer visible and does not touch the share button.
     */
    public void reset() {
        mapView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        imagesContainer.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.GONE);
        clickableArea.setVisibility(View.GONE);
        clickableArea.setOnClickListener(null);

        move = null;
        thumbnailBitmap = null;
    }

    /**
     * A null count is shown as "0".
     */
    public void setCommentCount(Integer commentCount) {
        commentsLayout.setVisibility(View.VISIBLE);
        commentCountView.setText(String.valueOf(SafeValues.firstNonNull(commentCount, 0)));
    }

    /**
     * A null start date shows the "not available" text. If formatting throws, the exception is
     * logged and date stays null, so the title is set to null text.
     */
    public void setTime(Context context, String startDate) {
        String date = null;

        if (startDate != null) {
            try {
                date = DateUtils2.formatDateFromString(context.getString(StringIds.date_format),startDate);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        } else {
            date = context.getString(StringIds.not_available);
        }


        titleView.setVisibility(View.VISIBLE);
        titleView.setText(date);
    }

    public void bindWeather(UserMove userMove, Context context) {
        // Location counts as available only when the location object exists and its city is
        // non-empty; otherwise the row is hidden.
        boolean isLocationAvailable = !(userMove.getLocation() == null || TextUtils.isEmpty(userMove.getLocation().getCity()));
        locationRow.setVisibility(isLocationAvailable ? View.VISIBLE : View.GONE);
        locationText.setText(isLocationAvailable ? userMove.getLocation().getCity() : context.getResources().getString(StringIds.not_available));

        Weather weather = userMove.getWeather();
        // Returns before any temperature handling, so with no weather object only the weather row
        // is hidden and the location row keeps the state set above.
        if (weather == null) {
            weatherRow.setVisibility(View.GONE);
            return;
        }

        String weatherIconString = weather.getIconString(context);
        Double temperature = weather.getTemperature();

        // The weather row is shown only when NumberUtils.isNonZeroDouble accepts the temperature;
        // the text is the weather description followed by the formatted temperature, joined by ",
        // ".
        if (NumberUtils.isNonZeroDouble(temperature)) {
            final int temperatureVisibility = View.VISIBLE;

            weatherRow.setVisibility(temperatureVisibility);
            String text = weatherIconString + ", " + MeasureFormat.formatTemperature(temperature);
            weatherIconView.setIconCode(weather.getUiIcon());
            weatherText.setText(text);
        } else {
            weatherRow.setVisibility(View.GONE);
        }
    }

    /**
     * A null item and an item with no trackpoints are handled the same way: the map is hidden.
     * Otherwise the map is made visible at once, but the route is drawn only once both mapReady
     * and mapLaidOut are set; until then, the later of the two callbacks calls this method again.
     */
    public void updateMap(@Nullable UserMove item) {
        final List pointApiModels;
        if (item != null) {
            pointApiModels = WorkoutManager.toTrackpoints(item);
        } else {
            pointApiModels = null;
        }

        if (SafeValues.isCollectionEmpty(pointApiModels)) {
            mapView.setVisibility(View.GONE);
            return;
        }

        mapView.setVisibility(View.VISIBLE);

        if (mapReady && mapLaidOut) {
            // Copies item into a final local so the lambda can capture it.
            final UserMove finalItem = item;
            // SafeValues.applyTo is given the converted trackpoints and drawRoute as the action,
            // so any exception thrown by drawRoute is left to SafeValues to handle.
            SafeValues.applyTo(TrackpointUtils.convertTrackpoints(pointApiModels), (l) ->
                    drawRoute(finalItem, l)
            );
        }
    }

    /**
     * Placeholder state: only the summary and main image stay visible, and the footer, share
     * button and energy unit are hidden. Unlike reset and recycle, thumbnailBitmap is kept.
     */
    public void showPlaceholder() {
        mapView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        imagesContainer.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        energyUnitView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        summaryView.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.VISIBLE);
        clickableArea.setVisibility(View.GONE);
        clickableArea.setOnClickListener(null);

        move = null;
    }

    public void setMedia(List<Medium> media) {
        ImageUtils.loadProfileHeaderImage(media, avatarView);
    }

    /**
     * All three slots start INVISIBLE rather than GONE, so they keep their layout space; each slot
     * that receives a URL is then made visible and loaded with rounded corners. With five URLs,
     * slots 0 to 2 are filled and the method returns at index 3, so only the first three images
     * are shown. An empty or null list hides the whole container.
     */
    public void setThreeImages(List<String> images) {
        if (SafeValues.isNotEmpty(images)) {
            imagesContainer.setVisibility(View.VISIBLE);
            firstImage.setVisibility(View.INVISIBLE);
            secondImage.setVisibility(View.INVISIBLE);
            thirdImage.setVisibility(View.INVISIBLE);

            for (int i = 0; i < images.size(); i++) {
                ProportionImageView imageView = null;

                switch (i) {
                    case 0:
                        imageView = firstImage;
                        break;

                    case 1:
                        imageView = secondImage;
                        break;

                    case 2:
                        imageView = thirdImage;
                        break;
                }

                if (imageView == null) {
                    return;
                }
                imageView.setVisibility(View.VISIBLE);
                MainApplication.getInstance().getPicasso()
                        .load(images.get(i))
                        .placeholder(DrawableIds.placeholder_image)
                        .transform(new RoundedCornerTransformation(imageView.getContext(), imageView.getContext().getResources().getDimensionPixelSize(DimenIds.corner_radius), 0))
                        .fit().centerCrop()
                        .into(imageView);
            }
        } else {
            imagesContainer.setVisibility(View.GONE);
        }
    }

    public void setName(String nameToSet) {
        nameView.setText(nameToSet);
    }

    /**
     * Hiding the icon also removes the card's click listener; showing it does not restore one.
     */
    public void setIconVisible(boolean isIconVisible) {
        if (isIconVisible) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
            card.setOnClickListener(null);
        }
    }

    /**
     * A PostObject is stored as the bound move, so the map callbacks and updateMap draw the post's
     * route. The subtitle appears only when editable is true, and the share button and footer are
     * hidden.
     */
    public void bindPost(PostObject postObject, boolean editable) {
        shareButton.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.GONE);
        subtitleView.setVisibility(editable ? View.VISIBLE : View.GONE);

        move = postObject;
        updateMap(postObject);

        thumbnailBitmap = null;
    }


    /**
     * The share button is shown only if the caller asks for it and sharing is enabled in the app
     * config.
     */
    public void setLikeVisible(boolean visible) {
        shareButton.setVisibility(visible && AppConfig.isSharingEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * The position is stored as the card's tag. When clickable is false, no card or share listener
     * is set or cleared here, so a listener from an earlier bind of this holder stays in place.
     */
    public void bind(Context context, MoveItem item, int position, boolean clickable) {
        card.setTag(position);

        final UserMove userMove = item.getMove();

        this.move = userMove;

        if (clickable) {
            card.setOnClickListener((v) -> UserMoveViewHolder.this.onCardClicked(context, item, v));
            setShareListener(move);
        }

        // Points are rounded to a whole number for display, for example 12.6 becomes "13"; zero
        // points hide the container.
        if (userMove.getPointsEarned() != 0) {
            pointsView.setText(String.format("%1$.0f", userMove.getPointsEarned()));
            pointsContainer.setVisibility(View.VISIBLE);
        } else {
            pointsContainer.setVisibility(View.GONE);
        }

        // Avatar and name come from the signed-in user's settings, not from the move, and an empty
        // display name falls back to the default name resource.
        ImageUtils.loadProfileImage(MainApplication.getInstance().getSettings().getUserAvatar(), avatarView);
        setThreeImages(userMove.getThreeImages());
        String userName = MainApplication.getInstance().getSettings().getDisplayName();
        if (!TextUtils.isEmpty(userName)) {
            nameView.setText(userName);
        } else {
            nameView.setText(StringIds.default_user_name);
        }

        // Highlighted items get a suffix on their summary, show the badge, hide the details layout
        // and show the "no value" text instead of the energy.
        StringBuilder stringBuilder = WorkoutManager.describeMove(context, userMove, null);
        final boolean isHighlighted = item.isHighlighted();
        if (isHighlighted) {
            stringBuilder.append(context.getString(StringIds.highlighted_suffix));
        }
        badgeView.setVisibility(isHighlighted ? View.VISIBLE : View.GONE);
        detailsLayout.setVisibility(isHighlighted ? View.GONE : View.VISIBLE);

        MarkdownRenderer.setMarkdownText(summaryView, stringBuilder.toString());

        final Resources resources = context.getResources();
        // A null normalised energy is treated as 0.
        String energy = item.isHighlighted() ? MeasureFormat.formatNoValue(resources)
                : MeasureFormat.formatEnergyWithNormalizedEnergy(userMove.getEnergy(), SafeValues.firstNonNull(userMove.getNormenergy(), 0d), resources);
        energyView.setText(energy);
        // The separate unit label is shown only when the move has no energy value.
        energyUnitView.setVisibility(userMove.getEnergy() == null ? View.VISIBLE : View.GONE);

        setTime(context, userMove.getTime());

        if (AppConfig.isCommentsEnabled()) {
            setCommentCount(userMove.getCommentCount());
        }

        // Draws the route at once only if the map is ready and laid out; otherwise the pending
        // callbacks draw it later from move.
        updateMap(move);

        bindWeather(move, context);
    }

    @Nullable
    public CardView getCard() {
        return card;
    }

    public SharingHelper getReactions() {
        return reactionsView;
    }

    public void hideWeather() {
        // Hides both the location and weather rows, whatever bindWeather set before.
        ViewUtils.setVisibilityAll(View.GONE, locationRow, weatherRow);
    }

    /**
     * The listener captures the move passed in, so the dialog shares that move even if this holder
     * is later rebound, until the listener is replaced.
     */
    public void setShareListener(@NonNull UserMove move) {
        shareButton.setOnClickListener((v) -> UserMoveViewHolder.openShareDialog(move, v));
    }

    public boolean isCompact() {
        return compact;
    }

    /**
     * Scans the whole list, so the href of the last format whose type is "image" wins. If there is
     * none, or the list is null, src stays null and is still passed to loadImage. thumbnailBitmap
     * is cleared first either way.
     */
    public void setImage(List<Format> formatList) {
        String src = null;

        thumbnailBitmap = null;

        if (formatList != null) {
            for (Format format : formatList) {
                if ("image".equals(format.getType())) {
                    src = format.getHref();
                }
            }
        }

        // The new image load for mainImage starts only after cancelLoad has been called on it.
        ImageUtils.cancelLoad(mainImage);
        ImageUtils.loadImage(src, mainImage);
    }

    /**
     * Clears what is drawn on the map; before onMapReady has run, mapPresenter is null and nothing
     * happens.
     */
    public void unbindMap() {
        app.map.MapDelegate presenter = mapPresenter;
        if (presenter != null) {
            presenter.clear();
        }
    }

    /**
     * Recycling state: everything optional is hidden, including the footer and share button, and
     * the bound move and thumbnail are dropped so the map callbacks draw nothing stale.
     */
    public void recycle() {
        mapView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        imagesContainer.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        mainImage.setVisibility(View.GONE);
        clickableArea.setVisibility(View.GONE);
        clickableArea.setOnClickListener(null);

        move = null;
        thumbnailBitmap = null;
    }
}
