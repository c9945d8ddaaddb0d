/*
 * Lets a rider book seats on one trip passed in by the intent, choose a pickup waypoint and a
 * payment method, then pay. The trip's reward is treated as a per-seat amount in hundredths and is
 * shown divided by 100 with two decimals. The price field holds the running total that getPayPrice
 * returns. Two option pickers fill seats, price and ridePoint, and onCheckedChanged keeps the
 * three payment checkboxes mutually exclusive. When pay is tapped the presenter pulls everything
 * through the getters, and onPaySuccess returns RESULT_OK to the caller.
 */
package com.mf0523.mts.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mf0523.mts.R;
import com.mf0523.mts.contract.RouteReserveContract;
import com.mf0523.mts.entity.RoutePageEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.presenter.route.RouteReservePresenterImp;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.utils.NumberUtils;
import com.mf0523.mts.support.widget.MTSTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程预约
 */
public class RouteReserveActivity extends MTSBaseActivity implements RouteReserveContract.RouteReserveView, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.route_reserve_name)
    EditText mRouteReserveName;
    @BindView(R.id.route_reserve_phone)
    EditText mRouteReservePhone;
    @BindView(R.id.route_reserve_seats)
    TextView mRouteReserveSeats;
    @BindView(R.id.route_reserve_price)
    TextView mRouteReservePrice;
    @BindView(R.id.route_reserve_total_price)
    TextView mRouteReserveTotalPrice;
    @BindView(R.id.route_reserve_pay)
    TextView mRouteReservePay;
    @BindView(R.id.pay_type_ali)
    CheckBox mPayTypeAli;
    @BindView(R.id.pay_type_wx)
    CheckBox mPayTypeWx;
    @BindView(R.id.route_ride_point)
    TextView mRouteRidePoint;
    @BindView(R.id.pay_type_yue)
    CheckBox mPayTypeYue;

    private RouteReserveContract.RouteReservePresenter mReservePresenter;
    /**
     * Trip being booked; it is read in initIntentData and dereferenced by initViews and both
     * pickers, so it must be present in the intent.
     */
    private RoutePageEntity.RideListBean currentRoute;
    /**
     * Total amount in the same units as getReward. It starts as one seat's reward and becomes the
     * reward times the chosen seat count.
     */
    private int price;
    /**
     * Chosen seat count as text; it stays null until the seat picker is confirmed, and getCount
     * returns it as is.
     */
    private String seats;
    private String ridePointName;
    /**
     * Selected pickup waypoint; its id is sent through getViaId.
     */
    private RoutePageEntity.RideListBean.RideViaListBean ridePoint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructed presenter is not kept here; mReservePresenter is assigned only in
        // setPresenter, which onViewClicked relies on.
        new RouteReservePresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_route_reserver;
    }

    @Override
    public void initIntentData() {
        // The key "intent_route_data" must match the extra the opening screen puts.
        currentRoute = (RoutePageEntity.RideListBean) getIntent().getSerializableExtra("intent_route_data");
    }

    @Override
    public void initViews() {
        mTitle.setTitle("预定");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRouteReserveName.setText(UserEntity.userNickName());
        mRouteReservePhone.setText(UserEntity.userPhone());
        // The default total covers one seat even though seats is still unset.
        price = currentRoute.getReward();
        // A reward of 2500 is shown as "25.00元/人".
        mRouteReservePrice.setText(NumberUtils.formatNumberToDigits(currentRoute.getReward() / 100f, 2) + "元/人");
        mRouteReserveTotalPrice.setText("合计" + NumberUtils.formatNumberToDigits(price / 100f, 2) + "元");
        // All three boxes share this listener so that checking one clears the others.
        mPayTypeAli.setOnCheckedChangeListener(this);
        mPayTypeWx.setOnCheckedChangeListener(this);
        mPayTypeYue.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.route_reserve_seats, R.id.route_reserve_pay, R.id.route_ride_point})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.route_reserve_seats:
                showSelectSeatsDialog();
                break;
            case R.id.route_reserve_pay:
                mReservePresenter.doPay();
                break;
            case R.id.route_ride_point:
                showRidePointSelectDialog();
                break;
        }
    }

    private void showRidePointSelectDialog() {
        // The picker shows point names, and options1 indexes both datas and vias because both
        // lists are built in the same order.
        final List<RoutePageEntity.RideListBean.RideViaListBean> vias = currentRoute.getRideViaList();
        final List<String> datas = new ArrayList<>();
        for (int i = 0; i < vias.size(); i++) {
            datas.add(vias.get(i).getPoint());
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Keeps the name for display and the bean whose id getViaId returns.
                ridePointName = datas.get(options1);
                mRouteRidePoint.setText(ridePointName);
                ridePoint = vias.get(options1);
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                //标题文字
                .setTitleText("上车地点选择")
                //确定和取消按钮文字大小
                .setSubCalSize(15)
                //标题文字大小
                .setTitleSize(15)
                //标题文字颜色
                .setTitleColor(0xFFffffff)
                //确定按钮文字颜色
                .setSubmitColor(0xFFffffff)
                //取消按钮文字颜色
                .setCancelColor(0xFFffffff)
                //标题背景颜色
                .setTitleBgColor(getResources().getColor(R.color.COLOR_47dba3))
                //滚轮背景颜色
                .setBgColor(getResources().getColor(R.color.COLOR_WHITE))
                //滚轮字体大小
                .setContentTextSize(15)
                //如果设置了两个以上的选项，false代表不联动，true为联动
                .setLinkage(false)
                //是否使用中心标签，/setLabels(...)设置才可有效。false，每个item均有单位；true，只在中间的item下方有单位。
                .isCenterLabel(false)
                //点击外部dismiss
                .setOutSideCancelable(true)
                //是否以对话框样式显示
                .isDialog(false)
                .build();
        pickerView.setPicker(datas);
        pickerView.show();
    }

    private void showSelectSeatsDialog() {
        final List<String> datas = new ArrayList<>();
        // Offers 1 through the trip's seat count, so 3 seats gives "1", "2", "3"; with 0 seats the
        // list is empty.
        for (int i = 1; i <= currentRoute.getSeats(); i++) {
            datas.add("" + i);
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                seats = datas.get(options1);
                // Recomputes the total from the chosen count: a reward of 2500 and "3" seats gives
                // 7500, shown as "合计75.00元".
                price = currentRoute.getReward() * Integer.valueOf(seats);
                mRouteReserveTotalPrice.setText("合计" + NumberUtils.formatNumberToDigits(price / 100f, 2) + "元");
                mRouteReserveSeats.setText(seats);
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                //标题文字
                .setTitleText("座位数选择")
                //确定和取消按钮文字大小
                .setSubCalSize(15)
                //标题文字大小
                .setTitleSize(15)
                //标题文字颜色
                .setTitleColor(0xFFffffff)
                //确定按钮文字颜色
                .setSubmitColor(0xFFffffff)
                //取消按钮文字颜色
                .setCancelColor(0xFFffffff)
                //标题背景颜色
                .setTitleBgColor(getResources().getColor(R.color.COLOR_47dba3))
                //滚轮背景颜色
                .setBgColor(getResources().getColor(R.color.COLOR_WHITE))
                //滚轮字体大小
                .setContentTextSize(15)
                //如果设置了两个以上的选项，false代表不联动，true为联动
                .setLinkage(false)
                //是否使用中心标签，/setLabels(...)设置才可有效。false，每个item均有单位；true，只在中间的item下方有单位。
                .isCenterLabel(false)
                //点击外部dismiss
                .setOutSideCancelable(true)
                //是否以对话框样式显示
                .isDialog(false)
                .build();
        pickerView.setPicker(datas);
        pickerView.show();
    }

    @Override
    public void setPresenter(RouteReserveContract.RouteReservePresenter presenter) {
        mReservePresenter = presenter;
    }

    @Override
    public String getName() {
        return mRouteReserveName.getText().toString();
    }

    @Override
    public String getPhone() {
        return mRouteReservePhone.getText().toString();
    }

    @Override
    public String getCount() {
        return seats;
    }

    /**
     * Maps the checked box to 1, 2 or 3 and returns 0 when none is checked. Later checks win, but
     * onCheckedChanged leaves at most one box checked.
     */
    @Override
    public int getPayType() {
        int payType = 0;
        if (mPayTypeAli.isChecked()) {
            payType = APPGlobal.APPContans.ALIPAY;
        }
        if (mPayTypeWx.isChecked()) {
            payType = APPGlobal.APPContans.WXPAY;
        }
        if (mPayTypeYue.isChecked()) {
            payType = APPGlobal.APPContans.YUE;
        }
        return payType;
    }

    @Override
    public int getPayPrice() {
        return price;
    }

    @Override
    public int getRouteId() {
        return currentRoute.getId();
    }

    @Override
    public int getViaId() {
        // 0 when no pickup point has been picked.
        return ridePoint == null ? 0 : ridePoint.getId();
    }

    @Override
    public void onPaySuccess() {
        showToast("支付成功");
        // Tells the opening screen the booking went through before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Reacts only to a box becoming checked. The setChecked(false) calls it makes re-enter this
     * method with isChecked false and so do nothing more.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.pay_type_ali:
                if (isChecked) {
                    mPayTypeWx.setChecked(false);
                    mPayTypeYue.setChecked(false);
                }
                break;
            case R.id.pay_type_wx:
                if (isChecked) {
                    mPayTypeAli.setChecked(false);
                    mPayTypeYue.setChecked(false);
                }
                break;
            case R.id.pay_type_yue:
                if (isChecked) {
                    mPayTypeWx.setChecked(false);
                    mPayTypeAli.setChecked(false);
                }
                break;
        }
    }
}
