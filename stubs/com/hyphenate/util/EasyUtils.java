// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.util.EasyUtils.
package com.hyphenate.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {
    /**
     * Whether the app's front task holds only one activity.
     */
    public static boolean isSingleActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).numActivities == 1;
    }
}
