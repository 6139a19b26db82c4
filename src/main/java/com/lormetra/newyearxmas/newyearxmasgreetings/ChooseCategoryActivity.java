/*
 * Start screen where the user picks one of two greeting categories, and that category's three URLs
 * are forwarded to MainActivity as intent extras. onCreate loads the URL list from Utils.Urls and
 * wires both category images to onClick. It then creates the notification channel, schedules
 * repeating notifications and preloads two native ads into static fields. onResume renders the top
 * native ad into the page's ad container, or lets AdUtils load one there instead. Back press opens
 * a custom exit dialog rather than leaving at once.
 */
package com.lormetra.newyearxmas.newyearxmasgreetings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.rythm.adslib.AdUtils;
import com.rythm.adslib.BaseActivity;
import com.rythm.adslib.InsUtills;
import com.lormetra.newyearxmas.models.Url_item;
import com.lormetra.newyearxmas.util.NotificationHelper;
import com.lormetra.newyearxmas.util.Utils;

import java.util.ArrayList;

/**
 * Registered as the click listener for both category images, so onClick dispatches on the clicked
 * view's id.
 */
public class ChooseCategoryActivity extends BaseActivity implements View.OnClickListener {
    //Widgets
    private ImageView new_year,xms;
    /**
     * Scratch copies of the chosen item's URLs, overwritten on every click just before they are
     * put into the intent.
     */
    private String gifurl,imgUrl,QutUrl;
    private Url_item item;
    /**
     * Result of Utils.Urls; onClick reads index 0 for the new_year image and index 1 for the xms
     * image, so the list needs at least two entries.
     */
    private ArrayList<Url_item> urlList;
    private ChooseCategoryActivity mActivity;
    /**
     * Replaced on every back press, so it always refers to the most recently shown exit dialog.
     */
    private AlertDialog exitDialog;

