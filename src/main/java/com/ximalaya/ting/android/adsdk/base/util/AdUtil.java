/*
 * Small shared helpers: emptiness checks that treat null the same as empty, a way to run work on
 * the main thread, and a foreground check against the list of running processes.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AdUtil {

    public static boolean isEmptyCollects(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void postOnMainAuto(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread. If it is, the runnable
        // finishes before this method returns. If not, it goes through TaskManager's main handler
        // with zero delay and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            TaskManager.getInstance().runOnUiThreadDelay(runnable, 0);
        }
    }

    /**
     * True when this process is the one the user sees.
     */
    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        // A missing ActivityManager or a null process list both give false, not an error.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only this process's entry decides. If the process is not listed, the result is
                // false. Importance must equal IMPORTANCE_FOREGROUND exactly, so any other
                // importance level counts as not foreground.
                if (info.pid == Process.myPid()) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
