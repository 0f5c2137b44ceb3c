package app.soundtrack.coroutines

import app.audio.editor.SoundProject

/**
 * What applying a sound project to a layout gives back: the project as it was before (empty when
 * the layout had no sound) and the project now applied.
 */
typealias ProcessResult = Pair<SoundProject, SoundProject>
