package com.valmetec.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * QR code scanner view. Frames are handed to {@link #decodeFrame(Bitmap)} (no camera is driven
 * from here); while the camera is on and scanning is started, each frame is decoded by the
 * subclass and the first code found goes to the delegate. Scanning then stops until startScan
 * again.
 */
public abstract class QRCodeView extends View {

    private Delegate delegate;
    private boolean cameraOn;
    private boolean scanning;
    private boolean scanRectShown;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QRCodeView(Context context) {
        super(context);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        stopScan();
        cameraOn = false;
    }

    public void showScanRect() {
        scanRectShown = true;
        invalidate();
    }

    public void startScan() {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** Decodes one camera frame while scanning; a code found stops scanning and is reported. */
    public void decodeFrame(Bitmap frame) {
        if (!cameraOn || !scanning) {
            return;
        }
        String result = decode(frame);
        if (result == null) {
            return;
        }
        scanning = false;
        if (delegate != null) {
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /** The text of the code in the frame, or null if none is found. */
    protected abstract String decode(Bitmap frame);

    @Override
    protected void onDraw(Canvas canvas) {
        if (!scanRectShown) {
            return;
        }
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(left, top, left + side, top + side, paint);
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
