/*
 * Builds a confirm dialog before an ad's app download starts. Its title is the ad's app name, and
 * its download and cancel buttons forward to the caller's listener. The dialog is returned
 * unshown, and the standard AlertDialog buttons dismiss it after their click runs.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * Dialogs the union shows over the app.
 */
public class UnionSDKDialog {

    /**
     * Asks before an app download starts. Built on the current activity when there is one (a
     * dialog needs an activity window); the caller shows it.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // A tracked activity is preferred because a dialog needs an activity window. The passed
        // context is used only when no activity is tracked.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // The title falls back from appName to title. With appName null and title "X", the title
        // is "X". A null adInfo gives no title.
        String appName = adInfo == null ? null : adInfo.appName != null ? adInfo.appName : adInfo.title;
        return new AlertDialog.Builder(activity != null ? activity : context)
                .setTitle(appName)
                .setMessage(R.string.download_sure_msg)
                .setPositiveButton(R.string.feed_ad_action_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is first used here, so a null listener fails only when a button
                        // is clicked.
                        listener.onDownload();
                    }
                })
                .setNegativeButton(R.string.download_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }

    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }
}
