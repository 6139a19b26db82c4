/*
 * Serves one QuoteFragment per string to a ViewPager. Each fragment receives its quote in its
 * arguments Bundle under "quote" and builds a centred TextView card from it. getLayoutView gives
 * callers the card view of a page the pager has already built.
 */
package com.lormetra.newyearxmas.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Pages that each show one quote on a plain coloured card.
 */
public class FullScreenQuotesAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<String> arrayList;

    public FullScreenQuotesAdapter(FragmentManager fm, ArrayList<String> arrayList) {
        super(fm);
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The framework recreates fragments through their no-argument constructor, so the quote
        // travels in the arguments Bundle, which is restored with the fragment, rather than in a
        // field.
        QuoteFragment fragment = new QuoteFragment();
        Bundle args = new Bundle();
        args.putString("quote", arrayList.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    /** The view of the page at position; the pager keeps the current page and its neighbours. */
    public View getLayoutView(ViewPager pager, int position) {
        // For a position the adapter already holds, instantiateItem returns that existing fragment
        // rather than a new one, and its view is the card on screen.
        return ((Fragment) instantiateItem(pager, position)).getView();
    }

    /**
     * Must stay public and static with a default constructor so the FragmentManager can recreate
     * it.
     */
    public static class QuoteFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView card = new TextView(getContext());
            card.setText(getArguments().getString("quote"));
            card.setBackgroundColor(Color.parseColor("#B71C1C"));
            card.setTextColor(Color.WHITE);
            // The text size is in sp, while the padding below is in raw pixels.
            card.setTextSize(26);
            card.setGravity(Gravity.CENTER);
            card.setPadding(48, 48, 48, 48);
            return card;
        }
    }
}
