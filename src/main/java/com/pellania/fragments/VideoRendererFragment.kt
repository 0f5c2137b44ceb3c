/*
 * Runs the video render screen. It looks up its views by hand, then either shows a preview of a
 * video already chosen or starts a rendering task. Other code can push progress text into the
 * views. onCreateView must run first, because every later method reads binding with !!, and
 * onDestroyView clears it. The stored "rs" preference decides whether a back press asks to stop
 * and whether onResume loads a preview or goes to video picking. The companion's isResumed flag
 * tracks whether the screen is in the foreground, and observeWorkInfo attaches a work-status
 * observer tied to the view lifecycle.
 */
package com.pellania.fragments

import androidx.viewbinding.ViewBindings
import app.ui.ExportSettings
import L2.NavHelper
import app.ui.fadeInView
import L2.getPrefInt
import L2.getPrefString
import app.ui.hideView
import app.ui.putPrefInt
import L2.showConfirmation
import L2.showView
import androidx.work.WorkManager
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.gms.internal.ads.Oh
import com.pellania.changebgofvideo.MainActivity
import com.pellania.changebgofvideo.R
import com.pellania.changebgofvideo.VideoRendererWorker
import java.util.UUID
import kotlin.math.pow
import kotlinx.coroutines.launch
import app.nav2.showToastAt
import n0.ObserverAdapter
import app.picker.ObjectFactory
import ads.AppOpenAdManager
import app.media.MediaUtils
import app.media2.BaseFragment
import app.media2.RendererAction
import app.media2.StartRenderingTask
import app.media2.ViewClickListener
import app.render.CallbackDispatcher

class VideoRendererFragment : BaseFragment() {

    companion object {
        @JvmField
        var isResumed = false

        @JvmStatic
        fun observeWorkInfo(fragment: VideoRendererFragment, workManager: WorkManager, id: UUID) {
            val liveData = workManager.getWorkInfoByIdLiveData(id)
            liveData.observe(fragment.viewLifecycleOwner, ObserverAdapter(6, CallbackDispatcher(fragment, 10)))
        }
    }

    @JvmField
    var hasThumbnail = false

    @JvmField
    var isRestoring = false

    @JvmField
    var binding: Oh? = null

    @JvmField
    var lastProgress = -1

    /**
     * Acts only when the stored "rs" value is 1, by opening the stop confirmation. In every other
     * case this override does nothing.
     */
    override fun onBackPressed() {
        val applicationContext = mainActivity.applicationContext
        if (getPrefInt(applicationContext, 3, "rs") == 1) {
            showPermissionDialog()
        }
    }

