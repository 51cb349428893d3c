/*
 * Callback that receives the chosen review rank as an integer.
 */
package app.studio.autopickupcallerid.ratingdialog;

public interface ReviewListener {
    void onReview(int reviewRank);
}
