/*
 * Shared OkHttp media type constants for JPEG images and JSON bodies.
 */
package app.net.links;

import okhttp3.MediaType;

public class MediaTypes {

    public final static MediaType IMAGE_JPEG = MediaType.parse("image/jpeg");

    public final static MediaType APPLICATION_JSON = MediaType.parse("application/json");
}
