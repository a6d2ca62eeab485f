/*
 * Image view that can clip its picture to a rounded rectangle or a circle and draw a solid-colored
 * ring along its edge. On each size change, onLayout sizes the outline shapes and builds a shape
 * mask and a solid color bitmap. onDraw lets the image draw normally, then overlays the ring by
 * cutting the inner shape out of that bitmap, and finally masks away everything outside the
 * outline. Until a layout has built these objects, onDraw draws only the plain image.
 */
package com.valmetec.yourbike.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valmetec.yourbike.R;

import java.util.Arrays;

public class CircleImageView extends ImageView {
    private static final int TYPE_RECT = 0;
    private static final int TYPE_ROUND = 1;
    private static final int TYPE_CIRCLE = 2;

    private int shapeType = TYPE_RECT;
    private float cornerRadius = 0;
    private int borderColor = 0x26000000;
    private float borderWidth = 0;

    private Paint maskPaint;
    private Shape borderShape;
    private Shape innerShape;
    private Bitmap layerBitmap;
    private Bitmap shapeMask;
    private Paint borderPaint;
    private Context context;

    public CircleImageView(Context context) {
        super(context);
        initAttrs(null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
    }

    public void setBorderWidth(int borderWidth) {
        // The width is in pixels and takes effect at the next layout that changes the size,
        // because innerShape and layerBitmap are built there.
        this.borderWidth = borderWidth;
    }

    private Bitmap createColorBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        canvas.drawRect(new RectF(0, 0, width, height), paint);
        return bitmap;
    }

    private void initAttrs(AttributeSet attrs) {
        context = getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A hardware layer gives the view its own buffer, so the DST_IN mask clears only this
            // view's pixels and not what lies behind it.
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
            shapeType = ta.getInt(R.styleable.CircleImageView_civShape, TYPE_RECT);
            cornerRadius = ta.getDimension(R.styleable.CircleImageView_civRadius, 0);
            borderColor = ta.getColor(R.styleable.CircleImageView_civBorderColor, 0x26000000);
            borderWidth = ta.getDimension(R.styleable.CircleImageView_civBorderWidth, 0);
            ta.recycle();
        }
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(0xFF000000);
        // DST_IN with shapeMask (borderShape drawn on a clear view-sized bitmap) keeps image pixels
        // only inside the shape, clipping the picture to the rounded outline.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0 && innerShape != null && layerBitmap != null) {
            // The offscreen layer confines the DST_OUT cut to the ring color, so the image drawn
            // by super.onDraw stays intact.
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(layerBitmap, 0, 0, borderPaint);
            // This shift centers the inner shape, which onLayout shrank by twice the border width.
            // For example, 84 pixels with a 3-pixel border leave a 78-pixel hole from 3 to 81.
            canvas.translate(borderWidth, borderWidth);
            borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            innerShape.draw(canvas, borderPaint);
            // borderPaint also draws layerBitmap on the next frame, so the mode must be cleared or
            // that bitmap would be drawn with DST_OUT.
            borderPaint.setXfermode(null);
            canvas.restoreToCount(count);
        }
        switch (shapeType) {
            case TYPE_ROUND:
            case TYPE_CIRCLE:
                if (shapeMask != null) {
                    canvas.drawBitmap(shapeMask, 0, 0, maskPaint);
                }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            switch (shapeType) {
                case TYPE_CIRCLE:
                    // A circle is a rounded rectangle whose radius is half the shorter side, for
                    // example 42 for an 84 by 84 view.
                    cornerRadius = Math.min(getWidth(), getHeight()) / 2f;
                    break;
            }
            // The shapes are made only once, so their corner radii stay those of the first changed
            // layout; later layouts only resize them.
            if (borderShape == null) {
                float[] radius = new float[8];
                Arrays.fill(radius, cornerRadius);
                borderShape = new RoundRectShape(radius, null, null);
                innerShape = new RoundRectShape(radius, null, null);
            }
            borderShape.resize(getWidth(), getHeight());
            if (shapeType != TYPE_RECT && getWidth() > 0 && getHeight() > 0) {
                shapeMask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                // The default paint draws the shape opaque, which is what DST_IN keeps.
                borderShape.draw(new Canvas(shapeMask), new Paint(Paint.ANTI_ALIAS_FLAG));
            }
            if (borderWidth > 0) {
                // The ring color is taken from borderColor as it stands at this layout.
                layerBitmap = createColorBitmap(getWidth(), getHeight());
                innerShape.resize(getWidth() - borderWidth * 2, getHeight() - borderWidth * 2);
            }
        }
    }
}
