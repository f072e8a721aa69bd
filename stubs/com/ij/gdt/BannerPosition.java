/*
 * Stand-in for the ad SDK's banner position (the SDK can't be had here; see ADShow).
 */
package com.ij.gdt;

public enum BannerPosition {
    TOP, BOTTOM
}
