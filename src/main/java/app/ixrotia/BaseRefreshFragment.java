/*
 * Base for list fragments whose data is loaded by an RxJava CompositeDisposable that each subclass
 * builds in createSubscription. refresh disposes the previous disposable and asks for a new one,
 * passing the ApiService singleton. It runs once the view exists, when the refresh menu item is
 * chosen, and when a RefreshEvent arrives over EventBus. The fragment is a sticky EventBus
 * subscriber from onResume to onStop, and the last disposable is disposed in onDestroy.
 */
package app.ixrotia;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.fragments.AdapterListFragment;
import com.ralnoto.tracker.legacy.model.beans.SettingsApp;
import com.ralnoto.tracker.legacy.model.events.RefreshEvent;
import com.ralnoto.tracker.legacy.network.service.ApiService;

import app.listeners.Refreshable;

import app.resources.StringIds;
import app.resources.ViewIds;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseRefreshFragment extends AdapterListFragment implements Refreshable {

    protected CompositeDisposable subscription;

    /**
     * Request code for the given service.
     */
    protected int getRequestCode(SettingsApp service) {
        // Ids are matched against the two string resources in order; any other id falls through to
        // the third code, so an id equal to neither resource yields 43980.
        if (getString(StringIds.primaryServiceId).equals(service.getId())) {
            return 43977;
        } else if (getString(StringIds.secondaryServiceId).equals(service.getId())) {
            return 43981;
        } else {
            return 43980;
        }
    }
    protected abstract CompositeDisposable createSubscription(ApiService apiService);

    protected void setProgressVisible(boolean isVisible) {
        View root=getView();
        if(root!=null) {
            // Looked up on each call, so a layout without this view is ignored; before the view
            // exists getView is null and nothing happens.
            View progressBar = root.findViewById(app.resources.ViewIds.progress);

            if (progressBar != null) {
                progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void refresh() {
        // Disposing first stops the old load before it is replaced, so its results don't land in
        // the list after a new load starts; a subclass may return null, which this check and the
        // one in onDestroy allow.
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = createSubscription(ApiService.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so a posted or sticky
     * RefreshEvent reloads just like the menu action.
     */
    public void onEventMainThread(RefreshEvent event) {
        refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menuRefresh) {
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (menu.findItem(ViewIds.menuHiddenItem) != null) {
            menu.findItem(ViewIds.menuHiddenItem).setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering an already registered subscriber is an error in EventBus, and onResume can
        // run again without onStop in between; sticky registration also delivers the last posted
        // RefreshEvent at once, which triggers a refresh.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load happens here rather than in onCreate so setProgressVisible and subclass
        // code can reach the view.
        refresh();
    }
}
