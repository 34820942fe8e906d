package com.lannevel.union.sdk.ad;

/**
 * What the union knows of one loaded ad: filled by the loader that wraps it, read by the ad and
 * sent with its reports.
 */
public class AdInfo {
    /** slot id */
    public long slotId;
    /** package name of the advertised app (download ads) */
    public String packageName;
    /** source: gdt, tt, ks, adx */
    public String source;
    public String title;
    public String adId;
    public String cpm;
    /** video duration, ms */
    public int durationMillis;
    /** how long the ad stays valid, ms; 0 keeps the default */
    public long validTime;
    public int proType;
    /** waterfall position */
    public String wfSort;
    /** app name */
    public String appName;
    /** icon url */
    public String iconUrl;
}
