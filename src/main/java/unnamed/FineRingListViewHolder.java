/*
 * Plain holder of public view fields for one row of FineRingListAdapter. It has no setters or
 * logic, so whoever builds the row assigns the fields directly and later reads them back for
 * binding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Every view field starts null; the constructor sets only owner.
 */
class FineRingListViewHolder {
    public ImageView largeImage;
    public View lineView;
    public View frameView;
    public TextView timeText;
    public TextView sizeText;
    public View highlightView;
    public View emptyView;
    public View rootView;
    public ImageView coverImage;
    public View divider;
    public ImageView avatarImage;
    /**
     * The only final field, fixed at construction; each holder stays tied to the adapter that made
     * it.
     */
    final FineRingListAdapter owner;
    public View playButton;
    public View selectBox;
    public ImageView statusImage;
    public View progressBar;
    public TextView nameText;
    public TextView artistText;
    public TextView countText;
    public View deleteRow;
    public View footerView;
    public ImageView moreImage;
    public ImageView arrowImage;
    public ImageView favoriteImage;
    public ImageView shareImage;
    public ImageView badgeImage;
    public ImageView starImage;
    public ImageView flagImage;

    FineRingListViewHolder(FineRingListAdapter owner) {
        this.owner = owner;
    }
}
