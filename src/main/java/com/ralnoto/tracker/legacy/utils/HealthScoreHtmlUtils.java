package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Styling of the html pages shown in message web views: a stylesheet built from the app's text
 * size and colours, and its injection into a page's head.
 */
public class HealthScoreHtmlUtils {

    private HealthScoreHtmlUtils() {
    }

    /**
     * The stylesheet for a page: the body text at the given size (css pixels are dp in a web view)
     * on the given background, the area around the body in pageColor, and the text direction of
     * the context's layout.
     */
    @NonNull
    public static String renderCss(@NonNull Context context, int textSize, int backgroundColor, int pageColor) {
        boolean rtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return String.format(Locale.US,
                "html{background-color:%s;}body{background-color:%s;font-size:%dpx;direction:%s;margin:0;}img{max-width:100%%;height:auto;}",
                toCssColor(pageColor), toCssColor(backgroundColor), textSize, rtl ? "rtl" : "ltr");
    }

    /**
     * The page with the stylesheet as the last element of its head; a page without a head gets
     * one right after its opening html tag.
     */
    @NonNull
    public static String injectIntoHead(@NonNull String html, String css) {
        String style = "<style type=\"text/css\">" + (css == null ? "" : css) + "</style>";
        String lower = html.toLowerCase(Locale.US);
        int headEnd = lower.indexOf("</head>");
        if (headEnd >= 0) {
            return html.substring(0, headEnd) + style + html.substring(headEnd);
        }
        int htmlStart = lower.indexOf("<html>");
        if (htmlStart >= 0) {
            int afterTag = htmlStart + "<html>".length();
            return html.substring(0, afterTag) + "<head>" + style + "</head>" + html.substring(afterTag);
        }
        return "<head>" + style + "</head>" + html;
    }

    private static String toCssColor(int color) {
        return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)",
                (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff, ((color >>> 24) & 0xff) / 255f);
    }
}
