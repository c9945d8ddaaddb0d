/*
 * Profile editor that gathers nickname, sex, age, job, signature and avatar, then hands them to a
 * presenter on submit. Text fields come back from UserInfoFillActivity through onActivityResult
 * under request codes 1 to 3. Sex and age come from wheel pickers that set both a field and its
 * label. The avatar passes through a permission check, a photo picker (code 100), a crop (code
 * 1000) and an upload, which stores the server path in avatarUrl. The presenter, attached through
 * setPresenter, reads every value back through the getter methods, and onUpdateSuccess returns
 * RESULT_OK so the profile page reloads.
 */
package com.mf0523.mts.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.R;
import com.mf0523.mts.contract.UserInfoEditContract;
import com.mf0523.mts.entity.UploadImageResultEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.presenter.user.UserInfoEditPresenterImp;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;
import com.mf0523.mts.support.utils.ImageUtils;
import com.mf0523.mts.support.utils.MTSDialogHelper;
import com.mf0523.mts.support.utils.SPManager;
import com.mf0523.mts.support.widget.MTSTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 编辑资料
 */
@RuntimePermissions
public class UserInfoEditActivity extends MTSBaseActivity implements UserInfoEditContract.UserInfoEditView {


    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.sex)
    TextView mSex;
    @BindView(R.id.age)
    TextView mAge;
    @BindView(R.id.job)
    TextView mJob;
    @BindView(R.id.sigin)
    TextView mSigin;
    @BindView(R.id.rl_nickname)
    RelativeLayout mRlNickname;
    @BindView(R.id.rl_sex)
    RelativeLayout mRlSex;
    @BindView(R.id.rl_age)
    RelativeLayout mRlAge;
    @BindView(R.id.rl_job)
    RelativeLayout mRlJob;
    @BindView(R.id.rl_sigin)
    RelativeLayout mRlSigin;
    @BindView(R.id.rl_avatar)
    RelativeLayout mRlAvatar;
    /**
     * Starts from the stored user's sex, then set by the sex picker; getSex turns it into 0 or 1.
     */
    private String sex;
    /**
     * Set by the age picker, but getAge reads the label text, not this field.
     */
    private String age;

    /**
     * Server-side path taken from the upload response; it stays null until an upload succeeds, and
     * getAvatar returns that value as it is.
     */
    private String avatarUrl;
    /**
     * Local file to upload: first the picked image, then the crop output, which replaces it before
     * uploadAvatar runs.
     */
    private String avatarPath;

    /**
     * Assigned only through setPresenter; submit calls it without a null check.
     */
    private UserInfoEditContract.UserInfoEditPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This line does not store the new presenter; mPresenter is filled only when setPresenter
        // is called, and submit depends on that.
        new UserInfoEditPresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        // The stored user may be null, so the fields below are filled only when it exists; age
        // shows the stored birthday when there is one.
        UserEntity user = (UserEntity) SPManager.readObject(MTSApplication.getInstance(),"user");

        mTitle.setTitle("编辑资料");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand title text serves as the submit button.
        mTitle.setRightText("提交");
        mTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        if(user!=null) {
            mNickname.setText(user.getNickname());
            mSex.setText(user.getSexStr());
            sex = UserEntity.userSex() == APPGlobal.APPContans.USER_SEX_MAN ? "男" : "女";
            if(!TextUtils.isEmpty(user.getBirthday())) mAge.setText(user.getBirthday());
            mJob.setText(user.getOccupation());
            mSigin.setText(user.getSign());
            // The Glide load is skipped for an empty head image, so the layout's default avatar
            // stays.
            if(!TextUtils.isEmpty(user.getHeadImg())) {
                Glide.with(this).load(user.getHeadImg()).into(mAvatar);
            }
        }
    }

    /**
     * Submit passes no data; the presenter pulls each value through the view getters below.
     */
    private void submit() {
        mPresenter.submitUserInfo();
    }

    /**
     * Runs only after cropping has set avatarPath, and an empty path skips the request. A loading
     * dialog is shown from onStart until onCompleted.
     */
    private void uploadAvatar() {
        if(!TextUtils.isEmpty(avatarPath)) {
            HttpManager.getInstance().doUploadOneImage("api/file/upimg", avatarPath, new HttpCallBack() {
                @Override
                public void onStart() {
                    showLoading("正在上传头像",false);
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
                    // The response is parsed with Gson: getPath becomes avatarUrl for the later
                    // submit, while getUrl is used only to show the new image at once.
                    UploadImageResultEntity resultEntity = new Gson().fromJson(data.toString(),UploadImageResultEntity.class);
                    avatarUrl = resultEntity.getPath();
                    Glide.with(UserInfoEditActivity.this).load(resultEntity.getUrl()).into(mAvatar);
                    // Removes the crop output held by ImageUtils.cacheFile once the server has the
                    // image.
                    ImageUtils.cacheFile.delete();
                }
            });
        }
    }

    @OnClick({R.id.rl_avatar, R.id.rl_nickname, R.id.rl_sex, R.id.rl_age, R.id.rl_job, R.id.rl_sigin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_avatar:
                // Goes through the permissions dispatcher, so the picker opens only once camera
                // and storage access are granted.
                UserInfoEditActivityPermissionsDispatcher.showAvatarPickDialogWithCheck(this);
                break;
            case R.id.rl_nickname:
                // Each text field uses the same number as both the extra and the request code (1
                // nickname, 2 job, 3 signature): UserInfoFillActivity uses the extra to choose its
                // title and prefill, and onActivityResult uses the code to choose which label
                // receives the returned text.
                Bundle nickNameBundle = new Bundle();
                nickNameBundle.putInt("intent_user_info_edit_data",APPGlobal.APPContans.USER_INFO_EDIT_NICKNAME_REQUEST_CODE);
                routeActivityForResult(UserInfoFillActivity.class,APPGlobal.APPContans.USER_INFO_EDIT_NICKNAME_REQUEST_CODE,nickNameBundle);
                break;
            case R.id.rl_sex:
                showSexSelector();
                break;
            case R.id.rl_age:
                showAgeSelector();
                break;
            case R.id.rl_job:
                Bundle jobBundle = new Bundle();
                jobBundle.putInt("intent_user_info_edit_data",APPGlobal.APPContans.USER_INFO_EDIT_JOB_REQUEST_CODE);
                routeActivityForResult(UserInfoFillActivity.class,APPGlobal.APPContans.USER_INFO_EDIT_JOB_REQUEST_CODE,jobBundle);
                break;
            case R.id.rl_sigin:
                Bundle signBundle = new Bundle();
                signBundle.putInt("intent_user_info_edit_data",APPGlobal.APPContans.USER_INFO_EDIT_SIGIN_REQUEST_CODE);
                routeActivityForResult(UserInfoFillActivity.class,APPGlobal.APPContans.USER_INFO_EDIT_SIGIN_REQUEST_CODE,signBundle);
                break;
        }
    }

    private void showAgeSelector() {
        // Options come from the user_age_array resource and are copied into a list so the picker
        // index maps straight back to a label.
        String[] ages = getResources().getStringArray(R.array.user_age_array);
        final List<String> ageList = new ArrayList<>();

        for (int i = 0;i<ages.length;i++) {
            ageList.add(ages[i]);
        }
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row index of the only wheel in use, so option2 and options3
                // carry nothing here.
                age = ageList.get(options1);
                mAge.setText(age);
            }
        }).setSubmitText("确定")       //确定按钮文字
                .setCancelText("取消")      //取消按钮文字
                .setTitleText("性别选择")       //标题文字
                .setSubCalSize(15)     //确定和取消按钮文字大小
                .setTitleSize(15)        //标题文字大小
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.WHITE)        //确定按钮文字颜色
                .setCancelColor(Color.WHITE)      //取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.COLOR_47dba3))//标题背景颜色
                .setBgColor(getResources().getColor(R.color.COLOR_WHITE))//滚轮背景颜色
                .setContentTextSize(15)//滚轮文字大小
                .setLinkage(false)//设置是否联动，默认true
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .build();
        optionsPickerView.setPicker(ageList);
        optionsPickerView.show();
    }

    private void showSexSelector() {
        // Index 0 is 女 and 1 is 男; setSelectOptions below uses the value of UserEntity.userSex()
        // as an index into this order, so it must be 0 or 1.
        final List<String> datas = new ArrayList<>();
        datas.add("女");
        datas.add("男");

        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                sex = datas.get(options1);
                mSex.setText(sex);
            }
        }).setSubmitText("确定")       //确定按钮文字
                .setCancelText("取消")      //取消按钮文字
                .setTitleText("性别选择")       //标题文字
                .setSubCalSize(15)     //确定和取消按钮文字大小
                .setTitleSize(15)        //标题文字大小
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.WHITE)        //确定按钮文字颜色
                .setCancelColor(Color.WHITE)      //取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.COLOR_47dba3))//标题背景颜色
                .setBgColor(getResources().getColor(R.color.COLOR_WHITE))//滚轮背景颜色
                .setContentTextSize(15)//滚轮文字大小
                .setLinkage(false)//设置是否联动，默认true
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .build();
        optionsPickerView.setPicker(datas);
        optionsPickerView.setSelectOptions(UserEntity.userSex());
        optionsPickerView.show();
    }

    /**
     * 更换头像
     */
    @NeedsPermission({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE})
    void showAvatarPickDialog() {
        // The picker gets a file under /mts/ on external storage for camera shots and is limited
        // to one image.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/mts/"+"temp.jpg");
        Intent photoIntent = BGAPhotoPickerActivity.newIntent(this, file, 1, null, true);
        // The pick result is taken up in onActivityResult, which starts cropping.
        startActivityForResult(photoIntent,APPGlobal.APPContans.REQUEST_CODE_PICK_PHOTO);
    }

    @OnShowRationale({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE})
    void showRationaleForPickAvatar(PermissionRequest request) {
        MTSDialogHelper.showPhotoPickRationleDialog(this,request);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedAvatarPick() {
        MTSDialogHelper.showDeniedPhotoPickDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case, including crop code 1000, which reads ImageUtils.cacheFile instead of the
        // intent, requires a non-null intent and RESULT_OK.
        if(data!=null&&resultCode==RESULT_OK) {
            switch (requestCode) {
                case APPGlobal.APPContans.USER_INFO_EDIT_NICKNAME_REQUEST_CODE:
                    String nickName = data.getStringExtra("intent_user_info_edit_data");
                    mNickname.setText(nickName);
                    break;
                case APPGlobal.APPContans.USER_INFO_EDIT_JOB_REQUEST_CODE: //修改职业
                    String job = data.getStringExtra("intent_user_info_edit_data");
                    mJob.setText(job);
                    break;
                case APPGlobal.APPContans.USER_INFO_EDIT_SIGIN_REQUEST_CODE:
                    String sigin = data.getStringExtra("intent_user_info_edit_data");
                    mSigin.setText(sigin);
                    break;
                case APPGlobal.APPContans.REQUEST_CODE_PICK_PHOTO: //从相册中选择后返回来的，需要裁切
                    // Only the first selected image is used, matching the one-image limit given to
                    // the picker.
                    avatarPath = BGAPhotoPickerActivity.getSelectedImages(data).get(0);
                    ImageUtils.ImageCROP(this,avatarPath);
                    break;
                case 1000: //裁切完成后
                    avatarPath = ImageUtils.cacheFile.getAbsolutePath();
                    uploadAvatar();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which reopens the picker when both permissions were
        // granted and otherwise shows the denial dialog.
        UserInfoEditActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }


    @Override
    public void setPresenter(UserInfoEditContract.UserInfoEditPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getAvatar() {
        // Null until an upload has succeeded while this screen is open.
        return avatarUrl;
    }

    @Override
    public String getNickName() {
        // String.valueOf of the label text, so an empty field gives an empty string, not null.
        return String.valueOf(mNickname.getText());
    }

    @Override
    public int getSex() {
        // Starts at 0 and only 男 changes it to 1, so 女 or any other text gives 0.
        int gender = 0;
        if(!TextUtils.isEmpty(sex)) {
            if("男".equals(sex)) {
                gender = 1;
            } else if("女".equals(sex)) {
                gender = 0;
            }
        }
        return gender;
    }

    @Override
    public String getAge() {
        // Read from the label, which starts with the stored birthday (or its layout text when none
        // is stored) until an age is picked.
        return String.valueOf(mAge.getText());
    }

    @Override
    public String getJob() {
        return String.valueOf(mJob.getText());
    }

    @Override
    public String getSigin() {
        return String.valueOf(mSigin.getText());
    }

    @Override
    public void onUpdateSuccess() {
        // UserInfoActivity waits for RESULT_OK before it reloads the profile from storage.
        setResult(RESULT_OK);
        finish();
    }
}
