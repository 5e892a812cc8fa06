package com.braletor.imagecroplib;

public final class R {

    public static final class attr {
        public static final int horizontalPadding=0x7f010000;

        public static final int isDrawCircle=0x7f010001;

        public static final int verticalPadding=0x7f010002;

    }

    public static final class drawable {
        public static final int icon_rotate=0x7f020003;
    }

    public static final class id {
        public static final int crop_layout=0x7f030000;
        public static final int func_layout=0x7f030001;
        public static final int tv_cancel=0x7f030003;
        public static final int tv_cropImage=0x7f030004;
        public static final int tv_recover=0x7f030005;
    }

    public static final class layout {
        public static final int activity_image_crop=0x7f040000;
    }

    public static final class string {
        public static final int app_name=0x7f050000;
    }

    /** Attributes that can be used with a CropImageLayout.
     @see #CropImageLayout_horizontalPadding
     @see #CropImageLayout_isDrawCircle
     @see #CropImageLayout_verticalPadding
     */
    public static final class styleable {
        public static final int[] CropImageLayout={
                0x7f010000, 0x7f010001, 0x7f010002
        };

        public static final int CropImageLayout_horizontalPadding=0x00000000;

        public static final int CropImageLayout_isDrawCircle=0x00000001;

        public static final int CropImageLayout_verticalPadding=0x00000002;

    }

}
