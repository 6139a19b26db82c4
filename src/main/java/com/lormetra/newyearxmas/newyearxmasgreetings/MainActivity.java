/*
 * Category hub opened with three URL extras. The gif, images and quotes buttons each forward one
 * of those URLs to a list screen behind a full-screen ad; share, rate, more and privacy open
 * outside screens. Before starting TemplateActivity or QuotesActivity it records the choice in the
 * static type field. ImagePreviewActivity and QuitesPreviewActivity later read that field to pick
 * their toolbar title. onResume renders the static native ad that ChooseCategoryActivity
 * preloaded, or has AdUtils load one when it is not ready.
 */
package com.lormetra.newyearxmas.newyearxmasgreetings;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.rythm.adslib.AdUtils;
import com.rythm.adslib.BaseActivity;
import com.rythm.adslib.InsUtills;
import com.lormetra.newyearxmas.util.Utils;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Content kinds stored in type; the preview screens switch on these values, so each must stay
     * distinct.
     */
    public static final int SERVERGIF = 0;
    public static final int SERVERIMG = 1;
    public static final int SAVEDGIF = 2;
    public static final int SAVEDIMAGE = 3;
    public static final int SERVERQUOTES = 4;

    /**
     * Assigned by ChooseCategoryActivity.loadAds and read by ShowNativeTopAds.
     */
    public static NativeAd nativeTopAdds;
    /**
     * type is state shared across screens: the last of gif, images or quotes pressed here decides
     * which title later preview screens show.
     */
    public static int type, DAILY_REMINDER_REQUEST_CODE = 100;
    private MainActivity mActivity;
    private ImageView gif, images, quotes, share, rate, more, privacy;

    public FrameLayout nativeAdContainer;
    private String gifurl;
    private String imgUrl;
    private String QutUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        mActivity = MainActivity.this;
        // Each extra is null if the activity was started without it; the value is passed on to the
        // next screen as it is.
        gifurl=getIntent().getStringExtra("gifurl");
        imgUrl=getIntent().getStringExtra("imgUrl");
        QutUrl=getIntent().getStringExtra("QutUrl");


        setImagesId();

    }

    private void setImagesId() {
        gif = findViewById(R.id.gif);
        images = findViewById(R.id.images);
        quotes = findViewById(R.id.quotes);
        gif.setOnClickListener(this);
        images.setOnClickListener(this);
        quotes.setOnClickListener(this);

        share = findViewById(R.id.share);
        rate = findViewById(R.id.rate);
        more = findViewById(R.id.more);
        privacy = findViewById(R.id.prvc);
        // mActivity is this, so these four listeners and the three above all reach the same
        // onClick.
        share.setOnClickListener(mActivity);
        rate.setOnClickListener(mActivity);
        more.setOnClickListener(mActivity);
        privacy.setOnClickListener(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShowNativeTopAds();
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.gif:
                // Set before the intent is built so the screen it opens, and the previews after
                // it, read the matching type.
                type = SERVERGIF;
                intent = new Intent(this, TemplateActivity.class);
                intent.putExtra("gifurl",gifurl);
                // showFullAd is given the application context, and starting an activity from a
                // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent goes to AdUtils twice, once to be opened when the ad is dismissed and
                // once with the ad request; this method never calls startActivity for it.
                AdUtils.openOnAdDismiss(intent);
                AdUtils.showFullAd(getApplicationContext(), intent,getResources().getString(R.string.fb_full_adsUnitID),getResources().getString(R.string.full_screen));

                break;
            case R.id.images:
                type = SERVERIMG;
                // Same flow as the gif case, but with type SERVERIMG and the imgUrl extra.
                intent = new Intent(this, TemplateActivity.class);
                intent.putExtra("imgUrl",imgUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AdUtils.openOnAdDismiss(intent);
                AdUtils.showFullAd(getApplicationContext(), intent,getResources().getString(R.string.fb_full_adsUnitID),getResources().getString(R.string.full_screen));

                break;
            case R.id.quotes:
                type = SERVERQUOTES;
                // Quotes open QuotesActivity instead of TemplateActivity, with the QutUrl extra.
                intent = new Intent(this, QuotesActivity.class);
                intent.putExtra("QutUrl",QutUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AdUtils.openOnAdDismiss(intent);
                AdUtils.showFullAd(getApplicationContext(), intent,getResources().getString(R.string.fb_full_adsUnitID),getResources().getString(R.string.full_screen));
                break;
            case R.id.share:
                // shareApp can return null, in which case nothing is started.
                intent = Utils.shareApp(this);
                if (intent != null)
                    startActivity(intent);
                break;
            case R.id.rate:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + this.getPackageName())));
                break;
            case R.id.more:
                // more uses the same store link as rate.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + this.getPackageName())));
                break;
            case R.id.prvc:
                InsUtills.sysprint("Privacy Clicked");
                startActivity(Utils.openPrivacyPolicy(this));
                break;
        }
    }

    //Native Top Ads Mob and Fb Combined
    private void ShowNativeTopAds() {
        nativeAdContainer = findViewById(R.id.fb_native_ad_container);
        // Null until ChooseCategoryActivity preloads it; a null or not yet loaded ad falls back to
        // AdUtils loading one into the same container id.
        if (nativeTopAdds !=null && nativeTopAdds.isAdLoaded())
        {
            nativeAdContainer.setVisibility(View.VISIBLE);
            NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.LTGRAY)
                    .setTitleTextColor(Color.WHITE)
                    .setButtonColor(Color.CYAN);
            View adView = NativeAdView.render(getApplicationContext(), nativeTopAdds, NativeAdView.Type.HEIGHT_300, viewAttributes);
            // Replaces the copy that an earlier resume added.
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adView);
        }else {
            AdUtils.LoadAndShowNativeAdsMob(MainActivity.this,getResources().getString(R.string.nativea_adv),R.id.fb_native_ad_container);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
