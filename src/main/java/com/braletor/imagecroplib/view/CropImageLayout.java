/*
 * A RelativeLayout that shows one image under a crop frame and saves the framed area to a file.
 * Frame width, height, radius and shape are stored by setters and read only when an image is set;
 * setting one discards the previous CropImageView and CropBorderView and adds fresh ones, with the
 * image below and the frame above. The one-argument constructor also builds a bottom bar with
 * cancel, reset and crop buttons and adds the layout, hidden, over the host Activity's content;
 * inflating from XML skips that bar. Every outcome is reported through the CropResultListener.
 */
package com.braletor.imagecroplib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletor.imagecroplib.listener.CropResultListener;
import com.braletor.imagecroplib.util.BitmapUtils;

import java.io.File;

/**
 * 图片裁剪控件
 */
public class CropImageLayout extends RelativeLayout {

    /**
     * Held as an Activity because views are built with it and initFuncView calls addContentView; a
     * context that is not an Activity fails the cast with ClassCastException.
     */
    private Activity mContext;
    private int mWidth = 800;
    private int mHeight = 800;

    private boolean isDrawCircle = false;//默认绘制矩形裁剪框
    private int mRadius = 400; //圆形裁剪框半径

    private CropImageView cropImageView;
    private CropBorderView cropBorderView;

    private CropResultListener mCropResultListener;

    /**
     * After the two-argument chain, adds the button bar and attaches this layout to the Activity
     * window, hidden until an image arrives.
     */
    public CropImageLayout(Context context) {
        this(context,null);
        initFuncView();
    }

