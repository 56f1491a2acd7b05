/*
 * Shows a friends screen with three collapsible lists (phoneGroup, tencentGroup and sinaGroup,
 * account types "1", "2" and "3"), a search box and a bind prompt. A header click sets tabIndex
 * and calls isAvailable. That call collapses an open list, redisplays a loaded group through
 * registerPlayerReceiver, or starts a bind, login or load flow that ends in loadGroupFromServer.
 * HTTP results come back through onHttpRequestCompleted on the UI thread, and handleFriendsResult
 * then marks registered friends and hands the groups to showGroups, which divides contentHeight
 * among the non-empty lists. requestTask holds the pending request so onCancel and onTimeout can
 * cancel it, and skipReload stops onResume from wiping the groups after an activity launched from
 * here returns.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click, list-item, invite and HTTP listener, so every callback lands on this
 * instance and works on the same fields.
 */
public class MyFriendsView extends BaseBLIViewEntity implements View.OnClickListener, FriendActionListener, HttpRequestListener {
	
	LinearLayout tencentListLayout;
	private ListView tencentListView;
	LinearLayout sinaListLayout;
	private ListView sinaListView;
	/**
	 * Selects the current list: 0 for the phone list, 1 for the tencent list, 2 for the sina list;
	 * any other value makes currentGroup return null and the tab branches do nothing.
	 */
	int tabIndex = 0;
	private ImageView noCallerImage;
	private Button bindButton;
	private TextView bindTitle;
	private TextView bindDesc;
	private LinearLayout bindLayout;
	private Button findButton;
	EditText findEdit;
	RelativeLayout findLayout;
	private FriendListAdapter phoneAdapter;
	FriendListAdapter tencentAdapter;
	FriendListAdapter sinaAdapter;
	private ViewTreeObserver layoutObserver;
	/**
	 * Full height available to the lists. showGroups divides it by the number of lists it shows,
	 * and setListHeights ignores it while it is zero or negative.
	 */
	int contentHeight;
	/**
	 * Read by handleFriendsResult as a list of FriendList. It must be non-null before a result
	 * arrives, and groups in it are matched by getAcctype.
	 */
	List sourceGroups;
	RelativeLayout phoneLayout;
	private RelativeLayout tencentLayout;
	private RelativeLayout sinaLayout;
	ImageView phoneStatus;
	ImageView tencentStatus;
	ImageView sinaStatus;
	RelativeLayout phoneListLayout;
	private ListView phoneListView;
	/**
	 * Set to true when registerPlayerReceiver shows a single weibo tab, and to false whenever
	 * showGroups lays out the lists.
	 */
	boolean needsRefresh = true;
	boolean searching = false;
	/**
	 * The single pending request. Each new request overwrites it, so onCancel and onTimeout can
	 * only cancel the most recent one.
	 */
	private HttpRequest requestTask = null;
	
	/**
	 * Both listeners are attached to their ListViews in createView, so paging only works after the
	 * view has been created.
	 */
	protected LoadMoreScrollListener tencentScrollListener = new LoadMoreScrollListener(new TencentPageLoadListener(this));
	protected LoadMoreScrollListener sinaScrollListener = new LoadMoreScrollListener(new SinaPageLoadListener(this));
	/**
	 * When true, the next onResume keeps the loaded groups instead of clearing them; onResume
	 * resets it, so it lasts for exactly one resume.
	 */
	private boolean skipReload = false;	
	/**
	 * The type codes passed here are the same acctype strings that handleFriendsResult and
	 * markRegisteredFriends compare against.
	 */
	FriendList phoneGroup = new FriendList("1");
	FriendList tencentGroup = new FriendList("2");
	FriendList sinaGroup = new FriendList("3");
	/**
	 * These caches receive copies from the shared weibo friend lists before they are sent to the
	 * server; onResume clears them along with the groups.
	 */
	FriendList tencentCache = new FriendList("2");
	FriendList sinaCache = new FriendList("3");
	
	/**
	 * isAvailable passes phoneCallback to loadTencentFriends and sinaCallback to loadSinaFriends;
	 * searchFriends passes searchCallback to the FriendSearcher search.
	 */
	private FriendsLoadListener phoneCallback = new TencentWeiboCallback(this);
	private FriendsLoadListener sinaCallback = new SinaWeiboCallback(this);
	private SearchResultListener searchCallback = new FriendSearchCallback(this);
	
	public MyFriendsView(Context context, Application application, Activity activity) {
		super(context, application, activity);
	}

	/**
	 * Starts the contact load if contact retrieval has already begun, and otherwise asks the user
	 * to enable it. isAvailable calls it when the phone tab has no cached contacts, and both retry
	 * actions call it too.
	 */
	private void releaseRequest() 
	{
		
		ContactsState cs = ContactsState.getInstance();
		if (cs.hasStartedGetContacts(context)) {
			
			startLoading();
		} else {
			showBindPrompt();
		}
	}

