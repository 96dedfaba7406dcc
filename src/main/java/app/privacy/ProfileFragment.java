/*
 * Hosts a four-tab profile pager and fills a shared user header from network data. On first create
 * or start, initTabs builds the tab pages and titles once, guarded by headerData being null, and
 * starts loadProfile. The profile response yields a location and starts two media requests, avatar
 * and header image. Their image links update headerData, are pushed through the first tab's host
 * screen and are saved to settings. Every request is kept in one CompositeDisposable that
 * onDestroy clears and disposes, and activity and permission results are forwarded to the current
 * tab's host screen.
 */
package app.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.di4.ComponentEntryPoint;
import app.net.links.NetworkClients;

import com.ralnoto.tracker.legacy.fragments.BaseViewPagerFragment;
import com.ralnoto.tracker.legacy.holders.UserHeaderData;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Location;
import com.ralnoto.tracker.legacy.model.beans.MediumListResult;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.LocationHelper;

import observers.ResultObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import schedulers.AndroidSchedulers;

import app.resources.LayoutIds;
import app.resources.MainApplication;
import app.resources.StringIds;

public class ProfileFragment extends BaseViewPagerFragment {

    /**
     * Holds the profile request and both media requests so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Last profile request; the retry listener uses it both as the sign that a load was started
     * and as the entry to drop before reloading.
     */
    private Disposable profileRequest;

    private UserHeaderData headerData;

    /**
     * Sized in a field initializer from getPageCount, so four slots, indices 0 to 3. initTabs
     * fills it and the adapter reads it, and a slot holds null until initTabs has run.
     */
    private TabFragment[] pages = new TabFragment[getPageCount()];

    /**
     * Set by the injection in onAttach, which runs before onCreate, so initTabs can place it in
     * slot 3.
     */
    @Inject
    TabFragment tabFragment;

    /**
     * Attached to avatar and header image errors. It drops the old profile request from
     * disposables and starts a full reload, which requests both media again; it does nothing if no
     * load was ever started.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (profileRequest != null) {
                disposables.remove(profileRequest);
                loadProfile();
            }
        }
    };

    /**
     * Serves the pages and titles arrays by position; the count matches the array size because
     * both come from getPageCount.
     */
    private class ProfilePagerAdapter extends FragmentStatePagerAdapter {

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Lets the base adapter remove the page fragment.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Called from both onCreate and onStart; the null check on headerData lets the body run once
     * per fragment instance, so pages are not rebuilt and the profile is not reloaded on every
     * start.
     */
    private void initTabs() {
        if (headerData == null) {
            headerData = new UserHeaderData();

            pages[0] = new ProfileEditFragment();
            titles[0] = getString(StringIds.tab_edit_profile);
            pages[1] = new UserProfileFragment();
            titles[1] = getString(StringIds.tab_user_profile);
            pages[2] = new SettingsFragment();
            titles[2] = getString(StringIds.tab_settings);

            // The injected tab goes last, at index 3.
            pages[3] = tabFragment;
            titles[3] = getString(StringIds.tab_extra);

            loadProfile();
        }
    }

    /**
     * Each header change is pushed through the host screen of the edit tab at index 0, whatever
     * tab is showing.
     */
    private void updateAvatar(String avatarHref) {
        headerData.setAvatarHref(avatarHref);
        pages[0].getHostScreen().setUserHeader(headerData);
    }

    private void updateHeaderImage(String imageHref) {
        headerData.setHeaderHref(imageHref);
        pages[0].getHostScreen().setUserHeader(headerData);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.fragment_profile;
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new ProfilePagerAdapter(getChildFragmentManager());
    }

