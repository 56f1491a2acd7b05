/*
 * Lets the user tick contacts that should receive a given ring. The constructor maps each initial
 * letter to its first list position; taps toggle each contact's favorite flag and keep
 * selectedContacts in step. The set button starts a ContactRingtoneSetter, and its completion is
 * posted as a ContactResultPoster. Scroll callbacks show the current letter and hide the hint
 * after the list goes idle.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.SideBar;
import com.iflytek.shring.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RingContactPickerPage extends BaseViewEntity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SendCallback {

	private SideBar sideBar;
	private ContactRingtoneSetter ringSetTask;
	private ImageView setButton;
	private TextView countTip;
	private ListView contactList;
	private String ringName;
	private String ringPath;
	private List contacts;
	private List selectedContacts=new ArrayList();
	FloatingTipView letterHint;
	private Handler hintHideHandler;
	private IdleScrollRunnable idleRunnable;
	/**
	 * Package-visible together with letterHint so IdleScrollRunnable can read the latest scroll
	 * state and hide the hint.
	 */
	int scrollState;
	private ContactIndexAdapter adapter;
	/**
	 * When true the activity finishes as soon as the result is returned; otherwise a confirmation
	 * dialog is shown first.
	 */
	boolean finishOnConfirm=false;
	private Map letterIndex=new HashMap();
	/**
	 * Colors only the number: the span starts after the three-character prefix, so with 12
	 * selected the text is 已选择12人 and indices 3 to 5 cover "12".
	 */
	private CharSequence buildSelectedText(){
		int count=selectedContacts.size();
		String number=String.valueOf(count);
		ForegroundColorSpan redSpan=new ForegroundColorSpan(context.getResources().getColor(R.color.set_ring_select_number));
		SpannableString ret=new SpannableString("已选择"+count+"人");
		ret.setSpan(redSpan, 3, 3+number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ret;
	}

	public RingContactPickerPage(Context context,Application app,Activity activity,
			String ringName, String ringPath, List contacts,boolean finishOnConfirm) {
		super(context,app,activity);
		this.ringName=ringName;
		this.ringPath=ringPath;
		this.contacts=contacts;
		this.finishOnConfirm=finishOnConfirm;
		int cnt=this.contacts.size();
		// remember the first position of every initial letter for the side bar
		for(int i=0;i<cnt;++i){
			SongInfo ci=(SongInfo) this.contacts.get(i);
			// Clearing favorite makes the flags agree with the empty selectedContacts list.
			ci.favorite=false;
			String alphabet = PinyinUtils.toUpperPinyin(ci.title);
			// Assumes each title yields a non-empty pinyin string; a non-alphabetic first
			// character is grouped under "#".
			char c = alphabet.substring(0, 1).toUpperCase().charAt(0);
			String ind=PinyinUtils.isAlphabetic(c)?String.valueOf(c):"#";
			// Only the first index per key is kept, so each letter maps to the position where it
			// first appears.
			if(!letterIndex.containsKey(ind))letterIndex.put(ind, i);
		}
	}


	/**
	 * Copies the ring name into artist and the ring path into album for each shared contact whose
	 * sort key matches a selected contact's key, ignoring case, then stores the list back.
	 */
	void applyRingSettings(SerializableList sl) {
		ArrayList<SongInfo> all=(ArrayList<SongInfo>) ContactsState.getInstance().getContacts();
		for(SongInfo ci:all){
			for(SongInfo cj:((List<SongInfo>)selectedContacts)){
				String key=ci.getSortKey();
				String key2=cj.getSortKey();
				if(key.equalsIgnoreCase(key2)){
					ci.artist=ringName;
					ci.album=ringPath;
				}
			}
		}
		ContactsState.getInstance().setContacts(all);
	}


	/**
	 * Returns null with no selection, the single title for one contact, and otherwise the first
	 * title followed by 等.
	 */
	final String getSelectedLabel(){
		return selectedContacts.isEmpty()?null:1==selectedContacts.size()?((SongInfo)selectedContacts.get(0)).title:((SongInfo)selectedContacts.get(0)).title+"等";
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected View createView() {
		View retValue = LayoutInflater.from(context).inflate(R.layout.set_special_ring_layout, null);
		setButton=(ImageView) retValue.findViewById(R.id.set_btn);
		countTip=(TextView) retValue.findViewById(R.id.set_count_tip);
		contactList=(ListView) retValue.findViewById(R.id.contact_list);
		sideBar=(SideBar) retValue.findViewById(R.id.sideBar);
		
		adapter =new ContactIndexAdapter(context, contacts, letterIndex);
		contactList.setAdapter(adapter);
		countTip.setText(buildSelectedText());
		setButton.setOnClickListener(this);
		contactList.setOnItemClickListener(this);
		sideBar.setListView(context, contactList);
		letterHint=new FloatingTipView(context);
		sideBar.setTipView(letterHint.getTipView());
		hintHideHandler = new Handler();
		idleRunnable = new IdleScrollRunnable(this);
		contactList.setOnScrollListener(this);
		return retValue;
	}

	@Override
	public String getTitle() {
		return "设为指定联系人来电";
	}

	@Override
	public void bindView(View view) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int error) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Tag 0 is the last argument onClick passes to showLoading while the ring task runs, so
		// cancelling that dialog cancels the task and drops it.
		switch(((TimeoutProgressDialog)dialog).getTag()){
		case 0:
			if(ringSetTask!=null){
				ringSetTask.cancel();
				ringSetTask=null;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if(v==setButton){
			if(selectedContacts.isEmpty()){
				Toast.makeText(context, "您还没有选择联系人", Toast.LENGTH_LONG).show();
			}else{
			        ringSetTask=null;
				ringSetTask=new ContactRingtoneSetter();
				ringSetTask.start(context,
					selectedContacts, ringPath, ringName, this);
				// The task reports back through onSendCompleted, which posts the result as a
				// ContactResultPoster.
				showLoading(-1, true, 0);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(contacts!=null){
			int cnt=contacts.size();
			if(position>=0&&position<cnt){
				SongInfo ci=(SongInfo) contacts.get(position);
				// Toggling favorite and adding or removing the same object keeps the flag and the
				// list in step; the counter text is rebuilt after each tap.
				ci.favorite=!ci.favorite;
				if(ci.favorite){
					this.selectedContacts.add(ci);
				}else{
					this.selectedContacts.remove(ci);
				}
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				countTip.setText(buildSelectedText());
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(contacts!=null && contacts.size()>0) {
			// Uses the pinyin initial of the first visible row, so the hint and side bar follow
			// the top of the list.
			String alphabet = PinyinUtils.toUpperPinyin(((SongInfo)contacts.get(firstVisibleItem)).title);
			char c = alphabet.toUpperCase().charAt(0);
			letterHint.showText(String.valueOf(c));
			this.sideBar.setCurrentLetter(c);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// hide the letter hint one second after scrolling stops
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			// Removing first leaves only one pending hide task when idle is reported several
			// times.
			hintHideHandler.removeCallbacks(idleRunnable);
			hintHideHandler.postDelayed(idleRunnable, 1000);
		}else{
			letterHint.setTipVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSendCompleted(List list) {
		// The result is not handled in this callback; it is handed to the page handler.
		handler.post(new ContactResultPoster(this, list));
	}

}
