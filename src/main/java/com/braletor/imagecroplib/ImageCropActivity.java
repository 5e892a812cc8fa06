/*
 * Reads the source image path and the frame width, height, radius and shape from the launching
 * Intent, passes them to a CropImageLayout, and wires three buttons to clip, reset and cancel. A
 * successful clip puts the saved file's path under CROP_RESULT_PATH with RESULT_OK and finishes.
 * Cancelling finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.braletor.imagecroplib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.braletor.imagecroplib.listener.CropResultListener;
import com.braletor.imagecroplib.view.CropImageLayout;

import static com.braletor.imagecroplib.constant.CropConstant.CROP_FILE_PATH;
import static com.braletor.imagecroplib.constant.CropConstant.CROP_HEIGHT;
import static com.braletor.imagecroplib.constant.CropConstant.CROP_RADIUS;
import static com.braletor.imagecroplib.constant.CropConstant.CROP_RESULT_PATH;
import static com.braletor.imagecroplib.constant.CropConstant.CROP_SHOW_CIRCLE;
import static com.braletor.imagecroplib.constant.CropConstant.CROP_WIDTH;

public class ImageCropActivity extends Activity {

    private TextView mCropTv;
    private TextView mRecoverTv;
    private TextView mCancelTv;

    private CropImageLayout cropImageLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        mCropTv = findViewById(R.id.tv_cropImage);
        mRecoverTv = findViewById(R.id.tv_recover);
        mCancelTv = findViewById(R.id.tv_cancel);
        // Inflated from XML, the layout goes through its two-argument constructor, which builds no
        // button bar of its own, so these three TextViews are its only controls.
        cropImageLayout = findViewById(R.id.crop_layout);

        // Only onSuccess acts here; a failed load or clip leaves the activity open with no result
        // set.
        cropImageLayout.setCropResultListener(new CropResultListener() {
            @Override
            public void onSuccess(String filePath) {
                Intent intent = new Intent();
                intent.putExtra(CROP_RESULT_PATH,filePath);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }

            @Override
            public void onFail(String errMsg) {}

            @Override
            public void onCancel() {}

        });

        mCropTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageLayout.clip();
            }
        });

        mRecoverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageLayout.resetMatrix();
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        String filePath = intent.getStringExtra(CROP_FILE_PATH);
        Log.e("ImageCropActivity","filePath ="+filePath);
        // Missing extras fall back to an 800x800 frame, a 400 radius and the rectangular frame.
        int width = intent.getIntExtra(CROP_WIDTH,800);
        int height = intent.getIntExtra(CROP_HEIGHT,800);
        int radius = intent.getIntExtra(CROP_RADIUS,400);
        boolean isDrawCircle = intent.getBooleanExtra(CROP_SHOW_CIRCLE,false);
        // Every setter must run before setImageFilePath, which builds the crop views from the
        // values held at that moment; values set later would not reach the current image.
        cropImageLayout.setWidth(width);
        cropImageLayout.setHeight(height);
        cropImageLayout.setDrawCircle(isDrawCircle);
        // Without the circle flag, the layout keeps its own radius value.
        if( isDrawCircle ){
            cropImageLayout.setRadius(radius);
        }
        cropImageLayout.setImageFilePath(filePath);
    }
}
