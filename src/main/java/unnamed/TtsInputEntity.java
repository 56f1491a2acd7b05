/*
 * Drives the ring-text entry step: an edit field capped at 150 characters, with a counter and a
 * clear button. The field is prefilled with saved text, or with a default text in which a keyword
 * is replaced by the account's show name. Tapping the example area opens ReferenceTextActivity at
 * once when the first category's contents are cached. Otherwise it first fetches the category list
 * (code 73) and then that category's contents (code 74), caching both. The chosen example comes
 * back through onActivityResult. canEnterStep stores the text in the activity, where the anchor
 * step shows it, and gates steps 2 and 3 on a ring source.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.ReferenceTextActivity;
import com.iflytek.ui.sh.create.tts.BaseCreateTextEntity;
import com.iflytek.ui.sh.create.tts.CreateTextRingActivity;

import java.util.List;
import java.util.regex.Matcher;

public class TtsInputEntity extends BaseCreateTextEntity implements View.OnClickListener, HttpRequestListener {
	private EditText editText;
	private ImageView clearButton;
	private View wordsClearLayout;
	private TextView wordsCountText;
	private View lookExamLayout;
	/**
	 * Shared cache of categories and contents, set at the end of createView.
	 */
	private TextResultCache textSource = null;
	/**
	 * Pending request. It is replaced by the content request once categories arrive, so a cancel
	 * targets whichever request is running.
	 */
	private HttpRequest requestTask;
	/**
	 * Category list from the code-73 response; the code-74 handler takes the first category id
	 * from it.
	 */
	private TextCategoryListResult lastResponse = null;
	private String ringText = null;
	
	public TtsInputEntity(CreateTextRingActivity activity) {
		super(activity);
	}
	
	/**
	 * Decides how to show examples. If the cached config's first category has non-empty cached
	 * contents, it opens ReferenceTextActivity directly; otherwise it starts the fetch behind a
	 * progress dialog.
	 */
	private void registerPlayerReceiver() {
    	boolean showLoading = true;
        TextCategoryListResult result = textSource.getConfig();
        if (result != null) {
        	List<TextCategory> categories = result.getCategories();
            if (categories.size() > 0) {
            	TextCategory category = categories.get(0);
            	if (category != null && category.id != null) {
            		TextContentListResult cachedResult = textSource.getCached(category.id);
            		if ((cachedResult != null ? cachedResult.getContents().size() : 0) > 0) {
            			showLoading = false;
            		}
            	}
            }
        }
        if (showLoading) {
        	showProgressDialog();
		} else {
			unregisterPlayerReceiver();
		}
	}
	
	private void unregisterPlayerReceiver() {
		// Request code 1; the chosen text comes back in onActivityResult.
		Intent intent = new Intent(activity,ReferenceTextActivity.class);
		activity.startActivityForResult(intent, 1);
	}
	
	private void showProgressDialog() {
		TextCategoryListRequest request = new TextCategoryListRequest();
		request.setStart(0);
		requestTask = RequestSender.sendRequest(request, this, request.getBaseUrl(), activity);
		// The dialog's cancel listener cancels this request, and TtsInputRequestTimeoutListener
		// handles the timeout.
		showDialog(new CancelTaskListener(this), new TtsInputRequestTimeoutListener(this));
	}
	
	final void dismissProgressDialog() {
		// The null check makes repeated cancels harmless.
		if (requestTask != null) {
			requestTask.cancel();
			requestTask = null;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or one without data leaves the field as it is.
		if (resultCode == Activity.RESULT_OK && data != null) {
			String text = data.getStringExtra("creat_work");
			ringText = text;
			editText.setText("");
			String shhowName = AccountSession.getInstance().getAccount().getExtraValue();
			// Without a show name, the keyword stays in the text.
			if (ringText != null && shhowName != null) {
				String keyword=activity.getString(R.string.text_key_word);
				// replaceAll treats keyword as a regular expression; the show name is quoted so
				// '$' and '\' in it are taken literally.
				ringText = ringText.replaceAll(keyword, Matcher.quoteReplacement(shhowName));
			}
			editText.setText(ringText);
			// Scrolls back so a long example shows from its start.
			editText.scrollTo(0,0);
		}
	}
	
	@Override
	public boolean canEnterStep(int step) {
		String text = editText.getText().toString();
		// Whitespace-only text is cleared and blocks every step.
		if (text.trim().length() <= 0) {
			editText.setText("");
			Toast.makeText(activity, "别忘了写彩铃内容哦!", Toast.LENGTH_LONG).show();
			return false;
		}
		// Stored before any switch so the anchor step can show it.
		activity.setContent(text);
		switch (step) {
			case 0:
				return false;
			case 1:
				activity.switchToStep(step);
				break;	
			case 2:
			case 3:
				// Only null is checked here, while the anchor step's own check also rejects a
				// blank source.
				if (activity.getRingSource() == null) {
					Toast.makeText(activity, "选个您喜欢的主播吧", Toast.LENGTH_LONG).show();
					return false;
				}
				activity.switchToStep(step);
				break;
			// Other steps return true without switching.
			default:
				break;
		}
		return true;	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flags = false;
		// Consumes the back-key press only while the input method is active; otherwise returns
		// false so back is handled normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(),0);
				flags = true;
			}
		}
		return flags;
	}

	@Override
	public View createView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.sh_tts_input, null);
		editText = (EditText) view.findViewById(R.id.edit_tts_ring);
		editText.setText("");
		clearButton = (ImageView) view.findViewById(R.id.clear_text);
		wordsClearLayout = view.findViewById(R.id.words_count_and_clear_layout);
		wordsCountText = (TextView) view.findViewById(R.id.words_count_tv);
		lookExamLayout = view.findViewById(R.id.look_exam_layout);
		
		lookExamLayout.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		wordsClearLayout.setOnClickListener(this);

		editText.setFilters(new InputFilter[] { new MaxLengthInputFilter(
				editText, activity, 1) });
		// The counter shows 150 before the first change; TextCountWatcher then updates it against
		// the same 150 limit.
		wordsCountText.setText(String.valueOf(150));
		editText.addTextChangedListener(new TextCountWatcher(wordsCountText,
				activity, 150, 0));
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// after is the number of characters inserted by this change, so the resulting
				// length is computed from the current length, the removed and inserted counts.
				if (s.length() - count + after == 0) {
					clearButton.setVisibility(View.INVISIBLE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// setFilters replaces the whole filter array, so this 150-character MaxLengthInputFilter
		// is the one in effect.
		editText.setFilters(new InputFilter[] { new MaxLengthInputFilter(
				editText, activity, 0).setMaxLength(150) });
		String savedText = activity.getSavedText();
		String text=editText.getText().toString();
		// The field was emptied above, so this default applies whenever no non-blank text was
		// saved. The keyword is replaced by the show name, or removed when there is none.
		if((text==null||text.equalsIgnoreCase(""))&&(savedText==null||savedText.trim().length()==0)){
			String showName = AccountSession.getInstance().getAccount().getExtraValue();
			if(showName==null){
				showName="";
			}
			String keyword=activity.getString(R.string.text_key_word);
			savedText=activity.getString(R.string.default_text).replaceAll(keyword, Matcher.quoteReplacement(showName));
		}
		editText.setText(savedText);
		// Places the cursor at the end of the restored text.
		editText.setSelection(savedText.length());
		// Set here so that later taps on the example area can read the cache.
		textSource = TextResultCache.getInstance();
		return view;
	}

	@Override
	public void onEnter() {
		reset();
		// On a ready entry, the ring source and tag are cleared, so steps 2 and 3 are refused
		// until an anchor is chosen again.
		if (isReady()) {
			setReady(false);
			activity.setRingSource((String) null);
			activity.setRingTag((String) null);
		}
	}

	@Override
	public void onLeave() {
	}

	@Override
	public void release() {
		super.release();
	}

	@Override
	public void onPlaybackReady() {
	}

	@Override
	public void onPlaybackEnded() {
	}

	@Override
	public int getPrevVisibility() {
		return View.INVISIBLE;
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
	public void onClick(View v) {
		if (v == clearButton || v == wordsClearLayout) {
			editText.setText("");
		} else if(v == lookExamLayout) {
			registerPlayerReceiver();
		}
	}

	@Override
	public void onHttpRequestCompleted(final ApiResult response,
			final int requestCode) {
		// A null response only closes the dialog; a failure also posts ShowResponseMessage to the
		// UI thread.
		if (response == null) {
			dismissDialog();
			return;
		}
		if (!response.isSuccess()) {
			dismissDialog();
			activity.runOnUiThread(new ShowResponseMessage(this,response));
			return;
		}
		switch (requestCode) {
		// Category list: cached, then the first category's content is requested while the dialog
		// stays open. An empty category list only closes the dialog.
		case 73: {
			lastResponse = (TextCategoryListResult) response;
			textSource.setConfig(lastResponse);
			List<TextCategory> categories = lastResponse.getCategories();
			if (categories.size() == 0) {
				dismissDialog();
				break;
			}
			String categoryId = categories.get(0).id;
			TextContentListRequest request = new TextContentListRequest();
			request.setCategoryId(categoryId);
			request.setStart(0);
			// Replaces requestTask, so a dialog cancel now cancels the content request; the dialog
			// stays open meanwhile.
			requestTask = RequestSender.sendRequest(request, this, request.getBaseUrl(), activity);
			break;
		}
		case 74: {
			dismissDialog();
			TextContentListResult result = (TextContentListResult) response;
        	// Non-empty contents are cached under the first category id from lastResponse, and the
        	// reference screen opens; empty contents are only logged.
        	if (result.getContents().size() > 0) {
        		List<TextCategory> categories = lastResponse.getCategories();
        		TextCategory category = categories.get(0);
        		textSource.putCached(category.id, result);
        		unregisterPlayerReceiver();
			} else {
				Logger.log("ringdev", "服务器返回包有问题");
			}
			break;
		}
		// Other request codes just close the dialog.
		default:
		   dismissDialog();
		   break;
		}
	}
	@Override
	public void onHttpRequestError(int networkCode, int requestCode, String element) {
		// Errors are reported through TtsInputNetworkErrorRunnable on the UI thread.
		activity.runOnUiThread(new TtsInputNetworkErrorRunnable(this));
	}
}
