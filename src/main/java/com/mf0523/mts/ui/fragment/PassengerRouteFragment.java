/*
 * Shows a paged, pull-to-refresh list of ride orders and opens an order's detail screen when a row
 * is tapped. onCreateView builds the views and the OrderPresenterImp, and onViewCreated asks the
 * presenter for the first page. The presenter reads `page` and `pageSize` through getPage and
 * getPageSize. Results come back through the OrderView methods, which drive both the list and the
 * LoadDataLayout status. `page` is the state shared by both sides: a refresh or reload resets it
 * to 0, and load-more advances it by one before each request.
 */
package com.mf0523.mts.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ganxin.library.LoadDataLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mf0523.mts.R;
import com.mf0523.mts.contract.OrderContract;
import com.mf0523.mts.entity.UserOrderPageEntity;
import com.mf0523.mts.presenter.user.OrderPresenterImp;
import com.mf0523.mts.support.base.adapter.MTSAdapter;
import com.mf0523.mts.support.base.adapter.MTSViewHolder;
import com.mf0523.mts.support.base.fragment.MTSBaseFragment;
import com.mf0523.mts.ui.activity.OrderDetailActivity;
import com.mf0523.mts.ui.viewholder.OrderViewHolder;

import java.util.List;

public class PassengerRouteFragment extends MTSBaseFragment implements OrderContract.OrderView,
        XRecyclerView.LoadingListener, LoadDataLayout.OnReloadListener, MTSAdapter.OnItemClickListener {

    /**
     * ButterKnife binding made in onCreateView. It is released in onDestroyView, after which
     * mOrderList and mLoadDataLayout must not be touched.
     */
    private Unbinder binder;

    @BindView(R.id.order_list)
    XRecyclerView mOrderList;

    @BindView(R.id.load_data_layout)
    LoadDataLayout mLoadDataLayout;

    private MTSAdapter<UserOrderPageEntity.UserRideListBean> mAdapter;

    private OrderContract.OrderPresenter mOrderPresenter;

    /**
     * Zero-based page index that the presenter reads through getPage. It starts at 0 as an int
     * default, returns to 0 on refresh or reload, and goes up by one on each load-more.
     */
    private int page;
    /**
     * Rows asked for per request, handed to the presenter through getPageSize.
     */
    private int pageSize=10;

    /**
     * A null args is swapped for an empty Bundle, so the fragment always gets a non-null arguments
     * Bundle.
     */
    public static PassengerRouteFragment newInstance(Bundle args) {
        Bundle bundle = null ==args? new Bundle():args;
        PassengerRouteFragment fragment = new PassengerRouteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passenger, null);
        binder = ButterKnife.bind(this, view);
        // the presenter registers itself through setPresenter
        new OrderPresenterImp(PassengerRouteFragment.this);
        // Sends the list's pull-to-refresh to onRefresh and its scroll-to-end to onLoadMore.
        mOrderList.setLoadingListener(this);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mOrderList.setLayoutManager(manager);
        // Uses one holder type: OrderViewHolder is returned whatever view type is asked for.
        mAdapter = new MTSAdapter<UserOrderPageEntity.UserRideListBean>() {
            @Override
            public MTSViewHolder<UserOrderPageEntity.UserRideListBean> createViewHolder(int type) {
                return new OrderViewHolder();
            }
        };
        mOrderList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // The layout shows its loading state until onOrderLoadSuccess or showErr replaces it.
        mLoadDataLayout.setStatus(LoadDataLayout.LOADING);
        mLoadDataLayout.setOnReloadListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load is started here rather than in onCreateView. By now the presenter
        // constructor has already called setPresenter, so mOrderPresenter is set.
        mOrderPresenter.loadOrders();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter's onDestroy runs before binder.unbind() sets the bound view fields to
        // null.
        mOrderPresenter.onDestroy();
        binder.unbind();
    }

    @Override
    public void setPresenter(OrderContract.OrderPresenter presenter) {
        mOrderPresenter = presenter;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onOrderLoadSuccess(List<UserOrderPageEntity.UserRideListBean> orders) {
        if (orders.size() == 0 && 0 == page) {
            mLoadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }else {
            mLoadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            mAdapter.setDatas(orders);
        }
    }

    @Override
    public void refreshFinish() {
        // Ends the pull-to-refresh indicator that XRecyclerView started before calling onRefresh.
        mOrderList.refreshComplete();
    }

    @Override
    public void loadMoreFinish() {
        mOrderList.loadMoreComplete();
    }

    @Override
    public void disableLoadMore() {
        // Turns off the list's load-more trigger. Nothing in this fragment turns it back on.
        mOrderList.setLoadingMoreEnabled(false);
    }

    @Override
    public void showErr() {
        // Switches the LoadDataLayout to its error state. A reload from that layout arrives in
        // onReload.
        mLoadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onRefresh() {
        page = 0;
        mOrderPresenter.loadOrders();
    }

    @Override
    public void onLoadMore() {
        // The index is raised before the request, so the presenter reads the next page. After page
        // 0 has loaded, for example, a load-more asks for page 1.
        page++;
        mOrderPresenter.loadOrders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReload(View v, int status) {
        // Puts the layout back into its loading state and restarts from the first page, the same
        // as a refresh.
        mLoadDataLayout.setStatus(LoadDataLayout.LOADING);
        page = 0;
        mOrderPresenter.loadOrders();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        Bundle bundle = new Bundle();
        // The cast holds because the adapter is typed to UserRideListBean. The key matches the one
        // OrderViewHolder uses when it opens OrderDetailActivity.
        bundle.putSerializable("intent_user_order_data", (UserOrderPageEntity.UserRideListBean) data);
        routeActivity(OrderDetailActivity.class, bundle);
    }
}
