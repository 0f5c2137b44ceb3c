/*
 * Callback for a job: ready, index-of-total progress, and cancellation.
 */
package app.soundtrack.coroutines;

public interface ProgressListener {
	void onReady();

	void onProgress(int index, int total);

	void onCancelled();
}
