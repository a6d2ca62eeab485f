/*
 * Shows a row of overlapping round avatars in a horizontal scroller, followed by a hidden count
 * label. The constructor reads count, size and overlap from XML, then setupViews builds the avatar
 * views and the label once, placing each by its left margin in a RelativeLayout. setPicUrls fills
 * the avatars through Glide from the leftmost slot rightwards and may turn the rightmost slot into
 * a more icon.
 */
package com.valmetec.yourbike.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valmetec.indicator.DensityUtil;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

// 头像列表
public class ApproveListLayout extends HorizontalScrollView {
    /**
     * The constructor overwrites all three from XML, with these defaults when an attribute is
     * missing, except picSize (pixels), which then is 28dp.
     */
    private int picCount = 6;
    private int picSize = 28;
    /**
     * Share of an avatar's width hidden under its neighbour: 0 makes the step a full avatar width
     * and 1 makes it zero. Values above 1 are clamped to 1; lower values are not.
     */
    private float picOffset = 0;

    private Context context;
    private List<CircleImageView> picViews;
    private TextView countView;

    public ApproveListLayout(Context context) {
        this(context, null);
    }

    public ApproveListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApproveListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.ApproveListLayout);
        picCount = typedArray.getInt(R.styleable.ApproveListLayout_approveCount, 6);
        picSize = (int) typedArray.getDimension(R.styleable.ApproveListLayout_approveSize, DensityUtil.dip2px(context, 28));
        picOffset = typedArray.getFloat(R.styleable.ApproveListLayout_approveOffset, 0);
        picOffset = picOffset > 1 ? 1 : picOffset;
        typedArray.recycle();
        setupViews();
    }

    private void setupViews() {
        setHorizontalScrollBarEnabled(false);

        picViews = new ArrayList<>(picCount);

        RelativeLayout container = new RelativeLayout(context);
        // Horizontal step between avatars. With picSize 84 and picOffset 0.25 it is 84 - 21 = 63.
        int offset = picSize - (int) ((float) picSize * picOffset);
        for (int i = 0; i < picCount; i++) {
            CircleImageView picView = new CircleImageView(context);
            picView.setId(picView.hashCode() + 1);
            picView.setBorderColor(0xFFffffff);
            picView.setBorderWidth(DensityUtil.dip2px(context, 1.0));
            picView.setImageResource(R.drawable.default_user_avatar_rect);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picSize, picSize);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Index 0 gets the largest margin and sits rightmost. With 6 slots and a 63-pixel
            // step, index 0 sits at 315 and index 5 at 8. Later children draw over earlier ones,
            // so each avatar covers its right neighbour.
            int marginLeft = (picCount - i - 1) * offset;
            if (i > 0) marginLeft += 8; // 除第一个外再多偏移 8px
            layoutParams.setMargins(marginLeft, 0, 0, 0);
            container.addView(picView, layoutParams);

            picViews.add(picView);
        }
        countView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(offset * picCount + DensityUtil.dip2px(context, 2), 0, 0, 0);
        countView.setVisibility(GONE);
        container.addView(countView, layoutParams);

        container.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(container);
    }

    private void hideAllPics() {
        for (CircleImageView view : picViews) {
            view.setVisibility(GONE);
        }
    }

    /**
     * A null array leaves the views unchanged, and an empty one hides every avatar and the label.
     * URLs fill slots from picCount - 1 down to 0, and the loop stops at slot 0, so any extra URLs
     * are not loaded.
     */
    public void setPicUrls(String[] avatarUrls) {
        if (avatarUrls == null) {
            return;
        }
        hideAllPics();
        int picIndex = picCount - 1;
        for (String url : avatarUrls) {
            Glide.with(context).load(ImageUrlUtil.getImageUrl(url)).into(picViews.get(picIndex));
            picViews.get(picIndex).setVisibility(VISIBLE);
            if (picIndex == 0) break;
            picIndex -= 1;
        }
        // With 6 slots and 10 URLs, the first six URLs fill slots 5 to 0. Slot 0 then shows the
        // more icon, and the label carries the total of 10. Exactly 6 URLs does the same.
        if (avatarUrls.length >= picCount) {
            Glide.with(context).load(R.drawable.icon_circle_more).into(picViews.get(0));
            countView.setText("等" + avatarUrls.length + "人点赞");
            countView.setVisibility(VISIBLE);
        } else {
            countView.setVisibility(GONE);
        }
    }

    /**
     * setPicUrls indexes picViews with this value, so it must not exceed the number of views built
     * in the constructor.
     */
    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public void setPicOffset(int picOffset) {
        this.picOffset = picOffset > 1 ? 1 : picOffset;
    }

    public void setPicSize(int picSize) {
        this.picSize = picSize;
    }
}
