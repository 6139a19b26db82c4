/*
 * Urls turns BASE_URL into each category's three list addresses. loadList and download share
 * EXECUTOR and the copy loop, and hand their results to callbacks that may touch views and
 * adapters. SaveImage and sendImage both go through download; they differ only in the target file
 * and in what the callback does with it.
 */
package com.lormetra.newyearxmas.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lormetra.newyearxmas.models.Url_item;
import com.lormetra.newyearxmas.newyearxmasgreetings.R;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Content-server URLs, list loading, and the save, share and status actions of the preview screens.
 * Network and file work runs on EXECUTOR; results come back on the main thread.
 */
public class Utils {

    /** The content server; stubs/content served on this machine stands in for it. */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * Four threads, so at most four list loads, downloads or thumbnail fetches run at once and the
     * rest queue. ImageLoader uses the same pool.
     */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    /**
     * Called on the main thread with the loaded strings, never with null.
     */
    public interface ListListener {
        void onListLoaded(ArrayList<String> items);
    }

    /** Index 0 is New Year and index 1 is Christmas. */
    public static ArrayList<Url_item> Urls() {
        ArrayList<Url_item> urls = new ArrayList<>();
        for (String category : new String[]{"newyear/", "xmas/"}) {
            String base = BASE_URL + category;
            // Arguments are in the order gif, images, quotes.
            urls.add(new Url_item(base + "gif.json", base + "images.json", base + "quotes.json"));
        }
        return urls;
    }

    /**
     * Loads a JSON array of strings off the main thread. With resolveUrls, each item is taken as a
     * URL relative to the list's own. On failure a Toast says so and the listener is not called.
     */
    public static void loadList(final Activity activity, final String url, final boolean resolveUrls,
                                final ListListener listener) {
        EXECUTOR.execute(() -> {
            ArrayList<String> items = new ArrayList<>();
            try {
                // The whole body is buffered before decoding, so a multi-byte UTF-8 character
                // split across reads is not corrupted.
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                copy(new URL(url).openStream(), text);
                JSONArray array = new JSONArray(text.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++)
                    items.add(resolveUrls ? URI.create(url).resolve(array.getString(i)).toString() : array.getString(i));
            } catch (Exception ex) {
                // Any failure (connection, HTTP error status, malformed JSON) discards partial
                // results. An empty JSON array still reaches the listener as an empty list.
                items = null;
            }
            // The lambda needs an effectively final variable, and items is reassigned in the
            // catch.
            final ArrayList<String> loaded = items;
            activity.runOnUiThread(() -> {
                if (loaded != null) listener.onListLoaded(loaded);
                else Toast.makeText(activity, R.string.loadFailed, Toast.LENGTH_SHORT).show();
            });
        });
    }

    /**
     * Only builds the intent; the caller starts it.
     */
    public static Intent shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.bitly));
        return intent;
    }

    public static Intent openPrivacyPolicy(Activity activity) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url)));
    }

    /**
     * setSupportActionBar must run first, or getSupportActionBar has no bar to configure. The
     * navigation icon finishes the activity.
     */
    public static void setUpToolbar(final AppCompatActivity activity, Toolbar toolbar, String title, boolean showBack) {
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }

    /**
     * Asks only when the permission is not yet granted, with request code 1, and returns without
     * waiting for the answer.
     */
    public static void verifyStoragePermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /** Downloads the image into Pictures/<app_name>/ under its own file name. */
    public static void SaveImage(final String url, final Activity activity) {
        // The path is under the external storage root, so .../images/midnight.png lands in
        // Pictures/<app_name>/midnight.png. A file of the same name is overwritten.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/" + activity.getString(R.string.app_name));
        download(url, new File(folder, Uri.parse(url).getLastPathSegment()), activity, file -> {
            Toast.makeText(activity, R.string.imgSaved, Toast.LENGTH_SHORT).show();
            // The scan lets the media store index the new file so gallery apps list it.
            refreshMedia(activity, file);
        });
    }

    public static void shareImagenew(String url, Activity activity) {
        // A null target package leaves the choice of app to the chooser.
        sendImage(url, activity, null, activity.getString(R.string.bitly));
    }

    public static void SetStatusImagenew(String url, Activity activity) {
        // Restricts the intent to one package and sends the app name as text instead of
        // R.string.bitly.
        sendImage(url, activity, "com.whatsapp", activity.getString(R.string.app_name));
    }

    /** Downloads the image into the external cache dir and sends it through a chooser. */
    private static void sendImage(String url, final Activity activity, final String targetPackage, final String text) {
        // The cache dir keeps shared copies out of the user's pictures. A file of the same name is
        // overwritten.
        File file = new File(activity.getExternalCacheDir(), Uri.parse(url).getLastPathSegment());
        download(url, file, activity, downloaded -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // getUriForFile needs a FileProvider declared with authority <package>.provider whose
            // paths cover this file. The content: URI plus the read grant lets the receiving app
            // open the file.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider", downloaded));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setPackage(targetPackage);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("image/*");
            activity.startActivity(Intent.createChooser(intent, "Share image via"));
        });
    }

    private interface FileListener {
        void onFile(File file);
    }

    private static void download(final String url, final File file, final Activity activity, final FileListener listener) {
        EXECUTOR.execute(() -> {
            try {
                // Creates the target folder on first use and does nothing if it already exists.
                file.getParentFile().mkdirs();
                copy(new URL(url).openStream(), new FileOutputStream(file));
                // The listener runs only after copy has closed the file, so it sees the complete
                // content.
                activity.runOnUiThread(() -> listener.onFile(file));
            } catch (IOException ex) {
                // On IOException the listener is skipped and the exception text is shown instead.
                activity.runOnUiThread(() -> Toast.makeText(activity, ex.toString(), Toast.LENGTH_SHORT).show());
            }
        });
    }

    public static void refreshMedia(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Creates missing parent folders, and copy closes both streams.
     */
    public static void copyFile(File source, File destination) throws IOException {
        destination.getParentFile().mkdirs();
        copy(new FileInputStream(source), new FileOutputStream(destination));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // try-with-resources closes both streams even when a read or write throws, so callers hand
        // ownership of the streams to this method.
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            // read blocks until at least one byte arrives, or returns -1 at end of stream, which
            // ends the loop.
            for (int n; (n = input.read(buffer)) > 0; ) output.write(buffer, 0, n);
        }
    }
}
