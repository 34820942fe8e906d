/*
 * Plain holder for one installed app's package name, label, first-install time, last-update time
 * and signature. Each field has a getter and a setter that store and return values unchanged, with
 * no checks. A field never set reads as null for the strings and 0 for the times.
 */
package com.lannevel.adx.sdk.entity;

/**
 * One installed app as PackageCollector lists it.
 */
public class PackageBean {
    private String packageName;
    private String appName;
    private long firstInstallTime;
    private long lastUpdateTime;
    /**
     * Stored exactly as set; nothing here computes or checks it.
     */
    private String packageSign;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getPackageSign() {
        return packageSign;
    }

    public void setPackageSign(String packageSign) {
        this.packageSign = packageSign;
    }
}
