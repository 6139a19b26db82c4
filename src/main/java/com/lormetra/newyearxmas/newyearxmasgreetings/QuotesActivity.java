/*
 * Shows one category's quotes in a single-column grid and fills it once the list under the
 * "QutUrl" extra has loaded. A tap starts QuitesPreviewActivity with the tapped index, and the
 * static adapter lets the preview page over the same list.
 */
package com.lormetra.newyearxmas.newyearxmasgreetings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import com.rythm.adslib.BaseActivity;
import com.lormetra.newyearxmas.adapter.QuotesAdapter;
import com.lormetra.newyearxmas.util.Utils;

import java.util.ArrayList;

/**
 * List of the chosen category's quotes. A tap opens the quote preview, which pages over
 * adapter's arrayList.
 */
public class QuotesActivity extends BaseActivity {
    public static QuotesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        Utils.setUpToolbar(this, toolbar, "Quotes", true);

        // Replaced on every onCreate, starting empty, so a preview opened later sees this screen's
        // latest list.
        adapter = new QuotesAdapter(this, new ArrayList<>());
        GridView grid = findViewById(R.id.grid);
        grid.setNumColumns(1);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, QuitesPreviewActivity.class).putExtra("position", position)));

        // Items are quote texts, not links, so they are kept as loaded, and addAll runs on the
        // main thread. On failure loadList shows a Toast and the grid stays empty.
        Utils.loadList(this, getIntent().getStringExtra("QutUrl"), false, adapter::addAll);
    }
}
