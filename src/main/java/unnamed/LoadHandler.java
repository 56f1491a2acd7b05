/*
 * Finishes each step of ImageLoader's queue on the handler's thread. Message 1 takes the bytes
 * gathered in the loader's buffer, decodes them to a bitmap or hands them to the data listener,
 * saves them and closes the buffer. It then starts the next item or reports the end. Message 2
 * reports the error code in arg1 and likewise moves on, so one failure does not stop the queue.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

public final class LoadHandler extends Handler {
	final ImageLoader loader;

	public LoadHandler(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			byte[] data = loader.buffer.toByteArray();

			if (loader.currentIndex <= loader.tasks.size() - 1) {
				LoadItem item = loader.tasks.get(loader.currentIndex);

				if (loader.loadMode == LoadType.Bitmap) {
					try {
						// Catching Throwable also covers OutOfMemoryError while decoding, leaving
						// a null bitmap that is still reported.
						if (loader.bitmapDecoder == null) {
							loader.tasks.get(loader.currentIndex).bitmap = BitmapFactory
									.decodeByteArray(data, 0, data.length);
						} else {
							loader.tasks.get(loader.currentIndex).bitmap = loader.bitmapDecoder
									.decode(data, null);
						}
					} catch (Exception exception) {
						exception.printStackTrace();
						item.bitmap = null;
					} catch (Throwable e) {
						e.printStackTrace();
						item.bitmap = null;
					}
					loader.onBitmapLoaded(item.bitmap);
				} else {
					// Without a data listener, the bytes are not stored on the item.
					if (loader.byteListener != null) {
						loader.tasks.get(loader.currentIndex).data = data;
						loader.byteListener.onDataLoaded(loader, item.title,
								data);
					}
				}

				loader.saveBytes(item, data);

				try {
					loader.buffer.flush();
					loader.buffer.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				if (loader.currentIndex < loader.tasks.size() - 1) {
					loader.onDownloadDone();
				} else {
					loader.notifyListenersFinish();
				}
			}
			break;
		case 2:
			loader.notifyListenersError(msg.arg1);
			try {
				loader.buffer.flush();
				loader.buffer.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (loader.currentIndex < loader.tasks.size() - 1) {
				loader.onDownloadDone();
			} else {
				for (int i = 0; i < loader.listeners.size(); i++) {
					loader.listeners.get(i).onLoadComplete(loader);
				}
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
