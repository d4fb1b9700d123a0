/*
 * Shared layout constants: fractional width and height ratios for model and home images, plus an
 * integer vehicle margin.
 */
package com.albenia.carbuddy.Modules.Constant;

public class ProductConstants {

    public static final float MODEL_IMAGE_WIDTH = 0.85f;
    public static final float MODEL_IMAGE_HEIGHT = 0.075f;
    public static final float HOME_IMAGE_WIDTH = 0.44f;
    public static final float HOME_IMAGE_HEIGHT = 0.22f;
    public static final int VEHICLE_MARGIN = 20;

}
