/*
 * Callback that receives progress as a percentage.
 */
package unnamed;

public interface ProgressListener2 {
	void onProgress(int percent);
};
