/*
 * Lists a driver's routes page by page in an XRecyclerView, wrapped in a LoadDataLayout that shows
 * loading, content, empty or error states. The page field is the shared state: refresh and reload
 * reset it to 0, load-more increments it, and the presenter reads it through getPage on each
 * loadRoutes. Results come back through onLoadSuccess, showErr, disableLoadMore and
 * refreshAndLoadMoreFinish. Tapping a route opens RouteDetailActivity with that route.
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
import com.mf0523.mts.contract.DriverRouteContract;
import com.mf0523.mts.entity.RoutePageEntity;
import com.mf0523.mts.presenter.user.DriverRoutePresenterImp;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.adapter.MTSAdapter;
import com.mf0523.mts.support.base.adapter.MTSViewHolder;
import com.mf0523.mts.support.base.fragment.MTSBaseFragment;
import com.mf0523.mts.ui.activity.RouteDetailActivity;
import com.mf0523.mts.ui.viewholder.DriverRouteViewHolder;

import java.util.List;

public class DriverRouteFragment extends MTSBaseFragment implements DriverRouteContract.DriverRouteView, XRecyclerView.LoadingListener,LoadDataLayout.OnReloadListener,MTSAdapter.OnItemClickListener {

    @BindView(R.id.recycle_view)
    XRecyclerView mDriverRoutesList;
    @BindView(R.id.load_data_layout)
    LoadDataLayout mLoadDataLayout;
    private DriverRouteContract.DriverRoutePresenter mDriverRoutePresenter;
    private Unbinder binder;
    private int page;
    private MTSAdapter<RoutePageEntity.RideListBean> mAdapter;

    public DriverRouteFragment() {
    }

    public static DriverRouteFragment newInstance(Bundle args) {
        // A null argument bundle is replaced with an empty one, so the fragment always gets
        // non-null arguments here.
        Bundle bundle = args==null?new Bundle():args;// 外部传参
        DriverRouteFragment fragment = new DriverRouteFragment();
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
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // any container.
        View view = inflater.inflate(R.layout.fragment_driver_release_routes,null);
        // Binding must come before any use of the view fields below. The Unbinder is kept for
        // onDestroyView.
        binder = ButterKnife.bind(this,view);
        // The presenter reaches this fragment only through setPresenter, and onViewCreated relies
        // on that being done.
        new DriverRoutePresenterImp(this);
        mDriverRoutesList.setLoadingListener(this);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL,false);
        mDriverRoutesList.setLayoutManager(manager);
        mAdapter = new MTSAdapter<RoutePageEntity.RideListBean>() {
            @Override
            public MTSViewHolder<RoutePageEntity.RideListBean> createViewHolder(int type) {
                return new DriverRouteViewHolder();
            }
        };
        mAdapter.setOnItemClickListener(this);
        mDriverRoutesList.setAdapter(mAdapter);
        mLoadDataLayout.setStatus(LoadDataLayout.LOADING);
        mLoadDataLayout.setOnReloadListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts only once the view exists, with page still at its initial 0.
        mDriverRoutePresenter.loadRoutes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view it was made for, before unbinding nulls the view
        // fields, so no reply reaches them afterwards.
        mDriverRoutePresenter.onDestroy();
        binder.unbind();
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void onLoadSuccess(List<RoutePageEntity.RideListBean> routes) {
        // Only an empty first page shows the empty state. Any later page, even an empty one, shows
        // content and passes its list to setDatas.
        if (page==0 && routes.isEmpty()){
            mLoadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }else {
            mLoadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            mAdapter.setDatas(routes);
        }
    }

    @Override
    public void disableLoadMore() {
        mDriverRoutesList.setLoadingMoreEnabled(false);
    }

    @Override
    public void showErr() {
        mLoadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void refreshAndLoadMoreFinish() {
        mDriverRoutesList.refreshComplete();
        mDriverRoutesList.loadMoreComplete();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets to page 0 before loading, so the presenter's getPage call returns
        // 0.
        page = 0;
        mDriverRoutesList.setLoadingMoreEnabled(true);
        mDriverRoutePresenter.loadRoutes();
    }

    @Override
    public void onLoadMore() {
        // The page advances before loading, so after a refresh the first load-more asks for page
        // 1.
        page ++;
        mDriverRoutePresenter.loadRoutes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReload(View v, int status) {
        // Reload from the empty or error state shows loading again and starts over from page 0.
        mLoadDataLayout.setStatus(LoadDataLayout.LOADING);
        onRefresh();
    }

    @Override
    public void setPresenter(DriverRouteContract.DriverRoutePresenter presenter) {
        this.mDriverRoutePresenter = presenter;
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        Bundle bundle = new Bundle();
        // data must be a RideListBean, or the cast throws. The route is sent along with a fixed
        // type value of 2.
        bundle.putSerializable("intent_route_data", (RoutePageEntity.RideListBean) data);
        bundle.putInt("intent_from_route_detail_type", APPGlobal.APPContans.FROM_ROUTE_DETAIL_TYPE_MY_ROUTE);
        routeActivity(RouteDetailActivity.class,bundle);
    }
}