    public FrameLayout nativeAdContainer;
    public static NativeAd nativeTopAdds;
    /**
     * Preloaded in loadAds and rendered inside the exit dialog only if it has finished loading by
     * the time back is pressed.
     */
    public static NativeAd nativeBackAdds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_category);

        // Must be set before init, which passes mActivity as the click listener; with it still
        // null, the images would get no listener.
        mActivity = ChooseCategoryActivity.this;
        init();
        // Runs on every create, so channel creation, notification scheduling and ad preloading
        // repeat whenever the activity is recreated.
        loadAds();
    }
    private void init(){
        urlList=Utils.Urls();
        new_year=findViewById(R.id.new_year);
        new_year.setOnClickListener(mActivity);
        xms=findViewById(R.id.xms);
        xms.setOnClickListener(mActivity);
    }
    private void loadAds() {
        //Notification
        createNotificationChannel();
        // The channel is created in the line above so that one exists before any notification is
        // scheduled.
        InsUtills.scheduleRepeatingLocalNotification(mActivity);
        NotificationHelper.scheduleRepeatingAlarm(mActivity);
        InsUtills.printAndroidID(getApplicationContext());

        //pre Loading AD's
        nativeBackAdds = AdUtils.LoadNative300Ads(this,getResources().getString(R.string.fb_native_adUnitId));
        // Fills MainActivity's static field, which MainActivity's onResume reads, so the ad can
        // already be loaded when that screen opens.
        MainActivity.nativeTopAdds = AdUtils.LoadNative300Ads(this,getResources().getString(R.string.fb_native_adUnitId));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an ad that finished loading while another screen was in front
        // is shown on return.
        ShowNativeTopAds();
    }
    //Native Top Ads Mob and Fb Combined
    private void ShowNativeTopAds() {
        nativeAdContainer = findViewById(R.id.fb_native_ad_container);
        // The Facebook native ad is drawn only when one exists and is loaded; otherwise AdUtils
        // loads and shows an ad into the same container id.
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
            AdUtils.LoadAndShowNativeAdsMob(ChooseCategoryActivity.this,getResources().getString(R.string.nativea_adv),R.id.fb_native_ad_container);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.new_year:
                // Index 0 is the new_year category; get throws IndexOutOfBoundsException if
                // Utils.Urls returned an empty list.
                item=urlList.get(0);
                gifurl=item.getGifUrl();
                imgUrl=item.getImageUrl();
                QutUrl=item.getQtnUrl();
                Intent intent=new Intent(mActivity,MainActivity.class);
                // The keys gifurl, imgUrl and QutUrl must match the ones MainActivity.onCreate
                // reads with getStringExtra.
                intent.putExtra("gifurl",gifurl);
                intent.putExtra("imgUrl",imgUrl);
                intent.putExtra("QutUrl",QutUrl);
                startActivity(intent);
                break;
            case R.id.xms:
                // Same flow as the new_year case, using the entry at index 1.
                item=urlList.get(1);
                gifurl=item.getGifUrl();
                imgUrl=item.getImageUrl();
                QutUrl=item.getQtnUrl();
                Intent intent1=new Intent(mActivity,MainActivity.class);
                intent1.putExtra("gifurl",gifurl);
                intent1.putExtra("imgUrl",imgUrl);
                intent1.putExtra("QutUrl",QutUrl);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly here; only the dialog's yes button calls finish.
        ExitDailog();
    }

    /**
     * Each call builds and shows a new dialog with a blinking title and three buttons. No
     * dismisses, rate opens the store page and leaves the dialog open, yes dismisses and finishes.
     * A native ad goes into the dialog's own ad container.
     */
    public void ExitDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog, null);
        builder.setView(dialogView);

        TextView exittext = dialogView.findViewById(R.id.exittext);

        // Alpha runs from 0 to 1 and, in REVERSE mode, back again without end; with 200 ms per
        // pass, one full blink takes 400 ms.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        exittext.startAnimation(anim);

        Button nobutton = dialogView.findViewById(R.id.nobutton);
        nobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // exitDialog is assigned below, before show(), so it is already set by the time
                    // this button can be tapped.
                    exitDialog.dismiss();
                }catch (Exception ex){
                }

            }
        });

        Button ratebutton = dialogView.findViewById(R.id.ratebutton);

        ratebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            }
        });
        Button yesbutton = dialogView.findViewById(R.id.yesbutton);

        yesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish so the dialog's window is not left attached to the
                // finishing activity.
                exitDialog.dismiss();
                finish();
            }
        });

        // Kept in a field so the no and yes buttons' listeners can dismiss this dialog.
        exitDialog = builder.create();
        // The ad views added below go into dialogView, which is already the dialog's content, so
        // they appear in the dialog that is now open.
        exitDialog.show();

        // A loaded back ad is rendered and both the ad container and the belowbuttons view are
        // made visible; otherwise AdUtils loads an ad into the container inside dialogView.
        if (nativeBackAdds.isAdLoaded())
        {
            FrameLayout fb_native_ad_container = dialogView.findViewById(R.id.fb_native_ad_container);
            View linear = dialogView.findViewById(R.id.belowbuttons);

            NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.LTGRAY)
                    .setTitleTextColor(Color.WHITE)
                    .setButtonColor(Color.CYAN);
            View adView = NativeAdView.render(mActivity,  nativeBackAdds, NativeAdView.Type.HEIGHT_300, viewAttributes);
            fb_native_ad_container.addView(adView);
            fb_native_ad_container.setVisibility(View.VISIBLE);
            linear.setVisibility(View.VISIBLE);
        }else {
            AdUtils.LoadAndShowNativeAdsMobDialog(dialogView,ChooseCategoryActivity.this,getResources().getString(R.string.nativea_adv),R.id.fb_native_ad_container);
        }



    }
    /**
     * Notification channels exist only from API 26 (O) on, so older versions skip this. Creating a
     * channel with an id that already exists, here "default", does not add a second one, so
     * calling this on every create is harmless.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel=new NotificationChannel("default", "mychannel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("des");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

}
