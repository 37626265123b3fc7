/*
 * Connects a host app to the installed "org.dordario" package. It checks whether that package is
 * installed and what its versionCode is, launches it, and sends share and login requests to named
 * activities in it as explicit intents that carry a Bundle of extras. Intents coming back are
 * turned into response objects and passed to an event handler: either ACTION_VIEW links with
 * scheme "paraches", read from their query parameters, or intents carrying a fixed token extra,
 * dispatched by an integer command type. The context and appId given at construction are used by
 * every outgoing request.
 */
package org.dordario.im.sdk.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;
import org.dordario.im.sdk.modelmsg.InvitationResp;
import org.dordario.im.sdk.modelmsg.SendAuth;
import org.dordario.im.sdk.modelmsg.SendMessageToSG;

public class ISGAPIImpl implements ISGAPI {

    private static final String TAG = "SG.IM.SDK.ISGAPIImpl";

    private Context mContext;
    private String appId;
    /**
     * Non-null only between registerApp and unregisterApp, and only when mContext is an Activity;
     * the null check in registerApp keeps a second call from registering the same callbacks twice.
     */
    private ActivityLifeCallbacks mActivityLifeCallbacks;

    ISGAPIImpl(Context context, String appId) {
        this.mContext = context;
        this.appId = appId;
        isSGAppInstalled();
    }

    @Override
    public boolean handleIntent(Intent intent, ISGAPIEventHandler handler) {

        try {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                // Links are checked before the token test, so a "paraches" link needs no token
                // extra.
                if (intent.getData() != null && intent.getData().getScheme().equals("paraches")) {

                    Uri uri = intent.getData();
                    InvitationResp resp = new InvitationResp();
                    // The link carries no error code, so success is set directly.
                    resp.errCode = 0;
                    resp.roomId = uri.getQueryParameter("roomId");
                    resp.roomToken = uri.getQueryParameter("roomToken");
                    resp.openId = uri.getQueryParameter("openId");
                    handler.onResp(resp);
                    return true;
                }
            }

            if (!isIntentFromSG(intent)) {
                Log.e(TAG, "handlerIntent fail, intent not from sg msg");
                return false;
            }

            // A missing command type reads as 0, which reaches the default branch, logs, and leads
            // to the false return below; each recognized type builds its response from the whole
            // extras Bundle.
            switch (intent.getIntExtra("sgapi_command_type", 0)) {
                case 10001:
                    handler.onResp(new SendMessageToSG.Resp(intent.getExtras()));
                    return true;
                case 10002:
                    handler.onResp(new SendAuth.Resp(intent.getExtras()));
                    return true;
                case 10003:
                    handler.onResp(new InvitationResp(intent.getExtras()));
                    return true;
                default:
                    Log.e(TAG, "handleIntent commandType not support!");
            }
        } catch (Exception e) {
            // Any exception thrown while reading the intent, building a response or running the
            // handler is logged and still reported as handled.
            Log.e(TAG, "handleIntent exception: " + e.getMessage());
            return true;
        }

