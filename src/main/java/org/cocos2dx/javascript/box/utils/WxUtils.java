/*
 * Builds the WeChat API object for an activity, reading the app id from the application's manifest
 * meta-data under wx_app_id and registering the app with that id.
 */
package org.cocos2dx.javascript.box.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtils {

    private final IWXAPI api;

    public WxUtils(Activity activity) {
        String appId = null;
        try {
            appId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("wx_app_id");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and construction goes on
            // with a null app id.
            e.printStackTrace();
        }
        api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);
    }

    public IWXAPI getApi() {
        return api;
    }
}
