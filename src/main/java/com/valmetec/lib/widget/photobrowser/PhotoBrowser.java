package com.valmetec.lib.widget.photobrowser;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo viewer laid over the window of the given view: a black page per photo,
 * swiped sideways; a tap or the back key closes it.
 */
public class PhotoBrowser {

    private final Context context;
    private final View root;
    private List<Photo> photos = new ArrayList<>();
    private int currentPage;

    public PhotoBrowser(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    /** Shows this list (kept by reference, so photos added to it later show too). */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public void addOne(Photo photo) {
        photos.add(photo);
    }

    public void setCurrentPage(int index) {
        currentPage = index;
    }

    public void show() {
        final ViewGroup window = (ViewGroup) root.getRootView();
        final FrameLayout overlay = new FrameLayout(context);
        overlay.setBackgroundColor(Color.BLACK);
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.removeView(overlay);
            }
        };
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(close);
                Glide.with(context).load(photos.get(position).getUrl()).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(currentPage);
        overlay.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setFocusableInTouchMode(true);
        overlay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    window.removeView(overlay);
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        window.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.requestFocus();
    }
}
