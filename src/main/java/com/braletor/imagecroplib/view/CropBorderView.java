/*
 * Draws the crop frame as an overlay: a view-centred rectangle or circle, with everything outside
 * it dimmed. Frame geometry is computed once, on the first onDraw, from the requested size clamped
 * to the view's laid-out size, so the size setters only take effect if called before that draw.
 * Rectangle mode adds a rule-of-thirds grid and L-shaped corner marks, while circle mode draws
 * only the dimmed surround and a white ring. getCutRectF hands out the frame rectangle object
 * itself, which is filled in place, so anything holding it sees the final coordinates after the
 * first draw.
 */
package com.braletor.imagecroplib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CropBorderView extends View {

    /**
     * Requested frame size in px; initRect may shrink it to fit the view.
     */
    private int mWidth = 800;
    private int mHeight = 800;
    /**
     * Circle radius in px, clamped and drawn only when isShowDashCircle is true.
     */
    private int mRadius = 500;
    private RectF mCutRect;//裁剪标识框

    private PointF mTopPoint ;//第一条竖格线上端点
    private PointF mTopPoint2 ;//第二条竖格线上端点
    private PointF mBottomPoint ;//第一条竖格线下端点
    private PointF mBottomPoint2 ;//第二条竖格线下端点
    private PointF mRightPoint ;//第一条横格线右端点
    private PointF mRightPoint2 ;//第二条横格线右端点
    private PointF mLeftPoint ;//第一条横格线左端点
    private PointF mLeftPoint2 ;//第二条横格线左端点

    /**
     * For each corner there is a horizontal bar (mTopRect, mTopRect2, mBottomRect, mBottomRect2)
     * and a vertical bar (the Left and Right rects), filled by initSmallRect just outside the
     * frame edges.
     */
    private RectF mTopRect = null;
    private RectF mTopLeftRect = null;
    private RectF mTopRect2 = null;
    private RectF mTopRightRect = null;
    private RectF mBottomRect = null;
    private RectF mBottomLeftRect = null;
    private RectF mBottomRect2 = null;
    private RectF mBottomRightRect = null;

    private float mMarginTop;//裁剪框距离控件顶部的距离
    private float mMarginLeft;//裁剪框距离控件左部的距离

    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Set once the first draw has computed all geometry and never cleared, so the frame is not
     * recomputed after a resize or a later setter call.
     */
    private boolean isInitPoint = false;
    private boolean isShowDashCircle = false;//为true时绘制圆形边框，不绘制网格和矩形框

    /**
     * One Paint is shared by every draw step and its settings carry over between steps and frames,
     * so each step sets the attributes it needs and the masking steps clear the transfer mode
     * afterwards.
     */
    private Paint mPaint = new Paint();

    public CropBorderView(Context context) {
        this(context,null);
    }

    /**
     * Sizes are in px. The constructor chains to the two-argument form first, so all rects and
     * points exist before these fields are overridden.
     */
    public CropBorderView(Context context, int width,int height,int radius,boolean isShowDashadCircle){
        this(context,null);
        mWidth = width;
        mHeight = height;
        mRadius = radius;

        this.isShowDashCircle = isShowDashadCircle;
    }
    /**
     * Allocates every rect and point up front; onDraw only fills them in, so no geometry objects
     * are created per frame.
     */
    public CropBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCutRect = new RectF();
        mTopRect = new RectF();
        mTopLeftRect = new RectF();
        mTopRect2 = new RectF();
        mTopRightRect = new RectF();
        mBottomRect = new RectF();
        mBottomLeftRect = new RectF();
        mBottomRect2 = new RectF();
        mBottomRightRect = new RectF();
        mTopPoint = new PointF();
        mTopPoint2 = new PointF();
        mBottomPoint = new PointF();
        mBottomPoint2 = new PointF();
        mRightPoint = new PointF();
        mRightPoint2 = new PointF();
        mLeftPoint = new PointF();
        mLeftPoint2 = new PointF();
        setDrawingCacheEnabled(true);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The geometry needs getWidth and getHeight, which are only known after layout, hence the
        // setup on the first draw. initRect must run first because the grid and corner marks are
        // placed from mCutRect.
        if( !isInitPoint ){
            initRect();
            initPoint();
            initSmallRect();

            isInitPoint = true;
        }

        // The order matters: the grid lies inside the frame, so the mask leaves it bright, and the
        // corner marks come after the mask, so they are not dimmed.
        if( !isShowDashCircle ) {

            drawLine(canvas);

            drawRectMask(canvas);

            drawSmallRect(canvas);
        }

        if( isShowDashCircle ){
            drawDashadCircle(canvas);
        }
    }

    //初始化裁剪框
    private void initRect() {

        // Clamps with a 10 px gap: an 1200 px request in a 1080 px wide view becomes 1070.
        if( mWidth > getWidth())
            mWidth = getWidth()-10;

        if( mHeight > getHeight() )
            mHeight = getHeight()-10;

        // Only circle mode limits the radius, to half the width less 10: a radius of 600 in a 1080
        // px wide view becomes 530.
        if( isShowDashCircle && mRadius > (getWidth()/2)){
            mRadius = (getWidth()/2) -10;
        }

        // Centres the frame. The subtraction and division are done in int, so an odd remainder is
        // dropped: an 800x800 frame in a 1080x1921 view gives margins of 560 and 140 and a cut
        // rect from 140,560 to 940,1360.
        mMarginTop = (getHeight() - mHeight) / 2;
        mMarginLeft = (getWidth() - mWidth) / 2;

        mCutRect.left = mMarginLeft;
        mCutRect.right = mCutRect.left + mWidth;
        mCutRect.top = mMarginTop;
       mCutRect.bottom = mCutRect.top + mHeight;
    }

    /**
     * Builds L-shaped corner marks 2 dp thick that hug the outside of the frame. Every length
     * passes through dip2pxFloat with the same 0.5 offset, so paired additions cancel exactly; for
     * example, the top-left vertical bar runs from cutLeft minus 2 dp to exactly cutLeft. At
     * density 3, 2 dp is 6.5 px and 20 dp is 60.5 px.
     */
    private void initSmallRect(){

        //头部矩形
        mTopRect.left = mCutRect.left - dip2pxFloat(getContext(),2);
        mTopRect.top = mCutRect.top - dip2pxFloat(getContext(),2);
        mTopRect.right = mCutRect.left + dip2pxFloat(getContext(),20);
        mTopRect.bottom = mCutRect.top;

        mTopLeftRect.left = mTopRect.left;
        mTopLeftRect.top = mTopRect.top;
        mTopLeftRect.right = mTopLeftRect.left + dip2pxFloat(getContext(),2);
        mTopLeftRect.bottom = mTopRect.top + dip2pxFloat(getContext(),20);

        mTopRect2.left = mCutRect.right - dip2pxFloat(getContext(),18);
        mTopRect2.top = mCutRect.top -  dip2pxFloat(getContext(),2);
        mTopRect2.right = mCutRect.right + dip2pxFloat(getContext(),2);
        mTopRect2.bottom = mCutRect.top;

        mTopRightRect.left = mTopRect2.left + dip2pxFloat(getContext(),18);
        mTopRightRect.top = mTopRect2.top;
        mTopRightRect.right = mTopRightRect.left + dip2pxFloat(getContext(),2);
        mTopRightRect.bottom = mTopRect2.top + dip2pxFloat(getContext(),20);

        //尾部
        mBottomRect.left = mCutRect.left - dip2pxFloat(getContext(),2);
        mBottomRect.top = mCutRect.bottom;
        mBottomRect.right = mCutRect.left + dip2pxFloat(getContext(),20);
        mBottomRect.bottom = mCutRect.bottom + dip2pxFloat(getContext(),2);

        mBottomLeftRect.left = mBottomRect.left;
        mBottomLeftRect.top = mBottomRect.top - dip2pxFloat(getContext(),18);
        mBottomLeftRect.right = mBottomRect.left + dip2pxFloat(getContext(),2);
        mBottomLeftRect.bottom = mBottomRect.bottom - dip2pxFloat(getContext(),2);

        mBottomRect2.left = mCutRect.right - dip2pxFloat(getContext(),18);
        mBottomRect2.top = mCutRect.bottom;
        mBottomRect2.right = mCutRect.right + dip2pxFloat(getContext(),2);
        mBottomRect2.bottom = mCutRect.bottom + dip2pxFloat(getContext(),2);

        mBottomRightRect.left = mCutRect.right;
        mBottomRightRect.top = mCutRect.bottom - dip2pxFloat(getContext(),18);
        mBottomRightRect.right = mCutRect.right + dip2pxFloat(getContext(),2);
        mBottomRightRect.bottom = mCutRect.bottom ;
    }

    //初始化网格
    private void initPoint() {

        mTopPoint.x = mCutRect.left + mWidth * (1.0f/3.0f);
        mTopPoint.y = mCutRect.top ;

        mTopPoint2.x = mCutRect.left + mWidth * (2.0f/3.0f);
        mTopPoint2.y = mCutRect.top ;

        mLeftPoint.x = mCutRect.left ;
        mLeftPoint.y = mMarginTop + (mCutRect.bottom - mMarginTop) * (1.0f/3.0f);

        mLeftPoint2.x = mCutRect.left ;
        mLeftPoint2.y = mMarginTop + (mCutRect.bottom - mMarginTop) * (2.0f/3.0f);

        mBottomPoint.x = mCutRect.left + mWidth * (1.0f/3.0f);
        mBottomPoint.y = mCutRect.bottom ;

        mBottomPoint2.x = mCutRect.left + mWidth * (2.0f/3.0f);
        mBottomPoint2.y = mCutRect.bottom ;

        mRightPoint.x = mCutRect.right ;
        mRightPoint.y = mMarginTop + (mCutRect.bottom - mMarginTop) * (1.0f/3.0f);

        mRightPoint2.x = mCutRect.right ;
        mRightPoint2.y = mMarginTop + (mCutRect.bottom - mMarginTop) * (2.0f/3.0f);
    }

    //绘制四角的标识
    private void drawSmallRect(Canvas canvas) {
        // Clears any path effect and switches to FILL, since the shared paint arrives in STROKE
        // style from drawRectMask.
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);

        canvas.drawRect(mTopRect,mPaint);
        canvas.drawRect(mTopLeftRect,mPaint);
        canvas.drawRect(mTopRect2,mPaint);
        canvas.drawRect(mTopRightRect,mPaint);

        canvas.drawRect(mBottomRect,mPaint);
        canvas.drawRect(mBottomLeftRect,mPaint);
        canvas.drawRect(mBottomRect2,mPaint);
        canvas.drawRect(mBottomRightRect,mPaint);
    }

    //绘制圆形裁剪框
    private void drawDashadCircle(Canvas canvas) {
        // 在画布中新建一个图层
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // The offscreen layer lets DST_OUT erase only this overlay, not the view beneath. setAlpha
        // must follow setColor because setColor also resets alpha; 153 of 255 dims the surround to
        // 60 percent black.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setAlpha(153);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);

        // The ring is stroked at the same radius as the punched-out fill that follows, so the
        // inner half of the 1 dp stroke is erased and only its outer half stays visible.
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(dip2pxFloat(getContext(),1));

        //绘制圆形边框
        canvas.drawCircle(getWidth()/2,getHeight()/2,mRadius,mPaint);
        // 设置混合模式为DST_OUT
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mPaint.setStyle(Paint.Style.FILL);

        //绘制中心透明区域，即裁剪后的结果区域
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius,mPaint);

        // 合并图层
        canvas.restoreToCount(sc);

        // 还原画笔
        mPaint.setXfermode(null);
    }

    //绘制网格
    private void drawLine(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(dip2pxFloat(getContext(),1));

        // Two vertical and two horizontal lines split the frame into a 3x3 grid.
        canvas.drawLine(mTopPoint.x,mTopPoint.y,mBottomPoint.x,mBottomPoint.y,mPaint);
        canvas.drawLine(mTopPoint2.x,mTopPoint2.y,mBottomPoint2.x,mBottomPoint2.y,mPaint);
        canvas.drawLine(mLeftPoint.x,mLeftPoint.y,mRightPoint.x,mRightPoint.y,mPaint);
        canvas.drawLine(mLeftPoint2.x,mLeftPoint2.y,mRightPoint2.x,mRightPoint2.y,mPaint);
    }

    //绘制裁剪区域矩形框
    private void drawRectMask(Canvas canvas) {

        // The white outline is drawn on the main canvas before the layer, and the dimming layer is
        // composited over it, so the half of the stroke lying outside mCutRect ends up dimmed.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(dip2pxFloat(getContext(),1));

        canvas.drawRect(mCutRect,mPaint);

        // Dims the whole layer, then draws opaque white with DST_OUT over the frame area to erase
        // it, so the image shows through undimmed.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setAlpha(153);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);

        canvas.drawRect(mCutRect,mPaint);

        canvas.restoreToCount(sc);
        // Must be cleared, or the next step using the shared paint would erase instead of drawing.
        mPaint.setXfermode(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect only if called before the first draw, since initRect reads the size just once.
     */
    public void setWidth(int width){

        this.mWidth = width;
    }

    public void setHeight(int height){

        this.mHeight = height;
    }

    //dip转换pix
    public static int dip2px(Context context, float dipValue){

        // Adds 0.5 before truncating, which rounds to the nearest pixel: 2 dp at density 2.75 is
        // 5.5 px, which becomes 6.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static float dip2pxFloat(Context context, float dipValue){

        // Keeps the same 0.5 offset but does not truncate, so 2 dp at density 3 becomes 6.5 px
        // rather than 6.
        final float scale = context.getResources().getDisplayMetrics().density;
        return dipValue * scale + 0.5f;
    }

    /**
     * Read on every draw, but initRect clamps the radius only if this was already true at the
     * first draw.
     */
    public void setShowDashCircle(boolean showDashCircle){
        this.isShowDashCircle = showDashCircle;
    }

    /**
     * Returns the field itself: all zeros until the first draw fills it in initRect, and the same
     * object afterwards.
     */
    public RectF getCutRectF(){
        return this.mCutRect;
    }

}
