/*
 * Shrinks children as they move away from the middle of the list along its orientation. After each
 * scroll it compares every attached child's centre with the centre of the RecyclerView. It scales
 * the child linearly from full size at the centre down to 0.85 at 90% of half the extent, and
 * holds 0.85 beyond that. The layout pass also runs a zero-length horizontal scroll, so the
 * scaling is in place before the first user scroll.
 */
package com.calrelin.skinsvr.ui.adapter.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class CenterZoomLayoutManager extends LinearLayoutManager {
    //down-scaling factor
    private final float mShrinkAmount = 0.15f;

    //scale down to the span that the maximum rate
    private final float mShrinkDistance = 0.9f;

    public CenterZoomLayoutManager(Context context) {
        super(context);
    }

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // A dx of 0 moves nothing but still runs the scaling loop, which only does work in
        // horizontal orientation.
        scrollHorizontallyBy(0, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == RecyclerView.VERTICAL) {
            int result = super.scrollVerticallyBy(dy, recycler, state);
            float midpoint = (float) getHeight() / 2;
            float d0 = 0;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1;
            float s1 = 1 - mShrinkAmount;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedBottom(Objects.requireNonNull(child))
                                + getDecoratedTop(child)) / 2f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                // d is clamped to d1, so the interpolated scale runs from s0 at the centre to s1
                // and never drops below s1.
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);

                //scale
                child.setScaleX(scale);
                child.setScaleY(scale);
            }

            return result;
        }
        return 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == RecyclerView.HORIZONTAL) {
            int result = super.scrollHorizontallyBy(dx, recycler, state);
            float midpoint = (float) getWidth() / 2;
            float d0 = 0;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1;
            float s1 = 1 - mShrinkAmount;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedRight(Objects.requireNonNull(child)) + getDecoratedLeft(child)) / 2f;
                // Example: a width of 1000 gives a midpoint of 500 and d1 of 450; a child centred
                // at 200 is 300 away, so scale = 1 - 0.15 × 300 / 450 = 0.9, and a child 450 or
                // more away gets 0.85.
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);

                //scale
                child.setScaleX(scale);
                child.setScaleY(scale);
            }

            return result;
        }
        // In vertical orientation, horizontal scrolling is refused by reporting no distance moved.
        return 0;
    }

    /**
     * fade rate
     */
    private float getFadeOutAlpha(float scale) {
        return (1 - scale) * 7.142858f;
    }
}
