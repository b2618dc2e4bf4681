/*
 * Keeps a process-wide list of open BaseActivity screens in the order they were created, with at
 * most one entry per activity class. Other code uses it to finish every screen above the first, to
 * find the newest screen or a DeviceListActivity, or to start DeviceListActivity again.
 */
package com.ralsadex.smart_appliances.phone_airCondition.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.smart_appliances.phone_airCondition.activity.DeviceList.DeviceListActivity;
import com.ralsadex.smart_appliances.phone_airCondition.common.TCLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理后台activity
 * 
 */
public class MActivityManager extends Application {

    private MActivityManager() {

    }

    private static MActivityManager mActivityManager = null;

    /**
     * Creates the shared instance through the private constructor on the first call and returns
     * that same object on every later call.
     */
    public static MActivityManager getInstance() {
        if (null == mActivityManager) {
            mActivityManager = new MActivityManager();
        }
        return mActivityManager;
    }

    private List<BaseActivity> activityList = new LinkedList<BaseActivity>();

    /**
     * Compares class names, not instances: if a screen of the same class is already listed, the
     * new one is not added, so a second LoginActivity opened on top of the first is not tracked.
     */
    public void addAvtivityList(BaseActivity mActivity) {

        boolean existSameActivity = false;
        String newDir = mActivity.getClass().getName();
        for (Iterator iterator = this.activityList.iterator(); iterator.hasNext();) {
            String oldDir = ((Activity) iterator.next()).getClass().getName();
            if (oldDir.equals(newDir)) {
                existSameActivity = true;
                break;
            }
        }
        if (!existSameActivity) {
            this.activityList.add(mActivity);
            TCLog.getInstance().TCLogRunner("w", "###########后台有activity" + activityList.size());
        } else {
            TCLog.getInstance().TCLogRunner("w", "###########重复activity，目前管理的activity数目为" + activityList.size());
        }

    }

    /**
     * Removes the given instance only when some listed entry has the same class name; if a
     * different instance of that class is the listed one, remove(mActivity) finds no equal element
     * and the list stays unchanged.
     */
    public void removeAvtivityInList(Activity mActivity) {
        String newDir = mActivity.getClass().getName();
        for (Iterator iterator = this.activityList.iterator(); iterator.hasNext();) {
            String oldDir = ((Activity) iterator.next()).getClass().getName();
            if (oldDir.equals(newDir)) {
                this.activityList.remove(mActivity);
                break;
            }
        }
        TCLog.getInstance().TCLogRunner("w", "###########后台有activity" + activityList.size());
    }

    /**
     * Walks from the newest entry down to index 1, finishing each screen whose class name does not
     * contain DeviceListActivity; this loop removes nothing from the list. Example: with [A,
     * DeviceListActivity, LoginActivity, OffTimeSetActivity] it finishes OffTimeSetActivity and
     * then LoginActivity.
     */
    public synchronized void exitExceptRoot() {
        int ii = 0;

        // index 0 is the root activity and is kept
        for (int i = activityList.size() - 1; i > 0; i--) {
            BaseActivity mBal = activityList.get(i);
            if (!mBal.getClass().getName().contains("DeviceListActivity")) {
                activityList.get(i).finish();
            }
            ii++;
        }
    }

    public void gotoRootActivity(Context context) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        context.startActivity(intent);
    }

    public BaseActivity getLastActivity() {
        if (activityList.size() != 0) {
            return activityList.get(activityList.size() - 1);
        }
        return null;
    }

    /**
     * Scans from index 0, so it returns the earliest-added entry whose class name contains
     * DeviceListActivity, or null if the list is empty or nothing matches.
     */
    public BaseActivity getLastDeviceListActivity() {
        if (activityList.size() != 0) {
            for (int i = 0; i < activityList.size(); i++) {
                if (activityList.get(i).getClass().getName().contains("DeviceListActivity")) {
                    return activityList.get(i);
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public int getActicvityCount() {
        if (activityList != null) {
            return activityList.size();
        }
        return 0;
    }

    public void clearAllActivity() {
        activityList.clear();
    }

}
