package unnamed;

public final class FileDownloadTask {
	/**
	 * 下载地址
	 */
	public String url = null;

	/**
	 * 要下载的目标文件的路径
	 */
	public String filePath = null;

	public FileDownloadTask(String url, String path) {
		this.url = url;
		this.filePath = path;
	}

	/**
	 * The temp file sits next to the target, e.g. a.mp3 becomes a.mp3.tmp.
	 */
	public String getTempPath() {
		return filePath + ".tmp";
	}

}
