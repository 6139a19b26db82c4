/*
 * Shows GIF or image tiles for one category. MainActivity.type, set before this screen starts,
 * picks the title and which URL extra to load. A tap starts ImagePreviewActivity with the item's
 * index into the static templateAdapter.
 */
package com.lormetra.newyearxmas.newyearxmasgreetings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import com.rythm.adslib.BaseActivity;
import com.lormetra.newyearxmas.adapter.TemplateAdapter;
import com.lormetra.newyearxmas.util.Utils;

import java.util.ArrayList;

/**
 * Grid of the chosen category's GIFs or images, by MainActivity.type. A tap opens the preview on
 * that item, which pages over templateAdapter's list.
 */
public class TemplateActivity extends BaseActivity {
    public static TemplateAdapter templateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        boolean gif = MainActivity.type == MainActivity.SERVERGIF;
        Toolbar toolbar = findViewById(R.id.toolbar);
        Utils.setUpToolbar(this, toolbar, gif ? "GIF" : "Images", true);

        // Rebuilt empty on each onCreate, so the preview pages over whichever adapter was created
        // last.
        templateAdapter = new TemplateAdapter(this, new ArrayList<>());
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(templateAdapter);
        grid.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, ImagePreviewActivity.class).putExtra("position", position)));

        Utils.loadList(this, getIntent().getStringExtra(gif ? "gifurl" : "imgUrl"), true, templateAdapter::addAll);
    }
}
