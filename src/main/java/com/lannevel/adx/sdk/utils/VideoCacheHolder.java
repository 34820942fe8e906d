package com.lannevel.adx.sdk.utils;

import com.danikula.videocache.Thymus;
import com.lannevel.adx.sdk.AdTool;

public class VideoCacheHolder {
    private static Thymus proxy;



    /**
     * Created lazily without locking. If creation fails, null is returned and the next call tries
     * again.
     */
    public static Thymus getProxy(){
        if(proxy == null){
            proxy = createProxy();
        }
        return proxy;
    }

    private static Thymus createProxy() {
        try {
            // 512L * 1024 * 1024 = 536,870,912. Any exception during construction yields null.
            return new Thymus.Micrurgies_2(AdTool.getAdTool().getContext())
                    .Micrurgies(512L * 1024 * 1024)
                    .Micrurgies(20)
                    .Micrurgies();
        } catch (Exception e) {
            return null;
        }
    }
}
