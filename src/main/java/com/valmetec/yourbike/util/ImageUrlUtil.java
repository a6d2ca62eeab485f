package com.valmetec.yourbike.util;

/**
 * Turns an image path from the server into a loadable address: a full http:// address is kept,
 * a relative path is put under the server's address.
 */
public final class ImageUrlUtil {

    private static final String BASE_URL = "http://203.0.113.10:6533/";

    private ImageUrlUtil() {
    }

    public static String getImageUrl(String path) {
        if (path == null) {
            return null;
        }
        return path.startsWith("http://") ? path : BASE_URL + path;
    }
}