        return false;

    }

    private boolean isIntentFromSG(Intent intent) {
        if (intent == null) {
            return false;
        }

        String token = intent.getStringExtra("sg_token_key");

        // A missing or empty token fails, and so does any value other than this exact string.
        return !TextUtils.isEmpty(token) && token.equals("org.sugram_im_openapi.token");
    }

    @Override
    public boolean isSGAppInstalled() {
        PackageManager pm = this.mContext.getPackageManager();
        boolean installed;

        try {
            String packageName = "org.dordario";
            // The result depends only on whether this lookup throws NameNotFoundException; the
            // returned info is not read.
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
            e.printStackTrace();
        }
        return installed;
    }

    @Override
    public boolean isSGAppSupportAPI() {
        if (isSGAppInstalled()) {
            PackageManager pm = this.mContext.getPackageManager();
            PackageInfo pInfo = null;
            try {
                String packageName = "org.dordario";
                pInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // versionCode 12 or higher counts as support, so 11 gives false and 12 gives true;
                // if the package disappears between the two lookups, the catch leads to false.
                if (pInfo.versionCode >= 12) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean openSGApp() {
        if (isSGAppInstalled()) {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("org.dordario");
            mContext.startActivity(intent);
            // Reports true once startActivity returns, without confirming that the app came to the
            // front.
            return true;
        }
        return false;
    }

    private boolean isServiceWork(Context context, String serviceName) {
        boolean isWork = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = activityManager.getRunningServices(100);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    private void startService() {
        try {
            if (!isServiceWork(mContext, "org.sugram.base.service.PushService")) {

                Intent notifyIntent = new Intent();
                notifyIntent.setAction("org.sugram.base.service.PushService");
                notifyIntent.setClassName("org.dordario", "org.sugram.base.service.PushService");
                mContext.startService(notifyIntent);
            }
        } catch (Exception e) {
            Log.e(TAG, "startService exception: " + e.getMessage());
        }
    }

    @Override
    public boolean registerApp(String appId) {

        // Registers at most once per instance, and does nothing when the context is not an
        // Activity; the appId argument is not used.
        if (mActivityLifeCallbacks == null && mContext instanceof Activity) {
            mActivityLifeCallbacks = new ActivityLifeCallbacks(mContext);
            ((Activity) mContext).getApplication().registerActivityLifecycleCallbacks(mActivityLifeCallbacks);
        }

        return true;
    }

    @Override
    public void unregisterApp() {
        if (mContext instanceof Activity && mActivityLifeCallbacks != null) {
            // The callbacks are detached before they are unregistered, and the field is cleared
            // afterwards so that registerApp can attach a new instance.
            mActivityLifeCallbacks.detach();
            ((Activity) mContext).getApplication().unregisterActivityLifecycleCallbacks(mActivityLifeCallbacks);
            mActivityLifeCallbacks = null;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!isSGAppInstalled()) {
            Log.e(TAG, "no sg app installed,please installed first !!!");
            return false;
        }

        // Arguments are validated before dispatch; type 10001 goes to sharing, 10002 goes to
        // login, and any other type returns false.
        if (!req.checkArgs()) {
            Log.e(TAG, "sendReq checkArgs fail");
            return false;
        }

        Log.d(TAG, "sendReq, req type = " + req.getType());
        if (req.getType() == 10001) {//Share information to dordario
            return sendShareReq(mContext, req);
        } else if (req.getType() == 10002) {//Call Dordario authorization
            // The cast assumes that every request of type 10002 is a SendAuth.Req.
            return sendLoginReq(mContext, (SendAuth.Req) req);
        }
        return false;
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        // Always returns false.
        return false;
    }

    //send share info to dordario
    private boolean sendShareReq(Context context, BaseReq req) {
        try {
            ComponentName componentName = new ComponentName("org.dordario", "org.sugram.base.LaunchActivity");
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_SEND);
            // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK clears the
            // target's existing task before LaunchActivity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setComponent(componentName);
            Bundle bundle = new Bundle();

            // The caller's package name and appId go into the Bundle first, then toBundle adds the
            // request's own fields, and everything is copied into the intent extras.
            bundle.putString("third_packageName", context.getPackageName());
            bundle.putString("appId", appId);

            // The transaction must be one of five fixed strings, and share_type repeats it
            // unchanged; a null transaction throws here and ends in the false return.
            if (req.transaction.equals("t_text")) {
                intent.putExtra("share_type", "t_text");
            } else if (req.transaction.equals("t_image")) {
                intent.putExtra("share_type", "t_image");
            } else if (req.transaction.equals("t_video")) {
                intent.putExtra("share_type", "t_video");
            } else if (req.transaction.equals("t_game")) {
                intent.putExtra("share_type", "t_game");
            } else if (req.transaction.equals("t_link")) {
                intent.putExtra("share_type", "t_link");
            } else {
                Log.e(TAG, "share transaction wrong!");
                return false;
            }

            //Share the specific data source
            req.toBundle(bundle);
            intent.putExtras(bundle);
            // If starting the activity fails, the catch below turns that into false.
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //Call Dordario authorization
    private boolean sendLoginReq(Context context, SendAuth.Req req) {
        try {

            ComponentName componentName = new ComponentName("org.dordario", "org.sugram.dao.shareauth.AuthLoginActivity");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Unlike sharing, only NEW_TASK is added, so the target's existing task is kept.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            // The auth marker, package name and appId go on the intent directly, while the
            // request's fields arrive through the Bundle.
            intent.putExtra("action_auth_third", "third_login");
            intent.putExtra("third_packageName", context.getPackageName());
            intent.putExtra("appId", appId);
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            intent.putExtras(bundle);
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void detach() {

    }

    @Override
    public int getSGAppSupportAPI() {
        // Returns 0 whatever version is installed; isSGAppSupportAPI holds the actual version
        // check.
        return 0;
    }


}
