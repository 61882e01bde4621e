/*
 * onCreate reads the extras and wires the picture grid, the folder list and the send button. It
 * then loads MediaStore on a worker thread and hands the folders back on the UI thread. The
 * PictureAdapter owns the selection and reports each change, which only relabels the send button;
 * the activity reads the selection back when send is pressed. Every exit with a result goes
 * through returnPaths, which sets RESULT_OK and finishes. The camera path keeps its target file in
 * photoFile between takePhoto and onActivityResult.
 */
package com.dortevo.sdk.compts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.pictureselector.adapter.FolderAdapter;
import com.dortevo.sdk.pictureselector.adapter.PictureAdapter;
import com.dortevo.sdk.pictureselector.model.Folder;
import com.dortevo.sdk.pictureselector.model.Picture;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.util.SdkConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picture picker: the device's images by folder, newest first. Up to "MaxSelectNum" pictures, or
 * one photo taken with the camera, come back as the file paths of the "outputList" extra.
 * "SelectMode" 2 picks a single picture with one tap; otherwise a tap previews the picture when
 * "EnablePreview" is set.
 */
public class ImageSelectorActivity extends AppCompatActivity {
    private static final String TAG = "ImageSelectorActivity";
    /**
     * Request code that onActivityResult matches for the camera capture.
     */
    private static final int REQUEST_CAMERA = 1;

