/*
 * Hides a side bar's hint view; post it to the UI thread, as it touches a View.
 */
package unnamed;

import android.view.View;

import com.iflytek.control.SideBar;

public class HideBarRunnable implements Runnable {
	final SideBar bar;
	
	private HideBarRunnable(SideBar sideBar){
		bar = sideBar;
	}
	
	public HideBarRunnable(SideBar sideBar, SyntheticAccessMarker access){
		this(sideBar);
	}
	
	@Override
	public void run() {
		
		SideBar.getHintView(this.bar).setVisibility(View.INVISIBLE);
	}
};
