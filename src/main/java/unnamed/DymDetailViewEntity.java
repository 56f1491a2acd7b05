/*
 * Builds and runs the detail screen for one dynamic item. createView inflates a header with
 * author, text, audio, like and comment controls and mounts it above a paged comment list. The
 * constructor copies the incoming result into commentPage, and later pages replace or merge into
 * it through setCommentPage. Requests go out through RequestSender with this entity as listener,
 * and their outcomes are posted to handler as HttpSuccessRunnable or DymDetailHttpErrorRunnable,
 * which call back into this class. Likes and new comments are kept as local deltas that are added
 * to the server counts. createView must run before anything that touches the views or the adapter.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.ScriptContentView;
import com.iflytek.shring.R;
import com.iflytek.ui.CommentActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;
import com.iflytek.util.imagefetcher.InputStreamProvider;

import java.util.List;

public class DymDetailViewEntity extends BaseBLIViewEntity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener, CommentActionListener, HttpRequestListener, LoadMoreResultCallback {

    private View anchorEffectLayout;

    private TextView anchorDesc;

    private TextView effectDesc;

    private ImageView setMyWorkButton;

    private ImageView likeButton;

    private TextView likeCountView;

    private ImageView commentButton;

    private TextView commentCountView;

    private ListView commentList;

    private View moreProgressView;

    private CommentAdapter commentAdapter;

    /**
     * Holds the latest comment reload or user main page request; onCancel, the 143 and 138
     * timeouts and onDestroy cancel it.
     */
    private HttpRequest pendingRequest;

    /**
     * Holds the load-more comment request sent by releaseRequest; stopPendingLike cancels and
     * clears it.
     */
    private HttpRequest pendingLikeTask;

    /**
     * Avatar width read from the layout in createView and handed to CommentAdapter.
     */
    private int avatarSize;

    /**
     * Content for the comment that clearPendingRequest adds locally; reset to null after each
     * added comment.
     */
    private String pendingComment;

    /**
     * True when the current like tap asks to store the item; onTrackChanged reads it to move
     * likeCount up or down.
     */
    private boolean likeRequested;

    private String authorName;

    private ImageView authorAvatar;

    private TextView authorNameView;

    private TextView authorTypeView;

    private TextView createTimeView;

    private TextView authorCommentView;

    private ImageView playButton;

    private View featuredBadge;

    private TextView ringTitleView;

    private TextView descView;

    private ScriptContentView scriptContentView;

    private InputStreamProvider detailStreamProvider = null;

    /**
     * Local like delta added to the item's storeCount when shown and in buildResultIntent;
     * onTrackChanged changes it by one.
     */
    private int likeCount = 0;

    /**
     * Local comment delta added to the server comment count; each added comment raises it and
     * setCommentPage resets it to 0.
     */
    private int commentCount = 0;

    private boolean loading = false;

    /**
     * Result passed to the constructor; its dym supplies the item fields that are shown and sent
     * in requests.
     */
    private CommentListResult dataSource;

    /**
     * Current paging state: token, page index and count, the counts, and the comments the adapter
     * shows.
     */
    private CommentListResult commentPage;

    /**
     * Fills a new commentPage from commentResult's token, paging, counts, item and comments; later
     * pages replace or merge into commentPage, never dataSource. commentResult must not be null,
     * because its getters are called here.
     */
    public DymDetailViewEntity(Context context, Application application, Activity activity, CommentListResult commentResult) {
        super(context, application, activity);
        this.dataSource = commentResult;
        this.detailStreamProvider = new DetailStreamProvider(this);
        this.commentPage = new CommentListResult();
        this.commentPage.setToken(this.dataSource.getToken());
        this.commentPage.setPageCount(this.dataSource.getPageCount());
        this.commentPage.setPageIndex(this.dataSource.getPageIndex());
        this.commentPage.setDym(this.dataSource.getDym());
        this.commentPage.setLikeCount(this.dataSource.getLikeCount());
        this.commentPage.setStoreCount(this.dataSource.getStoreCount());
        this.commentPage.setCommentCount(this.dataSource.getCommentCount());
        this.commentPage.setPageSize(this.dataSource.getPageSize());
        this.commentPage.setComments(this.dataSource.getComments());
    }

    /**
     * Ends load-more: cancels and clears pendingLikeTask, then hides the footer spinner. It is
     * called on load-more success, on load-more failure and on the -1 timeout, and it needs the
     * views from createView.
     */
    final void stopPendingLike() {
        if (this.pendingLikeTask != null) {
            this.pendingLikeTask.cancel();
            this.pendingLikeTask = null;
        }
        this.hideLoadMore();
    }

    /**
     * Queries the main page of the item's author; does nothing when the item, its author or the
     * author's userId is null.
     */
    private void openAuthorPage() {
        DymItem dymItem = this.dataSource.dym;
        if (dymItem != null && dymItem.author != null && dymItem.author.userId != null) {
            this.loadDymById(dymItem.author.userId);
        }
    }

    /**
     * Queries the main page of the user in the item's sysNote parameter. No request is sent when
     * the item, sysNote, its parameter or userId is null. Both link click listeners call this.
     */
    final void openOriginalDym() {
        DymItem dymItem = this.dataSource.dym;
        if (dymItem != null) {
            String userId = null;
            SysNote sysNote = dymItem.sysNote;
            if (sysNote != null && sysNote.getParam() != null && sysNote.getParam().userId != null) {
                userId = sysNote.getParam().userId;
            }
            if (userId != null) {
                this.loadDymById(userId);
            }
        }
    }

    /**
     * Cancels and clears pendingRequest; does nothing when no request is pending.
     */
    private void cancelPendingRequest() {
        if (this.pendingRequest != null) {
            this.pendingRequest.cancel();
            this.pendingRequest = null;
        }
    }

    private void showLoadMore() {
        this.moreProgressView.setVisibility(View.VISIBLE);
    }

    private void hideLoadMore() {
        this.moreProgressView.setVisibility(View.GONE);
    }

    /**
     * Parses text as an int and adds offset; text that fails to parse, null included, counts as 0.
     * Example: ("12", 2) gives 14 and (null, 1) gives 1. Unlike formatCount, the sum is not
     * clamped at 0.
     */
    private int addCount(String text, int offset) {
        int parsed = 0;
        try {
            parsed = Integer.parseInt(text);
        }
        catch (Exception exception) {}
        offset += parsed;
        return offset;
    }

    /**
     * Resets the local comment delta to 0. With replace, or when there is no current page, it
     * swaps in the new result and resets the adapter's items; otherwise it merges the result into
     * commentPage and refreshes the adapter. Code 143 replies replace and -1 load-more replies
     * merge. The footer is hidden in every case.
     */
    void setCommentPage(CommentListResult commentListResult, boolean replace) {
        this.commentCount = 0;
        if (this.commentPage == null || replace) {
            this.commentPage = commentListResult;
            this.commentAdapter.setItems(this.commentPage.getComments());
        } else {
            this.commentPage.mergeFrom(commentListResult);
            this.commentAdapter.notifyDataSetChanged();
        }
        this.hideLoadMore();
    }

    /**
     * Sends share_wbcontent_like, filled with the app name, the item name and the share URL,
     * through sendReply; nothing is sent for a null item.
     */
    private void shareLike(DymItem dymItem, String shareUrl) {
        if (dymItem != null) {
            this.sendReply(String.format(this.context.getString(R.string.share_wbcontent_like), new Object[]{this.context.getString(R.string.app_name), dymItem.name, shareUrl}));
        }
    }

    /**
     * Opens UserMainPageActivity with the response's accountInfo under "bindinfo" and the whole
     * response under "mainpage".
     */
    void openUserMainPage(MainPageResponse mainPageResponse) {
        Intent intent = new Intent(this.context, UserMainPageActivity.class);
        intent.putExtra("bindinfo", mainPageResponse.accountInfo);
        intent.putExtra("mainpage", mainPageResponse);
        this.context.startActivity(intent);
    }

    // Formats the count in parentheses; large values are shown in units of ten thousand.
    private String formatCount(String text, int offset) {
        String result;
        int parsed = 0;
        try {
            parsed = Integer.parseInt(text);
        }
        catch (Exception exception) {}
        // The sum of the parsed text and the delta is clamped at 0, and text that does not parse
        // counts as 0, so (null, -1) shows "(0)".
        if ((offset += parsed) < 0) {
            offset = 0;
        }
        // From 99999 upward the value is shown in ten-thousands with one decimal, and a trailing
        // ".0" is cut. 123456 becomes 12.3456 and then "12.3"; 100000 becomes "10.0" and then
        // "10"; 99998 stays plain as "(99998)".
        if (offset >= 99999) {
            text = String.format("%.1f", new Object[]{Float.valueOf((float)offset / 10000.0f)});
            int length = text.length();
            result = String.format("(%s\u4e07)", new Object[]{text.endsWith(".0") ? text.substring(0, length - 2) : text});
        } else {
            result = "(" + String.valueOf(offset) + ")";
        }
        return result;
    }

    /**
     * With reload, or with no page yet, this asks for the first page; otherwise it asks for the
     * next page with the current token. Page indices run from 0 to pageCount - 1: at index 2 of 3,
     * the next index 3 reaches pageCount and the method returns without a request or a timeout.
     * Each request that is sent gets a 30000 ms timeout under its request id.
     */
    private void loadComments(boolean reload) {
        String dymId = this.dataSource.dym.id;
        String dymType = this.dataSource.dym.type;
        CommentListRequest commentListRequest = new CommentListRequest(dymId, dymType);
        if (this.commentPage != null && !reload) {
            int pageCount = this.commentPage.getPageCount();
            int nextPage = this.commentPage.getPageIndex() + 1;
            if (nextPage >= pageCount) {
                return;
            }
            commentListRequest.setPageIndex(String.valueOf(nextPage));
            commentListRequest.setToken(this.commentPage.getToken());
            this.pendingRequest = RequestSender.sendRequest(commentListRequest, this, commentListRequest.getBaseUrl(), this.context);
        } else {
            this.pendingRequest = RequestSender.sendRequest(commentListRequest, this, commentListRequest.getBaseUrl(), this.context);
        }
        this.sendTimeout(commentListRequest.getRequestId(), 30000);
    }

    /**
     * Sends a QueryMainPageRequest for userId with type "2", stores it in pendingRequest, and
     * shows a 30000 ms loading dialog tagged with the request id.
     */
    private void loadDymById(String userId) {
        QueryMainPageRequest queryMainPageRequest = new QueryMainPageRequest(userId, "2");
        this.pendingRequest = RequestSender.sendRequest(queryMainPageRequest, this, queryMainPageRequest.getBaseUrl(), this.context);
        this.showLoading(30000, true, queryMainPageRequest.getRequestId());
    }

    @Override
    public void reloadData() {
    }

    /**
     * Inflates the header and the comment list, mounts the header as the list header and the
     * progress view as the footer, fills the header from dataSource.dym, and wires the click
     * listeners to this entity. Returns the list layout, not the header.
     */
    @Override
    protected View createView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dym_detail, null);
        this.authorAvatar = (ImageView)view.findViewById(R.id.ringitem_author_img);
        this.authorNameView = (TextView)view.findViewById(R.id.ringitem_author);
        this.authorTypeView = (TextView)view.findViewById(R.id.ringitem_author_type);
        this.createTimeView = (TextView)view.findViewById(R.id.ringitem_creat_time);
        this.authorCommentView = (TextView)view.findViewById(R.id.ringitem_author_comment);
        this.playButton = (ImageView)view.findViewById(R.id.ringitem_play_btn);
        this.featuredBadge = view.findViewById(R.id.jing);
        this.ringTitleView = (TextView)view.findViewById(R.id.ringitem_ring_title);
        this.descView = (TextView)view.findViewById(R.id.ringitem_desc);
        this.scriptContentView = (ScriptContentView)view.findViewById(R.id.ringitem_content);
        this.anchorEffectLayout = view.findViewById(R.id.anchor_and_effect_layout);
        this.anchorDesc = (TextView)view.findViewById(R.id.ringitem_anchor_desc);
        this.effectDesc = (TextView)view.findViewById(R.id.ringitem_effect_desc);
        this.setMyWorkButton = (ImageView)view.findViewById(R.id.ringitem_set_mywork);
        this.likeButton = (ImageView)view.findViewById(R.id.ringitem_like);
        this.likeCountView = (TextView)view.findViewById(R.id.ringitem_like_count);
        this.commentButton = (ImageView)view.findViewById(R.id.ringitem_comment);
        this.commentCountView = (TextView)view.findViewById(R.id.ringitem_comment_count);
        View listLayout = LayoutInflater.from(this.context).inflate(R.layout.dym_detail_conmment_list, null);
        this.commentList = (ListView)listLayout.findViewById(R.id.base_pulllist);
        this.moreProgressView = LayoutInflater.from(this.context).inflate(R.layout.getmore_progressbar, null);
        // The footer stays hidden until releaseRequest shows it for a load-more page.
        this.moreProgressView.setVisibility(View.GONE);
        this.commentList.addFooterView(this.moreProgressView);
        this.commentList.addHeaderView(view);
        this.commentList.setOnScrollListener(new LoadMoreScrollListener(this));
        this.onCleanup();
        String picUrl = null;
        DymItem dymItem = this.dataSource.dym;
        if (dymItem != null && dymItem.author != null) {
            picUrl = dymItem.author.picUrl;
            this.authorName = dymItem.author.getNickname();
        }
        // Makes the avatar square from its layout width; for example, 48 wide becomes 48 by 48.
        // The same size goes to CommentAdapter.
        ViewGroup.LayoutParams layoutParams = this.authorAvatar.getLayoutParams();
        this.avatarSize = layoutParams.width;
        layoutParams.height = layoutParams.width = this.avatarSize;
        this.authorAvatar.setLayoutParams(layoutParams);
        // A blank or whitespace-only URL skips the image load.
        if (picUrl != null && !"".equalsIgnoreCase(picUrl.trim())) {
            this.imageFetcher.loadImage(picUrl, this.authorAvatar);
        }
        if (this.authorName != null) {
            // Names longer than 11 characters are cut to 11 plus "...", so a 14-character name
            // shows its first 11 characters and the dots; with no author name, the guest string is
            // shown.
            if (this.authorName.length() > 11) {
                this.authorName = this.authorName.substring(0, 11) + "...";
            }
            this.authorNameView.setText(this.authorName);
        } else {
            this.authorNameView.setText(R.string.guest);
        }
        this.authorNameView.setOnTouchListener(new TextColorTouchListener(this.context, this.authorNameView, R.color.dym_nickname_normal, R.color.dym_nickname_select));
        this.createTimeView.setText(formatTime(this.dataSource.dym));
        // The author comment line shows only when the item has a sysNote and buildText returns
        // text; link spans in that text go to ContentLinkClickListener.
        if (dymItem != null && dymItem.sysNote != null) {
            CharSequence commentText = dymItem.buildText(this.context, new ContentLinkClickListener(this), this.authorCommentView);
            if (commentText != null) {
                this.authorCommentView.setVisibility(View.VISIBLE);
                this.authorCommentView.setText(commentText);
            } else {
                this.authorCommentView.setVisibility(View.GONE);
            }
            // On devices flagged by SysNote.isUnsupportedDevice, the whole view also gets a click
            // listener that opens the same page.
            if (SysNote.isUnsupportedDevice()) {
                this.authorCommentView.setOnClickListener(new SysNoteClickListener(this));
            }
        } else {
            this.authorCommentView.setVisibility(View.GONE);
        }
        this.authorCommentView.setClickable(true);
        // LinkMovementMethod lets the spans in the text receive taps.
        this.authorCommentView.setMovementMethod(LinkMovementMethod.getInstance());
        this.playButton.setOnClickListener(this);
        if (dymItem.isFine()) {
            this.featuredBadge.setVisibility(View.VISIBLE);
        } else {
            this.featuredBadge.setVisibility(View.GONE);
        }
        this.ringTitleView.setText(dymItem.name);
        String quotedDesc = dymItem.getQuotedDymDesc();
        if (quotedDesc != null && !"".equals(quotedDesc)) {
            this.descView.setText(quotedDesc);
            this.descView.setVisibility(View.VISIBLE);
        } else {
            this.descView.setVisibility(View.GONE);
        }
        // When a record description exists, it replaces the script content.
        String recordDesc = dymItem.getRecordDesc();
        if (recordDesc == null) {
            this.scriptContentView.setScript(dymItem.scriptItems, dymItem.getDymDesc());
        } else {
            this.scriptContentView.setText(recordDesc);
        }
        String hostText = dymItem.getHostText();
        String effectsText = dymItem.getEffectsText();
        // When only one of the host and effects texts exists, it goes into anchorDesc and
        // effectDesc is hidden; when both exist, each has its own view.
        if (hostText == null && effectsText == null) {
            this.anchorEffectLayout.setVisibility(View.GONE);
            this.anchorDesc.setVisibility(View.GONE);
            this.effectDesc.setVisibility(View.GONE);
        } else if (hostText != null && effectsText == null) {
            this.anchorEffectLayout.setVisibility(View.VISIBLE);
            this.anchorDesc.setText(hostText);
            this.anchorDesc.setVisibility(View.VISIBLE);
            this.effectDesc.setVisibility(View.GONE);
        } else if (hostText == null && effectsText != null) {
            this.anchorEffectLayout.setVisibility(View.VISIBLE);
            this.anchorDesc.setText(effectsText);
            this.anchorDesc.setVisibility(View.VISIBLE);
            this.effectDesc.setVisibility(View.GONE);
        } else {
            this.anchorEffectLayout.setVisibility(View.VISIBLE);
            this.anchorDesc.setText(hostText);
            this.anchorDesc.setVisibility(View.VISIBLE);
            this.effectDesc.setText(effectsText);
            this.effectDesc.setVisibility(View.VISIBLE);
        }
        this.setMyWorkButton.setOnClickListener(this);
        // The like icon follows the item's stored state, and both counts show the server value
        // plus the local delta.
        if (dymItem.isStore()) {
            this.likeButton.setImageResource(R.drawable.like_true);
        } else {
            this.likeButton.setImageResource(R.drawable.btn_like);
        }
        this.likeButton.setOnClickListener(this);
        this.likeCountView.setText(this.formatCount(dymItem.storeCount, this.likeCount));
        this.likeCountView.setOnClickListener(this);
        this.commentButton.setOnClickListener(this);
        this.commentCountView.setOnClickListener(this);
        this.commentCountView.setText(this.formatCount(dymItem.commentCount, this.commentCount));
        // The adapter shows commentPage's list; setCommentPage later replaces or refreshes it.
        this.commentAdapter = new CommentAdapter(this.commentPage.getComments(), this.context, this.imageFetcher, this.avatarSize, this);
        this.commentList.setAdapter(this.commentAdapter);
        this.authorAvatar.setOnClickListener(this);
        this.authorNameView.setOnClickListener(this);
        return listLayout;
    }

    @Override
    public String getTitle() {
        return "\u52a8\u6001\u8be6\u60c5";
    }

    // Requests the next comment page; returns false when there is none left.
    protected boolean releaseRequest() {
        boolean hasMore = true;
        // With no page, this falls back to loadComments. Otherwise the next page is sent with
        // request type -1, the code that HttpSuccessRunnable merges and that onTimeout treats as a
        // load-more timeout.
        if (this.commentPage == null) {
            this.loadComments(false);
        } else if (!this.commentPage.hasNextPage()) {
            hasMore = false;
        } else {
            String dymId = this.dataSource.dym.id;
            String dymType = this.dataSource.dym.type;
            CommentListRequest commentListRequest = new CommentListRequest(dymId, dymType);
            commentListRequest.setToken(this.commentPage.getToken());
            commentListRequest.setPageIndex(String.valueOf(this.commentPage.getPageIndex() + 1));
            commentListRequest.setRequestType(-1);
            // Stored in pendingLikeTask so that stopPendingLike can cancel it; its timeout is
            // registered with 0.
            this.pendingLikeTask = RequestSender.sendRequest(commentListRequest, this, commentListRequest.getBaseUrl(), this.context);
            this.sendTimeout(commentListRequest.getRequestId(), 0);
            this.showLoadMore();
        }
        return hasMore;
    }

    /**
     * Packs results for the caller: id, comment total, like total and islike. The comment total is
     * commentPage's count (or the item's count when there is no page) plus the local delta, so 5
     * plus 2 new comments gives 7. The like total is storeCount plus likeCount, and islike is
     * store equal to "1".
     */
    public Intent buildResultIntent() {
        int totalComments;
        String dymId = this.dataSource.dym.id;
        if (this.commentPage == null) {
            totalComments = this.addCount(this.dataSource.dym.commentCount, this.commentCount);
        } else {
            totalComments = this.addCount(String.valueOf(this.commentPage.getCommentCount()), this.commentCount);
        }
        int totalLikes = this.addCount(this.dataSource.dym.storeCount, this.likeCount);
        Intent intent = new Intent();
        intent.putExtra("id", dymId);
        intent.putExtra("comment", totalComments);
        intent.putExtra("like", totalLikes);
        intent.putExtra("islike", "1".equals(this.dataSource.dym.store));
        return intent;
    }

    /**
     * The source is treated as a String URL and mapped to its local mp3 path.
     */
    @Override
    protected String getFilePath(Object source) {
        return StoragePaths.getInstance().getAudioMp3Path((String)source);
    }

    /**
     * Wraps the String URL source in a UrlSource for playback.
     */
    @Override
    protected MediaSource createPlayable(Object source, String tag) {
        return new UrlSource((String)source, this.context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The returned comment is appended, and the delta grows by one so the shown count follows it.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            // requestCode is not checked, so every RESULT_OK with data is read as a posted comment
            // stored under "comment".
            Comment comment = (Comment)intent.getSerializableExtra("comment");
            if (this.commentAdapter != null) {
                this.commentAdapter.addComment(comment);
            }
            ++this.commentCount;
            if (this.commentPage == null) {
                this.commentCountView.setText(this.formatCount(this.dataSource.dym.commentCount, this.commentCount));
            } else {
                this.commentCountView.setText(this.formatCount(String.valueOf(this.commentPage.getCommentCount()), this.commentCount));
            }
            this.pendingComment = null;
        }
    }

    /**
     * Reloads the comments from the first page.
     */
    @Override
    public void onRefresh() {
        this.loadComments(true);
    }

    @Override
    public void bindView(View view) {
    }

    /**
     * Tracks match only when they are the same object.
     */
    @Override
    protected boolean isSameTrack(MediaSource first, MediaSource second, int position) {
        return first == second;
    }

    /**
     * Runs after a like toggle. It flips the item's store flag between "0" and "1" based on
     * isStore, updates the icon, and posts the share text when the item is now stored and a share
     * URL came back. likeCount then moves by one in the direction set in onClick, so storeCount
     * "10" with a new like shows "(11)".
     */
    @Override
    public void onTrackChanged(ShareUrlResponse apiResult) {
        super.onTrackChanged(apiResult);
        DymItem dymItem = this.dataSource.dym;
        if (dymItem.isStore()) {
            dymItem.store = "0";
        } else {
            dymItem.store = "1";
        }
        if (dymItem.isStore()) {
            this.likeButton.setImageResource(R.drawable.like_true);
            if (apiResult != null && apiResult.shareUrl != null) {
                this.shareLike(dymItem, apiResult.shareUrl);
            }
        } else {
            this.likeButton.setImageResource(R.drawable.btn_like);
        }
        if (this.likeRequested) {
            ++this.likeCount;
        } else {
            --this.likeCount;
        }
        this.likeCountView.setText(this.formatCount(dymItem.storeCount, this.likeCount));
    }

    /**
     * Both load-more callbacks go through releaseRequest; isAvailable also reports whether a next
     * page exists.
     */
    @Override
    public void onResult(boolean finished) {
        this.releaseRequest();
    }

    @Override
    public boolean isAvailable() {
        return this.releaseRequest();
    }

    /**
     * Opens the main page of the tapped comment's author, reading commentPage's list, or
     * dataSource's list when there is no page. Positions outside the list and comments without an
     * author id are ignored. The loading dialog here uses timeout 0.
     */
    @Override
    public void onCommentItemClick(int position) {
        List<Comment> list = this.commentPage == null ? this.dataSource.getComments() : this.commentPage.getComments();
        if (list != null && position >= 0 && position < list.size()) {
            String authorId;
            Comment comment = list.get(position);
            if (comment == null || comment.author == null || (authorId = comment.author.id) == null) {
                return;
            }
            QueryMainPageRequest queryMainPageRequest = new QueryMainPageRequest(authorId, "2");
            this.pendingRequest = RequestSender.sendRequest(queryMainPageRequest, this, queryMainPageRequest.getBaseUrl(), this.context);
            this.showLoading(0, true, queryMainPageRequest.getRequestId());
        }
    }

    /**
     * The play button icon follows playback: the start icon after an error or completion, the stop
     * icon after dismissAndStop.
     */
    @Override
    protected void onPlaybackError(String message) {
        super.onPlaybackError(message);
        this.playButton.setImageResource(R.drawable.btn_play_start);
    }

    @Override
    protected void dismissAndStop() {
        super.dismissAndStop();
        this.playButton.setImageResource(R.drawable.btn_play_stop);
    }

    @Override
    protected void onPlaybackCompleted() {
        super.onPlaybackCompleted();
        this.playButton.setImageResource(R.drawable.btn_play_start);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling any dialog drops pendingRequest, whatever the dialog's tag.
        super.onCancel(dialogInterface);
        if (dialogInterface instanceof TimeoutProgressDialog && ((TimeoutProgressDialog)dialogInterface).getTag() == 143) {
        }
        this.cancelPendingRequest();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view identity; views not listed here are ignored.
        if (view == this.playButton) {
            String audioUrl = this.dataSource.dym.audioUrl;
            if (audioUrl != null) {
                this.playTrack(audioUrl, -1);
            }
        } else if (view == this.setMyWorkButton) {
            this.showPopupMenu(this.setMyWorkButton, this.dataSource.dym);
        } else if (view == this.likeButton || view == this.likeCountView) {
            DymItem dymItem = this.dataSource.dym;
            String workId = dymItem.workId;
            String workType = dymItem.workType;
            // likeRequested records the direction before startSinaBind runs, and onTrackChanged
            // later uses it to move likeCount.
            this.likeRequested = !dymItem.isStore();
            this.startSinaBind(workId, workType, dymItem.isStore() ? false : true);
        } else if (this.commentButton == view || view == this.commentCountView) {
            // Opens the comment editor with request code 1021; the posted comment comes back
            // through onActivityResult.
            Intent intent = new Intent(this.context, CommentActivity.class);
            intent.putExtra("dym", this.dataSource.dym);
            this.activity.startActivityForResult(intent, 1021);
        } else {
            if (this.authorAvatar != view && view != this.authorNameView) return;
            this.openAuthorPage();
        }
    }

    @Override
    public void onHttpRequestCompleted(ApiResult httpResponse, int requestCode) {
        // A null response is routed as an error with code -1. Results are posted to handler so
        // that view updates run on its thread.
        if (httpResponse == null) {
            this.onHttpRequestError(-1, requestCode, null);
        } else {
            this.handler.post(new HttpSuccessRunnable(this, requestCode, httpResponse));
        }
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestCode, String message) {
        // errorCode and message are dropped; only requestCode reaches the posted runnable.
        this.handler.post(new DymDetailHttpErrorRunnable(this, requestCode));
    }

    @Override
    public void onTimeout(TimeoutProgressDialog playerEvent, int requestCode) {
        super.onTimeout(playerEvent, requestCode);
        // Codes 143 and 138 cancel pendingRequest, and -1 ends the load-more state. Other codes
        // get only the superclass handling.
        if (requestCode != 143 && requestCode != 138) {
            if (requestCode == -1) {
                this.stopPendingLike();
                Toast.makeText(this.context, R.string.network_timeout, Toast.LENGTH_LONG).show();
            }
        } else {
            this.cancelPendingRequest();
            Toast.makeText(this.context, R.string.network_timeout, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // Clears and drops the image fetcher, then cancels pendingRequest and the 143 timeout.
        super.onDestroy();
        if (this.imageFetcher != null) {
            this.imageFetcher.clearCache();
            this.imageFetcher.clearMemoryCache();
            this.imageFetcher = null;
        }
        if (this.pendingRequest != null) {
            this.pendingRequest.cancel();
            this.pendingRequest = null;
        }
        this.cancelTimeout(143);
    }

    @Override
    public void clearPendingRequest() {
        // Shows a success toast and appends a local comment. Its author is the current account's
        // extra, its id is empty, its time is the current time as "yyyy-M-d HH:mm:ss", and its
        // content is pendingComment. The delta then rises by one and the count is redrawn as in
        // onActivityResult.
        super.clearPendingRequest();
        this.dismissLoading();
        Toast.makeText(this.context, "\u8bc4\u8bba\u6210\u529f", Toast.LENGTH_LONG).show();
        Comment comment = new Comment();
        comment.author = AccountSession.getInstance().getAccount().getExtra();
        comment.id = "";
        comment.time = DateUtil.nowFormatted("yyyy-M-d HH:mm:ss");
        comment.content = this.pendingComment;
        if (this.commentAdapter != null) {
            this.commentAdapter.addComment(comment);
        }
        ++this.commentCount;
        if (this.commentPage == null) {
            this.commentCountView.setText(this.formatCount(this.dataSource.dym.commentCount, this.commentCount));
        } else {
            this.commentCountView.setText(this.formatCount(String.valueOf(this.commentPage.getCommentCount()), this.commentCount));
        }
        this.pendingComment = null;
    }

}
