/*
 * Lists the push messages kept in PushInfoStore and marks them read, one per tap or all at once,
 * saving the store after each change. Opening the screen clears the app's notifications and
 * registers a receiver for "update_pushinfo_ui" broadcasts that reloads the list; onDestroy
 * unregisters it. Tapping an item shows its text in a dialog or opens its download URL, depending
 * on its action id.
 */
package com.iflytek.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.iflytek.shring.R;

import java.util.Iterator;
import java.util.List;

import unnamed.PushInfoStore;
import unnamed.UrlOpener;
import unnamed.Logger;
import unnamed.TipShowDialog;
import unnamed.TipActionListener;
import unnamed.PushInfo;
import unnamed.MessageListAdapter;

/** 
 * 消息界面-查看自己收到的所有消息
 */
public class PushInfoActivity extends CustomBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, TipActionListener {
	/**全部标记为已读**/
	private Button markAllReadButton;
	/**自定义内容列表**/
	private ListView listView;
	/**
	 * Package-private, like adapter, so PushInfoUpdateReceiver can replace the list when a
	 * broadcast arrives.
	 */
	List messages;
	/**自定义适配器**/
	MessageListAdapter adapter;
	/**自定义对话框**/
	private TipShowDialog noticeDialog;

	/**
	 * 初始化自定义控件对象值并动态适配内容
	 */
	private void initViews() {
		markAllReadButton = (Button) findViewById(R.id.mark_allmsg_already_read_btn);
		listView = (ListView) findViewById(R.id.pushinfo_listview);
		markAllReadButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		PushInfoStore store = PushInfoStore.getInstance(this);
		messages = store.getItems(this);
		adapter = new MessageListAdapter(this, messages);
		listView.setAdapter(adapter);
	}

	/**
	 * 自定义对话框显示消息内容
	 */
	private void showNotice(String title, String content) {

		if (noticeDialog != null) {
			noticeDialog = null;
		}

		noticeDialog = new TipShowDialog(this, 99, 1, "确定", null, null, this);

		if (noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}

		// A null or empty title falls back to the content, so an untitled message still shows text
		// in the title.
		noticeDialog.setTitleText(title == null || "".equals(title) ? content : title);
		noticeDialog.setContentText(content);

		noticeDialog.show();
	}

	@Override
	public void onPositiveClicked(int id) {
	}

	@Override
	public void onNegativeClicked(int id) {
	}

	@Override
	public void onOkClicked(int id) {
		noticeDialog.dismiss();
	}

	/**
	 * 点击全部已读将所有的信息标记为已读
	 */
	@Override
	public void onClick(View v) {
		if (v == markAllReadButton) {
			// Flag 1 is the read state, the same value onItemClick sets on a single message.
			Iterator iter = messages.iterator();
			while (iter.hasNext()) {
				PushInfo pi = (PushInfo) iter.next();
				pi.setFlag(1);
			}
			adapter.notifyDataSetChanged();

			PushInfoStore store = PushInfoStore.getInstance(this);
			store.saveItems(this);
		}
	}


	/**
	 * 创建页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.pushinfo_layout);
		setTitleRes(R.string.push_message);
		initViews();

		// cancelAll removes every notification this app has posted, since the messages are now on
		// screen.
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); ;
		mNotificationManager.cancelAll();

		// 注册消息列表更新广播
		IntentFilter filter = new IntentFilter("update_pushinfo_ui");
		registerReceiver(updateReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}

	/**
	 * A field initializer runs before onCreate, so the receiver already exists when onCreate
	 * registers it.
	 */
	private BroadcastReceiver updateReceiver = new PushInfoUpdateReceiver(this);

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, long id) {

		// Nothing happens for an empty list; position indexes messages directly, the same list the
		// adapter shows.
		if (messages == null || messages.size() <= 0) return;

		PushInfo info = (PushInfo) messages.get(position);

		if (info == null) return;

		String actionId = info.getActionId();

		// A null id or "3002" shows the message in a dialog; "3001" opens the download URL,
		// showing the dialog first when that URL is empty; any other id only marks the message
		// read.
		if (actionId != null && !"3002".equalsIgnoreCase(actionId)) {

			if ("3001".equalsIgnoreCase(actionId)) {
				if (info.getDownloadUrl() == null || "".equalsIgnoreCase(info.getDownloadUrl())) {
					showNotice(info.getTitle(), info.getContent());
					Logger.debug("lilei", "服务器数据配错了");
				}
				UrlOpener.openUrl(this, info.getDownloadUrl());
			}

		} else {
			showNotice(info.getTitle(), info.getContent());
		}

		// Every tapped message that passes the null checks is marked read and saved, whichever
		// branch ran.
		info.setFlag(1);
		adapter.notifyDataSetChanged();
		PushInfoStore store = PushInfoStore.getInstance(this);
		store.saveItems(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws when the screen returns; adapter is null only if initViews has not run.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
