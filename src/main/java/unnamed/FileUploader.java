/*
 * Uploads a set of files to the server in fixed-size chunks, one request at a time. Paths are
 * gathered with addFile; startUpload works out the file sizes, the total and the chunk count, then
 * sends chunk 0 through a new ScriptUploader. Each successful onResult stores the returned server
 * path, raises chunkIndex and sends the next chunk until the last one, then tells the listener. A
 * failed reply goes to the listener's onState; a local failure goes to onCode(-1).
 */
package unnamed;

import android.content.Context;

import com.iflytek.shring.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUploader
		implements UploadListener {
	private ScriptUploader uploader;
	private Context context;
	long totalBytes;
	private String serverDir;
	private FileUploadStateListener listener;
	/**
	 * Holds only paths that existed when addFile was called.
	 */
	List filePaths = new ArrayList();
	long[] fileSizes;
	private int chunkCount;
	private int chunkIndex;
	/**
	 * 200 KB, that is 204800 bytes per chunk.
	 */
	int chunkSize = 200 * 1024;

	/**
	 * 功能：onError时被调用（ScriptUploader.java）
	 *
	 * @param errorType
	 */
	@Override
	public void onProgress(final int errorType) {
		if (listener != null)
			listener.onCode(errorType);
	}

	public void setListener(FileUploadStateListener l) {
		listener = l;
	}

	private void setupUploader(MultiFileInputStream stream) {
		uploader = new ScriptUploader();
		uploader.setStream(stream);
		uploader.setListener(this);
	}

	/**
	 * 逐个计算文件的大小：将文件大小保存数组fileSizes，并返回true；有一个不存在时，返回false。
	 *
	 * @return true=成功 false=失败
	 */
	private boolean collectFileSizes() {
		// Example: if any file is missing or empty, fileSizes becomes null and false is returned;
		// an empty list also returns false.
		int filePathNum = this.filePaths.size();
		String filePath = null;
		if (filePathNum > 0) {
			this.fileSizes = new long[filePathNum];
			for (int i = 0, index = 0; i < filePathNum; i++) {
				filePath = (String) this.filePaths.get(i);
				File f = new File(filePath);
				if ((!f.exists()) || (f.length() <= 0L)) {
					Logger.log("asmith", "文件" + filePath + "不存在");
					this.fileSizes = null;
					return false;
				}
				this.fileSizes[(index++)] = f.length();
			}
			return true;
		}
		return false;
	}

	/**
	 * With mp3 set every file must exist and be non-empty; without it the sizes are taken as
	 * found, so a missing file counts as 0 bytes.
	 */
	public boolean startUpload(boolean mp3, Context context) throws IOException {
		chunkIndex = 0;
		chunkCount = 0;
		this.context = context;
		if ((!mp3) || (collectFileSizes())) {
			if (!mp3) {
				int filePathNum = this.filePaths.size();
				String filePath = null;
				if (filePathNum <= 0)
					return false;

				this.fileSizes = new long[filePathNum];
				for (int i = 0, index = 0; i < filePathNum; i++) {
					filePath = (String) this.filePaths.get(i);
					File f = new File(filePath);
					this.fileSizes[(index++)] = f.length();
				}
			}
			computeChunkCount();
			return uploadNextChunk();
		}
		return false;
	}

	/**
	 * 功能：计算上传的循环次数，因为在传入基础数据的时候将总的大小有了，这里将总长度/一块的大小
	 */
	private void computeChunkCount() {
		this.totalBytes = 0L;
		int fileSizeNum = this.fileSizes.length;
		for (int i = 0; i < fileSizeNum; i++) {
			this.totalBytes += this.fileSizes[i];
		}
		// Ceiling division. Example: 460800 total bytes gives (460800 + 204799) / 204800 = 3
		// chunks; 0 bytes gives 0 chunks.
		this.chunkCount = ((int) ((this.totalBytes + this.chunkSize - 1L) / this.chunkSize));
	}

	/**
	 * @return true=成功 false=失败
	 * @throws java.io.IOException
	 */
	private boolean uploadNextChunk() throws IOException {
			AppConfig account = AccountSession.getInstance().getAccount();
			// Without an account nothing is sent and the caller gets false.
			if (account == null) {
				return false;
			}
			// A fresh uploader per chunk, with this as its listener, so each reply comes back to
			// onResult.
			setupUploader(new MultiFileInputStream(this, this.chunkIndex));//chunk索引，新建一个文本流
			String dateStr = DateKeyUtils.currentTimeHms();
			// serverDir holds the path from the last reply, so chunks after the first name the
			// server folder.
			this.uploader.upload(this.context, account.getBaseUrl(), dateStr, this.context.getString(R.string.app_id), account.getUid(), this.serverDir, this.chunkIndex, this.chunkCount);
			return true;

	}

	/**
	 * 功能：上传成功后该调用，成功1后，有应答，有应答再继续上传
	 *
	 * @param response
	 */
	@Override
	public void onResult(UploadPathResponse response) {
		if (!response.isSuccess()) {
			if (this.listener != null) {
				this.listener.onState(response);
			}
			return;
		}

		this.serverDir = response.getPath();
		if ((this.serverDir == null) || ("".equalsIgnoreCase(this.serverDir.trim()))) {
			Logger.log("jdoe", "服务器返回的上传目录地址为空");
		}

		// Example: with 3 chunks, indexes 0 to 2 are sent and the reply to index 2 ends the
		// upload; with 0 or 1 chunks the first reply ends it.
		if (this.chunkIndex >= this.chunkCount - 1)//最后一块已上传完成，通知监听器
		{
			if (this.listener != null) {
				this.listener.onState(response);
			}
		} else {
			this.chunkIndex += 1;
			try {
				if (!uploadNextChunk()) {
					// Failing to start the next chunk is reported as code -1 through onProgress.
					onProgress(-1);
				}
			} catch (IOException e) {
				e.printStackTrace();
				onProgress(-1);
			}
		}
	}

	public void cancel() {
		if (this.uploader != null)
			this.uploader.cancel();
	}

	public void addFile(String path) {
		// Null or missing paths are skipped without error.
		if ((path != null) && (new File(path).exists()))
			this.filePaths.add(path);
	}
}
