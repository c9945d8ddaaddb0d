/*
 * Finds the Activity behind a view's Context when an item is bound, so subclasses can cast
 * mContext, and leaves view lookup and data binding to subclasses.
 */
package com.mf0523.mts.support.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

/**
 * 说明：MTSAdapter使用的条目holder
 * 每个条目创建一个实例；MTSAdapter先用getDataBindingRoot取根布局（返回null时inflate getLayoutResId()），
 * 再调用bindView，之后每次绑定数据调用updateView（体头、脚头的data为null）。
 */
public abstract class MTSViewHolder<T> {

    /**说明：条目所在的Context（即所在Activity），bindView时赋值*/
    protected Context mContext;

    /**
     * 说明：自定义根布局，默认null表示由MTSAdapter inflate getLayoutResId()
     */
    public View getDataBindingRoot(Context context, ViewGroup parent) {
        return null;
    }

    /**说明：条目布局*/
    public abstract int getLayoutResId();

    /**
     * 说明：根布局创建后调用，子类重写时须先调用super.bindView
     */
    public void bindView(View view) {
        mContext = findActivity(view.getContext());
        findView(view);
    }

    /**
     * 说明：子类会把mContext强转为Activity，布局带主题时view的Context是包装类，这里取出其中的Activity
     */
    private static Context findActivity(Context context) {
        Context current = context;
        // Unwraps ContextWrapper layers, such as a ContextThemeWrapper around the Activity, until
        // an Activity is reached.
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            Context base = ((ContextWrapper) current).getBaseContext();
            // Stops on a null or self-referencing base so that the loop cannot run forever.
            if (base == null || base == current) {
                break;
            }
            current = base;
        }
        // If no Activity is found, the original context comes back unchanged, not the innermost
        // one.
        return current instanceof Activity ? current : context;
    }

    /**说明：查找控件*/
    public abstract void findView(View view);

    /**说明：绑定数据*/
    public abstract void updateView(T data, int position);
}
