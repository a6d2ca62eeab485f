// Stand-in for jeasonlzy ImagePicker's com.lzy.imagepicker.ui.ImageCropActivity: crops one of the picked images.
package com.lzy.imagepicker.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Like the preview, but a tap cuts the centre of the image to the picker's focus shape, scales it to
 * its output size and saves it as a new file that replaces the item; back cancels.
 */
public class ImageCropActivity extends ImagePreviewActivity {

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void done() {
        ImagePicker picker = ImagePicker.getInstance();
        ImageItem item = items.get(position);
        Bitmap source = BitmapFactory.decodeFile(item.path);
        // The largest centred rectangle with the focus box's proportions.
        float scale = Math.min((float) source.getWidth() / picker.getFocusWidth(),
                (float) source.getHeight() / picker.getFocusHeight());
        int width = (int) (picker.getFocusWidth() * scale);
        int height = (int) (picker.getFocusHeight() * scale);
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        Bitmap output = Bitmap.createScaledBitmap(cropped, picker.getOutPutX(), picker.getOutPutY(), true);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            output.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        item.path = file.getAbsolutePath();
        super.done();
    }
}
