/*
 * Receives integer progress from a rendering step and reports it through the worker, in one of two
 * modes set at construction. Mode 0 forwards changed values to the on-screen fragment and, while
 * the screen is interactive, to a labelled progress display; mode 1 reports a scaled value. Both
 * modes then block the calling thread in 50 ms sleeps while the worker's paused flag is set, which
 * is how a pause halts the render.
 */
package app.media

import android.content.Context
import android.os.PowerManager
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.VideoRendererWorker
import com.pellania.fragments.VideoRendererFragment
import java.util.Locale

class ProgressCallback(private val worker: VideoRendererWorker, private val mode: Int) : (Int) -> Unit {

    override fun invoke(param: Int) {
        when (mode) {
            0 -> {
                // Repeated values are dropped, so a step reporting 42 twice updates the display
                // once.
                if (param != worker.lastProgress) {
                    worker.lastProgress = param
                    if (VideoRendererFragment.isResumed) {
                        worker.dispatchProgress(2, param)
                    }
                    val pm = worker.getApplicationContext().getSystemService(Context.POWER_SERVICE) as PowerManager
                    if (pm.isInteractive) {
                        val label = worker.getApplicationContext().getString(R.string.encode)
                        val temp = String.format(
                            Locale.getDefault(),
                            "3/3: %s %d%%",
                            label,
                            param
                        )
                        worker.showProgress(param, temp)
                    }
                }
                while (VideoRendererWorker.paused) {
                    try {
                        Thread.sleep(50L)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Integer division scales the input down by ten, so 735 becomes 73.
                worker.setProgress(param / 10)
                while (VideoRendererWorker.paused) {
                    try {
                        Thread.sleep(50L)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
