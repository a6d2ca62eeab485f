// Stand-in for Tencent Bugly's com.tencent.bugly.beta.Beta: no upgrade server here, so no upgrade is ever found.
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        Log.i("Beta", "upgrade check: no upgrade available");
    }
}
