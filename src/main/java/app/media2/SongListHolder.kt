/*
 * Declares only getMainActivity, so an implementer just returns its hosting MainActivity.
 */
package app.media2

import com.pellania.changebgofvideo.MainActivity

/**
 * A screen hosted in MainActivity whose background jobs reach the host through it: the song,
 * video and recording lists and the editor's home screen.
 */
interface SongListHolder {
    fun getMainActivity(): MainActivity
}
