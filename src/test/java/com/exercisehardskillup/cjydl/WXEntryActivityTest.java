/*
 * Tests the two WeChat reply screens by sending them responses the way WeChat does. The helpers
 * build that intent, collect login codes from local broadcasts and search Robolectric's captured
 * logs; Launch reuses the first two. The cases cover a successful login on each screen, a share, a
 * cancel and a denied login. Each one checks the broadcast codes, the toast, the finishing state
 * and the log lines.
 */
package com.exercisehardskillup.cjydl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The intent WeChat sends to a reply screen, built as WeChat builds it. */
    static Intent weChatReply(Class<? extends Activity> screen, BaseResp resp) {
        // MMessageActV2.send starts an activity from the application; Robolectric records the
        // intent instead of launching anything, and getNextStartedActivity hands that intent back.
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle, which travels as the intent's payload.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targets the app's own package and the given screen class, so the recorded intent points
        // at that screen.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = screen.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    /**
     * Registers a new receiver for the wx_login action and returns the live list it fills, so it
     * must be called before a screen is opened. Receivers are never unregistered here.
     */
    static List<String> loginCodes() {
        List<String> codes = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast adds its code extra, which may be null.
                codes.add(intent.getStringExtra("code"));
            }
        }, new IntentFilter("wx_login"));
        return codes;
    }

    /**
     * True when any line logged under the tag contains the fragment; ShadowLog captures
     * android.util.Log calls such as the tracker's.
     */
    static boolean logged(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(part));
    }

    private Activity open(Class<? extends Activity> screen, BaseResp resp) {
        // setup runs create, start and resume, so the screen has handled the reply before the
        // activity is returned.
        return Robolectric.buildActivity(screen, weChatReply(screen, resp)).setup().get();
    }

    private static SendAuth.Resp login(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void brtspLoginSendsCodeAndFinishes() {
        List<String> codes = loginCodes();
        Activity page = open(com.cybefen.brtsp.wxapi.WXEntryActivity.class, login(BaseResp.ErrCode.ERR_OK, "c-1"));
        // Exactly one broadcast must have been sent, carrying the response's code.
        assertEquals(List.of("c-1"), codes);
        assertTrue(page.isFinishing());
        assertTrue(logged("BoxTracker", "wx_login_page"));
        // The tracker logs the page event and a status event; its params are printed with
        // Map.toString, so the status line contains errCode=0.
        assertTrue(logged("BoxTracker", "wx_login_status") && logged("BoxTracker", "errCode=0"));
    }

    @Test
    public void dressLoginSendsCodeAndFinishes() {
        List<String> codes = loginCodes();
        Activity page = open(com.briratro.dress.wxapi.WXEntryActivity.class, login(BaseResp.ErrCode.ERR_OK, "c-2"));
        assertEquals(List.of("c-2"), codes);
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareShowsToastWithoutLogin() {
        List<String> codes = loginCodes();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Activity page = open(com.cybefen.brtsp.wxapi.WXEntryActivity.class, resp);
        // A share reply shows the success toast, sends no login broadcast and still finishes.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(codes.isEmpty());
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancelFinishesWithoutLoginOrScript() {
        List<String> codes = loginCodes();
        Activity page = open(com.cybefen.brtsp.wxapi.WXEntryActivity.class, login(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertTrue(page.isFinishing());
        assertTrue(codes.isEmpty());
        // A cancel must not reach the engine, so no onWxLoginFailResult script appears in the JS
        // bridge log.
        assertFalse(logged("Cocos2dxJsBridge", "onWxLoginFailResult"));
    }

    @Test
    public void dressFailureCallsTheEngine() {
        SendAuth.Resp resp = login(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        resp.errStr = "denied";
        Activity page = open(com.briratro.dress.wxapi.WXEntryActivity.class, resp);
        assertTrue(page.isFinishing());
        // A denied login reaches the engine as a script call whose JSON holds errCode -4 (the
        // value of ERR_AUTH_DENIED) and the error text.
        assertTrue(logged("Cocos2dxJsBridge",
                "window.callAndroid.onWxLoginFailResult({\"errCode\":-4,\"errStr\":\"denied\"})"));
    }
}
