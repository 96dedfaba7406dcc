/*
 * Helpers for hypermedia links. The static methods find a link's href by rel through LinkUtils,
 * strip the fixed service base URL to leave a relative path that is optionally URL-decoded, and
 * build query strings from maps. An instance holds one query string: either given directly, or
 * taken from after the '?' in the last path segment of a link's href. parseQuery splits that
 * string into a map.
 */
package app.net.links;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LinkParser {

    private String basePath;

    private String lastSegment;

    private String query;

    /**
     * Inserts exactly one slash, so ("a", "b") gives "a/b" and ("a/", "b") gives "a//b".
     */
    public static String join(String root, String part) {
        return root + '/' + part;
    }

    /**
     * Prefixes the base URL and a slash unless the base URL already occurs anywhere in the string,
     * so "items/5" becomes the base followed by "/items/5".
     */
    public static String withBaseUrl(String api) {
        //if api already contains future base url, return it
        if (!api.contains("https://api.service.example"))
            api = "https://api.service.example" + "/" + api;

        return api;
    }

    public static String stripBaseUrlDecoded(@Nullable String link) {
        return stripBaseUrl(link, true);
    }

    /**
     * Returns null for a null or empty link, or for one without the base URL.
     */
    public static String stripBaseUrl(@Nullable String link, boolean decode) {
        if (TextUtils.isEmpty(link) || !link.contains("https://api.service.example")) {
            AppLog.logInfo("RESTFULL link doesn't contain link to server");
            return null;
        }

        // The text after the first occurrence of the base URL is taken, and substring(1) drops the
        // character right after it. With a base followed by "/items/5" this leaves "items/5".
        String[] split = link.split("https://api.service.example");
        link = split[1];
        link = link.substring(1);

        String result = link;
        // Decoding turns "%20" and "+" into spaces. An unsupported charset is logged and yields
        // null.
        if (decode) {
            try {
                result = URLDecoder.decode(link, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                AppLog.logException(e);
                return null;
            }
        }

        return result;
    }

    @Nullable
    public static String findDecodedPath(List<Link> links, String rel) {
        return findPath(links, rel, true);
    }

    /**
     * Finds link href by rel value and strips the base url from it
     *
     * @param links     all links
     * @param rel       rel name
     * @param basePath  if true then the relative path is URL-decoded
     * @return  relative path or null
     */
    @Nullable
    public static String findPath(List<Link> links, String rel, boolean basePath) {
        // A missing or empty href gives null without logging.
        String link = LinkUtils.findHref(links, rel);
        return TextUtils.isEmpty(link) ? null : stripBaseUrl(link, basePath);
    }

    public LinkParser(String query) {
        this.query = query;
    }

    /**
     * Example: the href "x/items?page=2&size=10" gives lastSegment "items?page=2&size=10",
     * basePath "x" and query "page=2&size=10". Without a '?' the query stays null. When no link
     * matches, all three fields stay null.
     */
    public LinkParser(List<Link> links, String rel) {
        String link = LinkUtils.findHref(links, rel);
        if (link != null) {
            final String[] split = link.split("/");
            String str = split[split.length - 1];
            lastSegment = str;
            basePath = link.substring(0, link.length() - str.length() - 1);
            if (lastSegment.contains("?")) {
                int argsIndex = lastSegment.indexOf("?");
                query = lastSegment.substring(argsIndex + 1, lastSegment.length());
            }
        }
    }

    /**
     * Entries are joined as key=value with "&" in the map's iteration order, and nothing is
     * URL-encoded. {a=1} gives "a=1" and an empty map gives "".
     */
    public static String toQueryString(@NonNull Map<String, String> params) {
        final Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        StringBuilder sb = new StringBuilder();

        while (iterator.hasNext()) {
            final Map.Entry<String, String> next = iterator.next();
            sb.append(next.getKey());
            sb.append("=");
            sb.append(next.getValue());
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    /**
     * Needs a non-null query. Only values are decoded, so "a=1&b=x%2Fy" gives {a=1, b=x/y}. Pairs
     * without a value, such as "flag" or "k=", are dropped, and a repeated key keeps its last
     * value.
     */
    public Map<String, String> parseQuery() {
        Map<String, String> params = new HashMap<>();
        String[] queryArgs = getQuery().split("&");
        for (String s:queryArgs) {
            String[] kv = s.split("=");
            try {
                // For "k=a=b" the split yields three parts, and only "a" is stored.
                if (kv.length > 1) params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                AppLog.logException(e);
            }
        }
        return params;
    }


    public String getQuery() {
        return query;
    }
}
