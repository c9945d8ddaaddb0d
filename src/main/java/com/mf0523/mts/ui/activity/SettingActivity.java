/*
 * Settings screen that opens the password-change and about pages, shows a logout dialog, and shows
 * a red dot on the update row when a newer build is known. The base activity drives setup:
 * getLayoutResId supplies the layout, then initIntentData and initViews run, with the BindView
 * fields already bound so initViews can use them. Clicks on the four bound rows all arrive in
 * onViewClicked, which dispatches on view id.
 */
package com.mf0523.mts.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mf0523.mts.R;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.utils.AppUtils;
import com.mf0523.mts.support.utils.MTSDialogHelper;
import com.mf0523.mts.support.widget.MTSTitleBar;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

public class SettingActivity extends MTSBaseActivity {


    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.modify_password)
    RelativeLayout mModifyPassword;
    @BindView(R.id.about_us)
    RelativeLayout mAboutUs;
    @BindView(R.id.login_out)
    TextView mLoginOut;
    @BindView(R.id.red_point)
    TextView mRedPoint;
    @BindView(R.id.check_update)
    RelativeLayout mCheckUpdate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // The red point becomes visible only when Beta already holds upgrade info whose
        // versionCode is strictly greater than the installed one, e.g. 12 against 11; equal codes
        // or a null result leave the point in its layout state.
        if(upgradeInfo!=null && upgradeInfo.versionCode> AppUtils.getVersionCode(this)) {
            mRedPoint.setVisibility(View.VISIBLE);
        }
        mTitle.setTitle("设置");
        // The back image of the custom title bar only closes this screen; the system back key does
        // the same through the default activity behaviour.
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.about_us, R.id.login_out, R.id.modify_password, R.id.check_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.modify_password:
                routeActivity(ModifyPasswordActivity.class);
                break;
            case R.id.about_us:
                routeActivity(AboutUsActivity.class);
                break;
            case R.id.login_out:
                // MTSDialogHelper handles both the logout confirmation and its outcome, so this
                // activity does nothing after showing it.
                MTSDialogHelper.showLoginOutDialog(this);
                break;
            case R.id.check_update:
                break;
        }
    }
}
