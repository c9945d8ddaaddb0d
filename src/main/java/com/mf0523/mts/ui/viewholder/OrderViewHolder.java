/*
 * Renders one user order row: the ride's start and end points, its time, a row for each via point,
 * the order number and the status text. The via point adapter and click listener are rebuilt on
 * every bind and capture the order just bound. Tapping any via point opens OrderDetailActivity
 * with that order under the same key PassengerRouteFragment uses for row taps. Views are bound by
 * ButterKnife in bindView, so findView is empty.
 */
package com.mf0523.mts.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.R;
import com.mf0523.mts.entity.UserOrderPageEntity;
import com.mf0523.mts.support.base.adapter.MTSViewHolder;
import com.mf0523.mts.support.widget.CommLayoutAdapter;
import com.mf0523.mts.support.widget.DynamicLinearlayout;
import com.mf0523.mts.ui.activity.OrderDetailActivity;

public class OrderViewHolder extends MTSViewHolder<UserOrderPageEntity.UserRideListBean> {

    @BindView(R.id.order_item_time)
    TextView mOrderItemTime;

    @BindView(R.id.order_item_seats)
    TextView mOrderItemSeats;

    @BindView(R.id.order_item_via)
    DynamicLinearlayout mOrderItemVia;

    @BindView(R.id.order_item_status)
    TextView mOrderItemStatus;

    @BindView(R.id.order_item_driver_nickname)
    TextView mOrderItemDriverNickname;

    @Override
    public void findView(View view) {

    }

    @Override
    public void updateView(final UserOrderPageEntity.UserRideListBean data, int position) {
        // getRide() must not return null, because each text here reads through it.
        mOrderItemTime.setText(data.getRide().getStartPoint() + "-" + data.getRide().getEndPoint());
        mOrderItemSeats.setText(data.getRide().getTime());
        CommLayoutAdapter layoutAdapter = new CommLayoutAdapter(data.getRide().getRideViaList()) {
            @Override
            public View getView(ViewGroup parent, int position, Object o) {
                // The cast requires the ride's via list to hold RideViaListBean items, since the
                // adapter is built from that list.
                UserOrderPageEntity.UserRideListBean.RideBean.RideViaListBean bean = (UserOrderPageEntity.UserRideListBean.RideBean.RideViaListBean) o;
                View view = LayoutInflater.from(MTSApplication.getInstance()).inflate(R.layout.item_route_point, null);
                ((TextView) view.findViewById(R.id.route_start_point)).setText(bean.getPoint());
                // The time view in the shared via point layout is hidden, so order rows show only
                // the point names.
                view.findViewById(R.id.route_start_time).setVisibility(View.GONE);
                return view;
            }
        };
        mOrderItemVia.setAdapter(layoutAdapter);
        // Replaced on each bind and capturing this row's `data`, so the detail screen gets the
        // order currently shown.
        mOrderItemVia.setOnItemClickListener(new DynamicLinearlayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ViewGroup parent) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_user_order_data",data);
                // mContext has to be an Activity, because the start call below casts it to one.
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtras(bundle);
                ((Activity) mContext).startActivity(intent);
            }
        });

        // The order number appears after a fixed label prefix.
        mOrderItemDriverNickname.setText("订单号："+data.getOrderNo());
        mOrderItemStatus.setText(data.getStatusStr());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_order;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        ButterKnife.bind(this, view);
    }
}
