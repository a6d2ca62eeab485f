package com.valmetec.lib.widget.wheelpicker.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of text items.
 */
public class SinglePicker extends BottomPicker {

    private List<String> items = new ArrayList<>();
    private int selectIndex;
    private OnDataPickListener listener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity) {
        super(activity);
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSelectIndex(int index) {
        selectIndex = index;
    }

    public void setOnDataPickListener(OnDataPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        wheel = newWheel(row);
        setValues(wheel, items, selectIndex);
    }

    @Override
    protected void onSubmit() {
        if (listener != null && !items.isEmpty()) {
            listener.onDataPick(items.get(wheel.getValue()));
        }
    }

    public interface OnDataPickListener {
        void onDataPick(String data);
    }
}
