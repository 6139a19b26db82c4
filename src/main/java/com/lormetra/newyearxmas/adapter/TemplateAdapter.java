/*
 * Feeds a GridView with image tiles. Each cell reuses a recycled ImageView when one is given,
 * takes half the grid's width as its height, and lets ImageLoader fetch the URL at that position.
 */
package com.lormetra.newyearxmas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lormetra.newyearxmas.util.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of GIF or image URLs, each shown as a square tile.
 */
public class TemplateAdapter extends ArrayAdapter<String> {
    public ArrayList<String> list;

    public TemplateAdapter(Context context, ArrayList<String> list) {
        // Resource 0 is never inflated, because getView is overridden.
        super(context, 0, list);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        // A 1080-pixel-wide grid gives 540-pixel-high tiles. Before layout the width is 0, so 300
        // is used.
        int size = parent.getWidth() / 2;
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 300));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(list.get(position), view);
        return view;
    }
}
