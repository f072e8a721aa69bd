/*
 * Interstitial callbacks; onError also gets code 111 when the ad is asked for again within 7
 * seconds of one being shown.
 */
package com.elvilia.gdtutil;

/**
 * 插屏广告的回调
 */
public interface ChaPingListener {
    void onError(int code, String msg);

    void onSuccess();

    void onClose();
}
