package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the native ad's view, whose library no registry serves: an empty view.
 */
public class NativeAdView {
    public enum Type { HEIGHT_300 }

    public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
