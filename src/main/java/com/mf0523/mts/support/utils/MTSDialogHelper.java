/*
 * Builds the AlertDialogs used by the route, model, permission, logout and driver pages, each
 * wiring its buttons straight to the next step. After a route is published, showSaveModelDialog
 * optionally stores the template and then always chains into showNewRouteShareDialog, which either
 * shares to WeChat through the UMShareListener or ends the publish page. The other dialogs return
 * a chosen model to the caller, settle a PermissionsDispatcher request, or reset the session.
 */
package com.mf0523.mts.support.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.mf0523.mts.entity.ModelEntity;
import com.mf0523.mts.entity.RouteReleaseEntity;
import com.mf0523.mts.entity.db.RouteModel;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.ui.activity.DriverCertificationActivity;
import com.mf0523.mts.ui.activity.LoginActivity;
import com.mf0523.mts.ui.activity.ModelActivity;
import com.mf0523.mts.ui.activity.RouteReleaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import me.happy.easydb.SQLiteDB;
import permissions.dispatcher.PermissionRequest;

/**
 * 说明：项目中用到的对话框
 */
public class MTSDialogHelper {

    /**
     * 说明：发布成功后询问是否保存为模版，无论保存与否随后询问是否分享
     */
    public static void showSaveModelDialog(final RouteReleaseActivity activity, final RouteModel model,
                                           final RouteReleaseEntity entity, final UMShareListener listener) {
        // Not cancelable, so the user must pick one of the buttons and the share prompt always
        // follows.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("是否保存为模版？")
                .setCancelable(false)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the template in the local SQLiteDB first, then continues to the
                        // same share prompt as the other button.
                        SQLiteDB.getInstance().insert(model);
                        showNewRouteShareDialog(activity, entity, listener);
                    }
                })
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showNewRouteShareDialog(activity, entity, listener);
                    }
                })
                .show();
    }

    /**
     * 说明：发布成功后询问是否分享给微信好友；分享结果交给listener，不分享时告知listener取消并关闭发布页
     */
    public static void showNewRouteShareDialog(final RouteReleaseActivity activity, final RouteReleaseEntity entity,
                                               final UMShareListener listener) {
        // Also not cancelable, so closing the publish page depends on one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("发布成功，是否分享给好友？")
                .setCancelable(false)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shares plain text to WeChat; the page is not finished here, and the
                        // listener receives the share outcome.
                        new ShareAction(activity)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .withText(shareText(entity))
                                .setCallback(listener)
                                .share();
                    }
                })
                .setNegativeButton("不分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onCancel is invoked directly so the listener sees the same event as a
                        // cancelled share.
                        listener.onCancel(SHARE_MEDIA.WEIXIN);
                        // 行程已发布成功，不分享也关闭发布页（结果码与分享完成时一致，首页据此刷新）
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Concatenates start point, end point and time; a null field appears as the text null.
     */
    private static String shareText(RouteReleaseEntity entity) {
        return "我发布了新的顺风车行程：" + entity.getStartPoint() + "→" + entity.getEndPoint()
                + "，出发时间：" + entity.getTime() + "，快来预约吧！";
    }

    /**
     * 说明：选取照片前说明需要相机和存储权限
     */
    public static void showPhotoPickRationleDialog(Activity activity, final PermissionRequest request) {
        // Not cancelable, so the PermissionRequest is always settled by proceed or cancel.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("选取照片需要使用相机和读取存储权限，请允许")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues to the system permission request.
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    /**
     * 说明：权限被拒绝的提示
     */
    public static void showDeniedPhotoPickDialog(Activity activity) {
        // A null listener just dismisses the dialog; nothing reopens the permission request.
        new AlertDialog.Builder(activity)
                .setTitle("权限被拒绝")
                .setMessage("您拒绝了相机或存储权限，无法选取照片，可在系统设置中开启")
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 说明：确认使用模版，确认后把模版返回给发布页并关闭模版页
     */
    public static void showUseModelDialog(final ModelActivity activity, final ModelEntity model) {
        // Quotes the model name in the message; with no cancel flag set, tapping outside also
        // dismisses it.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("使用模版“" + model.getModelName() + "”？")
                .setPositiveButton("使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // ModelEntity goes in as an Intent extra, so it has to be Serializable or
                        // Parcelable; the opening page reads it under INTENT_MODEL_SELECTED_DATA.
                        intent.putExtra(APPGlobal.APPContans.INTENT_MODEL_SELECTED_DATA, model);
                        // RESULT_OK with this Intent hands the model back; cancelling leaves the
                        // template page open.
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 说明：退出登录，清除保存的用户信息后回到登录页
     */
    public static void showLoginOutDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定退出登录？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Wipes every key in the shared preferences file, not only the login data.
                        SPManager.clear(activity);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK starts login in a fresh task and removes the
                        // activities of the old one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        // startActivity returns before the login page is created, so this only
                        // finishes activities already in the list.
                        AppUtils.clearActivityStack();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 说明：非认证车主发布行程时提示去认证
     */
    public static void showDriverCertificationDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您还不是认证车主，是否去认证？")
                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The current page stays open underneath the certification page.
                        activity.startActivity(new Intent(activity, DriverCertificationActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
