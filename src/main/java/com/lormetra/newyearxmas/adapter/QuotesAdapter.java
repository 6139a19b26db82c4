/*
 * Shows each quote in the platform's one-line list item. arrayList is the very list the
 * ArrayAdapter holds, so the adapter's addAll grows it too.
 */
package com.lormetra.newyearxmas.adapter;

import android.content.Context;

import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * List of quote texts.
 */
public class QuotesAdapter extends ArrayAdapter<String> {
    public ArrayList<String> arrayList;

    public QuotesAdapter(Context context, ArrayList<String> arrayList) {
        super(context, android.R.layout.simple_list_item_1, arrayList);
        this.arrayList = arrayList;
    }
}