	/**
	 * Opens the phone container but hides its list, so only the bind panel with its enable button
	 * shows, at full height, with the phone header marked as selected.
	 */
	final void showBindPrompt() {
		
		phoneListLayout.setVisibility(View.VISIBLE);
		phoneListView.setVisibility(View.GONE);
		tencentListLayout.setVisibility(View.GONE);
		sinaListLayout.setVisibility(View.GONE);
		bindLayout.setVisibility(View.VISIBLE);
		bindTitle.setVisibility(View.VISIBLE);		
		noCallerImage.setVisibility(View.GONE);
		bindTitle.setText("是否启用通讯录好友");
		bindDesc.setText(R.string.get_contact_friends_tip);
		bindButton.setText("立即启用");
		setListHeights(contentHeight);
		phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
		tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
		sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
	}
	
	final void hideBindLayout() {
		
		bindLayout.setVisibility(View.GONE);
	}
	/**
	 * 获取当前显示的类别（通讯录，腾讯微博或者新浪微博）的好友列表。
	 */
	final FriendList currentGroup() {
		
		// Returns the shared source lists (the phone cache or the SocialShareManager friend
		// lists), not the local phoneGroup, tencentGroup or sinaGroup fields.
		if (tabIndex == 0) {			
			return DynamicPage.phoneFriendsCache.get("dymtype_phone");			
		} else if(tabIndex == 1) {			
			return  SocialShareManager.getInstance().getTencentFriends().getFriendList();
		} else if (tabIndex == 2){		
			return SocialShareManager.getInstance().getSinaFriends().getFriendList();
		} else {
			return null;
		}
	}

	/**
	 * Redisplays the already-loaded local group for the current tab at full contentHeight and
	 * hides the other two lists. Only the phone branch also hides the bind panel.
	 */
	final void registerPlayerReceiver() {	
		
		this.setListHeights(contentHeight);
		
		if (tabIndex == 0) {
			
			this.setPhoneAdapter(phoneGroup);
			tencentListLayout.setVisibility(View.GONE);
			sinaListLayout.setVisibility(View.GONE);
			phoneListLayout.setVisibility(View.VISIBLE);
			bindLayout.setVisibility(View.GONE);
			phoneListView.setVisibility(View.VISIBLE);
			phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			
		} else if (tabIndex == 1) {
			
			this.setTencentAdapter(tencentGroup);
			phoneListLayout.setVisibility(View.GONE);
			sinaListLayout.setVisibility(View.GONE);
			tencentListLayout.setVisibility(View.VISIBLE);			
			phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			needsRefresh = true;
			
		} else if (tabIndex == 2) {
			
			this.setSinaAdapter(sinaGroup);
			phoneListLayout.setVisibility(View.GONE);
			tencentListLayout.setVisibility(View.GONE);
			sinaListLayout.setVisibility(View.VISIBLE);
			phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			needsRefresh = true;
		}
	}
	
	/**
	 * 提交通讯录好友列表，查询其中已使用客户端的好友
	 */
	void showSearchResults(List contacts) {
		
		// Unlike loadGroupFromServer, this path shows no loading dialog. It only keeps the task so
		// it can be cancelled, and the reply arrives through onHttpRequestCompleted.
		QueryFriendUseClientV2Request request = new QueryFriendUseClientV2Request(contacts);
		ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
		requestTask = handler.start(request, this, request.getBaseUrl(), context);
	}
	
