/*
 * Lets the user write a text ring post with a live length limit and counter, and pick reference
 * text from server-provided examples. submitPost rejects empty text, text already posted
 * successfully and unedited example text, then either asks to post anonymously or sends under the
 * account through CreateTextRingBusiness. The examples link checks TextResultCache; on a miss it
 * requests the category list (action 73), then the first category's contents (action 74), caches
 * them and opens ReferenceTextActivity. When posting needs login or registration, pendingAction
 * and requiredLoginLevel remember the task, and onActivityResult checks the account again before
 * retrying it.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.bussness.AnchorListDialogHelper;
import com.iflytek.ui.bussness.AnchorListDialogHelper.PlayerEventReceiver;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.ClientConfig;
import unnamed.ConfigUpdateHandler;
import unnamed.CreateTextExamplesClickSpan;
import unnamed.CreateTextRingBusiness;
import unnamed.DownloadDialogHelper;
import unnamed.Logger;
import unnamed.MaxLengthInputFilter;
import unnamed.PublishConfirmHelper;
import unnamed.RequestSender;
import unnamed.RingRegisterLauncher;
import unnamed.TextResultCache;
import unnamed.TextCategory;
import unnamed.TextCategoryListRequest;
import unnamed.TextCategoryListResult;
import unnamed.TextConfirmListener;
import unnamed.TextContentListRequest;
import unnamed.TextContentListResult;
import unnamed.TextCountWatcher;
import unnamed.TextErrorToast;
import unnamed.TextNetworkErrorRunnable;
import unnamed.TextRingListener;

/**
 * Registers itself as the CreateTextRingBusiness listener to receive post outcomes.
 */
public class CreateTextActivity extends CustomBaseActivity implements TextRingListener, View.OnClickListener
{
	// 范例
	private TextView examplesLink = null;

	private CreateTextRingBusiness postHelper;

	// 内容
	private EditText contentInput;

	private TextView countView;

	private PlayerEventReceiver playerEventReceiver;

	private AnchorListDialogHelper anchorDialog;

	private String postContent;

	/**
	 * Task to resume after login or registration returns: -1 means none, 1 retries the post, and 4
	 * is set when ReferenceTextActivity opens but no case acts on it.
	 */
	private int pendingAction = -1;

	/**
	 * Account check used in onActivityResult: -1 only needs a ring, 1 a valid business, 2 an
	 * existing business, 3 both; it is reset to -1 after each OK result.
	 */
	private int requiredLoginLevel = -1;

	
	/**
	 * Shared cache for the category list and for contents per category id, used by the examples
	 * link.
	 */
	private TextResultCache anchorManager = null;
	
	/**
	 * Last category list reply; the action 74 handler reads its first category to key the cache,
	 * so an action 73 reply must have set it first.
	 */
	private TextCategoryListResult anchorListResponse = null;

	/**
	 * Static accessors such as this one give other classes access to a given instance's private
	 * members and methods.
	 */
	public static EditText getContentInput(CreateTextActivity activity)
	{
		return activity.contentInput;
	}

	public static void checkExamples(CreateTextActivity activity)
	{
		activity.checkExamplesAndOpen();
	}

	/**
	 * Opens ReferenceTextActivity directly only when the cached list has a first category with an
	 * id whose cached contents are non-empty; a missing link anywhere in that chain starts a fresh
	 * load instead.
	 */
	private void checkExamplesAndOpen()
	{

		boolean cachePresent = false;

		TextCategoryListResult categories = anchorManager
				.getConfig();
		if (categories != null)
		{

			List anchorCates = categories.getCategories();
			int size = anchorCates.size();
			if (size > 0)
			{

				TextCategory category = (TextCategory) anchorCates.get(0);
				if (category != null)
				{
					String categoryId = category.id;
					if (categoryId != null)
					{
						TextContentListResult contents = anchorManager
								.getCached(categoryId);
						if (contents != null)
						{
							cachePresent = contents.getContents().size() > 0;
						}
					}
				}

			}
		}

		if (cachePresent)
		{
			openReferenceText();
		}
		else
		{
			requestAnchorList();
		}

	}

	public static void startLogin(CreateTextActivity activity,
			int actionId)
	{
		activity.startLoginForResult(actionId);
	}

