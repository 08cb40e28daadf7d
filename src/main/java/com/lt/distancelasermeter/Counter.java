/*
 * Holds process-wide static state shared by the screens: the interstitial countdown and its flags,
 * plus key names for stored settings.
 */
package com.lt.distancelasermeter;

public class Counter {

    public static final String PREF_NAME = "RATER";
    public static final String LAUNCHES = "LAUNCHES";

    /**
     * Clicks left before the next interstitial may show; Framework redraws it as 0, 1 or 2.
     */
    public static int counter = 0;
    public static boolean adNotAgain = false;

    public static boolean fromFrame = false;
    public static boolean firstInit = false;

    public static int rotate = 0;
    public static final String PREF_NAME_TUT = "TUT";
    public static final String PREF_NAME_HEIGHT = "HEIGHT";
    public static final String PREF_NAME_UNIT = "UNIT";
    public static final String PREF_NAME_ROTATE = "ROTATE";
    
    public static final String LAUNCHES_TUT = "ONOFF";
    public static final String LAUNCHES_UNIT = "UNIT";
    public static final String LAUNCHES_HEIGHT = "HEIGHT";
    public static final String LAUNCHES_ROTATE = "ROTATE";
}
