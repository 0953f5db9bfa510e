/*
 * Holds Activity references in one process-wide list through a lazily created singleton; each
 * addActivity appends, keeping duplicates.
 */
package com.zenrelin.lebang.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that added themselves (the helper's home map).
 */
public class SysApplication {

    private static SysApplication instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    private SysApplication() {
    }

    /**
     * Synchronized so that two threads arriving first cannot each create an instance.
     */
    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
