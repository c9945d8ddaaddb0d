/*
 * Shows a paged list of rides filtered by start point, end point and a day picked from a row of
 * date tabs, with those controls in a list header. Loading goes through a RouteContract presenter:
 * the fragment sets page and startTime and calls presenter.loadRoutes. The presenter reads the
 * filters back through the getters and answers through loadRoutesSuccess, refreshFinish,
 * loadMoreFinish or closeLoadmore. Selecting a date tab, swapping the points, or coming back with
 * RESULT_OK from publishing or booking resets to page 0. The title bar's right text opens route
 * publishing for drivers and a certification dialog for everyone else.
 */
package com.mf0523.mts.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mf0523.mts.R;
import com.mf0523.mts.contract.RouteContract;
import com.mf0523.mts.entity.RoutePageEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.presenter.route.RoutePresenterImp;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.adapter.MTSAdapter;
import com.mf0523.mts.support.base.adapter.MTSViewHolder;
import com.mf0523.mts.support.base.fragment.MTSBaseFragment;
import com.mf0523.mts.support.utils.DateUtils;
import com.mf0523.mts.support.utils.MTSDialogHelper;
import com.mf0523.mts.support.widget.MTSTitleBar;
import com.mf0523.mts.ui.activity.RouteDetailActivity;
import com.mf0523.mts.ui.activity.RouteReleaseActivity;
import com.mf0523.mts.ui.viewholder.RouteViewHolder;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainRouteFragment extends MTSBaseFragment implements RouteContract.RouteView, View.OnClickListener, XRecyclerView.LoadingListener, MTSAdapter.OnItemClickListener {

    @BindView(R.id.title)
    MTSTitleBar title;
    private Unbinder binder;
    /**
     * Only assigned through setPresenter. onCreateView constructs RoutePresenterImp with this view
     * and keeps no reference, so presenter must be set by then for the loadRoutes call in
     * onViewCreated.
     */
    private RouteContract.RoutePresenter presenter;

    /**
     * Zero-based page index, sent to the presenter as text; onRefresh resets it to 0 and
     * onLoadMore adds 1.
     */
    private int page;
    @BindView(R.id.route_list)
    XRecyclerView routeList;
    private ImageView pointSwitch;
    private TextView headerStartPoint;
    private TextView headerEndPoint;
    private TabLayout dateLayout;
    private MTSAdapter<RoutePageEntity.RideListBean> mAdapter;
    /**
     * Start of the selected day in yyyy-MM-dd HH:mm:ss, produced by handleDate. It is set for the
     * first tab in initRouteDates and again on each tab selection.
     */
    private String startTime = "";
    /**
     * endTime is not reassigned in this class, so getEndTime returns an empty string.
     */
    private String endTime = "";
    /**
     * Holds the list last passed to loadRoutesSuccess, so that onItemClick can map a position to
     * its ride.
     */
    private List<RoutePageEntity.RideListBean> routes = new ArrayList<>();

    public static MainRouteFragment newInstance() {
        MainRouteFragment fragment = new MainRouteFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route, null);
        binder = ButterKnife.bind(this, view);
        new RoutePresenterImp(this);
        initTitleBar();
        View headerView = inflater.inflate(R.layout.header_route, null);
        // Builds the date tabs and sets startTime before the list asks for any data.
        initHeaderView(headerView);

        routeList.addHeaderView(headerView);
        mAdapter = new MTSAdapter<RoutePageEntity.RideListBean>() {
            @Override
            public MTSViewHolder<RoutePageEntity.RideListBean> createViewHolder(int type) {
                return new RouteViewHolder();
            }
        };
        mAdapter.setOnItemClickListener(this);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mActivity);
        routeList.setLayoutManager(manager);
        routeList.setAdapter(mAdapter);
        // Connects pull-to-refresh and scroll-to-bottom paging to onRefresh and onLoadMore.
        routeList.setLoadingListener(this);
        return view;
    }

    private void initTitleBar() {
        title.getBackImage().setVisibility(View.GONE);
        title.setTitle("行程");
        title.setRightText("发布");
        title.getRightTextView().setOnClickListener(this);
    }

    private void initHeaderView(View headerView) {
        headerStartPoint = (TextView) headerView.findViewById(R.id.route_header_start_point);
        headerStartPoint.setOnClickListener(this);
        headerEndPoint = (TextView) headerView.findViewById(R.id.route_header_end_point);
        headerEndPoint.setOnClickListener(this);
        pointSwitch = (ImageView) headerView.findViewById(R.id.route_point_switch);
        pointSwitch.setOnClickListener(this);
        dateLayout = (TabLayout) headerView.findViewById(R.id.route_header_date);
        // Selecting a tab recomputes startTime from its label and reloads from page 0.
        dateLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String date = tab.getText().toString();
                startTime = handleDate(date);
                Logger.e(startTime);
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Scrollable mode keeps each date tab at its natural width and lets the row scroll.
        dateLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        initRouteDates();
    }

    private void initRouteDates() {
        List<String> dates = DateUtils.get7week();
        for (String date : dates) {
            dateLayout.addTab(dateLayout.newTab().setText(date));
        }
        // Sets the filter for the first date directly, so it is in place for the first load in
        // onViewCreated.
        startTime = handleDate(dates.get(0));
        Logger.e(startTime);
    }

    private String handleDate(String date) {
        // Takes the text between the first '(' and the first ')' of the tab label and appends
        // midnight, so a label of the form X(yyyy-MM-dd) yields "yyyy-MM-dd 00:00:00". A label
        // without ')' makes substring throw.
        String dayStart = date.substring(date.indexOf("(") + 1, date.indexOf(")")) + " 00:00:00";
        // Parsing and then formatting with the same pattern writes the value out zero-padded, and
        // SimpleDateFormat's default lenient parsing rolls out-of-range fields forward.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsed = null;
        try {
            parsed = sf.parse(dayStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure parsed stays null and format throws.
        return sf.format(parsed);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load, using page 0 and the first date's startTime.
        presenter.loadRoutes();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
        // Releases the presenter together with the view bindings.
        presenter.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(RouteContract.RoutePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getPage() {
        return String.valueOf(page);
    }

    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public String getStartPoint() {
        // The filter points are read straight from the header text, so swapping them changes the
        // next request.
        return headerStartPoint.getText().toString();
    }

    @Override
    public String getEndPoint() {
        return headerEndPoint.getText().toString();
    }

    @Override
    public void loadRoutesSuccess(List<RoutePageEntity.RideListBean> routes) {
        // Whatever list the presenter passes becomes both the adapter's data and the list that
        // onItemClick indexes.
        this.routes = routes;
        mAdapter.setDatas(routes);
    }

    @Override
    public void refreshFinish() {
        // ButterKnife's unbind sets routeList to null, so a callback that comes after the view is
        // destroyed is skipped.
        if (routeList != null) {
            routeList.refreshComplete();
        }
    }

    @Override
    public void loadMoreFinish() {
        if (routeList != null) {
            routeList.loadMoreComplete();
        }
    }

    @Override
    public void closeLoadmore() {
        // Each reload from page 0 enables load-more again.
        routeList.setLoadingMoreEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.route_point_switch:
                switchPoint();
                // Swapping the points reloads from page 0.
                onRefresh();
                break;
            case R.id.tv_right:
                // Any user type other than driver gets the certification dialog instead of the
                // release screen.
                if (UserEntity.userType() != APPGlobal.APPContans.USER_TYPE_DRIVER) {
                    MTSDialogHelper.showDriverCertificationDialog(getActivity());
                } else {
                    // The request code lets onActivityResult reload the list after a route is
                    // published.
                    routeActivityForResult(RouteReleaseActivity.class, APPGlobal.APPContans.REQUEST_CODE_RELEASE_ROUTE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the two header texts only; the caller triggers the reload.
     */
    private void switchPoint() {
        String start = headerStartPoint.getText().toString();
        String end = headerEndPoint.getText().toString();
        headerStartPoint.setText(end);
        headerEndPoint.setText(start);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 0 and enabling load-more again undoes an earlier closeLoadmore.
        page = 0;
        routeList.setLoadingMoreEnabled(true);
        presenter.loadRoutes();
    }

    @Override
    public void onLoadMore() {
        // Moves the page forward before requesting it, e.g. from 0 to 1 after a refresh.
        page += 1;
        presenter.loadRoutes();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        Intent intent = new Intent(mActivity, RouteDetailActivity.class);
        // The position indexes routes directly, so routes must match the adapter's current data.
        intent.putExtra("intent_route_data", routes.get(position));
        intent.putExtra("intent_from_route_detail_type", APPGlobal.APPContans.FROM_ROUTE_DETAIL_TYPE_HOME);
        // Started from the fragment, so this fragment's onActivityResult receives
        // REQUEST_CODE_RESERVE_ROUTE.
        startActivityForResult(intent, APPGlobal.APPContans.REQUEST_CODE_RESERVE_ROUTE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After publishing a route or a booking from route detail, the list reloads from page 0,
        // only on RESULT_OK.
        if ((requestCode == APPGlobal.APPContans.REQUEST_CODE_RELEASE_ROUTE || requestCode == APPGlobal.APPContans.REQUEST_CODE_RESERVE_ROUTE) && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }
}