    override fun onPermissionResult(code: Int) {
        // Code 30 is the request code that permission() passes to requestStoragePermission, so a
        // result for it retries the same select_video path.
        if (code == 30)
            permission(R.id.select_video)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_video_render, container, false)
        // id always holds the view being looked up. When a lookup fails, the exception at the end
        // names that first missing view. Each lookup is nested, so later views are searched only
        // when all earlier ones exist.
        var id = 2131362042
        val availableSpace = ViewBindings.findChildViewById<View>(rootView, 2131362042) as TextView?
        if (availableSpace != null) {
            id = 2131362047
            val progressBar = ViewBindings.findChildViewById<View>(rootView, 2131362047) as ProgressBar?
            if (progressBar != null) {
                id = 2131362076
                val firstButton = ViewBindings.findChildViewById<View>(rootView, 2131362076) as AppCompatButton?
                if (firstButton != null) {
                    id = 2131362126
                    val secondButton = ViewBindings.findChildViewById<View>(rootView, 2131362126) as AppCompatButton?
                    if (secondButton != null) {
                        id = 2131362135
                        val createdPanel = ViewBindings.findChildViewById<View>(rootView, 2131362135) as ConstraintLayout?
                        if (createdPanel != null) {
                            id = 2131362136
                            val creatingPanel = ViewBindings.findChildViewById<View>(rootView, 2131362136) as CardView?
                            if (creatingPanel != null) {
                                id = 2131362342
                                val currentTimeText = ViewBindings.findChildViewById<View>(rootView, 2131362342) as TextView?
                                if (currentTimeText != null) {
                                    id = 2131362354
                                    // This view is only checked for presence and is never stored.
                                    if (ViewBindings.findChildViewById<View>(rootView, 2131362354) != null) {
                                        id = 2131362731
                                        val titleText = ViewBindings.findChildViewById<View>(rootView, 2131362731) as TextView?
                                        if (titleText != null) {
                                            id = 2131362779
                                            val remainingTimeText = ViewBindings.findChildViewById<View>(rootView, 2131362779) as TextView?
                                            if (remainingTimeText != null) {
                                                id = 2131362928
                                                val thumbnail = ViewBindings.findChildViewById<View>(rootView, 2131362928) as ImageView?
                                                if (thumbnail != null) {
                                                    id = 2131362929
                                                    val thumbnailOverlay = ViewBindings.findChildViewById<View>(rootView, 2131362929)
                                                    if (thumbnailOverlay != null) {
                                                        id = 2131362989
                                                        val playButton = ViewBindings.findChildViewById<View>(rootView, 2131362989) as ImageButton?
                                                        if (playButton != null) {
                                                            // The cast requires the layout's root to be a
                                                            // ScrollView.
                                                            val root = rootView as ScrollView
                                                            // The twelve found views are stored in a fixed
                                                            // order. Every other method reads them back by these
                                                            // field letters, so this order must match those
                                                            // casts.
                                                            val viewBinding = Oh(0)
                                                            viewBinding.a = availableSpace
                                                            viewBinding.b = progressBar
                                                            viewBinding.c = firstButton
                                                            viewBinding.d = secondButton
                                                            viewBinding.e = createdPanel
                                                            viewBinding.f = creatingPanel
                                                            viewBinding.g = currentTimeText
                                                            viewBinding.h = titleText
                                                            viewBinding.i = remainingTimeText
                                                            viewBinding.j = thumbnail
                                                            viewBinding.k = thumbnailOverlay
                                                            viewBinding.l = playButton
                                                            binding = viewBinding
                                                            return root
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if the progress bar is
        // missing, id still holds 2131362047 and its resource name appears in the message.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any access through binding!! throws until onCreateView runs again.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        VideoRendererFragment.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        if (isRestoring) {
            // While restoring, the next app-open ad is skipped and ads are paused. No preview,
            // notification cleanup or navigation happens on this path.
            AppOpenAdManager.skipNextAd = true
            mainActivity.pauseAds()
        } else {
            AppOpenAdManager.skipNextAd = false
            AppOpenAdManager.resetOnStop = true
            mainActivity.tryShowInterstitial()

            val ucontext = mainActivity.applicationContext
            // Only when "rs" is not 1 does this cancel both notification ids and, if no preview is
            // shown yet, load the last URI or fall back to the picker.
            if (getPrefInt(ucontext, 3, "rs") != 1) {
                val notificationContext = mainActivity.applicationContext
                val notificationManager =
                    notificationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(51423)
                notificationManager.cancel(51424)
                if (!hasThumbnail) {
                    val lastVideoUri = MainActivity.lastVideoUri
                    if (lastVideoUri != null)
                        showVideoPreview(lastVideoUri)
                    else
                        permission(R.id.select_video)
                }
            }
        }
        VideoRendererFragment.isResumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only after recreation with saved state and resolutionSetting 2. It restores the URI
        // from "cvu" and the file name from "cvt", with "cvt" defaulting to an empty string. If
        // "cvu" is absent, neither value is restored.
        if (savedInstanceState != null && mainActivity.resolutionSetting == 2) {
            val videoURI = getPrefString(mainActivity, "cvu", null)
            if (videoURI != null) {
                MainActivity.lastVideoUri = Uri.parse(videoURI)
                ExportSettings.fileName =
                    getPrefString(mainActivity, "cvt", "")!!
            }
        }

        isRestoring = false

        (binding!!.b as ProgressBar).max = 100

        // One listener instance serves all four clickable views, so it must tell them apart
        // itself.
        val clickListener = ViewClickListener(this, 2)
        (binding!!.k as View).setOnClickListener(clickListener)
        (binding!!.l as ImageButton).setOnClickListener(clickListener)
        (binding!!.c as AppCompatButton).setOnClickListener(clickListener)
        (binding!!.d as AppCompatButton).setOnClickListener(clickListener)
        mainActivity.setToolbarTitle(ExportSettings.fileName)
        mainActivity.setNavigationEnabled(false, true)
        val lastVideoUri = MainActivity.lastVideoUri
        // With a known URI, the screen only shows its preview and does not start rendering.
        // Otherwise it checks storage, writes "rs", clears notifications and launches the task.
        if (lastVideoUri != null)
            showVideoPreview(lastVideoUri)
        else {
            //check disk space
            val space = MediaUtils.getVideoDirectory(mainActivity).freeSpace
            // The threshold is 2^32 = 4,294,967,296 bytes. For example, 3,000,000,000 free bytes
            // shows the warning, while 5,000,000,000 does not. The warning is only ever shown
            // here, never hidden.
            if (space < 2.0.pow(32).toLong()) {
                val sizeText = MediaUtils.formatFileSize(space)
                val availableSpace = binding!!.a as TextView
                showView(availableSpace)
                val text = getString(R.string.some_storage_space, sizeText)
                (binding!!.a as TextView).text = text
            }
            mainActivity.loadInterstitial()
            // Marks rendering as started before the task launches, so onBackPressed and
            // onResume see "rs" as 1.
            putPrefInt(mainActivity, 1, "rs")
            val ucontext = mainActivity.applicationContext
            val notificationManager =
                ucontext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(51423)
            notificationManager.cancel(51424)
            // Runs in the fragment's lifecycleScope, so the task is cancelled when the fragment is
            // destroyed, not merely when its view is.
            lifecycleScope.launch(block = StartRenderingTask(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        }
    }

    override fun onNewIntent(intent: Intent) {
        // Reads ExportSettings.fileName at the moment the intent arrives, so the toast names
        // whatever file is current then.
        val message = getString(R.string.file_saved, ExportSettings.fileName)
        val activity = mainActivity
        showToastAt(64, activity, Toast.makeText(activity, message, Toast.LENGTH_SHORT), 48, 0)
    }

    fun showPermissionDialog() {
        // The worker's paused flag is set before the dialog appears. What each button then does is
        // left to the actions passed in.
        VideoRendererWorker.paused = true
        showConfirmation(
            mainActivity
            , null
            , R.string.rendering_app
            , R.string.storage_permission
            , R.string.stop
            , RendererAction(this@VideoRendererFragment, 0)
            , ObjectFactory(11)
            , ObjectFactory(12)
        )
    }

    /**
     * Only R.id.select_video is handled; any other id does nothing.
     */
    fun permission(id: Int) {
        if (id == R.id.select_video) {
            val navController = NavHelper.findController(this)
            if (mainActivity.requestStoragePermission(
                    30,
                    if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_VIDEO"
                    else "android.permission.READ_EXTERNAL_STORAGE"
                )
            ) {
                val bundle = Bundle()
                // Navigates only when requestStoragePermission returns true. When it returns
                // false, navigation waits for onPermissionResult with code 30.
                navController.navigate(2131361914, bundle, null)
            }
        }
    }

    fun showVideoPreview(videoURI: Uri) {
        // Storing the URI lets onResume and onViewCreated reuse it later instead of sending the
        // user to pick again.
        MainActivity.lastVideoUri = videoURI
        // A 300 ms cross-fade with cross-fading enabled, so the fallback placeholder fades out as
        // the image fades in.
        val crossFadeFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
        try {
            val thumbnail = mainActivity.getVideoThumbPath(videoURI)
            val option = DrawableTransitionOptions.withCrossFade(crossFadeFactory)
            // Without a thumbnail path, Glide loads the video URI itself as the image source.
            if (thumbnail == null)
                Glide.with(this).load(videoURI).transition(option)
                    .placeholder(R.drawable.ic_fallback).into(binding!!.j as ImageView)
            else
                Glide.with(this).load(thumbnail).transition(option)
                    .placeholder(R.drawable.ic_fallback).into(binding!!.j as ImageView)
        } catch (e: Exception) {
            // A failure is only logged. The panels still switch and hasThumbnail is still set, so
            // the preview is not retried.
            e.printStackTrace()
        }
        // Hides the in-progress card and fades in the finished panel.
        hideView(binding!!.f as CardView)
        fadeInView(binding!!.e as ConstraintLayout)
        hasThumbnail = true
    }

    /**
     * Writes straight to the views, so it must run on the main thread while binding is set.
     * ProgressBar clamps progress to 0..100, the max set in onViewCreated.
     */
    fun updateProgress(
        title: String,
        currentTimeText: String,
        remainingTimeText: String,
        progress: Int
    ) {
        (binding!!.h as TextView).text = title
        (binding!!.b as ProgressBar).progress = progress
        (binding!!.g as TextView).text = currentTimeText
        (binding!!.i as TextView).text = remainingTimeText
    }
}
