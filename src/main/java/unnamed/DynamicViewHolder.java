/*
 * Holds the child views of one dynamic-list row. DynamicListAdapter.buildHolder fills them once
 * per inflated row and keeps the holder as the row's tag, so reused rows skip view lookups.
 * anchorLayout is package-private, and the adapter reference is fixed at construction.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.ScriptContentView;

public class DynamicViewHolder {
    public TextView creatTimeView;
    public TextView authorCommentView;
    public ImageView playButtonView;
    public View jingView;
    public TextView ringTitleView;
    public TextView descView;
    public ScriptContentView contentView;
    View anchorLayout;
    public TextView anchorDescView;
    public TextView effectDescView;
    public ImageView setMyWorkButton;
    public ImageView likeButton;
    public TextView likeCountView;
    public TextView commentCountView;
    public ImageView commentButton;
    
    final DynamicListAdapter adapter;
    
    protected DynamicViewHolder(DynamicListAdapter adapter) {
        this.adapter = adapter;
    }
}
