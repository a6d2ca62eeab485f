// Stand-in for Baidu Map SDK's MapView: a plain FrameLayout owning one BaiduMap (no map tiles or controls are drawn).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        // Nothing is rendered continuously, so there is nothing to resume.
    }

    public void onPause() {
        // Nothing is rendered continuously, so there is nothing to pause.
    }

    public void onDestroy() {
        map.clear();
    }

    public void showScaleControl(boolean show) {
        // The stand-in draws no scale control.
    }

    public void showZoomControls(boolean show) {
        // The stand-in draws no zoom controls.
    }
}
