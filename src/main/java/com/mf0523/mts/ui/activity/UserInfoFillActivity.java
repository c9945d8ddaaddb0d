/*
 * Single-field editor reused for nickname, job and signature. The int extra
 * intent_user_info_edit_data (1, 2 or 3) chooses the title and which UserEntity value to prefill.
 * The confirm button returns the edited text as a string under the same extra name. initIntentData
 * must run before initViews, because type selects the switch branch.
 */
package com.mf0523.mts.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.mf0523.mts.R;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.widget.MTSTitleBar;

public class UserInfoFillActivity extends MTSBaseActivity {


    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.edit_content)
    EditText mEditContent;
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_info_fill;
    }

    @Override
    public void initIntentData() {
        // A missing extra gives 0, which matches no case below, so the title stays unset and the
        // box starts empty.
        type = getIntent().getIntExtra("intent_user_info_edit_data",0);
    }

    @Override
    public void initViews() {

        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switch (type) {
            case APPGlobal.APPContans.USER_INFO_EDIT_NICKNAME_REQUEST_CODE://编辑昵称，加载原有昵称
                mTitle.setTitle("昵称");
                mEditContent.setText(UserEntity.userNickName());
                break;
            case APPGlobal.APPContans.USER_INFO_EDIT_JOB_REQUEST_CODE://编辑职业，加载原有职业信息
                mTitle.setTitle("职业");
                // When the stored job is empty, a prompt string is the box's hint; signature below
                // follows the same pattern.
                mEditContent.setText(UserEntity.userJob());
                mEditContent.setHint("请输入你的职业");
                break;
            case APPGlobal.APPContans.USER_INFO_EDIT_SIGIN_REQUEST_CODE://编辑个性签名，加载原有个性签名信息
                mTitle.setTitle("签名");
                mEditContent.setText(UserEntity.userSigin());
                mEditContent.setHint("请输入个性签名");
                break;
        }
        mTitle.setRightText("确定");
        mTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setEditResult sets the result before finish, so the caller receives RESULT_OK with
                // the text; the back image and back key finish without a result, which the caller
                // ignores.
                setEditResult();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The text is sent as plain text, exactly as typed, with no trimming or empty check.
     */
    private void setEditResult() {
        Intent intent = new Intent();
        intent.putExtra("intent_user_info_edit_data",String.valueOf(mEditContent.getText()));
        setResult(RESULT_OK,intent);
    }
}
