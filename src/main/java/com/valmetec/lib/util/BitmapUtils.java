package com.valmetec.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.valmetec.lib.db.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns bitmaps and picked images into files in the app's cache folder, ready for upload.
 */
public class BitmapUtils {

    /** Saves the bitmap as JPEG "name.jpg"; returns null if it can't be written. */
    public static File saveBitmap(Bitmap bitmap, String name) {
        File file = new File(DatabaseHelper.appContext.getCacheDir(), name + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            Logger.error(e.getMessage());
            return null;
        }
    }

    /** Copies the image behind a file:// or content:// Uri into a cache file; null for a null Uri. */
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file;
        } catch (IOException e) {
            Logger.error(e.getMessage());
            return null;
        }
    }
}
