/*
 * Callback that receives a link string when an item is clicked.
 */
package app.studio.autopickupcallerid.moreapps;

public interface SCItemClickListener {

    void onSCItemClick(String link);

}
