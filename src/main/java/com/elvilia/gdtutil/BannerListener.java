/*
 * Callbacks for a banner: onError with the code and message, onSuccess when it shows, and onClose
 * when the player closes it.
 */
package com.elvilia.gdtutil;

/**
 * banner广告的回调
 */
public interface BannerListener {
    void onError(int code, String msg);

    void onSuccess();

    void onClose();
}
