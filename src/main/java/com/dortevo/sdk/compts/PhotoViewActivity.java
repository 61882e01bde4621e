/*
 * Full-screen image viewer that reads an image URL from the launching intent under
 * "KEY_IMAGE_URL", loads it with Glide into a TouchImageView, and closes when the image is tapped.
 */
package com.dortevo.sdk.compts;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dortevo.sdk.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dortevo.sdk.util.SdkConfig;
import com.dortevo.sdk.views.TouchImageView;

public class PhotoViewActivity extends Activity {

    private String imageUrl;

    private TouchImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //修改屏幕旋转要素
        if (SdkConfig.isLandMode){
            // Landscape is forced only when SdkConfig.isLandMode is set; otherwise the activity's
            // declared orientation applies.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.qysn_sdk_photo_view);
        imageView = (TouchImageView)findViewById(R.id.iv);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the image clears this window's fullscreen flag and then closes the
                // viewer.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                finish();
            }
        });

        imageUrl = getIntent().getStringExtra("KEY_IMAGE_URL");
        // A missing URL leaves the view empty. Any URL that contains ".gif" anywhere, not only at
        // the end, takes the GIF branch.
        if (null != imageUrl) {
            // GIFs are limited to 800x800 and other images to 3120x3120. Both are scaled with
            // fitCenter and never written to the disk cache.
            if (imageUrl.contains(".gif")) {
                // 加载GIF动画片
                RequestOptions requestOptions = new RequestOptions()
                        .override(800, 800)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE);

                Glide.with(this)
                        .load(imageUrl)
                        .apply(requestOptions)
                        .into(imageView);
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .override(3120, 3120)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE);

                Glide.with(this)
                        .load(imageUrl)
                        .apply(requestOptions)
                        .into(imageView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears all of Glide's memory cache when the viewer closes, not only the image loaded
        // here.
        Glide.get(this).clearMemory();
        super.onDestroy();
    }
}
