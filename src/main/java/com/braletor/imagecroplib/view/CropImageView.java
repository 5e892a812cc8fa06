/*
 * Shows the image through one Matrix that onSizeChanged fits to the crop frame, and that drags,
 * pinches, rotateImage and resetMatrix then change. After each change checkBorder enlarges and
 * shifts the matrix so the image covers the cut rect. clip replays the same matrix on an offscreen
 * canvas to make the crop. The paddings, radius, cut rect and drawable must all be set before the
 * view is first sized.
 */
package com.braletor.imagecroplib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image under the crop frame. One finger drags it, two fingers pinch-zoom it about their
 * focus; it never leaves a part of the frame uncovered.
 */
public class CropImageView extends ImageView {

    private int mHorizontalPadding;//裁剪框宽度
    private int mVerticalPadding;//裁剪框高度
    private int mRadius;//圆形裁剪框半径
    /**
     * Kept by reference, so whatever the border view later writes into it is seen here.
     */
    private RectF mCutRectF;//CropBorderView的裁剪框

    private final Matrix mMatrix = new Matrix();
    private final Matrix mInitMatrix = new Matrix();//初次适配后的矩阵

    private final ScaleGestureDetector mScaleGestureDetector;
    private final GestureDetector mGestureDetector;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each factor is the change since the last event, so the factors multiply; the
                // focus point stays under the fingers.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                checkBorder();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the old position minus the new one, so they are negated to
                // move the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                checkBorder();
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.mVerticalPadding = verticalPadding;
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    public void setCutRectF(RectF cutRectF) {
        this.mCutRectF = cutRectF;
    }

    /**
     * Scales the image to cover the frame and centres it on the frame, placed as CropBorderView
     * places it. The border view fills the shared cut rect only on its first draw, after this.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable drawable = getDrawable();
        // The larger ratio covers the frame both ways: a 300x100 image and a 150x150 frame give
        // max(0.5, 1.5) = 1.5, so the image shows at 450x150.
        float scale = Math.max((float) mHorizontalPadding / drawable.getIntrinsicWidth(),
                (float) mVerticalPadding / drawable.getIntrinsicHeight());
        mMatrix.setScale(scale, scale);
        // The frame's left edge plus half the leftover width centres the image on the frame: in a
        // view 320 wide this gives 85 + (150 - 450) / 2 = -65.
        mMatrix.postTranslate((w - mHorizontalPadding) / 2 + (mHorizontalPadding - drawable.getIntrinsicWidth() * scale) / 2,
                (h - mVerticalPadding) / 2 + (mVerticalPadding - drawable.getIntrinsicHeight() * scale) / 2);
        mInitMatrix.set(mMatrix);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Claiming the down event keeps the gesture's later events coming to the detectors.
        return true;
    }

    /**
     * 重置位置
     */
    public void resetMatrix() {
        mMatrix.set(mInitMatrix);
        setImageMatrix(mMatrix);
    }

    /**
     * 旋转图像 90 degrees about the view's centre.
     */
    public void rotateImage() {
        mMatrix.postRotate(90, getWidth() / 2f, getHeight() / 2f);
        checkBorder();
    }

    /**
     * Scales the image up to the frame's size where it has become smaller, then moves it so that
     * it covers the frame.
     */
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        // The max with 1 means this step only enlarges: an image shown at 300x100 over a 150x150
        // frame scales by 1.5 about the frame's centre.
        float scale = Math.max(Math.max(mCutRectF.width() / rect.width(), mCutRectF.height() / rect.height()), 1f);
        mMatrix.postScale(scale, scale, mCutRectF.centerX(), mCutRectF.centerY());
        rect = getMatrixRectF();

        // The width now covers the frame, so a gap can open on only one side. With the frame at
        // 85..235, an image starting at 100 gives -15, a move left; an image at 50..200 gives +35;
        // one at 60..250 gives 0.
        float deltaX = rect.left > mCutRectF.left ? mCutRectF.left - rect.left : Math.max(mCutRectF.right - rect.right, 0);
        float deltaY = rect.top > mCutRectF.top ? mCutRectF.top - rect.top : Math.max(mCutRectF.bottom - rect.bottom, 0);
        mMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(mMatrix);
    }

    private RectF getMatrixRectF() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Returns what the frame shows, at the frame's size, or in circle mode the circle that
     * CropBorderView draws, transparent outside it.
     */
    public Bitmap clip(boolean isDrawCircle) {
        RectF clipRect = new RectF(mCutRectF);
        Path circle = new Path();
        if (isDrawCircle) {
            // CropBorderView's circle: the view's centre, and the radius as it clamps it.
            int radius = mRadius > getWidth() / 2 ? getWidth() / 2 - 10 : mRadius;
            circle.addCircle(getWidth() / 2, getHeight() / 2, radius, Path.Direction.CW);
            // In circle mode the output is the circle's bounding square, so a radius of 60 gives
            // 120x120.
            circle.computeBounds(clipRect, true);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.round(clipRect.width()), Math.round(clipRect.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Translating first maps the clip corner to pixel (0,0). Clipping before the concat keeps
        // the circle in view coordinates, so the image matrix doesn't move it.
        canvas.translate(-clipRect.left, -clipRect.top);
        if (isDrawCircle) {
            canvas.clipPath(circle);
        }
        canvas.concat(mMatrix);
        getDrawable().draw(canvas);
        return bitmap;
    }
}
