/*
 * Applies the project's sound files to the layout with the flag false, unlike the split path, and
 * returns the result.
 */
package app.soundtrack.coroutines

import app.audio.editor.SoundProject
import com.pellania.myviews.SoundTrackLayout

suspend fun rebuildSoundTrackCoroutine(
    layout: SoundTrackLayout, file: SoundProject
): ProcessResult = SoundTrackLayout.applySoundFiles(layout, file, false)
