/*
 * One click listener serves three screens, chosen by kind. Kind 0 casts target to
 * TrackListAdapter, kind 1 to SoundFilesFragment, and any other value to VideoRendererFragment.
 * Each branch dispatches on the clicked view's id and ignores other ids. A target of the wrong
 * type for its kind fails the cast.
 */
package app.media2

import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.R
import com.pellania.fragments.SoundFilesFragment
import com.pellania.fragments.VideoRendererFragment
import app.media.MediaUtils
import L2.getPrefInt
import app.picker.TrackListAdapter

class ViewClickListener(val target: Any, val kind: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (kind) {
            0 -> {
                val adapter = target as TrackListAdapter
                when (view.id) {
                    R.id.buttonProgress -> {
                        // The position comes from the button itself. If positionOf returns null or
                        // no listener is set, nothing happens.
                        adapter.positionOf(view)?.let { adapter.listener?.invoke(it) }
                    }
                    R.id.buttonSettings -> {
                        // The settings button's parent is the row, so the position is looked up on
                        // the row. The callback then gets the button and that position.
                        val row = view.parent as android.view.View
                        adapter.positionOf(row)?.let { adapter.callback?.invoke(view, it) }
                    }
                }
            }
            1 -> {
                val fragment = target as SoundFilesFragment
                when (view.id) {
                    R.id.btnPickFiles, R.id.fab_add -> fragment.requestPermissionAndNavigate(R.id.nav_preview)
                    // Reload and check both queue SoundFilesAction kind 3 in the background.
                    R.id.btnReload, R.id.fab_check -> fragment.runInBackground(SoundFilesAction(fragment, 3))
                }
            }
            else -> {
                val fragment = target as VideoRendererFragment
                when (view.id) {
                    R.id.buttonPlay, R.id.play_button, R.id.thumbnail_overlay -> {
                        // lastVideoUri must be non-null. When no video item resolves from it,
                        // permission is asked for the my-videos screen instead of opening the
                        // video externally.
                        MediaUtils.getVideoItemFromUri(fragment.getMainActivity(), MainActivity.lastVideoUri!!)?.let { fragment.getMainActivity().openVideoExternally(it) } ?: fragment.permission(R.id.myVideosFragment)
                    }
                    R.id.buttonShare, R.id.action_button -> {
                        // Sharing needs both lastVideoUri and an item resolved from it to be
                        // non-null.
                        val item = MediaUtils.getVideoItemFromUri(fragment.getMainActivity(), MainActivity.lastVideoUri!!)!!
                        fragment.getMainActivity().shareVideo(item)
                    }
                    R.id.buttonHome, R.id.secondary_action_button -> {
                        // Only a running render ("rs" 1) asks whether to stop; once it has ended,
                        // home goes straight back.
                        if (getPrefInt(fragment.getMainActivity(), 3, "rs") == 1) fragment.showPermissionDialog()
                        else fragment.getMainActivity().handleDeepLink()
                    }
                    R.id.buttonEditor -> {
                        // The wait dialog shows at once, whether the action runs now or later.
                        fragment.getMainActivity().showPleaseWait()
                        val activity = fragment.getMainActivity()
                        // The work is wrapped in a lambda so it can be stored as the activity's
                        // pendingCallback.
                        val action: () -> Unit = { RendererAction(fragment, 1).invoke() }
                        // While the activity defers actions, keep this one for later instead of running it now
                        if (activity.loadingAd) {
                            activity.pendingCallback = action
                        } else {
                            action()
                        }
                    }
                }
            }
        }
    }
}
