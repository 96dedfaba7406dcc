package listeners;

import android.view.View;

import androidx.annotation.NonNull;

import browser.BrowserLauncher;

/**
 * Click on one of a profile's social link icons (ViewUtils.addIconItem): opens the link. Written
 * from its callers; the callback says which kind of link the icon stands for.
 */
public class IconClickListener implements View.OnClickListener {

    public enum IconClickCallback {
        FB,
        TWITTER,
        BLOG
    }

    private final String url;
    private final IconClickCallback callback;

    public IconClickListener(@NonNull String url, @NonNull IconClickCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        BrowserLauncher.openUrl(v.getContext(), url);
    }
}
