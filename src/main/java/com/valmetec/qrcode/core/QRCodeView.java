package com.valmetec.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * QR code scanner view: shows the back camera's preview (with the scan box drawn over it) from
 * startCamera until stopCamera; while scanning is started, each preview frame is decoded by the
 * subclass and the first code found goes to the delegate. Scanning then stops until startScan
 * again.
 */
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Delegate delegate;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean surfaceCreated;
    private boolean scanning;
    private boolean scanRectShown;
    private final SurfaceView preview;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the back camera; its preview shows once the view's surface is there. */
    public void startCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                try {
                    camera = Camera.open(id);
                } catch (RuntimeException e) {
                    break;
                }
            }
        }
        if (camera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        previewSize = parameters.getPreviewSize();
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        camera.setDisplayOrientation((info.orientation - rotation * 90 + 360) % 360);
        camera.setPreviewCallback(this);
        if (surfaceCreated) {
            startPreview();
        }
    }

    public void stopCamera() {
        stopScan();
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(preview.getHolder());
        } catch (IOException e) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        if (camera != null) {
            camera.stopPreview();
        }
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

    /** Decodes one preview frame while scanning; a code found stops scanning and is reported. */
    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        if (!scanning) {
            return;
        }
        String result = decode(frame, previewSize.width, previewSize.height);
        if (result == null) {
            return;
        }
        scanning = false;
        if (delegate != null) {
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /** The text of the code in the NV21 frame, or null if none is found. */
    protected abstract String decode(byte[] frame, int width, int height);

    /** Draws the scan box over the camera preview. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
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
