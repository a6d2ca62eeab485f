// Stand-in for jeasonlzy ImagePicker's com.lzy.imagepicker.ui.ImagePreviewActivity: shows one of the picked images.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Shows the image at "selected_image_position" of "extra_image_items". Back or a tap returns the
 * list under EXTRA_IMAGE_ITEMS with RESULT_CODE_BACK.
 */
public class ImagePreviewActivity extends Activity {

    protected ArrayList<ImageItem> items;
    protected int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        position = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        // One ImageView shows only the image at position, while ImagePicker's own preview pages
        // through all the items.
        ImageView image = new ImageView(this);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        setContentView(image);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ImagePicker.getInstance().getImageLoader().displayImage(this, items.get(position).path, image,
                metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public void onBackPressed() {
        done();
    }

    protected void done() {
        setResult(ImagePicker.RESULT_CODE_BACK, new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, items));
        finish();
    }
}
