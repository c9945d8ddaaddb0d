/*
 * Stand-in for BGAPhotoPicker's picker activity (not served here; declared in the app manifest):
 * lists the paths of the device's images (MediaStore.Images, newest first) in a ListView. A tap adds
 * the path to the selection; once maxChooseCount paths are chosen the activity finishes with
 * RESULT_OK and the paths under EXTRA_SELECTED_IMAGES (read them with getSelectedImages).
 * 说明：不提供拍照，takePhotoDir和pauseOnScroll不使用。
 */
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows a plain list of file paths and returns as soon as the selection reaches maxChooseCount.
 * The selectedImages given to newIntent are put in the intent but never read back, so each pick
 * starts empty. Tapping a chosen path again neither removes it nor counts twice.
 */
public class BGAPhotoPickerActivity extends Activity {

    public static final String EXTRA_SELECTED_IMAGES = "EXTRA_SELECTED_IMAGES";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";

    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxChooseCount;

    public static Intent newIntent(Context context, File takePhotoDir, int maxChooseCount,
                                   ArrayList<String> selectedImages, boolean pauseOnScroll) {
        Intent intent = new Intent(context, BGAPhotoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
        intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
        return intent;
    }

    public static ArrayList<String> getSelectedImages(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        // A count of zero, a negative count or a missing extra all become 1, so the first new tap
        // already finishes.
        mMaxChooseCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1));
        final ArrayList<String> paths = loadImagePaths();
        if (paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            setContentView(empty);
            return;
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (!mSelected.contains(path)) {
                    mSelected.add(path);
                }
                if (mSelected.size() >= mMaxChooseCount) {
                    Intent data = new Intent();
                    data.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, mSelected);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        setContentView(listView);
    }

    private ArrayList<String> loadImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        } catch (SecurityException e) {
            // 没有读取权限时列表为空
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }
}
