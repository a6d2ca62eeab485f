/*
 * Text view that draws in a bold font loaded from an asset. Every constructor applies it, and a
 * static field shares the one created typeface across all instances.
 */
package com.valmetec.yourbike.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

// 将TextView的字体加粗
public class BoldTextView extends TextView {
    public static volatile Typeface typeface = null;

    public BoldTextView(Context context) {
        super(context);
        applyBoldFont(context);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBoldFont(context);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBoldFont(context);
    }

    public void applyBoldFont(Context context) {
        // Double-checked locking on the volatile field means that concurrent first uses create the
        // typeface only once.
        if (typeface == null) {
            synchronized (Typeface.class) {
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/msyhbd.ttc");
                }
            }
        }
        setTypeface(typeface);
    }
}
