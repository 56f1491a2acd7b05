/*
 * Lists share targets from ShareManager. Tapping one either opens ShareNewEditActivity with the
 * incoming Intent extras or first authorizes that target's account. WeChat friend and circle
 * targets open the editor directly. Other targets are checked against the device API level, then
 * bound ones open the editor and unbound ones go through ShareInvoker authorization. Successful
 * authorization, reported through onAuthorizeComplete or, for Tencent Weibo, through
 * onActivityResult, stores an account name in ShareManager and opens the editor. The user-name
 * callbacks can later replace a placeholder name.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.share.ShareAccountInfo;
import com.iflytek.share.ShareInvoker;
import com.iflytek.share.tencent.TencentWeibo;
import com.iflytek.shring.R;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.net.URLDecoder;
import java.util.List;

import unnamed.ShareLaunchSuccessRunnable;
import unnamed.ShareLaunchFailedRunnable;
import unnamed.ShareTargetAdapter;
import unnamed.ShareManager;
import unnamed.ShareItem;
import unnamed.BitmapStreamHolder;

/**
 * 分享列表显示页面
 * 
 */
public class ShareListActivity extends Activity 
	implements View.OnClickListener, AdapterView.OnItemClickListener,
			   ShareInvoker.AuthorizeResultListener, ShareInvoker.GetUserNameListener
{
	/**
	 * Name and id of the last tapped target. They stay null until a row is tapped and are passed
	 * to the editor.
	 */
	private String shareTitle;
	private String shareId;
	
	private Button accountButton;
	private ListView listView;
	private List accounts;
	private ShareTargetAdapter accountAdapter;
	private ShareInvoker shareInvoker;
	
	/* 分享的url等内容 */
	private Bundle extras;
	
	public static String getShareTitle(ShareListActivity activity)
	{
		return activity.shareTitle;
	}
	
	/**
	 * 初始化分享对象
	 */
	private void initShareInvoker()
	{
		shareInvoker = new ShareInvoker(ShareListActivity.this);
		shareInvoker.setAuthorizeResultListener(ShareListActivity.this);
		shareInvoker.setGetUserNameListener(ShareListActivity.this);		
	}	
	
	/**
	 * 启动第三方平台进行授权
	 * 
	 * @param item
	 */
	private void authorizeAccount(ShareItem item)
	{
		if (item == null)
			return;
		
		String id = item.getId();
		// Ids are compared ignoring case, and an unrecognized id starts no authorization.
		if ("sina_weibo".equalsIgnoreCase(id))
		{
			/* 启动新浪微博认证 */
			shareInvoker.authorizeSinaWeibo();
		}
		else if ("tencent_weibo".equalsIgnoreCase(id))
		{
			/* 腾讯微博认证 */
			shareInvoker.authorizeTencentWeibo();
		}
		else if ("renren".equalsIgnoreCase(id))
		{
			/* 启动renren认证 */
			shareInvoker.authorizeRenren();
		}
		else if ("kaixin".equalsIgnoreCase(id))
		{
			/* 启动kaixin认证 */
			shareInvoker.authorizeKaixin();
		}
	}
	
	public static void accessShowToast(ShareListActivity activity, String text)
	{
		activity.showToast(text);
	}
	
	private void showToast(String text) 
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 打开分享编辑窗口
	 */
	private void openShareEditor()
	{
		Intent intent = new Intent(ShareListActivity.this, ShareNewEditActivity.class);
		// Incoming extras are copied first, so the title and id added next override any extras
		// with the same keys.
		if (extras != null)
		{
			intent.putExtras(extras);
		}
		intent.putExtra("key_share_title", shareTitle);
		intent.putExtra("key_share_id", shareId);
		ShareListActivity.this.startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only result code 2 is handled, and any other result is ignored.
		if (resultCode == 2)
		{
			// 腾讯微博返回授权数据
			OAuthV2 oAuth = (OAuthV2) data.getExtras().getSerializable("oauth");
			TencentWeibo tencentWeibo = new TencentWeibo();
			// Saving is attempted only with a non-null OAuthV2. A null token or a failed save
			// shows the launch-failed message with the target title and stops.
			boolean flag = oAuth != null && tencentWeibo.saveTencentWeiboUserInfo(this, oAuth);
			if (oAuth == null || !flag)
			{
				// 认证失败
				showToast(String.format(getString(R.string.launch_failed), 
										shareTitle));
				return;
			}
			
			// 从OAuthV2中获取用户昵称信息
			if (requestCode == 1)
			{
				String nickName = oAuth.getNick();
				String name = oAuth.getName();
				if (nickName == null || "".equals(nickName.trim()))
				{
					if (name == null || "".equals(name.trim()))
					{
						// 需要重新获取用户的用户名信息
						shareInvoker.getTencentUserName();
						name = "未知";
					}
				}
				else
				{
					name = URLDecoder.decode(nickName);
				}
			
				ShareManager.getInstance().updateItem(this, 
											  "tencent_weibo", 
											  name,
											  null, null, true);
			}
			// The editor and the success toast follow every successful save, whatever the request
			// code.
			openShareEditor();
			showToast(getString(R.string.launch_success));
		}
	}
	
	/**************************************************
	 * 分享到第三方平台的回调处理                             *
	 *************************************************/
	/**
	 * 授权成功的回调
	 * 
	 * @param id
	 */
	@Override
	public void onAuthorizeComplete(String id)
	{
		// The placeholder is stored first. For sina_weibo, renren and kaixin a user-name fetch
		// follows, whose success callback can overwrite it. Other ids keep the placeholder.
		ShareManager.getInstance().updateItem(this, 
				  							  id, "未知", null, null, true);		
		
		/* 授权成功，获取用户名并启动编辑窗口 */
		if ("sina_weibo".equalsIgnoreCase(id.trim()))
		{
			/* 没有返回用户名信息，需要再重新获取 */
			shareInvoker.getSinaUserName();
		}
		else if ("renren".equalsIgnoreCase(id.trim()))
		{
			/* 没有返回用户名信息，需要再重新获取 */
			shareInvoker.getRenrenUserName();
		}
		else if ("kaixin".equalsIgnoreCase(id.trim()))
		{
			/* 没有返回用户名信息，需要再重新获取 */
			shareInvoker.getKaixinUserName();
		}
		
		openShareEditor();
		
		runOnUiThread(new ShareLaunchSuccessRunnable(this));
	}
	
	/**
	 * 授权失败的回调
	 * 
	 * @param errMsg
	 */
	@Override
	public void onAuthorizeError(String errMsg)
	{
		runOnUiThread(new ShareLaunchFailedRunnable(this));		
	}

	/* 获取第三方平台用户名的回调 */
	/**
	 * 获取用户名称失败的回调
	 * 
	 * @param errMsg
	 */
	@Override
	public void onGetUserNameFailed(String errMsg) {
	}
	
	@Override
	public void onGetUserNameStart(String id) {
	}
	
	/**
	 * 获取用户名称成功的回调
	 * 
	 * @param accountInfo
	 * @param id
	 */
	@Override
	public void onGetUserNameSuccess(ShareAccountInfo accountInfo, String id)
	{
		// Prefers a non-blank nickname and otherwise uses the plain name, which is not checked.
		String name = "";
		String nick = accountInfo.getNickName();
		if (nick == null || "".equals(nick.trim()))
		{
			name = accountInfo.getName();
		}
		else
		{
			name = nick;
		}
		
		ShareManager.getInstance().updateItem(this, id, name,
				  							  null, null, true);		
	}
	/**************************************************
	 * 第三方分享处理                                   *
	 *************************************************/
	
	@Override
	public void onClick(View v) {
		if (v == accountButton)
		{
			/* 启动账户管理窗口 */
			Intent intent = new Intent(ShareListActivity.this, AccountManagementActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_list);

		listView = (ListView) findViewById(R.id.share_listview);
		listView.setOnItemClickListener(this);
		accountButton = (Button) findViewById(R.id.share_account_btn);
		accountButton.setOnClickListener(this);
		accounts = ShareManager.getInstance().getItems(this);
		accountAdapter = new ShareTargetAdapter(this, accounts);
		listView.setAdapter(accountAdapter);

		/* 没有分享内容则直接关闭 */
		extras = getIntent().getExtras();
		// The activity closes before initShareInvoker runs, even though the list and adapter are
		// already set up.
		if (extras == null)
		{
			finish();
			return;
		}
		
		initShareInvoker();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		BitmapStreamHolder.getInstance().release();
	}
	
	/***************************************************
	 * 账户列表点击事件                                  *
	 **************************************************/
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long rowId) {
		// position indexes accounts directly, which works because the adapter was built on that
		// same list.
		ShareItem item = (ShareItem)accounts.get(position);
		if (item != null)
		{
			/* 点击列表项，或者启动编辑窗口，或者启动授权窗口
			 * 如果已经绑定，启动编辑窗口，否则启动授权窗口
			 */
			shareTitle = item.getName();
			shareId = item.getId();
			if("weixin_friends".equalsIgnoreCase(shareId))
			{
				// 微信好友分享，直接打开编辑界面
				openShareEditor();
			}else if("weixin_circle".equalsIgnoreCase(shareId))
			{
				// 微信朋友圈分享，直接打开编辑界面
				openShareEditor();
			}else if (item.getMinApiLevel() > Integer.parseInt(android.os.Build.VERSION.SDK))
			{
				Toast.makeText(this, getString(R.string.need_apilevel_tip) + item.getMinPlatform()
						+ getString(R.string.apilevel_is_lower_tip)  , Toast.LENGTH_LONG).show();
			}
			else
			{
				int bindState = item.getBindState();
				// Only bind state 1 counts as bound, and any other value starts authorization.
				if (bindState == 1)
				{
					/* 已绑定，启动编辑窗口 */
					openShareEditor();
				}
				else
				{
					/* 未绑定，启动授权窗口 */
					authorizeAccount(item);
				}
			}
		}
	}
}