    /**
     * Fetches the profile on the IO scheduler and handles results on the main thread. Each
     * successful response starts both media loads, so a retry refetches everything.
     */
    public void loadProfile() {
        Observable<UserProfileResult> req = ApiService.getInstance().getUserProfile();
        Map<String, String> args = new HashMap<>();
        args.put("limit", "1");
        args.put("before", DateUtils2.getTomorrowDate());
        profileRequest = req.subscribeOn(NetworkClients.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResultObserver<UserProfileResult>() {

                    @Override
                    public void onNext(UserProfileResult userProfileResult) {
                        // The location derived from the profile is applied before the media
                        // requests start.
                        Location l = LocationHelper.fromUserProfileResult(userProfileResult);
                        updateLocation(l);
                        // The avatar and header image requests are also added to disposables.
                        Observable<MediumListResult> avatarReq = ApiService.getInstance().getMedia(userProfileResult, "profile");
                        disposables.add(avatarReq.subscribeOn(NetworkClients.ioScheduler())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        mediumListResult -> saveAvatar(mediumListResult),
                                        throwable -> handleAvatarError(throwable)));
                        Observable<MediumListResult> headerImagesReq = ApiService.getInstance().getMedia(userProfileResult, "header");
                        disposables.add(headerImagesReq.subscribeOn(NetworkClients.ioScheduler())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        mediumListResult -> saveHeaderImage(mediumListResult),
                                        throwable -> handleHeaderError(throwable)));
                    }

                    // Only a non-null IMAGE format updates the header and the stored avatar;
                    // otherwise both keep their previous values.
                    private void saveAvatar(MediumListResult mediumListResult) throws Exception {
                        Format format = Format.getFormatByTypeSafely(mediumListResult.getData(), Format.Type.IMAGE);
                        if (format != null) {
                            updateAvatar(format.getHref());
                            MainApplication.getInstance().getSettings().setUserAvatar(format.getHref());
                        }
                    }

                    private void handleAvatarError(Throwable throwable) throws Exception {
                        ApiErrors.showErrorUnlessOffline(throwable, viewPager, retryClickListener);
                    }

                    private void saveHeaderImage(MediumListResult mediumListResult) throws Exception {
                        Format format = Format.getFormatByTypeSafely(mediumListResult.getData(), Format.Type.IMAGE);
                        if (format != null) {
                            updateHeaderImage(format.getHref());
                            MainApplication.getInstance().getSettings().setUserHeaderImage(format.getHref());
                        }
                    }

                    private void handleHeaderError(Throwable throwable) throws Exception {
                        ApiErrors.showErrorUnlessOffline(throwable, viewPager, retryClickListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the stored profile location, if there is one, still fills the
                        // header. The error is shown with no retry action, unlike the media
                        // errors.
                        Location l = LocationHelper.getProfileLocation();
                        if (l != null) {
                            updateLocation(l);
                        }
                        ApiErrors.showErrorUnlessOffline(e, viewPager, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Added once subscribeWith returns, so onDestroy cancels it; after onDestroy, RxJava
        // disposes anything added to the disposed composite at once.
        disposables.add(profileRequest);
    }

    /**
     * Picks the page at the pager's current index and forwards to its host screen. For example,
     * with the settings tab at index 2 showing, getHostScreen returns null and the result is
     * dropped.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment currentFragment = pages[viewPager.getCurrentItem()].getHostScreen();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A null location leaves the header unchanged; headerData already exists here because initTabs
     * creates it before calling loadProfile.
     */
    public void updateLocation(@Nullable Location location) {
        if (location != null) {
            headerData.setLocation(location);
            pages[0].getHostScreen().setUserHeader(headerData);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        ((ComponentEntryPoint) context.getApplicationContext()).getComponentBuilder().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
    }

    @Override
    public void onDestroy() {
        // clear cancels pending requests, and dispose also makes any request added later be
        // disposed immediately.
        disposables.clear();
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Same routing as forwardActivityResult: the current page's host screen gets the result, and a
     * tab without one drops it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Fragment currentFragment = pages[viewPager.getCurrentItem()].getHostScreen();
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the saved avatar and header links into headerData without pushing it to the host
        // screen; the next setUserHeader call carries them.
        if (headerData != null) {
            headerData.setAvatarHref(MainApplication.getInstance().getSettings().getUserAvatar());
            headerData.setHeaderHref(MainApplication.getInstance().getSettings().getUserHeaderImage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initTabs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A limit of 4 keeps all four pages attached rather than recreated as the user swipes.
        getViewPager().setOffscreenPageLimit(getPageCount());
    }

    /**
     * Fixed at 4 to match the four slots initTabs fills. It also sizes pages in a field
     * initializer, before the constructor body runs, so it must not depend on instance state.
     */
    @Override
    protected int getPageCount() {
        return 4;
    }
}
