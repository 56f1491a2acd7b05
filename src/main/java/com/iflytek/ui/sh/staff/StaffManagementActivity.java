/*
 * Lists an enterprise's staff with a live search box, an alphabet side bar and a floating letter
 * tip, and lets the user add staff, remove staff or send a per-staff request. onResume sends a
 * staff-list request, and a shared StaffHttpCallback receives the replies and reaches back into
 * the activity through the static accessors. Removing a staff is two requests in order:
 * onSetColorring remembers the staff and asks for the server time, then sendDeleteRequest uses
 * that time. staffList holds the full list and filteredStaffs the search hits, and either one is
 * handed to a new adapter by showStaffList.
 */
package com.iflytek.ui.sh.staff;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.control.SideBar;
import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountSession;
import unnamed.AppConfig;
import unnamed.ConfirmDialog;
import unnamed.FloatingTipView;
import unnamed.GetSystemTimeRequest;
import unnamed.HttpRequest;
import unnamed.PhotoSourceDialog;
import unnamed.PhotoSourceListener;
import unnamed.PinyinUtils;
import unnamed.TimeoutProgressDialog;
import unnamed.RequestSender;
import unnamed.SetColorRingForStaffsRequest;
import unnamed.SoundBrief;
import unnamed.StaffInfo;
import unnamed.StaffItemActionListener;
import unnamed.StaffListAdapter;
import unnamed.StaffListRequest;
import unnamed.StaffListResult;
import unnamed.StaffIndexTipHideRunnable;
import unnamed.StaffHttpCallback;
import unnamed.StaffSubmitCallback;
import unnamed.SystemTimeResult;

/**
 * 企业员工管理页面
 */
