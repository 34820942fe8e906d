/*
 * Lazily builds and keeps one video cache proxy for the SDK's context, capped at 512 MiB and 20
 * files. If building fails, null is returned and the next getProxy call tries again.
 */
package com.lannevel.adx.sdk.utils;

import com.danikula.videocache.VideoCacheProxy;
import com.lannevel.adx.sdk.AdTool;

public class VideoCacheHolder {
    private static VideoCacheProxy proxy;



    public static VideoCacheProxy getProxy(){
        if(proxy == null){
            proxy = createProxy();
        }
        return proxy;
    }

    private static VideoCacheProxy createProxy() {
        try {
            return new VideoCacheProxy.Builder(AdTool.getAdTool().getContext())
                    .maxCacheSize(512L * 1024 * 1024)
                    .maxCacheFilesCount(20)
                    .build();
        } catch (Exception e) {
            return null;
        }
    }
}
