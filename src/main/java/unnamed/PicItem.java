package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A built-in voice change read from R.xml.voice_change: id 0 is the untouched voice, the others
 * are transcoded. Its picture is the drawable named by path.
 */
public class PicItem implements VoiceItem {
	public int id;
	private String title;
	private String path;
	private Bitmap bitmap;

	public PicItem(int id, String title, String path) {
		this.id = id;
		this.title = title;
		this.path = path;
	}

	public static int getResourceId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	@Override
	public int getKind() {
		return 0;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getTitle() {
		return title;
	}
}
