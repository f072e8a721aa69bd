/*
 * Wraps the ADShow ad SDK in a lazily created singleton that initialises it, shows interstitial,
 * banner and rewarded video ads, and forwards SDK callbacks to the caller's listeners. init must
 * run first to set up ADShow and the static ad slot label. onActivityCreate then registers the
 * rewarded video, which showVideo loads on demand. Interstitials and videos share a gate: an SDK
 * success sets a boolean to false, and a Handler message delayed 7 seconds or 3 minutes sets it
 * back, so calls in between get error 111 instead of a new ad. The current banner lives in one
 * field, so showing a new banner or closing it removes the previous one.
 */
package com.elvilia.gdtutil;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ij.gdt.ADListener;
import com.ij.gdt.ADRewardListener;
import com.ij.gdt.ADShow;
import com.qq.e.comm.util.AdError;

public class GDTUtil {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static GDTUtil gdtUtil;
    /**
     * Registered by onActivityCreate, or lazily by showVideo if still null, then reused by every
     * later showVideo.
     */
    private ADShow.ADReward rewardVideoAD=null;
    /**
     * The banner currently attached, or null; showBanner replaces it and closeBanner removes and
     * clears it.
     */
    private ADShow.ADBanner adBanner;
    public static String adId;
    public static String lianHeZhiFuLabel;
    private GDTUtil(){}

    public static GDTUtil getInstance(){
        if(gdtUtil==null){
            gdtUtil=new GDTUtil();
        }
        return gdtUtil;
    }
    /**
     * 利用此方法完成广点通的初始化
     * @param application Application
     * @param nextActivityName 主Activity的类名
     * @param lianHeZhiFuId 联合支付id
     * @param id 广告位id（例如参数为1 则广告位为gg1k）
     */
    public void init(Application application, String nextActivityName, String lianHeZhiFuId, int id){
        ADShow.init(application);
        // The slot label is gg, then the id, then k: id 1 gives gg1k, and the 0 passed by
        // Appliction gives gg0k.
        adId="gg"+id+"k";
        lianHeZhiFuLabel=lianHeZhiFuId;
        // An empty or null activity name leaves ConstantConfig.nextActivity unchanged.
        if(!TextUtils.isEmpty(nextActivityName))
        ConstantConfig.nextActivity=nextActivityName;
    }

    /**
     * 利用此方法完成广点通的初始化
     * @param yourAppId sdk分配的app_id
     * @param application Application
     * @param nextActivityName 主Activity的类名
     * @param lianHeZhiFuId 联合支付id
     * @param id 广告位id（例如参数为1 则广告位为gg1k）
     */
    public void init(String yourAppId,Application application, String nextActivityName, String lianHeZhiFuId, int id){
        // Without an app id the SDK is initialised as in the other init; otherwise the id is
        // passed on.
        if(TextUtils.isEmpty(yourAppId))
            ADShow.init(application);
        else
        ADShow.init(yourAppId,application);
        adId="gg"+id+"k";
        lianHeZhiFuLabel=lianHeZhiFuId;
        if(!TextUtils.isEmpty(nextActivityName))
        ConstantConfig.nextActivity=nextActivityName;
        else Log.e("gdtutil","Null NextActivityName");
    }

