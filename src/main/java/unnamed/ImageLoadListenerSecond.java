/*
 * Handles bitmap loads per anchor id the same way as the main bitmap listener, but stores the
 * bitmap in the matching anchor's secondaryBitmap. It never notifies the list adapter. Errors are
 * only logged, and the start and complete callbacks are empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.ui.bussness.AnchorListDialogHelper;

import java.util.List;

/**
 * ImageLoaderListener that stores secondary bitmaps into anchor rows.
 */
public class ImageLoadListenerSecond implements ImageLoaderListener {
    final AnchorListDialogHelper helper;

    public ImageLoadListenerSecond(AnchorListDialogHelper owner) {
        this.helper = owner;
    }

    @Override
    public void onLoadStart(ImageLoader loader) {
    }

    @Override
    public void onItemError(ImageLoader loader, String anchorId, int errorCode) {
        Logger.log("devuser1", "图片：" + anchorId + ": 加载出错");
    }

    @Override
    public void onBitmapLoaded(ImageLoader loader, String anchorId, Bitmap bitmap) {
        // A null or empty list is first replaced by the CurrentAnchorHolder list, so there is
        // something to search.
        if (AnchorListDialogHelper.getAnchorListFrom(helper) == null || AnchorListDialogHelper.getAnchorListFrom(helper).getAnchorCount() <= 0) {
            AnchorListDialogHelper.setAnchorList(helper, CurrentAnchorHolder.getInstance((Context) AnchorListDialogHelper.getActivity(helper)).getAnchorList());
        }

        List anchors = AnchorListDialogHelper.getAnchorListFrom(helper).getAnchors();
        if (anchors != null) {
            for (int i = 0; i < anchors.size(); i++) {
                Anchor anchor = (Anchor) anchors.get(i);
                if (anchorId.equals(anchor.id)) {
                    anchor.secondaryBitmap = bitmap;
                    // Returns at the first matching id. With no match, or a null anchors list, the
                    // method ends with nothing changed.
                    return;
                }
            }
        }
    }

    @Override
    public void onLoadComplete(ImageLoader loader) {
    }
}
