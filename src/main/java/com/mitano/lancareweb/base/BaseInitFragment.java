/*
 * Lets fragment subclasses run a block inside a catch-all for Throwable, reporting it through
 * MobclickAgent and logging it under the caller's class and method name.
 */
package com.mitano.lancareweb.base;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * 带初始化流程的 Fragment 基类
 */
public class BaseInitFragment extends Fragment {

    /** 执行 command，出错时上报并记录，不让页面崩溃 */
    protected final void checkAndRun(Runnable command) {
        try {
            command.run();
        } catch (Throwable t) {
            // Index 0 is getStackTrace and index 1 is checkAndRun, so index 2 is the method that
            // passed the command.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[2];
            // A detached fragment has no context; reporting is then skipped, but the log line is
            // still written.
            if (getContext() != null) {
                MobclickAgent.reportError(getContext().getApplicationContext(), t);
            }
            Log.e(caller.getClassName() + "." + caller.getMethodName(), t.toString());
        }
    }
}
