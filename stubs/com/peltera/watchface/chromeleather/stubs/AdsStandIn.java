// Stand-in for the ad network (interstitial and rewarded video ads), which can't be had here. It shows no ad and
// grants no reward; only a test's own call to grantRewardForTest hands the pending reward on.
package com.peltera.watchface.chromeleather.stubs;

public class AdsStandIn {

    public interface RewardListener {
        void onRewarded();
    }

    private static RewardListener pendingReward;

    public static void showInterstitial() {
    }

    public static void showRewarded(RewardListener listener) {
        pendingReward = listener;
    }

    public static void grantRewardForTest() {
        if (pendingReward != null) {
            pendingReward.onRewarded();
            pendingReward = null;
        }
    }
}
