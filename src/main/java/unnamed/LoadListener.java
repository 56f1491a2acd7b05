/*
 * Callback pair that reports load progress as a percentage and then the loaded object.
 */
package unnamed;

public interface LoadListener
{
	public abstract void onProgress(int percent);
	public abstract void onFinished(Object target);
}
