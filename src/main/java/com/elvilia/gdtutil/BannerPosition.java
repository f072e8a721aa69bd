/*
 * Side of the screen a banner goes to; showBanner puts a null position at BOTTOM.
 */
package com.elvilia.gdtutil;

/**
 * banner广告的位置
 */
public enum BannerPosition {
    TOP, BOTTOM
}
