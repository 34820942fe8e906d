/*
 * Receives the result that the WeChat SDK delivers in this activity's launch intent and acts on
 * it. onCreate records a page event, then passes the intent to the SDK through WxUtils, whose
 * anonymous handler logs and tracks each response and then branches on its error code. A
 * successful share shows a toast, a successful login broadcasts the auth code locally, and any
 * other code just closes the page. onDestroy clears the shared Constants.mWXFrom value that the
 * tracking event reads.
 */
package com.cybefen.brtsp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appbox.baseutils.LogUtils;
import com.exercisehardskillup.cjydl.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.cocos2dx.javascript.box.utils.WxUtils;

/**
 * 微信sdk调用的回调页面
 */

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("WXTest",  ">>>> WXEntryActivity = ");
        // Android requires requestWindowFeature before setContentView; calling it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);

        WxUtils mWxUtils = new WxUtils(this);
        mWxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtils.d("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtils.d("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtils.d("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String, String> eventParams = new HashMap<>();
                eventParams.put("errCode", baseResp.errCode + "");
                // Read before onDestroy resets it, so the event reports this flow's value.
                eventParams.put("mWXFrom", Constants.mWXFrom);
                eventParams.put("errStr", baseResp.errStr);
                eventParams.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", eventParams);
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // A successful share only shows a toast; any other successful type is
                        // treated as a login and cast to SendAuth.Resp.
                        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                            WXEntryActivity.this.finish();
                            Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        } else {
                            //登录成功
                            String code = ((SendAuth.Resp) baseResp).code;
                            LogUtils.d("WXTest", ">>>> code received");
                            // 关闭微信登录回调页面
                            Intent myIntent = new Intent("wx_login");
                            myIntent.putExtra("code", code);
                            // Only receivers registered in this process for the "wx_login" action
                            // get the code.
                            LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(myIntent);
                            WXEntryActivity.this.finish();
                        }
                        break;
                        //用户取消
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        // Cancel, denial and any other code only close the page; nothing else in
                        // the app is told the login failed.
                        WXEntryActivity.this.finish();
                        break;
                        //认证被否决
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        WXEntryActivity.this.finish();
                        break;
                    default:
                        WXEntryActivity.this.finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing it keeps a later flow from reporting this one's value.
        Constants.mWXFrom = "";
    }
}
