/*
 * Holds one waterfall entry read from the ad config JSON. Data, As and Wf carry no fields of their
 * own here and only give So its nesting. So.fromJson is the only code that sets an entry's fields,
 * and the getters just read them back.
 */
package com.lannevel.adx.sdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The config's model as its JSON nests it: data.as.wf[].so[] is a slot's waterfall.
 */
public class AdSetting {
    public static class Data {
        public static class As {
            public static class Wf {
                /**
                 * Every field is a primitive or a String, so an entry can go through Java
                 * serialization as it stands.
                 */
                public static class So implements Serializable {
                    private String id;
                    private String si;
                    private int pos;
                    private long vt;
                    private String cpm;

                    /**
                     * Missing keys do not throw: the opt readers give "" for id, si and cpm, and 0
                     * for pos and vt. A null json argument throws.
                     */
                    public static So fromJson(JSONObject json) {
                        So so = new So();
                        so.id = json.optString("id");
                        so.si = json.optString("si");
                        so.pos = json.optInt("pos");
                        so.vt = json.optLong("vt");
                        so.cpm = json.optString("cpm");
                        return so;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }
            }
        }
    }
}
