/*
 * Shows the reference texts a user can pick from: a horizontally scrolling grid of categories sits
 * above a list of texts for the selected category, and tapping a text returns its content as the
 * "creat_work" extra with RESULT_OK. The category list and each category's first text page are
 * read from the TextResultCache singleton. Uncached pages, next pages and further categories are
 * requested through ConfigUpdateHandler. Completed requests are moved onto the UI thread, and
 * onRequestResult dispatches on the flag, updating texts, currentTextPage and the cache before
 * rebinding the list. The list footer holds at most one "get more" button or one progress bar,
 * never both.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.control.CustomHorizontalScrollView;
import com.iflytek.shring.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiResult;
import unnamed.CategoryTouchListener;
import unnamed.ConfigUpdateHandler;
import unnamed.Logger;
import unnamed.HorizontalScrollListener;
import unnamed.TextCategory;
import unnamed.TextCategoryListRequest;
import unnamed.TextCategoryListResult;
import unnamed.TextContent;
import unnamed.TextContentAdapter;
import unnamed.TextContentListRequest;
import unnamed.TextContentListResult;
import unnamed.ReferenceCategoryAdapter;
import unnamed.TextResultCache;
import unnamed.ReferenceTextClickListener;
import unnamed.ReferenceTextErrorTask;
import unnamed.ReferenceTextRefreshTask;
import unnamed.ReferenceTextResultTask;
import unnamed.ScrollOnLayoutListener;

public class ReferenceTextActivity extends CustomBaseActivity implements AdapterView.OnItemClickListener, HorizontalScrollListener {
	/**
	 * Number of category columns that fit across the screen, so each column is a quarter of the
	 * display width.
	 */
	private final int columnCount = 4;
	private CustomHorizontalScrollView categoryScrollView = null;
	private LinearLayout categoryLayout = null;
	private GridView categoryGrid = null;
	private ListView textListView = null;
	private ReferenceCategoryAdapter categoryAdapter = null;
	private TextContentAdapter textListAdapter = null;
	private LinearLayout moreButtonFooter = null;
	private LinearLayout progressFooter = null;
	private TextResultCache textRepository = null;
	private TextCategoryListResult categoryPage = null; //分类列表
	private TextContentListResult currentTextPage = null;
	/**
	 * The map's keys and values are not typed, and nothing in this file reads or writes the field.
	 */
	private HashMap pageMap = null;
	/**
	 * Same list object as the cached config's categories, so appending to it in the category
	 * callback also grows the cached config.
	 */
	private List categories = null;
	private List texts = new ArrayList();
	private String currentCategory = null;
	/**
	 * Index of the category the user tapped last; it may still be loading.
	 */
	private int selectedCategory = -1;
	/**
	 * Index of the category whose texts are on screen. It changes only after data is shown, so a
	 * tap whose load failed or came back empty can be retried. It starts at 0 because onCreate
	 * shows the first category.
	 */
	private int loadedCategory = 0;
	/**
	 * Width in pixels of one category column, for example 720 / 4 = 180 on a 720 px wide screen.
	 */
	private int columnWidth = 0;
	/**
	 * Total width of the category strip, columnWidth times the number of categories, for example
	 * 180 * 10 = 1800.
	 */
	private int gridWidth = 0;
	private int pageOffset = 0;
	
	private void finishWithText(int position) {
		// The bounds check drops taps on footer rows, whose position is texts.size() or more.
		if (position > -1 && position < texts.size()) {
			String text = ((TextContent)(texts.get(position))).content;
			Intent intent = new Intent();
			intent.putExtra("creat_work", text);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	//请求列表
	private void requestTextPage(String catId, int offset, boolean showLoading) {
		TextContentListRequest request = new TextContentListRequest();
		request.setCategoryId(catId);
		request.setStart(offset);
		// A non-zero offset marks a "next page" request. It is tagged -100, the same value as the
		// branch of onRequestResult that appends to the current page instead of replacing it.
		if(offset>0)
		{
			request.setRequestType(-100);  //下一页请求
		}
		ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
		// The handle is kept so that cancelInFlightRequest can abort the request when the user
		// switches category.
		pendingRequest = handler.start(request, this, request.getBaseUrl(), this);
		
		if (showLoading) {
			showDefaultLoading(true);
		}
	}
	
	private void selectCategory(int index) {
		// Tapping the category already on screen does nothing. Any footer and any pending request
		// of the old category are dropped first, so a late response cannot be appended to the
		// wrong list.
		if (loadedCategory != index) {
			//设置点击的分类，删除已有数据，恢复初始化状态
			removeMoreButton();  //删除获取更多按钮
			removeProgressFooter();  //删除进度条
			cancelInFlightRequest();   //取消请求
			selectedCategory = index;
			currentCategory = ((TextCategory)(categories.get(index))).id;
			// A cached page is shown at once. A cached page with no items leaves the list
			// unchanged and sends no request.
			if (textRepository.getCached(currentCategory) != null) {   //获取该分类的缓存数据，有则解析，没有则加载页面
				TextContentListResult page = textRepository.getCached(currentCategory);
				List items = page.getContents();   //取出数据
				if (items.size() > 0) {
					texts = items;
					currentTextPage = page;
					addMoreButton();   //重新加载获取更多按钮
					bindTextAdapter();  //适配数据
					categoryAdapter.setSelectedIndex(selectedCategory);  //类型的控件设置选中状态
					loadedCategory = selectedCategory;    //记录已加载的分类
				}
			}
			else
				requestTextPage(currentCategory, 0, true);
		}
	}
	
	private void bindTextAdapter() {
		// A new adapter is built on each switch because texts now refers to a different list
		// object.
		textListAdapter = new TextContentAdapter(this, null, texts);  //初始化Adapter
		textListView.setAdapter(textListAdapter);
	}
	
	//添加获取更多按钮 
	private void addMoreButton() {
		removeProgressFooter();  //首先把进度条去掉
		// The button is added only if none is present yet, which prevents duplicate footers. It
		// also needs a loaded page whose count is below the server's total, for example 20 of 53.
		if (moreButtonFooter == null && currentTextPage != null && currentTextPage.getLimit() < currentTextPage.getTotal()) {
			//判断当前文案条数是否小于总条数
			moreButtonFooter = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.get_more_btn, null);
			((Button)moreButtonFooter.findViewById(R.id.getmore_btn)).setOnClickListener(new ReferenceTextClickListener(this));
			textListView.addFooterView(moreButtonFooter);   //底部添加 更多按钮
		}
	}
	
	private void removeMoreButton() {
		if (moreButtonFooter != null) {
			textListView.removeFooterView(moreButtonFooter);
			moreButtonFooter = null;
		}
	}
	
	private void addProgressFooter() {
		progressFooter = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.getmore_progressbar, null);
		textListView.addFooterView(progressFooter);
	}
	
	private void removeProgressFooter() {
		if (progressFooter != null) {
			textListView.removeFooterView(progressFooter);
			progressFooter = null;
		}
	}
	
	private void cancelInFlightRequest() {
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
	}
	
	private void loadMoreTexts() {
		// Despite its name, this pages in more categories, not texts, once the right edge of the
		// strip is reached. The cached limit tracks how many categories are loaded.
		if (categoryPage.getLimit() < categoryPage.getTotal()) {   //判断分类条数是否小于总数
			// Records the strip width before the grid is rebuilt wider.
			pageOffset = gridWidth; //设置偏移量
			requestCategories();   //请求分类数据
		}
	}
	
	//请求分类信息
	private void requestCategories() {
		TextCategoryListRequest catRequest = new TextCategoryListRequest();
		// The next category page starts after the categories already held, for example at 8 when 8
		// are loaded.
		catRequest.setStart(categories.size());  //当前有 多少条分类信息
		ConfigUpdateHandler updateHandler = new ConfigUpdateHandler(null);
		pendingRequest = updateHandler.start(catRequest, this, catRequest.getBaseUrl(), this);
		// The loading dialog stays up for 30 s longer than the handler's own timeout.
		showLoadingDialog(updateHandler.getTimeout() + 30000, true);  //显示窗口， 提示超时信息 
	}
	
	//创建分类列表
	private void buildCategoryGrid() {
		// The grid is rebuilt from scratch after more categories arrive, because its column count
		// and the track width depend on the category count.
		categoryLayout.removeAllViews();
		categoryGrid = null;
		categoryGrid = (GridView)LayoutInflater.from(this).inflate(R.layout.test_gridview, null);  //取出布局文件
		categoryGrid.setColumnWidth(columnWidth);
		if (categories != null && categories.size() > 0) {
			gridWidth = columnWidth * categories.size();  //列数和列的宽度
			categoryGrid.setNumColumns(categories.size());   //设置列数
		}
		else
			categoryGrid.setNumColumns(-1);
		
		categoryAdapter = new ReferenceCategoryAdapter(this, categories);
		categoryGrid.setAdapter(categoryAdapter);
		categoryGrid.setOnItemClickListener(this);  //适配器绑定事件监听器
		
		LinearLayout trackLayout = new LinearLayout(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(gridWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		trackLayout.setLayoutParams(lp);    //设置布局参数
		trackLayout.setBackgroundResource(R.color.transparent);
		trackLayout.addView(categoryGrid);
		categoryLayout.addView(trackLayout);
		// The listener runs after the new grid is laid out, and the scroll view's content width is
		// reset to the wider strip.
		categoryScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollOnLayoutListener(this));
		categoryScrollView.resetContentWidth();
	}
	
	@Override
	public void onRequestResult(ApiResult result, int flag) {
		TextCategoryListResult catResult = null;
		TextContentListResult txtResult = null;
		switch(flag){
		// Flag 73: another page of categories arrived. They are appended, the cached limit is
		// raised to the new count so later paging checks use it, and the grid is rebuilt.
		case 73:    //请求分类成功后  回调
			dismissLoadingDialog();
			catResult = (TextCategoryListResult)result;         //取出分类数据
			ArrayList temp = (ArrayList)(catResult.getCategories());
			categories.addAll(temp);                         //加载分类数据
			categoryPage.setLimit(categories.size());      //更新分类信息
			textRepository.setConfig(categoryPage); 
			buildCategoryGrid();
			break;
		case 74:  //请求文本成功后  回调
			dismissLoadingDialog();
			txtResult = (TextContentListResult)result;     
			// An empty page is only logged. loadedCategory keeps its old value, so the user can
			// tap the category again.
			if (txtResult.getContents().size() > 0) {
				textRepository.putCached(currentCategory, txtResult);
				currentTextPage = txtResult;
				addMoreButton();
				texts = txtResult.getContents();
				categoryAdapter.setSelectedIndex(selectedCategory);
				loadedCategory = selectedCategory;
				bindTextAdapter();   //显示文案的界面
			}
			else {
				Logger.log("liangma", "服务器返回包有问题");
			}
			break;
		
		// Flag -100: the next text page is merged into the current one. The limit accumulates (20
		// + 20 = 40), the total comes from the server, and addMoreButton then hides the button
		// once the limit reaches the total.
		case -100:    //请求下一页成功后回调
			txtResult = (TextContentListResult)result;
			currentTextPage.getContents().addAll(txtResult.getContents());
			currentTextPage.setLimit(currentTextPage.getLimit()+txtResult.getLimit());  //条数
			currentTextPage.setTotal(txtResult.getTotal());
			textRepository.putCached(currentCategory, currentTextPage);
			
			texts = currentTextPage.getContents();
			
			removeProgressFooter();    //删除进度条  重新设置获取更多按钮，更新Adapter 
			addMoreButton();     
			// The adapter still refers to the list that was just extended, so notifying it is
			// enough.
			this.textListAdapter.notifyDataSetChanged();
			break;
		
		}
	}
	

	@Override
	public void onScrollStart() {
	}

	@Override
	public void onScrollStop() {
	}

	@Override
	public void onRightEdgeReached() {
		// Edge events are posted to the UI thread, where the refresh task runs.
		runOnUiThread(new ReferenceTextRefreshTask(this));  //发送消息
	}
	
	@Override
	public void onReset() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setTitleRes(R.string.wonderfulexample);      //设置标题
        inflateContent(R.layout.reference_text_layout);		//设置布局，加载布局
		
    	categoryScrollView = (CustomHorizontalScrollView)findViewById(R.id.text_catgory_scroll);   //滑动界面控制
    	// The scroll view's state, listener and touch handling are set before any content is
    	// added.
    	categoryScrollView.setScrollState(CustomHorizontalScrollView.STATE_SCROLLING);  //设置滚动状态  
    	categoryScrollView.setScrollListener(this);  //设置监听器
    	categoryScrollView.setOnTouchListener(new CategoryTouchListener(this));  //设置触摸事件
    	
    	categoryLayout = (LinearLayout)findViewById(R.id.text_catgory_layout);  //类型布局
    	textListView = (ListView)findViewById(R.id.text_listview);    //适合列表控件
    	//获取手机屏幕参数
		DisplayMetrics dm = new DisplayMetrics();
		// The newly created DisplayMetrics is replaced by the application's own metrics.
		dm = getApplicationContext().getResources().getDisplayMetrics();
    	columnWidth = dm.widthPixels/columnCount;   //得到列的宽度
    	textRepository = TextResultCache.getInstance();   //获取该类的实例
    	categoryPage = textRepository.getConfig();  //获取分类对象
    	categories = categoryPage.getCategories();   //分类数据
    	currentCategory = ((TextCategory)(categories.get(0))).id;  //获取分类id
    	
    	// Builds the same grid and track as buildCategoryGrid, but the scroll view is not reset
    	// here.
    	categoryGrid = (GridView)LayoutInflater.from(this).inflate(R.layout.test_gridview, null);   //加载布局文件
    	categoryGrid.setColumnWidth(columnWidth);   //设置列宽
		if (categories != null && categories.size() > 0) {
			gridWidth = columnWidth * categories.size(); //设置总宽度和列的数量
			categoryGrid.setNumColumns(categories.size());
		}
		else
			categoryGrid.setNumColumns(-1);
		
		categoryAdapter = new ReferenceCategoryAdapter(this, categories);  //初始化类型控件
		categoryGrid.setAdapter(categoryAdapter);   //设置适配器
		categoryGrid.setOnItemClickListener(this);  //列的点击监听器
    	
		LinearLayout trackLayout = new LinearLayout(this);     //新建一个线性布局
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(gridWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		trackLayout.setLayoutParams(lp);   //设置布局参数
		trackLayout.setBackgroundResource(R.color.transparent); //设置背景色
		trackLayout.addView(categoryGrid);   //按钮放进里面
		categoryLayout.addView(trackLayout);  //设置顶部按钮  
		
		//显示第一类的文案信息，填充数据
		currentTextPage = textRepository.getCached(((TextCategory)(categories.get(0))).id);
    	texts = currentTextPage.getContents();
    	textListAdapter = new TextContentAdapter(this, null, texts);     //初始化适配器
    	// The footer is added before setAdapter, and the same adapter serves the first category
    	// until another one is selected.
    	addMoreButton();   //添加更多按钮
    	textListView.setAdapter(textListAdapter);  //设置适配器
    	// The activity listens to both the grid and the list, and onItemClick tells them apart by
    	// the parent view.
    	textListView.setOnItemClickListener(this);  //列表点击事件
	}
	
	@Override
	public void onHttpRequestCompleted(ApiResult result, int flag) {
		// Request callbacks may arrive off the main thread, so results are forwarded through
		// runOnUiThread before any view is touched.
		runOnUiThread(new ReferenceTextResultTask(this, result, flag));
	}
	
	@Override
	public void onHttpRequestError(int flag, int errCode, String errStr) {
		runOnUiThread(new ReferenceTextErrorTask(this, errCode));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent.equals(categoryGrid))
			selectCategory(position);
		else
			finishWithText(position);
	}
	
	/**
	 * The static accessors below expose private state and methods to the listener and task classes
	 * that act for this activity.
	 */
	public static void requestTexts(ReferenceTextActivity instance, String catId, int offset, boolean showLoading) {
		instance.requestTextPage(catId, offset, showLoading);
	}
	
	public static CustomHorizontalScrollView getCategoryScrollView(ReferenceTextActivity instance) {
		return instance.categoryScrollView;
	}
	
	public static TextContentListResult getCurrentTextPage(ReferenceTextActivity instance) {
		return instance.currentTextPage;
	}
	
	public static String getCurrentCategory(ReferenceTextActivity instance) {
		return (instance.currentCategory);
	}
		
	public static void removeMoreButton(ReferenceTextActivity instance) {
		instance.removeMoreButton();
	}
	
	public static void addProgressFooter(ReferenceTextActivity instance) {
		instance.addProgressFooter();
	}
	
	public static void removeProgressFooter(ReferenceTextActivity instance) {
		instance.removeProgressFooter();
	}
	
	public static void addMoreButton(ReferenceTextActivity instance) {
		instance.addMoreButton();
	}
	
	public static void loadMoreTexts(ReferenceTextActivity instance) {
		instance.loadMoreTexts();
	}
	
	public static int getColumnWidth(ReferenceTextActivity instance) {
		return (instance.columnWidth);
	}
}
