/*
 * Publishes a task id and a progress value as WorkManager progress data and suspends until the
 * update completes.
 */
package app.media

import androidx.work.await
import androidx.work.workDataOf
import com.pellania.changebgofvideo.VideoRendererWorker

suspend fun setWorkProgressCoroutine(worker: VideoRendererWorker, taskId: Int, progress: Int) {
    val data = workDataOf("work_progress_type" to taskId,
        "work_progress" to progress
    )
    worker.setProgressAsync(data).await()
}
