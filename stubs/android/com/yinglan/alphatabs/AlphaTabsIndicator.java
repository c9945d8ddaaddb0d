/*
 * Stand-in for the AlphaTabs library's AlphaTabsIndicator (not served here): a LinearLayout whose
 * child views are the tabs. Tapping child i, or setTabCurrenItem(i), marks child i selected (the
 * others unselected; selected children show at full alpha, the others dimmed) and tells the
 * OnTabChangedListner, also when the tab was already selected.
 */
package com.yinglan.alphatabs;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AlphaTabsIndicator extends LinearLayout {

    private static final float UNSELECTED_ALPHA = 0.6f;

    private OnTabChangedListner mListener;

    public AlphaTabsIndicator(Context context) {
        super(context);
    }

    public AlphaTabsIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTabsIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindTabs();
    }

    public void setOnTabChangedListner(OnTabChangedListner listener) {
        mListener = listener;
        bindTabs();
    }

    public void setTabCurrenItem(int tabNum) {
        bindTabs();
        select(tabNum);
    }

    // 每个子View就是一个tab，点击即选中
    private void bindTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
    }

    private void select(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
            child.setAlpha(i == index ? 1f : UNSELECTED_ALPHA);
        }
        if (mListener != null) {
            mListener.onTabSelected(index);
        }
    }
}
