/*
 * Shows the merchant's profile: the merchant name, the admin's name and phone, and six image slots
 * for credential pictures that load in the background and open full size when tapped. onCreate
 * binds the views, finishes the screen if the session has no account or customer id, sizes the
 * image slots, and queues one loader task per known image key, each tagged with its slot.
 * onBitmapLoaded stores every bitmap in the shared bitmaps array and reveals its view, and onClick
 * reads the same array to open the dialog. onResume re-reads the admin fields from the session
 * each time the screen returns, and onDestroy drops the loader and recycles the stored bitmaps.
 */
package com.iflytek.ui.sh.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

import java.util.List;

import unnamed.AppConfig;
import unnamed.AccountSession;
import unnamed.CustomerInfo;
import unnamed.DensityUtil;
import unnamed.DensityConvertUtil;
import unnamed.ImageDialog;
import unnamed.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.Logger;
import unnamed.StoragePaths;

public class ShInfoActivity extends CustomBaseActivity implements
		View.OnClickListener, ImageLoaderListener {

	private RelativeLayout adminInfoLayout;
	private RelativeLayout callerInfoLayout;

	private TextView shNameView;
	private TextView adminNameView;
	private TextView adminCallerView;
	private TextView creditTipView;

	private ImageView licenseView;
	private ImageView idcard1View;
	private ImageView idcard2View;

	private ImageView other0View;
	private ImageView other1View;
	private ImageView other2View;

	private ImageLoader imageLoader = null;

	/**
	 * Slot order shared by onBitmapLoaded, onClick and onDestroy: 0 is the license, 1 and 2 are
	 * the ID cards, and 3 to 5 are the extra images tagged "0" to "2".
	 */
	private Bitmap[] bitmaps = new Bitmap[6];

	/**
	 * Splits the width left beside the tip label into three equal columns. Example: a 1080px
	 * screen at density 3 has 135px of padding; if the tip measures 190px, that leaves 755px, so
	 * each slot is 251px wide and 125px tall.
	 */
	private void layoutImageViews() {
		creditTipView.setText("资信文件");

		float density = DensityUtil.getDensity(this);
		int tipSize = DensityConvertUtil.spToPx(16f, density);

		Paint p = new Paint();
		p.setTextSize(tipSize);
		Rect bounds = new Rect();

		String tip = "资信文件";
		p.getTextBounds(tip, 0, tip.length(), bounds);

		int tipWidth = bounds.width();

		// 45dp of fixed padding in total, converted to pixels before it is subtracted.
		int padding = DensityConvertUtil.dipToPx(15f + 15f + 15f, density);
		int freeWidth = padding + tipWidth;
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		freeWidth = screenWidth - freeWidth;

		// Integer division, so any remainder pixels are left unused.
		int itemWidth = freeWidth / 3;

		setViewSize(licenseView, itemWidth);
		setViewSize(idcard1View, itemWidth);
		setViewSize(idcard2View, itemWidth);
		setViewSize(other0View, itemWidth);
		setViewSize(other1View, itemWidth);
		setViewSize(other2View, itemWidth);
	}

	private void showBitmapDialog(final Bitmap b) {
		if (b != null) {
			ImageDialog dialog = new ImageDialog(this, b);
			dialog.show();
		}
	}

	/**
	 * The view's layout params must be LinearLayout params or the cast throws. Height is kept at
	 * half the width, rounded down.
	 */
	private void setViewSize(View v, int width) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
		lp.width = width;
		lp.height = width / 2;
		v.setLayoutParams(lp);
	}

	@Override
	public void onLoadStart(ImageLoader imageloader) {

	}

	@Override
	public void onItemError(ImageLoader imageloader, String tag, int num) {

	}

	@Override
	public void onBitmapLoaded(ImageLoader imageloader, String tag, Bitmap bitmap) {
		// Callbacks from any other loader are ignored, including those from a loader this screen
		// has already dropped in onDestroy.
		if (imageloader == imageLoader) {
			if ("license".equalsIgnoreCase(tag)) {
				bitmaps[0] = bitmap;
				licenseView.setImageBitmap(bitmap);
				licenseView.setVisibility(View.VISIBLE);
			} else if ("idcard1".equalsIgnoreCase(tag)) {
				bitmaps[1] = bitmap;
				idcard1View.setImageBitmap(bitmap);
				idcard1View.setVisibility(View.VISIBLE);
			} else if ("idcard2".equalsIgnoreCase(tag)) {
				bitmaps[2] = bitmap;
				idcard2View.setImageBitmap(bitmap);
				idcard2View.setVisibility(View.VISIBLE);
			} else if ("0".equals(tag)) {
				bitmaps[3] = bitmap;
				other0View.setImageBitmap(bitmap);
				other0View.setVisibility(View.VISIBLE);
			} else if ("1".equals(tag)) {
				bitmaps[4] = bitmap;
				other1View.setImageBitmap(bitmap);
				other1View.setVisibility(View.VISIBLE);
			} else if ("2".equals(tag)) {
				bitmaps[5] = bitmap;
				other2View.setImageBitmap(bitmap);
				other2View.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onLoadComplete(ImageLoader imageloader) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 111 is the request code used for the phone-change screen. When that screen succeeds,
		// this screen also returns RESULT_OK to its caller and closes.
		if (resultCode == RESULT_OK) {
			if (requestCode == 111) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (adminInfoLayout == v) {
			// Started without a result; the new admin name appears through onResume.
			Intent intent = new Intent(this, ModifyAdminNameActivity.class);
			startActivity(intent);
		} else if (callerInfoLayout == v) {
			Intent intent = new Intent(this, ModifyAdminCallerActivity.class);
			startActivityForResult(intent, 111);
		} else if (licenseView == v) {
			showBitmapDialog(bitmaps[0]);
		} else if (idcard1View == v) {
			showBitmapDialog(bitmaps[1]);
		} else if (idcard2View == v) {
			showBitmapDialog(bitmaps[2]);
		} else if (other0View == v) {
			showBitmapDialog(bitmaps[3]);
		} else if (other1View == v) {
			showBitmapDialog(bitmaps[4]);
		} else if (other2View == v) {
			showBitmapDialog(bitmaps[5]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.shinfo_layout);
		setTitleText("商户信息");

		adminInfoLayout = (RelativeLayout) findViewById(R.id.admin_info_layout);
		callerInfoLayout = (RelativeLayout) findViewById(R.id.caller_info_layout);

		shNameView = (TextView) findViewById(R.id.sh_name);
		adminNameView = (TextView) findViewById(R.id.admin_name);
		adminCallerView = (TextView) findViewById(R.id.admin_caller);
		creditTipView = (TextView) findViewById(R.id.credit_tip);

		licenseView = (ImageView) findViewById(R.id.license);
		idcard1View = (ImageView) findViewById(R.id.idcard1);
		idcard2View = (ImageView) findViewById(R.id.idcard2);
		other0View = (ImageView) findViewById(R.id.other0);
		other1View = (ImageView) findViewById(R.id.other1);
		other2View = (ImageView) findViewById(R.id.other2);

		adminInfoLayout.setOnClickListener(this);
		callerInfoLayout.setOnClickListener(this);

		licenseView.setOnClickListener(this);
		idcard1View.setOnClickListener(this);
		idcard2View.setOnClickListener(this);

		other0View.setOnClickListener(this);
		other1View.setOnClickListener(this);
		other2View.setOnClickListener(this);

		AccountSession session = AccountSession.getInstance();
		AppConfig config = session.getAccount();

		// With no account or customer id, the screen logs, finishes, and returns before any view
		// is filled or any image is queued.
		if (config == null || config.getCustomerId() == null) {
			Logger.log("", "出错");

			finish();

			return;
		}

		shNameView.setText(config.getCustomerName());

		// Needs the image views bound above, so it must run after findViewById.
		layoutImageViews();

		CustomerInfo info = config.getCustomerInfo();

		// && binds tighter than ||, so loading runs when a license exists or both ID cards exist.
		// Otherwise nothing is queued, not even the extra images.
		if (info.getLicense() != null
				|| info.getId1() != null && info.getId2() != null) {
			// 加载图片
			imageLoader = new ImageLoader(this);
			imageLoader.addListener(this);

			String sub = null;
			if (info.getLicense() != null) {
				// The local path is built from the account's caller and the image key; the key
				// itself is the first argument to addTask.
				sub = StoragePaths.getInstance().getImagePath(config.getCaller(), info.getLicense());
				imageLoader.addTask(info.getLicense(), "license", sub);
			}

			if (info.getId1() != null ) {
				sub = StoragePaths.getInstance().getImagePath(config.getCaller(), info.getId1());
				imageLoader.addTask(info.getId1(), "idcard1", sub);
			}

			if (info.getId2() != null ) {
				sub = StoragePaths.getInstance().getImagePath(config.getCaller(), info.getId2());
				imageLoader.addTask(info.getId2(), "idcard2", sub);
			}

			List<String> others = info.getImages();

			if (others != null && others.size() > 0) {
				for (int i = 0; i < others.size(); i++) {
					String key = others.get(i);
					sub = StoragePaths.getInstance().getImagePath(config.getCaller(), key);
					imageLoader.addTask(key, String.valueOf(i), sub);
				}
			}

			// Called once, after every task has been queued.
			imageLoader.restart();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Nulling the field makes the identity check in onBitmapLoaded reject any late callback
		// from the old loader.
		if (imageLoader != null) {
			imageLoader.clear();
			imageLoader = null;
		}

		if (bitmaps != null) {
			Bitmap b = null;
			for (int i = 0; i < bitmaps.length; i++) {
				b = bitmaps[i];
				// The isRecycled check skips bitmaps that have already been freed.
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AccountSession session = AccountSession.getInstance();
		AppConfig config = session.getAccount();

		if (config == null || config.getCustomerId() == null) {
			Logger.log("", "出错");

			finish();

			return;
		}

		// Runs on every return to the screen, so edits made in the modify screens show up.
		// getCustomerInfo() is assumed non-null here.
		adminNameView.setText(config.getCustomerInfo().getAdminName());
		adminCallerView.setText(config.getCustomerCaller());
	}
}
