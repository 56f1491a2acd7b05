/*
 * Shows a recent-script tab with a rotating ad banner above it. startLogin fills scriptList from a
 * locally cached XML store. handleScriptResult writes the list back to that store after request
 * 112 or a -1 result. Request 112 also triggers startRequest, which asks for the ad list once.
 * loadImages queues each ad's picture on its own ImageLoader, onBitmapLoaded attaches the bitmaps
 * to their ads, and registerPlayerReceiver moves the banner to the next ad that has one. The ad
 * list, current index, timer and task are exposed through public static accessors.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.iflytek.shring.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.RecentTabHttpListener;
import unnamed.RecentTabNetworkErrorTask;
import unnamed.RecentTabRefreshTask;
import unnamed.RecentXmlStore;
import unnamed.StoragePaths;
import unnamed.ConfigUpdateHandler;
import unnamed.BitmapSizeProcessor;
import unnamed.ImageLoader;
import unnamed.HttpRequest;
import unnamed.ApiResult;
import unnamed.HttpRequestListener;
import unnamed.AdListRequest;
import unnamed.Ad;

public class ScriptRecentTabActivity extends BaseScriptTabActivity implements View.OnClickListener {

	public Runnable refreshTask=new RecentTabNetworkErrorTask(this);
	 
	/**
	 * Makes startRequest send the ad-list request at most once per instance, even though request
	 * 112 results can arrive again.
	 */
	private boolean requested = false;
	/**
	 * Kept so that onDestroy can cancel an ad-list request that is still in flight.
	 */
	private HttpRequest pendingRequest = null;

	/**
	 * Created lazily by loadImages. onBitmapLoaded checks against it so that bitmaps from other
	 * loaders are left to the superclass.
	 */
	private ImageLoader adImageLoader = null;
	
	private List items = new ArrayList();
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * -1 means no ad is selected yet. In that state registerPlayerReceiver does nothing and
	 * openCurrentLink falls back to the download URL.
	 */
	private int currentIndex = -1;
	/**
	 * Set by the first ad bitmap to arrive, so that later loads do not replace the banner image.
	 */
	private boolean firstImageShown = false;
	private boolean tipVisible = false;
	private boolean queryFailed = false;

	/**
	 * 显示下一张已加载的广告图片
	 */
	private void registerPlayerReceiver() 
	{
		// Walks forward in a circle from the slot after currentIndex and stops at the first ad
		// whose bitmap has loaded. For example, with 4 ads and currentIndex 2 it checks 3, 0 and
		// 1. If none has a bitmap, the banner stays as it is.
		if (currentIndex < 0)
			return;
		int size = items.size();
		// With no ads the modulo below would divide by zero, and with one ad there is nothing to
		// rotate to.
		if (size <= 1)
			return;
		int index = (currentIndex + 1) % size;
		while (index != currentIndex) 
		{
			Ad ad = (Ad) items.get(index);
			if (ad != null) 
			{
				Bitmap b = ad.getBitmap();
				if (b != null) 
				{
					currentIndex = index;
					adBanner.setImageBitmap(b);
					break;
				}
			}
			index = (index + 1) % size;
		}
	}

	/**
	 * 停止广告轮播的定时器
	 */
	private void unregisterPlayerReceiver() 
	{
		// Nulls both references, so a second call does nothing (for example, the close button
		// followed by onDestroy).
		if (timerTask != null) 
		{
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) 
		{
			timer.cancel();
			timer = null;
		}
	}

	private HttpRequestListener requestListener = new RecentTabHttpListener(this);

	/**
	 * 跳转到当前项的广告链接
	 */
	private void openCurrentLink() 
	{
		String url;
		// Uses the download-URL string resource when no ad is selected or the index is past the
		// end of the list.
		if (currentIndex > -1 && currentIndex < items.size())
		{
			url = ((Ad) items.get(currentIndex)).getAdUrl();
		}
		else
			url = getString(R.string.apk_download_url);
		
		if (url == null)
			return;

		// The check ignores case, so https links also pass. Any other scheme is dropped silently.
		if (!url.toLowerCase().startsWith("http"))
			return;

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		ScriptRecentTabActivity.this.startActivity(intent);

		stopPlayback();
	}

	private void startRequest() 
	{
		if (requested)
			return;

		requested = true; // 最多只能请求这一次

        AdListRequest request = new AdListRequest();
     
		ConfigUpdateHandler updater = new ConfigUpdateHandler(null);
		pendingRequest = updater.start(request, requestListener, request.getBaseUrl(), this);
	}

	/**
	 * 开始装载广告图片
	 */
	private void loadImages() 
	{
		// Only the first call builds the loader and queues tasks, so ad pictures are never queued
		// twice.
		if (adImageLoader != null)
			return;

		adImageLoader = new ImageLoader(getHostActivity());
		adImageLoader.addListener(this);

		BitmapSizeProcessor processor = new BitmapSizeProcessor(getHostActivity(), -1);
		adImageLoader.setBitmapProcessor(processor);

		List list = items;
		int length = list.size();
		for (int i = 0; i < length; i++) 
		{
			Ad info = (Ad) list.get(i);
			if (info != null) 
			{
				String url = info.getBpicUrl();
				// The cache path is keyed by picture URL, an "ad_img" category and the list
				// position. onBitmapLoaded compares its url argument with ad ids, so the id passed
				// here links the result back to its ad.
				String path = StoragePaths.getInstance().getResourcePath(url, "ad_img", i + "");
				adImageLoader.addTask(url, info.getId(), path);
			}
		}

		adImageLoader.restart();
	}

	/**
	 * 暂停广告图片的加载
	 */
	private void pauseImages() 
	{
		if (adImageLoader == null)
			return;

		adImageLoader.cancelCurrent();
	}

	/**
	 * 恢复图片的加载
	 */
	private void resumeImages() 
	{
		if (adImageLoader == null)
			return;

		adImageLoader.resume();
	}

	/**
	 * 释放加载的图片资源
	 */
	private void releaseImages() 
	{
		if (adImageLoader == null)
			return;

		adImageLoader.clear();
	}

	public static int setCurrentIndex(ScriptRecentTabActivity activity, int index)
	{
		activity.currentIndex = index;
		return index;
	}

	public static List getItems(ScriptRecentTabActivity activity)
	{
		return activity.items;
	}

	public static List setItems(ScriptRecentTabActivity activity, List list)
	{
		activity.items = list;
		return list;
	}

	public static TimerTask getTimerTask(ScriptRecentTabActivity activity)
	{
		return activity.timerTask;
	}

	public static Timer getTimer(ScriptRecentTabActivity activity)
	{
		return activity.timer;
	}

	public static void accessLoadImages(ScriptRecentTabActivity activity)
	{
		activity.loadImages();
	}

	public static void accessRegisterPlayerReceiver(ScriptRecentTabActivity activity)
	{
		activity.registerPlayerReceiver();
	}

	@Override
	public void startLogin() 
	{
		try 
		{
			// A parse or IO failure is only printed, and scriptList keeps its previous value. Null
			// at the end marks the query as failed.
			scriptList = RecentXmlStore.loadRecent(ScriptRecentTabActivity.this);
		} catch (XmlPullParserException e1) 
		{
			e1.printStackTrace();
		} catch (IOException e1) 
		{
			e1.printStackTrace();
		}

		if (scriptList == null)
			queryFailed = true;
	}

	@Override
	public String initLoginHelper() 
	{
		return "0";
	}

	@Override
	public void refreshList() 
	{
		//再次点击，如果有缓存直接显示，没有则刷新

		if (itemList != null && !itemList.isEmpty()) 
		{
			requestRefresh("0");
		} 
		else 
		{
			requestScriptList("0", true);
		}	
	}
	
	@Override
	public void onBitmapLoaded(ImageLoader loader, String url, Bitmap bmp) 
	{
		super.onBitmapLoaded(loader, url, bmp);

		// Every ad whose id matches gets the bitmap, duplicates included. The match ignores case.
		if (loader == adImageLoader && items != null) 
		{
			List list = items;
			
			for (Iterator it = list.iterator(); it.hasNext();) 
			{
				Ad info = (Ad) it.next();
				if (info != null)
				{
					if (url.equalsIgnoreCase(info.getId())) 
					{
						if (!firstImageShown) 
						{
							firstImageShown = true;
							adBanner.setImageBitmap(bmp);
						}
						info.setBitmap(bmp);
					}
				}
			}
		}
	}

    @Override
    public void onRequestResult(ApiResult response, int requestId)
    {
    	super.onRequestResult(response, requestId);
    	
		// Only request id 112 clears the failure flag and starts the ad request. Other ids get
		// only the superclass handling.
		if (requestId == 112)
		{
			queryFailed = false; //返回数据，失败复位
			
			startRequest();
		}
    }
    
    
    @Override
    public void onRequestFailed(String next, int requestId) 
    {
    	super.onRequestFailed(next, requestId);
    	
    	// Unlike in onRequestResult, the flag is reset here for every request id.
    	queryFailed = false; //返回数据，失败复位
    }
    
    
	@Override
	public void onAutoRefresh(boolean loading) 
	{
		loadNextPage("0");
	}

	@Override
	public void handleScriptResult(ApiResult response, int requestId) 
	{
		super.handleScriptResult(response, requestId);

		// The host activity must be a VoiceShowFrameworkActivityGroup, or the cast below throws.
		// For -1 only the cache write runs.
		if (requestId == 112) 
		{
			queryFailed = false; //返回数据，失败复位
			
			startRequest();
			
			((VoiceShowFrameworkActivityGroup)getHostActivity()).requestData();
	        try 
	        {
	        	//缓存最近数据
	        	RecentXmlStore.saveRecent(scriptList, getHostActivity());
			} 
	        catch (IOException e) 
			{
				e.printStackTrace();
			}
			
		} 
		else if (requestId == -1)
		{
	        try 
	        {
	        	//请求出错时也缓存已有的数据
	        	RecentXmlStore.saveRecent(scriptList, getHostActivity());
			} 
	        catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) 
	{
		// Clears tipVisible so that onResume does not show the closed ad layout again.
		if (v == closeAdButton) 
		{
			adLayout.setVisibility(View.GONE);
			unregisterPlayerReceiver();
			tipVisible = false;
		} 
		else if (v == adBanner)
		{
			openCurrentLink();
		}

	}

	@Override
	protected void onCreate(Bundle bundle) 
	{
		super.onCreate(bundle);
		
		closeAdButton.setOnClickListener(this);
		adBanner.setOnClickListener(this);

		// Created together here and torn down together by unregisterPlayerReceiver.
		timer = new Timer();
		timerTask = new RecentTabRefreshTask(this);
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

		if (pendingRequest != null) 
		{
			pendingRequest.cancel();
			pendingRequest = null;
		}

		releaseImages();
		unregisterPlayerReceiver();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		
		// pauseImages and resumeImages in onResume do nothing until loadImages has created the
		// loader.
		pauseImages();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		// Every resume selects the first tab in tabGroup.
		tabGroup.showTab(0);
		
		resumeImages();

		if (tipVisible) 
		{
			adLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected String getPrefsName() 
	{
		return "com.iflytek.ringdiyclient.recent.lastupdate.xml";
	}
}
