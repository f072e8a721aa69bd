/*
 * Holds the activity name that GDTUtil.init was given; an empty name leaves the earlier value
 * unchanged.
 */
package com.elvilia.gdtutil;

public class ConstantConfig {
    /** 主Activity的类名，由GDTUtil.init设置 */
    public static String nextActivity;
}
