/*
 * Stand-in for the ad SDK's listener (the SDK can't be had here; see ADShow).
 */
package com.ij.gdt;

import com.qq.e.comm.util.AdError;

public interface ADListener {
    void onError(AdError adError);

    void onSuccess();

    void onClose();
}
