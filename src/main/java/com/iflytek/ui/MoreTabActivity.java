/*
 * Builds a settings-style tab screen: a list of function entries parsed from one of two XML
 * resources, with their checked states restored from and saved to preferences, plus image buttons
 * and a logout button. Each click either opens another screen directly or starts a network request
 * through ConfigUpdateHandler. That request is stored in pendingRequest and paired with a progress
 * dialog, and cancelling the dialog or letting it time out aborts the request. Request callbacks
 * are posted to the UI thread as runnables, which reach back into this activity through the static
 * accessors. Actions that need a login first set loginPending or centerPending and call
 * loginFromMenu, and logActivityResult resumes them afterwards.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.tabframework.TabContentActivity;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.ClientConfig;
import unnamed.VoiceSkinHolder;
import unnamed.ConfigUpdateHandler;
import unnamed.ConfirmDialog;
import unnamed.FuncListParser;
import unnamed.FuncListPrefs;
import unnamed.HelpContentResult;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.MoreFuncListAdapter;
import unnamed.MoreTabCallback;
import unnamed.MoreTabErrorRunnable;
import unnamed.MoreTabLogoutCallback;
import unnamed.MoreTabResultRunnable;
import unnamed.MoreTabWorksCallback;
import unnamed.MoreTabSkinCallback;
import unnamed.ObjectFileCache;
import unnamed.OnItemCheckedListener;
import unnamed.TimeoutProgressDialog;
import unnamed.PushInfoStore;
import unnamed.QueryHelpRequest;
import unnamed.StorableScriptListResult;
import unnamed.ScriptRequest;
import unnamed.ScriptSummaryResult;
import unnamed.StatisticsUtil;
import unnamed.TextItem;
import unnamed.DialogTimeoutListener;
import unnamed.UpgradeManager;
import unnamed.UserRingProfile;
import unnamed.VoiceSkinRequest;
import unnamed.VoiceSkinResponse;

/**
 * 更多界面，读取更多配置xml字段，动态生成各项功能条目，末尾为界面间的跳转 实现layout/more2.xml客户端界面
 * ,res/xml/more_func_list.xml和res/xml/more_func_list2.xml配置更多界面功能 条目
 */
