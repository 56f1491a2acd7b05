package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's HTTP server (see StubServer): one page of a list as the client asks for
 * it, either page/pagesize (pages counted from 0) or start/count (count empty means all).
 */
final class Page<T> {

	final List<T> items;
	final int total;
	final int page;
	final int size;
	final int pages;
	final int start;
	final String pgid;

	private Page(List<T> all, int start, int count, int page, int size) {
		this.total = all.size();
		this.start = Math.max(0, Math.min(start, total));
		this.items = new ArrayList<>(all.subList(this.start, Math.min(total, this.start + Math.max(0, count))));
		this.page = page;
		this.size = size;
		this.pages = size <= 0 ? 1 : Math.max(1, (total + size - 1) / size);
		// The cursor names the list as it stood; the client only echoes it back.
		this.pgid = "L" + total;
	}

	static <T> Page<T> byPage(List<T> all, Req r) {
		int size = r.pInt("pagesize", 20);
		if (size <= 0) {
			size = 20;
		}
		int page = Math.max(0, r.pInt("page", 0));
		return new Page<>(all, page * size, size, page, size);
	}

	static <T> Page<T> byStart(List<T> all, Req r) {
		int start = r.pInt("start", 0);
		int count = r.pInt("count", all.size());
		return new Page<>(all, start, count, 0, count);
	}
}
