/*
 * Builds and submits a trip-publishing form with a swappable start and end point, a growing list
 * of waypoint rows that each have an arrival time, a departure time, a price and a seat count.
 * When submit calls releaseRoute, the presenter reads the input through the view getters. The
 * activity only reports success and passes the result back to the presenter. One shared time
 * picker serves the departure field and every waypoint row, and currentViaTimeTv names the
 * TextView that receives the picked time. A template chosen in ModelActivity under request code 2
 * can prefill the points, price, seats and waypoint names.
 */
package com.mf0523.mts.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.mf0523.mts.R;
import com.mf0523.mts.contract.RouteReleaseContract;
import com.mf0523.mts.entity.ModelEntity;
import com.mf0523.mts.entity.RouteReleaseEntity;
import com.mf0523.mts.entity.RouteReleaseViaBean;
import com.mf0523.mts.presenter.route.RouteReleasePresenterImp;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.widget.MTSTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 发布行程
 */
public class RouteReleaseActivity extends MTSBaseActivity implements RouteReleaseContract.RouteReleaseView, View.OnClickListener, OnDateSetListener {

    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.route_header_start_point)
    TextView mRouteHeaderStartPoint;
    @BindView(R.id.route_header_end_point)
    TextView mRouteHeaderEndPoint;
    @BindView(R.id.route_point_switch)
    ImageView mRoutePointSwitch;
    @BindView(R.id.route_release_add_via)
    TextView mRouteReleaseAddVia;
    @BindView(R.id.route_release_start_time)
    TextView mRouteReleaseStartTime;
    @BindView(R.id.route_release_price)
    EditText mRouteReleasePrice;
    @BindView(R.id.route_release_seat_count)
    EditText mRouteReleaseSeatCount;
    @BindView(R.id.route_release_submit)
    TextView mRouteReleaseSubmit;
    @BindView(R.id.route_release_via_layout)
    LinearLayout mRouteReleaseViaLayout;

    private RouteReleaseContract.RouteReleasePresenter mPresenter;
    /**
     * Most recently inflated waypoint row; it only holds a row until that row is appended to
     * viaViews.
     */
    private RelativeLayout viaView;
    /**
     * Ordered list of waypoint rows and the source of truth: updateViaViews mirrors it into
     * mRouteReleaseViaLayout and getVia reads from it, so rows must be added here and not to the
     * layout directly.
     */
    private List<RelativeLayout> viaViews = new ArrayList<>();
    private TimePickerDialog mTimePickerDialog;
    /**
     * Target of the next onDateSet; it is set just before showTimeSelected so a pick lands in the
     * departure field or in the waypoint row that was tapped.
     */
    private TextView currentViaTimeTv;

    private ModelEntity mModelEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The constructed presenter is not kept here; mPresenter is assigned only through
        // setPresenter, and submit, success handling and onDestroy all dereference it.
        new RouteReleasePresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_route_release;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        mTitle.setTitle("发布行程");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setRightText("模版");
        mTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code must match the check in onActivityResult, or the chosen
                // template is ignored.
                routeActivityForResult(ModelActivity.class, APPGlobal.APPContans.REQUEST_CODE_TO_MODEL_ACTIVITY);
            }
        });

        // Starts the form with one empty waypoint row.
        viaView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_route_release_via, null);
        viaViews.add(viaView);
        updateViaViews();
    }

    /**
     * Rebuilds the container from viaViews. Every row is detached first because a view that still
     * has a parent cannot be added again. Rows are then re-added in order, and each time field is
     * tagged with its row index (the third row gets tag 2), which onClick uses to find the row
     * again.
     */
    private void updateViaViews() {
        mRouteReleaseViaLayout.removeAllViews();
        for (int i = 0; i < viaViews.size(); i++) {
            mRouteReleaseViaLayout.addView(viaViews.get(i));

            viaViews.get(i).findViewById(R.id.via_point_time).setOnClickListener(this);
            viaViews.get(i).findViewById(R.id.via_point_time).setTag(i);
        }
    }

    @OnClick({R.id.route_release_start_time, R.id.route_release_submit, R.id.route_release_add_via, R.id.route_header_start_point, R.id.route_point_switch, R.id.route_header_end_point})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.route_point_switch:
                switchPoint();
                break;
            case R.id.route_release_add_via:
                // Appends a fresh empty row at the end and redraws all rows so the new row gets
                // its index tag and click listener.
                viaView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_route_release_via, null);
                viaViews.add(viaView);

                updateViaViews();
                break;
            case R.id.route_release_start_time:
                // Points the shared picker at the departure field before showing it.
                currentViaTimeTv = mRouteReleaseStartTime;
                showTimeSelected();
                break;
            case R.id.route_release_submit:
                // The presenter pulls the form values through the getters below.
                mPresenter.releaseRoute();
                break;
        }
    }

    private void switchPoint() {
        String start = mRouteHeaderStartPoint.getText().toString();
        String end = mRouteHeaderEndPoint.getText().toString();
        mRouteHeaderStartPoint.setText(end);
        mRouteHeaderEndPoint.setText(start);
    }

    @Override
    public void setPresenter(RouteReleaseContract.RouteReleasePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public List<RouteReleaseViaBean> getVia() {
        // Collects waypoints in row order and skips a row whose point or time is empty, or whose
        // time still reads the prompt text. Rows filled from a template keep their names but are
        // dropped until a time is picked for each.
        List<RouteReleaseViaBean> via = new ArrayList<>();
        for (RelativeLayout layout : viaViews) {
            String viaPoint = ((TextView) layout.findViewById(R.id.route_release_via_point)).getText().toString();
            String time = ((TextView) layout.findViewById(R.id.via_point_time)).getText().toString();
            if (!TextUtils.isEmpty(viaPoint) && !TextUtils.isEmpty(time) && !"选择到达时间".equals(time)) {
                RouteReleaseViaBean bean = new RouteReleaseViaBean(viaPoint, time);
                via.add(bean);
            }
        }
        return via;
    }

    @Override
    public String getStartPoint() {
        return String.valueOf(mRouteHeaderStartPoint.getText());
    }

    @Override
    public String getEndPoint() {
        return String.valueOf(mRouteHeaderEndPoint.getText());
    }

    @Override
    public String getStartTime() {
        return String.valueOf(mRouteReleaseStartTime.getText());
    }

    @Override
    public int getPrice() {
        String priceStr = String.valueOf(mRouteReleasePrice.getText());
        // An empty field is sent as 0; otherwise the text is parsed as an integer, so "35" gives
        // 35.
        return TextUtils.isEmpty(priceStr) ? 0 : Integer.valueOf(priceStr);
    }

    @Override
    public int getSeats() {
        String seatsStr = String.valueOf(mRouteReleaseSeatCount.getText());
        return TextUtils.isEmpty(seatsStr) ? 0 : Integer.valueOf(seatsStr);
    }

    @Override
    public void onReleaseSuccess(RouteReleaseEntity result) {
        showToast("发布成功");
        // Hands the server result back so the presenter can decide whether to save it as a
        // template.
        mPresenter.checkSaveModel(result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.via_point_time:
                // The tag set in updateViaViews is the row index, so this resolves the exact time
                // field that was tapped.
                currentViaTimeTv = viaViews.get((int) v.getTag()).findViewById(R.id.via_point_time);
                showTimeSelected();
                break;
        }
    }

    private void showTimeSelected() {
        // Built once and reused, so its minimum, maximum and current times are fixed at the first
        // showing: from now to seven days later (1000*24*60*60*7 = 604,800,000 ms).
        if (mTimePickerDialog == null) {
            mTimePickerDialog = new TimePickerDialog.Builder()
                    .setCallBack(this)
                    .setCancelStringId("取消")
                    .setSureStringId("确定")
                    .setTitleStringId("选择出发时间")
                    .setMonthText("月").setDayText("日")
                    .setHourText("点").setMinuteText("分")
                    .setCyclic(false)
                    .setMinMillseconds(System.currentTimeMillis())
                    .setMaxMillseconds(System.currentTimeMillis() + (1000 * 24 * 60 * 60 * 7))
                    .setCurrentMillseconds(System.currentTimeMillis())
                    .setThemeColor(getResources().getColor(R.color.COLOR_47dba3))
                    .setType(Type.MONTH_DAY_HOUR_MIN)
                    .setWheelItemTextNormalColor(getResources().getColor(R.color.COLOR_8a8a8a))
                    .setWheelItemTextSelectorColor(getResources().getColor(R.color.COLOR_171717))
                    .setWheelItemTextSize(15).build();
        }
        mTimePickerDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // Stored as full date-and-time text, which getStartTime and getVia pass on unchanged.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = format.format(new Date(millseconds));
        currentViaTimeTv.setText(time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy; this assumes setPresenter has already run.
        mPresenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APPGlobal.APPContans.REQUEST_CODE_TO_MODEL_ACTIVITY && resultCode == RESULT_OK) {
            // Data is read only on RESULT_OK, and the template arrives serialized under this extra
            // key.
            mModelEntity = (ModelEntity) data.getSerializableExtra("intent_model_selected_data");
            useModel();
        }
    }

    /**
     * Overwrites points, price and seats from the template. Waypoint rows are replaced only when
     * the template has at least one point, otherwise the existing rows stay. New rows carry names
     * but no times.
     */
    private void useModel() {
        mRouteHeaderStartPoint.setText(mModelEntity.getStartPoint());
        mRouteHeaderEndPoint.setText(mModelEntity.getEndPoint());
        // Concatenation turns the numeric values into the text the EditTexts need.
        mRouteReleasePrice.setText("" + mModelEntity.getMoney());
        mRouteReleaseSeatCount.setText("" + mModelEntity.getSeats());
        if (mModelEntity.getPoints() != null && mModelEntity.getPoints().size() > 0) {
            viaViews.clear();
            for (int i = 0; i < mModelEntity.getPoints().size(); i++) {
                viaView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_route_release_via, null);
                ((TextView) viaView.findViewById(R.id.route_release_via_point)).setText(mModelEntity.getPoints().get(i));
                viaViews.add(viaView);
            }
            updateViaViews();
        }
    }
}
