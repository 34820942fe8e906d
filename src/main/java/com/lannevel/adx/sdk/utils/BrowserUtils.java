/*
 * Opens a URL with ACTION_VIEW, preferring an installed package from a fixed browser list. The
 * scan starts at a random index and wraps around: with 11 packages and a start of 9, it checks 9,
 * 10, 0, 1 and so on, and the first installed package whose activity starts wins. If none is
 * installed, or every start throws, the intent is sent with no package so the system picks the
 * handler.
 */
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtils {
    public static final String[] BROWSER_PACKAGES = {
            "com.android.browser",
            "org.mozilla.firefox",
            "com.tencent.mtt",
            "com.baidu.searchbox",
            "com.baidu.searchbox.lite",
            "com.baidu.hao123",
            "com.UCMobile",
            "com.qihoo.browser",
            "com.ijinshan.browser_fast",
            "sogou.mobile.explorer",
            "mixiaba.com.Browser"
    };

    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        openWithBrowser(context, intent);
    }

    private static void openWithBrowser(Context context, Intent intent) {
        // start at a random browser so the choice is spread across installed ones
        int startIndex = (int) (Math.random() * BROWSER_PACKAGES.length);
        for (int i = 0; i < BROWSER_PACKAGES.length; i++) {
            int index = (i + startIndex) % BROWSER_PACKAGES.length;
            if (ProcessUtils.isPackageInstalled(
                    ContextHolder.getInstance().getContext(),
                    BROWSER_PACKAGES[index])) {
                try {
                    intent.setPackage(BROWSER_PACKAGES[index]);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } catch (Exception ignored) {}
            }
        }
        // Clears any package left by a failed attempt above; this last start has no catch, so an
        // exception from it reaches the caller.
        intent.setPackage(null);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
