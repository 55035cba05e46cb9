/*
 * Replacement for Banner's BannerConfig (com.youth.banner), written for this app: the indicator
 * styles and the indicator position the app passes (by name or as the plain numbers 0, 1, 5, 6).
 */
package com.youth.banner;

public class BannerConfig {
    /** No indicator, no title. */
    public static final int NOT_INDICATOR = 0;
    /** Dots. */
    public static final int CIRCLE_INDICATOR = 1;
    /** A title strip along the bottom with the dots inside it. */
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    /** Dots centred horizontally. */
    public static final int CENTER = 6;
}
