/*
 * Stand-in for the ad SDK, which can't be had here: no network and no real ad. Each ad is a
 * plain placeholder, a solid-coloured view saying AD, that a person can see and tap to close.
 * It reports through the listener: onError before init or for a finishing activity, onSuccess
 * when the ad shows, and on the tap onReward (reward video only), then onClose.
 */
package com.ij.gdt;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class ADShow {
    private static Application application;
    private static ADShow instance;

    public static void init(Application app) {
        application = app;
    }

    public static void init(String appId, Application app) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("empty app id");
        }
        init(app);
    }

    public static ADShow getInstance() {
        if (instance == null) {
            instance = new ADShow();
        }
        return instance;
    }

    public void addInterstitial(Activity activity, boolean show, ADListener listener) {
        show(activity, 0xFF1565C0, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER, listener);
    }

    public ADBanner addBanner(Activity activity, BannerPosition position, int refresh, boolean closable,
                              ADListener listener) {
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        int gravity = position == BannerPosition.TOP ? Gravity.TOP : Gravity.BOTTOM;
        return new ADBanner(show(activity, 0xFF2E7D32, height, gravity, listener));
    }

    public ADReward addRewardVideo(Activity activity, ADRewardListener listener) {
        return new ADReward(activity, listener);
    }

    private static View show(Activity activity, int color, int height, int gravity, final ADListener listener) {
        if (application == null || activity.isFinishing()) {
            listener.onError(application == null ? new AdError(4001, "ADShow not initialised")
                    : new AdError(4002, "activity is finishing"));
            return null;
        }
        final FrameLayout content = activity.findViewById(android.R.id.content);
        TextView ad = new TextView(activity);
        ad.setText("AD - tap to close");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(color);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content.removeView(view);
                if (listener instanceof ADRewardListener) {
                    ((ADRewardListener) listener).onReward();
                }
                listener.onClose();
            }
        });
        content.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        listener.onSuccess();
        return ad;
    }

    public static class ADBanner {
        private final View view;

        ADBanner(View view) {
            this.view = view;
        }

        public void removeBanner() {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    public static class ADReward {
        private final Activity activity;
        private final ADRewardListener listener;

        ADReward(Activity activity, ADRewardListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public void loadAd(boolean show) {
            ADShow.show(activity, 0xFF6A1B9A, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER, listener);
        }
    }
}
