package com.lannevel.adx.sdk.ad.video;

/**
 * The reward screen in landscape (the manifest sets its orientation).
 */
public class RewardVideoLandscapeActivity extends RewardVideoActivity {
}
