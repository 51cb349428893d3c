/*
 * Application subclass whose public static fields hold values shared by any code in the app
 * process; they are lost when the process ends.
 */
package app.studio.autopickupcallerid;

import android.app.Application;

public class Global extends Application {
    public static String Folder_Name = "Auto Pickup Caller ID";
    public static String OutGoing_No ="";
    public static String contact_no,contact_name;
    public static boolean openfromcontact;
    public static String video_path="";
    public static int currentRingVolume,currentMusicVolume;
    public static String select_video_path;
}
