/*
 * Shows snackbar messages by climbing the view tree from a given view to find a container, then
 * handing that container to the tracker taken from the application's component builder. The
 * string-resource and action variants both lead into the same two display paths, and nothing is
 * shown when no container is found.
 */
package com.ralnoto.tracker.legacy.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import kotlin.Unit;

import app.di4.ComponentEntryPoint;

import app.resources.StringIds;
import app.resources.MainApplication;

public final class SnackbarHelper {

    /**
     * Returns the first CoordinatorLayout or the content FrameLayout found going upward. Otherwise
     * it returns the last plain FrameLayout seen, which is the one nearest the root because
     * lastGroup is overwritten at each level. It returns null when no FrameLayout is found.
     */
    private static ViewGroup findSnackbarParent(View view) {
        View current = view;
        ViewGroup lastGroup = null;
        do {
            if (current instanceof CoordinatorLayout) {
                return (ViewGroup) current;
            } else if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                } else {
                    lastGroup = (ViewGroup) current;
                }
            }

            if (current != null) {
                ViewParent parent = current.getParent();
                current = parent instanceof View
                        ? (View) parent : null;
            }
        } while (current != null);

        return lastGroup;
    }

    /**
     * Adapts a View.OnClickListener to the Kotlin function type the tracker expects by returning
     * Unit.INSTANCE.
     */
    private static Unit invokeClick(View.OnClickListener listener, View v) {
        listener.onClick(v);
        return Unit.INSTANCE;
    }

    public static void showMessageRes(@NonNull View view, @StringRes int messageRes) {
        showMessage(view, view.getContext().getString(messageRes));
    }

    public static void showMessage(@NonNull View view, String message) {
        ViewGroup parent = findSnackbarParent(view);

        if (parent != null) {
            ((ComponentEntryPoint)MainApplication.getInstance())
                    .getComponentBuilder().getTracker().showSnackbar(null, parent, message, 0, null, null, null);
        }
    }

    public static void showAction(@NonNull View view, String message, @NonNull View.OnClickListener listener) {
        // Uses the app's default action label from StringIds.snackbarAction.
        showActionWithText(view, message, view.getContext().getString(StringIds.snackbarAction), listener);
    }

    public static void showActionWithText(@NonNull View view, String message, String action, @NonNull View.OnClickListener listener) {
        ViewGroup parent = findSnackbarParent(view);

        if (parent != null) {
            ((ComponentEntryPoint)MainApplication.getInstance())
                    .getComponentBuilder().getTracker().showSnackbar(null, parent, message, 0, null, action, (v) -> invokeClick(listener, v));
        }
    }
}
