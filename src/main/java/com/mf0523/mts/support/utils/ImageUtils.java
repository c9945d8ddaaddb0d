/*
 * Starts a square image crop through the crop action, pointing its output at one fixed cache file.
 */
package com.mf0523.mts.support.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.mf0523.mts.MTSApplication;

import java.io.File;

/**
 * 说明：图片工具类（裁剪）
 */
public class ImageUtils {

    /**
     * 说明：裁剪结果保存的文件
     */
    public static File cacheFile = new File(cacheDir(), "crop.jpg");

    /**
     * 说明：裁剪请求码，结果在onActivityResult中以该请求码返回
     */
    private static final int REQUEST_CODE_CROP = 1000;

    /**
     * Falls back to the internal cache when external storage is unavailable; it runs when the
     * class loads, so MTSApplication must already exist.
     */
    private static File cacheDir() {
        File dir = MTSApplication.getInstance().getExternalCacheDir();
        return dir != null ? dir : MTSApplication.getInstance().getCacheDir();
    }

    /**
     * 说明：调用系统裁剪（1:1），结果写入cacheFile，请求码1000
     */
    public static void ImageCROP(Activity activity, String imagePath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // With return-data false the crop is written to EXTRA_OUTPUT rather than returned in the
        // result Intent; each crop overwrites crop.jpg.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Started on the activity, so the result goes to the activity's onActivityResult, not to a
        // fragment's.
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }
}
