/*
 * Stand-in for the XRecyclerView library (not served here): a RecyclerView with header views,
 * load-more and a plain pull-to-refresh gesture, written from the app's callers.
 *
 * 说明：头部不占用调用方adapter的位置。
 * - 没有头部时，它就是普通的RecyclerView：调用方的adapter和layoutManager直接挂在本控件上。
 * - addHeaderView之后，本控件自己用一个LinearLayoutManager和内部adapter：先是各个头部View，最后一项
 *   是一个内层RecyclerView(mBody)，调用方的adapter和layoutManager改挂在内层列表上。内层列表高度随内容、
 *   自身不滚动，随本控件一起滚动。这样条目holder的getAdapterPosition()就是它在调用方adapter里的位置，
 *   MTSAdapter报出的点击位置等于条目自己的下标。代价：有头部时内层列表一次排出全部条目(不回收)。
 * - onLoadMore：滚动停下时最后一个条目在屏幕上，且加载更多开着、没有在加载/刷新时触发(重新布局不触发)；
 *   条目数没变时，只有再向下滚动过才会再次触发，避免失败的请求反复重试。
 * - onRefresh：在列表顶端向下拖动超过80dp后松手，且下拉刷新开着、没有在刷新时触发。
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub shows no pull-to-refresh header or load-more footer view. The library adds its own
 * refresh header and loading footer as extra rows of the list.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_BODY = 100000;//内层列表的viewType，头部的viewType是它的下标
    private static final int PULL_DISTANCE_DP = 80;

    private final List<View> mHeaders = new ArrayList<>();
    private RecyclerView mBody;//有头部时承载调用方adapter的内层列表
    private Adapter mUserAdapter;
    private LayoutManager mUserLayout;//不要给初值：父类构造里可能已经通过setLayoutManager赋值
    private LoadingListener mListener;
    private boolean mLoadingMoreEnabled = true;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMore;
    private boolean mRefreshing;
    private boolean mScrolledDown;//上次触发加载更多之后是否向下滚动过
    private int mLoadMoreCount = -1;//上次触发加载更多时的条目数
    private float mDownY;
    private boolean mDownAtTop;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * In the library, header rows and its refresh header share a wrapping adapter with the
     * caller's rows, so holder positions there count them. Here the caller's positions stay
     * unshifted.
     */
    public void addHeaderView(View view) {
        mHeaders.add(view);
        if (mBody != null) {
            getAdapter().notifyDataSetChanged();
            return;
        }
        // 第一次加头部：把调用方的adapter和layoutManager挪到内层列表上
        mBody = new RecyclerView(getContext());
        mBody.setNestedScrollingEnabled(false);
        mBody.setOverScrollMode(OVER_SCROLL_NEVER);
        Adapter adapter = mUserAdapter;
        LayoutManager layout = mUserLayout;
        super.setAdapter(null);
        super.setLayoutManager(new LinearLayoutManager(getContext()));
        setItemAnimator(null);
        if (layout != null) {
            mBody.setLayoutManager(layout);
        }
        if (adapter != null) {
            mBody.setAdapter(adapter);
        }
        super.setAdapter(new HeaderAdapter());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        mUserLayout = layout;
        if (mBody != null) {
            mBody.setLayoutManager(layout);
        } else {
            super.setLayoutManager(layout);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mUserAdapter = adapter;
        mLoadMoreCount = -1;
        if (mBody != null) {
            mBody.setAdapter(adapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /**
     * In the library, this call also puts its refresh header back to its idle state. Here it only
     * clears the flag and the load-more count.
     */
    public void refreshComplete() {
        mRefreshing = false;
        mLoadMoreCount = -1;
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            mScrolledDown = true;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                float pull = ev.getY() - mDownY;
                float min = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (mDownAtTop && pull > min && !canScrollVertically(-1)
                        && mPullRefreshEnabled && !mRefreshing && mListener != null) {
                    mRefreshing = true;
                    mListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private void checkLoadMore() {
        if (mListener == null || !mLoadingMoreEnabled || mLoadingMore || mRefreshing || !lastItemShown()) {
            return;
        }
        int count = mUserAdapter.getItemCount();
        if (count == mLoadMoreCount && !mScrolledDown) {
            return;
        }
        mScrolledDown = false;
        mLoadMoreCount = count;
        mLoadingMore = true;
        mListener.onLoadMore();
    }

    private boolean lastItemShown() {
        if (mUserAdapter == null || mUserAdapter.getItemCount() == 0 || getHeight() == 0) {
            return false;
        }
        RecyclerView list = mBody != null ? mBody : this;
        if (mBody != null && mBody.getParent() != this) {
            return false;
        }
        int offset = mBody != null ? mBody.getTop() : 0;
        int last = mUserAdapter.getItemCount() - 1;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (list.getChildAdapterPosition(child) == last) {
                return offset + child.getTop() < getHeight();
            }
        }
        return false;
    }

    /**
     * 说明：头部View依次在前，最后一项是内层列表
     */
    private class HeaderAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return mHeaders.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < mHeaders.size() ? position : TYPE_BODY;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = viewType == TYPE_BODY ? mBody : mHeaders.get(viewType);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams old = view.getLayoutParams();
            int height = old != null && viewType != TYPE_BODY ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
