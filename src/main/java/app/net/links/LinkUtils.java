/*
 * Looks up a link by rel, the first match winning, and returns either its href or just its final
 * path segment. Both methods compare rel case-sensitively. They throw IllegalArgumentException for
 * a null rel and return null for a null list or no match.
 */
package app.net.links;

import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.Link;

import java.util.List;

public class LinkUtils {

    /**
     * Finds link href by rel value
     *
     * @param links     all links
     * @param rel       rel name
     * @return  href or null
     */
    @Nullable
    public static String findHref(List<Link> links, String rel) {
        if (rel != null) {
            if (links != null) {
                for (Link link : links) {
                    if (rel.equals(link.getRel())) {
                        return link.getHref();
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("rel can't be null");
        }
        return null;
    }

    @Nullable
    public static String findLastSegment(List<Link> links, String rel) {
        if (rel != null) {
            if (links != null) {
                for (Link link : links) {
                    if (rel.equals(link.getRel())) {
                        String href = link.getHref();
                        // Takes the text after the last '/', so "x/items/42" gives "42" and
                        // "items/5?x=1" gives "5?x=1". An href without a slash is returned whole,
                        // because lastIndexOf gives -1.
                        return href.substring(href.lastIndexOf('/') + 1);
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("rel can't be null");
        }
        return null;
    }
}
