/*
 * Lets a user apply for vehicle-owner certification by entering a plate number and model and
 * supplying three photos: the card_blue and card_black card images and a car photo. Tapping a
 * photo slot checks camera and storage permission through
 * DriverCertificationActivityPermissionsDispatcher and opens the photo picker. The chosen image is
 * previewed and uploaded right away, and the returned server path is stored for that slot. The
 * shared pickType field carries the tapped slot from the click, through onActivityResult, to the
 * upload callback. On submit, the presenter pulls the text and the three paths through the view
 * getters.
 */
package com.mf0523.mts.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mf0523.mts.R;
import com.mf0523.mts.contract.DriverCertificationContract;
import com.mf0523.mts.entity.UploadImageResultEntity;
import com.mf0523.mts.entity.UserEntity;
import com.mf0523.mts.presenter.user.DriverCertificationPresenterImp;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.http.HttpCallBack;
import com.mf0523.mts.support.http.HttpManager;
import com.mf0523.mts.support.utils.MTSDialogHelper;
import com.mf0523.mts.support.utils.SPManager;
import com.mf0523.mts.support.widget.MTSTitleBar;

import java.io.File;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 车主认证
 */
@RuntimePermissions
public class DriverCertificationActivity extends MTSBaseActivity implements DriverCertificationContract.DriverCertificationView {

    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.driver_certification_car_number)
    EditText mDriverCertificationCarNumber;
    @BindView(R.id.driver_certification_car_model)
    EditText mDriverCertificationCarModel;
    @BindView(R.id.driver_certification_card_blue)
    ImageView mDriverCertificationCardBlue;
    @BindView(R.id.driver_certification_card_black)
    ImageView mDriverCertificationCardBlack;
    @BindView(R.id.driver_certification_car_photo)
    ImageView mDriverCertificationCarPhoto;
    @BindView(R.id.driver_certification_submit)
    TextView mDriverCertificationSubmit;

    private DriverCertificationContract.DriverCertificationPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not stored here: mPresenter is assigned only in setPresenter, which the presenter's
        // constructor is relied on to call.
        new DriverCertificationPresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_driver_certification;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitle.setTitle("车主认证");

        // Pre-fills the form from the user object cached under the key user, so a re-application
        // starts from the stored vehicle; the form stays empty when there is no vehicle.
        UserEntity user = (UserEntity) SPManager.readObject(this, "user");
        UserEntity.VehicleBean vehicle = user.getVehicle();
        if (vehicle != null) {
            mDriverCertificationCarNumber.setText(vehicle.getPlateNo());
            mDriverCertificationCarModel.setText(vehicle.getModel());
            Glide.with(this).load(vehicle.getTravelImg()).into(mDriverCertificationCardBlue);
            Glide.with(this).load(vehicle.getDrivingImg()).into(mDriverCertificationCardBlack);
            Glide.with(this).load(vehicle.getImg()).into(mDriverCertificationCarPhoto);
        }
        // A user type of 0 gets the apply label and an enabled button; every other type gets the
        // re-apply label, and its enabled state stays as the layout defines it.
        int userType = UserEntity.userType();
        if (userType == APPGlobal.APPContans.USER_TYPE_NORMAL) {
            mDriverCertificationSubmit.setText("申请认证");
            mDriverCertificationSubmit.setEnabled(true);
        } else {
            mDriverCertificationSubmit.setText("重新认证");
        }
    }

    /**
     * Server paths of the uploaded images, one per slot; each stays null until its upload succeeds
     * and is read by the presenter through the getters below.
     */
    private String cardBlue;
    private String cardBlack;
    private String carPhoto;

    @OnClick({R.id.driver_certification_car_photo, R.id.driver_certification_card_black, R.id.driver_certification_card_blue, R.id.driver_certification_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.driver_certification_car_photo:
                // pickType is read only after the picker returns, so setting it after the
                // permission call still reaches onActivityResult.
                DriverCertificationActivityPermissionsDispatcher.showPhotoPickDialogWithCheck(this);
                pickType = PICK_TYPE_CAR_PHOTO;
                break;
            case R.id.driver_certification_card_black:
                DriverCertificationActivityPermissionsDispatcher.showPhotoPickDialogWithCheck(this);
                pickType = PICK_TYPE_CARD_BLACK;
                break;
            case R.id.driver_certification_card_blue:
                DriverCertificationActivityPermissionsDispatcher.showPhotoPickDialogWithCheck(this);
                pickType = PICK_TYPE_CARD_BLUE;
                break;
            case R.id.driver_certification_submit:
                // Blocks a repeat request once one has succeeded in this activity instance.
                if (isSubmit) {
                    showToast("你已提交过申请！");
                } else {
                    mPresenter.submit();
                }
                break;
        }
    }

    @Override
    public void setPresenter(DriverCertificationContract.DriverCertificationPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public String getCarNumber() {
        return String.valueOf(mDriverCertificationCarNumber.getText());
    }

    @Override
    public String getCarModel() {
        return String.valueOf(mDriverCertificationCarModel.getText());
    }

    @Override
    public String getCardBlue() {
        return cardBlue;
    }

    @Override
    public String getCardBlack() {
        return cardBlack;
    }

    @Override
    public String getCarPhoto() {
        return carPhoto;
    }

    /**
     * Set only by onSubmitSuccess and never cleared, so it lasts for the life of this activity
     * instance.
     */
    private boolean isSubmit;

    @Override
    public void onSubmitSuccess() {
        isSubmit = true;
        showToast("申请提交成功");
    }

    /**
     * Slot codes stored in pickType.
     */
    private static final int PICK_TYPE_CARD_BLUE = 100;
    private static final int PICK_TYPE_CARD_BLACK = 101;
    private static final int PICK_TYPE_CAR_PHOTO = 102;
    /**
     * The last tapped slot. The upload callback reads it when the server answers, so the path
     * lands in whichever slot was tapped most recently at that moment.
     */
    private int pickType;

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showPhotoPickDialog() {
        // Lets the picker take a new photo into mts/temp.jpg under external storage and asks for a
        // single image.
        Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(this, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mts/temp.jpg"), 1, null, true);
        // Every slot uses the same request code; pickType, not the code, decides the slot.
        startActivityForResult(photoPickerIntent, APPGlobal.APPContans.REQUEST_CODE_PICK_PHOTO);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showRationaleForPickPhoto(PermissionRequest request) {
        // Shown when the system advises a rationale; the dialog gets the request so that it can
        // proceed or cancel.
        MTSDialogHelper.showPhotoPickRationleDialog(this, request);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedPhotoPick() {
        MTSDialogHelper.showDeniedPhotoPickDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the slot's image and path as they
        // were.
        if (requestCode == APPGlobal.APPContans.REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK) {
            List<String> list = BGAPhotoPickerActivity.getSelectedImages(data);
            // The local file is previewed at once, before the upload finishes and even if it
            // fails.
            if (pickType == PICK_TYPE_CARD_BLUE) {
                Glide.with(this).load(list.get(0)).into(mDriverCertificationCardBlue);
            }
            if (pickType == PICK_TYPE_CARD_BLACK) {
                Glide.with(this).load(list.get(0)).into(mDriverCertificationCardBlack);
            }
            if (pickType == PICK_TYPE_CAR_PHOTO) {
                Glide.with(this).load(list.get(0)).into(mDriverCertificationCarPhoto);
            }
            // Only the first selected image is uploaded, matching the single image the picker was
            // asked for.
            upLoadImage(list);
        }
    }

    private void upLoadImage(List<String> list) {
        // Posts the local file to api/file/upimg, with a loading dialog shown from start to
        // completion.
        HttpManager.getInstance().doUploadOneImage("api/file/upimg", list.get(0), new HttpCallBack() {
            @Override
            public void onStart() {
                showLoading("正在上传", false);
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
                // The JSON reply is turned back into text and parsed into UploadImageResultEntity,
                // whose path becomes the slot's value.
                UploadImageResultEntity uploadImageResultEntity = gson.fromJson(data.toString(), UploadImageResultEntity.class);
                switch (pickType) {
                    case PICK_TYPE_CAR_PHOTO:
                        carPhoto = uploadImageResultEntity.getPath();
                        break;
                    case PICK_TYPE_CARD_BLACK:
                        cardBlack = uploadImageResultEntity.getPath();
                        break;
                    case PICK_TYPE_CARD_BLUE:
                        cardBlue = uploadImageResultEntity.getPath();
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result so the dispatcher can open the picker or show the denied
        // dialog.
        DriverCertificationActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its own work when the screen goes away.
        mPresenter.onDestroy();
    }
}
