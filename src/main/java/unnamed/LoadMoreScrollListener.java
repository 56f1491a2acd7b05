package unnamed;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * Reports a pull past the end of a list through callback. true means the last visible position and
 * its top both moved since the last report. false means neither moved.
 */
public class LoadMoreScrollListener implements View.OnTouchListener, AbsListView.OnScrollListener {

	private String tag = getClass().getName();
	private LoadMoreResultCallback callback;
	private AbsListView listView;
	private int lastPosition;
	private int lastItemTop = 0;
	private int scrollState = -1;
	/**
	 * Stays -1 until the first item's on-screen top is seen, and after that only grows.
	 */
	private int topOffset = -1;

	private boolean touching = false;

	private Handler handler = new LoadMoreCheckHandler(this);

	public LoadMoreScrollListener(LoadMoreResultCallback cb) {
		callback = cb;
	}


	/**
	 * onScroll must have set listView first. Any pending retry is cancelled before checking.
	 */
	final void checkLoadMore() {
		handler.removeCallbacksAndMessages(null);

		if(listView.getLastVisiblePosition() == (listView.getCount() - 1)) {

			// getChildAt takes a child index, so the loop walks back until a child exists and
			// gives up when none does.
			View v = listView.getChildAt(listView.getCount() - 1);

			// 因为有下拉，可能找不到合适item
			int i = 1;
			while(v == null) {
				i++;
				if(i > listView.getCount()) return;

				v = listView.getChildAt(listView.getCount() - i);
			}

			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int top = location[1];
			if(listView.getLastVisiblePosition() != lastPosition &&
				lastItemTop != top){

				// 还得处理，假如起始涨动位置不在最顶层，则不执行请求
				if(listView.getFirstVisiblePosition() == 0) {
					int[] location2 = new int[2];
					listView.getChildAt(0).getLocationOnScreen(location2);

					if(location2[1] < topOffset) {
						// 首个元素顶部小于列表顶部的位置，就请求
						notifyLoadMore(true);
						lastPosition = listView.getLastVisiblePosition();
						lastItemTop = top;
					}
					return;
				}
				notifyLoadMore(true);
				lastPosition = listView.getLastVisiblePosition();
				lastItemTop = top;
				return;
			}

			if(listView.getLastVisiblePosition() == lastPosition &&
				lastItemTop == top){
				if(listView.getFirstVisiblePosition() == 0) {
					int[] location2 = new int[2];
					listView.getChildAt(0).getLocationOnScreen(location2);

					if(location2[1] < topOffset) {
						notifyLoadMore(false);
					}
					return;
				}
				notifyLoadMore(false);
			}


		} else {
			// 滑动的过程中，每 200 毫秒检查一次位置
			if(scrollState == SCROLL_STATE_FLING) {
				if(listView.getFirstVisiblePosition() == 0) {
					int[] locAry = new int[2];
					View first = listView.getChildAt(0);
					if(first != null) {
						first.getLocationOnScreen(locAry);

						if(locAry[1] >= topOffset) {
							return;
						}
					}
				}

				// 空间不够，就隔一会儿重试
				handler.sendEmptyMessageDelayed(0, 200);
			}
		}

	}

	/**
	 * Runs when scrolling stops and calls back without needing a touch. After a false result, or
	 * no result at all, it resets lastPosition and lastItemTop.
	 */
	private void checkLoadMoreView(AbsListView view) {
		if(view.getLastVisiblePosition() == (view.getCount() - 1)) {
			View v = view.getChildAt(view.getCount() - 1);

			int i = 1;
			while(v == null) {
				i++;
				if(i > view.getCount()) return;

				v = view.getChildAt(view.getCount() - i);
			}

			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int top = location[1];
			if(view.getLastVisiblePosition() != lastPosition &&
				lastItemTop != top){
				callback.onResult(true);

				lastPosition = view.getLastVisiblePosition();
				lastItemTop = top;
				return;
			}
			if(view.getLastVisiblePosition() == lastPosition &&
				lastItemTop == top){

				callback.onResult(false);
			}
		}

		lastPosition = 0;
		lastItemTop = 0;
	}


	/**
	 * Reports at most once per touch down, because only ACTION_DOWN sets touching again. The reset
	 * makes the next check count as a change.
	 */
	private void notifyLoadMore(boolean pulling) {
		if(touching == true) {
			touching = false;
			Log.e(tag, "判断结果，要执行请求更多");
			lastPosition = 0;
			lastItemTop = 0;
			callback.onResult(pulling);
		}
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

		this.listView = listView;
		// Registered again on every scroll so that onTouch sees touches on this list.
		this.listView.setOnTouchListener(this);

		//首个元素到顶时， 记录顶部位置
		int[] location = new int[2];

		if(this.listView.getFirstVisiblePosition() == 0) {

			View v = listView.getChildAt(0);
			if(v == null) return;
			v.getLocationOnScreen(location);

			if(location[1] > topOffset) {
				topOffset = location[1];
			}
		}
	}

	/**
	 * 滚动停止时，检查 scrollState, 又检查底部位置
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		Log.e(tag, "" +this.scrollState);
		if(scrollState == SCROLL_STATE_IDLE) {
			// Pending FLING retries are dropped before the final check.
			handler.removeCallbacksAndMessages(null);
			checkLoadMoreView(view);

		}else if(scrollState == SCROLL_STATE_FLING) {
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(0, 200);

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v == listView) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touching = true;
					break;

				default:
					break;
			}
		}

		// Returning false leaves the event to the list, so scrolling still works.
		return false;
	}
}
