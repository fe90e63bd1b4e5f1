// Stand-in for the Play billing service (premium purchase), which can't be had here. It always answers unpaid;
// only a test's own call to setPremiumForTest changes that.
package com.peltera.watchface.chromeleather.stubs;

public class BillingStandIn {
    private static boolean premium = false;

    public static boolean isPremium() {
        return premium;
    }

    // The purchase flow: no store answers here, so nothing is bought
    public static boolean purchasePremium() {
        return premium;
    }

    public static void setPremiumForTest(boolean value) {
        premium = value;
    }
}
