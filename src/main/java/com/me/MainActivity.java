/*
 * Unity player activity that registers itself with the ad helper on creation. Its static methods,
 * OnShowAd for an interstitial and QuiteGame to exit, act on the most recently created instance.
 */
package com.me;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.elvilia.gdtutil.ChaPingListener;
import com.elvilia.gdtutil.GDTUtil;

import jdxsr.sjdzz.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    public static final int biaoqianID = 1;
    //Ad插屏设置
    public static MainActivity activity;
    public static Context context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static fields let the static methods reach this instance.
        activity = this;
        context = this;
        GDTUtil.getInstance().onActivityCreate(activity);
    }

    public static void OnShowAd(int value) {
        // The slot value is only logged and does not choose the ad.
        Log.d("qygad", "当前广告位为" + value);
        GDTUtil.getInstance().showChaPing(activity, new ChaPingListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d("qygad", "GDT插屏显示失败" +code +" "+msg);

            }

            @Override
            public void onSuccess() {
                Log.d("qygad", "GDT插屏显示成功");

            }

            @Override
            public void onClose() {

            }
        });
    }
    //停止游戏退出进程
    public static void QuiteGame() {
        Log.d("qygad", "退出");
        activity.finish();
        // Ends the process right after the activity is finished.
        System.exit(0);
    }

}
