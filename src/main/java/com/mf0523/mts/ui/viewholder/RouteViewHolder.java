/*
 * Fills one ride row: plate and model, remaining seats, driver avatar and nickname, price, and the
 * ride's via points as a dynamically built list. getLayoutResId names the row layout, and bindView
 * assigns the annotated fields through ButterKnife. updateView then writes one item's data into
 * them, so bindView must have run before updateView. Tapping any via point opens
 * RouteDetailActivity for the whole ride and waits for a result.
 */
package com.mf0523.mts.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.R;
import com.mf0523.mts.entity.RoutePageEntity;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.adapter.MTSViewHolder;
import com.mf0523.mts.support.utils.DateUtils;
import com.mf0523.mts.support.utils.NumberUtils;
import com.mf0523.mts.support.utils.StringUtils;
import com.mf0523.mts.support.widget.CommLayoutAdapter;
import com.mf0523.mts.support.widget.DynamicLinearlayout;
import com.mf0523.mts.ui.activity.RouteDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class RouteViewHolder extends MTSViewHolder<RoutePageEntity.RideListBean> {


    /**
     * The fields are package-private so the generated RouteViewHolder_ViewBinding can assign them
     * directly.
     */
    @BindView(R.id.route_name)
    TextView routeName;
    @BindView(R.id.route_seat_count)
    TextView routeSeatCount;
    @BindView(R.id.route_avatar)
    CircleImageView routeAvatar;
    @BindView(R.id.route_driver_name)
    TextView routeDriverName;
    @BindView(R.id.route_price)
    TextView routePrice;
    @BindView(R.id.route_point_list)
    DynamicLinearlayout routePointList;


    @Override
    public int getLayoutResId() {
        return R.layout.item_route;
    }

    /**
     * Left empty because the views are found in bindView through ButterKnife.
     */
    @Override
    public void findView(View view) {


    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Assigns every @BindView field below and throws if a required id is missing from the
        // inflated row.
        ButterKnife.bind(this, view);
    }

    @Override
    public void updateView(final RoutePageEntity.RideListBean data, int position) {
        // getOwner() is dereferenced without a check, so each item must carry an owner; only the
        // vehicle may be null.
        RoutePageEntity.RideListBean.OwnerBean.VehicleBean vehicleBean = data.getOwner().getVehicle();
        // With no vehicle the route name is cleared, so a recycled row keeps nothing of the ride it
        // showed before.
        routeName.setText(vehicleBean != null ? StringUtils.replaceLast(vehicleBean.getPlateNo()) + vehicleBean.getModel() : "");
        // Builds the seat text around the count, e.g. 3 gives 剩余3座.
        routeSeatCount.setText("剩余" + data.getRemainSeats() + "座");
        Glide.with(MTSApplication.getInstance()).load(data.getOwner().getHeadImg()).into(routeAvatar);
        routeDriverName.setText(data.getOwner().getNickname());
        // Reward is divided by 100 before formatting, so 2550 becomes 25.5f, which is formatted to
        // two digits with 元 appended.
        routePrice.setText(NumberUtils.formatNumberToDigits(data.getReward() / 100.0f, 2) + "元");

        // A new adapter is set on every update so a recycled row lists only the current ride's via
        // points. getView inflates a fresh item each time rather than reusing one.
        routePointList.setAdapter(new CommLayoutAdapter(data.getRideViaList()) {
            @Override
            public View getView(ViewGroup parent, int position, Object item) {

                // Inflating with a null parent means the item root's layout params are not
                // resolved against routePointList.
                View convertView = LayoutInflater.from(MTSApplication.getInstance()).inflate(R.layout.item_route_point,null);
                TextView routeStartPoint = (TextView) convertView.findViewById(R.id.route_start_point);
                routeStartPoint.setText(data.getRideViaList().get(position).getPoint());

                // A point without a time leaves the time view as the freshly inflated layout
                // defines it.
                if (!TextUtils.isEmpty(data.getRideViaList().get(position).getTime())) {
                    TextView routeStartTime = (TextView) convertView.findViewById(R.id.route_start_time);
                    routeStartTime.setText(DateUtils.formatTime2HHmm(data.getRideViaList().get(position).getTime()));
                }
                return convertView;
            }
        });


        routePointList.setOnItemClickListener(new DynamicLinearlayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ViewGroup vg) {

                // The whole ride is passed whichever point was tapped, so its type must be usable
                // as an Intent extra.
                Intent intent = new Intent(mContext, RouteDetailActivity.class);
                intent.putExtra("intent_route_data", data);
                // The hosting activity's result handling must match this request code. The cast
                // assumes mContext is an Activity.
                intent.putExtra("intent_from_route_detail_type", APPGlobal.APPContans.FROM_ROUTE_DETAIL_TYPE_HOME);
                ((Activity) mContext).startActivityForResult(intent, APPGlobal.APPContans.REQUEST_CODE_RESERVE_ROUTE);

            }
        });
    }
}
