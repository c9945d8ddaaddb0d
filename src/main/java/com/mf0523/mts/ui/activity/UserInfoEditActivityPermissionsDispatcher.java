/*
 * Runtime permission gate for the avatar picker. showAvatarPickDialogWithCheck opens the picker at
 * once when camera and storage access are already granted; otherwise it asks for them, first
 * showing the activity's rationale dialog when Android reports one is due. The system's answer
 * reaches onRequestPermissionsResult through the activity's override and is matched on request
 * code 1. On the rationale path, the activity gets a request object whose proceed and cancel carry
 * on the same flow.
 */
package com.mf0523.mts.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserInfoEditActivityPermissionsDispatcher {
    /**
     * This is the only request code handled; any other code falls to default and is ignored.
     */
    private static final int REQUEST_SHOWAVATARPICKDIALOG = 1;

    private static final String[] PERMISSION_SHOWAVATARPICKDIALOG = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};

    private UserInfoEditActivityPermissionsDispatcher() {
    }

    static void showAvatarPickDialogWithCheck(UserInfoEditActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWAVATARPICKDIALOG)) {
            target.showAvatarPickDialog();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWAVATARPICKDIALOG)) {
                target.showRationaleForPickAvatar(new UserInfoEditActivityPermissionsDispatcher.ShowAvatarPickDialogPermissionRequest(target));
            } else {
                // With no rationale due, the system prompt is shown directly, and its answer comes
                // back with this code.
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWAVATARPICKDIALOG, REQUEST_SHOWAVATARPICKDIALOG);
            }
        }
    }

    static void onRequestPermissionsResult(UserInfoEditActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWAVATARPICKDIALOG:
                // verifyPermissions needs every entry granted, so a single refusal leads to the
                // denial dialog.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showAvatarPickDialog();
                } else {
                    target.showDeniedAvatarPick();
                }
                break;
            default:
                break;
        }
    }

    private static final class ShowAvatarPickDialogPermissionRequest implements PermissionRequest {
        /**
         * The reference is weak, so a rationale dialog that outlives the activity does not keep it
         * alive, and proceed and cancel do nothing once the activity is gone.
         */
        private final WeakReference<UserInfoEditActivity> weakTarget;

        private ShowAvatarPickDialogPermissionRequest(UserInfoEditActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            UserInfoEditActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWAVATARPICKDIALOG, REQUEST_SHOWAVATARPICKDIALOG);
            }
        }

        public void cancel() {
            UserInfoEditActivity target = this.weakTarget.get();
            if (target != null) {
                target.showDeniedAvatarPick();
            }
        }
    }
}
