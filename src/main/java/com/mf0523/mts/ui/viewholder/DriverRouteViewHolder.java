/*
 * Renders one ride in a route list: start and end points, remaining seats, time, reward, and a row
 * for each via point. Each via point row can show how many seats a rider booked there, found by
 * checkViaUsers. The via point adapter and click listener are rebuilt on every bind, and both
 * capture the ride just bound. Tapping any via point opens RouteDetailActivity with that ride and
 * the my-route source type.
 */
package com.mf0523.mts.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.R;
import com.mf0523.mts.entity.RoutePageEntity;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.adapter.MTSViewHolder;
import com.mf0523.mts.support.utils.NumberUtils;
import com.mf0523.mts.support.widget.CommLayoutAdapter;
import com.mf0523.mts.support.widget.DynamicLinearlayout;
import com.mf0523.mts.ui.activity.RouteDetailActivity;

import java.util.List;

public class DriverRouteViewHolder extends MTSViewHolder<RoutePageEntity.RideListBean> {

    @BindView(R.id.route_name)
    TextView routeName;

    @BindView(R.id.route_seat_count)
    TextView routeSeatCount;

    @BindView(R.id.route_driver_name)
    TextView routeDriverName;

    @BindView(R.id.route_price)
    TextView routePrice;

    @BindView(R.id.route_point_list)
    DynamicLinearlayout routePointList;

    @Override
    public void findView(View view) {

    }

    @Override
    public void updateView(final RoutePageEntity.RideListBean data, int position) {
        // getOwner() must not return null. getVehicle() may return null, which only changes the
        // route text below.
        RoutePageEntity.RideListBean.OwnerBean.VehicleBean vehicle = data.getOwner().getVehicle();
        // The route text is shown only when a vehicle is present; otherwise it is cleared, so a
        // recycled row keeps nothing of the ride it showed before.
        routeName.setText(null != vehicle ? data.getStartPoint() + "-" + data.getEndPoint() : "");
        routeSeatCount.setText("剩余" + data.getRemainSeats() + "座");
        routeDriverName.setText(data.getTime());
        // The reward is divided as a float, so 2550 becomes 25.5f, which is then formatted with 2
        // as the digit count and given a currency suffix.
        routePrice.setText(NumberUtils.formatNumberToDigits(data.getReward() / 100f, 2) + "元");
        // A new adapter is made for each bind. getView takes the via point from data by position
        // rather than using the passed object.
        CommLayoutAdapter layoutAdapter = new CommLayoutAdapter(data.getRideViaList()) {
            @Override
            public View getView(ViewGroup parent, int position, Object o) {
                View view = LayoutInflater.from(MTSApplication.getInstance()).inflate(R.layout.item_route_point, null);
                ((TextView) view.findViewById(R.id.route_start_point)).setText(data.getRideViaList().get(position).getPoint());
                // The rider count is filled in only for via points with a non-empty time.
                // Otherwise the freshly inflated view keeps whatever text the layout gives it.
                if (!TextUtils.isEmpty(data.getRideViaList().get(position).getTime())) {
                    ((TextView) view.findViewById(R.id.route_start_time)).setText(checkViaUsers(data.getRideViaList().get(position),data.getRideUserList()) + "人");
                }
                return view;
            }
        };
        routePointList.setAdapter(layoutAdapter);
        // The listener is replaced on every bind and captures this row's `data`. A tap therefore
        // always sends the ride currently shown, whichever via point is tapped.
        routePointList.setOnItemClickListener(new DynamicLinearlayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ViewGroup parent) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_route_data", data);
                bundle.putInt("intent_from_route_detail_type", APPGlobal.APPContans.FROM_ROUTE_DETAIL_TYPE_MY_ROUTE);
                // mContext must be an Activity, because the start call below casts it to one.
                Intent intent = new Intent(mContext, RouteDetailActivity.class);
                intent.putExtras(bundle);
                ((Activity) mContext).startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_driver_route;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        ButterKnife.bind(this, view);
    }

    // seats booked by the rider boarding at the given via point, 0 if none
    private int checkViaUsers(RoutePageEntity.RideListBean.RideViaListBean bean, List<RoutePageEntity.RideListBean.RideUserListBean> rideUserList) {
        // A null or empty rider list gives 0. Otherwise the first rider whose via id equals the
        // point's id decides the result. For via id 7 and riders booked at via 3 with 1 seat, via
        // 7 with 2 seats and via 7 with 1 seat, the result is 2.
        if (null != rideUserList && rideUserList.size() > 0)
            for (int i = 0; i < rideUserList.size(); i++) {
                RoutePageEntity.RideListBean.RideUserListBean rideUserListBean = rideUserList.get(i);
                if (bean.getId() == rideUserListBean.getRideVia().getId()) {
                    return rideUserListBean.getSeats();
                }
            }

        return 0;
    }
}
