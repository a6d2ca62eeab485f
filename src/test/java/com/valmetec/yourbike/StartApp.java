/*
 * A Robolectric entry point that starts the local API server, launches whatever activity the app's
 * manifest lists as its launcher, and prints that activity's view tree to standard output. It then
 * renders the screen to target/screen.png. The view tree is printed right after setup. Only then
 * is the decor view measured, laid out and drawn into a bitmap at a fixed 720x1280 size.
 */
package com.valmetec.yourbike;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start command: starts the API replacement, launches the app from the manifest's launcher, prints the view tree and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        apiserver.ApiServer.start();
        // Restricting the launcher intent to the app's own package makes resolveActivity return
        // the app's launcher entry rather than any other one.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // The resolved activity is known only by its class name, so it is loaded by reflection and
        // narrowed to Activity for buildActivity.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Both dimensions use EXACTLY, so the decor view is forced to 720x1280. Without measure
        // and layout, the view has zero size and draw leaves the bitmap blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + cls.getName() + " written to target/screen.png");
    }

    /**
     * Prints one line per view and recurses into ViewGroup children, adding two spaces of indent
     * per level. A view gets an id suffix only when its id is positive. A TextView also shows its
     * text in quotes.
     */
    private static void print(View view, String indent) {
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
