package unnamed;

/**
 * Plain holder that ties a song source, its handler and a list index together.
 */
class RingRequestHolder {
	SongItem source;
	RingItem2 handler;
	int index;

	public RingRequestHolder(SongItem source, RingItem2 handler,
			int index) {
		this.source = source;
		this.handler = handler;
		this.index = index;
	}
}
