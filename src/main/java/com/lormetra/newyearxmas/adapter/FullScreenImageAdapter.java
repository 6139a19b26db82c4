/*
 * Backs a ViewPager with one new ImageView per URL. Each view is its own page key, and ImageLoader
 * fills it asynchronously once it is in the container.
 */
package com.lormetra.newyearxmas.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.lormetra.newyearxmas.util.ImageLoader;

import java.util.ArrayList;

/**
 * Pages of full-screen images, loaded from their URLs.
 */
public class FullScreenImageAdapter extends PagerAdapter {
    /**
     * The caller's list itself, not a copy, so getCount follows later changes to it.
     */
    private final ArrayList<String> list;

    public FullScreenImageAdapter(ArrayList<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.load(list.get(position), view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned, so the cast holds. Pages are
        // dropped here, never reused.
        container.removeView((View) object);
    }
}
