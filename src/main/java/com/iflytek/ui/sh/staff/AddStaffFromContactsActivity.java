/*
 * Lets the user pick phone contacts and submit them as new staff for the current customer account.
 * Contacts come from the shared ContactsState list, or from a ContactLoader with a progress dialog
 * when that list is empty, and are copied into m_AllStaffs. A letter index records where each
 * initial's section starts. Each copy's rank field holds its state: 0 is unselected, 1 is picked
 * on this screen, and 2 means the caller was already among the staff passed in the intent. Search
 * keeps a filtered list that holds the same objects, so rank changes show in both lists. The
 * picked entries are laid out as wrapping rows of removable labels, and the title tip sends them
 * all in one AddStaffsRequest.
 */
package com.iflytek.ui.sh.staff;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.SideBar;
import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.ContactsState;
import unnamed.StaffContactsAdapter;
import unnamed.StaffItemSelectListener;
import unnamed.ContactsLoadCallback;
import unnamed.ContactsCancelListener;
import unnamed.StaffRemoveClickListener;
import unnamed.ContactsIndexTipHideRunnable;
import unnamed.SongInfo;
import unnamed.ContactLoader;
import unnamed.DensityUtil;
import unnamed.DensityConvertUtil;
import unnamed.PinyinUtils;
import unnamed.AreaNumberDialog;
import unnamed.AreaNumberListener;
import unnamed.FloatingTipView;
import unnamed.ApiResult;
import unnamed.RequestSender;
import unnamed.AddStaffsRequest;
import unnamed.AppConfig;
import unnamed.StaffListResult;
import unnamed.StaffInfo;
import unnamed.AccountSession;
import unnamed.TimeoutProgressDialog;

public class AddStaffFromContactsActivity extends CustomBaseActivity implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, StaffItemSelectListener, AreaNumberListener {

    private EditText m_SearchEdit;
    private ImageView m_DeleteButton;
    private Button m_ClearButton;
    private LinearLayout m_DispLayout;
    private ListView m_ContactsList;

    private int m_nScrollState;
    private SideBar m_SideBar;

    private FloatingTipView m_IndexHelper;

    private Handler m_handler;

    private ContactsIndexTipHideRunnable m_CheckTimerTask;

    private StaffContactsAdapter m_ListAdapter;

    private int m_nTextSize;
    private int m_nItemPadding;
    private int m_nMaxShowLength;
    private LayoutInflater m_Inflater;
    private final int no_section = -2;
    private final int no_position = -1;
    /**
     * Owns the copies built by fillStaffs; the filter list, the selected list and the adapters all
     * hold these same objects rather than further copies.
     */
    private ArrayList m_AllStaffs = new ArrayList();
    /**
     * Maps an upper-case initial, or "#", to the position of that initial's first row in
     * m_AllStaffs.
     */
    private Map m_LetterIndex = new HashMap();
    private List m_FilterStaffs = new ArrayList();
    /**
     * The previous non-empty search keyword, used by onTextChanged to decide whether it can narrow
     * the current results instead of scanning every contact.
     */
    private String m_strLastKeyword = "";
    private List m_SelectedStaffs = new ArrayList();
    /**
     * StaffInfo entries read from the "added_staffs" intent extra; a contact whose alias equals
     * one of their callers is marked rank 2 and cannot be picked.
     */
    private List m_hasAddedStaffs = new ArrayList();

    /**
     * Counts the staff that already exist, so that onStaffItemSelected can cap existing plus newly
     * picked staff at 100.
     */
    public int m_hasAddedCount = 0;

    // 检索加载联系人并显示到界面中
    private void loadStaffs() {
        // With no cached contacts, loading is handed to the dialog path and nothing is filled yet;
        // otherwise the cached list is copied and shown at once.
        if (ContactsState.getInstance().isEmpty()) {
            showLoadingDialog();
        } else {
            fillStaffs(ContactsState.getInstance().getContacts());
            refreshAdapter(m_LetterIndex);
        }
    }