    /**
     * 在主activity的onCreate里调用
     * @param activity 主activity
     */
    public void onActivityCreate(Activity activity){
     // The callbacks read the videoListener field when they fire, so they reach whichever listener
     // the most recent showVideo stored.
     rewardVideoAD = ADShow.getInstance().addRewardVideo(activity, new ADRewardListener() {
            @Override
            public void onError(AdError adError) {
                if(videoListener!=null)
                {
                    videoListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onSuccess() {
                if(videoListener!=null)
                {
                   //未使用回调
                }
                // A shown video closes the gate; the delayed message reopens it after 1000*60*3
                // ms, which is three minutes.
                canShowVideo=false;
                videoTimeOut.sendEmptyMessageDelayed(1,1000*60*3);
            }

            @Override
            public void onClose() {
                if(videoListener!=null)
                {
                    videoListener.onClose();
                }
            }

            @Override
            public void onReward() {
                if(videoListener!=null)
                {
                    videoListener.onReward();
                }
            }
        });
    }


    /**
     * Gate for showChaPing; it stays false from an interstitial success until the 7-second message
     * arrives.
     */
    private boolean canShowChaPing=true;
    //一次插屏后7秒内不能再次点击插屏按钮
    private Handler chaPingTimeOut7s=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Also drops any other pending messages, so one reset covers several successes queued
            // close together.
            canShowChaPing=true;
            chaPingTimeOut7s.removeCallbacksAndMessages(null);
        }
    };
    /**
     * 显示插屏
     * @param activity 上下文
     */
    public void showChaPing(final Activity activity, final ChaPingListener chaPingListener){
        //插屏7秒内不能重复点击
        if(!canShowChaPing)
        {
            // While the gate is closed, the listener gets code 111 and no ad is requested.
            if(chaPingListener!=null)
            {
                chaPingListener.onError(111,"7秒钟内不能重复调用插屏");
            }
            return;
        }
        // The SDK call is posted to the UI thread, so the caller's thread does not matter.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //在这里添加插屏广告
                ADShow.getInstance().addInterstitial(activity, true, new ADListener() {
                    @Override
                    public void onError(AdError adError) {
                        if(chaPingListener!=null)
                        {
                           chaPingListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if(chaPingListener!=null)
                        {
                            chaPingListener.onSuccess();
                        }
                        // The gate closes only on success, so a failed load can be retried at
                        // once.
                        canShowChaPing=false;
                        chaPingTimeOut7s.sendEmptyMessageDelayed(1,1000*7);
                    }

                    @Override
                    public void onClose() {
                        if(chaPingListener!=null)
                        {
                            chaPingListener.onClose();
                        }
                    }
                });
            }
        });
    }

    /**
     * 对应于 ADShow.getInstance().addBanner(...) 这个方法，关闭广告
     * @param activity 关闭banner广告
     */
    public void closeBanner(final Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adBanner!=null)
                {
                    // Removing and nulling inside the UI runnable keeps these steps ordered with
                    // showBanner's runnable, which also touches adBanner.
                    adBanner.removeBanner();
                    adBanner=null;
                }
            }
        });

    }

    /**
     * 对应于 ADShow.getInstance().addBanner(...) 这个方法
     * @param activity 上下文
     * @param bannerPosition banner广告的位置
     * @param bannerListener banner广告的回调 无此都传null
     */
    public void showBanner(final Activity activity, BannerPosition bannerPosition, final BannerListener bannerListener){
        final com.ij.gdt.BannerPosition adPosition;
        // Any position other than TOP, null included, maps to BOTTOM.
        if(bannerPosition==BannerPosition.TOP){
            adPosition=com.ij.gdt.BannerPosition.TOP;
        }
        else {
            adPosition=com.ij.gdt.BannerPosition.BOTTOM;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //在这里添加banner广告
                if(adBanner!=null) adBanner.removeBanner();
                // Any previous banner was removed just above, so this field holds the only
                // attached banner.
                adBanner = ADShow.getInstance().addBanner(activity, adPosition, 0, true, new ADListener() {
                    @Override
                    public void onError(AdError adError) {
                        if(bannerListener!=null)
                        {
                            bannerListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if(bannerListener!=null)
                        {
                            bannerListener.onSuccess();
                        }
                    }

                    @Override
                    public void onClose() {
                        //关闭回调
                        if(bannerListener!=null)
                        {
                            bannerListener.onClose();
                        }
                    }
                });
            }
        });
    }

    /**
     * Listener from the latest showVideo call that got past the gate, read by the video callbacks.
     */
    private VideoListener videoListener;
    /**
     * Video gate, false for three minutes after a video is shown.
     */
    private boolean canShowVideo = true;
    //一次视频后3分钟内不能再次点击视频按钮
    private Handler videoTimeOut=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            canShowVideo=true;
            videoTimeOut.removeCallbacksAndMessages(null);
        }
    };
    /**
     * 显示视频
     * @param activity 上下文
     */
    public void showVideo(final Activity activity, final VideoListener videoListener){
        //3分钟内不能重复点击
        if(!canShowVideo){
            // A blocked call gets code 111 and returns before the stored listener is replaced.
            if(videoListener!=null)
            {
                videoListener.onError(111,"3分钟内不能重复调用视频");
            }
            return;
        }
        // Stored before loading so the callbacks already registered by onActivityCreate reach this
        // caller's listener.
        this.videoListener=videoListener;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //在这里添加视频广告
                if(rewardVideoAD==null) {
                    // Used when onActivityCreate has not registered the video yet, and gives the
                    // same callback behaviour.
                    rewardVideoAD = ADShow.getInstance().addRewardVideo(activity, new ADRewardListener() {
                        @Override
                        public void onError(AdError adError) {
                            if (GDTUtil.this.videoListener != null) {
                                GDTUtil.this.videoListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (GDTUtil.this.videoListener != null) {
                                //未使用成功回调
                            }
                            canShowVideo = false;
                            videoTimeOut.sendEmptyMessageDelayed(1, 1000 * 60 * 3);
                        }

                        @Override
                        public void onClose() {
                            if (GDTUtil.this.videoListener != null) {
                                GDTUtil.this.videoListener.onClose();
                            }
                        }

                        @Override
                        public void onReward() {
                            if (GDTUtil.this.videoListener != null) {
                                GDTUtil.this.videoListener.onReward();
                            }
                        }
                    });
                }
                // Every call that passes the gate loads again through the same ad object.
                rewardVideoAD.loadAd(true);
            }
        });

    }


}