	/**
	 * Explain : 调登录界面
	 * 
	 * @param actionId
	 */
	private void startLoginForResult(int actionId)
	{
		// Remembers the task, then builds a ClientLoginActivity intent and an MOLoginActivity
		// intent, both with request code 1, and passes both to DownloadDialogHelper.begin.
		pendingAction = actionId;

		// 普通登录
		Intent intent1 = new Intent(this, ClientLoginActivity.class);
		intent1.putExtra("tag_request_code", 1);

		// 简易登录
		Intent intent2 = new Intent(this, MOLoginActivity.class);
		intent2.putExtra("tag_request_code", 1);

		DownloadDialogHelper dialogHelper = new DownloadDialogHelper();
		dialogHelper.begin(this, intent1, intent2, 1);
	}

	/**
	 * 
	 * Explain : 根据条件，开始注册<br>
	 * 
	 * @param requiredLoginLevel
	 *            :检测的等级
	 * @param actionId
	 *            :登录成功后，会执行的actionId
	 */
	private void setRequirement(int requiredLoginLevel, int actionId)
	{
		// A return of 0 from RingRegisterLauncher.startRegister keeps the task and level for
		// onActivityResult; any other value clears both, so nothing is retried.
		if (RingRegisterLauncher.startRegister(this, requiredLoginLevel) == 0)
		{
			// 当前的登陆状态能满足要求,记住登录成功后的任务
			pendingAction = actionId;
			this.requiredLoginLevel = requiredLoginLevel;
		}
		else
		{
			// 当前等级不能满足要求
			pendingAction = -1;
			this.requiredLoginLevel = -1;
		}

	}

	public static void postText(CreateTextActivity activity,
			String content, boolean anonymous)
	{
		activity.sendPost(content, anonymous);
	}

	/**
	 * Texts that posted successfully; submitPost refuses to send any of them again while this
	 * instance lives.
	 */
	private List postedContents = new ArrayList();

	private void sendPost(String content, boolean anonymous)
	{
		// The helper is created once and reused, and the listener is set again on every send.
		if (postHelper == null)
		{
			postHelper = new CreateTextRingBusiness(this);
		}
		postHelper.setListener(this);
		// The post is flagged as an example when it equals the chosen reference text exactly;
		// submitPost rejects that case, so only postText can send a flagged post.
		boolean isExample = content.equals(exampleText);
		postHelper.createTextRing(content, null, null, isExample, anonymous);
	}

	// 获得直播分类列表
	private void requestAnchorList()
	{
		// The category list is requested from the first entry. The loading dialog timeout is the
		// handler's timeout plus 30000, and the dialog stays up until the contents reply or an
		// empty list closes it.
		TextCategoryListRequest categoryRequest = new TextCategoryListRequest();
		categoryRequest.setStart(0);

		ConfigUpdateHandler cuh = new ConfigUpdateHandler(null);
		pendingRequest = cuh.start(categoryRequest, this,
				categoryRequest.getBaseUrl(), this);
		int timeout = cuh.getTimeout() + 30000;
		showLoadingDialog(timeout, true); // 显示进度框
	}

	/**
	 * Null or whitespace-only text counts as empty and shows a toast.
	 */
	private boolean checkTextNotEmpty(String text)
	{
		if (text != null && !"".equals(text.trim()))
		{
			return true;
		}

		Toast.makeText(this, R.string.input_some_text_tip,
				Toast.LENGTH_SHORT).show();
		return false;
	}

	public static String getPostContent(CreateTextActivity activity)
	{
		return activity.postContent;
	}

	private void openReferenceText()
	{
		// pendingAction 4 makes the RESULT_OK return go through the pending-task check, where no
		// case matches it.
		pendingAction = 4;
		Intent i = new Intent(this, ReferenceTextActivity.class);
		startActivityForResult(i, 4);
	}

	// callbacks
	@Override
	public void onErrorCode(int level, Object param)
	{
		// A level error from the post helper schedules task 1, the post, to be retried after the
		// required registration.
		setRequirement(level, 1);
	}

	@Override
	public void onResult(ApiResult result, Object param)
	{
		// The success toast shows the reply's return code, and the saved postContent is recorded
		// so the same text cannot be posted again.
		Toast.makeText(this, result.getReturnCode(), Toast.LENGTH_SHORT).show();
		// 发送成功后，不允许将同一条内容发送两次
		postedContents.add(postContent);
	}

	@Override
	public void onCancelled(Object param)
	{
		// A cancelled post leads to login, with the post as the task to retry.
		startLoginForResult(1);
	}

