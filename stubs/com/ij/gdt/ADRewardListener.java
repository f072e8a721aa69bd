/*
 * Stand-in for the ad SDK's reward video listener (the SDK can't be had here; see ADShow).
 */
package com.ij.gdt;

public interface ADRewardListener extends ADListener {
    void onReward();
}
