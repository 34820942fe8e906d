/*
 * A mutable request description that an ad caller fills in before asking for an ad. It holds the
 * slot and unit ids, the orientation, the plugin and force flags, and several string and counter
 * fields, each with a plain getter and setter. Nothing here is validated or derived, so values
 * come back exactly as they were set. Subclasses inherit all of these fields.
 */
package com.lannevel.adx.sdk;

/**
 * What a caller asks an ad for (union's UnionAdSlot extends it).
 */
public class LiquidAdSlot {
    /**
     * Booleans and numbers start at false and zero until their setters run.
     */
    private boolean plugin;
    private long slotId;
    /**
     * Starts as an empty string, not null, so reading it before setUnitId gives "" rather than
     * null.
     */
    private String unitId = "";
    /**
     * This and the other string fields without an initialiser start null, unlike unitId and rpm.
     */
    private String appInfo;
    private String webInfo;
    private String source;
    private int orientation;
    /**
     * Also starts as an empty string, while cpm just below starts null, so the two differ when
     * neither is set.
     */
    private String rpm = "";
    private String cpm;
    private String wf_sort;
    private String wf_switch;
    private long valid_time;
    /**
     * No unit or range is enforced; whatever the caller stores comes back unchanged.
     */
    private long startFetchTime;
    private int req_count;
    /**
     * Stored and returned as is; nothing here counts, caps or resets it.
     */
    private int rty_cn;
    private boolean is_force;

    public boolean isPlugin() {
        return plugin;
    }

    public void setPlugin(boolean plugin) {
        this.plugin = plugin;
    }

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public void setWebInfo(String webInfo) {
        this.webInfo = webInfo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public long getStartFetchTime() {
        return startFetchTime;
    }

    public void setStartFetchTime(long startFetchTime) {
        this.startFetchTime = startFetchTime;
    }

    public int getReq_count() {
        return req_count;
    }

    public void setReq_count(int req_count) {
        this.req_count = req_count;
    }

    public int getRty_cn() {
        return rty_cn;
    }

    public void setRty_cn(int rty_cn) {
        this.rty_cn = rty_cn;
    }

    public boolean isIs_force() {
        return is_force;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }
}