	@Override
	public void onError(String errorMessage, Object param)
	{
		Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Checks run in order: empty, already posted (exact, untrimmed match), identical to the chosen
	 * example. Only when all pass is postContent saved and the post sent.
	 */
	public void submitPost(String content)
	{

		if (checkTextNotEmpty(content))
		{

			// 判断重复发送
			int postedSize = postedContents.size();
			for (int i = 0; i < postedSize; i++)
			{
				String postedText = (String) postedContents.get(i);
				if (content.equals(postedText))
				{
					Toast.makeText(
							this,
							R.string.post_content_cannot_repeat,
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// 如果发送内容和范例一模一样
			if (content.equals(exampleText))
			{
				Toast.makeText(this, R.string.post_content_modify,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// 保存要发送的文字内容
			postContent = content;
			
			// A missing account or a disabled ring leads to a confirmation dialog for anonymous
			// posting, and its listener decides what follows; otherwise the post is sent with
			// anonymous set to false.
			AppConfig config = AccountSession.getInstance().getAccount();
			// 如果没有设置彩铃，或彩铃被禁止，则匿名发送
			if (config == null || config.isRingDisabled())
			{
				PublishConfirmHelper.showPublishConfirm(this, getString(R.string.anonymously_post_dialog_title),getString(R.string.anonymously_post_dialog_msg), new TextConfirmListener(this));
			}
			// 有彩铃，且启用则实名发送
			else
			{
				sendPost(content, false);
			}
		}
	}

	/**
	 * Text last returned by ReferenceTextActivity; posts equal to it are rejected until the user
	 * edits them.
	 */
	private String exampleText = null;

	// activity lifecycle
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK results are processed at all, including the super call; after any other
		// result the pending task and level remain for the next OK result.
		if (resultCode == Activity.RESULT_OK)
		{

			super.onActivityResult(requestCode, resultCode, data);
			// The anchor dialog's login handling runs for every OK result, not only for returns
			// from login.
			anchorDialog.handleLoginResult();

			if (requestCode == 4
					&& data != null)
			{
				// The chosen example arrives in the "creat_work" extra and replaces the editor
				// text.
				exampleText = data
						.getStringExtra("creat_work");
				// 先提空内容
				contentInput.setText("");
				contentInput.setText(exampleText);
			}
			if (pendingAction != -1)
			{
				// The task is copied and cleared before the checks, so a failed check does not
				// leave it pending.
				int currentPendingAction = pendingAction;
				pendingAction = -1;
				boolean success = false;
				boolean msgToast = false;
				AppConfig config = AccountSession.getInstance().getAccount();
				if (config != null && config.isRingAvailable())
				{
					// Inside this block the account always has a ring, so level -1 always
					// succeeds.
					if (requiredLoginLevel == -1)
					{
						// 当前是登陆状态即可
						success = config.isRingAvailable();
					}
					else if (requiredLoginLevel == 3)
					{
						// 当前是登陆状态并且已经开通业务
						msgToast = config.isUserTypeZero();
						// Level 3: with user type zero and an invalid business, the check fails
						// and the business id is shown. With a valid business but no business
						// record, it fails without a toast.
						success = config.hasUserBusiness() && config.isUserBusinessValid();
						msgToast = config.isUserBusinessValid() ? false : msgToast;
					}
					else if (requiredLoginLevel == 2)
					{
						// 当前是登陆状态并且绑定了DIY铃音
						success = config.hasUserBusiness();
					}
					else if (requiredLoginLevel == 1)
					{
						// 当前是登陆状态，并且通过验证
						msgToast = config.isUserTypeZero();
						// Level 1 example: user type zero and an invalid business give success
						// false and msgToast true, so the business id is shown; a valid business
						// gives success and a retry.
						success = config.isUserBusinessValid();
						msgToast = success ? false : msgToast;
					}
					// 判断是否满足了等级要求
					if (success)
					{
						// Only task 1 runs again, resubmitting the editor's current text.
						switch (currentPendingAction)
						{
							case 1:
								// 文字直播发帖
								submitPost(contentInput.getText().toString());
								break;
							default:
								break;
						}

					}
					else
					{
						// 不再满足要求
						if (msgToast)
						{
							Toast.makeText(this, config.getUserBusinessId(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			// Both are cleared after every OK result.
			pendingAction = -1;
			requiredLoginLevel = -1;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The editor text is read before dispatch, and only the send button uses it.
		String value = contentInput.getText().toString();

		switch (v.getId())
		{
			case R.id.create_text_send:
				submitPost(value);
				break;
			case R.id.reference_examples:
				checkExamplesAndOpen();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.create_text);
		contentInput = (EditText) findViewById(R.id.edit_tts_ring);
		countView = (TextView) findViewById(R.id.words_count_tv);
		findViewById(R.id.create_text_send).setOnClickListener(this);

		// This local prefill from "tag_default_text" is separate from the postContent field, which
		// only submitPost sets.
		String postContent = getIntent().getStringExtra("tag_default_text");

		/*
		 * 添加输入的最大长度限制
		 */
		contentInput.setFilters(new InputFilter[]
			{ new MaxLengthInputFilter(contentInput, this, 1) });

		/*
		 * 添加输入内容变化监听，动态调整输入的字数限制
		 */
		int ringMaxLength = ClientConfig.getInstance().getRingMaxLength(this);
		// The counter gets the ring maximum length from ClientConfig, so the allowed length
		// follows the client configuration.
		contentInput.addTextChangedListener(
				new TextCountWatcher(countView, this, ringMaxLength, 1));

		// The text is set after the filter and watcher are attached, so prefilled text is limited
		// and counted like typed text.
		contentInput.setText(postContent);

		Display display = getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		// Displays 321 to 480 pixels high get a 180-pixel editor, 320 or less get 130, and taller
		// ones keep the layout height; for example, 480 gives 180 and 800 leaves it unchanged.
		if (height > 320 && height <= 480)
		{
			contentInput.setHeight(180);
		}
		if (height <= 320)
		{
			contentInput.setHeight(130);
		}

		// 精彩示例链接
		examplesLink = (TextView) this.findViewById(R.id.reference_examples);
		SpannableString ss = new SpannableString("精彩示例");
		// The click span covers all four characters of the link text.
		ss.setSpan(new CreateTextExamplesClickSpan(this), 0, "精彩示例".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		examplesLink.setText(ss);
		int flag = examplesLink.getPaint().getFlags();
		// The underline flag is ORed in so the paint's other flags stay set.
		examplesLink.getPaint().setFlags(flag | Paint.UNDERLINE_TEXT_FLAG); // 加载下划线

		examplesLink.setOnClickListener(this);

		setTitleRes(R.string.create_text_title);
		anchorDialog = new AnchorListDialogHelper();
		// The receiver registered here is unregistered in onDestroy through the same helper.
		playerEventReceiver = anchorDialog.registerPlayerReceiver(this);

		anchorManager = TextResultCache.getInstance();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		anchorDialog.unregisterPlayerReceiver(this, playerEventReceiver);
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int action)
	{
		if (result != null)
		{
			if (result.isSuccess())
			{

				switch (action)
				{
					case 73:
						// The reply is stored in the field and in the shared cache before the size
						// check, so the cache keeps even an empty list.
						anchorListResponse = (TextCategoryListResult) result;
						anchorManager.setConfig(anchorListResponse);

						List categories = anchorListResponse.getCategories();
						// An empty list only closes the dialog. Otherwise contents are requested
						// for the first category.
						if (categories.size() == 0)
						{
							dismissLoadingDialog();
							Logger.log("dev_user", "服务器返回包有问题");
							break;
						}
						TextCategory category = (TextCategory) categories.get(0);
						String categoryId = category.id;
						// The loading dialog stays open while the first category's contents are
						// fetched as a follow-up request.
						TextContentListRequest req = new TextContentListRequest();
						req.setCategoryId(categoryId);
						req.setStart(0);

						pendingRequest = RequestSender.sendRequest(req, this,
								req.getBaseUrl(), this);

						break;
					case 74:

						dismissLoadingDialog();
						TextContentListResult contents = (TextContentListResult) result;
						List contentList = contents.getContents();
						int contentSize = contentList.size();
						// Non-empty contents are cached under the first category of the stored
						// list and the reference screen opens; an empty list is only logged.
						if (contentSize > 0)
						{
							TextCategory lastCategory = (TextCategory) anchorListResponse.getCategories().get(
									0);
							String lastCategoryId = lastCategory.id;
							anchorManager.putCached(lastCategoryId,
									contents);

							openReferenceText();

						}
						else
						{
							Logger.log("dev_user", "服务器返回包有问题");
						}
						break;

					default:
						break;
				}

			}
			else
			{
				// Failure replies get an error toast on the UI thread; a null result is ignored.
				runOnUiThread(new TextErrorToast(this, result));
			}
		}

	}

	@Override
	public void onHttpRequestError(int action, int type, String msg)
	{
		// Only a network error message is posted here; the base class error handler is not called.
		runOnUiThread(new TextNetworkErrorRunnable(this));
	}

	// lifecycle
	@Override
	protected void onPause()
	{
		// When paused, the screen switches the keyboard to stay hidden.
		super.onPause();
		// 修改键盘弹出方式
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshes the anchor dialog only when the helper exists; onCreate creates it.
		if (anchorDialog != null)
		{

			anchorDialog.refreshIfPlaying();
		}
	}

}
