package app.studio.autopickupcallerid.Utilities;

public class Util {
    /**
     * Shared process-wide counter starting at zero, with unsynchronized access.
     */
    public static int ratecnt = 0;

    /**
     * Whether the speakerphone is off; the call screen flips it with each speaker tap.
     */
    public static boolean speakerOff = true;
}
