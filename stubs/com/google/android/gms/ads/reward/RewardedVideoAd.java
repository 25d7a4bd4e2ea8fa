/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves. There is no ad network
 * here: no ad ever loads, nothing is shown and no reward is ever given.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Unlike the SDK, nothing loads, isLoaded stays false and no callback fires.
 */
public class RewardedVideoAd {

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    public void show() {
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
