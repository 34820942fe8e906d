/*
 * Parses an ad answer into a code, a list of Bid objects and a list of backup strings, through
 * static fromJson methods on the outer class and on Bid. Only id, adSystem, silence and the native
 * part come from JSON. Every other Bid field keeps its default until a setter fills it after
 * parsing. Asset, Admnative and Bid are Serializable, which lets a bid travel inside a
 * RewardVideoAd through AdxContentProvider to another process.
 */
package com.lannevel.adx.sdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An ad answer: {"code":0,"bid":[...],"adxBackupList":[...]}; each bid
 * {"id","adSystem","silence","admnative":{"title","assets":[{"videoUrl","imageUrl","duration"}]}}.
 */
public class AdItem {
    private int code;
    /**
     * Both lists start empty, so an answer without these arrays still gives empty lists, never
     * null.
     */
    private List<Bid> bid = new ArrayList<>();
    private ArrayList<String> adxBackupList = new ArrayList<>();

    public static AdItem fromJson(JSONObject json) {
        // A null input yields null rather than an empty item, so callers must check the result.
        if (json == null) {
            return null;
        }
        AdItem item = new AdItem();
        // A missing code reads as -1, which differs from the 0 that an ad answer carries.
        item.code = json.optInt("code", -1);
        JSONArray bids = json.optJSONArray("bid");
        for (int i = 0; bids != null && i < bids.length(); i++) {
            // Each element must be a JSON object for Bid.fromJson to read it; the bids keep their
            // array order.
            item.bid.add(Bid.fromJson(bids.optJSONObject(i)));
        }
        JSONArray backups = json.optJSONArray("adxBackupList");
        for (int i = 0; backups != null && i < backups.length(); i++) {
            // Non-string elements are converted to their text, and the order of the array is kept.
            item.adxBackupList.add(backups.optString(i));
        }
        return item;
    }

    public int getCode() {
        return code;
    }

    public List<Bid> getBid() {
        return bid;
    }

    public ArrayList<String> getAdxBackupList() {
        return adxBackupList;
    }

    /**
     * Holds one creative: the URLs as given, with a duration of 0 when absent. DrawVideoAd reports
     * that duration in seconds.
     */
    public static class Asset implements Serializable {
        private String videoUrl;
        private String imageUrl;
        private double duration;

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public double getDuration() {
            return duration;
        }
    }

    public static class Admnative implements Serializable {
        private String title;
        /**
         * Final and never null. fromJson fills it in JSON order, and the ad classes read only its
         * first entry.
         */
        private final List<Asset> assets = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        public List<Asset> getAssets() {
            return assets;
        }
    }

    public static class Bid implements Serializable {
        private String id;
        private String adSystem;
        private boolean silence;
        /**
         * Null when the answer has no admnative object. DrawVideoAd.getDuration, FeedAd.getTitle
         * and BidUtils check for this before reaching the assets.
         */
        private Admnative admnative;
        /**
         * This field and the ones below it are not read from JSON; each keeps its default until
         * its setter runs after parsing.
         */
        private long slotId;
        private int process;
        private String unit_id;
        private int scene;
        private String dsp;
        private String appInfo;
        private String webInfo;
        private boolean adShowReadTime;
        private String complainUrl;
        private long effectiveTime;
        private ArrayList<String> formSubmitPatterns;
        private long slotWaitTime;
        private int orientation;
        private String cpm;
        private String rpm;
        private String wf_sort;
        private String wf_switch;
        private long valid_time;
        private long rep_time;
        private int req_count;
        private int rty_cn;
        /**
         * RewardVideoAd passes it to AdLoader.startRewardVideoActivity when the reward screen is
         * opened.
         */
        private boolean is_force;

        /**
         * Package-private, so only AdItem.fromJson in this package calls it; json must not be
         * null.
         */
        static Bid fromJson(JSONObject json) {
            Bid bid = new Bid();
            bid.id = json.optString("id");
            // A missing adSystem gives an empty string, which BidUtils.isPlaceholder does not
            // treat as a placeholder.
            bid.adSystem = json.optString("adSystem");
            bid.silence = json.optBoolean("silence");
            JSONObject nativeJson = json.optJSONObject("admnative");
            // Without this object the native part stays null, so hasNativeAsset and hasVideo both
            // report false.
            if (nativeJson != null) {
                bid.admnative = new Admnative();
                bid.admnative.title = nativeJson.optString("title");
                JSONArray assets = nativeJson.optJSONArray("assets");
                for (int i = 0; assets != null && i < assets.length(); i++) {
                    Asset asset = new Asset();
                    // Each assets element must be an object. A missing videoUrl reads as empty,
                    // which hasVideo treats as no video.
                    asset.videoUrl = assets.optJSONObject(i).optString("videoUrl");
                    asset.imageUrl = assets.optJSONObject(i).optString("imageUrl");
                    // The duration defaults to 0 when it is absent or not a number.
                    asset.duration = assets.optJSONObject(i).optDouble("duration", 0);
                    bid.admnative.assets.add(asset);
                }
            }
            return bid;
        }

        public String getId() {
            return id;
        }

        public String getAdSystem() {
            return adSystem;
        }

        /**
         * Replacing adSystem after parsing changes what isPlaceholder decides and what getAdSystem
         * reports.
         */
        public void setAdSystem(String adSystem) {
            this.adSystem = adSystem;
        }

        public boolean isSilence() {
            return silence;
        }

        public Admnative getAdmnative() {
            return admnative;
        }

        public long getSlotId() {
            return slotId;
        }

        public void setSlotId(long slotId) {
            this.slotId = slotId;
        }

        public void setProcess(int process) {
            this.process = process;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }

        public String getDsp() {
            return dsp;
        }

        public void setDsp(String dsp) {
            this.dsp = dsp;
        }

        public void setAppInfo(String appInfo) {
            this.appInfo = appInfo;
        }

        public void setWebInfo(String webInfo) {
            this.webInfo = webInfo;
        }

        public void setAdShowReadTime(boolean adShowReadTime) {
            this.adShowReadTime = adShowReadTime;
        }

        public void setComplainUrl(String complainUrl) {
            this.complainUrl = complainUrl;
        }

        public void setEffectiveTime(long effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public void setFormSubmitPatterns(ArrayList<String> formSubmitPatterns) {
            // Stores the list passed in, not a copy, so later changes to that list show through
            // here.
            this.formSubmitPatterns = formSubmitPatterns;
        }

        public void setSlotWaitTime(long slotWaitTime) {
            this.slotWaitTime = slotWaitTime;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setCpm(String cpm) {
            this.cpm = cpm;
        }

        public void setRpm(String rpm) {
            this.rpm = rpm;
        }

        public void setWf_sort(String wf_sort) {
            this.wf_sort = wf_sort;
        }

        public void setWf_switch(String wf_switch) {
            this.wf_switch = wf_switch;
        }

        public void setValid_time(long valid_time) {
            this.valid_time = valid_time;
        }

        /**
         * Like the other fields set after parsing, this reads 0 until setRep_time runs.
         */
        public long getRep_time() {
            return rep_time;
        }

        public void setRep_time(long rep_time) {
            this.rep_time = rep_time;
        }

        public void setReq_count(int req_count) {
            this.req_count = req_count;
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
}
