/*
 * Drives linking of the health service through the injected health client. Taps in onClick start
 * the connect, disconnect or authorize flow, showing a progress dialog first. The client answers
 * through the Unit-returning callbacks, which dismiss the dialog, toggle the two connected-state
 * buttons, or start a returned intent for a result. onActivityResult routes results by request
 * code back into the client. The result of the health app screen triggers an access request.
 */
package app.ixrotia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.databinding.ButtonFormBinding;
import app.di4.ComponentEntryPoint;
import app.health.HealthClient;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import kotlin.Unit;

import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import com.ralnoto.tracker.legacy.model.beans.ServiceDatum;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.SnackbarHelper;

/**
 * Screen for linking and unlinking the health service. Every callback handed to the client returns
 * Unit.INSTANCE and does nothing else with the result.
 */
public class HuaweiConnectFragment extends BaseFragment implements View.OnClickListener {
    private ButtonFormBinding binding;
    /**
     * The three codes are final with constant values, which lets onActivityResult use them as case
     * labels; each one tags the flow a result belongs to.
     */
    private final int requestConnect = 1002;
    private final int requestTracking = 1003;
    private final int requestSettings = 1004;
    /**
     * Set by injection in onCreateView or through ConnectFragmentInjector; onViewCreated and every
     * button action read it.
     */
    HealthClient connectionManager;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_service_connect;
    }

    public static HuaweiConnectFragment newInstance() {
        return new HuaweiConnectFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestConnect:
                // With no data, nothing is passed to the client and none of the three callbacks
                // runs.
                if (data != null) {
                    connectionManager.handleSignInResult(data, this::showConnectedState,
                            this::onConnectionAborted,
                            this::onHealthAppMissing);
                }
                break;
            case requestTracking:
                // Reached when the health app screen opened by openHealthAppAchievement returns;
                // result code and data are not checked, so access is requested every time.
                connectionManager.requestAccess(this::showConnectedAfterTracking,
                        this::onTrackingAborted);
                break;
            case requestSettings:
                // The screen started from launchSettingsIntent returns here, and only the progress
                // dialog is closed.
                DialogHelper.getInstance().dismissProgress();
                break;
        }
    }

    private Unit showConnectedState() {
        // The dialog is dismissed only while attached with a bound root, but the buttons are shown
        // either way.
        if (getActivity() != null && binding.getRoot() != null) {
            DialogHelper.getInstance().dismissProgress();
        }
        binding.primaryButton.setVisibility(View.VISIBLE);
        binding.confirmButton.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }

    private Unit onConnectionAborted() {
        if (getActivity() != null && binding.getRoot() != null) {
            DialogHelper.getInstance().dismissProgress();
        }
        return Unit.INSTANCE;
    }

    private Unit onHealthAppMissing() {
        openHealthAppAchievement();
        return Unit.INSTANCE;
    }

    /**
     * Same effect as showConnectedState, used for the access request that follows the health app
     * screen.
     */
    private Unit showConnectedAfterTracking() {
        if (getActivity() != null && binding.getRoot() != null) {
            DialogHelper.getInstance().dismissProgress();
        }
        binding.primaryButton.setVisibility(View.VISIBLE);
        binding.confirmButton.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }

    private Unit onTrackingAborted() {
        if (getActivity() != null && binding.getRoot() != null) {
            DialogHelper.getInstance().dismissProgress();
        }
        return Unit.INSTANCE;
    }

    /**
     * Starts the screen only when an installed app resolves the intent; otherwise nothing happens
     * and no requestTracking result arrives.
     */
    private void openHealthAppAchievement() {
        Uri uri = Uri.parse("huaweischeme://healthapp/achievement?module=kit");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (getContext() != null && getContext().getPackageManager() != null
                && intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(intent, requestTracking);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.connect_button) {
            Activity activity = getActivity();
            if (activity != null) {
                DialogHelper.getInstance().showProgressIfNotShowing(activity);
                // An already connected client goes to the permission request, whose intent is
                // started under requestSettings; otherwise the connect flow runs with five
                // callbacks.
                if (connectionManager.isConnected()) {
                    connectionManager.requestPermissions(this::launchSettingsIntent, this::onSettingsAborted);
                } else {
                    // The error callback captures the activity checked above so its dialog can use
                    // it.
                    connectionManager.connect(activity, () -> showConnectError(activity),
                            this::onConnectCancelled,
                            this::launchConnectIntent, this::onHealthAppMissingRetry);
                }
            }
        } else if (id == ViewIds.disconnect_button) {
            // Disconnecting hides the two buttons that onViewCreated shows only while connected.
            connectionManager.disconnect();
            binding.primaryButton.setVisibility(View.GONE);
            binding.confirmButton.setVisibility(View.GONE);

        } else if (id == ViewIds.authorize_button) {
            DialogHelper.getInstance().showProgressIfNotShowing(getContext());
            // The client picks among four callbacks: a snackbar message, error reporting, an
            // intent started under requestConnect, or the health app screen.
            connectionManager.requestAuthorization(this::showMessage, this::reportError,
                    this::launchConnectRetryIntent, this::onHealthAppMissingCancel);
        }
    }

    private Unit onSettingsAborted() {
        if (getActivity() != null && binding.getRoot() != null) {
            DialogHelper.getInstance().dismissProgress();
        }
        return Unit.INSTANCE;
    }

    private Unit showConnectError(Activity activity) {
        if (getActivity() != null && binding.getRoot() != null) {
            DialogHelper.getInstance().dismissProgress();
            // The dialog uses the activity captured in onClick, and the buttons are still made
            // visible afterwards.
            DialogHelper.getInstance().showCustomDialog(activity, DrawableIds.health_service_icon,
                    activity.getString(StringIds.health_service_name));
        }
        binding.primaryButton.setVisibility(View.VISIBLE);
        binding.confirmButton.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }

    private Unit onConnectCancelled() {
        if (getActivity() != null && binding.getRoot() != null) {
            DialogHelper.getInstance().dismissProgress();
        }
        return Unit.INSTANCE;
    }

    private Unit launchSettingsIntent(Intent data) {
        // The result comes back in onActivityResult under requestSettings.
        startActivityForResult(data, requestSettings);
        return Unit.INSTANCE;
    }

    private Unit launchConnectIntent(Intent intent) {
        startActivityForResult(intent, requestConnect);
        return Unit.INSTANCE;
    }

    private Unit onHealthAppMissingRetry() {
        openHealthAppAchievement();
        return Unit.INSTANCE;
    }

    private Unit showMessage() {
        DialogHelper.getInstance().dismissProgress();
        // Anchored to the binding's root, so it needs the view to be bound.
        SnackbarHelper.showMessageRes(binding.getRoot(), StringIds.health_authorization_message);
        return Unit.INSTANCE;
    }

    private Unit reportError(Exception e) {
        DialogHelper.getInstance().dismissProgress();
        // Dismisses the dialog first, then hands the exception to the client.
        connectionManager.onError(e);
        return Unit.INSTANCE;
    }

    /**
     * Shares requestConnect with launchConnectIntent, so this result also goes through
     * handleSignInResult.
     */
    private Unit launchConnectRetryIntent(Intent intent) {
        startActivityForResult(intent, requestConnect);
        return Unit.INSTANCE;
    }

    private Unit onHealthAppMissingCancel() {
        openHealthAppAchievement();
        return Unit.INSTANCE;
    }

    /**
     * Builds a fresh datum on each call; onViewCreated calls it twice, once for the name and once
     * for the description.
     */
    private ServiceDatum createServiceDatum() {
        ServiceDatum datum = new ServiceDatum();
        datum.setDescription(getString(StringIds.health_service_description));
        datum.setName(getString(StringIds.health_service_name));
        return datum;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the callbacks read its buttons and root after the view is
        // created.
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false);

        if (getContext() != null) {
            Context context = getContext().getApplicationContext();

            // Injection must happen here, before onViewCreated reads
            // connectionManager.isConnected.
            if (context instanceof ComponentEntryPoint) {
                ((ComponentEntryPoint) context).getComponentBuilder().injectConnectFragment(this);
            }
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String name = getString(StringIds.health_service_name);
        setToolbarTitle(name);

        binding.tertiaryButton.setOnClickListener(this);
        binding.primaryButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);

        binding.noteText.setText(createServiceDatum().getName());
        binding.hintText.setText(createServiceDatum().getDescription());

        // Joins the connect text and the service name with a single space.
        binding.tertiaryButton.setText(getString(StringIds.connect_with) + " " + name);

        // The two connected-state buttons start visible only when the client is already connected;
        // the callbacks and disconnect change them afterwards.
        binding.primaryButton.setVisibility(connectionManager.isConnected() ? View.VISIBLE : View.GONE);
        binding.confirmButton.setVisibility(connectionManager.isConnected() ? View.VISIBLE : View.GONE);
        // The cancel button and the button row are hidden on this screen, and no code here shows
        // them again.
        binding.cancelButton.setVisibility(View.GONE);
        binding.buttonLayout.setVisibility(View.GONE);
    }
}
