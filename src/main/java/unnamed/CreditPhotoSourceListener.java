package unnamed;

/**
 * Sends the photo source choice back to the owner page. Only the album path uses the stored range
 * and paging values.
 */
class CreditPhotoSourceListener implements PhotoSourceListener {

    final CreditUploadPage owner;

    final int startIndex;

    final int endIndex;

    final int rowCount;

    final int pageSize;

    CreditPhotoSourceListener(CreditUploadPage owner, int startIndex, int endIndex, int rowCount, int pageSize) {
        this.owner = owner;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.rowCount = rowCount;
        this.pageSize = pageSize;
    }

    @Override
    public void onCameraSelected() {
        owner.openCamera();
    }

    @Override
    public void onPicBrowserSelected() {
        owner.openAlbum(startIndex, endIndex, rowCount, pageSize);
    }
}
