/*
 * Horizontal gallery whose layout centres the selected item, then fills both sides from the
 * adapter, reusing detached views kept by position. GestureDetector drives touch: onDown stops any
 * fling and records the touched item, and onScroll moves the children through trackMotionScroll.
 * onFling hands the velocity to flingRunnable. trackMotionScroll clamps at both ends, detaches
 * children that leave the strip, fills the gap and reselects the child under the centre. When
 * movement stops, scrollIntoSlots centres the selected child, and onFinishedMovement clears busy
 * and reports the selection that was held back. Static accessors expose private state to the
 * helper runnables.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import unnamed.GalleryFling;
import unnamed.GalleryResetTask;
import unnamed.GalleryScrollTask;

/**
 * Trimmed copy of the platform Gallery: a horizontal strip that keeps the selected item in the
 * centre and selects the item that comes to rest there. While the user drags or flings, selection
 * callbacks are held back ("busy") and fire once the strip stops.
 */
public class MyGallery extends MyAbsSpinner implements GestureDetector.OnGestureListener {

	// How long after the first scroll a fling may still follow before callbacks resume.
	private static final int SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT = 250;

	/**
	 * Pixel gap the fill methods leave between neighbouring children; 0 makes them touch.
	 */
	private int spacing = 0;

	/**
	 * In milliseconds; helper classes read it through getAnimationDuration.
	 */
	private int animationDuration = 400;

	private GestureDetector gestureDetector;

	/**
	 * The adapter position under the finger at the last onDown, or INVALID_POSITION when the touch
	 * hit no child.
	 */
	private int downTouchPosition;

	private View downTouchView;

	private GalleryFling flingRunnable;

	/**
	 * Posted 250 ms after the first scroll of a gesture, and removed when a fling starts.
	 */
	private Runnable resetTask = new GalleryResetTask(this);

	/**
	 * The fill methods set this when they start from an empty strip.
	 */
	private boolean shouldStopFling;

	/**
	 * The child currently marked selected; updateSelectedItemMetadata keeps it current.
	 */
	private View selectedChild;

	/**
	 * While set, selectionChanged reports nothing. onFinishedMovement clears it and reports once.
	 */
	private boolean busy;

	/**
	 * Set in onDown and cleared after the first onScroll, so only the first scroll of a gesture
	 * sets busy and schedules the reset.
	 */
	private boolean isFirstScroll;

	public MyGallery(Context context) {
		super(context);
		init(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		flingRunnable = new GalleryFling(this);
		gestureDetector = new GestureDetector(context, this);
		// Holding a finger still produces no long press, matching the empty onLongPress.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public static void setDownTouchPosition(MyGallery gallery, int position) {
		gallery.downTouchPosition = position;
	}

	public static void scrollIntoSlots(MyGallery gallery) {
		gallery.scrollIntoSlots();
	}

	public static int getAnimationDuration(MyGallery gallery) {
		return gallery.animationDuration;
	}

	public static void setShouldStopFling(MyGallery gallery, boolean stop) {
		gallery.shouldStopFling = stop;
	}

	public static boolean shouldStopFling(MyGallery gallery) {
		return gallery.shouldStopFling;
	}

	public static void setBusy(MyGallery gallery, boolean busy) {
		gallery.busy = busy;
	}

	/**
	 * Scrolls the item last touched into the centre.
	 */
	public static void autoScroll(MyGallery gallery) {
		// The child index is the position minus firstPosition. If that child has been detached
		// since, scrollToChild finds null and nothing scrolls.
		gallery.scrollToChild(gallery.downTouchPosition - gallery.firstPosition);
	}

	public void setSelectedPosition(int position) {
		setSelection(position);
	}

	/**
	 * Reports the current selection, unless a drag or fling is still going on.
	 */
	public void update() {
		selectionChanged();
	}

	/**
	 * What the gallery posts for itself (fling steps, the tap scroll) runs on the next animation
	 * frame, so each fling step sees the clock move on.
	 */
	@Override
	public boolean post(Runnable action) {
		// Always reports success, whatever postOnAnimation does.
		postOnAnimation(action);
		return true;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only Gallery.LayoutParams pass; the generateLayoutParams overrides convert any other
		// kind.
		return p instanceof Gallery.LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new Gallery.LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new Gallery.LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// inLayout makes selection callbacks raised during layout go through the posted handler.
		inLayout = true;
		layout(0, false);
		inLayout = false;
	}

	/**
	 * Moves the children by deltaX, stopping when the first or last item reaches the centre, then
	 * fills the uncovered side and selects the child under the centre.
	 */
	public void trackMotionScroll(int deltaX) {
		if (getChildCount() == 0) {
			return;
		}
		// A negative deltaX moves the children left and reveals items on the right.
		boolean toLeft = deltaX < 0;
		int limitedDeltaX = getLimitedMotionScrollAmount(toLeft, deltaX);
		// A clamped amount means an end item reached the centre, so the fling ends and the
		// movement counts as finished.
		if (limitedDeltaX != deltaX) {
			GalleryFling.endFling(flingRunnable, false);
			onFinishedMovement();
		}
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetLeftAndRight(limitedDeltaX);
		}
		// Detaching comes first, so firstPosition is correct before the fill adds children.
		detachOffScreenChildren(toLeft);
		if (toLeft) {
			fillToGalleryRight();
		} else {
			fillToGalleryLeft();
		}
		// Views detached above and not reused by the fill are removed now.
		clearScrapViews();
		setSelectionToCenterChild();
		invalidate();
	}

