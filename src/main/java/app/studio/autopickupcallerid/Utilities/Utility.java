package app.studio.autopickupcallerid.Utilities;

public class Utility {
    /**
     * Shared process-wide counter starting at zero, with unsynchronized access.
     */
    public static int ratecnt = 0;
}
