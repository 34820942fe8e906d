/*
 * A process-wide holder for the last parsed AdConfig and AdUnitSlotConfig, which callers assign to
 * the public fields. Each query method reads them and returns a default while either is null.
 * Lists handed out are fresh copies, so callers can change them without touching the stored
 * config.
 */
package com.lannevel.adx.sdk.base;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the config and the slot config the server last sent, and answers from them.
 */
public class AdxManager {
    private static final AdxManager INSTANCE = new AdxManager();
    /**
     * Null until assigned; every method below treats null as having no config.
     */
    public AdConfig config;
    public AdUnitSlotConfig slotConfig;

    public static AdxManager getInstance() {
        return INSTANCE;
    }

    /** A copy, as the waterfalls take their entries off it. */
    public List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        // Returns null both when no config is set and when the slot has no waterfall entry.
        List<AdSetting.Data.As.Wf.So> list = config != null ? config.wf.get(slotId) : null;
        return list != null ? new ArrayList<>(list) : null;
    }

    public boolean isWaterfullEnable() {
        return config != null && config.wfEnable;
    }

    public String getAdUnitId(long slotId, String sdk) {
        // An empty kind leaves the key ending in an underscore: slot 5 and sdk "x" look up "5_x_".
        return getAdUnitId(slotId, sdk, "");
    }

    public String getAdUnitId(long slotId, String sdk, String kind) {
        String unitId = slotConfig != null ? slotConfig.units.get(slotId + "_" + sdk + "_" + kind) : null;
        // A missing entry gives an empty string, never null.
        return unitId != null ? unitId : "";
    }

    public List<String> getFullScreenBackupSdkList(String sdkId) {
        List<String> list = config != null ? config.fsBackup.get(sdkId) : null;
        // Unlike getWfSoList, an unknown id gives an empty list rather than null.
        return list != null ? new ArrayList<>(list) : new ArrayList<String>();
    }

    public boolean isApkInstallListReportSwitch() {
        return config != null && config.apkListSwitch;
    }
}
