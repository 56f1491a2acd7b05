/*
 * Presents one fixed-size slice of a row of files, read as a single concatenated byte range, as an
 * input stream. The constructor maps the slice's start and end positions to a file index and an
 * offset in that file, and sums the slice length. read(byte[]) then opens the files in turn from
 * the start position and counts bytes until that length is reached.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class MultiFileInputStream extends InputStream {

	/**
	 * Running total of bytes returned so far; read compares it with remainingBytes.
	 */
	private int bytesRead;

	private int currentSegment;

	/**
	 * Slice length in bytes, fixed by the constructor; -1 when the end file index is below the
	 * start one.
	 */
	private int remainingBytes = 0;

	private int sliceIndex;

	private int startSegment;

	private int startOffset;

	private int endSegment;

	private int endOffset;

	private FileInputStream currentStream;

	final FileUploader source;

	public MultiFileInputStream(FileUploader source, int sliceIndex) {

		super();
		this.source = source;
		this.sliceIndex = sliceIndex;
		// Example: chunkSize 100 with files of 150 and 120 bytes. Slice 1 covers positions 100 to
		// 200, starting in file 0 at offset 100 and ending in file 1 at offset 50, so
		// remainingBytes is (150 - 100) + 50 = 100.
		int startPos = this.sliceIndex * source.chunkSize;

		// With canEqual true, a position on a file boundary falls in the next file: position 150
		// maps to file 1, offset 0. With false, used for the end, it stays at file 0, offset 150.
		startSegment = findSegment(startPos, true);
		startOffset = findOffset(startPos, true);

		int endPos = startPos + source.chunkSize;
		endSegment = findSegment(endPos, false);
		endOffset = findOffset(endPos, false);
		if (startSegment == endSegment)
			remainingBytes = endOffset - startOffset;
		else if (startSegment < endSegment) {
			remainingBytes = (int) source.fileSizes[startSegment] - startOffset;
			for (int i = startSegment + 1; i < endSegment; i++) {
				remainingBytes += (int) source.fileSizes[i];
			}
			remainingBytes += endOffset;
		} else {
			remainingBytes = -1;// error
		}

		currentSegment = startSegment;
		bytesRead = 0;
	}

	/**
	 * Adds file sizes until the running total passes the position; positions at or beyond
	 * totalBytes map to the last file.
	 */
	public int findSegment(int offset, boolean canEqual) {
		int i = 0;
		if (offset < source.totalBytes) {
			int total = (int) source.fileSizes[0];
			if (canEqual) {
				while (total <= offset) {
					i++;
					if (i >= source.fileSizes.length)
						break;
					total += source.fileSizes[i];
				}
			} else {
				while (total < offset) {
					i++;
					if (i >= source.fileSizes.length)
						break;
					total += source.fileSizes[i];
				}
			}
		} else {
			i = source.fileSizes.length - 1;
		}

		return i;
	}

	@Override
	public int available() {
		return remainingBytes;
	}

	public int findOffset(int offset, boolean canEqual) {
		int result;
		// A position at or past the total is clamped to the end of the last file, so the last
		// slice can be shorter: with the files above, slice 2 runs from file 1 offset 50 to 120,
		// which is 70 bytes.
		if (offset >= source.totalBytes) {
			result = (int) source.fileSizes[source.fileSizes.length - 1];
		} else {
			int i = 0;
			result = offset;
			if (canEqual) {
				while (result >= source.fileSizes[i]) {
					result -= source.fileSizes[i];
					i++;
				}
			} else {
				while (result > source.fileSizes[i]) {
					result -= source.fileSizes[i];
					i++;
				}
			}
		}
		return result;
	}

	@Override
	public void close() throws IOException {
		super.close();

		if (currentStream != null) {
			currentStream.close();
		}
	}

	@Override
	public int read() {
		return 0;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		if (bytesRead >= remainingBytes) {
			return -1;
		}
		int bytesToRead;
		// Only the first file is opened here and skipped to startOffset; later files are opened
		// from their start in the branch below.
		if (currentStream == null) {
			if (currentSegment != startSegment) {
				Logger.log("fgtian", "出错了");
				return -2;// error
			}
			Logger.log("liangma", "读取的文件索引"+currentSegment);
			currentStream = new FileInputStream((String) source.filePaths.get(currentSegment));
			currentStream.skip(startOffset);
		}
		// This local bytesRead shadows the field, which holds the running total.
		int bytesRead = currentStream.read(buffer);
		// A non-positive read means this file is exhausted: close it, move to the next file and
		// read again, or finish after endSegment.
		if (bytesRead <= 0) {
			currentStream.close();
			currentSegment++;
			if (currentSegment > endSegment) {
				return -1;// finish
			} else {
				currentStream = new FileInputStream((String) source.filePaths.get(currentSegment));
				return read(buffer);
			}
		} else {
			// Caps the returned count at the slice end, for example 10 when 90 of 100 bytes were
			// returned and 30 more were read. The caller must use only the returned count of the
			// buffer.
			if ((this.bytesRead + bytesRead) > remainingBytes) {
				bytesToRead = remainingBytes - this.bytesRead;
				this.bytesRead = remainingBytes;
			} else {
				bytesToRead = bytesRead;
				this.bytesRead += bytesRead;
			}

			return bytesToRead;
		}
	}

	public int read(byte buffer[], int offset, int length) throws IOException {
		throw new IOException();
	}
}
