package com.lannevel.adx.sdk.Micrurgies;

import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.base.AdUnitSlotConfig;
import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the config (Micrurgies) and the slot config (Proganosaur) the server last sent, and answers
 * from them.
 */
public class Micrurgies_2 {
    private static final Micrurgies_2 INSTANCE = new Micrurgies_2();
    public AdConfig Micrurgies;
    public AdUnitSlotConfig Proganosaur;

    public static Micrurgies_2 Micrurgies() {
        return INSTANCE;
    }

    /** A copy, as the waterfalls take their entries off it. */
    public List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        List<AdSetting.Data.As.Wf.So> list = Micrurgies != null ? Micrurgies.wf.get(slotId) : null;
        return list != null ? new ArrayList<>(list) : null;
    }

    public boolean isWaterfullEnable() {
        return Micrurgies != null && Micrurgies.wfEnable;
    }

    public String getAdUnitId(long slotId, String sdk) {
        return getAdUnitId(slotId, sdk, "");
    }

    public String getAdUnitId(long slotId, String sdk, String kind) {
        String unitId = Proganosaur != null ? Proganosaur.units.get(slotId + "_" + sdk + "_" + kind) : null;
        return unitId != null ? unitId : "";
    }

    public List<String> getFullScreenBackupSdkList(String sdkId) {
        List<String> list = Micrurgies != null ? Micrurgies.fsBackup.get(sdkId) : null;
        return list != null ? new ArrayList<>(list) : new ArrayList<String>();
    }

    public boolean isApkInstallListReportSwitch() {
        return Micrurgies != null && Micrurgies.apkListSwitch;
    }
}
