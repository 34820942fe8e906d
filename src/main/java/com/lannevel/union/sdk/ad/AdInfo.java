package com.lannevel.union.sdk.ad;

/**
 * What the union knows of one loaded ad: filled by the loader that wraps it, read by the ad and
 * sent with its reports.
 */
public class AdInfo {
    /** slot id */
    public long Micrurgies;
    /** package name of the advertised app (download ads) */
    public String Milk;
    /** source: gdt, tt, ks, adx */
    public String Proganosaur;
    public String Transatlanticism;
    public String Gadolinite_3;
    public String Escout;
    /** video duration, ms */
    public int Oxyhydric;
    /** how long the ad stays valid, ms; 0 keeps the default */
    public long Sublumbar;
    public int Inflight;
    /** waterfall position */
    public String Cater;
    /** app name */
    public String Dihexahedron;
    /** icon url */
    public String Jermonal;
}
