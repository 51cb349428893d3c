/*
 * Keeps static, publicly writable values shared by the more-apps code: a service host, identifier
 * and key strings, policy and more-apps strings, and three app lists that start empty.
 */
package app.studio.autopickupcallerid.moreapps;

import java.util.ArrayList;

public class Apis {

    public static String Host = "http://moreapps.example/diversity/service/app_link/";

    public static String GLOB_ID = "YOUR_GLOB_ID";
    public static String DEVICE_ID = "";
    public static String APIKEY = "YOUR_API_KEY";

    public static ArrayList<MoreHolder> apps_list = new ArrayList<>();
    public static String PRIVACY_POLICY = "";
    public static String MORE_APPS = "";
    public static ArrayList<MoreHolder> apps_trend = new ArrayList<>();
    public static ArrayList<MoreHolder> apps_like = new ArrayList<>();

}
