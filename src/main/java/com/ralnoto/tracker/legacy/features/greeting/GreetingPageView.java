/*
 * Base for the greeting pager's pages: it inflates the subclass layout into itself and offers
 * no-op hooks that the adapter calls when pages are saved, left, shown or released.
 */
package com.ralnoto.tracker.legacy.features.greeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import java.util.HashSet;
import java.util.Set;

public abstract class GreetingPageView extends RelativeLayout {

    protected Set<Object> selectedItems = new HashSet<>();

    @LayoutRes
    protected abstract int getLayoutResId();

    public GreetingPageView(Context context) {
        super(context);
        // Subclass overrides run here, before subclass field initializers, so fields they set must
        // have no initializer or it will overwrite them.
        inflateContent();
    }

    protected View inflateContent() {
        return ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutResId(), this, true);
    }

    public void onRelease() {
    }

    public void saveAnswers() {
    }

    public void onPageLeft() {
    }

    public void refreshNextButton() {
    }

    public void onAfterPageChanged() {
    }
}
