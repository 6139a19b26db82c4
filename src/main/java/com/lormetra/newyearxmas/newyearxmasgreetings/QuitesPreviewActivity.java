/*
 * Shows a full-screen pager over the quotes held by QuotesActivity's static adapter, opened at the
 * intent's position. Each button turns the page on screen into a bitmap with getBitmapFromView and
 * writes it as a PNG to logicchip.png in the external cache directory. Share sends it through a
 * FileProvider URI, set as status sends it to one fixed package, and save copies it into a
 * timestamped file under Pictures. Save and share both involve a full-screen ad, and the share
 * intent is started by AdUtils.
 */
package com.lormetra.newyearxmas.newyearxmasgreetings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.rythm.adslib.AdUtils;
import com.rythm.adslib.BaseActivity;
import com.rythm.adslib.InsUtills;
import com.lormetra.newyearxmas.adapter.FullScreenQuotesAdapter;
import com.lormetra.newyearxmas.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class QuitesPreviewActivity extends BaseActivity implements View.OnClickListener {
    public static int flag;
    private FullScreenQuotesAdapter pagerAdapter;
    private String title = "";

    private ArrayList<String> favList;
    private ViewPager pager;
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
        int position = data.getIntExtra("position", 0);
        // Copied from MainActivity.type, which is SERVERQUOTES when quotes were opened.
        flag = MainActivity.type;

        // Unlike ImagePreviewActivity, this switch has a Quotes case; any other value leaves the
        // title empty.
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
            case MainActivity.SERVERQUOTES:
                title = "Quotes";
                break;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        Utils.setUpToolbar(this, toolbar, title, true);

        initializeView();
        // The list comes from QuotesActivity's static adapter, and its pages are managed by this
        // activity's support fragment manager.
        if (QuotesActivity.adapter != null && QuotesActivity.adapter.arrayList != null) {
            pagerAdapter = new FullScreenQuotesAdapter(getSupportFragmentManager(), QuotesActivity.adapter.arrayList);
            pager.setAdapter(pagerAdapter);
            // Called after setAdapter, because a pager without an adapter has no pages to move to.
            pager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a pager adapter (the list was gone in onCreate) there is no page to render.
        if (pagerAdapter == null) return;

        switch (v.getId()) {
            case R.id.setAsStatus:
                // Each action renders the view at pager.getCurrentItem(), the page on screen.
                OnClickSetStatus(pagerAdapter.getLayoutView(pager, pager.getCurrentItem()));
                break;
            case R.id.save:
                Utils.verifyStoragePermissions(this);
                OnClickSave(pagerAdapter.getLayoutView(pager, pager.getCurrentItem()));
                AdUtils.openOnAdDismiss(null);
                AdUtils.showFullAd(getApplicationContext(), null,getResources().getString(R.string.fb_full_adsUnitID),getResources().getString(R.string.full_screen));

                break;
            case R.id.share:
                OnClickShare(pagerAdapter.getLayoutView(pager, pager.getCurrentItem()));
                break;
        }
    }

    /**
     * Renders the page, saves it as a PNG and hands the share intent to AdUtils, which shows a
     * full-screen ad; this method does not start the intent itself. Any exception is printed and
     * nothing is shared.
     */
    public void OnClickShare(View pageView) {

        Bitmap image = getBitmapFromView(pageView);

        try {
            // All three actions write this same fixed cache file, so each one overwrites the last.
            File file = new File(this.getExternalCacheDir(), "logicchip.png");
            FileOutputStream fOut = new FileOutputStream(file);
            // The quality value 100 is ignored for PNG, which is lossless.
            image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            // Closed before the URI is created, so the file is complete when the receiving app
            // reads it.
            fOut.close();
            file.setReadable(true, false);
            // The authority is the package name plus ".provider" and must match a declared
            // FileProvider whose paths cover the external cache dir; otherwise getUriForFile
            // throws IllegalArgumentException, which the catch below prints.
            final Uri photoUri = FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".provider", file);
            final Intent intent1 = new Intent(android.content.Intent.ACTION_SEND);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra(Intent.EXTRA_STREAM, photoUri);
            // Gives the receiving app read access to the content URI.
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Sends the text of a string resource along with the image.
            intent1.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.bitly));
            intent1.setType("image/png");
            AdUtils.openOnAdDismiss(intent1);
            AdUtils.showFullAd(getApplicationContext(), intent1,getResources().getString(R.string.fb_full_adsUnitID),getResources().getString(R.string.full_screen));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same render and cache-write steps as OnClickShare, but it starts a chooser at once, with no
     * ad. The intent is limited to one package and carries the app name as text.
     */
    public void OnClickSetStatus(View pageView) {
        Bitmap image = getBitmapFromView(pageView);

        try {
            File file = new File(this.getExternalCacheDir(), "logicchip.png");
            FileOutputStream fOut = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);
            final Uri photoUri = FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".provider", file);
            final Intent intent1 = new Intent(android.content.Intent.ACTION_SEND);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra(Intent.EXTRA_STREAM, photoUri);
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Limits the send to the single package named here.
            intent1.setPackage("com.whatsapp");
            intent1.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
            intent1.setType("image/png");
            startActivity(Intent.createChooser(intent1, "Share image via"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Renders the page and writes it to the cache file, then copies it to Pictures/app name/Quotes
     * on external storage and passes the new file to Utils.refreshMedia. Any exception is printed
     * and shown in a toast.
     */
    public void OnClickSave(View pageView) {
        Bitmap image = getBitmapFromView(pageView);
        try {
            File file = new File(this.getExternalCacheDir(), "logicchip.png");
            FileOutputStream fOut = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            File path = Environment.getExternalStorageDirectory();
            // The name ends in System.currentTimeMillis(), for example quotes123456.png, so saves
            // made in different milliseconds do not overwrite each other.
            File newFile = new File(path.getAbsolutePath() + "/Pictures/" +
                    getString(R.string.app_name) + "/Quotes/quotes" + System.currentTimeMillis() + ".png");
            Utils.copyFile(file, newFile);
            // Reached only if copyFile returned without throwing.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.qutSaved), Toast.LENGTH_SHORT).show();
            Utils.refreshMedia(this,newFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            InsUtills.sysprint("Exeption " + ex.getMessage());
            Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the view into a new bitmap of its current width and height. If the view has not been
     * laid out, its width or height is 0 and createBitmap throws IllegalArgumentException.
     */
    private Bitmap getBitmapFromView(View view) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 page needs 8,294,400 bytes.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // The view's background is painted first, or white when it has none, so transparent areas
        // come out white in the PNG instead of clear.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
}
