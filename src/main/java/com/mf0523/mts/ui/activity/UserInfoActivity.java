/*
 * Read-only profile page that fills its fields from the user object saved under the "user" key
 * through SPManager, and opens the edit screen for changes. initViews is the single fill routine:
 * the base class runs it after layout binding, and onActivityResult runs it again when the editor
 * returns RESULT_OK. On that second run the page reads storage again rather than reading the
 * returned intent.
 */
package com.mf0523.mts.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.R;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.utils.SPManager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人信息
 */

public class UserInfoActivity extends MTSBaseActivity {


    @BindView(R.id.mine_avatar)
    CircleImageView mMineAvatar;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.job)
    TextView mJob;
    @BindView(R.id.route_count)
    TextView mRouteCount;
    @BindView(R.id.age)
    TextView mAge;
    @BindView(R.id.mine_signature)
    TextView mMineSignature;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.editor)
    TextView mEditor;
    @BindView(R.id.title)
    RelativeLayout mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        // The stored object is cast to UserEntity; when nothing is stored under "user", the null
        // check leaves every view with its layout text.
        UserEntity user = (UserEntity) SPManager.readObject(MTSApplication.getInstance(),"user");
        if(user!=null) {
            mNickName.setText(user.getNickname());
            Glide.with(this).load(user.getHeadImg()).into(mMineAvatar);
            mMineSignature.setText(user.getSign());
            mJob.setText(user.getOccupation());
            mAge.setText(user.getBirthday());
            // Balance is shown as a count with the 次 suffix, so a balance of 3 reads "3次".
            mRouteCount.setText(user.getBalance()+"次");
        }
    }

    @OnClick({R.id.back, R.id.editor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.editor:
                // Request code 1 is not checked on return; any RESULT_OK triggers the same reload.
                routeActivityForResult(UserInfoEditActivity.class,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful submit in the editor sets RESULT_OK; leaving it by its back button
        // gives a canceled result and keeps the current display.
        if(resultCode==RESULT_OK) {
            initViews();
        }
    }
}
