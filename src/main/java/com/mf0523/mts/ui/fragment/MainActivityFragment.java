/*
 * Shows a home page with an advertisement banner header and a list of activities, both filled from
 * JSON files fetched once when the view is created. Tapping a banner image or an activity with a
 * link opens it in X5WebViewActivity. The activity with id 3 instead makes recharge create an
 * order on the server and hand it to PayUtils.doAliPay together with mHandler, which later
 * receives the payment result as a message. On a success status the handler calls checkPayResult,
 * which queries the server with the order number that recharge kept in mOrder, so recharge must
 * have run before a result arrives.
 */
package com.mf0523.mts.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.R;
import com.mf0523.mts.entity.ActivityEntity;
import com.mf0523.mts.entity.AdvertisementEntity;
import com.mf0523.mts.entity.PayOrderEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.alipay.PayResult;
import com.mf0523.mts.support.base.adapter.MTSAdapter;
import com.mf0523.mts.support.base.adapter.MTSViewHolder;
import com.mf0523.mts.support.base.fragment.MTSBaseFragment;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;
import com.mf0523.mts.support.utils.PayUtils;
import com.mf0523.mts.ui.activity.web.X5WebViewActivity;
import com.mf0523.mts.ui.viewholder.ActivitiesViewHolder;
import com.tamic.novate.BaseSubscriber;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

public class MainActivityFragment extends MTSBaseFragment implements MTSAdapter.OnItemClickListener {
    @BindView(R.id.activities_list)
    XRecyclerView activitiesList;
    /**
     * Adapter for the activity list. It is created in onCreateView and filled by the activity.json
     * response in loadDatas, so loadDatas must only run once the view exists.
     */
    private MTSAdapter<ActivityEntity.ListBean> mtsAdapter;
    private Unbinder binder;
    /**
     * Source of the random query parameter added to both JSON requests in loadDatas; nextInt(1000)
     * gives a value in 0..999, e.g. random=417.
     */
    private Random mRandom = new Random();
    private BGABanner banner;
    /**
     * Order returned by the last recharge call, the state shared between creating an order and
     * later checking it; checkPayResult reads its payment order number.
     */
    private PayOrderEntity mOrder;


