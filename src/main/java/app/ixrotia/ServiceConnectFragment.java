/*
 * Screen for linking an external service through an injected DeviceConnection presenter, with
 * buttons to connect, disconnect and sync. The presenter is injected in onCreateView from the
 * application component and is already used in onViewCreated to decide which buttons show.
 * Connecting shows a progress dialog, goes through presenter.requestPermissions and reports back
 * through callbacks returning Kotlin Unit. If the link succeeds while the fragment is not resumed,
 * pendingConnectResume defers the success dialog to onResume.
 */
package app.ixrotia;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.ralnoto.tracker.legacy.fragments.BaseFragment;
import com.ralnoto.tracker.legacy.model.beans.ServiceDatum;
import com.ralnoto.tracker.legacy.utils.DialogHelper;
import com.ralnoto.tracker.legacy.utils.SnackbarHelper;

import app.connection.DeviceConnection;
import app.databinding.ButtonFormBinding;
import app.di4.ComponentEntryPoint;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import kotlin.Unit;

public class ServiceConnectFragment extends BaseFragment implements View.OnClickListener {

    private ButtonFormBinding binding;
    /**
     * Package-private so ServiceConnectFragmentAccessor can assign it; null until injection runs.
     */
    DeviceConnection presenter;

    /**
     * Set when a connection succeeds while not resumed, and cleared once onResume has shown the
     * dialog.
     */
    private
    boolean pendingConnectResume;

    private void connectService(final Activity activity) {

            // Shown before the request and dismissed by whichever of the two callbacks fires.
            DialogHelper.getInstance().showProgressIfNotShowing(activity);
            presenter.requestPermissions(activity, ((isConnected, primaryButton) ->
                    onConnectionStateChanged(activity, isConnected, primaryButton)
            ), (() -> onConnectionCancelled()));

    }


    private Unit onConnectionStateChanged(final Activity activity, final Boolean isConnected, final Boolean primaryButton) {

            // Progress is dismissed and the dialog considered only while the fragment still has an
            // activity and a bound view.
            if (getActivity() != null && binding.getRoot() != null) {
                DialogHelper.getInstance().dismissProgress();
                if (isConnected) {
                    // Example: success arrives while another screen covers this one; the flag is
                    // set, and onResume shows the dialog on return.
                    if (isResumed()) {
                        DialogHelper.getInstance().showCustomDialog(activity, DrawableIds.serviceIcon, activity.getString(StringIds.serviceName));
                    } else {
                        pendingConnectResume = true;
                    }
                }
            }
            // The primaryButton flag from the presenter, not isConnected, decides whether the
            // primary and confirm buttons show.
            binding.primaryButton.setVisibility(primaryButton?View.VISIBLE:View.GONE);
            binding.confirmButton.setVisibility(primaryButton?View.VISIBLE:View.GONE);
        return Unit.INSTANCE;
    }

    private Unit onConnectionCancelled() {
        if (getActivity() != null && binding.getRoot() != null) {
            DialogHelper.getInstance().dismissProgress();
        }
        return Unit.INSTANCE;
    }

    private void onConfirmConnect(final FragmentActivity activity, final DialogInterface dialogInterface, final int i) {
        connectService(activity);
    }

    private Unit onConnectSuccess() {
            DialogHelper.getInstance().dismissProgress();
        SnackbarHelper.showMessageRes(binding.getRoot(), StringIds.serviceConnected);
        return Unit.INSTANCE;
    }

    private Unit onConnectError(final Exception e) {
            DialogHelper.getInstance().dismissProgress();
            // The presenter decides how the error is reported; this fragment only closes the
            // progress dialog.
            presenter.reportError(e);
        return Unit.INSTANCE;
    }

    /**
     * onClick reads this argument, so the fragment is meant to be built here; a count above zero
     * makes connect ask for confirmation first.
     */
    public static ServiceConnectFragment newInstance(int connectedServicesCount) {
        ServiceConnectFragment fragment = new ServiceConnectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_services_connected", connectedServicesCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ServiceDatum createServiceDatum() {
        ServiceDatum serviceDatum = new ServiceDatum();
        serviceDatum.setDescription(getString(StringIds.serviceDescription));
        serviceDatum.setName(getString(StringIds.serviceName));
        return serviceDatum;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragmentServiceConnect;
    }

    @Override
    public void onClick(View view) {

            int id = view.getId();
            if (id == ViewIds.connectButton) {
                final FragmentActivity activity = getActivity();
                if (activity != null) {

                        // Example: with one service already connected a confirmation appears, and
                        // only its continue button calls connectService; with zero it connects at
                        // once.
                        if (getArguments().getInt("bundle_key_services_connected") > 0) {
                            DialogHelper.getInstance().showMessageDialog(activity, getString(StringIds.connectConfirmation), (dialogInterface, i) -> onConfirmConnect(activity, dialogInterface, i), StringIds.continueLabel, StringIds.cancelLabel);
                        } else {
                            connectService(activity);
                        }

                }

            } else if (id == ViewIds.disconnectButton) {
                // The buttons are hidden at once, without waiting for any callback.
                presenter.disconnect();
                binding.primaryButton.setVisibility(View.GONE);
                binding.confirmButton.setVisibility(View.GONE);

            } else if (id == ViewIds.syncButton) {

                DialogHelper.getInstance().showProgressIfNotShowing(getContext());
                // Sync reuses the progress dialog and ends in onConnectSuccess or onConnectError.
                presenter.connect(() -> onConnectSuccess(), (e) -> onConnectError(e));
            }


    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated through data binding, so binding holds the views that onViewCreated wires up.
        binding=DataBindingUtil.inflate(inflater, getLayoutResId(), container,false);

        //Build dependency injection
        if (getContext() != null) {
            Context applicationContext = getContext().getApplicationContext();
            // If the application is not a ComponentEntryPoint, no injection happens and presenter
            // stays null for onViewCreated.
            if (applicationContext instanceof ComponentEntryPoint) {
                ComponentEntryPoint component = (ComponentEntryPoint) applicationContext;
                component.getComponentBuilder().inject(this);
            }
        }
        return binding.getRoot();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingConnectResume) {
            final FragmentActivity activity = getActivity();
            DialogHelper.getInstance().showCustomDialog(activity, DrawableIds.serviceIcon, activity.getString(StringIds.serviceName));
            pendingConnectResume = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String serviceName = getString(StringIds.serviceName);
        setToolbarTitle(serviceName);
        // All three buttons share onClick, which tells them apart by view id.
        binding.tertiaryButton.setOnClickListener(this);
        binding.primaryButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);

        binding.noteText.setText(createServiceDatum().getName());
        binding.hintText.setText(createServiceDatum().getDescription());

        binding.tertiaryButton.setText(getString(StringIds.connectTo) + " " + serviceName);

        //Default state
        binding.primaryButton.setVisibility(presenter.isConnected()?View.VISIBLE:View.GONE);
        binding.confirmButton.setVisibility(presenter.isConnected()?View.VISIBLE:View.GONE);
        binding.cancelButton.setVisibility(View.GONE);
        binding.buttonLayout.setVisibility(View.GONE);
    }
}
