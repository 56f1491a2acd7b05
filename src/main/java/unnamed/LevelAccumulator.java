package unnamed;

public final class LevelAccumulator {
	public long sum;
	public int count;

	public LevelAccumulator() {
		this.sum = 0;
		this.count = 0;
	}

	public float average() {
		// Long division happens before the float conversion; callers must ensure count is nonzero.
		return sum / count;
	}

}
