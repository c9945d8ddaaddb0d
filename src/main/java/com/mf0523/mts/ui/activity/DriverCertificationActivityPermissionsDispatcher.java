/*
 * Handles the camera and storage permission flow around DriverCertificationActivity's photo
 * picker. showPhotoPickDialogWithCheck opens the picker at once when both permissions are held,
 * shows the activity's rationale dialog when the system advises one, and otherwise asks the system
 * directly. The system's answer comes back through onRequestPermissionsResult, which opens the
 * picker or shows the denied dialog.
 */
package com.mf0523.mts.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DriverCertificationActivityPermissionsDispatcher {
    /**
     * Request code that ties the system's answer to this flow; other codes are ignored in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_SHOWPHOTOPICKDIALOG = 0;

    private static final String[] PERMISSION_SHOWPHOTOPICKDIALOG = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};

    private DriverCertificationActivityPermissionsDispatcher() {
    }

    static void showPhotoPickDialogWithCheck(DriverCertificationActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHOTOPICKDIALOG)) {
            target.showPhotoPickDialog();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPHOTOPICKDIALOG)) {
            target.showRationaleForPickPhoto(new ShowPhotoPickDialogPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHOTOPICKDIALOG, REQUEST_SHOWPHOTOPICKDIALOG);
        }
    }

    static void onRequestPermissionsResult(DriverCertificationActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWPHOTOPICKDIALOG:
                // Every entry in grantResults must be granted; a single denied permission leads to
                // the denied dialog.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showPhotoPickDialog();
                } else {
                    target.showDeniedPhotoPick();
                }
                break;
        }
    }

    private static final class ShowPhotoPickDialogPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a rationale dialog left open does not keep a finished activity
         * alive; proceed and cancel do nothing once the activity is gone.
         */
        private final WeakReference<DriverCertificationActivity> weakTarget;

        private ShowPhotoPickDialogPermissionRequest(DriverCertificationActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            DriverCertificationActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHOTOPICKDIALOG, REQUEST_SHOWPHOTOPICKDIALOG);
        }

        @Override
        public void cancel() {
            DriverCertificationActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedPhotoPick();
        }
    }
}
