/*
 * Shows one external service's connection screen: it loads the service description and the user's
 * latest connection for that service, binds them into buttons, labels and setting views, and lets
 * the user connect, authorize, disconnect, revoke or update that connection. Each request is an Rx
 * stream from ApiService or CatalogRepository, run on the IO scheduler and observed on the main
 * thread; results go through setConnection and then bindConnection, which rebuilds the UI from the
 * shared service and connection fields. Connecting is a chain: connectService creates the
 * connection, initConnection fetches authorization links, openAuthorization sends the user to a
 * browser or web view, and onActivityResult or onResume reloads the connection. Every subscription
 * goes into one CompositeDisposable created in onViewCreated and disposed in onDestroyView, so
 * request methods must run between those two callbacks.
 */
package app.ixrotia;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.adapters.ConnectedServices;
import app.analytics.events.ScreenEventType;
import app.analytics.events.UserActionType;
import app.resources.BindingVariables;
import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;
import app.resources.ViewIds;
import browser.BrowserLauncher;
import app.cache.FetchRequest;
import app.cache.QueryCache;
import app.challenge.CatalogRepository;
import app.databinding.ButtonFormBinding;
import locale.LocaleProvider;
import app.markdown.MarkdownMessage;
import app.net.links.LinkUtils;
import app.net.links.NetworkClients;
import observers.ResultObserver;

import com.ralnoto.tracker.legacy.activities.ConnectionWebViewActivity;
import com.ralnoto.tracker.legacy.features.analytics.TrackingState;
import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import app.goals.model2.BannerUiModel;
import com.ralnoto.tracker.legacy.model.ServiceConnectionHolder;
import com.ralnoto.tracker.legacy.model.beans.ConnectionDatum;
import com.ralnoto.tracker.legacy.model.beans.ConnectionStatus;
import com.ralnoto.tracker.legacy.model.beans.InitConnectionResult;
import com.ralnoto.tracker.legacy.model.beans.Option;
import com.ralnoto.tracker.legacy.model.beans.Parameter;
import com.ralnoto.tracker.legacy.model.beans.ServiceDatum;
import com.ralnoto.tracker.legacy.model.beans.ServicesResult;
import com.ralnoto.tracker.legacy.model.beans.UserConnectionsResult;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.model.viewmodel.BaseSettingViewModel;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.ViewUtils;
import com.ralnoto.tracker.legacy.utils.OwnershipUtils;
import com.ralnoto.tracker.legacy.utils.SafeValues;
import com.ralnoto.tracker.legacy.utils.SettingViewFactory;
import com.ralnoto.tracker.legacy.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Acts as the click listener for the five action buttons and for each setting view built by
 * SettingViewFactory, which receives this fragment in showParameterViews.
 */
