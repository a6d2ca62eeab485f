/*
 * Lets the user collect and crop images in a four-column grid. onCreate first configures the
 * shared ImagePicker instance, then builds the grid over selImageList. A click at position -1
 * opens the library's image grid to add more, and any other position opens the crop screen with
 * all current items. onActivityResult then appends (request 100) or replaces (request 101) the
 * list contents and pushes the list back to the adapter.
 */
package com.valmetec.yourbike.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageCropActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.grid.ImagePickerAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;

import java.util.ArrayList;

public class ImagePickerActivity extends BaseHoldBackActivity implements ImagePickerAdapter.OnItemClickListener {
    @Override
    protected String getTitleText() {
        return "图片选择";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_picker;
    }

    /**
     * Upper bound on the total number of selected images. It is also given to the adapter, and
     * with the value 1 only one image can be held.
     */
    private int maxImgCount = 1;               //允许选择图片最大数
    /**
     * The same list instance is handed to the adapter at construction and again on every setItems
     * call.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private ImagePickerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureImagePicker();
        setupRecyclerView();
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case -1:
                // The limit is the remaining room, not the total: with maxImgCount 1 and no image
                // yet the limit is 1, and with one image it is 0.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(ImagePickerActivity.this, com.lzy.imagepicker.ui.ImageGridActivity.class);
                startActivityForResult(intent, 100);
                break;
            default:
                Intent intentPreview = new Intent(this, ImageCropActivity.class);
                // The cast makes this call the Serializable overload of putExtra, so getItems must
                // return an ArrayList at runtime.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getItems());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                startActivityForResult(intentPreview, 101);
                break;
        }
    }

    /**
     * These settings go to the process-wide ImagePicker instance, so they apply to the library
     * screens started from this activity. They request a rectangular crop with an 800x800 focus
     * area and 1000x1000 output.
     */
    private void configureImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        // Only the starting limit; onItemClick overwrites it with the remaining room before each
        // add.
        imagePicker.setSelectLimit(maxImgCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Created here, so onItemClick and onActivityResult depend on setupRecyclerView having run
        // in onCreate.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS from the grid request adds the newly picked images. RESULT_CODE_BACK
        // from the crop request replaces the whole list, because that screen received every item
        // and returns the full set.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                selImageList.addAll(images);
                adapter.setItems(selImageList);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setItems(selImageList);
            }
        }
    }
}
