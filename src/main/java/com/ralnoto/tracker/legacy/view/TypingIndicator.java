/*
 * Three dots that pulse one after another until a timeout, a click (when enabled) or cancel ends
 * them. start posts a timeout on a main-thread Handler and schedules each dot's start on a shared
 * background scheduler, which posts the animation back to the view's thread. stop undoes all of
 * this and reports through TypingListener, while cancel drops the listener first so nothing is
 * reported. If the view is detached while started, it restarts on reattach with the time left.
 */
package com.ralnoto.tracker.legacy.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.utils.AppLog;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class TypingIndicator extends RelativeLayout
{
    /**
     * One thread for all indicators. It only delays dot starts, since the animation itself is
     * posted back to the view.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Static and written by every constructor; with three dots it is 4 * 100 * 3 = 1200 ms per
     * fade.
     */
    private static int stepDuration;
    /**
     * Holds this indicator's last start() value, which onAttachedToWindow uses to work out the
     * remaining time.
     */
    private volatile int timeoutMillis;

    /**
     * Set by start. stop logs the time elapsed since then, and onAttachedToWindow computes the
     * remaining time from it.
     */
    private volatile long startTime = 0;

    private View firstDot;

    private View secondDot;

    private View thirdDot;

    private TypingListener listener;

    private ArrayList<View> dots = new ArrayList<>();
    /**
     * Futures stay in this list after they run and are only cleared by cancelScheduled, so a
     * non-empty list means the indicator was started and not yet stopped.
     */
    private ArrayList<ScheduledFuture<?>> pendingFutures = new ArrayList<>();

    /**
     * Set on detach while started. onAttachedToWindow restarts only when this is true and a
     * listener is present.
     */
    private boolean resumePending = false;

    private final OnClickListener clickListener = v -> onIndicatorClick(v);
    private Handler handler = new Handler();
    private Runnable timeoutRunnable = () -> onTimeout();

    public TypingIndicator(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.typingIndicator, this, true);

        firstDot = findViewById(ViewIds.firstDot);
        secondDot = findViewById(ViewIds.secondDot);
        thirdDot = findViewById(ViewIds.thirdDot);

        dots.add(firstDot);
        dots.add(secondDot);
        dots.add(thirdDot);

        // fade duration scales with the number of dots
        stepDuration = 4 * 100 * dots.size();
    }

    private void cancelScheduled()
    {
        for (ScheduledFuture<?> future : pendingFutures)
        {
            // Passing true lets the scheduler interrupt a dot start that is still running.
            future.cancel(true);
        }

        pendingFutures.clear();
    }

    private Runnable createDotStarter(@NonNull View dot)
    {
        return () -> postDotAnimation(dot);
    }

    private void resetDots()
    {
        for (View dot : dots)
        {
            dot.clearAnimation();
            dot.setAlpha(1f);
        }
    }

    private void animateDot(final View dot)
    {
        setupAndRunAnimation(dot);
    }

    private void postDotAnimation(final View dot)
    {
        // Hops from the scheduler thread to the view's thread, where the animation is started.
        TypingIndicator.this.post(() -> animateDot(dot));
    }

    private void onIndicatorClick(View view)
    {
        stop();
    }

    private void onTimeout()
    {
        stop();
    }

    private void showDots()
    {
        for (View dot : dots)
        {
            dot.setAlpha(1f);
            dot.setVisibility(VISIBLE);
        }
    }

    private void stop()
    {
        AppLog.logVerbose("(typing indicator life was) " + String.valueOf(System.currentTimeMillis() - startTime));

        resetDots();
        cancelScheduled();
        handler.removeCallbacks(timeoutRunnable);
        resumePending = false;

        if (listener != null)
        {
            listener.onFinished();
        }
    }

    private void setupAndRunAnimation(View dot)
    {
        Animation anim = new AlphaAnimation(1f, 0.5f);
        anim.setDuration(stepDuration);
        // A repeat count of -1 repeats forever and REVERSE fades back up, so each dot pulses
        // between full and half opacity until clearAnimation.
        anim.setRepeatCount(-1);
        anim.setRepeatMode(Animation.REVERSE);

        dot.startAnimation(anim);
    }

    public void cancel()
    {
        listener = null;

        stop();
    }

    public void start(int maxDuration, @NonNull TypingListener listener, boolean enableClickListener)
    {
        timeoutMillis = maxDuration;

        handler.removeCallbacks(timeoutRunnable);

        if (maxDuration <= 0)
        {
            // A zero or negative duration finishes at once, without showing the dots or storing
            // the listener.
            listener.onFinished();
            return;
        }

        startTime = System.currentTimeMillis();

        handler.postDelayed(timeoutRunnable, timeoutMillis);

        resumePending = false;
        this.listener = listener;

        resetDots();
        showDots();

        cancelScheduled();

        for (View dot : dots)
        {
            // Delays of 0, 400 and 800 ms stagger the three dots.
            pendingFutures.add(scheduler.schedule(createDotStarter(dot), 400 * dots.indexOf(dot), TimeUnit.MILLISECONDS));
        }

        // When this is false, a click listener set by an earlier start stays attached.
        if (enableClickListener)
        {
            setOnClickListener(clickListener);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (resumePending && listener != null)
        {
            // Remaining time is floored at 400 ms. Started with 5000 ms and reattached after 3000
            // ms gives 2000 ms; after 4800 ms it gives 400, not 200.
            int remainingTime = (int) Math.max(startTime + timeoutMillis - System.currentTimeMillis(), 4 * 100);
            start(remainingTime, listener, false);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        if (!pendingFutures.isEmpty())
        {
            resumePending = true;
        }

        super.onDetachedFromWindow();
    }

    public interface TypingListener
    {
        void onFinished();
    }
}