public class StaffManagementActivity extends CustomBaseActivity implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, StaffItemActionListener,
        PhotoSourceListener {

    private EditText searchEdit;

    private ListView staffListView;

    private StaffListAdapter staffAdapter;

    private SideBar sideBar;

    private View listLayout;

    private View emptyLayout;

    private View addStaffButton;

    /**
     * Full staff list, taken from staffStore in resetSearch; it stays null until that has run,
     * which the add and tip paths check before using it.
     */
    private List staffList;

    /**
     * Staff matching the current search text; it is refilled or narrowed on each text change and
     * kept in step with staffList when a staff is removed.
     */
    private List<StaffInfo> filteredStaffs = new ArrayList<StaffInfo>();

    private StaffListResult staffStore;

    /**
     * The request in flight, kept so cancelRequest can abort it when the loading dialog is
     * cancelled or times out.
     */
    private HttpRequest currentRequest;

    private StaffInfo selectedStaff;

    /**
     * Staff chosen in onSetColorring, held across the system-time round trip until
     * sendDeleteRequest builds the second request.
     */
    private StaffInfo staffToDelete;

    /** 快速滑动Item时显示的那个浮框 */
    private FloatingTipView letterOverlay;

    /** 网络请求的回调 */
    private StaffHttpCallback requestListener = new StaffHttpCallback(this);

    /** 输入的搜索关键字 */
    private String searchKeyword = "";

    private ImageView clearButton;

    /**
     * Last state passed to onScrollStateChanged, readable from outside through getScrollState.
     */
    private int scrollState; // ListView滑动时的状态

    private StaffIndexTipHideRunnable idleScrollTask;

    private Handler handler;

    /**
     * Static accessors that take the activity as an argument give outside objects read and write
     * access to private fields and methods.
     */
    public static int getScrollState(StaffManagementActivity activity) {
        return activity.scrollState;
    }

    public static FloatingTipView getLetterOverlay(StaffManagementActivity activity) {
        return activity.letterOverlay;
    }

    public static StaffListAdapter getStaffAdapter(StaffManagementActivity activity) {
        return activity.staffAdapter;
    }

    public static void setSelectedStaff(StaffManagementActivity activity, StaffInfo staff) {
        activity.selectedStaff = staff;
    }

    public static StaffInfo getSelectedStaff(StaffManagementActivity activity) {
        return activity.selectedStaff;
    }

    public static void setCurrentRequest(StaffManagementActivity activity, HttpRequest request) {
        activity.currentRequest = request;
    }

    public static StaffHttpCallback getRequestListener(StaffManagementActivity activity) {
        return activity.requestListener;
    }

    public static void showLoading(StaffManagementActivity activity) {
        activity.showLoading();
    }

    public static void setEmptyState(StaffManagementActivity activity, boolean isEmpty) {
        activity.showEmptyState(isEmpty);
    }

    public static void setStaffStore(StaffManagementActivity activity, StaffListResult store) {
        activity.staffStore = store;
    }

    public static void resetSearchStatic(StaffManagementActivity activity) {
        activity.resetSearch();
    }

    public static StaffInfo getStaffToDelete(StaffManagementActivity activity) {
        return activity.staffToDelete;
    }

    public static void removeSelected(StaffManagementActivity activity) {
        activity.removeSelectedStaff();
    }

    public static void deleteStaff(StaffManagementActivity activity, SystemTimeResult timeResult) {
        activity.sendDeleteRequest(timeResult);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 发送为员工设置彩铃的请求
     */
    private void sendDeleteRequest(SystemTimeResult timeResult) {
        // If no staff was remembered, the loading dialog opened in onSetColorring is closed and
        // nothing is sent.
        if (null == staffToDelete) {
            dismissLoadingDialog();
            return;
        }
        // The time from the system-time reply goes into the request, so this method only makes
        // sense after that reply has arrived.
        String time = timeResult.getTime();
        AppConfig account = AccountSession.getInstance().getAccount();
        SetColorRingForStaffsRequest deleteRequest = new SetColorRingForStaffsRequest();
        deleteRequest.setAdminId(account.getCustomerAdminId());
        deleteRequest.setTime(time);
        deleteRequest.setTag(staffToDelete.getCaller());
        deleteRequest.setId(account.getCustomerId());
        deleteRequest.setSetType("1");
        SoundBrief ringInfo = staffToDelete.getRingInfo();
        // A staff with no ring info still gets a request, with a null work id.
        deleteRequest.setWorkId(ringInfo != null ? ringInfo.getId() : null);
        String sign = deleteRequest.getBaseUrl();
        // The request is stored so that a cancel or timeout of the loading dialog can abort it.
        currentRequest = RequestSender.sendRequest(deleteRequest, requestListener, sign, this);
    }

    /**
     * 筛选出匹配关键字的员工
     */
    private void filterStaffs(String searchText) {
        // Cleared first, so an empty or missing full list leaves no stale hits behind.
        filteredStaffs.clear();
        if (null == staffList || staffList.isEmpty()) {
            return;
        }

        // Every staff in the full list is tested against the whole text, which is the slow path
        // used when the text is not an extension of the previous keyword.
        for (Object item : staffList) {
            StaffInfo staff = (StaffInfo) item;
            if (staff.matchesKeyword(searchText)) {
                filteredStaffs.add(staff);
            }
        }
    }

    /**
     * 显示员工列表
     */
    @SuppressWarnings("unchecked")
    private void showStaffList(List staffList) {
        // Maps each index letter to the position of the first staff whose name's upper-case pinyin
        // starts with it. For example, with pinyin L at positions 3 and 5, the map holds L→3.
        // Empty pinyin and non-letter starts share the key "#".
        Map<String, Integer> alphabetIndices = new HashMap<String, Integer>();
        if (null != staffList) {
            for (int i = 0; i < staffList.size(); i++) {
                StaffInfo staff = (StaffInfo) staffList.get(i);
                String pinyinString = PinyinUtils.toUpperPinyin(staff.getName());
                String firstChar = pinyinString.length() > 0 ? pinyinString.substring(0, 1).toUpperCase() : "#";
                String firstLetter = null;
                if (PinyinUtils.isAlphabetic(firstChar.charAt(0))) {
                    firstLetter = String.valueOf(firstChar.charAt(0));
                }
                else {
                    firstLetter = "#";
                }
                // Only the first position per letter is kept, so the order of the list given
                // decides where each letter points.
                if (null != firstLetter && !alphabetIndices.containsKey(firstLetter)) {
                    alphabetIndices.put(firstLetter, i);
                }
            }
        }

        // A new adapter is built for each list shown, so anything the adapter held is reset, and
        // the side bar is rebound to the list view after the swap.
        staffAdapter = new StaffListAdapter(this, staffList, this, alphabetIndices);
        staffListView.setAdapter(staffAdapter);
        sideBar.setListView(this, staffListView);
    }

    /**
     * 切换员工列表与空白提示的显示
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else {
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 在几个搜索关键字之间都能匹配的情况下优化查询
     */
    private void removeUnmatched(String searchText) {
        // Narrows filteredStaffs in place instead of scanning the full list. The result is correct
        // only when every staff matching the new text also matched the previous keyword.
        if (null == filteredStaffs || filteredStaffs.isEmpty()) {
            return;
        }

        int loop = filteredStaffs.size();
        int i = 0;
        StaffInfo staff;
        // loop is decremented on each removal and i is not advanced, because remove(i) shifts the
        // next staff into slot i.
        while (i < loop) {
            staff = filteredStaffs.get(i);
            if (!staff.matchesKeyword(searchText)) {
                filteredStaffs.remove(i);
                loop--;
                continue;
            }
            i++;
        }
    }

    /**
     * 加载员工
     */
    private void loadStaffs() {
        // Sends a request for this customer's staff and shows the loading view. The result is
        // handled by requestListener, not here.
        AppConfig account = AccountSession.getInstance().getAccount();
        StaffListRequest request = new StaffListRequest(account.getCustomerId());
        String sign = request.getBaseUrl();
        currentRequest = RequestSender.sendRequest(request, requestListener, sign, this);
        showLoading();
    }

    /**
     * 取消请求
     */
    private void cancelRequest() {
        // Cleared after cancelling, so a second call does nothing.
        if (null != currentRequest) {
            currentRequest.cancel();
            currentRequest = null;
        }
    }

    /**
     * 重置搜索框并显示全部员工
     */
    private void resetSearch() {
        // Setting the text fires onTextChanged with empty text before staffList is reloaded below.
        // staffStore must already be set through setStaffStore.
        searchEdit.setText("");
        searchKeyword = "";
        filteredStaffs.clear();
        staffList = staffStore.getStaffs();
        showStaffs();
    }

    /**
     * 获取删除员工时的提示文字
     */
    private String getDeleteConfirmMessage(int position) {
        // position indexes the adapter's current items, which may be the filtered list rather than
        // the full one.
        return String.format("确认将\"%s\"从员工列表中删除吗?" + "删除之后系统将为其退订商务彩铃业务并删除其铃音库的商务彩铃!",
                ((StaffInfo) staffAdapter.getItems().get(position)).getName());
    }

    /**
     * 显示员工列表
     */
    private void showStaffs() {
        showStaffList(staffList);
    }

    /**
     * 显示过滤后的员工列表
     */
    private void showFilteredStaffs() {
        showStaffList(filteredStaffs);
    }

    /**
     * 删除选中的员工
     */
    private void removeSelectedStaff() {
        // The staff is removed from both lists so that a later search or reset doesn't show it,
        // and -1 is passed to the adapter's toggleSelected. The empty view is shown only when the
        // full list, not the filtered one, becomes empty.
        if (null != selectedStaff) {
            staffList.remove(selectedStaff);
            filteredStaffs.remove(selectedStaff);
            staffAdapter.toggleSelected(-1);
            if (staffList.isEmpty()) {
                showEmptyState(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onCameraSelected() {

        Intent intent = new Intent(this, AddStaffFromContactsActivity.class);
        // The staff store is passed only once the list has loaded, so the next screen gets no
        // extra before the first response.
        if (null != staffList) {
            intent.putExtra("added_staffs", staffStore);
        }
        startActivity(intent);
    }

    @Override
    public void onPicBrowserSelected() {
        Intent intent = new Intent(this, AddStaffByInputActivity.class);
        if (null != staffList) {
            intent.putExtra("added_staffs", staffStore);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            searchEdit.setText("");
        }
        else if (v == addStaffButton) {
            // At 100 or more listed staff, only a toast is shown and the add dialog is not opened.
            // onTip applies the same check.
            if (null != staffList && staffList.size() >= 100) {
                Toast.makeText(this, R.string.outof_staffs_totalnum, Toast.LENGTH_SHORT).show();
            }
            else {
                PhotoSourceDialog dlg = new PhotoSourceDialog(this);
                dlg.setButtonTexts("从通讯录列表添加", "手动录入添加");
                dlg.setListener(this);
                dlg.show();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the loading dialog also aborts the request in flight.
        cancelRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null, so the first non-empty search always takes the full-filter path in onTextChanged.
        searchKeyword = null;
        inflateContent(R.layout.staff_manager_layout);
        setTitleText("我的员工");
        letterOverlay = new FloatingTipView(this);
        idleScrollTask = new StaffIndexTipHideRunnable(this, null);
        handler = new Handler();

        listLayout = findViewById(R.id.staff_list_layout);
        emptyLayout = findViewById(R.id.staff_empty_layout);
        addStaffButton = findViewById(R.id.add_staff);
        addStaffButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        staffListView = (ListView) findViewById(R.id.staff_list);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        clearButton = (ImageView) findViewById(R.id.delete);
        searchEdit.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        // Bound here for the initial empty list and bound again each time showStaffList installs
        // an adapter.
        sideBar.setListView(this, staffListView);
        sideBar.setTipView(letterOverlay.getTipView());
        staffListView.setOnScrollListener(this);
        setTitleTip2Visibility(View.VISIBLE);
        setTitleTip2Image(R.drawable.add_staff);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested again on every resume, so changes made on the add screens show up
        // on return. The list layout is shown while the reply is pending.
        loadStaffs();
        showEmptyState(false);
    }

    @Override
    public void onItemSelected(int position) {
        staffAdapter.toggleSelected(position);
        // Selecting the last row also scrolls the list to it.
        if (position == staffAdapter.getCount() - 1) {
            staffListView.setSelection(position);
        }
    }

    @Override
    public void onRemove(int position) {
        ConfirmDialog dialog = new ConfirmDialog(this, "删除", getDeleteConfirmMessage(position));
        // The callback receives the row position, which refers to the adapter's current items.
        dialog.setCallback(new StaffSubmitCallback(this, position));
        dialog.show();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null != staffAdapter) {
            // firstVisibleItem indexes the adapter's items, so the tip letter follows whichever
            // list is shown, full or filtered.
            List staffs = staffAdapter.getItems();
            if (null != staffs && staffs.size() > 0) {
                StaffInfo staff = (StaffInfo) staffs.get(firstVisibleItem);
                String firstLetter = staff.getNameFirstLetter();
                // 有些特殊情况是拼音也没有设置进去，所以这里要自己解析下
                char letter;
                // When the staff has no stored first letter, it is taken from the upper-case
                // pinyin of the name, with '#' when the pinyin is empty.
                if (null == firstLetter) {
                    String pinyinString = PinyinUtils.toUpperPinyin(staff.getName()).toUpperCase();
                    letter = pinyinString.length() > 0 ? pinyinString.charAt(0) : '#';
                    firstLetter = String.valueOf(letter);
                }
                else {
                    letter = firstLetter.charAt(0);
                }
                letterOverlay.showText(firstLetter);
                sideBar.setCurrentLetter(letter);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // On idle, any pending idleScrollTask is removed before a new one is posted 1000 ms later,
        // so repeated idle events keep a single task. While the list is moving, the tip is made
        // visible.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            handler.removeCallbacks(idleScrollTask);
            handler.postDelayed(idleScrollTask, 1000);
        }
        else {
            letterOverlay.setTipVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSetColorring(int position) {
        List<StaffInfo> staffs = staffAdapter.getItems();
        // An out-of-range or missing position is ignored, so no request or dialog starts.
        if (staffs == null || position < 0 || position >= staffs.size()) {
            return;
        }

        staffToDelete = staffs.get(position);
        if (null != staffToDelete) {
            // Only the server-time request is sent here. The 60-second loading dialog can be
            // cancelled, and cancelling or timing out aborts whichever request is current.
            GetSystemTimeRequest sysRequest = new GetSystemTimeRequest();
            String signString = sysRequest.getBaseUrl();
            currentRequest = RequestSender.sendRequest(sysRequest, requestListener, signString, this);
            showLoadingDialog(60 * 1000, true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text after trimming shows the full list but leaves searchKeyword unchanged.
        String searchText = s.toString().trim();
        if (searchText.length() == 0) {
            showStaffs();
        }
        else {
            // The full scan runs when there is no previous keyword or the text no longer contains
            // it. For example, going from "zh" to "zha" only narrows the existing hits, while
            // backspacing from "zh" to "z" rescans every staff.
            if (null == searchKeyword || "".equals(searchKeyword) || !searchText.contains(searchKeyword)) {
                filterStaffs(searchText);
            }
            else {
                removeUnmatched(searchText);
            }
            showFilteredStaffs();
            // Stored after filtering, so the next change is compared with this text.
            searchKeyword = searchText;
        }
    }

    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int iTimeCount) {
        super.onTimeout(dialog, iTimeCount);
        // A loading-dialog timeout aborts the request in flight.
        cancelRequest();
    }

    @Override
    public void onTip() {
        if (null != staffList && staffList.size() >= 100) {
            Toast.makeText(this, R.string.outof_staffs_totalnum, Toast.LENGTH_SHORT).show();
        }
        else {
            PhotoSourceDialog dlg = new PhotoSourceDialog(this);
            dlg.setButtonTexts("从通讯录列表添加", "手动录入添加");
            dlg.setListener(this);
            dlg.show();
        }
    }
}
