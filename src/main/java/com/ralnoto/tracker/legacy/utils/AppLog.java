/*
 * Provides static logging entry points by level, tag and exception kind, but every body is empty,
 * so callers such as MeasureFormat and PointsLoader that log in catch blocks effectively drop the
 * exception and go on with their fallback value.
 */
package com.ralnoto.tracker.legacy.utils;

import java.io.IOException;

/**
 * Central class with convenience functions for logging; all calls are no-ops.
 */
public final class AppLog
{
    /**
     * The private constructor blocks instances; the class is used only through its static methods.
     */
    private AppLog()
    {
    }

    public static void logTagged(String tag, String msg)
    {
    }

    public static void logDebug(String msg)
    {
    }

    public static void logVerbose(String msg)
    {
    }

    public static void logTrace(String msg)
    {
    }

    public static void logInfo(String msg)
    {
    }

    public static void logWarning(String logtag, String msg)
    {
    }

    public static void logError(String logtag, String msg)
    {
    }

    public static void logException(final Throwable e)
    {
    }

    public static void logExceptionWithMessage(final String msg, final Throwable e)
    {
    }

    public static void logIoError(final String methodName, final IOException exc)
    {
    }

}