    // 搜索
    private void filterStaffs(String strFilter) {
        m_FilterStaffs.clear();

        final int count = m_AllStaffs.size();
        SongInfo staff = null;
        for (int i = 0; i < count; i++) {
            staff = (SongInfo) m_AllStaffs.get(i);
            if (staff.matches(strFilter)) {
                m_FilterStaffs.add(staff);
            }
        }
    }

    /*
     * 填充联系人数据
     */
    private void fillStaffs(List list) {
        if (m_AllStaffs != null) {
            m_AllStaffs.clear();
        }

        // A null or empty list leaves m_AllStaffs empty.
        if (list != null && list.size() > 0) {
            final int size = list.size();
            SongInfo contact = null;
            SongInfo info = null;
            char charindex = 0;
            String headindex = null;

            for (int i = 0; i < size; i++) {
                contact = (SongInfo) list.get(i);

                // Each row is a fresh SongInfo, so setting rank here never changes the shared
                // ContactsState entry.
                info = new SongInfo();
                info.setSortKey(contact.getSortKey());
                info.setTitle(contact.getTitle());
                info.setAlias(contact.alias);
                info.setPrefix(contact.getPrefix());
                
                if (null != m_hasAddedStaffs) {
                    // Marks the copy rank 2 when its alias equals the caller of any staff that
                    // already exists.
                    for (StaffInfo staff : (List<StaffInfo>) m_hasAddedStaffs) {
                        if (staff != null && contact.getAlias().equals(staff.getCaller())) {
                            info.rank = 2;
                        }
                    }                    
                }

                m_AllStaffs.add(info);
                charindex = PinyinUtils.toUpperPinyin(info.title).substring(0, 1).toUpperCase().charAt(0);
                if (PinyinUtils.isAlphabetic(charindex)) {
                    headindex = String.valueOf(charindex);
                } else {
                    headindex = "#";
                }

                // Only the first position seen for each initial is kept. For example, if rows 0
                // and 1 start with Z and row 2's initial fails isAlphabetic, the index is {Z:0,
                // #:2}.
                if (!m_LetterIndex.containsKey(headindex)) {
                    m_LetterIndex.put(headindex, i);
                }
            }
        }
    }

    /**
     * Builds a new adapter for whatever list is shown (all staff or search results) and rebinds
     * the side bar to the list view.
     */
    private void setupAdapter(List list, Map style) {
        m_ListAdapter = new StaffContactsAdapter(this, list, this, style);
        m_ContactsList.setAdapter(m_ListAdapter);
        m_SideBar.bindListView(this, m_ContactsList);
    }

    /*
     * 按照原有风格更新内容
     */
    private void refreshAdapter(Map style) {
        // The style map is used only when the first adapter is created, always over m_AllStaffs;
        // later calls just redraw the existing adapter.
        if (m_ListAdapter == null) {
            m_ListAdapter = new StaffContactsAdapter(this, m_AllStaffs, this, style);
            m_ContactsList.setAdapter(m_ListAdapter);
        } else {
            m_ListAdapter.notifyDataSetChanged();
        }
    }

    // 界面开始初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.addstaff_fromcontacts_layout);
        setTitleText("从通讯录添加员工");
        setTitleTip2Visibility(View.VISIBLE);
        setTitleTip2Image(R.drawable.btn_title_tip_ok);
        m_SearchEdit = (EditText) findViewById(R.id.search_edit);
        m_DeleteButton = (ImageView) findViewById(R.id.delete);
        m_ClearButton = (Button) findViewById(R.id.clear);
        m_DispLayout = (LinearLayout) findViewById(R.id.contacts_display_layout);
        m_ContactsList = (ListView) findViewById(R.id.contacts_list);
        m_SideBar = (SideBar) findViewById(R.id.sideBar);
        m_SideBar.bindListView(this, m_ContactsList);
        m_IndexHelper = new FloatingTipView(this);
        m_SideBar.setTipView(m_IndexHelper.getTipView());
        m_SideBar.setTextSize(10);
        m_handler = new Handler();
        m_CheckTimerTask = new ContactsIndexTipHideRunnable(this, null);