	private int getLimitedMotionScrollAmount(boolean motionToLeft, int deltaX) {
		// Moving left, the last item limits the motion. If its centre is at 300 and the gallery
		// centre at 200, the difference is -100: a delta of -150 is cut to -100, while -50 passes
		// through.
		int extremeItemPosition = motionToLeft ? itemCount - 1 : 0;
		View extremeChild = getChildAt(extremeItemPosition - firstPosition);
		// When the end item has no child on screen, the motion is not limited.
		if (extremeChild == null) {
			return deltaX;
		}
		int extremeChildCenter = getCenterOfView(extremeChild);
		int galleryCenter = getCenterOfGallery();
		if (motionToLeft ? extremeChildCenter <= galleryCenter : extremeChildCenter >= galleryCenter) {
			return 0;
		}
		int centerDifference = galleryCenter - extremeChildCenter;
		return motionToLeft ? Math.max(centerDifference, deltaX) : Math.min(centerDifference, deltaX);
	}

	private int getCenterOfGallery() {
		// Centre of the content area: width 400 with padding 20 and 40 gives 340 / 2 + 20 = 190.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	private void detachOffScreenChildren(boolean toLeft) {
		int numChildren = getChildCount();
		int start = 0;
		int count = 0;
		if (toLeft) {
			// Moving left, children whose right edge is left of the left padding are stored from
			// the front. The loop stops at the first child still visible.
			int galleryLeft = getPaddingLeft();
			for (int i = 0; i < numChildren; i++) {
				View child = getChildAt(i);
				if (child.getRight() >= galleryLeft) {
					break;
				}
				count++;
				recycleView(firstPosition + i, child);
			}
		} else {
			// Moving right, children whose left edge is past the right padding are stored from the
			// back. start ends at the lowest such index.
			int galleryRight = getWidth() - getPaddingRight();
			for (int i = numChildren - 1; i >= 0; i--) {
				View child = getChildAt(i);
				if (child.getLeft() <= galleryRight) {
					break;
				}
				start = i;
				count++;
				recycleView(firstPosition + i, child);
			}
		}
		detachViewsFromParent(start, count);
		if (toLeft) {
			// Only removal from the front changes which position child 0 shows.
			firstPosition += count;
		}
	}

	private void scrollIntoSlots() {
		if (getChildCount() == 0 || selectedChild == null) {
			return;
		}
		// The distance that brings the selected child's centre onto the gallery centre. At 0 it is
		// already there, so the movement finishes at once.
		int scrollAmount = getCenterOfGallery() - getCenterOfView(selectedChild);
		if (scrollAmount != 0) {
			flingRunnable.startScroll(scrollAmount);
		} else {
			onFinishedMovement();
		}
	}

	private void onFinishedMovement() {
		// Reports only when callbacks were held back by busy.
		if (busy) {
			busy = false;
			super.selectionChanged();
		}
		invalidate();
	}

	@Override
	void selectionChanged() {
		// Reports are suppressed while busy. onFinishedMovement calls the base method directly to
		// get past this check.
		if (!busy) {
			super.selectionChanged();
		}
	}

