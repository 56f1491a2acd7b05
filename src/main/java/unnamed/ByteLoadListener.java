/*
 * Takes byte data loaded for an anchor id and stores it on the first anchor in the helper's list
 * with that id. It then tells the helper's list adapter to redraw.
 */
package unnamed;

import com.iflytek.ui.bussness.AnchorListDialogHelper;

import java.util.List;

/**
 * DataListener that stores loaded avatar bytes into anchor rows.
 */
public class ByteLoadListener implements DataListener {
    final AnchorListDialogHelper helper;

    public ByteLoadListener(AnchorListDialogHelper owner) {
        this.helper = owner;
    }

    @Override
    public void onDataLoaded(ImageLoader loader, String anchorId, byte[] data) {
        List anchors = AnchorListDialogHelper.getAnchorListFrom(helper).getAnchors();
        if (anchors != null) {
            for (int i = 0; i < anchors.size(); i++) {
                Anchor anchor = (Anchor) anchors.get(i);
                // The incoming anchorId is the receiver of equals, so an anchor with a null id
                // never matches. Only the first match is updated.
                if (anchorId.equals(anchor.id)) {
                    anchor.imageBytes = data;
                    break;
                }
            }
        }

        // Runs even when no anchor matched or the anchors list was null, so the adapter is
        // refreshed on every callback.
        AnchorListDialogHelper.getAnchorListAdapter(helper).notifyDataSetChanged();
    }
}
