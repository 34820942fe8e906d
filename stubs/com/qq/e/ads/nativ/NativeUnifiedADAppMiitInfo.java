// Stand-in for GDT's (com.qq.e) NativeUnifiedADAppMiitInfo: the published details of an advertised app.
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    private final String appName;

    public NativeUnifiedADAppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
