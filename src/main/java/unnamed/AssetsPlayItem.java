/*
 * Describes a media source stored in the app's assets. The asset is opened once, in the
 * constructor, and its file descriptor, start offset and length are kept. AssetsPlayer later
 * passes these three values to MusicPlayer.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;

public class AssetsPlayItem extends MediaSource {

	public AssetsPlayItem(Context context, String asset) {
		if (asset == null) {
			throw new IllegalArgumentException("AssetsPlayItem: 文件名不能为空");
		}
		try {
			assetName = asset;
			// The descriptor covers the packed asset file, so the offset and length read next are
			// needed to find this asset inside it.
			AssetFileDescriptor afd = context.getAssets().openFd(assetName);
			fileDescriptor = afd.getFileDescriptor();
			startOffset = afd.getStartOffset();
			length = afd.getLength();
		} catch (IOException e) {
			e.printStackTrace();
			// A missing asset, or any other failure to open it, is turned into the same unchecked
			// exception as a null name, so no half-built item is returned.
			throw new IllegalArgumentException("AssetsPlayItem: 文件不存在");
		}
	}

	private String assetName;
	private long startOffset;
	private long length;
	private FileDescriptor fileDescriptor;

	public FileDescriptor getFileDescriptor() {
		return fileDescriptor;
	}

	@Override
	protected boolean isSameSource(MediaSource item) {
		// The cast throws ClassCastException unless the caller passes another AssetsPlayItem.
		AssetsPlayItem other = (AssetsPlayItem)item;
		// Names are compared ignoring case, so "Song.mp3" and "song.MP3" count as the same source.
		return assetName != null && assetName.equalsIgnoreCase(other.assetName);
	}

	@Override
	public MediaSourceType getType() {
		return MediaSourceType.Type_Assets;
	}

	public long getStartOffset() {
		return startOffset;
	}

	public long getLength() {
		return length;
	}

	@Override
	public MediaType getKind() {
		return MediaType.TypeAssets;
	}
}
