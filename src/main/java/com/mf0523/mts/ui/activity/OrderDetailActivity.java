/*
 * Shows one ride order passed in through the intent and lets the user pay for it or call the
 * driver. initIntentData loads the order, and initViews fills the route, time, seats, price and
 * driver from it. displayPayBtn sets the pay button's label and whether it is enabled from the
 * order status. onCreate attaches the payment presenter and requests the ride detail from the
 * server, which fills in the car number and model. The presenter reads the ride, seats, via-point
 * and way back through the getters, and confirms payment through paySuccess.
 */
package com.mf0523.mts.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.R;
import com.mf0523.mts.contract.OrderPayContract;
import com.mf0523.mts.entity.RouteDetailEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.entity.UserOrderPageEntity;
import com.mf0523.mts.presenter.user.OrderPayPresenterImp;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;
import com.mf0523.mts.support.utils.AppUtils;
import com.mf0523.mts.support.utils.DateUtils;
import com.mf0523.mts.support.utils.NumberUtils;
import com.mf0523.mts.support.utils.StringUtils;
import com.mf0523.mts.support.widget.CommLayoutAdapter;
import com.mf0523.mts.support.widget.DynamicLinearlayout;
import com.mf0523.mts.support.widget.MTSTitleBar;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends MTSBaseActivity implements OrderPayContract.OrderPayView {


    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.route_start_point)
    TextView mRouteStartPoint;
    @BindView(R.id.route_end_point)
    TextView mRouteEndPoint;
    @BindView(R.id.route_detail_points)
    DynamicLinearlayout mRouteDetailPoints;
    @BindView(R.id.start_time)
    TextView mStartTime;
    @BindView(R.id.seats)
    TextView mSeats;
    @BindView(R.id.driver_name)
    TextView mDriverName;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.driver_phone)
    TextView mDriverPhone;
    @BindView(R.id.call_phone)
    ImageView mCallPhone;
    @BindView(R.id.car_number)
    TextView mCarNumber;
    @BindView(R.id.car_model)
    TextView mCarModel;
    @BindView(R.id.order_pay_btn)
    TextView mOrderPayBtn;

    /**
     * Read from the "intent_user_order_data" extra. Every view setup, getter and click handler
     * reads it, so it must be present before initViews and onCreate use it.
     */
    private UserOrderPageEntity.UserRideListBean mUserRideListBean;
    private OrderPayContract.OrderPayPresenter mOrderPayPresenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_detail_info;
    }

    @Override
    public void initIntentData() {
        mUserRideListBean = (UserOrderPageEntity.UserRideListBean) getIntent().getSerializableExtra("intent_user_order_data");
    }

    @Override
    public void initViews() {
        mTitle.setTitle("订单详情");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRouteStartPoint.setText(mUserRideListBean.getRide().getStartPoint());
        mRouteEndPoint.setText(mUserRideListBean.getRide().getEndPoint());
        mStartTime.setText(DateUtils.formatTime2HHmm(mUserRideListBean.getRide().getTime()));
        // The dynamic layout builds one child view per via-point, using the callback below.
        mRouteDetailPoints.setAdapter(new CommLayoutAdapter(mUserRideListBean.getRide().getRideViaList()) {
            @Override
            public View getView(ViewGroup parent, int position, Object data) {
                // Inflating with a null parent means the item root's layout params are not
                // applied, so the parent's defaults size each row.
                View view = LayoutInflater.from(MTSApplication.getInstance()).inflate(R.layout.item_route_point, null);
                ((TextView) view.findViewById(R.id.route_start_point)).setText(mUserRideListBean.getRide().getRideViaList().get(position).getPoint());
                // The time label is filled only when the via-point has a time. Otherwise the
                // layout's own text is kept.
                if (!TextUtils.isEmpty(mUserRideListBean.getRide().getRideViaList().get(position).getTime())) {
                    ((TextView) view.findViewById(R.id.route_start_time)).setText(DateUtils.formatTime2HHmm(mUserRideListBean.getRide().getRideViaList().get(position).getTime()));
                }
                return view;
            }
        });
        mSeats.setText("剩余" + mUserRideListBean.getRide().getRemainSeats() + "座");
        // Amounts are stored in hundredths. For example, a reward of 1250 becomes 12.5 after the
        // float division and is then formatted to two digits.
        mPrice.setText(NumberUtils.formatNumberToDigits(mUserRideListBean.getRide().getReward() / 100f, 2) + "元");
        mDriverName.setText(mUserRideListBean.getRide().getOwner().getNickname());
        mDriverPhone.setText(mUserRideListBean.getRide().getOwner().getMobile());
        displayPayBtn();

    }

    /**
     * Maps the order status to the button's label and enabled state. Unpaid and failed orders
     * share one branch that shows the total due, for example 3000 shown as 30.00. Paid, cancelled
     * and refunded each get a fixed label and a disabled button. Any other status leaves the
     * button as it was.
     */
    private void displayPayBtn() {
        switch (mUserRideListBean.getStatus()) {
            case APPGlobal.APPContans.ORDER_PAY_TYPE_UNPAY:
            case APPGlobal.APPContans.ORDER_PAY_TYPE_PAY_FAILED:
                // This branch never calls setEnabled, so the button keeps whatever enabled state
                // it already had.
                mOrderPayBtn.setText("去支付（" + NumberUtils.formatNumberToDigits(mUserRideListBean.getTotalAmount() / 100f, 2) + "元）");
                break;
            case APPGlobal.APPContans.ORDER_PAY_TYPE_PAID:
                mOrderPayBtn.setText("已支付");
                mOrderPayBtn.setEnabled(false);
                break;
            case APPGlobal.APPContans.ORDER_PAY_TYPE_CANCEL:
                mOrderPayBtn.setText("已取消");
                mOrderPayBtn.setEnabled(false);
                break;
            case APPGlobal.APPContans.ORDER_PAY_TYPE_PAY_REFUNDED:
                mOrderPayBtn.setText("已退款");
                mOrderPayBtn.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new OrderPayPresenterImp(this);
        // Depends on initIntentData having already set mUserRideListBean, because the ride id
        // comes from it.
        getOrderDetail(mUserRideListBean.getRide().getId());
    }

    @Override
    public void setPresenter(OrderPayContract.OrderPayPresenter presenter) {
        mOrderPayPresenter = presenter;
    }

    @Override
    public int getRideId() {
        return mUserRideListBean.getRide().getId();
    }

    @Override
    public int getSeats() {
        return mUserRideListBean.getSeats();
    }

    @Override
    public int getRideViaId() {
        return mUserRideListBean.getRideVia().getId();
    }

    @Override
    public int getWay() {
        return mUserRideListBean.getWay();
    }

    @Override
    public void paySuccess() {
        showToast("支付成功");
        // The status is changed locally before redisplaying, so the button switches to the paid
        // label and is disabled without reloading the order.
        mUserRideListBean.setStatus(APPGlobal.APPContans.ORDER_PAY_TYPE_PAID);
        displayPayBtn();
    }

    @OnClick({R.id.call_phone, R.id.order_pay_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.call_phone:
                // The driver can be called only once the order is no longer unpaid or failed. This
                // is the same pair of statuses that displayPayBtn treats as payable.
                if (mUserRideListBean.getStatus() == APPGlobal.APPContans.ORDER_PAY_TYPE_UNPAY || mUserRideListBean.getStatus() == APPGlobal.APPContans.ORDER_PAY_TYPE_PAY_FAILED) {
                    showToast("支付成功后才能联系车主！");
                } else {
                    AppUtils.call(this, mUserRideListBean.getRide().getOwner().getMobile());
                }
                break;
            case R.id.order_pay_btn:
                // The presenter builds the order from getRideId, getSeats, getRideViaId and
                // getWay.
                mOrderPayPresenter.createOrder();
                break;
        }
    }

    /**
     * Posts the ride id and the user's token to the ride detail endpoint. Only the car plate and
     * model are taken from the reply. Start, completion and error callbacks do nothing, so on
     * failure those two fields keep their layout text.
     */
    private void getOrderDetail(int id) {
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
                // The plate number is passed through StringUtils.replaceLast before it is
                // displayed.
                mCarNumber.setText(StringUtils.replaceLast(routeDetailEntity.getRide().getOwner().getVehicle().getPlateNo()));
                mCarModel.setText(routeDetailEntity.getRide().getOwner().getVehicle().getModel());
            }
        });
    }
}
