/*
 * Shows a full-screen pager over the image URLs held by TemplateActivity's static adapter, opened
 * at the position passed in the intent. The toolbar title comes from the static MainActivity.type,
 * so it reflects the last category chosen on MainActivity. Each of the three buttons acts on the
 * URL of the page on screen: set as status, save or share, all through Utils. Save also runs a
 * storage permission check before saving and shows a full-screen ad afterwards.
 */
package com.lormetra.newyearxmas.newyearxmasgreetings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.rythm.adslib.AdUtils;
import com.rythm.adslib.BaseActivity;
import com.rythm.adslib.InsUtills;
import com.lormetra.newyearxmas.adapter.FullScreenImageAdapter;
import com.lormetra.newyearxmas.sharedPrefarance.SharedPreferanceData;
import com.lormetra.newyearxmas.util.Utils;

import java.util.ArrayList;
import java.util.Set;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static copy of MainActivity.type taken in onCreate.
     */
    public static int flag;

    private String title = "";

    private ArrayList<String> favList;
    private ViewPager pager;
    private FullScreenImageAdapter pagerAdapter;
    private TextView setAsStatus;
    private TextView save;
    private TextView share;

    void initializeView() {
        pager = findViewById(R.id.pager);
        setAsStatus = findViewById(R.id.setAsStatus);
        setAsStatus.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        share = findViewById(R.id.share);
        share.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview);

        Intent data = getIntent();
        // Defaults to the first page when no position extra was sent.
        int position = data.getIntExtra("position", 0);
        flag = MainActivity.type;

        // Any type without a case here, such as SERVERQUOTES, leaves the title as the empty
        // string.
        switch (flag) {
            case MainActivity.SERVERGIF:
                title = "GIF";
                break;
            case MainActivity.SERVERIMG:
                title = "Images";
                break;
            case MainActivity.SAVEDGIF:
                title = "Saved GIF";
                break;
            case MainActivity.SAVEDIMAGE:
                title = "Saved Images";
                break;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        Utils.setUpToolbar(this, toolbar, title, true);

        initializeView();

        // Reads the string set stored under imgfavlist; when nothing is stored (null), favList
        // starts out empty.
        Set<String> imgList = SharedPreferanceData.getStringSetFromSharedpreference(this, "imgfavlist");

        if(imgList!=null) favList = new ArrayList<>(imgList);
        else favList = new ArrayList<>();

        // The pager takes its list from TemplateActivity's static adapter, not from the intent, so
        // that adapter and its list must still exist; if either is null, no adapter is set and
        // onClick returns early.
        if (TemplateActivity.templateAdapter != null && TemplateActivity.templateAdapter.list != null) {
            pagerAdapter = new FullScreenImageAdapter(TemplateActivity.templateAdapter.list);
            pager.setAdapter(pagerAdapter);
            // Called after setAdapter, because a pager without an adapter has no pages to move to.
            pager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View v) {

        // Without a pager adapter (the list was gone in onCreate) there is no image to act on.
        if (pagerAdapter == null) return;
        // Reads the same shared list as the pager, so getCurrentItem() indexes the image on
        // screen.
        String url = TemplateActivity.templateAdapter.list.get(pager.getCurrentItem());
        InsUtills.sysprint(url);
        switch (v.getId()) {
            case R.id.setAsStatus:
                Utils.SetStatusImagenew(url,this);
                break;
            case R.id.save:
                Utils.verifyStoragePermissions(this);
                Utils.SaveImage(url,this);
                // Both calls get a null intent, whereas MainActivity passes the next screen's
                // intent to the same pair of calls.
                AdUtils.openOnAdDismiss(null);
                AdUtils.showFullAd(getApplicationContext(), null,getResources().getString(R.string.fb_full_adsUnitID),getResources().getString(R.string.full_screen));
                break;
            case R.id.share:
                Utils.shareImagenew(url,this);
                break;
        }
    }
}
