/*
 * Shows one ride: its points with their times, the seats left, the price per seat, the driver and
 * the car. The ride comes in the intent under "intent_route_data" and is then refreshed from
 * api/ride/detail. "intent_from_route_detail_type" 1 (home) shows the reserve button, which opens
 * RouteReserveActivity under request code 3; a booking made there returns RESULT_OK through this
 * screen to its caller. Type 2 (my rides) hides the button.
 */
package com.mf0523.mts.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.R;
import com.mf0523.mts.entity.RouteDetailEntity;
import com.mf0523.mts.entity.RoutePageEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;
import com.mf0523.mts.support.utils.DateUtils;
import com.mf0523.mts.support.utils.NumberUtils;
import com.mf0523.mts.support.utils.StringUtils;
import com.mf0523.mts.support.widget.CommLayoutAdapter;
import com.mf0523.mts.support.widget.DynamicLinearlayout;
import com.mf0523.mts.support.widget.MTSTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 行程详情
 */
public class RouteDetailActivity extends MTSBaseActivity {

    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.route_start_point)
    TextView mRouteStartPoint;
    @BindView(R.id.route_end_point)
    TextView mRouteEndPoint;
    @BindView(R.id.start_time)
    TextView mStartTime;
    @BindView(R.id.route_detail_points)
    DynamicLinearlayout mRouteDetailPoints;
    @BindView(R.id.seats)
    TextView mSeats;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.driver_name)
    TextView mDriverName;
    @BindView(R.id.car_number)
    TextView mCarNumber;
    @BindView(R.id.car_model)
    TextView mCarModel;
    @BindView(R.id.route_detail_reserve)
    TextView mRouteDetailReserve;

    /**
     * The ride on screen: the one from the intent, replaced by the server's copy once it arrives.
     */
    private RoutePageEntity.RideListBean mRoute;
    /**
     * 1 from home (reserve button shown), 2 from my rides (button hidden).
     */
    private int mFromType;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_route_detail;
    }

    @Override
    public void initIntentData() {
        // If the extra is missing, mRoute stays null, and initViews then neither shows nor fetches
        // a ride, leaving the layout's own texts on screen.
        mRoute = (RoutePageEntity.RideListBean) getIntent().getSerializableExtra("intent_route_data");
        // The default 0 for a missing extra matches neither type. Any value other than
        // FROM_ROUTE_DETAIL_TYPE_HOME hides the reserve button in initViews.
        mFromType = getIntent().getIntExtra("intent_from_route_detail_type", 0);
    }

    @Override
    public void initViews() {
        mTitle.setTitle("行程详情");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRouteDetailReserve.setVisibility(mFromType == APPGlobal.APPContans.FROM_ROUTE_DETAIL_TYPE_HOME ? View.VISIBLE : View.GONE);
        // The intent's copy is drawn at once so the screen is filled before the network answers.
        // getRouteDetail then redraws the same views with the server's copy under the same id.
        if (mRoute != null) {
            showRoute(mRoute);
            getRouteDetail(mRoute.getId());
        }
    }

    /**
     * Called once with the intent's ride and again with the server's, so each call sets every
     * field it can. A null owner or vehicle skips those views and keeps whatever the earlier call
     * wrote there.
     */
    private void showRoute(final RoutePageEntity.RideListBean route) {
        mRouteStartPoint.setText(route.getStartPoint());
        mRouteEndPoint.setText(route.getEndPoint());
        mStartTime.setText(route.getTime());
        if (route.getRideViaList() != null) {
            // A new adapter replaces the old one on each call, so the second call rebuilds the
            // point rows from the server's list. A null via list keeps the rows from the first
            // call.
            mRouteDetailPoints.setAdapter(new CommLayoutAdapter(route.getRideViaList()) {
                @Override
                public View getView(ViewGroup parent, int position, Object item) {
                    View view = LayoutInflater.from(MTSApplication.getInstance()).inflate(R.layout.item_route_point, null);
                    // Reads the row from the captured route's list by position rather than from
                    // item. Both refer to the same list handed to the adapter.
                    RoutePageEntity.RideListBean.RideViaListBean via = route.getRideViaList().get(position);
                    ((TextView) view.findViewById(R.id.route_start_point)).setText(via.getPoint());
                    // An empty via time leaves the row's time view with its layout text instead of
                    // passing "" to DateUtils.
                    if (!TextUtils.isEmpty(via.getTime())) {
                        ((TextView) view.findViewById(R.id.route_start_time)).setText(DateUtils.formatTime2HHmm(via.getTime()));
                    }
                    return view;
                }
            });
        }
        // For example, 3 remaining seats shows as "剩余3座".
        mSeats.setText("剩余" + route.getRemainSeats() + "座");
        // reward is cents per seat: 2500 shows as "25.00元/人".
        mPrice.setText(NumberUtils.formatNumberToDigits(route.getReward() / 100f, 2) + "元/人");
        if (route.getOwner() != null) {
            mDriverName.setText(route.getOwner().getNickname());
            RoutePageEntity.RideListBean.OwnerBean.VehicleBean vehicle = route.getOwner().getVehicle();
            if (vehicle != null) {
                mCarNumber.setText(StringUtils.replaceLast(vehicle.getPlateNo()));
                mCarModel.setText(vehicle.getModel());
            }
        }
    }

    /**
     * Posts the ride id with the stored user token. onSuccess is the only callback that acts, so
     * on an error the intent's copy simply stays on screen.
     */
    private void getRouteDetail(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("token", UserEntity.userToken());

        HttpManager.getInstance().doPost("api/ride/detail", map, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(JsonObject data) {
                RouteDetailEntity routeDetailEntity = new Gson().fromJson(data.toString(), RouteDetailEntity.class);
                // A reply without a ride leaves mRoute and the views as they were.
                if (routeDetailEntity.getRide() != null) {
                    mRoute = routeDetailEntity.getRide();
                    showRoute(mRoute);
                }
            }
        });
    }

    @OnClick(R.id.route_detail_reserve)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        // Sends mRoute under the key initIntentData reads. This is the server's copy if it has
        // arrived, otherwise the intent's.
        bundle.putSerializable("intent_route_data", mRoute);
        // REQUEST_CODE_RESERVE_ROUTE is the code onActivityResult checks. Results under any other
        // code, or without RESULT_OK, leave this screen open.
        routeActivityForResult(RouteReserveActivity.class, APPGlobal.APPContans.REQUEST_CODE_RESERVE_ROUTE, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A booking made on the reserve screen closes this one too, so the caller reloads its list.
        if (requestCode == APPGlobal.APPContans.REQUEST_CODE_RESERVE_ROUTE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the same path string given to doPost in getRouteDetail.
        HttpManager.getInstance().cancelRequest("api/ride/detail");
    }
}
