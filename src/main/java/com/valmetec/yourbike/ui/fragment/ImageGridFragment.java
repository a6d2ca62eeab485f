/*
 * Collects the image paths once, when the view is created, and shows them in a four-column grid of
 * square cells, each loaded by Glide from its file. A tapped position indexes the same paths list
 * the adapter reads, so the path returned is the path of the image shown.
 */
package com.valmetec.yourbike.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the images in the device's picture folder. Tapping one hands its path back to the
 * hosting activity under "path" (RESULT_OK) and closes it.
 */
public class ImageGridFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> paths = new ArrayList<>();
        // Only files directly in the pictures folder are read, not its subfolders; listFiles gives
        // null when the folder can't be listed, which leaves the grid empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File file : files) {
                // The extension is tested on the lower-cased name, so upper-case extensions match
                // too; the name must end with the extension.
                if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        // Each cell is a quarter of the screen width: a screen 1080 px wide gives 270 x 270 cells
        // across the four columns.
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(4);
        // The layout resource id is 0 because getView builds the cells itself and never inflates a
        // layout.
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as is and just loaded with the new file.
                ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(new File(paths.get(position))).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result is set before finish so the caller receives it.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", paths.get(position)));
                getActivity().finish();
            }
        });
        return grid;
    }
}
