/*
 * Describes a local music file by path. It reports itself as seekable and as local in both type
 * and kind. It matches another local source when both paths agree, ignoring case, after a leading
 * "/mnt" is dropped.
 */
package unnamed;

import android.content.Context;

public class LocalFileSource extends UrlBasedSource {
	private String path;
	
	public LocalFileSource(String path) {
		this.path = path;
	}
	
	public boolean isSeekable() {
		return true;
	}
	
	public MediaType getKind() {
		return MediaType.TypeLocalMusic;
	}

	public MediaSourceType getType() {
		return MediaSourceType.Type_Local;
	}

	public void init(Context ctx, SourceErrorListener listener) {
	}

	public String getPath() {
		if(path == null)
			throw new IllegalArgumentException("本地音乐：没有设置路径");
		return path;
	}
	
	protected boolean isSameSource(MediaSource h) {
		if(h == null || !(h instanceof LocalFileSource) || this.path == null)
			return false;
		
		// Dropping the first four characters turns "/mnt/sdcard/a.mp3" into "/sdcard/a.mp3", so
		// both spellings of a mounted path compare equal.
		String localPath = path.startsWith("/mnt/") ? path.substring(4) : path;
		String targetPath = ((LocalFileSource)h).path;
		
		return (targetPath == null) ? false : localPath.equalsIgnoreCase(targetPath.startsWith("/mnt/") ? targetPath.substring(4) : targetPath);
	}

	public void release() {		
	}	
}
