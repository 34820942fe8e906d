/*
 * Collects the installed non-system apps into a lazily filled, process-wide list and returns them
 * either as package names or as a JSON array string. A single instance, reached through a holder
 * class, owns the list. loadPackages fills the list once, and later calls return early while it is
 * non-empty. queryInstalledPackages does the actual PackageManager scan. For each app it builds a
 * PackageBean holding the label, the install and update times, and a signing-certificate hash from
 * SignatureUtils. When the ad manager's report switch returns true, the scan yields an empty list
 * and nothing is collected.
 */
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.PackageBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageCollector {
    private List<PackageBean> packages;
    private List<String> packageNames;
    private Object lock = new Object();
    private int packageCount = -1;

    private boolean loaded = false;

    /**
     * Fills the name list from the loaded beans only while it is still empty. Once it holds any
     * name, that same list object is returned as is, so apps installed or removed later are not
     * seen. Any exception is swallowed, and whatever names were added before it are returned.
     */
    public List<String> getPackageNames(Context context) {
        if(packageNames == null){
            packageNames = new ArrayList<>();
        }
        if (packageNames.size() > 0) {
            return packageNames;
        }
        try {
            loadPackages(context);
            if (packages != null && packages.size() > 0) {
                for (int i = 0; i < packages.size(); i++) {
                    packageNames.add(packages.get(i).getPackageName());
                }
            }

        }catch (Exception e){
        }
        return packageNames;

    }

    /**
     * The nested holder class is initialised on first access, so the shared instance is created
     * lazily by the class loader.
     */
    public static PackageCollector getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static PackageCollector INSTANCE = new PackageCollector();
    }

    /**
     * Writes each loaded app as an object with the bean's fields plus a constant type of 1, so one
     * app gives a one-element array. A JSONException stops the loop, but the entries added before
     * it are still returned. An empty or failed load gives "[]".
     */
    public String toJson(Context context) {
        loadPackages(context);
        JSONArray array = new JSONArray();
        if (packages != null) {
            try {
                for (PackageBean app : packages) {
                    JSONObject obj = new JSONObject();
                    obj.put("packageName", app.getPackageName());
                    obj.put("appName", app.getAppName());
                    obj.put("appSign", app.getPackageSign());
                    obj.put("firstInstallTime", app.getFirstInstallTime());
                    obj.put("lastUpdateTime", app.getLastUpdateTime());

                    obj.put("type", 1);
                    array.put(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * Scans only while the list is empty. Once it holds any app, later calls stop at the size
     * check without scanning again, while an empty scan result lets the next call scan again.
     * packageCount stores the size after loading, and exceptions are ignored.
     */
    private void loadPackages(Context context) {
        try {
            if (packages == null) {
                packages = new ArrayList<>();

            }
            if (packages.size() > 0) {
                return;
            }
            synchronized (lock) {
                synchronized (new Object()) {
                    if (packages.size() == 0) {
                        packages.addAll(queryInstalledPackages(context));
                    }
                }
            }

            packageCount = packages.size();
        }catch (Exception e){
        }


    }

    /**
     * @return 已安装的非系统应用列表
     */
    public List<PackageBean> queryInstalledPackages(Context context) {
        if (loaded) {
            return packages;
        }

        List<PackageBean> apps = new ArrayList<>();
        try {
            // When this switch returns true, an empty list comes back without a scan and without
            // setting loaded.
            if(AdTool.getAdTool().getAdxManager().isApkInstallListReportSwitch()){
                return apps;
            }
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo pinfo = packageInfos.get(i);
                // Packages whose flags include FLAG_SYSTEM are skipped, so only apps without that
                // flag are kept.
                if ((pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                PackageBean item = new PackageBean();
                item.setPackageName(pinfo.packageName);
                item.setAppName(pinfo.applicationInfo.loadLabel(packageManager).toString());
                item.setLastUpdateTime(pinfo.lastUpdateTime);
                item.setFirstInstallTime(pinfo.firstInstallTime);
                // Hash of the package's first signing certificate, or null if the package can't be
                // resolved.
                item.setPackageSign(SignatureUtils.getSignatureHash(context,item.getPackageName()));
                apps.add(item);
            }
        // Set only after the whole loop finishes. If an exception occurs part way, an empty list
        // is returned and loaded stays false, so a later call queries again.
        loaded = true;
        }catch (Exception e){
            // Entries built before the exception are discarded, so the caller gets either the full
            // list or an empty one.
            apps.clear();
        }
        return apps;
    }


}
