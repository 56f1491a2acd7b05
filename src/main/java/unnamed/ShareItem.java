/*
 * Describes one share target as a Serializable bean: its id and name, the names of four state
 * images, binding and selection state, the bound user's name, id and icon URL, and minimum
 * platform requirements. The image names stay strings until loadResources resolves them to
 * drawable ids in the four int fields ending in Res, which ShareItemXml does not write, so
 * loadResources must run after each read.
 */
package unnamed;

import android.content.Context;

import java.io.Serializable;

public class ShareItem implements Serializable {
	private String id;
	private String name;
	private String selectedPic;
	private String unselectedPic;
	private String bindedPic;
	private String unbindPic;
	private String username;
	private String usId;
	private String iconUrl;
	private int selectState;
	/**
	 * isBound treats 1 as bound; ShareManager.updateItem writes 1 on bind and 0 on unbind.
	 */
	private int bindState;
	private String minPlatform;
	private int minApiLevel;
	/**
	 * Drawable ids stay 0 until loadResources sets them.
	 */
	private int selectedPicRes;
	private int unselectedPicRes;
	private int bindedPicRes;
	private int unbindPicRes;

	public int getBindedPicRes() {
		return bindedPicRes;
	}



	public void setBindState(int bindState) {
		this.bindState = bindState;
	}

	public void loadResources(Context cxt) {
		// The four lookups run in order, and any Exception or OutOfMemoryError is swallowed, so a
		// failure keeps that id and the ones after it at their previous values; e.g. a failure on
		// bindedPic leaves bindedPicRes and unbindPicRes unchanged.
		try {
			selectedPicRes = ResourceUtils.getDrawableId(cxt, selectedPic);
			unselectedPicRes = ResourceUtils.getDrawableId(cxt, unselectedPic);
			bindedPicRes = ResourceUtils.getDrawableId(cxt, bindedPic);
			unbindPicRes = ResourceUtils.getDrawableId(cxt, unbindPic);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUnbindPicRes() {
		return unbindPicRes;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelectState(int selectState) {
		this.selectState = selectState;
	}

	public String getId() {
		return id;
	}

	public void setMinApiLevel(int minApiLevel) {
		this.minApiLevel = minApiLevel;
	}

	public void setSelectedPic(String selectedPic) {
		this.selectedPic = selectedPic;
	}

	public String getName() {
		return name;
	}

	public void setUnselectedPic(String unselectedPic) {
		this.unselectedPic = unselectedPic;
	}

	public String getSelectedPic() {
		return selectedPic;
	}

	public void setBindedPic(String bindedPic) {
		this.bindedPic = bindedPic;
	}

	public String getUnselectedPic() {
		return unselectedPic;
	}

	public void setUnbindPic(String unbindPic) {
		this.unbindPic = unbindPic;
	}

	public String getBindedPic() {
		return bindedPic;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUnbindPic() {
		return unbindPic;
	}

	public void setMinPlatform(String minPlatform) {
		this.minPlatform = minPlatform;
	}

	public int getBindState() {
		return bindState;
	}

	public void setUsId(String usId) {
		this.usId = usId;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public boolean isBound() {
		return this.bindState == 1;
	}

	public String getUsername() {
		return username;
	}

	public int getSelectState() {
		return selectState;
	}

	public String getMinPlatform() {
		return minPlatform;
	}

	public int getMinApiLevel() {
		return minApiLevel;
	}

	public String getUsId() {
		return usId;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
