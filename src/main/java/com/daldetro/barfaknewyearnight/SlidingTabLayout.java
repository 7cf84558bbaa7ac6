/*
 * Builds one image tab per ViewPager page and keeps the selection in step in both directions. A
 * tab click sets the pager's current item, and the pager's page listener calls select, which marks
 * the child views and moves the underline. The nested strip draws the underline under the selected
 * child. Call setDistributeEvenly before setViewPager, since the tabs' layout params are chosen
 * when they are added.
 */
package com.daldetro.barfaknewyearnight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Tab strip of a ViewPager. Each page title is a drawable resource id written as a decimal string,
 * so each tab is an image. The selected tab is underlined in the colorizer's colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the underline colour for a page position; white is used when no colorizer is set.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip strip;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip fill the visible width when the tabs are narrower than the view.
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        strip.colorizer = colorizer;
        strip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (distributeEvenly) {
            // The tabs share the visible width instead of scrolling.
            strip.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    public void setViewPager(final ViewPager pager) {
        // Clears the tabs of any earlier pager before adding the new ones.
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView tab = new ImageView(getContext());
            // The title must be a decimal number, or parseInt throws NumberFormatException.
            tab.setImageResource(Integer.parseInt(adapter.getPageTitle(i).toString()));
            tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Weight 1 with width 0 splits the width equally; otherwise each tab takes its image's
            // width and the strip scrolls.
            strip.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the pager's current page at once, since no page change event has fired yet.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            // The selected state lets each tab's image show a selected look.
            strip.getChildAt(i).setSelected(i == position);
        }
        strip.selected = position;
        strip.invalidate();
    }

    private static class TabStrip extends LinearLayout {
        TabColorizer colorizer;
        /**
         * Index of the underlined child; set only by select.
         */
        int selected;
        private final Paint paint = new Paint();
        private final int thickness;

        TabStrip(Context context) {
            super(context);
            thickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // getChildAt returns null for an index with no tab, as with an empty pager, and then
            // no underline is drawn.
            View tab = getChildAt(selected);
            if (tab != null) {
                paint.setColor(colorizer != null ? colorizer.getIndicatorColor(selected) : Color.WHITE);
                // Drawn after the children so that it lies over them, in a band of 3 dp at the
                // bottom edge and across the tab's width.
                canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), paint);
            }
        }
    }
}