    private int maxSelectNum;
    private int selectMode;
    private PictureAdapter pictureAdapter;
    private FolderAdapter folderAdapter;
    private RecyclerView folderList;
    private TextView sendView;
    private TextView folderView;
    /**
     * Target of the pending camera capture; set in takePhoto and read back in onActivityResult.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qysn_sdk_activity_image_selector);
        Intent intent = getIntent();
        // Defaults when the caller sets no extra: up to 9 pictures, mode 1, camera tile shown,
        // preview on.
        maxSelectNum = intent.getIntExtra("MaxSelectNum", 9);
        selectMode = intent.getIntExtra("SelectMode", 1);
        boolean showCamera = intent.getBooleanExtra("ShowCamera", true);
        boolean enablePreview = intent.getBooleanExtra("EnablePreview", true);

        sendView = (TextView) findViewById(R.id.selector_send);
        folderView = (TextView) findViewById(R.id.selector_folder);
        folderList = (RecyclerView) findViewById(R.id.folder_list);
        RecyclerView pictureList = (RecyclerView) findViewById(R.id.picture_list);

        pictureAdapter = new PictureAdapter(this, maxSelectNum, selectMode, showCamera, enablePreview);
        // the adapter calls this listener on every toggle without a null check
        pictureAdapter.setSelectListener(new PictureAdapter.OnSelectImagesListener() {
            @Override
            public void onSelectImages(List<Picture> pictures) {
                updateSendButton(pictures);
            }
        });
        pictureAdapter.setCallback(new PictureAdapter.PictureCallback() {
            @Override
            public void onTakePhoto() {
                takePhoto();
            }

            @Override
            public void onPictureClick(Picture picture, int index) {
                // Mode 2 ends the picker at once, with the tapped picture as the only path.
                if (2 == selectMode) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(picture.getPath());
                    returnPaths(paths);
                } else {
                    Intent preview = new Intent(ImageSelectorActivity.this, PhotoViewActivity.class);
                    // The preview receives a file URI string built from the picture's path.
                    preview.putExtra("KEY_IMAGE_URL", Uri.fromFile(new File(picture.getPath())).toString());
                    startActivity(preview);
                }
            }

            @Override
            public void onChange(List<Picture> selectedImages) {
                // Handled the same way as onSelectImages: both adapter callbacks only relabel the
                // send button.
                updateSendButton(selectedImages);
            }
        });
        pictureList.setLayoutManager(new GridLayoutManager(this, 4));
        pictureList.setAdapter(pictureAdapter);

        folderAdapter = new FolderAdapter(this);
        folderAdapter.setOnItemClickListener(new FolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String folderName, List<Picture> pictures) {
                // Swaps the grid to the chosen folder's pictures, names the folder in the title
                // and closes the folder list.
                pictureAdapter.setPictures(pictures);
                folderView.setText(folderName);
                folderList.setVisibility(View.GONE);
            }
        });
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.setAdapter(folderAdapter);

        folderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the folder list open or closed over the grid.
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                // The selection is read from the adapter at send time rather than kept as a copy
                // in the activity.
                for (Picture picture : pictureAdapter.getSelectedPictures()) {
                    paths.add(picture.getPath());
                }
                returnPaths(paths);
            }
        });
        initCustomUi();
        // Loading starts last, after both adapters and their listeners are in place, so the
        // UI-thread hand-off finds them set up.
        loadPictures();
    }

    private void initCustomUi() {
        UiCustomOptions options = SdkRunningClient.getInstance().getOptions();
        // Without custom options the layout keeps its own look.
        if (null == options) {
            return;
        }
        View title = findViewById(R.id.selector_title);
        // 0 in an option means unset, so each option applies only when it is nonzero.
        if (0 != options.chooseImg_titleBackground) {
            title.setBackgroundResource(options.chooseImg_titleBackground);
        }
        if (0 != options.chooseImg_titleHeight) {
            // The layout params are changed in place. This runs from onCreate before the first
            // layout, which reads the new height.
            title.getLayoutParams().height = options.chooseImg_titleHeight;
        }
        if (0 != options.chooseImg_titleSendBackgound) {
            sendView.setBackgroundResource(options.chooseImg_titleSendBackgound);
        }
    }

    private void updateSendButton(List<Picture> selected) {
        // The button is disabled with nothing picked and shows the plain label. For example, 3
        // picked with a maximum of 9 shows qysn_send_num filled with 3 and 9.
        sendView.setEnabled(!selected.isEmpty());
        if (selected.isEmpty()) {
            sendView.setText(R.string.qysn_send);
        } else {
            sendView.setText(getString(R.string.qysn_send_num, selected.size(), maxSelectNum));
        }
    }

    private void returnPaths(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra("outputList", paths);
        // RESULT_OK, with the paths under outputList, then finish; every result leaves through
        // here.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reads MediaStore off the UI thread, then shows the first folder: all pictures.
     */
    private void loadPictures() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; only the UI hand-off below touches views and
                // adapters.
                final List<Folder> folders = queryFolders();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been closed while the query ran; in that case its
                        // adapters are left alone.
                        if (isFinishing()) {
                            return;
                        }
                        folderAdapter.setFolders(folders);
                        // With no pictures the folder list is emptied and the grid is not given
                        // any.
                        if (!folders.isEmpty()) {
                            pictureAdapter.setPictures(folders.get(0).getPictures());
                        }
                    }
                });
            }
        }).start();
    }

    private List<Folder> queryFolders() {
        List<Picture> all = new ArrayList<>();
        // LinkedHashMap keeps buckets in first-seen order. Since rows come newest first, the
        // folders end up ordered by their newest picture.
        Map<String, List<Picture>> buckets = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            // Two columns, file path then bucket name, newest first by DATE_ADDED; the cursor
            // indexes 0 and 1 below follow this order.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor skips the loop and yields an empty list.
            while (null != cursor && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are dropped and count in no
                // folder.
                if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                    continue;
                }
                String bucket = cursor.getString(1);
                if (null == bucket) {
                    // Without a bucket name, the folder is named after the file's parent
                    // directory.
                    bucket = new File(path).getParentFile().getName();
                }
                // The same Picture object goes into both the all list and its bucket.
                Picture picture = new Picture(path);
                all.add(picture);
                List<Picture> pictures = buckets.get(bucket);
                if (null == pictures) {
                    pictures = new ArrayList<>();
                    buckets.put(bucket, pictures);
                }
                pictures.add(picture);
            }
        } catch (SecurityException e) {
            // no storage permission: nothing to list
            Log.w(TAG, "images: " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        List<Folder> folders = new ArrayList<>();
        // Example: rows a.jpg in Camera, b.jpg in Download and c.jpg in Camera give All [a, b, c],
        // then Camera [a, c], then Download [b]. With no readable rows the list stays empty and
        // has no All entry.
        if (!all.isEmpty()) {
            folders.add(new Folder(getString(R.string.qysn_all_pictures), all));
            for (Map.Entry<String, List<Picture>> bucket : buckets.entrySet()) {
                folders.add(new Folder(bucket.getKey(), bucket.getValue()));
            }
        }
        return folders;
    }

    /**
     * Lets the camera app write a new file of ours, shared through the FileProvider.
     */
    private void takePhoto() {
        File dir = new File(getFilesDir(), "qysn_photos");
        dir.mkdirs();
        // The name carries the current time in milliseconds, so each capture gets a new file.
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // SdkConfig.fileProvider must be the authority of a FileProvider whose paths cover this
        // directory; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, SdkConfig.fileProvider, photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app access to the content URI for this request, so it can write the
        // photo into our file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // Without a camera app the picker stays open and nothing else happens.
            Log.w(TAG, "no camera app");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CAMERA == requestCode && RESULT_OK == resultCode
                && null != photoFile && photoFile.length() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(photoFile.getAbsolutePath());
            returnPaths(paths);
        }
    }
}
