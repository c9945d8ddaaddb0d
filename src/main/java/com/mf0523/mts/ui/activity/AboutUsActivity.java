/*
 * Shows the about-us screen with a titled back bar and four rows, each opening a fixed web page. A
 * click picks the address for the tapped row and hands it to X5WebViewActivity through the base
 * class's routeActivity.
 */
package com.mf0523.mts.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mf0523.mts.R;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.widget.MTSTitleBar;
import com.mf0523.mts.ui.activity.web.X5WebViewActivity;

public class AboutUsActivity extends MTSBaseActivity {

    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.user)
    RelativeLayout mUser;
    @BindView(R.id.carpool)
    RelativeLayout mCarpool;
    @BindView(R.id.insurance)
    RelativeLayout mInsurance;
    @BindView(R.id.feed_back)
    RelativeLayout mFeedBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        mTitle.setTitle("关于我们");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Butter Knife binds all four rows to this one handler, so the switch on the view id is what
     * selects the page.
     */
    @OnClick({R.id.user, R.id.carpool, R.id.insurance, R.id.feed_back})
    public void onViewClicked(View view) {
        String url = "";
        switch (view.getId()) {
            case R.id.user:
                url = "http://app.example/1.html";
                break;
            case R.id.carpool:
                url = "http://app.example/rule/2.html";
                break;
            case R.id.insurance:
                url = "http://app.example/rule/4.html";
                break;
            case R.id.feed_back:
                url = "http://cn.mikecrm.com/nsDxlX0";
                break;
        }
        // The address travels under the key intent_web_url, and the receiving screen has to read
        // that same key.
        Bundle bundle = new Bundle();
        bundle.putString("intent_web_url", url);
        routeActivity(X5WebViewActivity.class, bundle);
    }
}
