package unnamed;

public final class LevelAccumulator {
	public long sum;
	public int count;

	public LevelAccumulator() {
		this.sum = 0;
		this.count = 0;
	}

	public float average() {
		// The sum is converted to float before the division; callers must ensure count is nonzero.
		return (float) sum / count;
	}

}
