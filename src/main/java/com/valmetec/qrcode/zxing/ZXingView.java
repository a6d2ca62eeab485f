package com.valmetec.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.valmetec.qrcode.core.QRCodeView;

import java.util.Collections;
import java.util.Map;

/**
 * The scanner view that decodes the camera's preview frames with zxing.
 */
public class ZXingView extends QRCodeView {

    private final MultiFormatReader reader = new MultiFormatReader();
    private static final Map<DecodeHintType, Object> PURE = Collections.<DecodeHintType, Object>singletonMap(DecodeHintType.PURE_BARCODE, true);

    public ZXingView(Context context) {
        super(context);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String decode(byte[] frame, int width, int height) {
        // The Y plane that NV21 frames begin with is the luminance.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false)));
        try {
            return reader.decodeWithState(bitmap).getText();
        } catch (NotFoundException e) {
            // In a clean upright code image zxing's finder can take data modules for a finder pattern
            // (about 2 codes in 100); such a frame is read again as the code alone.
            try {
                return new MultiFormatReader().decode(bitmap, PURE).getText();
            } catch (NotFoundException notPure) {
                return null;
            }
        } finally {
            reader.reset();
        }
    }
}
