/*
 * Holds mutable static values shared by the game for the life of the process: screen size, score,
 * a level value, ten boolean flags, a loaded-image counter, ad unit id strings and a life count.
 */
package com.mimelix.coloring.princess.find_difference;

public class MyPlayConstant {


    //************ Global Variable ************************//
    public static int screen_W=0;
    public static int screen_H=0;
    public static int score=0;
    public static int OddGamLevel=200;

    /**
     * Java defaults these ten flags to false, and nothing here resets them.
     */
    public static boolean correct1;
    public static boolean correct2;
    public static boolean correct3;
    public static boolean correct4;
    public static boolean correct5;
    public static boolean correct6;
    public static boolean correct7;
    public static boolean correct8;
    public static boolean correct9;
    public static boolean correct10;
    public static int imag_loaded_count=0;

    public static String admob_app_id = "ca-app-pub-0000000000000000~0000000000";
    public static String banner_ad_unit_id = "ca-app-pub-3940256099942544/6300978111";
    public static String native_ad_id = "ca-app-pub-3940256099942544/2247696110";
    public static String reward_advideo_id = "ca-app-pub-3940256099942544/5224354917";
    public static String interistial_id = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Starts at 3; any change made elsewhere lasts until the process ends.
     */
    public  static int LifeCount=3;

}
