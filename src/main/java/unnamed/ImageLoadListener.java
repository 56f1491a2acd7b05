/*
 * Receives bitmaps loaded per anchor id and stores each one on the matching anchor in the helper's
 * list. It then refreshes the list adapter so the row redraws. Errors are only logged, and the
 * start and complete callbacks do nothing. If the helper's list is missing or empty when a bitmap
 * arrives, it is first refilled from the CurrentAnchorHolder instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.ui.bussness.AnchorListDialogHelper;

import java.util.List;

/**
 * ImageLoaderListener that syncs bitmap loads back to anchor list rows.
 */
public class ImageLoadListener implements ImageLoaderListener {
    final AnchorListDialogHelper helper;

    public ImageLoadListener(AnchorListDialogHelper owner) {
        this.helper = owner;
    }

    @Override
    public void onLoadStart(ImageLoader loader) {
    }

    @Override
    public void onItemError(ImageLoader loader, String anchorId, int errorCode) {
        // Logs only the failing anchor id. The error code is unused and no row changes.
        Logger.log("devuser1", "图片：" + anchorId + ": 加载出错");
    }

    @Override
    public void onBitmapLoaded(ImageLoader loader, String anchorId, Bitmap bitmap) {
        // The refill comes before the lookup, so a bitmap arriving after the list was emptied can
        // still find its anchor. A count of 0 or less counts as empty.
        if (AnchorListDialogHelper.getAnchorListFrom(helper) == null || AnchorListDialogHelper.getAnchorListFrom(helper).getAnchorCount() <= 0) {
            AnchorListDialogHelper.setAnchorList(helper, CurrentAnchorHolder.getInstance((Context) AnchorListDialogHelper.getActivity(helper)).getAnchorList());
        }

        List anchors = AnchorListDialogHelper.getAnchorListFrom(helper).getAnchors();
        if (anchors != null) {
            for (int i = 0; i < anchors.size(); i++) {
                Anchor anchor = (Anchor) anchors.get(i);
                // A null anchorId throws here; otherwise only the first anchor with an equal id
                // gets the bitmap.
                if (anchorId.equals(anchor.id)) {
                    anchor.bitmap = bitmap;
                    break;
                }
            }
        }

        // Runs even when no anchor matched, so every loaded bitmap refreshes the list.
        AnchorListDialogHelper.getAnchorListAdapter(helper).notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete(ImageLoader loader) {
    }
}
