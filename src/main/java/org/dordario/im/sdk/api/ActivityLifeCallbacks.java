package org.dordario.im.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Registered on the application by ISGAPI.registerApp and removed by unregisterApp. It holds the
 * registering context until detach(); the lifecycle events themselves need no handling.
 */
public class ActivityLifeCallbacks implements Application.ActivityLifecycleCallbacks {

    private Context mContext;

    public ActivityLifeCallbacks(Context context) {
        this.mContext = context;
    }

    public void detach() {
        mContext = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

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

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
