package com.valmetec.yourbike.util;

/**
 * Turns an image path from the server into a loadable address: a full http:// address is kept,
 * a relative path is put under the server's address. The other names are the same function.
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

    public static String buildUrl(String path) {
        return getImageUrl(path);
    }

    public static String getFullUrl(String path) {
        return getImageUrl(path);
    }

    public static String getUrl(String path) {
        return getImageUrl(path);
    }

    public static String resolve(String path) {
        return getImageUrl(path);
    }

    public static String toFullUrl(String path) {
        return getImageUrl(path);
    }

    public static String toUrl(String path) {
        return getImageUrl(path);
    }
}
