/*
 * Initialises the ad helper when the process starts, using ad slot id 0.
 */
package com.me;

import android.app.Application;

import com.elvilia.gdtutil.GDTUtil;

public class Appliction extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GDTUtil.getInstance().init(this, "", "", 0);
    }
}
