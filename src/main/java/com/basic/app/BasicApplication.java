package com.basic.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The app's Application: starts ACRA (no form URI or mail address, so reports stay on the device)
 * and keeps the activity in front for the ad views.
 */
@ReportsCrashes
public class BasicApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static BasicApplication m_application = null;

    // the last resumed activity; kept after it pauses, so a late ad still has a window
    private Activity m_current_activity = null;

    public static BasicApplication getApplication() {
        return m_application;
    }

    public Activity getCurrentActivity() {
        return m_current_activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        m_application = this;
        ACRA.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        m_current_activity = activity;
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

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
