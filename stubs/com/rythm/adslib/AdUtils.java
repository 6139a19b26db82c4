package com.rythm.adslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.facebook.ads.NativeAd;

/**
 * Stand-in for the ad library's loaders, which no registry serves. No ad ever loads here: a
 * full-screen ad counts as dismissed at once, and native-ad containers are left as they are.
 */
public class AdUtils {
    private static Intent onDismiss;

    /** The intent to start once the next full-screen ad is dismissed; null starts nothing. */
    public static void openOnAdDismiss(Intent intent) {
        onDismiss = intent;
    }

    public static void showFullAd(Context context, Intent intent, String fbUnitId, String unitId) {
        Intent next = onDismiss;
        onDismiss = null;
        if (next != null) context.startActivity(next);
    }

    public static NativeAd LoadNative300Ads(Activity activity, String unitId) {
        return new NativeAd();
    }

    public static void LoadAndShowNativeAdsMob(Activity activity, String unitId, int containerId) {
    }

    public static void LoadAndShowNativeAdsMobDialog(View root, Activity activity, String unitId, int containerId) {
    }
}