    public CropImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity)context;
    }



    /**
     * Rebuilds both child views from the current size, radius and shape, so setter calls reach the
     * frame only through the next image that is set.
     */
    private void initDateSet() {

        ViewGroup.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A new image replaces the last one's views, under any bar that initFuncView laid, so
        // the bar stays on top and can be tapped.
        removeView(cropImageView);
        removeView(cropBorderView);
        cropImageView = new CropImageView(mContext);
        cropBorderView = new CropBorderView(mContext,mWidth,mHeight,mRadius,isDrawCircle);

        // The frame width and height are passed as the image view's padding values. The frame rect
        // it receives is the border view's own object, still empty until the border view first
        // draws.
        cropImageView.setHorizontalPadding(mWidth);
        cropImageView.setVerticalPadding(mHeight);
        cropImageView.setRadius(mRadius);
        cropImageView.setCutRectF(cropBorderView.getCutRectF()); //将裁剪框的矩形属性传递给CropImageView
        addView(cropImageView, 0, layoutParam);
        addView(cropBorderView, 1, layoutParam);
    }


    /**
     * Three children of weight 1 in a weight sum of 3 give three equal-width buttons, all sharing
     * one LayoutParams object.
     */
    private void initFuncView(){
        setBackgroundColor(Color.parseColor("#000000"));
        LinearLayout funcLayout = new LinearLayout(mContext);
        funcLayout.setOrientation(LinearLayout.HORIZONTAL);
        funcLayout.setGravity(Gravity.CENTER_VERTICAL);
        funcLayout.setWeightSum(3);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        TextView cancelTV = new TextView(mContext);
        cancelTV.setText("取消");
        cancelTV.setTextSize(16);
        cancelTV.setGravity(Gravity.CENTER);
        cancelTV.setTextColor(Color.parseColor("#FFFFFF"));
        cancelTV.setLayoutParams(layoutParams);
        funcLayout.addView(cancelTV,layoutParams);
        cancelTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the layout before notifying, so the listener runs with the layout already
                // gone.
                hideView();
                mCropResultListener.onCancel();
            }
        });

        TextView recoverTV = new TextView(mContext);
        recoverTV.setText("还原");
        recoverTV.setTextSize(16);
        recoverTV.setGravity(Gravity.CENTER);
        recoverTV.setTextColor(Color.parseColor("#FFFFFF"));
        recoverTV.setLayoutParams(layoutParams);
        // Added without params, so it keeps the shared LayoutParams set just above.
        funcLayout.addView(recoverTV);
        recoverTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetMatrix();
            }
        });

        TextView cropTV = new TextView(mContext);
        cropTV.setText("裁剪");
        cropTV.setTextSize(16);
        cropTV.setGravity(Gravity.CENTER);
        cropTV.setTextColor(Color.parseColor("#FFFFFF"));
        cropTV.setLayoutParams(layoutParams);
        funcLayout.addView(cropTV,layoutParams);
        cropTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // clip reports success or failure to the listener before the layout is hidden.
                clip();
                hideView();
            }
        });

        // A 60 dp bar pinned to the bottom of this layout.
        LayoutParams relativeLayoutParam = new LayoutParams(
                LayoutParams.MATCH_PARENT ,
                BitmapUtils.dip2px(getContext(),60) );
        relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(funcLayout,relativeLayoutParam);
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT );
        // Starts GONE and is laid over the Activity's existing content at full size;
        // setImageBitmap makes it visible.
        setVisibility(View.GONE);
        mContext.addContentView(this,lp);
    }

    public void showView(){
        setVisibility(VISIBLE);
    }

    public void hideView(){
        setVisibility(GONE);
    }

    public void setDrawCircle(boolean drawCircle){
        this.isDrawCircle = drawCircle;
    }

    public void setWidth(int width){

        this.mWidth = width;
    }

    public void setRadius(int radius){
        this.mRadius = radius;
    }

    public void setHeight(int height){

        this.mHeight = height;
    }

    public void setImageFilePath(final String filePath) {

        // For a missing file, onFail is reported and IllegalArgumentException is still thrown to
        // the caller. A null path makes new File throw NullPointerException before either happens.
        File imageFile = new File(filePath);
        if (!imageFile.exists()) {
            mCropResultListener.onFail("图片获取失败");
            throw new IllegalArgumentException("Image file does not exist");
        }

        // The file exists but may not decode; a null bitmap reports onFail and leaves the current
        // child views as they are.
        Bitmap bitmap =  BitmapUtils.decodeFromPath(filePath);
        if(bitmap != null){
            setImageBitmap(bitmap);
        }else{
            mCropResultListener.onFail("图片获取失败");
        }
    }



    public void setImageUri(Uri uri) {
        // Follows the same decode-or-fail path as setImageFilePath, without the existence check.
        Bitmap bitmap = BitmapUtils.decodeFromUri(getContext(),uri);
        if(bitmap != null){
            setImageBitmap(bitmap);
        }else{
            mCropResultListener.onFail("图片获取失败");
        }
    }

    public void setImageBitmap(Bitmap bitmap) {

        // The child views are created only here, so resetMatrix, rotateImage and clip need an
        // image to have been set first.
        if( bitmap != null ){
            initDateSet();
            cropImageView.setImageBitmap(bitmap);
            showView();
        }else{
            mCropResultListener.onFail("图片获取失败");
        }
    }

    /**
     * 重置位置
     * */
    public void resetMatrix() {

        cropImageView.resetMatrix();
    }

    /**
     * 旋转图像
     * */
    public void rotateImage() {
        cropImageView.rotateImage();
    }

    /**
     * 裁剪图像并保存为文件，通过回调返回所保存图片的路径
     * */
    public void clip() {
        // isDrawCircle selects the clip shape to match the frame that was drawn; if BitmapUtils
        // returns no path, onFail is called.
        Bitmap bitmap = cropImageView.clip(isDrawCircle);
        String filePath = BitmapUtils.bitmapConvertToFile(getContext(),bitmap);
        if(filePath != null && filePath != ""){
            mCropResultListener.onSuccess(filePath);
        }else{
            mCropResultListener.onFail("图片截取失败");
        }
    }

    /**
     * Must be set before any image load or clip, since every outcome is delivered through it
     * directly.
     */
    public void setCropResultListener(CropResultListener cropResultListener){
        this.mCropResultListener = cropResultListener;
    }
}
