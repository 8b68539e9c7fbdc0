/*
 * Counts how many activities are currently started, using the application's activity lifecycle
 * callbacks, and tells a subclass when the app moves between foreground and background.
 * onActivityStarted calls onForeground when the count is zero, then increments it.
 * onActivityStopped decrements the count and calls onBackground once it reaches zero or below. The
 * other callbacks only log.
 */
package com.my.student_for_androidphone.content.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * 通知当前前台栈的状态
 */
public abstract class ActivityVisibilityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started and not yet stopped. For example, A starts (1), B starts (2), A
     * stops (1), and B stops (0), which fires onBackground once.
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.e("test", "onActivityCreated");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.e("test", "onActivityStarted");
        if (startedCount == 0) {
            onForeground();
        }
        startedCount ++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.e("test", "onActivityResumed");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.e("test", "onActivityPaused");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.e("test", "onActivityStopped");
        startedCount --;
        // Uses <= so that a stop with no matching start, which takes the count negative, still
        // reports background. onForeground then fires only when the count is back at exactly zero.
        if (startedCount <= 0) {
            onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Log.e("test", "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.e("test", "onActivityDestroyed");
    }

    abstract void onForeground();

    abstract void onBackground();
}
