/*
 * Runs FileDownloader's queue steps on the handler's thread: message 1 closes the output stream,
 * replaces the target file with the temp file, and then advances or reports all done; message 2
 * flushes and closes the stream and reports the error code in arg1 without advancing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public final class DownloadHandler extends Handler {
	final FileDownloader owner;

	public DownloadHandler(FileDownloader downloader) {
		owner = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:

			// A message that arrives after clearTasks finds the index past the empty list and does
			// nothing.
			if (owner.index <= owner.tasks.size() - 1) {

				FileDownloadTask task = (FileDownloadTask) owner.tasks
						.get(owner.index);

				try {
					owner.outputStream.close();
					String path = task.filePath;
					String tempPath = task.getTempPath();

					if (path != null && tempPath != null) {
						File target = new File(path);
						File temp = new File(tempPath);
						if (target.exists()) {
							// 删除已存在的文件
							target.delete();
						}
						if (temp.exists()) {
							// 重命名
							temp.renameTo(target);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (owner.index < owner.tasks.size() - 1) {
					owner.advance();
				} else {
					owner.notifyAllDone();
				}
			}
			break;
		case 2:
			try {
				try {
					owner.outputStream.flush();
				} finally {
					owner.outputStream.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}

			owner.notifyError(msg.arg1);
			break;
		default:
			break;
		}
	}
}