	/**
	 * 将好友列表中曾经注册过的好友标识出来
	 */
	void markRegisteredFriends(List allList, List regList, String type, boolean temporary) {
		
		List templist = new ArrayList();
		List templist2 = new ArrayList();
		String xmlName = "";
		
		// Each account type keeps its own file of accounts already seen; any type other than "1"
		// or "2" uses the sina file.
		if ("1".equalsIgnoreCase(type)) 
			{xmlName = "has_register_phonefriends_list.xml";}
		else if ("2".equalsIgnoreCase(type)) 
			{xmlName = "has_register_tencentfriends_list.xml";}
		else {xmlName = "has_register_sinafriends_list.xml";}
		
		if (regList != null && regList.size() > 0) {
			
			// When the saved list is non-empty, each friend whose account matches a saved one
			// (ignoring case) gets relation 1, and all others get relation 2.
			List reglistcache = FriendListXml.load(context, xmlName);
			
			if (reglistcache != null && reglistcache.size() > 0) {
				
				for (int i = 0; i < allList.size(); i++) {
					
					Friend current = (Friend) allList.get(i);
					
					for (int j = 0; j < reglistcache.size(); j++) {
						
						Friend regcurrent = (Friend) reglistcache.get(j);
						if (((regcurrent.getAccount()) != null) && (regcurrent.getAccount().equalsIgnoreCase(current.getAccount()))) {
							
							current.setRelationType(1);
							templist.add(current);
							break;
						}
					}
					
					if (current.getRelationType() != 1) {
						
						current.setRelationType(2);
						templist2.add(current);
						// An unmatched friend is appended to the saved list during the loop. A
						// later duplicate account in allList therefore matches that new entry and
						// is marked 1.
						reglistcache.add(current);
					}
				}		
			} else {
				
				// With no saved list, every friend counts as known (relation 1), and the saved
				// list becomes a copy of allList.
				reglistcache = new ArrayList();
				
				for (int i = 0; i < allList.size(); i++) {
					
					Friend current = (Friend) allList.get(i);
					current.setRelationType(1);
					templist.add(current);
					reglistcache.add(current);
				}
			}
			
			// Each matched friend replaces its regList entry at the front and takes that entry's
			// nickname. For example, with allList [A,B], A saved and regList [a,b,z], this pass
			// gives [A,b,z] and the next one gives [B,A,z].
			for (int i = 0; i < templist.size(); i++) {
				
				Friend current = (Friend) templist.get(i);
				
				for (int j = 0; j < regList.size(); j++) {
					
					Friend regcurrent = (Friend) regList.get(j);
					if (regcurrent.getAccount().equalsIgnoreCase(current.getAccount())) {
						
						current.setNickname(regcurrent.getNickname());
						regList.remove(regcurrent);
						regList.add(0, current);
						break;
					}
				}
			}
			
			// This pass runs after the relation-1 pass, so relation-2 friends end up ahead of
			// relation-1 friends in regList.
			for (int i = 0; i < templist2.size(); i++) {
				
				Friend current = (Friend) templist2.get(i);
				
				for (int j = 0; j < regList.size(); j++) {
					
					Friend regcurrent = (Friend) regList.get(j);
					if (regcurrent.getAccount().equalsIgnoreCase(current.getAccount())) {
						
						current.setNickname(regcurrent.getNickname());
						regList.remove(regcurrent);
						regList.add(0, current);
						break;
					}
				}
			}
			
			// A temporary call keeps the marks only in memory. handleFriendsResult always passes
			// true, so the result path never rewrites the file. A failed save is only printed.
			if (!temporary) {
				
				try {
					
					FriendListXml.save(reglistcache, context, xmlName);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Adds a fresh Friend built from each entry, so later changes to the group do not touch the
	 * source objects. A null or empty list leaves the group unchanged.
	 */
	void addAllContacts(List list, FriendList group) {
		
		if (list != null && list.size() > 0) {
			
			for (int i = 0; i < list.size(); i++) {
				
				Friend current = (Friend) list.get(i);
				Friend copy = new Friend(current);
				group.addFriend(copy);
			}
		}
	}
	
	/**
	 * A new adapter is built on each call, with this view as the item and invite listener.
	 */
	private void setPhoneAdapter(FriendList group) {
		
		phoneAdapter = new FriendListAdapter(context, group, this);
		phoneListView.setAdapter(phoneAdapter);
	}
	
	/**
	 * Passing -1 keeps the request's default type. The loading dialog uses the handler's timeout
	 * and the request type, which onTimeout later receives.
	 */
	void loadGroupFromServer(FriendList group, int type) {
		
		QueryFriendUseClientRequest request = new QueryFriendUseClientRequest(group);
		if (type != -1) {request.setRequestType(type);}
		ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
		requestTask = handler.start(request, this, request.getBaseUrl(), context);
		showLoading(handler.getTimeout(), true, request.getRequestType());
	}
	
	/**
	 * 此方法展示各类型好友列表界面
	 */
	private void showGroups(FriendList phoneFriends, FriendList tencentFriends, FriendList sinaFriends) {
		
		// Cleared on every layout, so any earlier single-tab display no longer counts as needing a
		// refresh.
		needsRefresh = false;
		
		if (phoneFriends != null && tencentFriends != null && sinaFriends != null 
				&& phoneFriends.getCount() > 0 && tencentFriends.getCount() > 0 && sinaFriends.getCount() > 0) {
			
			this.setListHeights(contentHeight/3);
			phoneListLayout.setVisibility(View.VISIBLE);
			bindLayout.setVisibility(View.GONE);
			phoneListView.setVisibility(View.VISIBLE);
			tencentListLayout.setVisibility(View.VISIBLE);
			sinaListLayout.setVisibility(View.VISIBLE);
			this.setPhoneAdapter(phoneFriends);
			this.setTencentAdapter(tencentFriends);
			this.setSinaAdapter(sinaFriends);
			phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			
			return;
			
		} else if (phoneFriends != null && tencentFriends != null && phoneFriends.getCount() > 0
				&& tencentFriends.getCount() > 0 && (sinaFriends == null || sinaFriends.getCount() <= 0)) {
			
			this.setListHeights(contentHeight/2);
			phoneListLayout.setVisibility(View.VISIBLE);
			bindLayout.setVisibility(View.GONE);
			phoneListView.setVisibility(View.VISIBLE);
			tencentListLayout.setVisibility(View.VISIBLE);
			sinaListLayout.setVisibility(View.GONE);
			this.setPhoneAdapter(phoneFriends);
			this.setTencentAdapter(tencentFriends);
			phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			
			return;
			
		} else if (phoneFriends != null && sinaFriends != null && phoneFriends.getCount() > 0 
				&& sinaFriends.getCount() > 0 && (tencentFriends == null || tencentFriends.getCount() <= 0)) {
			
			this.setListHeights(contentHeight/2);
			phoneListLayout.setVisibility(View.VISIBLE);
			bindLayout.setVisibility(View.GONE);
			phoneListView.setVisibility(View.VISIBLE);
			tencentListLayout.setVisibility(View.GONE);
			sinaListLayout.setVisibility(View.VISIBLE);
			this.setPhoneAdapter(phoneFriends);
			this.setSinaAdapter(sinaFriends);
			phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			
			return;
			
		} else if (tencentFriends != null && sinaFriends != null && tencentFriends.getCount() > 0
				&& sinaFriends.getCount() > 0 && (phoneFriends == null || phoneFriends.getCount() <= 0)) {
			
			this.setListHeights(contentHeight/2);
			phoneListLayout.setVisibility(View.GONE);
			tencentListLayout.setVisibility(View.VISIBLE);
			sinaListLayout.setVisibility(View.VISIBLE);
			this.setTencentAdapter(tencentFriends);
			this.setSinaAdapter(sinaFriends);
			phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			
			return;
			
		} else if (phoneFriends != null && phoneFriends.getCount() > 0 && (tencentFriends ==  null || tencentFriends.getCount() <= 0)
				&& (sinaFriends ==  null || sinaFriends.getCount() <= 0)) {
			
			this.setListHeights(contentHeight);
			phoneListLayout.setVisibility(View.VISIBLE);
			bindLayout.setVisibility(View.GONE);
			phoneListView.setVisibility(View.VISIBLE);
			tencentListLayout.setVisibility(View.GONE);
			sinaListLayout.setVisibility(View.GONE);
			this.setPhoneAdapter(phoneFriends);
			phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			
			return;
			
		} else if (tencentFriends != null && tencentFriends.getCount() > 0 && (phoneFriends == null || phoneFriends.getCount() <= 0)
				&& (sinaFriends ==  null || sinaFriends.getCount() <= 0)) {
			
			this.setListHeights(contentHeight);
			phoneListLayout.setVisibility(View.GONE);
			tencentListLayout.setVisibility(View.VISIBLE);
			sinaListLayout.setVisibility(View.GONE);
			this.setTencentAdapter(tencentFriends);
			phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			
			return;
			
		} else if (sinaFriends != null && sinaFriends.getCount() > 0 && (phoneFriends == null || phoneFriends.getCount() <= 0)
				&& (tencentFriends ==  null || tencentFriends.getCount() <= 0)) {
			
			this.setListHeights(contentHeight);
			phoneListLayout.setVisibility(View.GONE);
			tencentListLayout.setVisibility(View.GONE);
			sinaListLayout.setVisibility(View.VISIBLE);
			this.setSinaAdapter(sinaFriends);
			phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_select);
			
			return;
		} else {
			
			this.setListHeights(contentHeight);
			phoneListLayout.setVisibility(View.GONE);
			tencentListLayout.setVisibility(View.GONE);
			sinaListLayout.setVisibility(View.GONE);
			phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			Toast.makeText(context, context.getString(R.string.no_search_fds), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Passes the MainPageResponse as the "mainpage" extra. Setting skipReload keeps the lists
	 * loaded when the user comes back.
	 */
	void openUserPage(MainPageResponse mainPage) {
		
		Intent intent = new Intent(context,UserMainPageActivity.class);
		intent.putExtra("mainpage", mainPage);
		context.startActivity(intent);
		skipReload = true;
	}
	
	/**
	 * Matches the server result groups to sourceGroups by account type. Each result group's
	 * friends are marked against the source group's friends, so the reordering lands in the source
	 * lists that showGroups then displays.
	 */
	void handleFriendsResult (FriendUseClientV2Response response) {
		
		List resultGroups = response.friends;
		FriendList phoneFriends = null;
		FriendList tencentFriends = null;
		FriendList sinaFriends = null;
		
		// If sourceGroups holds two groups of the same type, the later one wins.
		for (FriendList fl : (List<FriendList>) sourceGroups) {
			
			if ("1".equalsIgnoreCase(fl.getAcctype())) {
				phoneFriends = fl;
			} else if ("2".equalsIgnoreCase(fl.getAcctype())) {
				tencentFriends = fl;
			} else if ("3".equalsIgnoreCase(fl.getAcctype())) {
				sinaFriends = fl;
			} 
		}
		
		if (resultGroups != null && resultGroups.size() > 0) {
			
			for (int i = 0; i < resultGroups.size(); i++) {
				
				FriendList fl = (FriendList) resultGroups.get(i);
				if ("1".equalsIgnoreCase(fl.getAcctype())) {
					
					// Marking only happens when both the source and the result group have friends;
					// otherwise the source group is shown unmarked.
					if (phoneFriends != null && (phoneFriends.hasFriends() == true) && (fl.hasFriends() == true)) {
						this.markRegisteredFriends(fl.getFriends(), phoneFriends.getFriends(), "1", true);
					}
				} else if ("2".equalsIgnoreCase(fl.getAcctype())) {
					
					if (tencentFriends != null && (tencentFriends.hasFriends() == true) && (fl.hasFriends() == true)) {
						this.markRegisteredFriends(fl.getFriends(), tencentFriends.getFriends(), "2", true);
					}
				} else if ("3".equalsIgnoreCase(fl.getAcctype())) {
					
					if (sinaFriends != null && (sinaFriends.hasFriends() == true) && (fl.hasFriends() == true)) {
						this.markRegisteredFriends(fl.getFriends(), sinaFriends.getFriends(), "3", true);
						
					}
				}
			}
			
			// Both branches display the source groups; the result groups only affect the marking.
			showGroups(phoneFriends, tencentFriends, sinaFriends);
			
		} else {
			
			showGroups(phoneFriends, tencentFriends, sinaFriends);
		}
	}

	/**
	 * Handles a header tap in four steps: collapse the tab's list if it is open, redisplay the
	 * local group if it is loaded, send an unbound account to binding, or load the tab's friends.
	 */
	private void isAvailable() 
	{		
		
		if (tabIndex == 0) {
			
			// An open list is collapsed and its header deselected, so a second tap on the same
			// header works as a toggle.
			if (phoneListLayout.getVisibility() == View.VISIBLE) {
				
				phoneListLayout.setVisibility(View.GONE);
				phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
				return;
			}
			
			// Friends already loaded locally are shown again without a new request.
			if (phoneGroup != null && phoneGroup.getCount() > 0) {
				
				this.registerPlayerReceiver();
				return;
			}
		} else if (tabIndex == 1) {
			
			if (tencentListLayout.getVisibility() == View.VISIBLE) {
				
				tencentListLayout.setVisibility(View.GONE);
				tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
				return;
			}
			
			if (tencentGroup != null && tencentGroup.getCount() > 0) {
				
				this.registerPlayerReceiver();
				return;
			}
		} else if (tabIndex == 2) {
			
			if (sinaListLayout.getVisibility() == View.VISIBLE) {
				
				sinaListLayout.setVisibility(View.GONE);
				sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
				return;
			}
			
			if (sinaGroup != null && sinaGroup.getCount() > 0) {
				
				this.registerPlayerReceiver();
				return;
			}
		}	
		
		AccountSession as = AccountSession.getInstance();
		AppConfig account = as.getAccount();
			
		// With no account, or a disabled one, the weibo tabs open the bind activity (argument 2 or
		// 4) and stop here; the phone tab carries on.
		if ((account == null || account.isRingDisabled())) {
			
			if (tabIndex == 1) {
				startBindActivity(2);
				return;
			}
			
			if (tabIndex == 0) {
			}
			
			if (tabIndex == 2) {
				startBindActivity(4); 
				return;
			}
		}
				
		FriendList onList = currentGroup();
		
		// The phone tab sends its cached contacts to the server, or falls back to releaseRequest
		// when the cache is empty.
		if (tabIndex == 0) {
			
			if (onList != null && onList.getCount() > 0) {				
				loadGroupFromServer(onList, -1);
			} else {
				releaseRequest();
			}		
		} else if (tabIndex == 1) {
			
			// On tabs 1 and 2, account is non-null here, because the null case already returned
			// above.
			UserProfile up = account.getExtra();
			if (up != null && up.isTencentBound() && SocialShareManager.isTencentLoggedIn(context)) {
				
				// When the friend list is already held, a copy goes to the server; otherwise a
				// first page of 30 is fetched and the callback continues the flow.
				if (onList != null && onList.getCount() > 0) {					
					addAllContacts(onList.getFriends(), tencentCache);		
					loadGroupFromServer(tencentCache, -1);		
				} else {
					SocialShareManager.getInstance().loadTencentFriends(context, 0, 30, phoneCallback);		
				}
				
			} else {
				// Without a bound and logged-in account, the login activity opens with type 1 here
				// and type 3 for the sina tab.
				startLoginActivityWithType(1);
			}
			
		} else if (tabIndex == 2) {
			
			UserProfile up = account.getExtra();
			if (up != null && up.isSinaBound() && SocialShareManager.isSinaLoggedIn(context)) {
				
				if (onList != null && onList.getCount() > 0) {					
					addAllContacts(onList.getFriends(), sinaCache);		
					loadGroupFromServer(sinaCache, -1);		
				} else {
					SocialShareManager.getInstance().loadSinaFriends(context, 1, 30, sinaCallback);		
				}
				
			} else {
				startLoginActivityWithType(3);
			}
		}		
	}
	
	/**
	 * 重新设置好友列表高度
	 * @param height
	 */
	void setListHeights(int height) {
		
		if (height > 0) {

			LinearLayout.LayoutParams lp_phone = (LinearLayout.LayoutParams) phoneListLayout.getLayoutParams();
			lp_phone.width = LinearLayout.LayoutParams.MATCH_PARENT;
			lp_phone.height = height;
			LinearLayout.LayoutParams lp_tencent = (LinearLayout.LayoutParams) tencentListLayout.getLayoutParams();
			lp_tencent.width = LinearLayout.LayoutParams.MATCH_PARENT;
			lp_tencent.height = height;
			LinearLayout.LayoutParams lp_sina = (LinearLayout.LayoutParams) sinaListLayout.getLayoutParams();
			lp_sina.width = LinearLayout.LayoutParams.MATCH_PARENT;
			lp_sina.height = height;
		}
	}
	
	private void setTencentAdapter(FriendList group) {
		
		tencentAdapter = new FriendListAdapter(context, group, this);
		tencentListView.setAdapter(tencentAdapter);
	}
	
	private void setSinaAdapter(FriendList group) {
		
		sinaAdapter = new FriendListAdapter(context, group, this);
		sinaListView.setAdapter(sinaAdapter);
	}

	/**
	 * Despite the name, the result puts relation 2 first. Relation-2 entries go first, then
	 * relation-1 entries, each in reverse order, followed by all others. For example,
	 * [a1,b2,c1,d0,e2] becomes [e,b,c,a,d].
	 */
	void sortRegisteredFirst(FriendList group) {
		
		if (group != null && group.getCount() > 0) {
			
			List noRegs = new ArrayList();
			List regs = new ArrayList();
			List contacts = group.getFriends();
			for (Friend cc : (List<Friend>) contacts) {
				
				if (cc.getRelationType() == 2) {
					noRegs.add(cc);
				} else if (cc.getRelationType() == 1) {
					regs.add(cc);
				}
			}
			
			contacts.removeAll(noRegs);
			contacts.removeAll(regs);
			for (Friend cc : (List<Friend>) regs) {contacts.add(0, cc);}
			for (Friend cc : (List<Friend>) noRegs) {contacts.add(0, cc);}
		}
	}

	/**
	 * 搜索好友方法，在通讯录，腾讯微博和新浪微博好友列表中搜索输入的条件
	 */
	private void searchFriends(String query) {
		
		FriendList tempPhoneGroup = new FriendList("1");
		FriendList tempTencentGroup = new FriendList("2");
		FriendList tempSinaGroup = new FriendList("3");
		
		// Each branch filters the non-empty local groups only when the FriendSearcher checks allow
		// it.
		if (phoneGroup.getCount() > 0 && tencentGroup.getCount() > 0 
				&& sinaGroup.getCount() > 0) {
			
			tempPhoneGroup.setFriends(FriendSearcher.filterItems(phoneGroup, query));
			tempTencentGroup.setFriends(FriendSearcher.filterItems(tencentGroup, query));
			tempSinaGroup.setFriends(FriendSearcher.filterItems(sinaGroup, query));
			this.showGroups(tempPhoneGroup, tempTencentGroup, tempSinaGroup);
			return;
		} else if (phoneGroup.getCount() > 0 && tencentGroup.getCount() > 0 
				&& !FriendSearcher.isSimTwoReady(context)) {
			
			tempPhoneGroup.setFriends(FriendSearcher.filterItems(phoneGroup, query));
			tempTencentGroup.setFriends(FriendSearcher.filterItems(tencentGroup, query));
			this.showGroups(tempPhoneGroup, tempTencentGroup, tempSinaGroup);
			return;
		} else if (phoneGroup.getCount() > 0 && sinaGroup.getCount() > 0 
				&& !FriendSearcher.isSimOneReady(context)) {
			
			tempPhoneGroup.setFriends(FriendSearcher.filterItems(phoneGroup, query));
			tempSinaGroup.setFriends(FriendSearcher.filterItems(sinaGroup, query));
			this.showGroups(tempPhoneGroup, tempTencentGroup, tempSinaGroup);
			return;
		}  else if (tencentGroup.getCount() > 0 && sinaGroup.getCount() > 0 
				&& !FriendSearcher.isPhoneSupported(context)) {
			
			tempTencentGroup.setFriends(FriendSearcher.filterItems(tencentGroup, query));
			tempSinaGroup.setFriends(FriendSearcher.filterItems(sinaGroup, query));
			this.showGroups(tempPhoneGroup, tempTencentGroup, tempSinaGroup);
			return;
		}  else if (phoneGroup.getCount() > 0 && !FriendSearcher.isSimOneReady(context) 
				&& !FriendSearcher.isSimTwoReady(context)) {
			
			tempPhoneGroup.setFriends(FriendSearcher.filterItems(phoneGroup, query));
			this.showGroups(tempPhoneGroup, tempTencentGroup, tempSinaGroup);
			return;
		} else if (tencentGroup.getCount() > 0 && !FriendSearcher.isSimTwoReady(context) 
				&& !FriendSearcher.isPhoneSupported(context)) {
			
			tempTencentGroup.setFriends(FriendSearcher.filterItems(tencentGroup, query));
			this.showGroups(tempPhoneGroup, tempTencentGroup, tempSinaGroup);
			return;
		} else if (sinaGroup.getCount() > 0 && !FriendSearcher.isSimOneReady(context) 
				&& !FriendSearcher.isPhoneSupported(context)) {
			
			tempSinaGroup.setFriends(FriendSearcher.filterItems(sinaGroup, query));
			this.showGroups(tempPhoneGroup, tempTencentGroup, tempSinaGroup);
			return;
		} else {
			FriendSearcher fs = FriendSearcher.getInstance();
			fs.search(query, context, searchCallback);
		}
	}

	@Override
	public void reloadData() 
	{
		// Posts the contact display to the UI thread, so the caller can be on any thread.
		activity.runOnUiThread(new ShowPhoneContactsRunnable(this));
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		// A set skipReload is used up here and the loaded lists survive; otherwise every group and
		// cache is emptied, the lists collapse and the search text is cleared.
		if (skipReload) {
			
			skipReload = false;
		} else {
			phoneGroup.getFriends().clear();
			tencentGroup.getFriends().clear();
			sinaGroup.getFriends().clear();
			tencentCache.getFriends().clear();
			sinaCache.getFriends().clear();
			phoneListLayout.setVisibility(View.GONE);
			tencentListLayout.setVisibility(View.GONE);
			sinaListLayout.setVisibility(View.GONE);
			phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
			findEdit.setText("");
		}
	}
	
	@Override
	protected View createView() {
		
		View view = LayoutInflater.from(context).inflate(R.layout.myfriends_layout, null);
		LinearLayout tempLayout = (LinearLayout) view.findViewById(R.id.space_fill);
		tempLayout.setOnClickListener(this);
		// 通讯录、腾讯、新浪
		phoneLayout = (RelativeLayout) view.findViewById(R.id.myfriends_phone_contacts_layout);
		tencentLayout = (RelativeLayout) view.findViewById(R.id.myfriends_tencent_friends_layout);
		sinaLayout = (RelativeLayout) view.findViewById(R.id.myfriends_sina_friends_layout);
		phoneStatus = (ImageView) view.findViewById(R.id.myfriends_phonebtn_status);
		tencentStatus = (ImageView) view.findViewById(R.id.myfriends_tencentbtn_status);
		sinaStatus = (ImageView) view.findViewById(R.id.myfriends_sinabtn_status);
		phoneListLayout = (RelativeLayout) view.findViewById(R.id.myfriends_phone_contactslist_layout);
		phoneListView = (ListView) view.findViewById(R.id.myfriends_phone_contacts_list);
		tencentListLayout = (LinearLayout) view.findViewById(R.id.myfriends_tencentfds_list_layout);
		tencentListView = (ListView) view.findViewById(R.id.myfriends_tencent_friends_list);
		sinaListLayout = (LinearLayout) view.findViewById(R.id.myfriends_sinafds_list_layout);
		sinaListView = (ListView) view.findViewById(R.id.myfriends_sina_friends_list);
		tencentListView.setOnScrollListener(tencentScrollListener);
		sinaListView.setOnScrollListener(sinaScrollListener);
		phoneLayout.setOnClickListener(this);
		tencentLayout.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		this.noCallerImage = (ImageView) view.findViewById(R.id.menu_page_nocaller);
		this.bindButton = (Button) view.findViewById(R.id.menu_page_bind_btn);
		this.bindTitle = (TextView) view.findViewById(R.id.menu_page_bind_title);
		this.bindDesc = (TextView) view.findViewById(R.id.menu_page_bind_desc);
		this.bindLayout = (LinearLayout) view.findViewById(R.id.menu_page_bind_layout);
		bindButton.setOnClickListener(this);
		
		this.findLayout = (RelativeLayout) view.findViewById(R.id.myfriends_find_layout);
		this.findButton = (Button) view.findViewById(R.id.myfriends_find_btn);
		this.findEdit = (EditText) view.findViewById(R.id.myfriends_find_edit);
		
		findButton.setOnClickListener(this);
		
		// The layout listener is registered on the phone header's tree observer and receives this
		// view.
		layoutObserver = phoneLayout.getViewTreeObserver();
		layoutObserver.addOnGlobalLayoutListener(new LayoutHeightListener(this));
		// The search box does not take focus by touch alone; FindEditTouchListener handles touches
		// on it, and onClick turns focus off again.
		findEdit.setFocusableInTouchMode(false);
		findEdit.setOnTouchListener(new FindEditTouchListener(this));
		
		return view;
	}
	
	@Override
	public String getTitle() {
		
		return "我的好友";
	}

	@Override
	protected String getFilePath(Object item) 
	{
		
		return null;
	}

	@Override
	protected MediaSource createPlayable(Object item, String playlistId) 
	{
		
		return null;
	}
	
	/**
	 * Any result keeps the lists on the next resume; only RESULT_OK replays isAvailable for the
	 * tab that was current.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		skipReload = true;
        if (resultCode == Activity.RESULT_OK) {
        	
        	isAvailable();
		}
	}
	
	/**
	 * Only entries that are friends and have a non-null id open a profile. The request waits up to
	 * 30000 ms, and its reply goes through onHttpRequestCompleted to openUserPage.
	 */
	@Override
	public void onItemClick(int position, FriendListAdapter adapter, Friend friend) {
		
		if (friend != null && friend.isFriend()) {
			
			String toUserId = friend.getId();
			if (toUserId != null) {
				
				QueryMainPageRequest requestMethod = new QueryMainPageRequest(toUserId, "2");
				requestTask = RequestSender.sendRequest(requestMethod, this, requestMethod.getBaseUrl(), context);
				showLoading(30000, true, requestMethod.getRequestType());
			}
		}
	}
	@Override
	public void bindView(View view) {
	}
	
	@Override
	public void onInviteClick(String type, Friend friend) {
		
		// Only friends with relation type 0 can be invited.
		if (friend.getRelationType() == 0) {
			
			// A type "1" invite goes by SMS to the friend's account. It marks relation 3 on the
			// shared cache entry, the local phoneGroup entry and the clicked friend, then
			// refreshes the phone list.
			if (type == "1") {
				
				String name = friend.getNickname();
				
				// The invite text is filled with the friend's nickname, the app name and the
				// download link, in that order.
				String content = String.format(context.getString(R.string.share_wbcontent_invite), name, 
						context.getString(R.string.app_name), context.getString(R.string.apk_download_url));
				
				SocialShareManager.getInstance().sendSms(context, friend.getAccount(), content);
				
				// The shared phone cache must hold the "dymtype_phone" entry. Its accounts are
				// trimmed before the comparison, but the clicked friend's account is not.
				FriendList phoneFriends = DynamicPage.phoneFriendsCache.get("dymtype_phone");
				List phoneConstacs = phoneFriends.getFriends();
				for (Friend cc : (List<Friend>)phoneConstacs) {
					
					if ((cc.getAccount().trim()).equalsIgnoreCase(friend.getAccount())) {						
						cc.setRelationType(3);
						break;
					}
				}								
				
				for (Friend cc : (List<Friend>)phoneGroup.getFriends()) {
					
					if ((cc.getAccount().trim()).equalsIgnoreCase(friend.getAccount())) {						
						cc.setRelationType(3);
						break;
					}
				}
				
				friend.setRelationType(3);
					
				if (phoneAdapter != null) {phoneAdapter.notifyDataSetChanged();}
				
				// Keeps the marked lists when the user comes back from the messaging app.
				skipReload = true;
				return;
			}
			
			String name = friend.getNickname();
			String content = String.format(context.getString(R.string.share_wbcontent_invite), name, 
					context.getString(R.string.app_name), context.getString(R.string.apk_download_url));
			// Weibo invites share the same text, and the result goes to ShareInviteListener with
			// the type and friend.
			ShareInviteListener listener = new ShareInviteListener(this, type, friend);
			if (type == "2") {
				
				SocialShareManager.getInstance().shareToTencentWeiboWithListener(context, content, listener);
			} else if (type == "3") {
				
				SocialShareManager.getInstance().shareToSinaWeiboWithListener(context, content, listener);
			}
		}
	}

	@Override
	protected boolean isSameTrack(MediaSource nowPlaying, MediaSource playable,
			int type) {
		return false;
	}
	
	/**
	 * Cancelling the dialog stops the pending request and any running friend search.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		if (requestTask != null) {
			requestTask.cancel();
			requestTask = null;
		}
		FriendSearcher fs = FriendSearcher.getInstance();
		fs.release();
		searching = false;
	}
	
	/**
	 * tabIndex has to be set before isAvailable runs, because every branch there reads it.
	 */
	@Override
	public void onClick(View v) {
		
		if (v == phoneLayout) {
			
			tabIndex = 0;
			isAvailable();
		} else if (v == tencentLayout) {
			
			tabIndex = 1;
			isAvailable();
		} else if (v == sinaLayout) {
			
			tabIndex = 2;
			isAvailable();
		} else if (v == bindButton) {
			
			this.startLoading();
		} else if (v == findButton) {
			
			String str = this.findEdit.getText().toString();
			// An empty or whitespace-only query shows a prompt and returns before the focus reset
			// below.
			if (str == null || "".equals(str.trim())) {
				Toast.makeText(context, "请输入想查找的好友", Toast.LENGTH_LONG).show();
				return;
			}
			
			this.searchFriends(str);
		}
		
		// Runs after every click except an empty search, taking touch focus away from the search
		// box again.
		findEdit.setFocusableInTouchMode(false);
		findEdit.setFocusable(false);
		findEdit.requestFocus();
	}

	/**
	 * Assumes the context is an Activity; the reply is handled on its UI thread.
	 */
	@Override
	public void onHttpRequestCompleted(ApiResult response, int requestType) {
		
		Activity current = (Activity) context;
		current.runOnUiThread(new MyFriendsResponseHandlerRunnable(this, response, requestType));
	}

	/**
	 * The error details are not used; the same network-error runnable runs for every failure.
	 */
	@Override
	public void onHttpRequestError(int requestType, int taskCurrentStatus,
			String errorMsg) {
		
		Activity a = (Activity) context;
		a.runOnUiThread(new MyFriendsNetworkErrorRunnable(this));
	}
	
	/**
	 * Only request types 148 and 155 cancel the request and show a timeout toast, and only 155
	 * also releases the searcher. The searching flag is cleared for every type.
	 */
	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int requestType)
	{
		super.onTimeout(dialog, requestType);
		if (requestType == 148 || requestType == 155) {
			
			if (requestTask != null) {
				requestTask.cancel();
				requestTask = null;
			}
			Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_LONG).show();			
			if (requestType == 155) 
				{FriendSearcher.getInstance().release();}
		}
		searching = false;
	}
	
	@Override
	public void retryPendingAction() 
	{
		
		hideBindLayout();			
		releaseRequest();
	}
	
	@Override
	public void retryAlarmAction() {
				
		hideBindLayout();
		releaseRequest();
	}	
}
