package com.valmetec.lib.widget.photobrowser;

/**
 * One picture for the PhotoBrowser, by its full URL.
 */
public class Photo {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
