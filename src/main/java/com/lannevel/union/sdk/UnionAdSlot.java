package com.lannevel.union.sdk;

import com.lannevel.adx.sdk.LiquidAdSlot;

/**
 * The adx slot with what only the union uses: the network's app id, the ad count and the scene the
 * ad is shown in.
 */
public class UnionAdSlot extends LiquidAdSlot {
    private String appId;
    private int adCount = 1;
    private int scene;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
