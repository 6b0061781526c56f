/*
 * Holds the event name strings passed to FlurryAgent.onEvent, so senders such as the about dialog
 * share one spelling of each event.
 */
package com.milevio.phtrafficcam.v2;

public class Constants {

    // Flurry events
    public static final String FLURRY_EVENT_REMOVE_ADS = "REMOVE_ADS";
    /**
     * The success and failure names sit beside the plain remove-ads event, so each attempt and its
     * outcome are logged under separate names.
     */
    public static final String FLURRY_EVENT_REMOVE_ADS_SUCCESS = "REMOVE_ADS_SUCCESS";
    public static final String FLURRY_EVENT_REMOVE_ADS_FAIL = "REMOVE_ADS_FAIL";
    public static final String FLURRY_EVENT_SCREENSHOT = "ON_CLICK_TAKE_SCREENSHOT";
    public static final String FLURRY_EVENT_DONATE = "ON_CLICK_DONATE";
    public static final String FLURRY_EVENT_SHARE = "ON_CLICK_SHARE";
    public static final String FLURRY_EVENT_RATE = "ON_CLICK_RATE_APP";
    public static final String FLURRY_EVENT_ABOUT = "SHOW_ABOUT";
    public static final String FLURRY_EVENT_LOC = "SELECT_LOCATION";
    public static final String FLURRY_EVENT_BACK = "BACK_PRESS_TIMED_OUT";
}
