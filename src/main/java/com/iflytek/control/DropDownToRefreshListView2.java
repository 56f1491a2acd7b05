package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.shring.R;

import unnamed.OnLoadMoreListener;
import unnamed.DropDownRefreshClickListener2;
import unnamed.LoadMoreScrollListener;
import unnamed.OnRefreshListener;
import unnamed.RefreshState2;
import unnamed.LoadMoreResultCallback;

/**
 * Same pull-to-refresh header as DropDownToRefreshListView, plus a load-more footer that onResult
 * shows or hides.
 */
public class DropDownToRefreshListView2 extends ListView implements
        AbsListView.OnScrollListener, LoadMoreResultCallback {

    private RelativeLayout headerView;
    private ProgressBar progressBar;
    private RefreshState2 state;
    private ImageView arrowImage;
    private TextView tipsText;
    private TextView lastUpdatedText;
    private int headerHeight;
    private int headerPaddingTop;
    private int scrollState;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private boolean pendingSelect;
    private float touchStartY;
    private OnRefreshListener refreshListener;
    private Context context;
    private OnScrollListener userScrollListener;
    private View loadMoreView;
    private OnLoadMoreListener loadMoreListener;    // 用来判断是否要加载更多
    private boolean headerEnabled = true;
    private int refreshMode = 1; // 2: 同步模式
    private boolean loadingMore = false;

    public DropDownToRefreshListView2(Context context) {
        super(context);
        initHeader(context);
    }

    public DropDownToRefreshListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public DropDownToRefreshListView2(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    public static RefreshState2 getState(DropDownToRefreshListView2 view) {
        return view.state;
    }

    private void initHeader(Context context) {
        // No divider is drawn before the load-more footer.
        this.setFooterDividersEnabled(false);
        this.context = context;
        flipUpAnimation = new RotateAnimation(0.0F, -180.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        this.flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250L);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(180.0F, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        this.flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250L);
        flipDownAnimation.setFillAfter(true);
        headerView = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.drop_down_to_refresh_list_header, this, false);
        tipsText = (TextView) headerView.findViewById(R.id.drop_down_to_refresh_list_text);
        arrowImage = (ImageView) headerView.findViewById(R.id.drop_down_to_refresh_list_image);
        progressBar = (ProgressBar) headerView.findViewById(R.id.drop_down_to_refresh_list_progress);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.drop_down_to_refresh_list_last_updated_text);
        arrowImage.setMinimumHeight(50);
        headerView.setOnClickListener(new DropDownRefreshClickListener2(this, null));
        String tipText = context.getString(R.string.pull_to_refresh_tap_label);
        if (refreshMode == 2) {
            tipText = this.context.getString(R.string.pull_to_sync_tap_label);
        }
        tipsText.setText(tipText);
        addHeaderView(headerView);
        // Goes to super because the override below only stores the caller's listener for
        // forwarding.
        super.setOnScrollListener(this);
        // Measured before layout so headerHeight is ready for onScroll and updateHeaderPadding.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerPaddingTop = headerView.getPaddingTop();
        state = RefreshState2.CLICK_TO_REFRESH;

        loadMoreView = LayoutInflater.from(getContext()).inflate(
                R.layout.getmore_progressbar, null);
        // Added through super because this class's addFooterView ignores every call.
        super.addFooterView(loadMoreView);
        // INVISIBLE, not GONE, so the footer keeps its height while hidden.
        loadMoreView.setVisibility(View.INVISIBLE);

        // This goes through the override, so LoadMoreScrollListener becomes the forwarded listener; a
        // later setOnScrollListener call replaces it.
        setOnScrollListener(new LoadMoreScrollListener(this));
    }

    /**
     * 用户下拉过程中
     *
     * @param event
     */
    private void updateHeaderPadding(MotionEvent event) {
        // Only historical samples are used, only in RELEASE_TO_REFRESH, and the last one wins; the
        // pull past the header height is divided by 3. Start 100, sample 400, header 60 gives (400
        // - 100 - 60) / 3 = 80 px top padding.
        int count = event.getHistorySize();
        for (int i = 0; i < count; i++) {
            if (state == RefreshState2.RELEASE_TO_REFRESH) {
                headerView
                        .setPadding(
                                this.headerView.getPaddingLeft(),
                                (int) ((event.getHistoricalY(i) - touchStartY - this.headerHeight) / 3.0F),
                                headerView.getPaddingRight(),
                                headerView.getPaddingBottom());
            }
        }
    }

    private void measureView(View view) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = android.view.ViewGroup.getChildMeasureSpec(0, 0,
                params.width);
        int height;
        int tempHeight = params.height;
        // A positive fixed height is measured exactly; otherwise it is unspecified, so the header
        // reports its natural height.
        if (tempHeight > 0) {
            height = android.view.View.MeasureSpec.makeMeasureSpec(tempHeight,
                    MeasureSpec.EXACTLY);
        } else {
            height = android.view.View.MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, height);
    }

    /**
     * 点击刷新
     */
    private void setClickToRefreshState() {
        // Every state setter is guarded like this, so repeated onScroll calls neither restart
        // animations nor reset text.
        if (state != RefreshState2.CLICK_TO_REFRESH) {
            resetHeaderPadding();
            arrowImage.clearAnimation();
            arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
            arrowImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            String tipText = context.getString(R.string.pull_to_refresh_tap_label);

            if (refreshMode == 2) {
                tipText = context.getString(R.string.pull_to_sync_tap_label);
            }
            tipsText.setText(tipText);
            state = RefreshState2.CLICK_TO_REFRESH;
        }

    }

    /**
     * 用户下拉状态但是距离刷新的位置还很远，还不能释放刷新。
     * 因为有这些状态，所以顶部下拉头在下拉过程中的显示过程算是有了。
     */
    private void setDropDownState() {
        if (state != RefreshState2.DROP_DOWN_TO_REFRESH) {

            arrowImage.setVisibility(View.VISIBLE);

            // From CLICK_TO_REFRESH the arrow carries no rotation, so only a return from
            // RELEASE_TO_REFRESH flips it down.
            if (state != RefreshState2.CLICK_TO_REFRESH) {
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipDownAnimation);
            }
            progressBar.setVisibility(View.GONE);
            String tipText = context.getString(R.string.pull_to_refresh_pull_label);
            if (refreshMode == 2)
                tipText = context.getString(R.string.pull_to_sync_pull_label);
            tipsText.setText(tipText);

            if (isVerticalFadingEdgeEnabled()) {
                setVerticalScrollBarEnabled(false);
            }
            // 设置状态
            state = RefreshState2.DROP_DOWN_TO_REFRESH;
        }
    }

    /**
     * 松开这里就释放刷新了
     */
    private void setReleaseState() {
        if (state != RefreshState2.RELEASE_TO_REFRESH) {
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.startAnimation(flipUpAnimation);
            progressBar.setVisibility(View.GONE);
            String tipText = context
                    .getString(R.string.pull_to_refresh_release_label);

            if (refreshMode == 2) {
                tipText = context.getString(R.string.pull_to_sync_release_label);
            }
            tipsText.setText(tipText);
            state = RefreshState2.RELEASE_TO_REFRESH;
        }
    }

    private void setRefreshingState() {
        if (state != RefreshState2.REFRESHING) {
            // loadingMore is set here by a header refresh and cleared only in onRefreshComplete.
            this.loadingMore = true;
            resetHeaderPadding();
            arrowImage.setVisibility(View.GONE);
            arrowImage.setImageDrawable(null);
            progressBar.setVisibility(View.VISIBLE);
            tipsText.setText(R.string.pull_to_refresh_refreshing_label);
            state = RefreshState2.REFRESHING;

            setSelection(0);
        }

    }

    private void resetHeaderPadding() {
        headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop,
                headerView.getPaddingRight(), headerView.getPaddingBottom());
    }

    public void showLoadMore() {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadMore() {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 开始刷新，这时候列表变成刷新状态
     */
    public void beginRefreshing() {
        setRefreshingState();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 设置上面弹出的是什么文字信息。
     *
     * @param lastUpdatedText
     */
    public void setLastUpdatedText(CharSequence lastUpdatedText) {
        if (lastUpdatedText == null) {
            this.lastUpdatedText.setVisibility(View.GONE);
        } else {
            this.lastUpdatedText.setVisibility(View.VISIBLE);
            this.lastUpdatedText.setText(lastUpdatedText);
        }
    }

    // 根据是否还能加载更多，显示或隐藏加载更多
    @Override
    public void onResult(boolean b) {
        // The boolean is ignored; visibility follows loadMoreListener.isAvailable(), and nothing
        // changes until setOnLoadMoreListener has been called.
        if (loadMoreListener != null) {
            if (loadMoreListener.isAvailable() == false) // 如果没有加载更多
            {
                hideLoadMore();
            } else
                showLoadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener paramAvailability) {
        this.loadMoreListener = paramAvailability;
    }

    /**
     * Footers from callers are dropped, so the list keeps only the internal load-more footer.
     */
    @Override
    public void addFooterView(View paramView) {
        // Footer views are managed internally
    }

    public void triggerRefresh() {
        // 必须设置了刷新侦听器，并且刷新头打开了
        if (refreshListener != null && headerEnabled) {
            // The state changes before onRefresh, so an onRefreshComplete called from inside the
            // callback still ends in CLICK_TO_REFRESH.
            beginRefreshing();

            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        loadingMore = false;
        if (headerEnabled) {
            setClickToRefreshState();
            // A positive bottom means the header is still on screen, so the list is scrolled past
            // it.
            if (headerView.getBottom() > 0) {
                invalidateViews();
                scrollToFirstContent();
            }
        }
    }

    public void scrollToFirstContent() {
        // Position 0 is the header, so selecting 1 puts the first row at the top; this happens
        // only while the header is first visible.
        if (this.getAdapter() != null && this.getAdapter().getCount() > 0) {
            if (this.getFirstVisiblePosition() == 0) {
                setSelection(1);
            }
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (headerEnabled) {
            // Only while the finger drags: a header still partly above the top (top < 0) with its
            // bottom under headerHeight + 10 is a short pull. Otherwise the pull counts as far
            // enough to release.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                    && state != RefreshState2.REFRESHING) {
                if (firstVisibleItem == 0) {
                    arrowImage.setVisibility(View.VISIBLE);
                    if (headerView.getBottom() < headerHeight + 10
                            && headerView.getTop() < 0) {
                        setDropDownState();
                    } else {
                        setReleaseState();
                    }

                } else {
                    setClickToRefreshState();
                }
            } else if (scrollState == SCROLL_STATE_FLING
                    && firstVisibleItem == 0
                    && state != RefreshState2.REFRESHING) {
                // A fling reaching the top snaps past the header; pendingSelect keeps later fling
                // callbacks snapping until idle or the next touch.
                scrollToFirstContent();
                pendingSelect = true;
            } else if (scrollState == SCROLL_STATE_FLING && pendingSelect) {
                scrollToFirstContent();
            }
            // onScroll is forwarded only while the header is enabled; onScrollStateChanged always
            // is.
            if (userScrollListener != null)
                userScrollListener.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (userScrollListener != null)
            userScrollListener.onScrollStateChanged(view, scrollState);
        if (headerEnabled) {
            this.scrollState = scrollState;
            if (scrollState == 0)
                pendingSelect = false;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        if (!headerEnabled) {
            flag = super.onTouchEvent(event);
            return flag;
        }
        pendingSelect = false;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!isVerticalScrollBarEnabled())
                    setVerticalScrollBarEnabled(true);
                // Releasing at the top: RELEASE_TO_REFRESH starts a refresh, and
                // DROP_DOWN_TO_REFRESH springs back to hide the header.
                if (getFirstVisiblePosition() == 0
                        && state != RefreshState2.REFRESHING) {
                    switch (state) {
                        case CLICK_TO_REFRESH:
                            setClickToRefreshState();
                            break;
                        case RELEASE_TO_REFRESH:
                            triggerRefresh();
                            break;
                        case DROP_DOWN_TO_REFRESH:
                            setClickToRefreshState();
                            scrollToFirstContent();
                            break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateHeaderPadding(event);
                break;
            default:
                break;
        }
        flag = super.onTouchEvent(event);
        return flag;
    }

    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Starts with the header scrolled out of view.
        scrollToFirstContent();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Overridden so this view stays the real listener; the given one replaces
        // LoadMoreScrollListener and only gets forwarded calls.
        userScrollListener = onScrollListener;
    }

}
