/*
 * Turns a bid into a splash ad. Each getView call builds a new ImageView and has Glide load the
 * first asset's image into it.
 */
package com.lannevel.adx.sdk.ad;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.entity.AdItem;

/**
 * A splash ad: the bid's image.
 */
public class SplashAd extends FeedAd implements LiquidSplashAd {
    public SplashAd(AdItem.Bid bid) {
        super(bid);
    }

    @Override
    public View getView() {
        ImageView view = new ImageView(AdTool.getAdTool().getContext());
        // Requires a native part with at least one asset. Glide loads asynchronously, so the view
        // is returned before the image appears.
        Glide.with(AdTool.getAdTool().getContext()).load(bid.getAdmnative().getAssets().get(0).getImageUrl()).into(view);
        return view;
    }
}
