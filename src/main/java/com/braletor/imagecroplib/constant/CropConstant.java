/*
 * Intent extra keys: five pass the source path and frame settings into the crop activity, and one
 * returns the saved path.
 */
package com.braletor.imagecroplib.constant;

public class CropConstant {

    public static final String CROP_FILE_PATH = "filePath";
    public static final String CROP_WIDTH = "width";
    public static final String CROP_HEIGHT = "height";
    public static final String CROP_RADIUS = "radius";
    public static final String CROP_SHOW_CIRCLE = "isShowCircle";

    public static final String CROP_RESULT_PATH = "resultPath";
}