    /**
     * Receives the payment outcome posted by PayUtils.doAliPay. Only messages whose what equals
     * SDK_ALIPAY_FLAG are handled, and they carry a Map of result fields in obj; any other what is
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case APPGlobal.APPContans.SDK_ALIPAY_FLAG:
                    // PayResult wraps the raw result map so its status field can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        checkPayResult();
                    } else {
                        // Any other status, including a null one, shows the failure toast and
                        // skips the server check.
                        showToast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static MainActivityFragment newInstance() {
        MainActivityFragment fragment = new MainActivityFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_activities, null);
        // Binding must happen before activitiesList is used below; the Unbinder is kept for
        // onDestroyView.
        binder = ButterKnife.bind(this, view);
        View headerView = inflater.inflate(R.layout.header_activities, null);
        // The header belongs to the XRecyclerView, so it sits above the adapter's items and
        // scrolls with them.
        activitiesList.addHeaderView(headerView);
        initHeaderView(headerView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        activitiesList.setLayoutManager(manager);
        // Every row uses ActivitiesViewHolder; the type argument is not consulted.
        mtsAdapter = new MTSAdapter<ActivityEntity.ListBean>() {
            @Override
            public MTSViewHolder<ActivityEntity.ListBean> createViewHolder(int type) {
                return new ActivitiesViewHolder();
            }
        };
        // With pull-to-refresh off, the list is only loaded by the single call in onViewCreated.
        activitiesList.setPullRefreshEnabled(false);
        activitiesList.setAdapter(mtsAdapter);
        mtsAdapter.setOnItemClickListener(this);
        return view;
    }

    private void initHeaderView(View headerView) {
        // Kept in a field because the advertisement response in loadDatas sets the banner's data
        // later.
        banner = (BGABanner) headerView.findViewById(R.id.activities_header);
        banner.setAdapter(new BGABanner.Adapter<ImageView, AdvertisementEntity.ListBean>() {
            @Override
            public void fillBannerItem(BGABanner bgaBanner, ImageView view, AdvertisementEntity.ListBean data, int i) {
                // Each banner page loads its image from the item's image URL with Glide, tied to
                // the host activity.
                Glide.with(getActivity()).load(data.getImgUrl()).into(view);
            }
        });
        banner.setDelegate(new BGABanner.Delegate<ImageView, AdvertisementEntity.ListBean>() {
            @Override
            public void onBannerItemClick(BGABanner bgaBanner, ImageView imageView, AdvertisementEntity.ListBean data, int i) {
                // Items with an empty or null link do nothing when tapped.
                if (!TextUtils.isEmpty(data.getLinkUrl())) {
                    Bundle bundle = new Bundle();
                    // The type and the URL are the extras X5WebViewActivity reads to show the page.
                    bundle.putInt("intent_into_web_type", APPGlobal.APPContans.INTO_WEB_TYPE_ACTIVITY);
                    bundle.putString("intent_web_url", data.getLinkUrl());
                    routeActivity(X5WebViewActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts both requests once the banner and the adapter exist.
        loadDatas();

    }

    private void loadDatas() {


        // One parameter map is shared by both requests, so they carry the same random value.
        Map<String, Object> map = new HashMap<>();
        map.put("random", mRandom.nextInt(1000));
        // Both requests use a Novate client built for this base URL, against which the relative
        // json paths are resolved.
        HttpManager.getInstance().getCoustomNovate("https://www.app-server.example/files/")
                .get("json/advertisement.json", map, new BaseSubscriber<ResponseBody>(MTSApplication.getInstance()) {
                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        // Failures are only logged, and the banner keeps whatever it showed
                        // before.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            Gson gson = new Gson();
                            AdvertisementEntity advertisementEntity = gson.fromJson(result, AdvertisementEntity.class);
                            // The parsed list replaces the banner's data; the second argument is
                            // left null.
                            banner.setData(advertisementEntity.getList(), null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

        HttpManager.getInstance().getCoustomNovate("https://www.app-server.example/files/")
                .get("json/activity.json", map, new BaseSubscriber<ResponseBody>(MTSApplication.getInstance()) {
                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String result = null;
                        try {
                            // If reading the body fails, the list is left as it is.
                            result = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        Gson gson = new Gson();
                        ActivityEntity activityEntity = gson.fromJson(result, ActivityEntity.class);
                        // The parsed list replaces the adapter's contents rather than being
                        // appended.
                        mtsAdapter.setDatas(activityEntity.getList());
                    }
                });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        binder.unbind();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // The adapter passes the tapped ActivityEntity.ListBean as data.
        ActivityEntity.ListBean ac = (ActivityEntity.ListBean) data;
        // An activity whose id is 3 starts a recharge for that id instead of following its link.
        // Any other activity opens its link in the web activity if it has one, and does nothing
        // otherwise.
        if (ac.getActivityId() == 3) {
            recharge(3);
        } else if (!TextUtils.isEmpty(ac.getLinkUrl())) {
            Bundle bundle = new Bundle();
            bundle.putInt("intent_into_web_type", APPGlobal.APPContans.INTO_WEB_TYPE_ACTIVITY);
            bundle.putString("intent_web_url", ac.getLinkUrl());
            routeActivity(X5WebViewActivity.class, bundle);
        }
    }

    /**
     * Asks the server to create a charge order for the given activity, then starts the Alipay
     * payment with that order.
     */
    private void recharge(int actId) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", UserEntity.userToken());
        map.put("id", actId);
        // Alipay is sent as the payment method together with the activity id.
        map.put("way", APPGlobal.APPContans.ALIPAY);

        // A loading dialog covers the request from onStart until onCompleted.
        HttpManager.getInstance().doPost("api/activity/charge", map, new HttpCallBack() {
            @Override
            public void onStart() {
                showLoading("正在创建订单", false);
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                // Stored in mOrder so that checkPayResult can later read the order number of this
                // same order.
                mOrder = gson.fromJson(data.toString(), PayOrderEntity.class);

                // The payment result is not returned here; it arrives later as a message to
                // mHandler.
                PayUtils.doAliPay(getActivity(), mHandler, mOrder);
            }
        });
    }

    /**
     * Confirms with the server that the order saved by recharge was paid, using its payment order
     * number and the user token.
     */
    private void checkPayResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", UserEntity.userToken());
        map.put("orderNo", mOrder.getPayment().getOrderNo());
        HttpManager.getInstance().doPost("api/trade/orderQuery", map, new HttpCallBack() {
            @Override
            public void onStart() {
                showLoading("正在验证支付结果", false);
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                PayOrderEntity entity = gson.fromJson(data.toString(), PayOrderEntity.class);
                String code = entity.getPayResult().getCode();
                // An empty or null code becomes 0 and falls to the default branch, so nothing is
                // shown. A code of "10000" parses to 10000 and shows the success toast.
                int iCode = TextUtils.isEmpty(code) ? 0 : Integer.valueOf(code);
                switch (iCode) {
                    case 10000:// 支付成功
                        showToast("充值成功");
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
