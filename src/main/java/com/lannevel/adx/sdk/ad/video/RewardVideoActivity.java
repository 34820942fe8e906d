/*
 * A full-screen player for a reward ad handed over by key. onCreate takes the ad out of AdLoader's
 * cache, sets the layout, and streams the first asset's video through the cache proxy. The close
 * control is hidden when the intent's force flag is set. It becomes visible when playback
 * completes.
 */
package com.lannevel.adx.sdk.ad.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.exercisehardskillup.cjydl.R;
import com.lannevel.adx.sdk.ad.AdLoader;
import com.lannevel.adx.sdk.ad.RewardVideoAd;
import com.lannevel.adx.sdk.utils.VideoCacheHolder;

/**
 * Plays the cached reward ad named by "ad_cache_index" through the video cache proxy; it can be
 * closed at once unless "ad_is_force", then only when the video has ended.
 */
public class RewardVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key comes straight from the intent; when no ad comes back, the screen finishes
        // before any content is set.
        RewardVideoAd ad = AdLoader.takeRewardAd(getIntent().getStringExtra("ad_cache_index"));
        if (ad == null) {
            finish();
            return;
        }
        setContentView(R.layout.adx_reward_video_activity);
        final View close = findViewById(R.id.reward_close);
        // When the extra is absent the flag reads false, so close is visible from the start.
        close.setVisibility(getIntent().getBooleanExtra("ad_is_force", false) ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VideoView videoView = findViewById(R.id.reward_video);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reveals close once playback ends, for forced ads as well as others.
                close.setVisibility(View.VISIBLE);
            }
        });
        // Assumes the bid has a native part with at least one asset; the proxy URL replaces the
        // direct one.
        videoView.setVideoPath(VideoCacheHolder.getProxy().getProxyUrl(ad.bid.getAdmnative().getAssets().get(0).getVideoUrl()));
        videoView.start();
    }
}