	private void setSelectionToCenterChild() {
		View selView = selectedChild;
		if (selView == null) {
			return;
		}
		int galleryCenter = getCenterOfGallery();
		// Nothing changes while the current selection still covers the centre.
		if (selView.getLeft() <= galleryCenter && selView.getRight() >= galleryCenter) {
			return;
		}
		int closestEdgeDistance = Integer.MAX_VALUE;
		int newSelectedChildIndex = 0;
		// Scanning from the right, a child covering the centre wins at once. Otherwise the child
		// with an edge nearest the centre wins, the rightmost one on ties, since the test is
		// strict.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getLeft() <= galleryCenter && child.getRight() >= galleryCenter) {
				newSelectedChildIndex = i;
				break;
			}
			int childClosestEdgeDistance = Math.min(Math.abs(child.getLeft() - galleryCenter),
					Math.abs(child.getRight() - galleryCenter));
			if (childClosestEdgeDistance < closestEdgeDistance) {
				closestEdgeDistance = childClosestEdgeDistance;
				newSelectedChildIndex = i;
			}
		}
		int newPos = firstPosition + newSelectedChildIndex;
		// A new selection goes through checkSelectionChanged, which busy may hold back until
		// movement ends.
		if (newPos != selectedPosition) {
			setSelectedPositionInt(newPos);
			setNextSelectedPositionInt(newPos);
			checkSelectionChanged();
		}
	}

	/**
	 * Centres the selected item and fills both sides with as many items as fit.
	 */
	@Override
	void layout(int delta, boolean animate) {
		int childrenLeft = spinnerPadding.left;
		int childrenWidth = getRight() - getLeft() - spinnerPadding.left - spinnerPadding.right;
		if (dataChanged) {
			handleDataChanged();
		}
		// An empty adapter leaves no children and no selection.
		if (itemCount == 0) {
			resetList();
			return;
		}
		if (nextSelectedPosition >= 0) {
			setSelectedPositionInt(nextSelectedPosition);
		}
		// Every current child is stored by position and detached, so makeAndAddView can reuse
		// those still in range.
		recycleAllViews();
		detachAllViewsFromParent();
		// The selected item is added first, so firstPosition starts at it and fillToGalleryLeft
		// lowers it.
		firstPosition = selectedPosition;
		View sel = makeAndAddView(selectedPosition, 0, 0, true);
		// Added at x 0, then shifted. With content left 10, width 300 and a child 100 wide, the
		// shift is 10 + 150 - 50 = 110, which puts the child's centre at 160, the content centre.
		sel.offsetLeftAndRight(childrenLeft + childrenWidth / 2 - sel.getWidth() / 2);
		fillToGalleryRight();
		fillToGalleryLeft();
		clearScrapViews();
		invalidate();
		checkSelectionChanged();
		// The flags are cleared only after the fills, so makeAndAddView skipped the stored views
		// during this pass when data had changed.
		dataChanged = false;
		needSync = false;
		// The pending selection now matches the one just laid out.
		setNextSelectedPositionInt(selectedPosition);
		updateSelectedItemMetadata();
	}

	private void fillToGalleryLeft() {
		int galleryLeft = spinnerPadding.left;
		View prevIterationView = getChildAt(0);
		int curPosition;
		int curRightEdge;
		if (prevIterationView != null) {
			// Filling continues one position before the current first child, spacing to the left
			// of its left edge.
			curPosition = firstPosition - 1;
			curRightEdge = prevIterationView.getLeft() - spacing;
		} else {
			// With no children, filling starts at position 0 against the right padding edge.
			curPosition = 0;
			curRightEdge = getRight() - getLeft() - spinnerPadding.right;
			shouldStopFling = true;
		}
		// Filling stops at the left padding or at position 0. Each new view becomes child 0, so
		// firstPosition follows it.
		while (curRightEdge > galleryLeft && curPosition >= 0) {
			// The offset is relative to the selected position. fromLeft false inserts the view at
			// index 0 and treats curRightEdge as its right edge.
			prevIterationView = makeAndAddView(curPosition, curPosition - selectedPosition, curRightEdge, false);
			firstPosition = curPosition;
			curRightEdge = prevIterationView.getLeft() - spacing;
			curPosition--;
		}
	}

	private void fillToGalleryRight() {
		int galleryRight = getRight() - getLeft() - spinnerPadding.right;
		int numChildren = getChildCount();
		View prevIterationView = getChildAt(numChildren - 1);
		int curPosition;
		int curLeftEdge;
		if (prevIterationView != null) {
			curPosition = firstPosition + numChildren;
			curLeftEdge = prevIterationView.getRight() + spacing;
		} else {
			// With no children, filling starts at the last item from the left padding edge.
			firstPosition = curPosition = itemCount - 1;
			curLeftEdge = spinnerPadding.left;
			shouldStopFling = true;
		}
		// Filling stops at the right padding edge or past the last item.
		while (curLeftEdge < galleryRight && curPosition < itemCount) {
			prevIterationView = makeAndAddView(curPosition, curPosition - selectedPosition, curLeftEdge, true);
			curLeftEdge = prevIterationView.getRight() + spacing;
			curPosition++;
		}
	}

	/**
	 * Reuses the view kept for position unless the data changed, else asks the adapter.
	 */
	private View makeAndAddView(int position, int offset, int x, boolean fromLeft) {
		View child = null;
		// After a data change, a view stored for a position may not match the adapter's item there
		// any more, so the adapter is asked instead.
		if (!dataChanged) {
			child = getScrapView(position);
		}
		if (child == null) {
			child = adapter.getView(position, null, this);
		}
		setUpChild(child, offset, x, fromLeft);
		return child;
	}

	private void setUpChild(View child, int offset, int x, boolean fromLeft) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
		}
		// Index -1 appends the view on the right and 0 inserts it on the left. The true argument
		// keeps the add from requesting another layout.
		addViewInLayout(child, fromLeft ? -1 : 0, lp, true);
		// Only the view with offset 0, the selected position, is marked selected.
		child.setSelected(offset == 0);
		int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
				spinnerPadding.top + spinnerPadding.bottom, lp.height);
		int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
				spinnerPadding.left + spinnerPadding.right, lp.width);
		child.measure(childWidthSpec, childHeightSpec);
		int childHeight = child.getMeasuredHeight();
		// Vertical centring: measured height 100, padding 10 and 10 and a child 40 high give 10 +
		// (100 - 20 - 40) / 2 = 30.
		int childTop = spinnerPadding.top
				+ (getMeasuredHeight() - spinnerPadding.top - spinnerPadding.bottom - childHeight) / 2;
		int width = child.getMeasuredWidth();
		// With fromLeft, x is the left edge; otherwise it is the right edge.
		int childLeft = fromLeft ? x : x - width;
		child.layout(childLeft, childTop, childLeft + width, childTop + childHeight);
	}

	@Override
	void setSelectedPositionInt(int position) {
		super.setSelectedPositionInt(position);
		// Every selection move also updates selectedChild and the children's selected flags.
		updateSelectedItemMetadata();
	}

	private void updateSelectedItemMetadata() {
		View oldSelectedChild = selectedChild;
		View child = selectedChild = getChildAt(selectedPosition - firstPosition);
		if (child == null) {
			return;
		}
		child.setSelected(true);
		if (oldSelectedChild != null && oldSelectedChild != child) {
			oldSelectedChild.setSelected(false);
		}
	}

	private boolean scrollToChild(int childPosition) {
		// Takes a child index, not an adapter position.
		View child = getChildAt(childPosition);
		if (child != null) {
			flingRunnable.startScroll(getCenterOfGallery() - getCenterOfView(child));
			return true;
		}
		return false;
	}

	private int pointToPosition(int x, int y) {
		Rect frame = new Rect();
		// Scanning from the last child, the first visible child whose hit rect holds the point
		// gives its adapter position.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return firstPosition + i;
				}
			}
		}
		return INVALID_POSITION;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retValue = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// OnGestureListener has no callback for lifting the finger, so UP and CANCEL are handled
		// here.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			onUp();
		}
		return retValue;
	}

	/**
	 * A tap reports the click, then the tapped item scrolls into the centre.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (downTouchPosition >= 0) {
			// Through the post override, the scroll starts on the next animation frame, after the
			// click callback below has run.
			post(new GalleryScrollTask(this));
			performItemClick(downTouchView, downTouchPosition, adapter.getItemId(downTouchPosition));
			return true;
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The pending reset is removed so it cannot run during the fling. busy holds back
		// callbacks until movement finishes.
		removeCallbacks(resetTask);
		busy = true;
		flingRunnable.fling((int) -velocityX);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The parent may not take over the touch stream while the strip is being dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (isFirstScroll) {
			busy = true;
			// Scheduled once per gesture. A fling within 250 ms removes it again.
			postDelayed(resetTask, SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
		}
		// GestureDetector gives distanceX as the previous x minus the current x. A finger moving
		// left by 10 gives 10, which becomes -10 and moves the children left by 10.
		trackMotionScroll(-1 * (int) distanceX);
		isFirstScroll = false;
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Stops any running fling, so the touch takes over.
		flingRunnable.stopFling(false);
		downTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());
		if (downTouchPosition >= 0) {
			downTouchView = getChildAt(downTouchPosition - firstPosition);
			// onUp clears the pressed state of every child.
			downTouchView.setPressed(true);
		}
		isFirstScroll = true;
		return true;
	}

	private void onUp() {
		// Snapping into place happens only when the scroller has finished, so a running fling is
		// not interrupted here.
		if (GalleryFling.getScroller(flingRunnable).isFinished()) {
			scrollIntoSlots();
		}
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).setPressed(false);
		}
		setPressed(false);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}
}
