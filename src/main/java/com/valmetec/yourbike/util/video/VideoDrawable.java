/*
 * setDisplayed is the only way in. Callers pair every true with a false, and the bitmap is
 * recycled as soon as the count falls back to zero.
 */
package com.valmetec.yourbike.util.video;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A video thumbnail that counts the image views showing it and recycles its bitmap once none
 * does any more.
 */
public class VideoDrawable extends BitmapDrawable {

    private int displayCount = 0;
    /**
     * Stops a drawable that was never shown from being recycled just because its count starts at
     * zero.
     */
    private boolean hasBeenDisplayed;

    public VideoDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public synchronized void setDisplayed(boolean isDisplayed) {
        if (isDisplayed) {
            displayCount++;
            hasBeenDisplayed = true;
        } else {
            displayCount--;
        }
        Bitmap bitmap = getBitmap();
        // Example: shown in two views (count 2), released by both (count 0), then recycled; a
        // later true raises the count again, but the bitmap stays recycled.
        if (displayCount <= 0 && hasBeenDisplayed && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
