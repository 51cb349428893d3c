package app.studio.autopickupcallerid.moreapps;

/**
 * One entry of the lists in Apis. Nothing reads a member of it.
 */
public class MoreHolder {
}
