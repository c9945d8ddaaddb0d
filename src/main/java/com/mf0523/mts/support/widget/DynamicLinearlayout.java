/*
 * Rebuilds all of its children from a CommLayoutAdapter whenever the adapter is set or reports a
 * change. Each rebuild clears the layout, asks the adapter for one view per item in order, and
 * tags each view with its position so one shared click path can report which item was tapped. The
 * item click listener may be set before or after the adapter, since it is read only at click time.
 */
package com.mf0523.mts.support.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/*******************************************************************************
 * 类描述：DynamicLinearlayout
 * 类名称：DynamicLinearlayout
 ******************************************************************************/
public class DynamicLinearlayout extends LinearLayout implements CommLayoutAdapter.OnDataChangedListener {

    private CommLayoutAdapter mCommLayoutAdapter;

    public DynamicLinearlayout(Context context) {
        super(context);
    }

    public DynamicLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicLinearlayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAdapter(CommLayoutAdapter adapter) {
        this.mCommLayoutAdapter = adapter;
        // Registers this layout as the adapter's only listener, which notifyDataSetChanged needs;
        // a second layout given the same adapter takes over that single slot.
        mCommLayoutAdapter.setOnDataChangedListener(this);
        changedAdapter();
    }

    @Override
    public void onChanged() {
        changedAdapter();
    }

    private void changedAdapter() {
        // Clearing first keeps the child count equal to getCount; for example, going from 3 items
        // to 2 leaves exactly 2 children.
        this.removeAllViews();
        final CommLayoutAdapter adapter = mCommLayoutAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            // Lets the item view take its pressed or focused drawing state from this layout.
            view.setDuplicateParentStateEnabled(true);
            // the tag carries the item position for the click callback
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, (Integer) view.getTag(), DynamicLinearlayout.this);
                    }
                }
            });
            this.addView(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ViewGroup parent);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
}
