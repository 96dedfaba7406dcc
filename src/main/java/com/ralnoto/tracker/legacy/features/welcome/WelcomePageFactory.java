/*
 * Creates a new welcome slide view for a pager position.
 */
package com.ralnoto.tracker.legacy.features.welcome;

import android.content.Context;

import androidx.annotation.NonNull;

public final class WelcomePageFactory {

    @NonNull
    public static WelcomePageBase createPage(@NonNull Context context, int position) {
        // Positions run 0 to 6, and their order differs from the page class names; position 4, for
        // example, yields WelcomeFirstPage. Any other value throws IllegalArgumentException.
        switch (position) {
            case 0:
                return new WelcomeSecondPage(context);
            case 1:
                return new WelcomeScalingSlide(context);
            case 2:
                return new WelcomeBadgeSlide(context);
            case 3:
                return new WelcomeThirdPage(context);
            case 4:
                return new WelcomeFirstPage(context);
            case 5:
                return new WelcomeFadeSlide(context);
            case 6:
                return new WelcomeTranslateSlide(context);
            default:
                throw new IllegalArgumentException("Wrong position");
        }
    }
}
