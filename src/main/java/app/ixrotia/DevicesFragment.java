/*
 * Shows connectable services as a refreshable list. createSubscription switches to a loading
 * state, loads the service connections off the main thread, and on the main thread rebuilds the
 * shared services list. Enabled local device and health entries are added, the list is sorted by
 * name and handed to the adapter. Loads are started from onResume, from a bus event and from the
 * error retry action. Selecting an entry opens a detail screen with its id, name and the connected
 * count. Bus registration follows the view's lifetime, and the preference listener runs from
 * onStart to onStop.
 */
package app.ixrotia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AppListAdapter;
import app.analytics.events.ScreenEventType;
import app.connection.DeviceConnection;
import app.di4.ComponentEntryPoint;
import app.challenge.CatalogRepository;
import app.health.HealthClient;
import app.net.links.NetworkClients;
import app.resources.AppConfig;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.model.ServiceConnectionHolder;
import com.ralnoto.tracker.legacy.model.beans.ServiceDatum;
import com.ralnoto.tracker.legacy.model.beans.SettingsApp;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.PermissionHelper;

import observers.ResultObserver;

import de.greenrobot.event.EventBus;

import schedulers.AppSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.parceler.Parcels;

public class DevicesFragment extends BaseRefreshFragment implements AppListAdapter.AppSelectedListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    private TextView statusText;
    private View emptyView;
    /**
     * Holds the rows built by the last load; the adapter is seeded from this same list in
     * createAdapter, and getServices returns it directly rather than a copy.
     */
    private final List<SettingsApp> services = new ArrayList<>();
    /**
     * Read only while building the list, and only when the local device service is enabled; filled
     * through injection or DevicesFragmentInjector before the first load.
     */
    DeviceConnection fitConnection;
    HealthClient connectionManager;
    /**
     * Passed to the adapter when it is created, so it must be set before createAdapter runs.
     */
    int viewType;

    /**
     * Counts connected entries from the latest load, catalog and local ones together, and is sent
     * to the detail screen on selection. Example: two connected catalog services plus a connected
     * health client give 3.
     */
    private int connectedCount = 0;

    /**
     * Orders entries by name ignoring case, so "alpha" sorts before "Beta"; when either name is
     * null the pair compares as equal.
     */
    private Comparator<SettingsApp> nameComparator = (app1, app2) -> {
        String name1 = app1.getName();
        String name2 = app2.getName();
        if (name1 == null || name2 == null) {
            return 0;
        }
        return name1.compareToIgnoreCase(name2);
    };

    private CatalogRepository catalogRepository = CatalogRepository.getInstance();

    protected AppListAdapter<SettingsApp> servicesAdapter;

    /**
     * Has the application's component builder inject this fragment when the application context
     * provides one; onCreateView calls it before anything reads the injected fields.
     */
    private void unregisterFromBus() {
        if (getContext() != null) {
            Context context = getContext().getApplicationContext();

            if (context instanceof ComponentEntryPoint) {
                ((ComponentEntryPoint) context).getComponentBuilder().injectDevicesFragment(this);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_devices;
    }


    /**
     * Asks for the activity recognition permission; the adapter calls this through its tracking
     * listener.
     */
    private void refreshHealthStatus() {
        PermissionHelper.requestActivityRecognition(getActivity());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Seeds the new adapter with whatever the services list already holds, so rows from an
        // earlier load appear at once.
        servicesAdapter = new AppListAdapter<>(getActivity(), viewType);
        servicesAdapter.addApps(services);
        servicesAdapter.setSelectionListener(this);
        servicesAdapter.setTrackingListener(this::refreshHealthStatus);
        return servicesAdapter;
    }


    @Override
    protected CompositeDisposable createSubscription(ApiService apiService) {
        // Only onComplete or onError switch back from this loading state to the content.
        showLoading();
        // Empty lists are filtered out unless a local service is enabled, so an empty result with
        // nothing local to list never clears the list that is already shown. The stream then
        // completes with only showContent.
        Disposable d = catalogRepository.getServiceConnections(new HashMap<>())
                .filter(list -> SafeValues.isNotEmpty(list) || AppConfig.isDeviceServiceEnabled()
                        || AppConfig.isHealthServiceEnabled())
                .subscribeOn(NetworkClients.ioScheduler()).observeOn(AppSchedulers.mainThread())
                .subscribeWith(new ResultObserver<List<ServiceConnectionHolder>>() {
                    @Override
                    public void onNext(List<ServiceConnectionHolder> serviceConnectionHolders) {
                        // Every emission rebuilds from scratch: adapter rows, list and count are
                        // all reset, so entries from an earlier load are not duplicated.
                        servicesAdapter.clearApps();
                        services.clear();
                        connectedCount = 0;
                        for (ServiceConnectionHolder holder : serviceConnectionHolders) {
                            ServiceDatum serviceDatum = holder.getService();
                            // Holders without service data are skipped and not counted, even if
                            // marked connected.
                            if (serviceDatum == null) {
                                continue;
                            }

                            if (holder.isConnected()) {
                                connectedCount++;
                            }
                            services.add(new SettingsApp(serviceDatum.getKey(), serviceDatum.getName(),
                                    serviceDatum.getIcon(), holder.isConnected()));
                        }
                        // Local entries use their key string as both id and icon, and take their
                        // connected state from the injected connections rather than from the
                        // catalog.
                        if (AppConfig.isDeviceServiceEnabled()) {
                            services.add(new SettingsApp(getString(StringIds.device_service_key),
                                    getString(StringIds.device_service_name),
                                    getString(StringIds.device_service_key), fitConnection.isConnected()));
                            if (fitConnection.isConnected()) {
                                connectedCount++;
                            }
                        }

                        if (AppConfig.isHealthServiceEnabled()) {
                            services.add(new SettingsApp(getString(StringIds.health_service_key),
                                    getString(StringIds.health_service_name),
                                    getString(StringIds.health_service_key), connectionManager.isConnected()));
                            if (connectionManager.isConnected()) {
                                connectedCount++;
                            }
                        }
                        // Catalog and local entries are sorted together, so local ones sit among
                        // the others by name rather than at the end.
                        Collections.sort(services, nameComparator);
                        servicesAdapter.addApps(services);
                    }

                    @Override
                    public void onComplete() {
                        // The list may already have been filled by onNext; this only swaps the
                        // loading view for the list.
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The list keeps its previous rows, since only onNext clears it; the error
                        // text is then passed to showMessage.
                        showContent();
                        showMessage(getString(StringIds.services_loading_error));
                        // Offers a retry through refresh() unless the failure is an offline one.
                        ApiErrors.showErrorUnlessOffline(e, getRecyclerView(), v -> refresh());
                    }
                });

        return new CompositeDisposable(d);
    }

    @StringRes
    protected int getEmptyMessageRes() {
        // onCreateView puts this text in the header; subclasses can override it.
        return StringIds.devices_header;
    }

    @NonNull
    protected List<SettingsApp> getServices() {
        return services;
    }

    /**
     * Shows the list and hides the loading view; showLoading reverses those two, and both hide the
     * status text.
     */
    protected void showContent() {
        emptyView.setVisibility(View.GONE);
        getRecyclerView().setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        // The progress is hidden in showContent and shown in showLoading.
        setProgressVisible(false);
    }

    protected void showLoading() {
        getRecyclerView().setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        setProgressVisible(true);
    }

    private void showMessage(String message) {
        ApiErrors.showErrorAndHide(getRecyclerView(), emptyView, statusText, message);
    }

    @Override
    public void onAppSelected(SettingsApp serviceDatum) {
        Bundle args = new Bundle();
        args.putString("bundle_key_service_id", serviceDatum.getId());
        args.putString("bundle_key_service_name", serviceDatum.getName());
        // The count reflects the most recent load, not a fresh check of each connection.
        args.putInt("bundle_key_services_connected", connectedCount);

        Intent intent = ActivityWithArrowBack.createIntent(getActivity(), getRequestCode(serviceDatum), args);

        // Copies the host activity's flag for hiding bottom navigation to the new screen,
        // defaulting to false; with no activity or intent the extra is left out.
        Intent activityIntent = getActivity() != null ? getActivity().getIntent() : null;
        if (activityIntent != null) {
            intent.putExtra("HIDE_BOTTOM_NAVIGATION_KEY", activityIntent.getBooleanExtra("HIDE_BOTTOM_NAVIGATION_KEY", false));
        }
        getActivity().startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs injection before the base view is created, so the injected fields are in place for
        // the adapter and the first load.
        unregisterFromBus();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        emptyView = view.findViewById(ViewIds.loading_view);
        statusText = view.findViewById(ViewIds.status_text);
        TextView tv = view.findViewById(ViewIds.header_text);
        tv.setText(getEmptyMessageRes());
        // Guarded because the fragment can outlive its view and re-register when a new view is
        // created, and the bus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The tracking state comes from the host activity's intent; when the extra is absent the
        // event is logged with a null state.
        Parcelable trackingStateExtra = getActivity().getIntent().getParcelableExtra("tracking state");
        TrackingState startTrackingState = trackingStateExtra != null ? Parcels.unwrap(trackingStateExtra) : null;
        MainApplication
                .getInstance()
                .getAnalyticsTracker()
                .trackEvent(ScreenEventType.SETTINGS_TRACKING_DEVICES_SCREEN_CREATED, startTrackingState);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so bus events reach the fragment only while
        // it has a view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    // Called by the message bus on the main thread; looked up by name.
    public void onEventMainThread(DevicesEvent event) {
        // Removing the sticky event stops it from being delivered again when the fragment
        // re-registers with a new view.
        EventBus.getDefault().removeStickyEvent(event);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes; in DevicesTabsFragment's pager that happens only
        // when this tab is current.
        refresh();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the automatic step counter key refreshes the adapter's trackers; other keys are
        // ignored.
        if ("AUTOMATIC_STEP_COUNTER_MODE".equals(key)) {
            servicesAdapter.refreshTrackers();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The permission is requested on start only while automatic step counting is on.
        if (MainApplication.getInstance().getSettings().getAutomaticStepCounterMode()) {
            PermissionHelper.requestActivityRecognition(getActivity());
        }
        // Registered in onStart and removed in onStop, so changes made while the fragment is
        // stopped do not refresh the trackers.
        MainApplication.getInstance().getSettings().getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainApplication.getInstance().getSettings().getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
}