        m_ContactsList.setOnScrollListener(this);
        m_SearchEdit.addTextChangedListener(this);
        m_DeleteButton.setOnClickListener(this);
        m_ClearButton.setOnClickListener(this);

        float density = DensityUtil.getDensity(this);
        m_nTextSize = DensityConvertUtil.spToPx(10.0F, density);
        // Maximum width of a row of selected labels: the display width minus 6dp.
        m_nMaxShowLength = getWindowManager().getDefaultDisplay().getWidth() - DensityConvertUtil.dipToPx(6.0F, density);
        m_Inflater = LayoutInflater.from(this);
        // Fixed width added to every selected label, taken from the item drawable's intrinsic
        // width.
        m_nItemPadding = getResources().getDrawable(R.drawable.add_staff_item_normal).getIntrinsicWidth();
        StaffListResult result = null;
        if (getIntent() != null) {
            // Must run before loadStaffs, because fillStaffs reads m_hasAddedStaffs to mark
            // contacts that are already staff.
            result = (StaffListResult) getIntent().getSerializableExtra("added_staffs");
            if (result != null) {
                m_hasAddedStaffs = result.getStaffs();
                if (m_hasAddedStaffs != null) {
                    m_hasAddedCount = m_hasAddedStaffs.size();
                }
            }            
        }
        loadStaffs();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View v) {
        if (v == m_DeleteButton) {
            // Emptying the search text fires onTextChanged, which restores the full list.
            m_SearchEdit.setText("");
        } else if (v == m_ClearButton) {
            // Unselects every rank 1 contact; rank 2 contacts are left as they are.
            SongInfo contact = null;
            for (int i = 0; i < m_AllStaffs.size(); i++) {
                contact = (SongInfo) m_AllStaffs.get(i);
                if (contact.rank == 1) {
                    // 取消选中
                    m_SelectedStaffs.remove(contact);
                    contact.rank = 0;
                }
            }
            refreshSelected();
        }
    }

    /*
     * 滚动事件
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (m_ListAdapter != null) {
            List contacts = m_ListAdapter.getContacts();
            if (contacts != null && contacts.size() > 0) {
                // firstVisibleItem indexes the adapter's current list, which may be the search
                // results rather than every contact.
                SongInfo contact = (SongInfo) contacts.get(firstVisibleItem);
                // Uses the raw first character of the upper-case pinyin, without the "#" grouping
                // fillStaffs applies to non-alphabetic initials.
                char index = PinyinUtils.toUpperPinyin(contact.title).toUpperCase().charAt(0);

                m_IndexHelper.showText(String.valueOf(index));

                // 设置索引指到正确的位置
                m_SideBar.setSelectedLetter(index);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 记住滚动状态
        m_nScrollState = scrollState;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 滚动停止后延时1000毫秒执行任务
            m_handler.removeCallbacks(m_CheckTimerTask);
            m_handler.postDelayed(m_CheckTimerTask, 1000L);
        } else {
            m_IndexHelper.setTipVisibility(View.VISIBLE);
        }

    }

    /**
     * Public static accessors like this one and those below give other classes access to private
     * state and methods of a given activity.
     */
    public static int getScrollState(AddStaffFromContactsActivity activity) {
        return activity.m_nScrollState;
    }

    public static void setLetterIndex(AddStaffFromContactsActivity activity, Map index) {
        activity.refreshAdapter(index);
    }

    public static void setAllStaffs(AddStaffFromContactsActivity activity, List all) {
        activity.fillStaffs(all);
    }

    public static FloatingTipView getIndexHelper(AddStaffFromContactsActivity activity) {
        return activity.m_IndexHelper;
    }

    /*
     * 显示加载本地联系人对话框
     */
    private void showLoadingDialog() {
        Toast.makeText(AddStaffFromContactsActivity.this, "正在读取您的联系人信息", Toast.LENGTH_SHORT).show();

        // 创建联系人读取任务
        ContactLoader loader = new ContactLoader();

        // 显示读取进度对话框
        TimeoutProgressDialog dialog = new TimeoutProgressDialog(AddStaffFromContactsActivity.this, -1);
        // 开始处理联系人
        loader.loadContacts(AddStaffFromContactsActivity.this, new ContactsLoadCallback(AddStaffFromContactsActivity.this, dialog));

        dialog.setOnCancelListener(new ContactsCancelListener(AddStaffFromContactsActivity.this, loader));

        dialog.show();
    }

    private void showAreaNumberDialog(SongInfo contact) {
        AreaNumberDialog dlg = new AreaNumberDialog(this, contact, this);
        dlg.showDialog();
    }

    private void narrowFilter(String keyword) {
        if (m_FilterStaffs.isEmpty()) {
            return;
        }
        SongInfo staff = null;
        int count = m_FilterStaffs.size();
        // The index advances only when an item is kept, because remove(i) shifts the next item
        // into slot i. For example, with [A,B,C] where only B fails, i goes 0 to 1, B is removed,
        // and C is then checked at index 1.
        for (int i = 0; i < count; ) {
            staff = (SongInfo) m_FilterStaffs.get(i);
            if (!staff.matches(keyword)) {
                m_FilterStaffs.remove(i);
                count--;
            } else {
                i++;
            }
        }
    }

    /*
     * 计算内容宽度
     */
    private int measureItemWidth(String spell) {
        int width = 0;
        // Text is measured only when longer than two characters, and then without its last two.
        // "AB" gives padding plus 10, while "Alice" measures "Ali" and adds 5 more.
        if (spell.length() > 2) {
            Paint tp = new Paint();
            tp.setTextSize(m_nTextSize);

            Rect r = new Rect();
            tp.getTextBounds(spell, 0, spell.length() - 2, r);

            width += r.width() + 5;
        }

        width += m_nItemPadding;

        return width + 10;
    }

    private void resetList() {
        setupAdapter(m_AllStaffs, m_LetterIndex);
    }

    public static Map getLetterIndex(AddStaffFromContactsActivity activity) {
        return activity.m_LetterIndex;
    }

    public static List getSelectedStaffs(AddStaffFromContactsActivity activity) {
        return activity.m_SelectedStaffs;
    }

    private void applyFilter() {
        setupAdapter(m_FilterStaffs, null);
    }

    public static void refreshSelected(AddStaffFromContactsActivity activity) {
        activity.refreshSelected();
    }

    private void refreshSelected() {
        rebuildSelectedView();
        if (m_ListAdapter != null) {
            m_ListAdapter.notifyDataSetChanged();
        }
    }

    // 显示更新已选中联系人列表
    private void rebuildSelectedView() {
        // 删除所有已选项目显示
        m_DispLayout.removeAllViews();

        // Works as a flow layout: labels fill a horizontal row until the running width would pass
        // m_nMaxShowLength, and then the row is committed and a new one started.
        LinearLayout row = new LinearLayout(this);
        int width = 0;
        for (int i = 0; i < m_SelectedStaffs.size(); i++) {
            if (m_SelectedStaffs.get(i) != null) {
                SongInfo contact = (SongInfo) m_SelectedStaffs.get(i);

                // 文本内容
                String strContent = contact.getTitle();

                LinearLayout layout = (LinearLayout) m_Inflater.inflate(R.layout.add_contact_dispitem_layout, null);
                TextView text = (TextView) layout.findViewById(R.id.add_contact_item_text);
                text.setText(strContent);

                // Each label gets a listener that receives its contact.
                text.setOnClickListener(new StaffRemoveClickListener(this, contact));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 6;
                params.rightMargin = 6;

                // Detaches the TextView from its inflated parent; Android throws
                // IllegalStateException when a view that already has a parent is added to another.
                layout.removeAllViews();

                width += measureItemWidth(strContent);
                if (width > m_nMaxShowLength) {
                    // A label that overflows starts the new row, so the running width restarts at
                    // that label's own width.
                    width = measureItemWidth(strContent);
                    m_DispLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    row = new LinearLayout(this);

                    row.addView(text, params);
                } else {
                    row.addView(text, params);
                }
            }
        }
        // The last row is always added, even when nothing is selected.
        m_DispLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStaffItemSelected(int index) {
        // index refers to the adapter's current list, filtered or full, so bounds are checked
        // against that list.
        List contacts = m_ListAdapter.getContacts();

        if (contacts == null || contacts.size() <= 0 || index < 0 || index >= contacts.size()) {
            return;
        }

        // 当前点击的项目
        SongInfo contact = (SongInfo) contacts.get(index);
        if (contact.rank == 2) {
            return;
        }
        // 检测点击的是不是选中元素
        // 如果是，则把它恢复成默认状态
        if (contact.rank == 0) {

            // Existing staff count plus picked ones: with 98 existing and 2 picked, a third pick
            // is refused.
            if (m_hasAddedCount + m_SelectedStaffs.size() >= 100) {
                Toast.makeText(this, R.string.outof_staffs_totalnum, Toast.LENGTH_SHORT).show();
                return;
            }

            // Each check below returns early, so a refused contact stays rank 0 and the view is
            // not refreshed.
            if (contact.getAlias() == null) {
                return;
            }
            String name = contact.title;
            if (name == null) {
                name = "";
            }

            if (name.length() > 16) {
                Toast.makeText(this, R.string.outof_staffname_num, Toast.LENGTH_SHORT).show();
                return;
            }

            // Names must be 1 to 16 characters drawn from Latin letters, digits, underscore, dot,
            // half-width and full-width parentheses, whitespace, 、, —, hyphen and CJK unified
            // ideographs.
            String regex = "^[A-Za-z0-9_.()（）\\s\\、\\——\\-\\u4e00-\\u9fa5]{1,16}$";
            Pattern pat = Pattern.compile(regex);
            if (!pat.matcher(name).matches()) {
                Toast.makeText(this, "员工名称不合法", Toast.LENGTH_SHORT).show();
                return;
            }

            // Accepts an 11-digit number starting with 1, or a number starting with 0 followed by
            // 10 or 11 digits.
            String phoneRegex = "^(1\\d{10})$|^(0\\d{10,11})$";
            pat = Pattern.compile(phoneRegex);
            if (!pat.matcher(contact.getAlias()).matches()) {
                phoneRegex = "^\\d{7,8}$";
                pat = Pattern.compile(phoneRegex);
                // A bare 7 or 8 digit number is not selected here; the contact is handed to the
                // area-number dialog, and onAreaUpdated completes the selection.
                if (pat.matcher(contact.getAlias()).matches()) {
                    // 如果是固话,弹出区号输入框
                    showAreaNumberDialog(contact);
                } else {
                    Toast.makeText(this, "员工号码不合法", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            contact.rank = 1;
            m_SelectedStaffs.add(contact);
        } else if (contact.rank == 1) {
            m_SelectedStaffs.remove(contact);
            contact.rank = 0;
            // Clears the prefix on both this copy and the matching shared ContactsState entry
            // (same alias and title), since fillStaffs copies prefixes from the shared list on a
            // later fill.
            if (contact.hasPrefix()) {
                contact.setPrefix("");
                List allStaffs = ContactsState.getInstance().getContacts();
                for (Iterator itor = allStaffs.iterator(); itor.hasNext();) {
                    SongInfo song = (SongInfo) itor.next();
                    if (contact.alias.equals(song.alias) && contact.title.equals(song.title)) {
                        if (song.hasPrefix()) {
                            song.setPrefix("");
                        }
                        break;
                    }
                }
            }
        }

        // 更新已选中联系人列表
        refreshSelected();
    }

    @Override
    public void onAreaUpdated(SongInfo song) {
        // 更新已选中联系人列表
        if (song == null) {
            return;
        }
        // Set to 1 first and downgraded to 2 when the updated alias matches an existing staff
        // caller; in that case only the list is redrawn and nothing is added to the selection.
        song.rank = 1;
        for (Iterator itor = m_hasAddedStaffs.iterator(); itor.hasNext();) {
            StaffInfo staff = (StaffInfo) itor.next();
            if (song.getAlias().equals(staff.getCaller())) {
                song.rank = 2;
                if (m_ListAdapter != null) {
                    m_ListAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
        m_SelectedStaffs.add(song);
        refreshSelected();
    }

    @Override
    public void onRequestResult(ApiResult result, int sequence) {
        // The result and sequence are not inspected: any reply closes the progress, shows success
        // and closes the screen.
        dismissLoadingDialog();
        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        this.finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0) {
            String strFilter = s.toString().trim();
            if (strFilter.equals("")) {
                resetList();
            } else {
                // Narrowing is chosen only when the new keyword contains the previous one, for
                // example "zha" after "zh". This relies on every contact matching "zha" having
                // also matched "zh", so the smaller list is enough; "z" after "zh" rescans
                // everything.
                boolean narrowFilter = (m_strLastKeyword != null && !"".equals(m_strLastKeyword)) ? strFilter.contains(m_strLastKeyword) : false;
                m_strLastKeyword = strFilter;
                if (narrowFilter) {
                    narrowFilter(strFilter);
                } else {
                    filterStaffs(strFilter);
                }
                applyFilter();
            }
        } else {
            resetList();
        }
    }

    @Override
    public void onTip() {
        // Collects rank 1 contacts in m_AllStaffs order, so selections hidden by the current
        // search are still sent.
        List sFrom = new ArrayList();
        SongInfo contact = null;
        for (int i = 0; i < m_AllStaffs.size(); i++) {
            contact = (SongInfo) m_AllStaffs.get(i);
            if (contact.rank == 1) {
                StaffInfo staff = new StaffInfo();
                staff.setName(contact.title);
                staff.setCaller(contact.getAlias());
                sFrom.add(staff);
            }
        }
        if (sFrom.size() > 0) {
            for (int i = 0; i < sFrom.size(); i++) {
                // Compares every pair of callers. The first duplicate pair is reported by name and
                // stops the submit, since two picked contacts can share one number.
                for (int j = i + 1; j < sFrom.size(); j++) {
                    if (((StaffInfo)sFrom.get(i)).getCaller().equals(((StaffInfo)sFrom.get(j)).getCaller())) {
                        Toast.makeText(AddStaffFromContactsActivity.this,
                                        String.format(getString(R.string.has_samecaller_contacts),
                                                      ((StaffInfo)sFrom.get(i)).getName(),
                                                      ((StaffInfo)sFrom.get(j)).getName()),
                                        Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            AppConfig session = AccountSession.getInstance().getAccount();
            // Without an account or customer info nothing is sent and no message is shown.
            if (session != null && session.getCustomerInfo() != null) {
                AddStaffsRequest request = new AddStaffsRequest();
                request.setStaffs(sFrom);
                request.setId(session.getCustomerInfo().getId());
                // The returned handle is kept in pendingRequest, and the loading indicator stays
                // up until onRequestResult dismisses it.
                pendingRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);/*
                 * 发送请求
                 */
                showLoading();
            }
        } else {
            Toast.makeText(AddStaffFromContactsActivity.this, "请添加联系人", Toast.LENGTH_LONG).show();
        }
    }
}
