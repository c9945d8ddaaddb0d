/*
 * Validates and publishes a new ride, then offers to save its settings as a reusable template or
 * to share it. releaseRoute checks the view's inputs in order, posts them to "api/ride/publish"
 * and passes the parsed result to the view's onReleaseSuccess. checkSaveModel takes such a result
 * and looks for a stored template whose key matches an MD5 of the route's settings. Both dialogs
 * it can open get the same share listener, so a finished share closes the screen. The view must be
 * a RouteReleaseActivity, because it is cast to one.
 */
package com.mf0523.mts.presenter.route;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.biz.route.RouteReleaseBizImp;
import com.mf0523.mts.biz.route.i.IRouteReleaseBiz;
import com.mf0523.mts.contract.RouteReleaseContract;
import com.mf0523.mts.entity.ModelEntity;
import com.mf0523.mts.entity.RouteReleaseEntity;
import com.mf0523.mts.entity.RouteReleaseViaBean;
import com.mf0523.mts.entity.db.RouteModel;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;
import com.mf0523.mts.support.utils.MTSDialogHelper;
import com.mf0523.mts.support.utils.StringUtils;
import com.mf0523.mts.ui.activity.RouteReleaseActivity;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import me.happy.easydb.SQLiteDB;

public class RouteReleasePresenterImp implements RouteReleaseContract.RouteReleasePresenter {

    private IRouteReleaseBiz mBiz;
    private RouteReleaseContract.RouteReleaseView mReleaseView;

    public RouteReleasePresenterImp(RouteReleaseContract.RouteReleaseView releaseView) {
        this.mReleaseView = releaseView;
        this.mBiz = new RouteReleaseBizImp();

        this.mReleaseView.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        mReleaseView.dismissLoading();
        // Dismisses the loading dialog before cancelling the publish request by its path, so no
        // dialog is left open after the screen ends.
        HttpManager.getInstance().cancelRequest("api/ride/publish");
    }

    @Override
    public void releaseRoute() {
        String startPoint = mReleaseView.getStartPoint();
        String endPoint = mReleaseView.getEndPoint();
        String startTime = mReleaseView.getStartTime();
        int seats = mReleaseView.getSeats();
        int price = mReleaseView.getPrice();

        // Checks run in this order and stop at the first failure, each showing a toast: start
        // point, end point, start time, then seats and price, which must both be above zero.
        if (TextUtils.isEmpty(startPoint)) {
            mReleaseView.showToast("请选择起点");
            return;

        } else if (TextUtils.isEmpty(endPoint)) {
            mReleaseView.showToast("请选择终点");
            return;

        } else if (TextUtils.isEmpty(startTime)) {
            mReleaseView.showToast("请选择出发时间");
            return;

        } else if (seats <= 0) {
            mReleaseView.showToast("请输入可提供的座位数");
            return;

        } else if (price <= 0) {
            mReleaseView.showToast("请输入打赏金额");
            return;
        }

        // Via stops are read from the view at send time and are not validated. The loading dialog
        // opened in onStart is closed in onCompleted, and onError shows nothing.
        mBiz.releaseRoute("api/ride/publish", startPoint, endPoint, startTime,
                mReleaseView.getVia(), price, seats, new HttpCallBack() {
                    @Override
                    public void onStart() {
                        mReleaseView.showLoading("正在发布", false);
                    }

                    @Override
                    public void onCompleted() {
                        mReleaseView.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        RouteReleaseEntity result = new Gson().fromJson(data.toString(), RouteReleaseEntity.class);
                        mReleaseView.onReleaseSuccess(result);
                    }
                });
    }

    @Override
    public void checkSaveModel(RouteReleaseEntity result) {

        // Must not be null, since its size is read below.
        final List<RouteReleaseViaBean> via = mReleaseView.getVia();

        final String md5;
        final List<String> points = new ArrayList<>();
        final StringBuilder builder = new StringBuilder();

        // The key text is the start, end, seats, price and each via point, joined in that order
        // with no separator. For example, start "A", end "B", 3 seats, price 20 and no via give
        // "AB320", which is then hashed.
        builder.append(mReleaseView.getStartPoint());
        builder.append(mReleaseView.getEndPoint());
        builder.append(mReleaseView.getSeats());
        builder.append(mReleaseView.getPrice());

        if (via.size() > 0) {
            for (RouteReleaseViaBean bean : via) {
                builder.append(bean.getViaPoint());
                points.add(bean.getViaPoint());
            }
        }

        md5 = StringUtils.string2MD5(builder.toString());
        Logger.d(md5);
        Logger.d(builder.toString());

        // The md5 is bound as the LIKE pattern between percent signs.
        RouteModel model = SQLiteDB.getInstance().queryOne(RouteModel.class,
                " key like ?",
                new String[]{"%" + md5 + "%"});

        // No template has this key, so a new one is built, named "start-end", with the settings as
        // JSON content. It is handed to the save dialog and is not inserted here.
        if (model == null) {

            model = new RouteModel();

            ModelEntity entity = new ModelEntity();
            String modelName = mReleaseView.getStartPoint() + "-" + mReleaseView.getEndPoint();
            entity.setStartPoint(mReleaseView.getStartPoint());
            entity.setEndPoint(mReleaseView.getEndPoint());
            entity.setMoney(mReleaseView.getPrice());
            entity.setSeats(mReleaseView.getSeats());
            entity.setModelName(modelName);

            // Points are set only when there is at least one via stop; otherwise the entity keeps
            // its default.
            if (points.size() > 0) {
                entity.setPoints(points);
            }

            model.key = md5;
            model.name = modelName;
            model.content = entity.toJSONString();
            Logger.d(model.content);

            MTSDialogHelper.showSaveModelDialog((RouteReleaseActivity) mReleaseView, model, result, mUMShareListener);
        } else {
            // A matching template already exists, so only the share dialog is offered.
            MTSDialogHelper.showNewRouteShareDialog((RouteReleaseActivity) mReleaseView, result, mUMShareListener);
        }
    }

    /**
     * After a share result, closes the release screen with RESULT_OK.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ((Activity) mReleaseView).setResult(Activity.RESULT_OK);
            ((Activity) mReleaseView).finish();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
}
