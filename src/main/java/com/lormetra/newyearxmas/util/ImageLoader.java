package com.lormetra.newyearxmas.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from its URL off the main thread into an ImageView, for the grid and the pager.
 */
public class ImageLoader {

    public static void load(final String url, final ImageView view) {
        // The tag marks the latest request, so a recycled view never shows an older image.
        view.setTag(url);
        view.setImageDrawable(null);
        Utils.EXECUTOR.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                view.post(() -> {
                    if (url.equals(view.getTag())) view.setImageBitmap(bitmap);
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }
}