public class MoreTabActivity extends TabContentActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener,
		AdapterView.OnItemClickListener, HttpRequestListener, OnItemCheckedListener,
		DialogTimeoutListener {
	// 变声下载和管理
	private ImageView voiceSkinView;
	// 我的作品
	private ImageView myWorkView;
	private ListView funcListView;
	private Button logoutButton;
	MoreFuncListAdapter funcAdapter;
	/**
	 * Holds the TextItem entries parsed from XML, and the adapter is built on this same list, so
	 * list positions index it directly. It stays null if parsing failed.
	 */
	private List funcItems;

	/**
	 * Cached help text, set from a callback; once present, the help entry opens it without another
	 * request.
	 */
	private HelpContentResult helpInfo;
	/**
	 * Defaults to -1; the values 1, 2 and 3 select which account checks logActivityResult applies
	 * before querying works.
	 */
	private int requestType = -1;
	private boolean loginPending = false;
	private boolean centerPending = false;
	/**
	 * Only one request is tracked; starting another overwrites this reference, so only the latest
	 * one can be cancelled.
	 */
	private HttpRequest pendingRequest;
	/**
	 * Registered lazily on the root context, not on this activity, and removed in onDestroy.
	 */
	private SMSEventListener loginReceiver;
	/**
	 * Registered on this activity for the "update_pushinfo_ui" action and redraws the list so
	 * push-related entries reflect the store.
	 */
	private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			PushInfoStore store = PushInfoStore.getInstance(MoreTabActivity.this);
			// 更新界面
			List items = store.getItems(MoreTabActivity.this);
			if (funcAdapter != null) {
				funcAdapter.notifyDataSetChanged();
			}
		}
	};

	// 供回调类访问界面状态的辅助方法
	public Activity getHostActivity() {
		return getRootActivity();
	}

	/**
	 * The static setters return the value they assign, so the callback classes can use them
	 * inline.
	 */
	public static int setRequestType(MoreTabActivity activity, int requestType) {
		activity.requestType = requestType;
		return requestType;
	}

	public static HelpContentResult setHelpInfo(MoreTabActivity activity,
			HelpContentResult helpInfo) {
		activity.helpInfo = helpInfo;
		return helpInfo;
	}

	public static void openWorkList(MoreTabActivity activity, ApiResult result,
			boolean network) {
		activity.showWorkList(result, network);
	}

	public static boolean setLoginPending(MoreTabActivity activity, boolean loginPending) {
		activity.loginPending = loginPending;
		return loginPending;
	}

	public static boolean setCenterPending(MoreTabActivity activity, boolean centerPending) {
		activity.centerPending = centerPending;
		return centerPending;
	}

	public static HelpContentResult getHelpInfo(MoreTabActivity activity) {
		return activity.helpInfo;
	}

	public static int getRequestType(MoreTabActivity activity) {
		return activity.requestType;
	}

	/**
	 * Clearing the field makes a second cancel a no-op, for example when a dialog cancel is
	 * followed by a timeout.
	 */
	private void cancelPendingRequest() {
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
	}

	private void registerLoginReceiver() {
		// The null check prevents double registration; on Android 13 and later a runtime receiver
		// must declare its export state, and NOT_EXPORTED limits delivery to broadcasts from this
		// app.
		if (loginReceiver == null) {
			loginReceiver = new SMSEventListener();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.iflytek.ringdiyclient.login.success");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getRootContext().registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getRootContext().registerReceiver(loginReceiver, filter);
			}
		}
	}

	private void requestVoiceSkinList() {
		

		VoiceSkinResponse cacheResult = null;
		
		// A parse or read failure is only logged and leaves cacheResult null, so it falls through
		// to the network request just as a missing cache does.
		try {
			cacheResult = VoiceSkinHolder
					.getConfig(this.getRootContext());
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (cacheResult != null) {

			Intent intent = new Intent(getRootContext(),
					VoiceSkinListActivity.class);
			intent.putExtra(
					"intent_key_voice_skin_result",
					cacheResult);
			getRootContext().startActivity(intent);

		} else {

			VoiceSkinRequest request = new VoiceSkinRequest();
			request.setPage(0);
			ConfigUpdateHandler handler = new ConfigUpdateHandler(
					new MoreTabSkinCallback(this));
			// The progress dialog uses this activity as both its cancel and its timeout listener,
			// so either event runs cancelPendingRequest on the request stored here.
			pendingRequest = handler.start(request, this, request.getBaseUrl(), this);
			((VoiceShowFrameworkActivityGroup) getRootContext())
					.showProgressDialog(0, true,
							handler.getTimeout(),
							this, this);

		}
	}

	private void requestUserWorks() {
		// Assumes a logged-in account; getAccount() must be non-null here, and the query is keyed
		// by its caller and extra value.
		ScriptRequest request = ScriptRequest.newWorkQueryRequestByCaller(
				AccountSession.getInstance().getAccount().getCaller(),
				AccountSession.getInstance().getAccount().getExtraValue(), 1);
		ConfigUpdateHandler handler = new ConfigUpdateHandler(
				new MoreTabWorksCallback(this));
		pendingRequest = handler.start(request, this,
				request.getBaseUrl(), this.getRootContext());
		((VoiceShowFrameworkActivityGroup) getRootContext()).showProgressDialog(
				0, true, handler.getTimeout(), this,
				this);
	}

	private void showWorkList(ApiResult result, boolean network) {
		// The cast requires the callback to deliver a StorableScriptListResult; a zero count shows
		// a toast instead of opening an empty screen.
		StorableScriptListResult list = (StorableScriptListResult) result;
		if (list.getScriptCount() > 0) {
			Intent intent = new Intent(getRootContext(),
					ScriptMyWorkActivity.class);
			intent.putExtra("intent_id_script_work_query_result",
					result);
			intent.putExtra("intent_id_script_work_query_title",
					"我发布的段子");
			getRootContext().startActivity(intent);
		} else {
			Toast.makeText(getRootContext(),
					R.string.my_work_empty_tip, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelPendingRequest();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in onCreate.
		if (v == voiceSkinView) {
			requestVoiceSkinList();
		} else if (v == myWorkView) {
			AppConfig config = AccountSession.getInstance().getAccount();
			// A null account or a disabled ring counts as logged out; loginPending makes
			// logActivityResult query the works once login returns RESULT_OK.
			if (config == null || config.isRingDisabled()) {
				// 没有登陆
				loginPending = true;
				((VoiceShowFrameworkActivityGroup) getRootContext()).loginFromMenu();
			} else {
				ObjectFileCache cache = ObjectFileCache
						.getInstance();
				cache.loadFromFile(this, config.getCaller());
				ScriptSummaryResult result = null;
				if (result != null && result.getScriptCount() > 0) {
					showWorkList(result, false);
				} else {
					requestUserWorks();
				}
			}
		} else if (v == logoutButton) {
			showLogoutDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more2);
		voiceSkinView = (ImageView) findViewById(R.id.more_voiceskin);
		myWorkView = (ImageView) findViewById(R.id.more_mywork);
		funcListView = (ListView) findViewById(R.id.more_func_list);
		logoutButton = (Button) findViewById(R.id.more_logout);
		// Only voiceSkinView is null-checked; myWorkView and logoutButton must exist in more2 or
		// the next two calls throw.
		if (voiceSkinView != null) {
			voiceSkinView.setOnClickListener(this);
		}
		myWorkView.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		// The default list is used unless the client config reports push support. If parsing
		// throws, funcItems and funcAdapter stay null and the list shows nothing.
		int xml = R.xml.more_func_list;
		try {
			// 获取支持推送类型
			if (ClientConfig.getInstance().isSupportPushInfo()) {
				xml = R.xml.more_func_list2;
			}
			funcItems = FuncListParser.parseFuncList(xml, this);
			FuncListPrefs.loadCheckedItems(this, funcItems);
			funcAdapter = new MoreFuncListAdapter(funcItems, this, this);
			funcListView.setAdapter(funcAdapter);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		funcListView.setOnItemClickListener(this);
		registerLoginReceiver();
		// Each receiver is unregistered in onDestroy on the same context it was registered on
		// here.
		registerReceiver(pushReceiver, new IntentFilter("update_pushinfo_ui"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterLoginReceiver();
		unregisterReceiver(pushReceiver);
	}

	@Override
	public void onHttpRequestCompleted(ApiResult response, int tag) {
		// The tag is passed through so the runnable can tell which request finished.
		runOnUiThread(new MoreTabResultRunnable(this, response, tag));
	}

	@Override
	public void onHttpRequestError(int code, int tag, String caller) {
		// The error code, tag and caller are not passed on; the runnable receives only this
		// activity.
		runOnUiThread(new MoreTabErrorRunnable(this));
	}

	@Override
	public void logActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK leave both pending flags set, so a later successful login
		// can still resume the deferred action.
		if (resultCode == Activity.RESULT_OK) {
			super.logActivityResult(requestCode, resultCode, data);
			boolean requestWorkList = false;
			boolean needToast = false;
			if (loginPending && AccountSession.getInstance().getAccount().isRingAvailable()) {
				AppConfig config = AccountSession.getInstance().getAccount();
				loginPending = false;
				// For example, with requestType 3, a ring available, a business present but
				// invalid, and user type zero, requestWorkList is false and needToast is true, so
				// the business id is toasted. loginPending is cleared whether or not a query
				// follows.
				if (requestType == -1) {
					// 用户登陆，虽然没有显示request type,但是一定需要查询一次我的作品
					requestWorkList = config.isRingAvailable();
				} else if (requestType == 3) {
					requestWorkList = config.isRingAvailable()
							&& config.hasUserBusiness()
							&& config.isUserBusinessValid();
					needToast = config.isUserTypeZero()
							&& (!config.isUserBusinessValid());
				} else if (requestType == 2) {

					requestWorkList = config.isRingAvailable()
							&& config.hasUserBusiness();
				} else if (requestType == 1) {

					requestWorkList = config.isRingAvailable()
							&& config.isUserBusinessValid();
					needToast = config.isUserTypeZero()
							&& (!config.isUserBusinessValid());
				}
				if (requestWorkList) {
					requestUserWorks();
				} else {
					if (needToast) {
						Toast.makeText(getRootContext(), config.getUserBusinessId(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			/*
			 * 我的账户
			 */
			if (centerPending
					&& AccountSession.getInstance().getAccount().isRingAvailable()) {
				centerPending = false;
				((VoiceShowFrameworkActivityGroup) getRootContext())
						.startActivityForResult(new Intent(getRootContext(),
								MyCenterActivity.class),
								100);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView av, View v, int pos, long id) {
		// The position indexes funcItems directly, so the adapter must show exactly that list.
		// Keys compare case-insensitively, except "about", which uses exact equals.
		TextItem item = (TextItem) funcItems.get(pos);
		String func = item.getKey();
		AppConfig config = AccountSession.getInstance().getAccount();
		if ("account_manager"
				.equalsIgnoreCase(func)) {
			// Unlike onClick, this assumes a non-null account.
			if (config.isRingDisabled()) {
				centerPending = true;
				((VoiceShowFrameworkActivityGroup) getRootContext()).loginFromMenu();
			} else {
				((VoiceShowFrameworkActivityGroup) getRootContext())
						.startActivityForResult(new Intent(getRootContext(),
								MyCenterActivity.class),
								100);
			}
		} else if ("software_upgrade"
				.equalsIgnoreCase(func)) {
			// The parent activity is given to UpgradeManager along with the apk name and the
			// account's update version.
			UpgradeManager upGradeManager = new UpgradeManager(this.getParent(),
					this.getString(R.string.apk_name), AccountSession.getInstance().getAccount()
							.getUpdateVersion());
			upGradeManager.checkUpdate();
		} else if ("bussness_help"
				.equalsIgnoreCase(func)) {
			if (helpInfo != null) {
				String content = helpInfo.getHelpContent();
				Intent intent = new Intent(getRootContext(),
						HelpContentViewActivity.class);
				intent.putExtra("helpcontent",
						content);
				getRootContext().startActivity(intent);
			} else {
				// request help request
				QueryHelpRequest request = new QueryHelpRequest();
				// The help number comes from a string resource, and MoreTabCallback is expected to
				// store the result through setHelpInfo for later clicks.
				request
						.setHelpNo(getString(R.string.help_request_id));
				ConfigUpdateHandler handler = new ConfigUpdateHandler(
						new MoreTabCallback(this));
				pendingRequest = handler.start(request,
						this, request.getBaseUrl(), this);
				((VoiceShowFrameworkActivityGroup) getRootContext())
						.showProgressDialog(0, true,
								handler.getTimeout(),
								this, this);
			}
		} else if("feedback"
				.equalsIgnoreCase(func)) {
			// 意见反馈
			Intent intent =new Intent(this,FeedbackActivity.class);
			getRootContext().startActivity(intent);
		} else if ("push_message"
				.equalsIgnoreCase(func)) {
			PushInfoStore store = PushInfoStore.getInstance(this);
			List items = store.getItems(this);
			// A null or empty store shows a long toast instead of opening an empty push screen.
			if (items != null && items.size() > 0) {
				// jump to check push info
				Intent intent = new Intent(getRootContext(),
						PushInfoActivity.class);
				getRootContext().startActivity(intent);
			} else {
				Toast.makeText(this, this.getString(R.string.no_push_message_tip),
						Toast.LENGTH_LONG).show();
			}
		} else if ("about".equals(item.getKey())) {
			Intent intent = new Intent(getRootContext(),
					AboutContentActivity.class);
			getRootContext().startActivity(intent);
		} else if("push_message_control".equalsIgnoreCase(item.getKey())) {		
			// Toggles the entry, redraws it and persists the states of every entry at once.
			item.setEnabled(item.isEnabled() ? false : true);			
			funcAdapter.notifyDataSetChanged();
			FuncListPrefs.saveCheckedItems(this, funcItems);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtil.onPause(this);
	}

	final void refreshFuncList() {
		if (funcAdapter != null) {
			funcAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tab index and title are reapplied on each resume because the activity group hosts
		// several tabs.
		VoiceShowFrameworkActivityGroup group = (VoiceShowFrameworkActivityGroup) getRootContext();
		group.showTab(7);
		group.setTabTitle("更多");
		if (myWorkView != null) {
			myWorkView.setVisibility(View.GONE);
		}
		if (funcAdapter != null) {
			funcAdapter.notifyDataSetChanged();
		}
		AppConfig config = AccountSession.getInstance().getAccount();
		// Uses the same logged-out test as onClick, so the logout button appears only for a usable
		// account.
		if (config == null || config.isRingDisabled()) {
			logoutButton.setVisibility(View.GONE);
		} else {
			logoutButton.setVisibility(View.VISIBLE);
		}
		StatisticsUtil.onResume(this);
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int tag) {
		// The request is cancelled before the toast, so a late reply has no tracked request to
		// cancel.
		cancelPendingRequest();
		Toast.makeText(getRootContext(),
				getString(R.string.network_timeout), Toast.LENGTH_SHORT)
				.show();
	}

	private void showLogoutDialog() {
		// Asks for confirmation only when a ring is available; otherwise it just toasts that the
		// user is not logged in.
		if (AccountSession.getInstance().getAccount().isRingAvailable()) {
			ConfirmDialog dlg = new ConfirmDialog(getRootContext(),
					"退出登录", "确认是否退出登录，下次你还可以使用此账号登录。");
			dlg.setCallback(new MoreTabLogoutCallback(this));
			dlg.show();
		} else {
			Toast.makeText(getRootContext(), "您还没有登录", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onItemChecked(int pos, boolean ck) {
		TextItem info = (TextItem) funcItems.get(pos);
		if ("push_message_control".equalsIgnoreCase(info.getKey())) {
			// Saves only when the checkbox state actually differs from the item, which avoids
			// writes when the adapter reports an unchanged state.
			if (info.isEnabled() != ck) {
				info.setEnabled(ck);
				// save to file
				FuncListPrefs.saveCheckedItems(this, this.funcItems);

			}
		}
	}

	/**
	 * Being an inner class, it reads the shared account and calls refreshFuncList on this
	 * activity.
	 */
	class SMSEventListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& "com.iflytek.ringdiyclient.login.success"
							.equals(intent.getAction())) {
				// The extra is cast without a null check and stored on the account; if saving
				// throws, the in-memory account keeps the new profile anyway.
				UserRingProfile result = (UserRingProfile) intent
						.getSerializableExtra("com.iflytek.ringdiyclient.login.return_info");

				AppConfig config = AccountSession.getInstance().getAccount();
				config.setUserBusiness(result);
				try {
					AppConfig.saveConfig(getRootContext(), config);
				} catch (IOException e) {
					e.printStackTrace();
				}
				refreshFuncList();
			}
		}

	}

	private void unregisterLoginReceiver() {
		// Clearing the field lets a later registerLoginReceiver register it again.
		if (loginReceiver != null) {
			getRootContext().unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}
}
