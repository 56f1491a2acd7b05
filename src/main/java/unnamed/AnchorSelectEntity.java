/*
 * Drives the step where the user picks a voice anchor for the ring text. A gallery shows anchors
 * three to a screen width, and the selected anchor's name, specialty, popularity stars and page
 * dot are shown above it. The anchor list is shared through CurrentAnchorHolder. When the list is
 * absent, requestAnchors fetches it, and RequestCompletedRunnable stores it and calls
 * registerPlayerReceiver, which builds the adapter, the page dots and the picture loading.
 * Selecting the last loaded anchor fetches the next page from that offset. Each selection writes
 * the anchor id into the activity as the ring source, and gallery taps start or stop preview
 * playback.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.MyAdapterView;
import com.iflytek.control.MyGallery;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.MainActivity;
import com.iflytek.ui.sh.create.tts.BaseCreateTextEntity;
import com.iflytek.ui.sh.create.tts.CreateTextRingActivity;

import java.util.List;

/**
 * 选择发声人
 */
public class AnchorSelectEntity extends BaseCreateTextEntity implements
		DialogInterface.OnCancelListener, OnItemPlayListener, ItemClickCallback, ItemCallback,
		ImageLoaderListener, HttpRequestListener, DialogTimeoutListener {
	
	private TextView  nameText;
	private TextView  featureText;
	private TextView  ttsText;
	private View      infoLayout;
	private View      textLayout;
	private ViewGroup dotsLayout;
	private MyGallery gallery;
	/**
	 * Five star images, bound in createView and filled by showRenqiStars.
	 */
	private ImageView[] renqiImages = new ImageView[5];

	/**
	 * Anchors loaded so far; package-visible so RequestCompletedRunnable can set it on the first
	 * page and append to it on later pages.
	 */
	AnchorList  anchorList;
	BgMusicAdapter adapter;
	
	ImageLoader imageLoader;
	/**
	 * Pending anchor-list request, kept so that a dialog cancel or a timeout can cancel it through
	 * unregisterPlayerReceiver.
	 */
	private HttpRequest listLoader;
	/**
	 * Number of page dots. It comes from the server's total anchor count rather than the loaded
	 * count, so dots exist for pages not yet fetched.
	 */
	private int pageCount;
	
	public AnchorSelectEntity(CreateTextRingActivity activity) {
		super(activity);
	}

	@Override
	public View createView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.sh_tts_sel_anchor, null);
		nameText = (TextView) view.findViewById(R.id.anchor_name);
		infoLayout = view.findViewById(R.id.anchor_info_layout);
		textLayout = view.findViewById(R.id.text_layout);
		ttsText = (TextView) view.findViewById(R.id.tts_text);
		renqiImages[0] = (ImageView) view.findViewById(R.id.anchor_renqi_image0);
		renqiImages[1] = (ImageView) view.findViewById(R.id.anchor_renqi_image1);
		renqiImages[2] = (ImageView) view.findViewById(R.id.anchor_renqi_image2);
		renqiImages[3] = (ImageView) view.findViewById(R.id.anchor_renqi_image3);
		renqiImages[4] = (ImageView) view.findViewById(R.id.anchor_renqi_image4);
		featureText = (TextView) view.findViewById(R.id.anchor_feature);
		dotsLayout  = (ViewGroup) view.findViewById(R.id.anchor_dots_layout);
		gallery = (MyGallery) view.findViewById(R.id.voice_change_chooser);
		gallery.setItemCallback((ItemCallback)this);
		gallery.setItemClickCallback((ItemClickCallback)this);

		// 如果当前已经获取了AnchorList，立即显示
		anchorList = CurrentAnchorHolder.getInstance((Context) activity).getAnchorList();
		// The views above must be bound first, because registerPlayerReceiver fills the gallery
		// and dotsLayout.
		if (anchorList != null) {
			registerPlayerReceiver();
		}
		return view;
	}
	
	private void requestAnchors(int offset) {
		AnchorListRequest request = new AnchorListRequest();
		request.setStart(offset);
		// The returned handle is kept so the request can be cancelled; through showDialog, this
		// entity also receives the dialog's cancel and timeout events.
		listLoader = RequestSender.sendRequest(request, 
				this, request.getBaseUrl(), activity);
		showDialog(this, this);
	}
	
	private void showRenqiStars(int renqi) {
		// Popularity counts half stars: renqi/2 full stars, then one half star if renqi is odd,
		// and the rest empty. For renqi 7, stars 0-2 are full, star 3 is half and star 4 is empty.
		// For renqi 10, all five are full and the length check skips a sixth.
		int yellowStars = renqi / 2;
		for (int i=0; i<yellowStars; i++) {
			renqiImages[i].setImageResource(R.drawable.xing0);
		}
		// Starts after yellowStars because that slot is set below according to parity.
		for (int i=yellowStars+1; i<5; i++) {
			renqiImages[i].setImageResource(R.drawable.xing2);
		}
		if (renqi % 2 == 1) {
			if (yellowStars < renqiImages.length)
				renqiImages[yellowStars].setImageResource(R.drawable.xing1);
		} else {
			if (yellowStars < renqiImages.length)
				renqiImages[yellowStars].setImageResource(R.drawable.xing2);
		}
	}
	
	private void updateDots(int curPosition) {
		int curPage = pageOf(curPosition);
		for (int i=0; i<pageCount; i++) {
			// Child 0 of dotsLayout is the left arrow, so the dot for page i is child i+1.
			// Position 7 is page 2 and lights child 3.
			ImageView dotView = (ImageView)dotsLayout.getChildAt(i+1);
			if (i == curPage) {
				dotView.setImageResource(R.drawable.page_dot_current);
            } else {
            	dotView.setImageResource(R.drawable.page_dot_normal);
            }
		}
	}
	
	private int pageCountFor(int anchorCount) {
		// Ceiling division at three anchors per page: 7 anchors give (7+2)/3 = 3 pages, 6 give 2,
		// and 0 give 0.
		return (anchorCount + 3 - 1) / 3;
	}
	
	private int pageOf(int position) {
		return position / 3;
	}
	
	/**
	 * Builds the gallery adapter, page dots and picture loading for anchorList. It is called from
	 * createView when the holder already has a list, and from RequestCompletedRunnable after the
	 * first page arrives, so anchorList and the views must already be set.
	 */
	final void registerPlayerReceiver() {
		List items = anchorList.getAnchors();

		// Three tiles per screen width; this entity receives icon and play-button taps through
		// OnItemPlayListener.
		adapter = new BgMusicAdapter(activity, items, 3, this);
		int itemCount = items.size();
		int currentAnchorIndex = CurrentAnchorHolder.getInstance((Context) activity).indexOfCurrentAnchor();
		// With no remembered anchor and at least two items, index 1 is preselected; otherwise the
		// holder's index is passed on as it is.
		if (itemCount > 1 && currentAnchorIndex < 0) {
			currentAnchorIndex = 1;
		}
		gallery.setAdapter(adapter);
		gallery.setSelection(currentAnchorIndex);

		// Cleared first so a rebuild does not stack another row. The row is the left arrow, then
		// pageCount dots with the first one marked current, then the right arrow; updateDots
		// relies on this order.
		dotsLayout.removeAllViews();
		pageCount = pageCountFor(anchorList.getTotalCount());
		LayoutInflater infater = LayoutInflater.from(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        ImageView imageView = (ImageView)infater.inflate(R.layout.splash_image, null);
        imageView.setImageResource(R.drawable.page_arrow_left);
        dotsLayout.addView(imageView, layoutParams);
        for (int i=0; i<pageCount; i++) {
        	imageView = (ImageView)infater.inflate(R.layout.splash_image, null);
        	if (i == 0) {
        		imageView.setImageResource(R.drawable.page_dot_current);
            } else {
            	imageView.setImageResource(R.drawable.page_dot_normal);
            }
        	dotsLayout.addView(imageView, layoutParams);
        }
        imageView = (ImageView)infater.inflate(R.layout.splash_image, null);
        imageView.setImageResource(R.drawable.page_arrow_right);
        dotsLayout.addView(imageView, layoutParams);

		imageLoader = new ImageLoader(activity);
		imageLoader.addListener(this);
		ScaleBitmapProcessor bitmapProcessor = new ScaleBitmapProcessor(
				activity, -1, -1, 148, 148);
		imageLoader.setBitmapProcessor(bitmapProcessor);
		for (int i = 0; i < items.size(); i++) {
			Anchor anchor = (Anchor) items.get(i);
			String anchorPath = StoragePaths.getInstance().getResourcePath(
					anchor.picUrl, "voice_skin", null);
			// The anchor id is the task tag, which onBitmapLoaded matches to find the anchor the
			// picture belongs to.
			imageLoader.addTask(anchor.picUrl, anchor.id, anchorPath);
		}
		imageLoader.restart();
	}

	private void unregisterPlayerReceiver() {
		// The null check makes repeated calls from cancel and timeout harmless.
		if (listLoader != null) {
			listLoader.cancel();
			listLoader = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		unregisterPlayerReceiver();
	}

	/**
	 * Toggles preview playback for a tapped item, where playing is the adapter's selected
	 * position. Tapping the selected item stops playback when the service is playing this entity's
	 * dataSource, and starts it otherwise. Tapping another item moves the gallery selection there
	 * and stops playback. Nothing happens when there is no player service.
	 */
	@Override
	public void onItemAction(int position, int playing) {
		PlayerService service = MainActivity.getPlayerService();
		if (service != null) {
			boolean selected = false;
			if (position == playing  &&  dataSource != null) {
				MediaSource ds = service.getCurrentItem();
				PlayerState state = service.getState();
				if (dataSource == ds  &&  state == PlayerState.PLAYING) {
					selected = true;
				}
			}
			if (selected) {
				service.stop();
			} else {
				if (position != playing) {
					gallery.setSelection(position);
					service.stop();
				} else {
					startPlayback();
				}
			}
		}
	}

	@Override
	public void onEmpty(MyAdapterView parent) {
	}

	@Override
	public void onItemClick(MyAdapterView parent, View view, int position,
			long id) {
		// The adapter's selected position tells onItemAction whether the tap landed on the current
		// item.
		onItemAction(position, adapter.getSelectedPosition());
	}

	@Override
	public void onLoadStart(ImageLoader loader) {
	}

	@Override
	public void onItemError(ImageLoader task, String tag, int error) {
	}

	@Override
	public void onBitmapLoaded(ImageLoader task, String tag, Bitmap bmp) {
		// A null bitmap is ignored.
		if (bmp != null) {
			List items = anchorList.getAnchors();
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					Anchor anchor = (Anchor) items.get(i);
					// Only the first anchor with a matching id takes the bitmap; the return skips
					// the rest of the scan.
					if (tag.equals(anchor.id)) {
						anchor.bitmap = bmp;
						adapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}
	}

	@Override
	public void onLoadComplete(ImageLoader loader) {
	}

	/**
	 * Step 0 is always entered. Steps 2 and 3 require a non-blank ring source, which an anchor
	 * selection sets, and show a toast otherwise. Any other step, including 1, is refused.
	 */
	@Override
	public boolean canEnterStep(int step) {
		boolean flags = true ;
		String defaultRing = activity.getRingSource();
		switch (step) {
		case 0:
			activity.switchToStep(step);
			break;
		case 2:
			if (defaultRing == null || defaultRing.trim().length() <= 0) {
				Toast.makeText(activity, "请选择主播", Toast.LENGTH_LONG).show();
				flags = false;
			}  else {
				activity.switchToStep(step);
			}
			break;
		case 3:
			if (defaultRing == null || defaultRing.trim().length() <= 0) {
				Toast.makeText(activity, "请选择主播", Toast.LENGTH_LONG).show();
				flags = false;
			}  else {
				activity.switchToStep(step);
			}
			break;
		default:
			flags = false;
			break;
		}
		return flags;
	}

	@Override
	public void onEnter() {
		// Without a list, loading starts from offset 0; the initial selection below waits for
		// anchorList.
		if (anchorList == null) {
			requestAnchors(0);
		}
		// Shows the text written on the input step, which TtsInputEntity stores with setContent.
		ttsText.setText(activity.getContent());
		// 初始化
		if (isReady() && anchorList != null) {
			// The ready flag limits this initial selection to the first entry that has a list.
			// Without a remembered anchor it picks index 1, or 0 when fewer than two anchors are
			// loaded, and stores that anchor's id as the ring source.
			setReady(false);
			int anchorPosition = CurrentAnchorHolder.getInstance((Context) activity).indexOfCurrentAnchor();
			if (anchorPosition < 0) {
				anchorPosition = 1;
				if (anchorList.getAnchorCount() < 2) {
					anchorPosition = 0;
				}
			}
			gallery.setSelection(anchorPosition);
			Anchor currentAnchor = (Anchor)anchorList.getAnchors().get(anchorPosition);
			String path = currentAnchor.id;
			activity.setRingSource(path);
		}
		// The ring tag is cleared on every entry.
		activity.setRingTag((String)null);
	}

	@Override
	public void onLeave() {
	}
	
	@Override
	public void release() {
		super.release();
	}

	/**
	 * Keeps the info area, page dot, shared current anchor, ring source and the adapter's play
	 * marker in step with the gallery selection.
	 */
	@Override
	public void onItemSelected(MyAdapterView parent, View view, int position, long id) {
		Logger.log("gallerydev", "onItemSelected");
		Anchor anchor = (Anchor)anchorList.getAnchors().get(position);
		nameText.setText(anchor.name);
		
		featureText.setText(anchor.specialty);

		showRenqiStars(anchor.getPopularity());
		updateDots(position);
		CurrentAnchorHolder.getInstance((Context) activity).setCurrentAnchor(anchor);
		String id_data = anchor.id;
		activity.setRingSource(id_data);
		adapter.setSelectedPosition(position);
		int anchorCount = anchorList.getAnchorCount();
		// Selecting the last loaded anchor asks for the next page. With 9 loaded, position 8 calls
		// selectPage(9), which requests from offset 9 only if the total is above 9.
		if (anchorCount == (position + 1)) {
			selectPage(anchorCount);
		}
	}

	private void selectPage(int anchorsCount) {
		if (anchorsCount < anchorList.getTotalCount()) {
			requestAnchors(anchorsCount);
		}
	}

	@Override
	public void onHttpRequestCompleted(final ApiResult response, final int requestId) {
		// A null response goes down the error path with code -1. Any other response is handed to
		// RequestCompletedRunnable on the UI thread, because handling it touches views.
		if (response == null) {
			onHttpRequestError(-1, requestId, null);
			return;
		}
		activity.runOnUiThread(new RequestCompletedRunnable(this, response, requestId));
	}

	@Override
	public void onHttpRequestError(int errcode, int requestId, String text) {
		activity.runOnUiThread(new AnchorSelectRequestErrorRunnable(this));
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int requestCode) {
		// Cancels the pending list request before telling the user about the timeout.
		unregisterPlayerReceiver();
		Toast.makeText(activity, R.string.network_timeout, Toast.LENGTH_LONG).show();
	}

	/**
	 * While playback is ready, the tiles accept taps and the text area replaces the anchor info.
	 * The adapter is null until a list has been loaded, hence the check.
	 */
	@Override
	public void onPlaybackReady() {
		if (adapter != null) {
			adapter.setClickEnabled(true);
		}
		infoLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Reverses onPlaybackReady: taps are turned off and the anchor info is shown again.
	 */
	@Override
	public void onPlaybackEnded() {
		if (adapter != null) {
			adapter.setClickEnabled(false);
		}
		infoLayout.setVisibility(View.VISIBLE);
		textLayout.setVisibility(View.GONE);
	}

	@Override
	public int getPrevVisibility() {
		return View.VISIBLE;
	}

	@Override
	public int getNextVisibility() {
		return View.VISIBLE;
	}

	@Override
	public String getPrevText() {
		return "上一步";
	}

	@Override
	public String getNextText() {
		return "下一步";
	}
}
