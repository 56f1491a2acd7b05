/*
 * One step of the text-ring creation flow, where the user picks a voice speaker from a gallery
 * paged three items at a time, with page dots. The list is fetched in batches over HTTP, and
 * responses go through VoiceListLoadedTask on the UI thread. The first batch is stored in
 * SelectionManager and set up by registerPlayerReceiver, and selecting the last loaded item
 * requests more. Speaker images load lazily, keyed by list index, and tapping the selected speaker
 * starts or stops playback.
 */
package unnamed;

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

public class VoiceSelectEntity extends BaseCreateTextEntity implements DialogInterface.OnCancelListener, OnItemPlayListener,
		ItemClickCallback, ItemCallback, ImageLoaderListener, HttpRequestListener, DialogTimeoutListener {
	private TextView ttsText;
	private View textLayout;
	private ViewGroup dotsLayout;
	private MyGallery voiceGallery;
	/**
	 * The number of dot pages, taken from the server's total count rather than from the loaded
	 * count.
	 */
	private int pageCount;
	/**
	 * The request in flight, kept so that a cancel or timeout can abort it.
	 */
	private HttpRequest pendingRequest;

	// Adapter for speaker selector.
	BgMusicAdapter voiceAdapter;

	// Loader for lazy loading the voice images.
	ImageLoader voiceAdapterView;

	// The loaded voice list.
	BgMusicList voiceData;

	public VoiceSelectEntity(CreateTextRingActivity activity) {
		super(activity);
	}

	private void updateDots(int current) {
		for (int i = 0; i < pageCount; i++) {
			// Child 0 is the left arrow, so dot i sits at child i + 1.
			ImageView dot = (ImageView) dotsLayout.getChildAt(i + 1);
			if (current == i) {
				dot.setImageResource(R.drawable.page_dot_current);
			} else {
				dot.setImageResource(R.drawable.page_dot_normal);
			}
		}
	}

	/**
	 * Get the page count when shows 3 items per page.
	 * 
	 * @param count
	 *            The original count of items.
	 * @return The page count.
	 */
	private int pageCountFor(int count) {
		// Rounds up: 7 items give (7 + 2) / 3 = 3 pages, and 0 items give 0.
		return (count + 3 - 1) / 3;
	}

	/**
	 * Get the page for the index of list.
	 * 
	 * @param index
	 *            The index of list.
	 * @return The page index.
	 */
	private int pageOf(int index) {
		// Index 4 falls on page 1, since pages hold indexes 0-2, 3-5 and so on.
		return index / 3;
	}

	/**
	 * Request list for the page.
	 * 
	 * @param page
	 *            The start position of the page.
	 */
	private void requestPage(int page) {
		BgMusicListRequest request = new BgMusicListRequest();
		// The value passed is a list start index, not a page number; onItemSelected passes the
		// loaded count.
		request.setStart(page);
		pendingRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), activity);
		showDialog(this, this);
	}

	/**
	 * Request for the page and continue process the request.
	 * 
	 * @param index
	 *            The start position of the page.
	 */
	private void loadPageIfAvailable(int index) {
		// Stops once the loaded count reaches the server's total, so no request goes past the end.
		if (index < voiceData.getTotalCount()) {
			requestPage(index);
		}
	}

	/**
	 * Fills the gallery with the loaded list, adds the page dots and starts
	 * loading the images.
	 */
	final void registerPlayerReceiver() {
		List<BgMusic> list = voiceData.getBgAudios();

		voiceAdapter = new BgMusicAdapter(activity, list, 3, this);
		int count = list.size();
		int pos = SelectionManager.getInstance().indexOfSelected();
		// With no previous selection and more than one item, the second item is preselected.
		if (count > 1 && pos < 0) {
			// Select the second speaker by default.
			pos = 1;
		}
		voiceGallery.setAdapter(voiceAdapter);
		voiceGallery.setSelection(pos);
		// Dots cover the full server total, so pages that are not yet loaded already get a dot.
		pageCount = pageCountFor(voiceData.getTotalCount());

		LayoutInflater inflater = LayoutInflater.from(activity);
		ImageView dot;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;

		// The dots row is laid out as a left arrow, then one dot per page with the first marked
		// current, then a right arrow.
		dot = (ImageView) inflater.inflate(R.layout.splash_image, null);
		dot.setImageResource(R.drawable.page_arrow_left);
		dotsLayout.addView(dot, params);

		for (int i = 0; i < pageCount; i++) {
			dot = (ImageView) inflater.inflate(R.layout.splash_image, null);

			if (i == 0) {
				dot.setImageResource(R.drawable.page_dot_current);
			} else {
				dot.setImageResource(R.drawable.page_dot_normal);
			}

			dotsLayout.addView(dot);
		}

		dot = (ImageView) inflater.inflate(R.layout.splash_image, null);
		dot.setImageResource(R.drawable.page_arrow_right);
		dotsLayout.addView(dot, params);

		voiceAdapterView = new ImageLoader(activity);
		voiceAdapterView.addListener(this);

		ScaleBitmapProcessor processor = new ScaleBitmapProcessor(activity, -1, -1, 148, 148);

		voiceAdapterView.setBitmapProcessor(processor);

		for (int i = 0; i < list.size(); i++) {
			BgMusic speaker = list.get(i);
			String fileName = StoragePaths.getInstance().getResourcePath(speaker.picUrl, "voice_skin", null);
			// Each task key is the item's list index as text, which onBitmapLoaded parses back to
			// find the item.
			voiceAdapterView.addTask(speaker.picUrl, String.valueOf(i), fileName);
		}

		voiceAdapterView.restart();
	}

	/**
	 * Cancels the pending list request.
	 */
	private void unregisterPlayerReceiver() {
		if (pendingRequest != null) {
			pendingRequest.cancel();
			// Cleared after cancelling, so repeated cancels or timeouts do nothing more.
			pendingRequest = null;
		}
	}

	@Override
	public void onItemAction(int motionPosition, int selectedPosition) {
		PlayerService player = MainActivity.getPlayerService();

		if (player != null) {
			boolean isPlaying = false;

			// Playback counts as running only when the tapped item is the selected one and the
			// player's current item is this step's data source in the PLAYING state.
			if (motionPosition == selectedPosition) {
				if (dataSource != null) {
					MediaSource source = player.getCurrentItem();
					PlayerState state = player.getState();
					isPlaying = dataSource == source && state == PlayerState.PLAYING;
				}
			}

			// Tapping the playing item stops it, tapping another item moves the selection and
			// stops playback, and tapping the selected idle item starts playback.
			if (isPlaying) {
				player.stop();
			} else if (motionPosition != selectedPosition) {
				voiceGallery.setSelection(motionPosition);
				player.stop();
			} else {
				startPlayback();
			}
		}
	}

	@Override
	public void onEmpty(MyAdapterView<?> parent) {
	}

	@Override
	public void onItemClick(MyAdapterView<?> parent, View view, int position, long id) {
		// The adapter's selected position decides whether this click toggles playback or moves the
		// selection.
		onItemAction(position, voiceAdapter.getSelectedPosition());
	}

	@Override
	public void onLoadStart(ImageLoader loader) {
	}

	@Override
	public void onItemError(ImageLoader loader, String key, int errorCode) {
	}

	@Override
	public void onBitmapLoaded(ImageLoader loader, String key, Bitmap bitmap) {
		if (bitmap != null) {
			// Keys that are not numbers parse to -1 and are ignored.
			int index = NumberUtils.parseInt(key, -1);
			if (index >= 0) {
				BgMusic bgMusic = (BgMusic) voiceData.getBgAudios().get(index);
				bgMusic.setBitmap(bitmap);
				voiceAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean canEnterStep(int index) {
		boolean switchedStep = false;
		// Steps 0 and 1 are entered directly. Step 3 needs a ring source; without one, a toast
		// asks the user to choose a speaker in step two. Any other index is refused.
		switch (index) {
		case 0:
		case 1:
			activity.switchToStep(index);
			switchedStep = true;
			break;
		case 3:
			if (activity.getRingSource() != null) {
				activity.switchToStep(index);
				switchedStep = true;
			} else {
				Toast.makeText(activity, "请选择第二步，选择主播", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return switchedStep;
	}

	@Override
	public View createView() {
		View body = LayoutInflater.from(activity).inflate(R.layout.sh_tts_sel_bgmusic, null);

		dotsLayout = (ViewGroup) body.findViewById(R.id.bgmusic_dots_layout);
		voiceGallery = (MyGallery) body.findViewById(R.id.voice_change_chooser);
		textLayout = body.findViewById(R.id.text_layout);
		ttsText = (TextView) body.findViewById(R.id.tts_text);
		voiceGallery.setOnItemSelectedListener((ItemCallback) this);
		voiceGallery.setOnItemClickListener((ItemClickCallback) this);

		// A list cached in SelectionManager from an earlier visit is reused, so the gallery is set
		// up without a request.
		voiceData = SelectionManager.getInstance().getList();
		if (voiceData != null) {
			registerPlayerReceiver();
		}

		return body;
	}

	@Override
	public void onItemSelected(MyAdapterView<?> parent, View view, int position, long id) {
		updateDots(pageOf(position));
		BgMusic speaker = (BgMusic) voiceData.getBgAudios().get(position);
		String audioPath = speaker.audioUrl;
		activity.setRingTag(audioPath);
		SelectionManager.getInstance().setSelected(speaker);
		voiceAdapter.setSelectedPosition(position);

		// Load next page
		int total = voiceData.getBgAudioCount();
		// Selecting the last loaded item requests the next batch from the loaded count; with 9
		// loaded, the request starts at 9 if the total is larger.
		if (position == total - 1) {
			loadPageIfAvailable(total);
		}
	}

	@Override
	public void onLoadComplete(ImageLoader loader) {
	}

	@Override
	public void onEnter() {
		// With no cached list, the first request is made here, and its response builds the gallery
		// later.
		if (voiceData == null) {
			requestPage(0);
		}

		ttsText.setText(activity.getContent());

		// When the step is marked ready, the flag is cleared and the stored selection is reapplied
		// with its audio URL. Without a stored selection, the second item is used, or the first if
		// there are fewer than two.
		if (isReady()) {
			setReady(false);
			if (voiceData != null) {
				int position = SelectionManager.getInstance().indexOfSelected();
				if (position < 0) {
					position = 1;
					// Select the second audio by default.
					if (voiceData.getBgAudioCount() < 2) {
						position = 0;
					}
				}
				voiceGallery.setSelection(position);
				String audioPath = ((BgMusic) voiceData.getBgAudios().get(position)).audioUrl;
				activity.setRingTag(audioPath);
			}
		}
	}

	@Override
	public void onLeave() {
	}

	@Override
	public void onPlaybackReady() {
		// The adapter is null until a list arrives, so it is checked before clicks are toggled.
		if (voiceAdapter != null) {
			voiceAdapter.setClickEnabled(true);
		}
		textLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPlaybackEnded() {
		if (voiceAdapter != null) {
			voiceAdapter.setClickEnabled(false);
		}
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

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the progress dialog aborts the pending list request.
		unregisterPlayerReceiver();
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int category) {
		// A null result is handled as an error, which posts the network error task.
		if (result == null) {
			onHttpRequestError(-1, category, null);
			return;
		}

		// Handling is posted to the UI thread because it touches views; the category is passed on
		// as the request type.
		activity.runOnUiThread(new VoiceListLoadedTask(this, result, category));
	}

	@Override
	public void onHttpRequestError(int code, int category, String errorMedssage) {
		activity.runOnUiThread(new VoiceSelectNetworkErrorTask(this));
	}

	@Override
	public void onTimeout(TimeoutProgressDialog progressDialog, int category) {
		// A timeout aborts the request and shows a network timeout toast.
		unregisterPlayerReceiver();
		Toast.makeText(activity, R.string.network_timeout, Toast.LENGTH_LONG).show();
	}
}
