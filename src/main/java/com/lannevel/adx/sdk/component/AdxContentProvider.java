/*
 * A content provider whose only working entry is call. Given "method_cache_reward_video_ad", it
 * reads the Serializable stored under "ad" and caches it through AdLoader.cacheRewardAd in the
 * provider's own process. The static call forwards through a ContentResolver, so code in another
 * process can reach it. query, insert, update, delete and getType do nothing.
 */
package com.lannevel.adx.sdk.component;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.lannevel.adx.sdk.ad.AdLoader;
import com.lannevel.adx.sdk.ad.RewardVideoAd;

/**
 * Caches a reward ad in the provider's process when the tool runs in several processes.
 */
public class AdxContentProvider extends ContentProvider {
    public static Bundle call(ContentResolver resolver, Uri uri, String method, String arg, Bundle extras) {
        // The resolver routes by authority, so uri must name this provider for the call to reach
        // it.
        return resolver.call(uri, method, arg, extras);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("method_cache_reward_video_ad".equals(method) && extras != null) {
            // The ad arrives serialized, so every object inside its bid must be Serializable, and
            // what gets cached is a copy, not the sender's object.
            AdLoader.cacheRewardAd((RewardVideoAd) extras.getSerializable("ad"));
        }
        // Returns null for every method, so the caller gets no confirmation that the ad was
        // cached.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true tells Android that the provider loaded; nothing else is set up here.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
