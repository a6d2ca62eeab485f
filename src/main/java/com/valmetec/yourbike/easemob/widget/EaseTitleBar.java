/*
 * Builds a title bar in code, with no layout file. Both constructors run init, which adds a
 * centred title and two text buttons hidden with GONE, and a button appears only once its setter
 * gives it text and a listener.
 */
package com.valmetec.yourbike.easemob.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the chat screens: a centred title, and left and right buttons shown once set.
 */
public class EaseTitleBar extends RelativeLayout {
    private TextView leftView;
    private TextView titleView;
    private TextView rightView;

    public EaseTitleBar(Context context) {
        super(context);
        init(context);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Converts 48 dp to pixels using the screen density, so density 2.0 gives 96 px; the cast
        // truncates any fraction.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        leftView = button(context, ALIGN_PARENT_LEFT);
        rightView = button(context, ALIGN_PARENT_RIGHT);
    }

    /**
     * Adds a hidden TextView pinned to the given parent edge and centred vertically. Its 12 dp of
     * side padding makes the tap area wider than the text.
     */
    private TextView button(Context context, int side) {
        TextView view = new TextView(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        // GONE keeps an unset button from taking space or receiving clicks.
        view.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(side);
        params.addRule(CENTER_VERTICAL);
        addView(view, params);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Each call overwrites the text and listener and makes the button visible; nothing here hides
     * it again.
     */
    public void setLeftButton(String text, OnClickListener listener) {
        leftView.setText(text);
        leftView.setOnClickListener(listener);
        leftView.setVisibility(VISIBLE);
    }

    public void setRightButton(String text, OnClickListener listener) {
        rightView.setText(text);
        rightView.setOnClickListener(listener);
        rightView.setVisibility(VISIBLE);
    }
}
