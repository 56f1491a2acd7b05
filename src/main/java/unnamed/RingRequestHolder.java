/*
 * Groups a SongItem, a DymItem and an index into one value, with no behavior of its own.
 */
package unnamed;

class RingRequestHolder {
	SongItem source;
	DymItem handler;
	int index;

	public RingRequestHolder(SongItem source, DymItem handler,
			int index) {
		this.source = source;
		this.handler = handler;
		this.index = index;
	}
}
