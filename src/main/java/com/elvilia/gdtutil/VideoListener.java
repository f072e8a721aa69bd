/*
 * Reward video callbacks: a watched video gives onReward and then onClose, and a repeat within 3
 * minutes gives onError with code 111.
 */
package com.elvilia.gdtutil;

/**
 * 视频广告的回调
 */
public interface VideoListener {
    void onError(int code, String msg);

    void onClose();

    void onReward();
}
