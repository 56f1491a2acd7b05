/*
 * Shows a horizontally scrolling timeline of clips. Each item is a waveform whose width follows
 * its duration, at 30 seconds per view width, and a 1-based position label. addItem, removeItem
 * and removeAllViews keep the label numbers, the item list and the total duration in step. The
 * total sizes a TimeView ruler in whole screen widths. Clicks and long clicks are turned into item
 * indices for the listeners, and the create-new area calls onDataChanged.
 */
package com.iflytek.ui.create;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.control.VisualizerView;
import com.iflytek.shring.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CreaterTouchListener;
import unnamed.DisplayUtils;
import unnamed.ItemClickListener;
import unnamed.CreaterItemLongClickListener;
import unnamed.ScreenSize;

public class CreaterView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private View rootView;
    private HorizontalScrollView scrollView;
    private LinearLayout contentLayout;
    private LinearLayout itemBox;
    private RelativeLayout createNewLayout;
    private ImageButton createNewButton;
    private int pendingIndex = 0;
    private List itemViews = null;
    private ItemClickListener itemClickListener = null;
    private CreaterItemLongClickListener itemLongClickListener = null;
    /**
     * Sum of all item durations in milliseconds; the caller must pass matching durations to
     * addItem and removeItem for it to stay right.
     */
    private int totalMillis = 0;
    private TimeView timeView;
    /**
     * Screen width in pixels, the ruler width for one 30-second segment.
     */
    private int itemWidth = 0;
    public boolean interactive = true;

    public CreaterView(Context context) {
        this(context, null);
    }

    public CreaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.itemViews = new ArrayList();
        this.context = context;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.creatview, null);
        this.scrollView = (HorizontalScrollView) this.rootView.findViewById(R.id.scroll);
        this.contentLayout = (LinearLayout) this.rootView.findViewById(R.id.createrview_content_layout);
        this.itemBox = (LinearLayout) this.rootView.findViewById(R.id.item_box);
        this.createNewLayout = (RelativeLayout) this.rootView.findViewById(R.id.creat_new);
        this.createNewLayout.setOnClickListener(this);
        this.createNewButton = (ImageButton) this.rootView.findViewById(R.id.creat_new_btn);
        this.createNewButton.setOnClickListener(this);


        // The ruler starts one screen wide; updateTimeView widens it as the total grows.
        this.timeView = (TimeView) this.rootView.findViewById(R.id.time_view);
        ViewGroup.LayoutParams timeLayoutParams = this.timeView.getLayoutParams();
        ScreenSize screenSize = DisplayUtils.getScreenSize((Activity) this.context);
        this.itemWidth = screenSize.width;
        timeLayoutParams.width = screenSize.width;
        this.timeView.setLayoutParams(timeLayoutParams);
        this.addView(this.rootView);
        this.scrollView.setOnTouchListener(new CreaterTouchListener(this));
    }

    /**
     * 15000 ms in a 720 px view gives 720 × 0.5 = 360 px. Throws if called before layout, while
     * the width is still 0.
     */
    private int timeToPixels(int timeMillis) {
        int width = this.getWidth();
        if (width <= 0) {
            throw new IllegalStateException("CreaterView can't getwidth");
        } else {
            // The view width stands for 30 seconds
            float timeWidth = width * (timeMillis / 1000.0F / 30.0F);
            return (int) timeWidth;
        }
    }

    /**
     * The label TextView is stored as the item's tag so renumbering can reach it without a lookup;
     * the waveform is visualizer_height tall.
     */
    private View createItemView(int timeMillis, byte[] waveform, int index) {
        int timePixels = this.timeToPixels(timeMillis);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(timePixels, this.getItemHeight());
        View itemLayout = LayoutInflater.from(this.context).inflate(R.layout.createrview_item, null);
        TextView indexText = (TextView) itemLayout.findViewById(R.id.index_text);
        indexText.setText("" + index);
        VisualizerView visualizerView = (VisualizerView) itemLayout.findViewById(R.id.visualizer);
        visualizerView.setLayoutParams(layoutParams);
        visualizerView.setWaveform(waveform, R.color.script_list_bg, timePixels);
        itemLayout.setOnClickListener(this);
        itemLayout.setOnLongClickListener(this);
        itemLayout.setTag(indexText);
        return itemLayout;
    }

    /**
     * Widens the ruler to a whole number of screens and redraws its ticks for that count.
     */
    private void updateTimeView() {
        int secondCount = this.getSecondCount();
        int timeViewWidth = this.itemWidth * secondCount;
        LinearLayout.LayoutParams timeLayoutParams = (LinearLayout.LayoutParams) this.timeView.getLayoutParams();
        timeLayoutParams.width = timeViewWidth;
        this.timeView.setLayoutParams(timeLayoutParams);
        this.timeView.setScale(this.getSecondCount());
    }

    /**
     * Counts 30-second ruler segments, not seconds: whole blocks, plus one for a partial block,
     * plus one spare. For 45000 ms, 45 / 30 gives 1, the 15 s remainder adds 1 and the spare makes
     * 3; 0 ms gives 1.
     */
    private int getSecondCount() {
        int second = (int) (this.totalMillis / 1000 / 30.0F);
        if (this.totalMillis / 1000 % 30 != 0) {
            ++second;
        }

        ++second;
        return second;
    }

    private int getItemHeight() {
        return this.rootView.getResources().getDimensionPixelSize(R.dimen.visualizer_height);
    }

    public int getScrollPosition() {
        return this.scrollView.getScrollX();
    }

    public void setScrollPosition(int offset) {
        this.scrollView.scrollTo(offset, 0);
    }

    /**
     * Removes the item at a 0-based index and subtracts its duration. Later items move up and are
     * relabelled index + 1, so labels stay consecutive.
     */
    public void removeItem(int timeMillis, int index) {
        this.totalMillis -= timeMillis;
        this.itemBox.removeViewAt(index);
        View itemView = (View) this.itemViews.get(index);
        this.itemViews.remove(index);
        if (index < this.itemViews.size()) {
            for (; index < this.itemViews.size(); ++index) {
                View indexTextView = (View) this.itemViews.get(index);
                TextView textView = (TextView) indexTextView.getTag();
                textView.setText("" + (index + 1));
            }
        }

        this.updateTimeView();
    }

    /**
     * Inserts at a 0-based index labelled index + 1, then relabels later items. Inserting at 1
     * into three items makes the new one read 2, and the old second and third read 3 and 4.
     */
    public void addItem(int timeMillis, byte[] waveform, int index) {
        this.totalMillis += timeMillis;
        View itemView = this.createItemView(timeMillis, waveform, index + 1);
        this.itemBox.addView(itemView, index);
        this.itemViews.add(index, itemView);
        this.updateTimeView();
        if (index < this.itemViews.size()) {
            for (int i = index + 1; i < this.itemViews.size(); ++i) {
                View indexTextView = (View) this.itemViews.get(i);
                TextView textView = (TextView) indexTextView.getTag();
                textView.setText("" + (i + 1));
            }
        }

    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(CreaterItemLongClickListener longClickListener) {
        this.itemLongClickListener = longClickListener;
    }

    public void setInteractive(boolean flag) {
        this.interactive = flag;
    }

    public int getItemBoxWidth() {
        return this.itemBox.getWidth();
    }

    public View getContentLayout() {
        return this.contentLayout;
    }

    public void hideCreateButton() {
        this.createNewLayout.setVisibility(View.GONE);
    }

    public void showCreateButton() {
        this.createNewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Items are matched by identity against itemViews, and the position passed on is their current
     * 0-based index.
     */
    @Override
    public void onClick(View view) {
        if (view == this.createNewLayout || view == this.createNewButton) {
            this.itemClickListener.onDataChanged();
            return;
        }

        for (int i = 0; i < this.itemViews.size(); ++i) {
            View itemView = (View) this.itemViews.get(i);
            if (itemView == view) {
                if (this.itemClickListener != null) {
                    this.itemClickListener.onItemClick(i, itemView);
                }
                break;
            }
        }

    }

    @Override
    public boolean onLongClick(View view) {
        // Always returns true, so every long press is consumed even when no item or listener
        // matched.
        for (int i = 0; i < this.itemViews.size(); ++i) {
            View itemView = (View) this.itemViews.get(i);
            if (itemView == view) {
                if (this.itemLongClickListener != null) {
                    this.itemLongClickListener.onItemLongClick(i, itemView);
                }
                break;
            }
        }

        return true;
    }

    /**
     * Only the item box is emptied; rootView stays attached to this layout. The total and the
     * ruler are reset too.
     */
    @Override
    public void removeAllViews() {
        this.totalMillis = 0;
        this.itemBox.removeAllViews();
        this.itemViews.clear();
        this.updateTimeView();
    }

}
