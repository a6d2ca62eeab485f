package com.valmetec.yourbike.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import com.valmetec.yourbike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** Widgets drawn into real pixels; no server, as this graphics mode runs in a sandbox of its own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetDrawingTest {

    @Test
    public void circleImageClipsTheCorners() {
        View my = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.fragment_my, null);
        View head = my.findViewById(R.id.civ_head);
        head.measure(View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        head.layout(0, 0, 56, 56);
        Bitmap picture = Bitmap.createBitmap(56, 56, Bitmap.Config.ARGB_8888);
        head.draw(new Canvas(picture));
        assertEquals(0, picture.getPixel(1, 1) >>> 24);
        assertEquals(0xFF, picture.getPixel(28, 28) >>> 24);
    }
}
