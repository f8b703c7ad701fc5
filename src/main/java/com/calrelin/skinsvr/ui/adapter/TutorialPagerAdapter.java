/*
 * Pages through tutorial strings from a resource array, one page per string. instantiateItem
 * inflates a page, writes the same string into its background and foreground text views, and
 * attaches the page to the container. destroyItem removes the page. isViewFromObject matches by
 * identity because the page view itself is the returned key object.
 */
package com.calrelin.skinsvr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.calrelin.skinsvr.R;

public class TutorialPagerAdapter extends PagerAdapter {

    private final String[] tutorials;
    private final LayoutInflater inflater;

    public TutorialPagerAdapter(Context context) {
        this.tutorials = context.getResources().getStringArray(R.array.swipe_text_tutorials);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return tutorials.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View view = inflater.inflate(R.layout.model_pager_item, container, false);
        final AppCompatTextView tvBg = view.findViewById(R.id.tv_pager_item_bg);
        final AppCompatTextView tvText = view.findViewById(R.id.tv_pager_item);

        // The position runs from 0 to getCount() - 1, so it always indexes the array loaded in the
        // constructor.
        final String value = tutorials[position];
        tvBg.setText(value);
        tvText.setText(value);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of the page layout to be a ConstraintLayout; any other root
        // type would throw here.
        container.removeView((ConstraintLayout) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
