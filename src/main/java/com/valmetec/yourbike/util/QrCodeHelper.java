/*
 * Renders a QR code into a square 500-pixel bitmap in three steps: zxing encodes the content into
 * a bit matrix, each module becomes a black or white pixel, and an optional logo is painted over
 * the middle. No state is kept between calls.
 */
package com.valmetec.yourbike.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public final class QrCodeHelper {

    /**
     * Width and height in pixels of both the matrix and the bitmap.
     */
    private static final int SIZE = 500;

    private QrCodeHelper() {
    }

    /**
     * Encodes content as a QR code with the logo drawn over its centre (a fifth of the width;
     * the high error-correction level leaves the code readable). Returns null if it can't be
     * encoded.
     */
    public static Bitmap createQrCode(String content, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module around the code, instead of zxing's wider default border.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Row-major order, matching setPixels with stride SIZE: pixel (x, y) sits at index
                // y * 500 + x.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        if (logo != null) {
            // half is 50, so the whole logo is scaled into the square from (200, 200) to (300,
            // 300).
            int half = SIZE / 10;
            new Canvas(bitmap).drawBitmap(logo, null,
                    new Rect(SIZE / 2 - half, SIZE / 2 - half, SIZE / 2 + half, SIZE / 2 + half), null);
        }
        return bitmap;
    }
}
