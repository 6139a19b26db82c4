package com.facebook.ads;

/**
 * Stand-in for the native ad, whose library no registry serves: it never loads.
 */
public class NativeAd {
    public boolean isAdLoaded() {
        return false;
    }
}
