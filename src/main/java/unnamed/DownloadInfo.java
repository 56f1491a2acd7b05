/*
 * Mutable record of one download: name, total and downloaded byte counts, source URL and a
 * percentage progress; HttpDownloadTask appends ".temp" to the name while writing and renames the
 * file when done.
 */
package unnamed;

import java.io.Serializable;

/**
 * 下载记录
 */
public class DownloadInfo implements Serializable {

	private String fileName;// 文件名称
	private int fileSize;// 文件大小
	private int downloadedSize = 0;// 已下载的文件大小
	private String url = "";// 下载连接的url地址
	private double progress; // 本次下载进度
	private Object tag;
	public boolean enabled = false;

	public DownloadInfo() {
		this.fileName = "RingDiy_";
		this.fileSize = 0;
		this.downloadedSize = 0;
		this.url = "";
	}

	/**
	 * Copies every field except tag, which the copy leaves null.
	 */
	public DownloadInfo(DownloadInfo info) {
		this.fileName = info.fileName;
		this.fileSize = info.fileSize;
		this.downloadedSize = info.downloadedSize;
		this.url = info.url;
		this.progress = info.progress;
		this.enabled = info.enabled;
	}

	public Object getTag() {
		return tag;
	}

	/**
	 * HttpDownloadTask stores a percentage here rounded to two decimals, e.g. 25.0 when a quarter
	 * of the file is written.
	 */
	public void setProgress(double progress) {
		this.progress = progress;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public double getProgress() {
		return progress;
	}
}
