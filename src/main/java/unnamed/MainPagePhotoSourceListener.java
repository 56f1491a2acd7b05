package unnamed;

/**
 * Photo source choice. i, j, k and flag go unchanged to pickImage, and the camera path ignores
 * them.
 */
final class MainPagePhotoSourceListener implements PhotoSourceListener {

	final MainPageViewEntity owner;
	final int i;
	final int j;
	final int k;
	final int flag;

	MainPagePhotoSourceListener(MainPageViewEntity owner, int i, int j, int k, int flag) {
		this.owner = owner;
		this.i = i;
		this.j = j;
		this.k = k;
		this.flag = flag;
	}

	@Override
	public void onCameraSelected() {
		owner.takePhoto();
	}

	@Override
	public void onPicBrowserSelected() {
		owner.pickImage(i, j, k, flag);
	}

}
