/*
 * Tests the crop screen under Robolectric with a made 300x100 image whose colours encode position,
 * so a crop can be compared pixel by pixel with what the frame shows. Gestures go in as synthetic
 * touch events and buttons are tapped by their text. Results are read from the activity's result
 * or, for the overlay layout, from a listener recorded through Callbacks. Most tests use a 150x150
 * frame.
 */
package com.braletor.imagecroplib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braletor.Callbacks;
import com.braletor.imagecroplib.listener.CropResultListener;
import com.braletor.imagecroplib.util.BitmapUtils;
import com.braletor.imagecroplib.view.CropBorderView;
import com.braletor.imagecroplib.view.CropImageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.braletor.imagecroplib.constant.CropConstant.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageCropTest {

    private final List<String> results = new ArrayList<>();

    /** 300x100, each pixel's colour telling where it lies. */
    private static Bitmap madeImage() {
        Bitmap image = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                // Red runs from 0 to 254 along x and green from 0 to 198 along y, so pixel (150,
                // 50) is rgb(127, 100, 128).
                image.setPixel(x, y, Color.rgb(x * 255 / 300, y * 2, 128));
            }
        }
        return image;
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing also gives the border view its first draw, in which it fills the cut rect.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y, long downTime, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + time, action, x, y, 0));
    }

    private static void drag(Activity activity, float dx) {
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        touch(decor, MotionEvent.ACTION_DOWN, 100, 200, t, 0);
        // Two moves let the drag pass the touch slop before a scroll is delivered; with the image
        // scaled by 1.5, a 40 pixel drag moves it about 27 source columns.
        touch(decor, MotionEvent.ACTION_MOVE, 100 + dx / 2, 200, t, 10);
        touch(decor, MotionEvent.ACTION_MOVE, 100 + dx, 200, t, 20);
        touch(decor, MotionEvent.ACTION_UP, 100 + dx, 200, t, 30);
    }

    /** Two fingers on the screen's middle column, spread from one gap to another
     * about its centre, straight on the image view (Robolectric's window drops the first finger). */
    private static void pinch(Activity activity, float fromGap, float toGap) {
        View image = ((ViewGroup) activity.findViewById(R.id.crop_layout)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // Finger 0 goes down alone; finger 1 joins at step 0 and lifts at step 5, its index
        // carried in the action's pointer bits.
        touch(image, MotionEvent.ACTION_DOWN, 160, 235 - fromGap / 2, t, 0);
        for (int step = 0; step <= 5; step++) {
            // For example, from 200 to 400 the gap runs 200, 240, 280, 320, 360, 400, which
            // doubles the distance and so the scale.
            float gap = fromGap + (toGap - fromGap) * step / 5;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = at[1].x = 160;
            at[0].y = 235 - gap / 2;
            at[1].y = 235 + gap / 2;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : step == 5 ? MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : MotionEvent.ACTION_MOVE;
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * step + 10, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(image, MotionEvent.ACTION_UP, 160, 235 - toGap / 2, t, 70);
        // Runs anything the gesture posted to the main looper before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How far red, which grows along the image, runs across the frame's middle row. */
    private static int redSpan(Bitmap framed) {
        // In the image red is x*255/300, so the span shrinks as the zoom grows. Fitted at scale
        // 1.5, the frame shows about 100 source columns, a span near 85; zoomed twice, the span is
        // near 42.
        return Color.red(framed.getPixel(framed.getWidth() - 1, 75)) - Color.red(framed.getPixel(0, 75));
    }

    /** Taps the view that shows text, as a finger would. */
    private static void tap(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        decor.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        found.get(0).getLocationInWindow(at);
        float x = at[0] + found.get(0).getWidth() / 2f;
        float y = at[1] + found.get(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(decor, MotionEvent.ACTION_DOWN, x, y, t, 0);
        touch(decor, MotionEvent.ACTION_UP, x, y, t, 10);
        // A view posts its click after the up event, so the looper is idled for the click to run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ImageCropActivity startCrop(boolean isShowCircle) {
        // The image goes through the same PNG writer the crop uses, and its path goes into the
        // intent.
        String path = BitmapUtils.bitmapConvertToFile(RuntimeEnvironment.getApplication(), madeImage());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class)
                .putExtra(CROP_FILE_PATH, path).putExtra(CROP_WIDTH, 150).putExtra(CROP_HEIGHT, 150)
                .putExtra(CROP_RADIUS, 60).putExtra(CROP_SHOW_CIRCLE, isShowCircle);
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        // This first draw makes the border view fill the cut rect that gestures and crops depend
        // on.
        draw(activity.getWindow().getDecorView());
        return activity;
    }

    /** What the image shows under the frame. */
    private static Bitmap framed(Activity activity) {
        ViewGroup layout = activity.findViewById(R.id.crop_layout);
        // Child 0 is the image view and child 1 the border view; the int casts truncate the
        // frame's float edges.
        RectF frame = ((CropBorderView) layout.getChildAt(1)).getCutRectF();
        return Bitmap.createBitmap(draw(layout.getChildAt(0)), (int) frame.left, (int) frame.top,
                (int) frame.width(), (int) frame.height());
    }

    /** The largest difference of a colour channel between two images of one size. */
    private static int maxDifference(Bitmap a, Bitmap b) {
        assertEquals(a.getWidth(), b.getWidth());
        assertEquals(a.getHeight(), b.getHeight());
        int max = 0;
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                // Shifts of 0, 8, 16 and 24 pick blue, green, red and alpha from the packed ARGB
                // int.
                for (int shift = 0; shift < 32; shift += 8) {
                    max = Math.max(max, Math.abs((a.getPixel(x, y) >>> shift & 0xff) - (b.getPixel(x, y) >>> shift & 0xff)));
                }
            }
        }
        return max;
    }

    private static Bitmap result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra(CROP_RESULT_PATH));
    }

    @Test
    public void cropAfterDragSavesWhatTheFrameShows() {
        ImageCropActivity activity = startCrop(false);
        Bitmap before = framed(activity);
        drag(activity, 40);
        Bitmap shown = framed(activity);
        // A 40 pixel drag moves red by about 40 / 1.5 * 255 / 300 ≈ 23, which is above the 20
        // required.
        assertTrue(maxDifference(shown, before) > 20);

        tap(activity, "裁剪");
        Bitmap crop = result(activity);
        assertEquals(150, crop.getWidth());
        assertEquals(150, crop.getHeight());
        // The small tolerance allows for resampling between the screen drawing and the offscreen
        // one.
        assertTrue(maxDifference(crop, shown) <= 3);
    }

    @Test
    public void dragStopsWhereTheImageEnds() {
        ImageCropActivity activity = startCrop(false);
        // 1000 pixels is far more than the image can move; checkBorder stops it with its left edge
        // on the frame's left edge.
        drag(activity, 1000);
        Bitmap shown = framed(activity);
        // The image's left edge stands at the frame's: red starts at 0 and every pixel is covered.
        assertTrue(Color.red(shown.getPixel(0, 75)) < 3);
        for (int x = 0; x < 150; x++) {
            assertEquals(255, Color.alpha(shown.getPixel(x, 75)));
        }
    }

    @Test
    public void pinchZoomsAboutTheFingersButNeverBelowTheFrame() {
        ImageCropActivity activity = startCrop(false);
        Bitmap fitted = framed(activity);
        pinch(activity, 200, 400);
        Bitmap zoomed = framed(activity);
        // Doubling the gap zooms twice, so the span drops from about 85 to about 42, under 0.7 of
        // its fitted value.
        assertTrue(redSpan(zoomed) < redSpan(fitted) * 0.7);
        // The fingers' focus is the frame's centre, so the pixel in the frame's middle keeps its
        // colour.
        assertEquals(Color.red(fitted.getPixel(75, 75)), Color.red(zoomed.getPixel(75, 75)), 3);

        // From 300 high after the zoom, a factor of 180/400 = 0.45 would give 135, under the
        // frame's 150. checkBorder scales the image back to 150, the fitted size, so the span
        // matches.
        pinch(activity, 400, 180);
        Bitmap shown = framed(activity);
        assertEquals(redSpan(fitted), redSpan(shown), 3);
        for (int x = 0; x < 150; x++) {
            // A fully opaque row 0 shows that the image still reaches the frame's top edge.
            assertEquals(255, Color.alpha(shown.getPixel(x, 0)));
        }
    }

    @Test
    public void recoverPutsTheImageBack() {
        ImageCropActivity activity = startCrop(false);
        Bitmap before = framed(activity);
        drag(activity, 40);
        // The button labelled 还原 is expected to restore the fitted matrix, which undoes the drag.
        tap(activity, "还原");
        tap(activity, "裁剪");
        assertTrue(maxDifference(result(activity), before) <= 3);
    }

    @Test
    public void circleCropIsTransparentOutsideTheCircle() {
        ImageCropActivity activity = startCrop(true);
        tap(activity, "裁剪");
        Bitmap crop = result(activity);
        // Radius 60 makes the crop the circle's 120x120 bounding square, whatever the size of the
        // 150x150 frame.
        assertEquals(120, crop.getWidth());
        assertEquals(120, crop.getHeight());
        // Pixel (2, 2) lies outside the circle, in a corner, and (60, 60) lies at its centre.
        assertEquals(0, Color.alpha(crop.getPixel(2, 2)));
        assertEquals(255, Color.alpha(crop.getPixel(60, 60)));
    }

    @Test
    public void cancelEndsWithNoResult() {
        ImageCropActivity activity = startCrop(false);
        tap(activity, "取消");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private CropImageLayout overlay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageLayout layout = new CropImageLayout(activity);
        // Each callback arrives as a string such as "onSuccess /path" or "onCancel".
        layout.setCropResultListener(Callbacks.of(CropResultListener.class, results::add));
        return layout;
    }

    private Bitmap reportedCrop(int index) {
        // Strips the method name and the space that Callbacks puts before the path.
        return BitmapFactory.decodeFile(results.get(index).substring("onSuccess ".length()));
    }

    @Test
    public void overlayShowsWithAnImageAndReportsThroughItsBar() {
        CropImageLayout layout = overlay();
        Activity activity = (Activity) layout.getContext();
        // The layout is expected to add itself to the activity's content view and to stay hidden
        // until it is given an image.
        assertSame(activity.findViewById(android.R.id.content), layout.getParent());
        assertEquals(View.GONE, layout.getVisibility());

        layout.setImageBitmap(madeImage());
        assertEquals(View.VISIBLE, layout.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity, "取消");
        assertEquals(List.of("onCancel"), results);
        assertEquals(View.GONE, layout.getVisibility());

        layout.setWidth(150);
        layout.setHeight(150);
        layout.setImageBitmap(madeImage());
        assertEquals(3, layout.getChildCount()); // the first image's views are gone
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is drawn before cropping, so the border view has filled the cut rect.
        draw(activity.getWindow().getDecorView());
        tap(activity, "裁剪");
        assertEquals(View.GONE, layout.getVisibility());
        // Index 1, because index 0 holds the earlier onCancel.
        Bitmap crop = reportedCrop(1);
        assertEquals(150, crop.getWidth());

        // Turned a quarter clockwise, the frame shows the same square turned.
        layout.rotateImage();
        layout.clip();
        Bitmap turned = reportedCrop(2);
        Matrix back = new Matrix();
        back.setRotate(-90);
        // The fitted 450x150 image turns into a 150x450 one about the frame's shared centre. It
        // still covers the frame, so checkBorder moves nothing, and turning the crop back by -90
        // degrees gives the first crop.
        Bitmap turnedBack = Bitmap.createBitmap(turned, 0, 0, 150, 150, back, false);
        assertTrue(maxDifference(turnedBack, crop) <= 3);
        layout.resetMatrix();
        layout.clip();
        // resetMatrix returns exactly to the fitted matrix, so this crop must match the first one
        // bit for bit.
        assertTrue(crop.sameAs(reportedCrop(3)));
    }

    @Test
    public void unreadableImagesReportFail() throws Exception {
        CropImageLayout layout = overlay();
        try {
            // A missing file is expected to report onFail and then throw.
            layout.setImageFilePath("/no/such/image.png");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // createTempFile makes an empty file, which exists but doesn't decode as an image.
        File notAnImage = File.createTempFile("crop", ".png", RuntimeEnvironment.getApplication().getFilesDir());
        layout.setImageFilePath(notAnImage.getPath());
        // Both failures report the same message: the missing path before its exception, the empty
        // file without one.
        assertEquals(List.of("onFail 图片获取失败", "onFail 图片获取失败"), results);
        assertEquals(View.GONE, layout.getVisibility());
    }
}