public class ServiceConnectionFragment extends BaseFragment implements
        View.OnClickListener {

    private static final String BUNDLE_KEY_SERVICE_ID = "bundle_key_service_id";
    private static final String BUNDLE_KEY_SERVICE_NAME = "bundle_key_service_name";
    /**
     * Count of connected services passed to newInstance; onClick asks for confirmation before
     * connecting when it is above zero, and notifyConnectionsChanged lowers a value of exactly 1
     * to 0.
     */
    private static final String BUNDLE_KEY_SERVICES_CONNECTED = "bundle_key_services_connected";
    /**
     * Result code handled in onActivityResult; its result carries a chosen option name and a
     * parameter id that updateParameterOption applies.
     */
    private static final int REQUEST_MOVES_AUTHORIZE = 1;
    /**
     * Result code for the authorization web view; onActivityResult expects its redirect to start
     * with the service URL from OwnershipUtils.buildServiceUrl.
     */
    private static final int REQUEST_SERVICE_AUTHORIZE = 2;
    /**
     * Set in onCreateView and read by nearly every method, so none of them may run before the view
     * is inflated.
     */
    private ButtonFormBinding binding;
    /**
     * Created in onViewCreated, cleared by disconnectService and disposed in onDestroyView.
     */
    private CompositeDisposable disposables;
    /**
     * Service description set by loadServiceData; connectService, updateConnection, bindConnection
     * and the authorization paths read it, so they assume a load has already finished.
     */
    private ServiceDatum service;

    private CatalogRepository catalogRepository = CatalogRepository.getInstance();
    /**
     * Set when connectService's create call succeeds; together with connectionInitiated it gates
     * the one-time connected dialog.
     */
    private boolean connectionCreated;
    /**
     * Set when initConnection gets any response.
     */
    private boolean connectionInitiated;

    /**
     * Shows the connected dialog only when both flags are set and the current connection reports
     * connected, then resets both flags so later reloads do not show it again. Example: after
     * connectService and initConnection succeed and the user authorizes, the next loadServiceData
     * that returns a connected connection shows the dialog once.
     */
    private void trackServiceConnected(String id, String name) {
        if (connectionCreated && connectionInitiated && connection != null && connection.isConnected()) {
            DialogHelper.getInstance().showCustomDialog(getActivity(), ConnectedServices.getInstance().getServiceIcon(id), name);
            connectionCreated = false;
            connectionInitiated = false;
        }
    }

    /**
     * titleText is shown only for a valid connection whose status string equals the CONNECTED
     * status; otherwise it is hidden and its old text is left as it is.
     */
    private void updateTransmissionLabel() {
        boolean valid =
                connection != null && connection.getValid() && ConnectionStatus.CONNECTED.getStatus().equals(connection.getStatus());
        binding.titleText.setVisibility(valid ? View.VISIBLE : View.GONE);
        if (valid) {
            String transmissionText;
            // An empty transmission time shows the unknown text; otherwise formatTransmissionTime
            // supplies the time, which is an empty string when parsing or formatting fails.
            if (TextUtils.isEmpty(connection.getTransmissionTime())) {
                transmissionText = getString(StringIds.transmissionUnknown);
            } else {
                transmissionText = getString(StringIds.lastTransmission, formatTransmissionTime());
            }
            binding.titleText.setText(transmissionText);
        }
    }

    /**
     * Copies saved connection settings into the service parameters' defaults by matching key,
     * converted with String.valueOf, so setting views built afterwards show the saved values.
     * Parameters without a saved key keep their current default. This mutates the shared service
     * parameters that findMissingMandatoryKey later checks.
     */
    private void applySettingsDefaults(ServiceDatum serviceDatum, ConnectionDatum
            connectionDatum) {
        if (SafeValues.isNotEmpty(serviceDatum.getParameters())) {
            for (Parameter param : serviceDatum.getParameters()) {
                if (connectionDatum.getSettings().containsKey(param.getKey())) {
                    param.setDefault(String.valueOf(connectionDatum.getSettings().get(param.getKey())));
                }
            }
        }
    }

    /**
     * Rebuilds the whole screen from service and the connection field. Callers pass the connection
     * field itself, so the null check on connectionDatum and the reads of connection refer to the
     * same object.
     */
    private void bindConnection(@Nullable ConnectionDatum connectionDatum) {

        binding.noteText.setText(service.getName());
        if (MarkdownMessage.containsMarkdown(service.getDescription())) {
            MarkdownMessage.setMarkdownTextDefault(binding.hintText, service.getDescription());
        } else {
            binding.hintText.setText(service.getDescription());
        }
        binding.messageText.setText(SafeValues.getStringOrEmpty(getContext(), StringIds
                .titleFormat, service.getName()));
        // Hidden by default; only the INITIATED branch shows it again.
        binding.contentLayout.setVisibility(View.GONE);
        // The content frame appears only for a valid connection that carries a pull link.
        binding.contentFrame.setVisibility(connection != null &&
                !TextUtils.isEmpty(LinkUtils.findHref(connection.getLinks(),
                        "http://vendor.example/rels#pull")) && connection.getValid() ? View.VISIBLE :
                View.GONE);
        // A valid connection is laid out by its status; a missing or invalid one takes the else
        // branch and looks like a service that was never connected.
        if (connectionDatum != null && connection.getValid()) {
            applySettingsDefaults(service, connectionDatum);
            ConnectionStatus status = ConnectionStatus.fromString(connection.getStatus());
            // Statuses outside the four handled ones leave the buttons as setConnection left them
            // and build no parameter views.
            switch (status) {
                case CONNECTED:
                    // For the service that ConnectedServices treats specially, the connected state
                    // is persisted and the dialog path is tried only while its stored shown flag
                    // is unset.
                    if (ConnectedServices.isMovesApp(service)) {
                        ConnectedServices.setConnected(getContext(), true);
                        if (!ConnectedServices.isDialogShown(getContext())) {
                            trackServiceConnected(service.getKey(), service.getName());
                            ConnectedServices.setDialogShown(getContext(), true);
                        }
                    }
                    // Connected: only the primary button remains, labelled as connected, and every
                    // parameter gets an editable view.
                    binding.tertiaryButton.setVisibility(View.GONE);
                    binding.primaryButton.setVisibility(View.VISIBLE);
                    binding.primaryButton.setText(StringIds.statusConnected);
                    showParameterViews(service, true);
                    break;
                // Initiated: the primary button reads as cancel, the tertiary one shows the
                // pending hint, and only mandatory parameters still lacking a value are shown.
                case INITIATED:
                    binding.primaryButton.setVisibility(View.VISIBLE);
                    binding.primaryButton.setText(StringIds.cancel);
                    binding.tertiaryButton.setVisibility(View.VISIBLE);
                    binding.tertiaryButton.setText(StringIds.initiatedHint);
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    showParameterViews(service, false);
                    break;
                // Revoked and created connections share the not-connected layout, with only the
                // connect prompt visible.
                case REVOKED:
                case CREATED:
                    if (ConnectedServices.isMovesApp(service)) {
                        ConnectedServices.setConnected(getContext(), false);
                    }
                    binding.tertiaryButton.setVisibility(View.VISIBLE);
                    binding.tertiaryButton.setText(StringIds.connectPrompt);
                    binding.primaryButton.setVisibility(View.GONE);
                    showParameterViews(service, false);
                    break;
                default:
                    break;
            }
        } else {
            if (ConnectedServices.isMovesApp(service)) {
                ConnectedServices.setConnected(getContext(), false);
            }
            showParameterViews(service, false);
            binding.tertiaryButton.setVisibility(View.VISIBLE);
            binding.tertiaryButton.setText(StringIds.connectPrompt);
            binding.primaryButton.setVisibility(View.GONE);
        }
        // Runs last because it depends only on the connection that was just bound.
        updateTransmissionLabel();
    }

    /**
     * Finds the setting view whose tagged view model has a parameter named parameterId, sets that
     * parameter's default to the value of the option whose name equals optionName, and notifies
     * data binding so the view refreshes. Views without a BaseSettingViewModel tag, such as the
     * header, are skipped. The loop stops at the first matching view; if no option name matches,
     * the default is kept but the notification still runs.
     */
    private void updateParameterOption(String parameterId, String optionName) {
        for (int i = 0; i < binding.buttonLayout.getChildCount(); i++) {
            View child = binding.buttonLayout.getChildAt(i);
            BaseSettingViewModel settingVm = null;
            if (child.getTag() instanceof BaseSettingViewModel) {
                settingVm = (BaseSettingViewModel) child.getTag();
            }
            if (settingVm != null && TextUtils.equals(parameterId,
                    settingVm.getParameter().getName())) {
                for (Option option : settingVm.getParameter().getOptions()) {
                    if (option.getName().equals(optionName)) {
                        settingVm.getParameter().setDefault(option.getValue());
                        break;
                    }
                }
                settingVm.notifyPropertyChanged(BindingVariables.value);
                break;
            }
        }
    }

    /**
     * Asks the server to authorize an initiated connection; with no connection it does nothing.
     * Success reloads the user's connections to bind the new status. Failure shows an error and
     * then opens the about link in the authorization web view, whose result returns through
     * REQUEST_SERVICE_AUTHORIZE.
     */
    private void authorizeConnection() {
        if (connection != null) {
            DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
            Disposable disposable =
                    ApiService.getInstance().authorize(connection)
                            .subscribeOn(NetworkClients.ioScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new ResultObserver<Response<ResponseBody>>() {

                                @Override
                                public void onNext(Response<ResponseBody> bodyResponse) {
                                    DialogHelper.getInstance().dismissProgress();
                                    loadUserConnections();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    DialogHelper.getInstance().dismissProgress();
                                    ApiErrors.showErrorUnlessOffline(e, binding.getRoot(), null);
                                    ConnectionWebViewActivity.startForResult(
                                            ServiceConnectionFragment.this,
                                            LinkUtils.findHref(connection.getLinks(), "about"),
                                            OwnershipUtils.buildServiceUrl(getActivity(), service.getKey()),
                                            REQUEST_SERVICE_AUTHORIZE);

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
            disposables.add(disposable);
        }
    }

    /**
     * Validates before any request: the first mandatory parameter without a default stops the call
     * and its key is shown in the error. Otherwise it creates the connection, tracks the action,
     * binds the result and immediately calls initConnection, which carries the flow on to
     * authorization.
     */
    private void connectService() {
        String key = findMissingMandatoryKey(service.getParameters());
        if (!TextUtils.isEmpty(key)) {
            ApiErrors.showErrorMessage(binding.getRoot(), SafeValues.getStringOrEmpty(getContext(),
                    StringIds.missingParameterFormat, key));
            return;
        }
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
        Disposable disposable =
                ApiService.getInstance().connect(service, connection)
                        .subscribeOn(NetworkClients.ioScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ResultObserver<ConnectionDatum>() {
                            @Override
                            public void onNext(ConnectionDatum connectionDatum) {
                                // Marks creation so trackServiceConnected can show the dialog once
                                // authorization completes.
                                connectionCreated = true;
                                DialogHelper.getInstance().dismissProgress();
                                TrackingState info = TrackingState.ofRootActivityName(MainApplication.getInstance().getString(StringIds
                                        .rootActivityName));
                                Bundle params = info.getParams();
                                params.putString("deviceName", getServiceName());
                                MainApplication.getInstance().getAnalyticsTracker().trackUserAction(UserActionType.INITIALIZE_CONNECTION, info);
                                // The field must be replaced before bindConnection, which reads it
                                // directly.
                                setConnection(connectionDatum);
                                bindConnection(connection);
                                initConnection();
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogHelper.getInstance().dismissProgress();
                                // Retrying repeats the whole method, including the
                                // mandatory-parameter check.
                                ApiErrors.showErrorUnlessOffline(e, binding.getRoot(), this::retry);
                            }

                            private void retry(View view) {
                                connectService();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Does nothing without a connection. On success the service data is reloaded, other screens
     * are notified and the primary button is hidden until the reload rebinds the screen.
     */
    private void disconnectService() {
        if (connection != null) {
            // Disposes pending requests, such as a running load, so their results cannot rebind
            // the screen after the disconnect; the container stays usable for the request added
            // below.
            disposables.clear();
            DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
            Disposable disposable =
                    ApiService.getInstance().disconnect(connection)
                            .subscribeOn(NetworkClients.ioScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new ResultObserver<Object>() {
                                @Override
                                public void onError(Throwable e) {
                                    DialogHelper.getInstance().dismissProgress();
                                    ApiErrors.showErrorUnlessOffline(e, binding.getRoot(),
                                            this::retry);
                                }

                                private void retry(View v) {
                                    disconnectService();
                                }

                                @Override
                                public void onNext(Object message) {
                                    DialogHelper.getInstance().dismissProgress();
                                    loadServiceData();
                                    notifyConnectionsChanged();
                                    binding.primaryButton.setVisibility(View.GONE);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
            disposables.add(disposable);
        }
    }

    /**
     * With enableEdits every parameter gets a view; otherwise only mandatory parameters still
     * lacking a default are shown so the user can fill them in. A view is disabled only when a
     * connection exists and the parameter is constant with a default already set.
     */
    private void showParameterViews(ServiceDatum service, boolean enableEdits) {
        // The first child is a fixed header; everything after it is rebuilt.
        if (binding.buttonLayout.getChildCount() > 1) {
            // Child 0 is kept, so repeated binds replace the setting views instead of appending
            // duplicates.
            binding.buttonLayout.removeViews(1, binding.buttonLayout
                    .getChildCount() - 1);
        }
        SettingViewFactory factory = new SettingViewFactory(getActivity().getLayoutInflater());
        // Stays true only if every added view belongs to a constant parameter, and also when no
        // views are added; cancelButton therefore appears only for a connected connection with at
        // least one non-constant setting shown.
        boolean constantsOnlyNotEditable = true;
        if (SafeValues.isNotEmpty(service.getParameters())) {
            for (Parameter param : service.getParameters()) {
                if (enableEdits ||
                        (param.isMandatory() && TextUtils.isEmpty(param.getDefault()))) {
                    constantsOnlyNotEditable &= param.isConstant();
                    View paramView = factory.createSettingView(param, this);
                    binding.buttonLayout.addView(paramView);
                    paramView.setEnabled(connection == null || !param.isConstant() || TextUtils
                            .isEmpty(param.getDefault()));
                }
            }
        }
        // Greater than one because the header child is always present.
        boolean hasSettings = binding.buttonLayout.getChildCount() > 1;
        binding.buttonLayout.setVisibility(hasSettings
                ? View.VISIBLE : View.GONE);
        binding.cancelButton.setVisibility(connection != null && connection.isConnected() &&
                hasSettings && !constantsOnlyNotEditable ? View.VISIBLE : View.GONE);
    }

    /**
     * Reloads the user's connections for the service key taken from the arguments and binds the
     * first one. When the list is empty the current connection field is kept and bound again
     * unchanged.
     */
    private void loadUserConnections() {
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
        String serviceKey = getArguments().getString(BUNDLE_KEY_SERVICE_ID);
        Map<String, String> fields = new HashMap<>();
        fields.put("service", serviceKey);
        Disposable disposable =
                ApiService.getInstance().getUserConnections(fields)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(NetworkClients.ioScheduler())
                        .subscribeWith(new ResultObserver<UserConnectionsResult>() {
                            @Override
                            public void onNext(UserConnectionsResult connectionsResult) {
                                DialogHelper.getInstance().dismissProgress();
                                if (SafeValues.isNotEmpty(connectionsResult.getData())) {
                                    setConnection(connectionsResult.getData().get(0));
                                }
                                bindConnection(connection);
                            }

                            private void retry(View v) {
                                loadUserConnections();
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogHelper.getInstance().dismissProgress();
                                ApiErrors.showErrorUnlessOffline(e, binding.getRoot(),
                                        this::retry);
                            }

                            @Override
                            public void onComplete() {
                                //no implementation
                            }
                        });

        disposables.add(disposable);
    }

    /**
     * Falls back to the default name string only when the argument key is absent; newInstance
     * always stores the key, so a null name passed there comes back as null.
     */
    private String getServiceName() {
        String name = getString(StringIds.defaultServiceName);
        if (getArguments().containsKey(BUNDLE_KEY_SERVICE_NAME)) {
            name = getArguments().getString(BUNDLE_KEY_SERVICE_NAME);
        }
        return name;
    }

    /**
     * Returns the key of the first mandatory parameter whose default is empty, or null for an
     * empty list or when every mandatory parameter has a value. Example: parameters A (optional,
     * empty), B (mandatory, empty) and C (mandatory, empty) give B.
     */
    private String findMissingMandatoryKey(List<Parameter> parameters) {
        String key = null;
        if (SafeValues.isCollectionEmpty(parameters)) {
            return key;
        }
        for (Parameter parameter : parameters) {
            if (parameter.isMandatory() && TextUtils.isEmpty(parameter.getDefault())) {
                key = parameter.getKey();
                break;
            }
        }
        return key;
    }

    /**
     * Parses the stored time with DateUtils2 and formats it with the localized pattern from
     * resources; any Throwable along the way is logged and yields an empty string.
     */
    private String formatTransmissionTime() {
        try {
            SimpleDateFormat format = new SimpleDateFormat(getString(StringIds.timeFormat),
                    LocaleProvider.getLocale());
            String dateString = SafeValues.stringOrEmpty(connection.getTransmissionTime());
            Date date = DateUtils2.parseDateOrNull(dateString);
            String time = SafeValues.stringOrEmpty(format.format(date));
            return time;
        } catch (Throwable e) {
            AppLog.logException(e);
            return "";
        }
    }

    /**
     * Fetches the service entry for the key together with the user's connections for that service,
     * including deleted ones, zips the two results into one holder and binds it. An empty services
     * result is dropped by the filter, so the stream ends without onNext and only the progress
     * dialog is dismissed.
     */
    private void loadServiceData() {
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
        String serviceKey = getArguments().getString(BUNDLE_KEY_SERVICE_ID);
        Map<String, String> fields = new HashMap<>();
        fields.put("key", serviceKey);
        Map<String, String> connectionFields = new HashMap<>();
        connectionFields.put("service", serviceKey);
        connectionFields.put("deleted", Boolean.toString(true));

        // The progress step is scheduled at subscription and undone in onNext when the footer is
        // hidden.
        Disposable disposable = catalogRepository.getServices(fields, false)
                .doOnSubscribe(this::scheduleShowProgress)
                .filter(ServiceConnectionFragment::hasServiceData)
                .zipWith(ApiService.getInstance().getUserConnections(connectionFields),
                        (servicesResult, connectionsResult) -> combineServiceData(serviceKey,
                                servicesResult,
                                connectionsResult))
                .subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<ServiceConnectionHolder>() {
                    @Override
                    public void onNext(ServiceConnectionHolder holder) {
                        // Both shared fields are replaced before trackServiceConnected and
                        // bindConnection, which read them.
                        service = holder.getService();
                        setConnection(holder.getConnection());
                        trackServiceConnected(service.getKey(), service.getName());
                        bindConnection(connection);
                        binding.footerFrame.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        // The progress dialog is dismissed only on completion or error, not in
                        // onNext.
                        DialogHelper.getInstance().dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.getInstance().dismissProgress();
                        ApiErrors.showErrorUnlessOffline(e, binding.getRoot(), null);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Opens the connection's about link in a browser; does nothing without a connection.
     */
    private void openAboutLink() {
        if (connection != null) {
            BrowserLauncher.openUrl(getContext(), LinkUtils.findHref(connection.getLinks(),
                    "about"));
        }
    }

    /**
     * Starts authorization for the current connection. A response with no body reloads
     * connections; otherwise openAuthorization sends the user to the authorize link.
     * connectionInitiated is set on any response, before the body is checked.
     */
    private void initConnection() {
        DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
        Disposable d =
                ApiService.getInstance().initConnection(
                        getActivity(), connection)
                        .subscribeOn(NetworkClients.ioScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ResultObserver<Response<InitConnectionResult>>() {
                            @Override
                            public void onNext(Response<InitConnectionResult> response) {
                                connectionInitiated = true;
                                DialogHelper.getInstance().dismissProgress();
                                InitConnectionResult data = response.body();
                                if (data == null) {
                                    loadUserConnections();
                                } else {
                                    openAuthorization(data);
                                }
                            }

                            private void retry(View v) {
                                initConnection();
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogHelper.getInstance().dismissProgress();
                                ApiErrors.showErrorUnlessOffline(e, binding.getRoot(),
                                        this::retry);
                            }

                            @Override
                            public void onComplete() {
                                //no implementation
                            }
                        });
        disposables.add(d);
    }

    private void showProgress() {
        binding.footerFrame.setVisibility(View.VISIBLE);
    }

    /**
     * doOnSubscribe runs on the thread that subscribes upstream, which is the IO scheduler here,
     * so the view change is posted to the footer's main-thread queue instead of being applied
     * directly.
     */
    private void scheduleShowProgress(Disposable disposable) throws Exception {
        binding.footerFrame.post(this::showProgress);
    }

    /**
     * Used as the filter in loadServiceData: an empty services list ends the stream before the zip
     * emits.
     */
    private static boolean hasServiceData(ServicesResult servicesResult) throws Exception {
        return SafeValues.isNotEmpty(servicesResult.getData());
    }

    /**
     * Picks the model whose key equals serviceKey, the last one if several match, and null when
     * none match or the key is empty; the connection is the first one listed, or null for an empty
     * list. Example: key k with models a and k gives model k.
     */
    private static ServiceConnectionHolder combineServiceData(String serviceKey,
                                                              ServicesResult servicesResult,
                                                              UserConnectionsResult
                                                                      connectionsResult) throws
            Exception {
        ServiceDatum serviceDatum = null;
        ConnectionDatum connection = null;
        for (ServiceDatum model : servicesResult.getData()) {
            if (!SafeValues.isTextEmpty(serviceKey) &&
                    serviceKey.equals(model.getKey())) {
                serviceDatum = model;
            }
        }
        if (SafeValues.isNotEmpty(connectionsResult.getData())) {
            connection = connectionsResult.getData().get(0);
        }
        return new ServiceConnectionHolder(serviceDatum, connection);
    }

    /**
     * Dialog callback; the dialog and button index are ignored.
     */
    private void onConnectRetryConfirmed(DialogInterface dialog, int which) {
        connectService();
    }

    private void onDisconnectConfirmed(DialogInterface dialog, int which) {
        disconnectService();
    }

    /**
     * Stores the key, name and connected-service count as arguments so they survive fragment
     * recreation.
     */
    public static ServiceConnectionFragment newInstance(String serviceKey, String serviceName,
                                                        int connectedServices) {
        ServiceConnectionFragment fragment = new ServiceConnectionFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_SERVICE_ID, serviceKey);
        args.putString(BUNDLE_KEY_SERVICE_NAME, serviceName);
        args.putInt(BUNDLE_KEY_SERVICES_CONNECTED, connectedServices);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the authorize link in an external browser; on return, onResume reloads the service
     * data. Only the fallback web view reports back through onActivityResult.
     */
    private void openAuthorization(InitConnectionResult result) {
        try {
            BrowserLauncher.openExternal(getContext(), LinkUtils
                    .findHref(result.getLinks(), "http://vendor.example/rels#authorize"));
        } catch (Exception e) {
            AppLog.logException(e);
            // Fall back to the in-app web view when no external browser can handle the link.
            ConnectionWebViewActivity.startForResult(ServiceConnectionFragment.this,
                    LinkUtils.findHref(result.getLinks(), "http://vendor.example/rels#authorize"),
                    OwnershipUtils.buildServiceUrl(getActivity(), service.getKey()),
                    REQUEST_SERVICE_AUTHORIZE);
        }
    }

    /**
     * Does nothing without a connection. On success it expires the cached user posts query, posts
     * a RefreshEvent and shows a toast; it does not reload or rebind this screen.
     */
    private void revokeConnection() {
        if (connection != null) {
            DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
            Disposable disposable =
                    ApiService.getInstance().revoke(connection)
                            .subscribeOn(NetworkClients.ioScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new ResultObserver<Response<ResponseBody>>() {
                                @Override
                                public void onNext(Response<ResponseBody> response) {
                                    DialogHelper.getInstance().dismissProgress();
                                    QueryCache.instance.expire(FetchRequest.GET_USER_POSTS);
                                    EventBus.getDefault().post(new RefreshEvent());
                                    ToastUtils.makeToast(getActivity(),
                                            SafeValues.getStringOrEmpty(getContext(), StringIds
                                                    .revokedMessageFormat, getServiceName()));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    DialogHelper.getInstance().dismissProgress();
                                    ApiErrors.showErrorUnlessOffline(e, binding.getRoot(), null);
                                }

                                @Override
                                public void onComplete() {
                                    //no implementation
                                }
                            });
            disposables.add(disposable);
        }
    }

    /**
     * Applies the same mandatory-parameter check as connectService, then sends the service and
     * connection to the server and binds the returned connection.
     */
    private void updateConnection() {
        String key = findMissingMandatoryKey(service.getParameters());
        if (!TextUtils.isEmpty(key)) {
            ApiErrors.showErrorMessage(binding.getRoot(), getString(StringIds.missingParameterFormat,
                    key));
            return;
        }
        if (connection != null) {
            DialogHelper.getInstance().showProgressIfNotShowing(getActivity());
            Disposable disposable =
                    ApiService.getInstance().update(service, connection)
                            .subscribeOn(NetworkClients.ioScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new ResultObserver<ConnectionDatum>() {
                                @Override
                                public void onNext(ConnectionDatum connectionDatum) {
                                    DialogHelper.getInstance().dismissProgress();
                                    setConnection(connectionDatum);
                                    bindConnection(connection);
                                }

                                private void retry(View view) {
                                    updateConnection();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    DialogHelper.getInstance().dismissProgress();
                                    ApiErrors.showErrorUnlessOffline(e, binding.getRoot(),
                                            this::retry);

                                }

                                @Override
                                public void onComplete() {
                                    //no implementation
                                }
                            });
            disposables.add(disposable);
        }
    }

    /**
     * Every change of the connection field goes through here, so the five action buttons become
     * invisible, keeping their layout space, whenever there is no connection; bindConnection then
     * shows or hides each one individually.
     */
    private void setConnection(@Nullable ConnectionDatum connection) {
        this.connection = connection;
        ViewUtils.setVisibilityAll(connection == null ? View.INVISIBLE : View.VISIBLE,
                binding.tertiaryButton, binding.primaryButton, binding.confirmButton, binding
                        .cancelButton, binding.secondaryButton);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.layoutServiceConnection;
    }

    /**
     * Latest connection for the service; null until one is loaded or when the user has none.
     */
    @Nullable
    private ConnectionDatum connection;

    /**
     * Lowers the connected-services argument from 1 to 0, so a later connect click no longer asks
     * for confirmation, and posts a BannerUiModel so banner subscribers refresh. Counts other than
     * 1 are left unchanged.
     */
    void notifyConnectionsChanged() {
        boolean connected = getArguments()!= null && getArguments().getInt(BUNDLE_KEY_SERVICES_CONNECTED) == 1;
        if (connected) {
            getArguments().putInt(BUNDLE_KEY_SERVICES_CONNECTED, 0);
        }
        EventBus.getDefault().post(new BannerUiModel());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is never read on those paths.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_MOVES_AUTHORIZE) {
            String valueId = data.getStringExtra("bundle_key_current");
            BaseBundle extra = data.getBundleExtra("bundle_key_extra");
            if (extra != null) {
                updateParameterOption(extra.getString("bundle_key_parameter_id"), valueId);
            }
        } else if (requestCode == REQUEST_SERVICE_AUTHORIZE) {
            // A redirect that does not start with the service URL shows a generic error, but
            // connections are reloaded either way so the screen reflects the server's status.
            String redirect = data.getStringExtra("bundle_key_redirect_uri");
            String target = OwnershipUtils.buildServiceUrl(getActivity(), service.getKey());
            if (!redirect.startsWith(target)) {
                ApiErrors.showDefaultError(binding.getRoot());
            }
            loadUserConnections();
        }
    }

    /**
     * Connect button: a missing, created, revoked or invalid connection starts a new connection,
     * with a confirmation dialog first when the argument count is above zero; an initiated one is
     * authorized; a connected one does nothing. Disconnect only acts on connected or initiated
     * connections, and only after confirmation.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.connectButton) {
            if (connection == null || ConnectionStatus.fromString(connection.getStatus()) ==
                    ConnectionStatus.CREATED || ConnectionStatus
                    .fromString(connection.getStatus()) == ConnectionStatus.REVOKED || !connection
                    .getValid()) {
                if (getArguments() != null && getArguments()
                        .getInt(BUNDLE_KEY_SERVICES_CONNECTED) > 0) {
                    DialogHelper.getInstance().showMessageDialog(getActivity(),
                            getString(StringIds.reconnectMessage), this::onConnectRetryConfirmed,
                            StringIds.reconnect, StringIds.cancel);
                } else {
                    connectService();
                }
            } else if (ConnectionStatus.fromString(connection.getStatus()) ==
                    ConnectionStatus.INITIATED) {
                authorizeConnection();
            }
        } else if (id == ViewIds.disconnectButton) {
            if (connection != null && (ConnectionStatus.fromString(connection.getStatus()) ==
                    ConnectionStatus.CONNECTED || ConnectionStatus
                    .fromString(connection.getStatus()) == ConnectionStatus.INITIATED)) {
                String name = getServiceName();
                DialogHelper.getInstance().showErrorDialog(getActivity(),
                        SafeValues.getStringOrEmpty(getContext(), StringIds.disconnectMessageFormat, name),
                        this::onDisconnectConfirmed);
            }
        } else if (id == ViewIds.revokeButton) {
            revokeConnection();
        } else if (id == ViewIds.updateButton) {
            updateConnection();
        } else if (id == ViewIds.aboutButton) {
            openAboutLink();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu so this screen shows no option items.
        menu.clear();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        binding =
                DataBindingUtil
                        .inflate(inflater, getLayoutResId(), container, false);
        TrackingState eventInfo = new TrackingState();
        Bundle params = eventInfo.getParams();
        params.putString("deviceName", getServiceName());
        MainApplication.getInstance().getAnalyticsTracker().trackScreenEvent(ScreenEventType.SETTINGS_TRACKING_DEVICE_VIEW_SCREEN_CREATED, eventInfo);
        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops callbacks from touching the binding after the view is gone; a disposed
        // container rejects new subscriptions, which is why onViewCreated creates a fresh one.
        disposables.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from an external authorization browser.
        loadServiceData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getServiceName());
        // Created before any request; onResume, which starts the first load, runs after
        // onViewCreated.
        disposables = new CompositeDisposable();
        binding.tertiaryButton.setOnClickListener(this);
        binding.primaryButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.secondaryButton.setOnClickListener(this);
        // Matches setConnection's rule for the current connection field, which is still null on a
        // first creation.
        ViewUtils.setVisibilityAll(connection == null ? View.INVISIBLE : View.VISIBLE,
                binding.tertiaryButton, binding.primaryButton, binding.confirmButton, binding
                        .cancelButton, binding.secondaryButton);
    }

}
