/*
 * Supplies items and their views to a layout that builds its children from it, and pings one
 * registered listener when the data changes. The list is held by reference, so a caller that edits
 * its own list must then call notifyDataSetChanged for the layout to rebuild.
 */
package com.mf0523.mts.support.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*******************************************************************************
 * 类描述：CommLayoutAdapter
 * 类名称：CommLayoutAdapter
 ******************************************************************************/
public abstract class CommLayoutAdapter<T> {

    private List<T> mDataSets;

    public CommLayoutAdapter(List<T> mDataSets) {
        this.mDataSets = mDataSets;
    }

    public CommLayoutAdapter(T mDataSet) {
        // Wraps the single item in a growable list, so it is stored and counted the same way as
        // with the list constructor.
        this.mDataSets = new ArrayList<>(Arrays.asList(mDataSet));
    }

    public T getItem(int position) {
        return mDataSets.get(position);
    }

    public int getCount() {
        return mDataSets == null ? 0 : mDataSets.size();
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.mOnDataChangedListener = onDataChangedListener;
    }

    public void notifyDataSetChanged() {
        // Before the adapter is given to a layout there is no listener, and nothing to rebuild.
        if (mOnDataChangedListener != null) mOnDataChangedListener.onChanged();
    }

    public abstract View getView(ViewGroup parent, int position, T item);

    public interface OnDataChangedListener {
        void onChanged();
    }

    private OnDataChangedListener mOnDataChangedListener;
}
