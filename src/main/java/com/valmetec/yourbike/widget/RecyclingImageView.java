package com.valmetec.yourbike.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valmetec.yourbike.util.video.VideoDrawable;

public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Recurses through LayerDrawable layers so nested VideoDrawables are reached as well. Other
     * drawables, and null, are left untouched.
     */
    private void setDrawableAnimated(Drawable d, boolean isAnimated) {
        if (d instanceof VideoDrawable) {
            ((VideoDrawable) d).setDisplayed(isAnimated);
        } else if (d instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) d;
            int layerCount = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < layerCount; i++) {
                Drawable child = layerDrawable.getDrawable(i);
                setDrawableAnimated(child, isAnimated);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        this.setImageDrawable(null);

        // Clearing the image first marks the old drawable as no longer displayed before the view
        // leaves the window.
        super.onDetachedFromWindow();
    }

    /**
     * The new drawable is marked displayed before the old one is unmarked.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = this.getDrawable();

        // Call super to set new Drawable
        super.setImageDrawable(drawable);

        // Mark the new Drawable as displayed
        setDrawableAnimated(drawable, true);

        // Mark the old Drawable as no longer displayed
        setDrawableAnimated(previousDrawable, false);
    }
}
