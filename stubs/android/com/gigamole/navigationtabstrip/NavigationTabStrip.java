/*
 * Stand-in for the NavigationTabStrip library (not served here): a horizontal LinearLayout showing
 * each title as an equally wide TextView. Tapping a title selects it and moves the ViewPager to
 * that page; page changes of the ViewPager select the matching title. The selected title is marked
 * selected and drawn in the accent colour.
 */
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Titles are plain TextViews laid out side by side, and the attribute set only goes to
 * LinearLayout. The library draws its titles and a moving strip indicator on one view, and reads
 * its titles and colours from its own XML attributes.
 */
public class NavigationTabStrip extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF47DBA3;
    private static final int COLOR_NORMAL = 0xFF8A8A8A;

    private ViewPager mViewPager;
    private int mIndex;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTabStrip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String... titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabIndex(index, false);
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        select(mIndex);
    }

    public void setViewPager(ViewPager viewPager, int index) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        setTabIndex(index, true);
    }

    /**
     * 说明：force为true时ViewPager直接跳到该页，不做滑动动画
     */
    public void setTabIndex(int index, boolean force) {
        select(index);
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, !force);
        }
    }

    private void select(int index) {
        mIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }
}
