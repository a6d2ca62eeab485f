// Stand-in for an obfuscated internal class of the Xiaomi MiPush client; there is no push service here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class b {

    public static void i(Context context) {
    }
}
