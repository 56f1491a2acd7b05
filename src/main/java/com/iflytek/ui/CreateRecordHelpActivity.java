/*
 * Shows two help images, decoded from the assets drawable/record_help1.png and
 * drawable/record_help2.png, as full-screen pages in a swipeable ViewPager. onCreate decodes both
 * bitmaps before building the pages and finishes the activity if either load throws or runs out of
 * memory. recycleBitmaps frees the bitmaps on that failure path and again in onDestroy.
 */
package com.iflytek.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.shring.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ViewPagerAdapter;

public class CreateRecordHelpActivity extends CustomBaseActivity {
	private Bitmap firstBitmap;
	private Bitmap secondBitmap;

	private ImageView firstPage;
	private ImageView secondPage;

	/**
	 * Each field is null-checked and cleared after recycling, so repeated calls do nothing more.
	 */
	private void recycleBitmaps() {
		if (firstBitmap != null) {
			firstBitmap.recycle();
			firstBitmap = null;
		}
		if (secondBitmap != null) {
			secondBitmap.recycle();
			secondBitmap = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.record_help);
		setTitleRes(R.string.help);

		AssetManager mAssetManager = this.getAssets();
		InputStream inputStream = null;
		try {
			inputStream = mAssetManager
					.open("drawable/record_help1.png");
			firstBitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			inputStream = mAssetManager.open("drawable/record_help2.png");
			secondBitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception | OutOfMemoryError e) {
			// Any exception or OutOfMemoryError ends up here: the open stream is closed and errors
			// are ignored, any bitmap already decoded is recycled, and the activity finishes
			// without setting up the pager.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ignored) {
				}
			}
			recycleBitmaps();
			this.finish();
			return;
		}

		final ViewPager viewPager = (ViewPager) findViewById(R.id.record_help_layout);
		final List<ImageView> pageViews = new ArrayList<ImageView>();
		firstPage = new ImageView(this);
		firstPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		firstPage.setImageBitmap(firstBitmap);
		// FIT_XY stretches each image to fill the page without keeping its aspect ratio.
		firstPage.setScaleType(ImageView.ScaleType.FIT_XY);

		secondPage = new ImageView(this);
		secondPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		secondPage.setImageBitmap(secondBitmap);
		secondPage.setScaleType(ImageView.ScaleType.FIT_XY);

		pageViews.add(firstPage);
		pageViews.add(secondPage);

		// init pager adapter
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmaps' pixel memory once the activity is destroyed.
		recycleBitmaps();
	}

}
