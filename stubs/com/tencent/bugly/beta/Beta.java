// Stand-in for Tencent Bugly's com.tencent.bugly.beta.Beta: no upgrade server here, so no upgrade is ever found;
// a manual check that is not silent tells the user so in a toast, as the SDK does.
package com.tencent.bugly.beta;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Beta {

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        Log.i("Beta", "upgrade check: no upgrade available");
        if (isManual && !isSilence) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                Toast.makeText(app, "你已经是最新版了", Toast.LENGTH_SHORT).show();
            } catch (ReflectiveOperationException e) {
                Log.w("Beta", "no application to tell", e);
            }
        }
    }
}
