package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small file helpers shared by the PCM steps. readChunk returns the read count, or -1 at end of
 * stream. writeChunk writes nothing for a non-positive length and otherwise never writes more than
 * the buffer holds. deleteFile and fileExists do nothing, or return false, for a null path.
 */
public class FileUtils {
	
	public static final int readChunk(FileInputStream inputStream,
			byte[] chunk) throws IOException {

		return inputStream.read(chunk);
	}

	public static final void writeChunk(FileOutputStream outputStream,
			byte[] chunk, int length) throws IOException {

		if (length > 0) {
			// Clamps the length, so a length of 500 with a 320-byte chunk writes 320 bytes.
			int n = length > chunk.length ? chunk.length : length;
			outputStream.write(chunk, 0, n);
		}
	}

	public static final void deleteFile(String file) {
		if (file != null) {

			File f = new File(file);
			if (f.exists()) {
				f.delete();
			}
		}
	}

	/**
	 * Deletes an existing target first; the result is true whenever the source exists, whatever
	 * renameTo returns.
	 */
	public static final boolean renameFile(String fromFile, String toFile) {
		boolean ok = false;
		if (fromFile != null && toFile != null) {

			File f = new File(fromFile);
			File t = new File(toFile);
			if (f.exists()) {
				if (t.exists()) {
					t.delete();
				}

				f.renameTo(t);
				ok = true;
			}
		}

		return ok;
	}

	public static final boolean fileExists(String file) {
		boolean exists = false;
		if (file != null) {
			File f = new File(file);
			exists = f.exists();
		}

		return exists;
	}

	/**
	 * Closes c when it is not null; a failure to close is only printed.
	 */
	public static final void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
