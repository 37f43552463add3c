/*
 * init registers one instance for the application's activity lifecycle callbacks. From then on the
 * list holds every activity from its creation to its destruction. refresh walks a copy of that
 * list and finishes every activity that is not a task root. refresh needs init to have run first.
 */
package com.brironia.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens; refresh() closes every one that is not the root of its task
 * (the home screen stays), so they are built again with the current settings.
 */
public class ActivityRefresher implements Application.ActivityLifecycleCallbacks {

    /**
     * Static so that refresh can reach the list without a reference; init sets it once.
     */
    private static ActivityRefresher instance;

    /**
     * Holds strong references to live activities. onActivityDestroyed removes each one, so no
     * entry outlives its screen.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static void init(Application application) {
        instance = new ActivityRefresher();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static void refresh() {
        // The loop walks a copy, so removals by onActivityDestroyed cannot disturb it.
        for (Activity activity : new ArrayList<>(instance.activities)) {
            if (!activity.isTaskRoot()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The remaining callbacks are empty because only creation and destruction change the list.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
