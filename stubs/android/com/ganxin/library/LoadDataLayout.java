/*
 * Stand-in for the LoadDataLayout library (com.ganxin.library, not served here): a FrameLayout
 * around its content (the child views from the XML) that shows one state at a time.
 * 说明：setStatus(10) 显示"加载中..."，11 显示内容，12 显示"暂无数据"，
 * 13 显示"加载失败，点击重试"，点击这条提示会以当前状态码回调OnReloadListener。
 */
package com.ganxin.library;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Creates its note view lazily on the first setStatus and adds it as the last child. Until then
 * every child stays visible; afterwards only SUCCESS shows the other children.
 */
public class LoadDataLayout extends FrameLayout {

    public static final int LOADING = 10;
    public static final int SUCCESS = 11;
    public static final int EMPTY = 12;
    public static final int ERROR = 13;

    private TextView mNote;//加载中、空、出错时的提示
    private int mStatus = SUCCESS;
    private OnReloadListener mOnReloadListener;

    public LoadDataLayout(Context context) {
        super(context);
    }

    public LoadDataLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadDataLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStatus(int status) {
        mStatus = status;
        TextView note = getNote();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != note) {
                child.setVisibility(status == SUCCESS ? VISIBLE : GONE);
            }
        }
        switch (status) {
            case LOADING:
                note.setText("加载中...");
                break;
            case EMPTY:
                note.setText("暂无数据");
                break;
            case ERROR:
                note.setText("加载失败，点击重试");
                break;
            // Any other code, such as 0, hides the content and shows an empty note.
            default:
                note.setText("");
                break;
        }
        note.setVisibility(status == SUCCESS ? GONE : VISIBLE);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mOnReloadListener = listener;
    }

    private TextView getNote() {
        if (mNote == null) {
            mNote = new TextView(getContext());
            mNote.setGravity(Gravity.CENTER);
            mNote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mNote.setTextColor(Color.GRAY);
            mNote.setVisibility(GONE);
            mNote.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 只有出错状态点击才重新加载
                    if (mStatus == ERROR && mOnReloadListener != null) {
                        mOnReloadListener.onReload(v, mStatus);
                    }
                }
            });
            addView(mNote, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return mNote;
    }

    public interface OnReloadListener {
        void onReload(View v, int status);
    }
}
