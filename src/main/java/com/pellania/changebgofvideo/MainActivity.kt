/*
 * Runs the app's single screen host: onCreate inflates the layout, builds the view binding by hand
 * and wires the navigation drawer, a horizontal toolbar with a vertical overflow list, a search
 * field, a contextual menu and a wait overlay, then hands drawer, back and new-intent events to
 * the fragment stored in currentFragment. Editing state sits in VideoEditorViewModel, in static
 * fields and in bitmaps held here; updateBackgroundBitmap builds the background bitmap and its
 * render state, and resetState with releaseLoopers tears that state down on destroy. Banner,
 * interstitial, native and app-open ads load only after initAds has created adView, and how often
 * they show is throttled by timestamps kept here and in AppOpenAdManager, with flags set before
 * external apps open and cleared in onStop and onResume. onCreate has to run before any other
 * member, since most of them use binding, viewModel and the adapters it assigns.
 */
package com.pellania.changebgofvideo

import actions.StaticAction
import ads.AppOpenAdCallback
import ads.AppOpenAdManager
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextPaint
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PixelSize
import androidx.viewbinding.ViewBindings
import app.media2.BaseFragment
import com.applovin.exoplayer2.ui.AnimatorUpdateHandler
import com.applovin.impl.sdk.ad.ReviewTaskListener
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.internal.ads.fj
import com.google.android.gms.internal.ads.ka
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.pellania.db.AppDb
import com.pellania.fragments.MainFragment
import com.pellania.fragments.RecordingsFragment
import com.pellania.myviews.ProgressCircle
import app.media.MainActivityAction
import app.media.MainActivityConsumer
import app.media.MainClickListener
import app.media.AdCallback
import app.media.KeyboardVisibilityListener
import app.media.RenderState
import app.media.ConsentManager
import callbacks.VoidCallback
import android.view.ViewGroup
import app.media.SoundFileInfo
import core.ImportTask
import app.media.InterstitialAdCallback
import app.media.MainActivityCallback
import core.SaveAsCallback
import core.SaveTask
import app.media.SearchCloseListener
import app.media.SearchQueryListener
import app.media.AudioItem
import app.media.ThumbnailAdapter
import app.media.MyAction
import app.media.OptionsAdapter
import app.media.MediaUtils
import app.media.MediaFile
import app.ads.ui.SoundPlayerFragment
import app.ads.ui.TitleEditFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.nav2.FileNames
import rating.AppRater
import app.ui.AppUtilsKt
import app.render.CallbackTask
import app.render.SeekTask
import app.render.VideoFrameSource
import app.render.BackgroundWorker
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min

/**
 * The main activity of the app.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Built by hand in onCreate from the inflated layout; every view access below casts one of its
     * fields back to a view type, so onCreate must have run before any other member is called.
     */
    lateinit var binding: fj
    /**
     * Fetched through the activity's ViewModelProvider, so the same model instance survives a
     * configuration change while this activity object is replaced.
     */
    lateinit var viewModel: VideoEditorViewModel
    /**
     * Found again by id in onCreate rather than read from binding; showToolbarVer expands and
     * collapses it and isToolbarVerVisible reads its visibility.
     */
    lateinit var rvToolbarVer: RecyclerView
    /**
     * Holds the overflow items that updateToolbarHor could not fit in the horizontal list; its
     * current item count also sets the list height in showToolbarVer.
     */
    lateinit var toolbarVerAdapter: OptionsAdapter
    /**
     * Holds the items that fit in the horizontal toolbar, as split by updateToolbarHor.
     */
    lateinit var toolbarHorAdapter: ThumbnailAdapter
    /**
     * Created in onCreate with MainActivityConsumer modes 0 and 1 as its callbacks;
     * requestStoragePermission writes the request code and permission into it before it launches a
     * request.
     */
    lateinit var permissionRequester: ka
    /**
     * Shared by showPleaseWait and hidePleaseWait; each one ends it and restarts it from the value
     * it had reached, so switching between fade in and fade out midway does not jump.
     */
    lateinit var fadeValueAnimator: ValueAnimator
    @JvmField
    var savedQuery: String? = null
    @JvmField
    var actionPending = false
    @JvmField
    var tutorialShown = false
    @JvmField
    var lastRatio = -1f
    @JvmField
    var lastBlend = -1f

    /**
     * Sized to the drawing surface by updateBackgroundBitmap, drawn into through the render
     * state's canvas and read by saveCroppedBitmap.
     */
    @JvmField
    var backgroundBitmap: Bitmap? = null
    /**
     * blurBitmap, mainBitmap, scratchBitmap and thumbBitmap are recycled and set to null by
     * resetState.
     */
    @JvmField
    var blurBitmap: Bitmap? = null
    @JvmField
    var mainBitmap: Bitmap? = null
    @JvmField
    var bitmapCanvas: Canvas? = null
    @JvmField
    var scratchBitmap: Bitmap? = null
    @JvmField
    var thumbBitmap: Bitmap? = null
    @JvmField
    var previewBitmap: Bitmap? = null
    /**
     * Set by playAudio right before it starts the player, for the 600 ms check in
     * onActivityResult.
     */
    @JvmField
    var lastLaunchMillis = 0L

    /**
     * Set in onCreate when saved instance state or a stored session exists; onNewIntent then
     * stores the first media intent in pendingIntent and clears the flag, so only one intent is
     * deferred that way.
     */
    @JvmField
    var restoredState = false
    @JvmField
    var showOverlay = true
    /**
     * Read from the key_aen preference in onCreate, keeping true when the preference is missing;
     * stateEnabled below does the same with the st key.
     */
    @JvmField
    var audioEnabled = true
    @JvmField
    var stateEnabled = true
    /**
     * True only when the ars preference is set and currProj/session.txt exists in the app's
     * internal files directory.
     */
    @JvmField
    var hasSession = false
    /**
     * Read from the rs preference in onCreate, with 3 as default.
     */
    @JvmField
    var resolutionSetting = 3
    /**
     * A video or audio intent kept for a screen to handle later: set by onCreate only on a fresh
     * start, or by onNewIntent while restoredState is true.
     */
    @JvmField
    var pendingIntent: Intent? = null
    /** Set while the intent in pendingIntent still waits for its screen to open. */
    @JvmField
    var hasPendingNavigation = false
    /** Cleared when a screen leaves through its own back handling. */
    @JvmField
    var interceptBack = false
    @JvmField
    var isRecreating = false
    @JvmField
    var currentFragment: BaseFragment? = null
    @JvmField
    var isPrefsDirty = false
    /**
     * Read from the key_fst preference in onCreate, with 6 as default.
     */
    @JvmField
    var fullScreenSetting = 6
    @JvmField
    var searchText = ""

    /**
     * Stays null until initAds runs; loadInterstitial, loadNativeAd and the app-open load in
     * onPause each check it, so those ads are not requested before initAds.
     */
    @JvmField
    var adView: AdView? = null
    /**
     * Cleared before each new load in loadInterstitial and right after it is shown in
     * tryShowInterstitial, so one loaded ad is shown at most once.
     */
    @JvmField
    var interstitialAd: InterstitialAd? = null
    @JvmField
    var nativeAd: NativeAd? = null
    /**
     * Created on the first onPause that is not part of finishing.
     */
    @JvmField
    var appOpenAdManager: AppOpenAdManager? = null
    /**
     * Set when loadInterstitial starts a request; while it is true no further request starts.
     */
    @JvmField
    var loadingAd = false
    /**
     * The same guard for loadNativeAd.
     */
    @JvmField
    var nativeAdLoading = false
    /**
     * When tryShowInterstitial last showed an ad; the initial -1 gives a huge interval, so the
     * first ad passes its two-minute check.
     */
    @JvmField
    var lastReviewMillis = -1L
    /**
     * Base time of the 50-minute check in loadNativeAd; at 0 the check passes at once.
     */
    @JvmField
    var lastInterstitialMillis = 0L
    /**
     * Base time of the 50-minute check in loadInterstitial; tryShowInterstitial sets it to 0,
     * which lets the next load start immediately.
     */
    @JvmField
    var lastAdViewMillis = 0L
    @JvmField
    var pendingCallback: (() -> Unit)? = null
    /**
     * Set when hidePleaseWait starts a fade out and cleared again by showPleaseWait.
     */
    @JvmField
    var isHidingPleaseWait = false
    /**
     * Set in onStart and cleared in onPause, so onResume sees it only when the activity passed
     * through onStart since the last pause, not after a pause alone.
     */
    @JvmField
    var resumedOnce = false
    @JvmField
    var pendingVideoCallback: ((Any?) -> Unit)? = null
    @JvmField
    var currentVideo: AudioItem? = null
    @JvmField
    var lastSearchQuery: String? = null

    /**
     * Each toolbar action by id, kept in insertion order, which is the order updateToolbarHor
     * fills the bar in; it must contain id 2131361895, which updateToolbarHor adds to the bar
     * whenever items overflow.
     */
    @JvmField
    val toolbarItems = LinkedHashMap<Int, MyAction>()
    @JvmField
    val clipBounds = Rect()
    @JvmField
    var fstSetting = 6
    @JvmField
    var maxWidth = 100
    @JvmField
    var maxHeight = 100
    /**
     * Its value is cast to SharedPreferences by filterPreferences, so MainActivityAction mode 3
     * has to produce one.
     */
    val lazyInitCache = lazy(MainActivityAction(this, 3))
    @JvmField
    val lazyRepo = lazy(StaticAction(2))

    /** The "filtersDefaults" preferences, opened on first use. */
    val filterPreferences: SharedPreferences
        get() = lazyInitCache.value as SharedPreferences

    /**
     * Offers the drawer item to the current fragment and returns its answer; with no current
     * fragment the item counts as handled. The drawer closes first in every case.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        (binding.e as DrawerLayout).closeDrawers()
        // A handled item, or any item while MainFragment is current, returns here; only an
        // unhandled item from another screen goes on.
        val handled = currentFragment?.onToolbarItemSelected(menuItem) ?: true
        if (handled || currentFragment is MainFragment) return handled
        // An item only the editor takes (the projects' export and import) goes back to it first.
        findNavController(2131362625).popBackStack(R.id.dest_main, false)
        // Running the pending transactions of the nav host's child manager applies the back stack
        // change now, before the item is offered again below.
        supportFragmentManager.findFragmentById(2131362625)!!.childFragmentManager.executePendingTransactions()
        return currentFragment?.onToolbarItemSelected(menuItem) ?: true
    }

    fun setToolbarTitleRes(res: Int) {
        setToolbarTitle(getString(res))
    }

    /**
     * True only when the static busy flag is off and MainFragment is the current screen.
     */
    fun isOnIdleMain(): Boolean {
        return !VideoEditorViewModel.busy && currentFragment is MainFragment
    }

    fun setToolbarTitle(t: String?) {
        (binding.p as TextView).text = t
    }

    /**
     * With a back button, the icon follows the layout direction (0 is left to right) and a string
     * goes into the button's tag; without one the tag is empty and a third icon is set.
     */
    fun setBackButtonIcon(backButton: Boolean) {

        if (backButton) {

            val icon =
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 0) 2131231044
                else 2131231048
            val description = getString(2132017290)
            (binding.a as ImageButton).tag = description
            (binding.a as ImageButton).setImageResource(icon)

        } else {

            (binding.a as ImageButton).tag = ""
            (binding.a as ImageButton).setImageResource(2131231060)

        }

    }

    /** Output size for the given resolution setting, rounded up to even numbers. */
    fun getOutputSize(resolution: Int): PixelSize {
        // Every case reads the size of viewModel.voiceSelection's host, so a video must be loaded;
        // all cases work from that source size, not from the screen.
        val width: Int
        val height: Int
        when (resolution) {
            // Portrait 9:16: the longer side becomes the height and the width is 0.5625 of it,
            // e.g. 1920x1080 gives 1080x1920.
            1 -> {
                height = max(viewModel.voiceSelection!!.host!!.width, viewModel.voiceSelection!!.host!!.height)
                width = (height * 0.5625f).toInt()
            }
            // The source size unchanged.
            2 -> {
                width = viewModel.voiceSelection!!.host!!.width
                height = viewModel.voiceSelection!!.host!!.height
            }
            // A square on the shorter side, e.g. 1920x1080 gives 1080x1080.
            3 -> {
                width = min(viewModel.voiceSelection!!.host!!.width, viewModel.voiceSelection!!.host!!.height)
                height = width
            }
            else -> {
                // Landscape 16:9, used for every other setting: the longer side becomes the width,
                // e.g. 1080x1920 gives 1920x1080.
                width = max(viewModel.voiceSelection!!.host!!.width, viewModel.voiceSelection!!.host!!.height)
                height = (width / 1.7777778f).toInt()
            }
        }
        // Odd sides grow by one pixel, e.g. a 721x1281 source in case 2 comes out as 722x1282.
        val evenWidth = if (width % 2 != 0) width + 1 else width
        val evenHeight = if (height % 2 != 0) height + 1 else height
        return PixelSize(evenWidth, evenHeight)
    }

    /**
     * Treats the URI's last path segment as a media id and looks up the stored thumbnail file for
     * that video; returns null when the segment is not numeric, the query yields no cursor or no
     * row matches.
     */
    fun getVideoThumbPath(videoUri: Uri): String? {
        val uriString = videoUri.toString()
        val videoId = uriString.substring(uriString.lastIndexOf("/") + 1)
        var filePath: String? = null

        // The id is checked against a number pattern before it is put into the selection string.
        if (!Pattern.compile("[-+]?\\d*\\.?\\d+").matcher(videoId).matches()) {
            return null
        }

        val videoIdLong = videoId.toLong()
        val projection = arrayOf("_data")
        val cursor = contentResolver.query(
            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
            projection,
            "video_id=$videoIdLong",
            null,
            null
        )
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first matching row is read; the _data column holds a file path.
                filePath = cursor.getString(cursor.getColumnIndex("_data"))
            }
            cursor.close()
        }
        return filePath
    }

    /**
     * Moves one destination up in the nav graph of the fragment container.
     */
    fun handleDeepLink() {
        findNavController(2131362625).navigateUp()
    }

    fun hasVideo() = viewModel.videoPath != null

    /**
     * Acts only while the menu's background layer is visible, so calling it again does nothing.
     */
    fun hideContextualMenu() {
        if ((binding.d as ConstraintLayout).visibility == View.VISIBLE) {
            AppUtilsKt.fadeOutView(binding.d as ConstraintLayout, null)
            AppUtilsKt.collapseView(binding.l as RecyclerView)
        }
    }

    /** Ends a finished editing task: the wait screen goes and the toolbar shows the current screen's items. */
    fun finishTask() = hidePleaseWait()

    /**
     * Re-splits the toolbar with itemSizeIdx 0, so the title width is not subtracted.
     */
    fun updateUi() = updateToolbarHor()

    /**
     * The view in binding.k stops taking clicks at once, so isPleaseWaitClickable is false during
     * the whole fade out.
     */
    fun hidePleaseWait() {

        if ((binding.k as ConstraintLayout).visibility == View.VISIBLE) {

            (binding.k as ConstraintLayout).isClickable = false
            isHidingPleaseWait = true

            var initialAlpha = 1f

            // When a fade in is still running, the fade out starts from its current value rather
            // than 1, e.g. from 0.4 if the fade in had got that far.
            if (fadeValueAnimator.isRunning) {
                initialAlpha = fadeValueAnimator.animatedValue as Float
            }

            // end() stops the running animation before new values are set.
            fadeValueAnimator.end()
            fadeValueAnimator.setFloatValues(initialAlpha, 0f)
            // Fading out takes 500 ms, half the 1000 ms of the fade in.
            fadeValueAnimator.duration = 500L
            fadeValueAnimator.start()

        }
    }

    /**
     * Only marks every item hidden; nothing on screen changes until updateToolbarHor runs again.
     */
    fun clearSelections() {
        toolbarItems.forEach {
            it.value.visible = false
        }
    }

    /**
     * onCreate disables the layer in binding.d, so this stays false until other code enables it.
     */
    fun isContextualMenuEnabled(): Boolean {
        return (binding.d as ConstraintLayout).isEnabled
    }

    /**
     * The NameNotFoundException from getPackageInfo is the only sign of a missing package and is
     * swallowed.
     */
    fun isGooglePhotosInstalled(): Boolean {
        var installed = false
        try {
            packageManager.getPackageInfo("com.google.android.apps.photos", 0)
            installed = true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return installed
    }

    /** Returns true when the permission is granted, otherwise asks for it. */
    @Suppress("UNCHECKED_CAST")
    fun requestStoragePermission(requestCode: Int, permission: String): Boolean {
        // Returns at once on a grant; otherwise it starts a request, or on API 30 and above calls
        // requester.a() instead once two earlier requests are counted.
        val requester = permissionRequester
        val activity = requester.c as AppCompatActivity
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(activity, permission) == 0) {
            return true
        }
        if (Build.VERSION.SDK_INT >= 30) {
            // The count for each permission is read once from preferences under the permission's
            // name and then cached in the requester's g map for later calls.
            val requestCounts = requester.g as LinkedHashMap<String, Int>
            if (!requestCounts.containsKey(permission)) {
                requestCounts[permission] = AppUtilsKt.getPrefInt(activity, 0, permission)
            }
            if (requestCounts[permission]!! >= 2) {
                requester.a()
            } else {
                // The request code and permission are stored in the requester before the launch.
                requester.a = requestCode
                requester.b = permission
                (requester.d as ActivityResultLauncher<String>).launch(permission)
            }
        } else {
            requester.a = requestCode
            requester.b = permission
            (requester.d as ActivityResultLauncher<String>).launch(permission)
        }
        // false means not granted yet, whether a request was launched or not; any answer arrives
        // later through the requester.
        return false
    }

    fun isPleaseWaitClickable(): Boolean {
        return (binding.k as ConstraintLayout).visibility == View.VISIBLE &&
            (binding.k as ConstraintLayout).isClickable
    }

    fun isSearchVisible(): Boolean {
        return (binding.o as SearchView).visibility == View.VISIBLE
    }

    fun isToolbarVerVisible(): Boolean {
        return rvToolbarVer.visibility == View.VISIBLE
    }

    /**
     * True when the real screen height is more than 4.8 times the dimension, e.g. 2400 px against
     * 480 px gives 5.0, true, while against 500 px it gives exactly 4.8, false.
     */
    fun isScreenTallFor(dimenRes: Int): Boolean {
        val metrics = DisplayMetrics()
        AppUtilsKt.getDefaultDisplayCompat(this).getRealMetrics(metrics)
        val screen = Point(metrics.widthPixels, metrics.heightPixels)
        return screen.y / (resources.getDimensionPixelSize(dimenRes) * 1.0f) > 4.8f
    }

    /**
     * True when the busy flag is off, and also while busy as long as the ready flag is off.
     */
    fun isIdle(): Boolean {
        return !VideoEditorViewModel.busy || !VideoEditorViewModel.ready
    }

    /**
     * Pauses the player only when EditAudioFragment is current and its player is playing.
     */
    fun pauseEditAudio() {
        if (currentFragment is EditAudioFragment) {
            val fragment = currentFragment as EditAudioFragment?
            if (fragment != null && fragment.getPlayer().isPlaying()) {
                (currentFragment as EditAudioFragment?)?.getPlayer()?.pause()
            }
        }
    }

    /**
     * resetOnStop false keeps the next onStop from clearing skipNextAd, so returning from the
     * player shows no app-open ad; onResume then clears skipNextAd for later returns.
     */
    fun playAudio(uri: Uri?, requestCode: Int) {
        AppOpenAdManager.resetOnStop = false
        AppOpenAdManager.skipNextAd = true
        try {
            val intent = Intent("android.intent.action.VIEW")
            intent.setDataAndType(uri, "audio/*")
            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, letting the player read the content
            // URI.
            intent.flags = 1
            lastLaunchMillis = System.currentTimeMillis()
            startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            showErrorToast()
        }
    }

    /**
     * Opens the player dialog with the track's length in seconds; a null track does nothing.
     */
    fun showPlayerDialog(song: AudioItem?) {
        if (song == null) {
            return
        }
        val dialog = SoundPlayerFragment()
        dialog.track = song
        var duration: Float
        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(this, song.toPlayableUri(this))
            // Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION, given as text in
            // milliseconds, e.g. "83500" becomes 83.5 s.
            val durationText = retriever.extractMetadata(9)
            duration = durationText!!.toInt() / 1000f
        } catch (e: Exception) {
            e.printStackTrace()
            duration = 0f
        }
        dialog.durationSeconds = duration
        AppUtilsKt.showDialogByTag(this, dialog, "PlayerDialog")
    }

    /**
     * Sets the same two ad flags as playAudio before leaving the app, then opens the video's URI
     * in a viewer with read access granted.
     */
    fun openVideoExternally(video: MediaFile) {
        AppOpenAdManager.resetOnStop = false
        AppOpenAdManager.skipNextAd = true
        val uri = video.getUri(this)
        val intent = Intent("android.intent.action.VIEW", uri)
        intent.setDataAndType(uri, "video/*")
        intent.addFlags(1)
        startActivity(intent)
    }

    /**
     * A null URI shows a toast near the top and stops. Otherwise the wait screen shows with a
     * cancel button and ImportTask, holding the callback, runs once the lifecycle is at least
     * started.
     */
    fun importVideoFromUri(uri: Uri?, callback: (Any?) -> Unit) {
        if (uri == null) {
            FileNames.showToastAt(64, this, Toast.makeText(this, getString(2132017365), Toast.LENGTH_SHORT), 48, 0)
            return
        }
        showPleaseWait(cancelAction = StaticAction(4))
        lifecycleScope.launchWhenStarted(ImportTask(this, uri, callback))
    }

    /**
     * Splits the selected toolbar items between the horizontal toolbar and the vertical overflow.
     * @param itemSizeIdx 0 leaves the title width out of the calculation.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun updateToolbarHor(itemSizeIdx: Int = 0) {

        // The width comes from the real display metrics, system bars included, not from the
        // toolbar view.
        val metrics = DisplayMetrics()
        AppUtilsKt.getDefaultDisplayCompat(this).getRealMetrics(metrics)
        var availableWidth = Point(metrics.widthPixels, metrics.heightPixels).x
        val orientation = resources.configuration.orientation
        // In landscape (orientation 2) 30 dp are kept back from the width.
        val cutout = if (orientation == 2) AppUtilsKt.dpToPxInt(30, this) else 0

        if (itemSizeIdx != 0) {

            // itemSizeIdx 1 caps the title at a fifth of the screen; any other non-zero value
            // subtracts its full measured width plus padding.
            val titleWidth = if (itemSizeIdx != 1) {

                val paint: Paint = TextPaint()
                paint.textSize = (binding.p as TextView).textSize
                paint.typeface = (binding.p as TextView).typeface
                val horizontalPadding = resources.getDimensionPixelSize(2131165387)
                (paint.measureText((binding.p as TextView).text.toString()) + horizontalPadding).toInt()

            } else {

                // The title takes at most a fifth of the screen width.
                val paint: Paint = TextPaint()
                paint.textSize = (binding.p as TextView).textSize
                paint.typeface = (binding.p as TextView).typeface
                val horizontalPadding = resources.getDimensionPixelSize(2131165387)
                min(
                    paint.measureText((binding.p as TextView).text.toString()) + horizontalPadding,
                    availableWidth / 5.0f
                ).toInt()

            }

            availableWidth -= titleWidth

        }

        // One button less because the button is wider than it looks.
        val visibleItems = (availableWidth - cutout) / resources.getDimensionPixelSize(2131166085) - 1

        val itemsForHorizontal = ArrayList<MyAction>()
        val itemsForVertical = ArrayList<MyAction>()

        // Visible items fill the bar in map order until it holds visibleItems; the rest go to the
        // overflow in the same order.
        for ((_, item) in toolbarItems) {
            if (item.visible) {
                if (itemsForHorizontal.size < visibleItems) {
                    itemsForHorizontal.add(item)
                    continue
                }
                itemsForVertical.add(item)
            }
        }

        // With overflow, the last bar item moves to the head of the overflow and the item under
        // 2131361895 takes its place, e.g. visibleItems 8 and 10 visible items end as 7 plus that
        // item in the bar and 3 in the overflow.
        if (itemsForVertical.isNotEmpty()) {

            // Move one item to the vertical to make room for the extra button
            if (itemsForHorizontal.isNotEmpty()) {
                val moved = itemsForHorizontal.removeAt(itemsForHorizontal.lastIndex)
                itemsForVertical.add(0, moved)
            }

            itemsForHorizontal.add(toolbarItems[2131361895]!!)

        }

        // The title's visibility changes here only while the search field is hidden;
        // setSearchVisible handles it otherwise.
        if ((binding.o as SearchView).visibility != View.VISIBLE) {

            if (itemSizeIdx > 0) {

                AppUtilsKt.setViewShown(binding.p as TextView, true)

            } else {

                // At index 0 the title shows only while the bar has room left: 5 items against
                // visibleItems 8 show it, while a full bar, which is always the case with
                // overflow, hides it.
                AppUtilsKt.setViewShown(binding.p as TextView, itemsForHorizontal.size < visibleItems)

            }

        }

        // Both lists are new ArrayLists on each call, so the differs compare them against the
        // previous ones.
        toolbarVerAdapter.differ.submitList(itemsForVertical)
        toolbarHorAdapter.differ.submitList(itemsForHorizontal)

    }

    /**
     * Loads only when more than 50 whole minutes have passed since lastAdViewMillis, adView exists
     * and no load is running; the old ad is dropped before the request.
     */
    fun loadInterstitial() {
        if (((System.currentTimeMillis() - lastAdViewMillis) / 1000f / 60f).toInt() > 50 &&
            adView != null && !loadingAd
        ) {
            interstitialAd = null
            val request = AdRequest.Builder().build()
            loadingAd = true
            // InterstitialAdCallback is the load callback and receives the loaded ad or the
            // failure.
            InterstitialAd.load(this, getString(2132017200), request, InterstitialAdCallback(this))
        }
    }

    fun loadNativeAd() {
        // The same 50-minute throttle applies to native ads, measured from lastInterstitialMillis.
        if (((System.currentTimeMillis() - lastInterstitialMillis) / 1000f / 60f).toInt() > 50) {
            val loading = nativeAdLoading
            if (!loading && adView != null && !loading) {
                nativeAdLoading = true
                // MainActivityCallback receives each loaded native ad and AdCallback mode 0 the
                // load events.
                val adLoader = AdLoader.Builder(this, getString(2132017201))
                    .forNativeAd(MainActivityCallback(this))
                    .withAdListener(AdCallback(this, 0))
                    .build()
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }
    }

    /**
     * The dialog starts with the current project's title, or with none when there is no project;
     * SaveAsCallback is its listener and carries the callback.
     */
    fun showSaveAsDialog(callback: (Any?) -> Unit) {
        val name = if (viewModel.currProject != null) viewModel.currProject!!.title else null
        val dialog = TitleEditFragment()
        dialog.title = name
        dialog.listener = SaveAsCallback(this, callback)
        dialog.dismissCallback = StaticAction(3)
        dialog.show(supportFragmentManager, "SaveAsDialog")
    }

    /**
     * Runs its setup once: a non-null adView returns at once. Any exception is printed and
     * swallowed, so a failure does not stop the activity.
     */
    fun initAds() {
        try {
            if (adView != null) {
                return
            }
            // Devices with these ids are registered as test devices and get test ads.
            val testDeviceIds = ArrayList<String>()
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB")
            testDeviceIds.add("40CE5DCA55DB8285683F4E13F534017F")
            testDeviceIds.add("9255564350DAB911DF755022C9B13DAB")
            testDeviceIds.add("F1D3B79CD240087DA61C1CCD97D1D3EB")
            testDeviceIds.add("B3621155C2B29DACB73999571129F8C4")
            testDeviceIds.add("A1EC3C2681723334B03E0048C3FB4E5B")
            testDeviceIds.add("62C0360CD3914E84C6F23B0A24D2EC4C")
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
            )
            MobileAds.initialize(this) {}
            // An anchored adaptive banner size for the full real screen width, from
            // getBannerAdSize.
            val adSize = getBannerAdSize()
            adView = AdView(this)
            adView!!.adUnitId = getString(2132017199)
            adView!!.setAdSize(adSize)
            (binding.b as LinearLayout).addView(adView)
            // A height of 0 leaves the container's layout height alone; otherwise the container is
            // sized to the banner's height converted from dp to pixels.
            if (adSize.height != 0) {
                val height = AppUtilsKt.dpToPxInt(adView!!.adSize!!.height, this)
                val params = (binding.b as LinearLayout).layoutParams as ConstraintLayout.LayoutParams
                params.height = height
                (binding.b as LinearLayout).layoutParams = params
            }
            adView!!.adListener = AdCallback(this, 1)
            // These network extras ask the Mobile Ads SDK for a collapsible banner anchored at the
            // bottom, with a new random request id on each call.
            val extras = Bundle()
            extras.putString("collapsible", "bottom")
            extras.putString("collapsible_request_id", UUID.randomUUID().toString())
            val request = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
            adView!!.loadAd(request)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupContextualMenu() {

        // Builds the list and its listeners once, on the first call while the list has no adapter;
        // later calls do nothing.
        if ((binding.l as RecyclerView).adapter == null) {

            (binding.l as RecyclerView).itemAnimator = null

            val adapter = OptionsAdapter(this)
            (binding.l as RecyclerView).adapter = adapter
            (binding.l as RecyclerView).setHasFixedSize(false)
            (binding.l as RecyclerView).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            // Taps on entries go to MainActivityConsumer mode 5; taps on the background layer go
            // to MainClickListener mode 2.
            adapter.onItemTapped = MainActivityConsumer(this, 5)

            (binding.d as ConstraintLayout).setOnClickListener(MainClickListener(this, 2))

        }

    }

    fun shareVideo(video: MediaFile) {
        val intent = Intent("android.intent.action.SEND")
        intent.putExtra("android.intent.extra.STREAM", video.getUri(this))
        intent.type = "video/*"
        startActivity(Intent.createChooser(intent, getString(2132017787)))
    }

    /**
     * Deletes the recordings picked on the recordings screen, off the main thread, then hides the
     * please-wait screen. Nothing deleted shows the error toast. Plain files leave no media store
     * change behind, so when some were among them the recordings list is reloaded here.
     */
    suspend fun deleteSelectedRecordings(items: ArrayList<AudioItem>, hasLocalFiles: Boolean) {
        // Runs on the IO dispatcher and resumes on the caller's context before touching the UI;
        // the returned number is tested against 0 below.
        val deleted = withContext(Dispatchers.IO) {
            MediaUtils.deleteSongs(this@MainActivity, items)
        }
        hidePleaseWait()
        if (deleted == 0) {
            showErrorToast()
        } else if (hasLocalFiles) {
            (currentFragment as? RecordingsFragment)?.refreshRecordings()
        }
    }

    /** Hides the soft keyboard from whichever view has the focus. */
    fun hideKeyboard() {
        val focused = currentFocus ?: return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focused.windowToken, 0)
    }

    /** Opens the navigation drawer, animated or at once. */
    fun openSidebar(animate: Boolean) {
        (binding.e as DrawerLayout).openDrawer(GravityCompat.START, animate)
    }

    /** Pauses the banner while a screen keeps ads away. */
    fun pauseAds() {
        // Pauses the banner only when it exists.
        adView?.pause()
    }

    /**
     * Shows and resumes the banner and sets the container's background color; onResume calls it
     * whenever no app-open ad is shown, undoing what showing one changed.
     */
    fun hideAdBanner() {
        adView?.let { AppUtilsKt.showView(it) }
        adView?.resume()
        (binding.b as LinearLayout).setBackgroundColor(-16777216)
    }

    /**
     * Takes its values from getContextualMenuPosition. Both layers are brought to the front before
     * they fade in, so the menu draws above its siblings.
     */
    fun showContextualMenu(leftMargin: Int, topMargin: Int, height: Int) {
        val params = (binding.l as RecyclerView).layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = leftMargin
        params.topMargin = topMargin
        params.height = height
        (binding.l as RecyclerView).layoutParams = params
        (binding.d as ConstraintLayout).bringToFront()
        (binding.l as RecyclerView).bringToFront()
        AppUtilsKt.fadeInView(binding.d as ConstraintLayout)
        AppUtilsKt.expandView(binding.l as RecyclerView)
    }

    fun showErrorDialog() {
        AppUtilsKt.showFinalAlertByResId(this, 2132017801, 2132017800, null, 0)
    }

    fun showErrorToast() {
        val message = getString(2132017800)
        FileNames.showToastAt(64, this, Toast.makeText(this, message, Toast.LENGTH_SHORT), 48, 0)
    }

    /**
     * Drawer lock mode 0 unlocks the drawer and 1 locks it closed; with updateDrawer false only
     * the back button changes.
     */
    fun setNavigationEnabled(enabled: Boolean, updateDrawer: Boolean) {
        if (enabled) {
            if (updateDrawer) {
                (binding.e as DrawerLayout).setDrawerLockMode(0)
            }
            setActionBackVisible(true)
        } else {
            if (updateDrawer) {
                (binding.e as DrawerLayout).setDrawerLockMode(1)
            }
            setActionBackVisible(false)
        }
    }

    fun setNavGroupVisible(groupId: Int, visible: Boolean) {
        (binding.g as NavigationView).menu.setGroupVisible(groupId, visible)
    }

    /**
     * Showing sets the query and swaps the horizontal list, title and back button for the expanded
     * search field. Hiding acts only while the field is visible and sets the query only when
     * submit is true.
     */
    fun setSearchVisible(query: String = "", show: Boolean, submit: Boolean = false) {
        if (show) {
            (binding.o as SearchView).setQuery(query, submit)
            AppUtilsKt.fadeOutView(binding.m as RecyclerView, null)
            AppUtilsKt.fadeOutView(binding.p as TextView, null)
            AppUtilsKt.fadeOutView(binding.a as ImageButton, null)
            AppUtilsKt.fadeInView(binding.o as SearchView)
            (binding.o as SearchView).isIconified = false
        } else if ((binding.o as SearchView).visibility == View.VISIBLE) {
            if (submit) {
                (binding.o as SearchView).setQuery(query, submit)
            }
            AppUtilsKt.fadeOutView(binding.o as SearchView, null)
            AppUtilsKt.fadeInView(binding.m as RecyclerView)
            AppUtilsKt.fadeInView(binding.p as TextView)
            AppUtilsKt.fadeInView(binding.a as ImageButton)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel of request 10 within 600 ms of launch means no player handled the intent. The
        // error toast is shown in that case.
        if (resultCode == 0 && requestCode == 10 && System.currentTimeMillis() - lastLaunchMillis < 600L) {
            showErrorToast()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes an open drawer first, then a visible search, and only then reaches the
        // current fragment; closing the search submits the default empty query.
        if ((binding.e as DrawerLayout).isDrawerOpen(GravityCompat.START)) {
            (binding.e as DrawerLayout).closeDrawers()
        } else if (isSearchVisible()) {
            setSearchVisible(show = false, submit = true)
        } else {
            currentFragment?.onBackPressed()
        }
    }

    /**
     * Steps run in a fixed order: view model, binding and content view first, then adapters,
     * animator and requester, and the launch intent last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(
            viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras
        )[VideoEditorViewModel::class.java]

        val eventsObserver = MainActivityConsumer(this, 2)
        // Progress values go to MainActivityConsumer mode 2, only while this activity is at least
        // started.
        viewModel.progress.observe(this) { eventsObserver(it) }

        val rootView = layoutInflater.inflate(2131558428, null, false)

        // Mirrors generated view binding: a missing id throws NullPointerException naming the
        // resource, so a layout without one of these views fails here.
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )

        val actionBack = requireView<ImageButton>(2131361849)
        // This view and the container view below are looked up only to prove they exist; neither
        // result is kept.
        requireView<ConstraintLayout>(2131361850)
        val adContainer = requireView<LinearLayout>(2131361938)
        val frameLayout = requireView<FrameLayout>(2131362108)
        val contextualMenuBg = requireView<ConstraintLayout>(2131362122)
        val drawerLayout = requireView<DrawerLayout>(2131362187)
        val mainContent = requireView<ConstraintLayout>(2131362355)
        requireView<FragmentContainerView>(2131362625)
        val navView = requireView<NavigationView>(2131362635)
        val pleaseWaitCancel = requireView<AppCompatButton>(2131362715)
        val pleaseWaitMessage = requireView<TextView>(2131362716)
        val progressCircle = requireView<ProgressCircle>(2131362717)
        val pleaseWaitScreen = requireView<ConstraintLayout>(2131362718)
        val rvContextualMenu = requireView<RecyclerView>(2131362802)
        val rvToolbarHor = requireView<RecyclerView>(2131362806)
        val toolbarVerView = requireView<RecyclerView>(2131362807)
        val toolbarSearch = requireView<SearchView>(2131362948)
        val toolbarTitle = requireView<TextView>(2131362949)

        binding = fj(
            rootView as ConstraintLayout, actionBack, adContainer, frameLayout, contextualMenuBg,
            drawerLayout, mainContent, navView, pleaseWaitCancel, pleaseWaitMessage, progressCircle,
            pleaseWaitScreen, rvContextualMenu, rvToolbarHor, toolbarVerView, toolbarSearch, toolbarTitle
        )
        // The binding must exist before ConsentManager and initAds, because initAds adds the banner
        // to binding.b.
        setContentView(rootView)

        // ConsentManager gets MainActivityAction mode 1; when gdpr_obtained was already stored,
        // initAds also runs here directly.
        ConsentManager(this, MainActivityAction(this, 1))
        if (AppUtilsKt.getPrefBoolean(this, "gdpr_obtained", false)) {
            initAds()
        }

        // Toolbar hor
        val toolbarHor = findViewById<RecyclerView>(2131362806)
        toolbarHorAdapter = ThumbnailAdapter(this)
        toolbarHor.adapter = toolbarHorAdapter
        toolbarHor.setHasFixedSize(false)
        toolbarHor.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        toolbarHor.itemAnimator = null
        // Clicks on bar items go to MainActivityConsumer mode 3; the back button and title go to
        // MainClickListener modes 0 and 1.
        toolbarHorAdapter.clickListener = MainActivityConsumer(this, 3)

        (binding.a as ImageButton).setOnClickListener(MainClickListener(this, 0))
        (binding.p as TextView).setOnClickListener(MainClickListener(this, 1))
        (binding.o as SearchView).setOnCloseListener(SearchCloseListener(this))
        (binding.o as SearchView).setOnQueryTextListener(SearchQueryListener(this))

        // Toolbar ver
        rvToolbarVer = findViewById(2131362807)
        rvToolbarVer.itemAnimator = null
        toolbarVerAdapter = OptionsAdapter(this)
        rvToolbarVer.adapter = toolbarVerAdapter
        rvToolbarVer.setHasFixedSize(false)
        rvToolbarVer.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Taps in the overflow list go to MainActivityConsumer mode 4.
        toolbarVerAdapter.onItemTapped = MainActivityConsumer(this, 4)

        // The 0 to 1 range and 1000 ms set here are replaced by showPleaseWait and hidePleaseWait
        // before each start; AnimatorUpdateHandler mode 3 receives every frame.
        fadeValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        fadeValueAnimator.addUpdateListener(AnimatorUpdateHandler(this, 3))
        fadeValueAnimator.interpolator = AccelerateDecelerateInterpolator()
        fadeValueAnimator.duration = 1000L

        val requester = ka(this)
        permissionRequester = requester
        requester.e = MainActivityConsumer(this, 0)
        requester.f = MainActivityConsumer(this, 1)

        // Ask for an in-app review after a week of use or ten launches, at most every six hours.
        val rater = AppRater(this)
        // showRater false turns the whole block off, the launch count included.
        if (rater.prefs.getBoolean("showRater", true)) {
            val currentTimeMillis = System.currentTimeMillis()
            var firstTimeStamp = rater.prefs.getLong("firstTimeStamp", -1L)
            // The first check stores now as firstTimeStamp, so daysSinceFirst starts at 0.
            if (firstTimeStamp < 0L) {
                val editor = rater.prefs.edit()
                editor.putLong("firstTimeStamp", currentTimeMillis)
                editor.apply()
                firstTimeStamp = currentTimeMillis
            }
            // Whole days by integer division by 86,400,000 ms, e.g. 6 days and 23 hours count as
            // 6.
            val daysSinceFirst = (currentTimeMillis - firstTimeStamp) / 86400000
            val promptsCounter = rater.prefs.getInt("promptsCounter", 0)
            val lastCheckMills = rater.prefs.getLong("lastCheckMills", 0L)
            // lastCheckMills defaults to 0, so the six-hour part passes on the first launch that
            // meets the day or count condition.
            if (System.currentTimeMillis() - lastCheckMills > 21600000L &&
                (daysSinceFirst >= 7L || promptsCounter >= 10)
            ) {
                val context = applicationContext ?: this
                val reviewManager = ReviewManagerFactory.create(context)
                reviewManager.requestReviewFlow().addOnCompleteListener(ReviewTaskListener(reviewManager, rater))
                // lastCheckMills is written when the flow is requested, whatever its outcome.
                val editor = rater.prefs.edit()
                editor.putLong("lastCheckMills", currentTimeMillis)
                editor.apply()
            }
            val editor = rater.prefs.edit()
            // Every onCreate with showRater on adds one, so recreations of the activity count as
            // launches too.
            editor.putInt("promptsCounter", promptsCounter + 1)
            editor.apply()
        }

        // The launcher this returns is not kept; registering for a result has to happen before the
        // activity is started.
        registerForActivityResult(ActivityResultContracts.RequestPermission(), MainActivityCallback(this) as ActivityResultCallback<Boolean>)

        audioEnabled = AppUtilsKt.getPrefBoolean(this, "key_aen", audioEnabled)
        stateEnabled = AppUtilsKt.getPrefBoolean(this, "st", stateEnabled)

        val navHostFragment = supportFragmentManager.findFragmentById(2131362625) as NavHostFragment
        val navController = navHostFragment.navController
        // NavigationUI wires the drawer to the nav controller, then this activity replaces the
        // item listener, so drawer items reach onNavigationItemSelected; a null tint list keeps
        // the icons' own colors.
        NavigationUI.setupWithNavController(binding.g as NavigationView, navController)
        (binding.g as NavigationView).setNavigationItemSelectedListener(this)
        (binding.g as NavigationView).itemIconTintList = null

        fullScreenSetting = AppUtilsKt.getPrefInt(this, 6, "key_fst")
        // Touch sizes are converted from dp once and kept in static fields, readable without this
        // instance.
        touchTolerance = AppUtilsKt.dpToPxInt(25, this)
        touchSlop = AppUtilsKt.dpToPxInt(4, this)
        hairlinePx = AppUtilsKt.dpToPxInt(1, this).toFloat()
        val p = Point()
        // getRealMetrics is tried first; on any exception the size from getMetrics is used
        // instead.
        try {
            val metrics = DisplayMetrics()
            AppUtilsKt.getDefaultDisplayCompat(this).getRealMetrics(metrics)
            p.set(metrics.widthPixels, metrics.heightPixels)
        } catch (e: Exception) {
            val metrics = DisplayMetrics()
            AppUtilsKt.getDefaultDisplayCompat(this).getMetrics(metrics)
            p.set(metrics.widthPixels, metrics.heightPixels)
        }
        screenSize = p


        (binding.d as ConstraintLayout).isEnabled = false
        (binding.p as TextView).ellipsize = TextUtils.TruncateAt.START

        // Replaces the size found above with the one from MediaUtils.getRealScreenSize.
        screenSize = MediaUtils.getRealScreenSize(AppUtilsKt.getDefaultDisplayCompat(this))

        (binding.b as LinearLayout).viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(this, 0))
        (binding.b as LinearLayout).viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(this, 1))

        // ars is written by onPause from VideoEditorViewModel.saveChanges; the project directory
        // is created here when missing.
        hasSession = if (AppUtilsKt.getPrefBoolean(this, "ars", false)) {
            val projectDir = File(applicationContext.filesDir, "currProj")
            if (!projectDir.exists()) {
                projectDir.mkdirs()
            }
            File(projectDir, "session.txt").exists()
        } else {
            false
        }
        resolutionSetting = AppUtilsKt.getPrefInt(this, 3, "rs")

        val launchIntent = intent
        val isVideo = isVideoIntent(launchIntent)
        val isAudio = launchIntent?.type?.contains("audio/") == true
        // Only a fresh start keeps the launch intent; with saved state pendingIntent stays null.
        pendingIntent = if ((isVideo || isAudio) && savedInstanceState == null) intent else null
        // A restore or a stored session makes onNewIntent defer the next media intent once.
        restoredState = savedInstanceState != null || hasSession
        window.setBackgroundDrawableResource(2131231029)

    }

    /**
     * Runs on every destroy, recreations included: both ads are destroyed, the database instance
     * is closed if open, and resetState clears the editing state, static fields included.
     */
    override fun onDestroy() {

        adView?.destroy()
        nativeAd?.destroy()

        val db = AppDb.instance
        if (db != null && db.isOpen) {
            db.close()
        }

        resetState()

        super.onDestroy()

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Only video and audio intents go on.
        val isVideo = isVideoIntent(intent)
        val isAudio = intent.type?.contains("audio/") ?: false

        if (isVideo || isAudio) {
            if (restoredState) {
                // Fragments will not be ready yet, save for later.
                restoredState = false
                pendingIntent = intent
            } else {
                currentFragment?.onNewIntent(intent)
            }
        }

    }

    override fun onPause() {

        super.onPause()

        adView?.pause()

        // Saves the view model state and records in ars whether onCreate should look for a session
        // file next time.
        if (VideoEditorViewModel.saveChanges) {
            viewModel.saveState()
            AppUtilsKt.putPrefBoolean(this, "ars", true)
        } else {
            AppUtilsKt.putPrefBoolean(this, "ars", false)
        }

        // When finishing, the chunk cache directory is deleted; otherwise an app-open ad is loaded
        // for the return when none is ready and the banner exists.
        if (isFinishing) {

            MediaUtils.deleteRecursively(CacheDirs.getChunksDir(this))

        } else {

            if (appOpenAdManager == null) {
                appOpenAdManager = AppOpenAdManager(this)
            }
            if (!appOpenAdManager!!.isAdAvailable() && adView != null) {
                appOpenAdManager!!.loadAd()
            }

        }

        // Cleared so that a resume without a preceding onStart shows no app-open ad.
        resumedOnce = false

    }

    override fun onResume() {

        super.onResume()

        // After more than 21,600 s, six hours, since the last app-open ad the gap resets to 0
        // minutes, so the next one may show right away.
        if ((System.currentTimeMillis() - AppOpenAdManager.lastShownMillis) / 1000f > 21600f) {
            AppOpenAdManager.intervalMinutes = 0f
        }

        if (resumedOnce) {

            val manager = appOpenAdManager
            // An ad is shown only when one is loaded, intervalMinutes have passed since the last
            // one and skipNextAd is off.
            if (manager != null && manager.isAdAvailable() && appOpenAdManager != null &&
                System.currentTimeMillis() - AppOpenAdManager.lastShownMillis >=
                AppOpenAdManager.intervalMinutes * 60 * 1000 &&
                !AppOpenAdManager.skipNextAd
            ) {

                // The banner is paused and hidden while the full-screen ad covers the app, and
                // MainActivityAction mode 0 is the action for when the ad ends.
                adView?.pause()
                adView?.let { AppUtilsKt.hideView(it) }
                (binding.b as LinearLayout).setBackgroundColor(-14737633)

                val appOpenAd = appOpenAdManager
                if (appOpenAd != null) {
                    @Suppress("UNCHECKED_CAST")
                    val onDismiss = MainActivityAction(this, 0) as () -> Unit
                    if (!appOpenAd.isShowing) {
                        // With no ad at hand the end action runs at once and a new load starts.
                        if (!appOpenAd.isAdAvailable()) {
                            onDismiss.invoke()
                            appOpenAd.loadAd()
                        } else {
                            val ad = appOpenAd.ad
                            if (ad != null) {
                                ad.fullScreenContentCallback = AppOpenAdCallback(appOpenAd, onDismiss)
                            }
                            appOpenAd.isShowing = true
                            ad?.show(appOpenAd.activity)
                            // Each shown ad adds 5 minutes to the gap, capped at 10: after a reset
                            // the first may show at once, the next after 5 minutes, then every 10.
                            AppOpenAdManager.intervalMinutes += 5f
                            if (AppOpenAdManager.intervalMinutes > 10f) {
                                AppOpenAdManager.intervalMinutes = 10f
                            }
                        }
                    }
                }

            } else {

                hideAdBanner()

            }

        } else {

            hideAdBanner()

        }

        // Cleared on each resume, so the skip set by playAudio or openVideoExternally covers one
        // return only.
        AppOpenAdManager.skipNextAd = false
        // A native ad is reloaded only when one was loaded before, still subject to loadNativeAd's
        // own checks.
        if (nativeAd != null) {
            loadNativeAd()
        }

    }

    override fun onStart() {
        super.onStart()
        resumedOnce = true
    }

    override fun onStop() {
        super.onStop()
        // resetOnStop is re-armed after each stop; playAudio and openVideoExternally set it false
        // so that this one stop keeps skipNextAd.
        if (AppOpenAdManager.resetOnStop) {
            AppOpenAdManager.skipNextAd = false
        }
        AppOpenAdManager.resetOnStop = true
    }

    fun setActionBackVisible(visible: Boolean) {

        // Without the back button the title gets an 8 dp left margin; the margin is changed on the
        // title's existing layout params object.
        AppUtilsKt.setViewShown(binding.a as ImageButton, visible)

        ((binding.p as TextView).layoutParams as ConstraintLayout.LayoutParams).leftMargin =
            if (visible) 0 else AppUtilsKt.dpToPxInt(8, this)

    }

    fun showToolbarVer(show: Boolean) {

        if (show) {

            // e.g. a 2400 px tall screen, 120 px buttons and 14 items: list 1680, limit 1200, 1200
            // / 120 * 120 - 60 = 1140, so 9.5 rows show and the last is cut in half; 3 items give
            // the full 360.
            val metrics = DisplayMetrics()
            AppUtilsKt.getDefaultDisplayCompat(this).getRealMetrics(metrics)
            val screen = Point(metrics.widthPixels, metrics.heightPixels)
            val buttonSize = resources.getDimensionPixelSize(2131165389)
            val halfButton = buttonSize / 2
            val listHeight = toolbarVerAdapter.getCurrentItems().size * buttonSize
            val maxHeight = screen.y / 2
            // When one button is taller than half the screen, the list height also loses half a
            // button.
            val height = min(
                if (buttonSize > maxHeight) listHeight - halfButton else listHeight,
                maxHeight / buttonSize * buttonSize - halfButton
            )
            (binding.n as RecyclerView).layoutParams?.height = height
            AppUtilsKt.expandView(rvToolbarVer)

        } else if (rvToolbarVer.visibility == View.VISIBLE) {

            AppUtilsKt.collapseView(rvToolbarVer)

        }

    }

    /**
     * Shows a loaded interstitial only when more than 2 minutes have passed since the last one;
     * showing clears it, stores the time and sets lastAdViewMillis to 0 so loadInterstitial may
     * fetch the next. Without a loaded ad lastAdViewMillis is zeroed as well; with an ad but too
     * soon nothing changes and false is returned.
     */
    fun tryShowInterstitial(): Boolean {
        val interval = (System.currentTimeMillis() - lastReviewMillis) / 1000f / 60f
        val ad = interstitialAd
        return if (ad != null && interval > 2f) {
            ad.show(this)
            interstitialAd = null
            lastReviewMillis = System.currentTimeMillis()
            lastAdViewMillis = 0L
            true
        } else {
            if (ad == null) {
                lastAdViewMillis = 0L
            }
            false
        }
    }

    fun removeGlobalRulerWithFading(view: View) {
        // The ruler leaves its parent once faded out.
        AppUtilsKt.fadeOutView(view, VoidCallback { (view.parent as? ViewGroup)?.removeView(view) })
    }

    /**
     * Without a string id the default wait message shows. A cancel action shows the cancel button
     * wired to it; otherwise the button is hidden and loses its listener, so an action from an
     * earlier call cannot fire.
     */
    fun showPleaseWait(stringId: Int? = null, cancelAction: (() -> Any?)? = null) {

        if (stringId != null) {
            (binding.i as TextView).text = getString(stringId)
        } else {
            (binding.i as TextView).text = getString(2132017719)
        }

        if (cancelAction != null) {
            AppUtilsKt.fadeInView(binding.h as AppCompatButton)
            (binding.h as AppCompatButton).setOnClickListener { cancelAction() }
        } else {
            AppUtilsKt.hideView(binding.h as AppCompatButton)
            (binding.h as AppCompatButton).setOnClickListener(null)
        }

        // Clears the flag set by hidePleaseWait and makes the layer clickable again, so touches
        // stop there rather than reaching the views beneath.
        isHidingPleaseWait = false
        (binding.k as ConstraintLayout).isClickable = true
        AppUtilsKt.showView(binding.k as ConstraintLayout)
        (binding.j as ProgressCircle).setIndeterminate(true)

        // Starts from the running animation's value when a fade out is under way, otherwise from
        // 0.
        var initialAlpha = 0f

        if (fadeValueAnimator.isRunning) {
            initialAlpha = fadeValueAnimator.animatedValue as Float
        }

        fadeValueAnimator.end()
        fadeValueAnimator.setFloatValues(initialAlpha, 1f)
        fadeValueAnimator.duration = 1000L
        fadeValueAnimator.start()
    }

    fun resetState() {
        // Called from onDestroy: clears the project's sound files, selection, bitmaps, thumbnails,
        // loopers, video path and several static rects and modes.
        viewModel.soundFiles.clear()
        viewModel.selectionState = null
        VideoEditorViewModel.mode = 2
        // The bitmaps are recycled before the references are dropped, releasing their pixel memory
        // at once. previewBitmap is only dropped, not recycled.
        thumbBitmap?.recycle()
        scratchBitmap?.recycle()
        mainBitmap?.recycle()
        blurBitmap?.recycle()
        previewBitmap = null
        thumbBitmap = null
        scratchBitmap = null
        mainBitmap = null
        blurBitmap = null
        bitmapCanvas = null
        // The render state's canvas draws into backgroundBitmap, which is kept; it is painted over
        // with a flat color instead.
        val renderer = viewModel.renderState
        if (renderer != null) {
            renderer.canvas!!.drawColor(-10066330)
        }
        mediaLoaded = false
        // Typed as the companion, JNI.Companion reads the static field rather than the nested
        // class.
        val jni: JNI.Companion = JNI.Companion
        jni.setAudioSources(null)
        val model = viewModel
        // Both thumbnail lists are cleared while holding RenderState.lock.
        synchronized(RenderState.lock) {
            model.vidThumbnails.clear()
            model.bgThumbnails.clear()
        }
        viewModel.currProject = null
        // After this voiceSelection is null, so getOutputSize and updateBackgroundBitmap must not
        // run again until a new video is set up.
        releaseLoopers()
        viewModel.videoPath = null
        VideoEditorViewModel.previewRect.setEmpty()
        RenderState.unitRect.set(0f, 0f, 1f, 1f)
        PlayerLayout.videoRect.setEmpty()
        VideoEditorViewModel.emptyRect.setEmpty()
        VideoEditorViewModel.scaleType = 2
    }

    /**
     * A null list empties the menu; nothing happens while setupContextualMenu has not yet set the
     * adapter.
     */
    fun updateContextualMenu(list: List<MyAction>?) {
        (((binding.l as RecyclerView).adapter) as? OptionsAdapter)?.differ?.submitList(list)
    }

    fun releaseLoopers() {
        // The static stop flag is set first; CallbackTask mode 5 is then posted to each worker's
        // own handler, so that work runs on the worker's thread, and both references are dropped
        // right away.
        VideoFrameSource.stopRequested = true
        val videoLooper = viewModel.voiceSelection
        videoLooper?.workerHandler?.post(CallbackTask(videoLooper, 5))
        viewModel.voiceSelection = null
        val secondaryLooper = viewModel.musicSelection
        secondaryLooper?.workerHandler?.post(CallbackTask(secondaryLooper, 5))
        viewModel.musicSelection = null
    }

    fun startVideoProcessing(callback: (Any?) -> Unit) {
        // The wait screen, without a cancel button, stays until hidePleaseWait; SaveTask runs in
        // the lifecycle scope and is cancelled when the activity is destroyed.
        showPleaseWait()
        lifecycleScope.launch(block = SaveTask(this, callback))
    }

    fun getBannerAdSize(): AdSize {
        val metrics = DisplayMetrics()
        AppUtilsKt.getDefaultDisplayCompat(this).getRealMetrics(metrics)
        // Width in dp, e.g. 1080 px at density 2.75 gives 392 dp.
        val adWidth = (metrics.widthPixels / metrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /** Prepares the background bitmap and the source rect for the given surface size. */
    fun updateBackgroundBitmap(w: Int, h: Int) {
        if (w > 0 && h > 0) {

            // The bitmap is rebuilt only when a video is loaded and the bitmap is missing or of
            // another size; without a video the old one stays.
            if (
                when {
                    hasVideo().not() -> false
                    backgroundBitmap == null -> true
                    backgroundBitmap!!.width != w -> true
                    backgroundBitmap!!.height != h -> true
                    else -> false
                }
            ) {

                // The old bitmap is recycled first; an existing render state recycles its own
                // bitmaps and gets a canvas on the new one, otherwise a render state is created
                // around it.
                backgroundBitmap?.recycle()
                backgroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

                if (viewModel.renderState == null) {

                    viewModel.renderState = RenderState(this, viewModel.bgThumbnails, Canvas(backgroundBitmap!!))

                } else {

                    viewModel.renderState!!.recycleBitmaps()
                    viewModel.renderState!!.canvas = Canvas(backgroundBitmap!!)

                }

            }

            // The rect is measured in units of the surface's shorter side and fitted to the
            // video's aspect; it is computed only while empty, which resetState restores. It reads
            // voiceSelection, so a video must be loaded.
            val rect = VideoEditorViewModel.previewRect

            if (rect.isEmpty) {

                val bitmap = backgroundBitmap
                if (bitmap != null) {

                    val videoWidth = viewModel.voiceSelection!!.host!!.width
                    val videoHeight = viewModel.voiceSelection!!.host!!.height

                    val px = min(bitmap.width, bitmap.height).toFloat()

                    val initialRatio = videoWidth.toFloat() / videoHeight

                    // e.g. a 1000x2000 surface and a 1920x1080 video: px is 1000 and 1.78 > 0.5,
                    // so the rect is 1 by 0.5625, then moved down by 0.71875 to end at (0,
                    // 0.71875, 1, 1.28125).
                    if (initialRatio > bitmap.width.toFloat() / bitmap.height) {
                        val width = bitmap.width.toFloat()
                        rect.set(0f, 0f, width / px, width / initialRatio / px)
                    } else {
                        val height = bitmap.height.toFloat()
                        rect.set(0f, 0f, initialRatio * height / px, height / px)
                    }

                    // Center the rect
                    rect.offset(
                        (bitmap.width / px - rect.width()) / 2f,
                        (bitmap.height / px - rect.height()) / 2f
                    )

                }

            }
        }
    }

    /** Returns the menu position (left, top) and its height, kept inside the parent. */
    fun getContextualMenuPosition(parent: View, view: View, itemCount: Int): Triple<Int, Int, Int> {
        // Places the menu's corner at the center of view, in coordinates relative to binding.f; it
        // opens leftward when it would pass the parent's width and upward when it would pass
        // bottom, e.g. center x 900, menu width 300 and a 1080 px parent give left 600.
        val mainContent: View = binding.f as ConstraintLayout
        val location = IntArray(2)
        mainContent.getLocationOnScreen(location)
        val originX = location[0]
        val originY = location[1]
        view.getLocationOnScreen(location)
        val viewX = location[0] - originX
        val viewY = location[1] - originY
        val itemHeight = resources.getDimensionPixelSize(2131165265)
        val menuWidth = resources.getDimensionPixelSize(2131165266)
        val centerX = view.width / 2 + viewX
        val centerY = view.height / 2 + viewY
        val menuHeight = itemHeight * itemCount
        val parentLocation = IntArray(2)
        (binding.f as ConstraintLayout).getLocationOnScreen(parentLocation)
        val bottom = parent.height + parentLocation[1]
        val left = if (centerX + menuWidth > parent.width) centerX - menuWidth else centerX
        val top = if (centerY + menuHeight > bottom) centerY - menuHeight else centerY
        return Triple(left, top, menuHeight)
    }

    fun getGooglePhotosIcon(width: Int, height: Int): Drawable? {
        // Returns null when the package is missing or anything below throws.
        if (isGooglePhotosInstalled()) {
            try {
                val applicationIcon = packageManager.getApplicationIcon("com.google.android.apps.photos")
                // On API 26 and above an adaptive icon contributes only its foreground layer.
                var foreground: Drawable =
                    if (Build.VERSION.SDK_INT >= 26 && applicationIcon is AdaptiveIconDrawable) {
                        applicationIcon.foreground
                    } else {
                        applicationIcon
                    }
                // A size mismatch rescales the drawable's bitmap; a foreground that is not a
                // BitmapDrawable throws ClassCastException here, and the catch turns that into
                // null.
                if (applicationIcon.intrinsicWidth != width || applicationIcon.intrinsicHeight != height) {
                    val bitmap = (foreground as BitmapDrawable).bitmap
                    foreground = BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, width, height, true))
                }
                return foreground
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /** Saves a square thumbnail of the background bitmap. */
    fun saveCroppedBitmap(file: File) {
        val bitmap = backgroundBitmap
        if (bitmap != null) {
            val size = resources.getDimensionPixelSize(2131165388)
            val sizeF = size.toFloat()
            // size divided by itself is 1, so the crop is the largest centered square, e.g.
            // 1080x1920 crops 1080x1080 from y 420 before scaling to size by size.
            val ratio = sizeF / sizeF
            val crop = if (bitmap.width.toFloat() / bitmap.height > ratio) {
                val bitmapHeight = bitmap.height
                Pair((bitmapHeight * ratio).toInt(), bitmapHeight)
            } else {
                val bitmapWidth = bitmap.width
                Pair(bitmapWidth, (bitmapWidth / ratio).toInt())
            }
            val cropWidth = crop.first
            val cropHeight = crop.second
            val cropped = Bitmap.createBitmap(
                bitmap, (bitmap.width - cropWidth) / 2,
                (bitmap.height - cropHeight) / 2, cropWidth, cropHeight
            )
            val scaled = Bitmap.createScaledBitmap(cropped, size, size, true)
            // The crop is recycled unless createBitmap or createScaledBitmap handed back one of
            // the other bitmaps; the scaled copy is recycled after saving.
            if (cropped != bitmap && cropped != scaled) {
                cropped.recycle()
            }
            MediaUtils.saveBitmap(file, scaled)
            scaled.recycle()
        }
    }

    /** Deletes the project media files no longer referenced by a layer or a media item. */
    fun deleteUnusedMedia() {
        // Keeps files whose names start with a dot, the current video file and each file whose
        // name equals the last path segment of a layer in bgThumbnails or of a sound file;
        // everything else in currProj/media is deleted.
        val dir = File(applicationContext.filesDir, "currProj/media")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val files = dir.listFiles() ?: return
        for (index in files.indices.reversed()) {
            val file = files[index]
            val name = file.name
            if (!name.startsWith(".") && file.absolutePath != viewModel.videoPath) {
                // Only names are compared, so a file stays whenever any reference elsewhere ends
                // in the same name.
                val usedByLayer = viewModel.bgThumbnails.any { it.path.substring(it.path.lastIndexOf("/") + 1) == name }
                if (!usedByLayer) {
                    val usedByMedia = viewModel.soundFiles.any {
                        val path = it.filePath!!
                        path.substring(path.lastIndexOf("/") + 1) == name
                    }
                    if (!usedByMedia) {
                        file.delete()
                    }
                }
            }
        }
    }

    fun showImportErrorToast() {
        FileNames.showToastAt(64, this, Toast.makeText(this, getString(2132017701), Toast.LENGTH_SHORT), 48, 0)
    }

    /**
     * These values outlive any activity instance; resetState clears mediaLoaded and the static
     * rects and modes.
     */
    companion object {

        @JvmField
        var mediaLoaded = false

        @JvmField
        var touchTolerance = 0

        @JvmField
        var touchSlop = 0

        @JvmField
        var hairlinePx = 0f

        @JvmField
        var screenSize: Point? = null

        @JvmField
        var lastVideoUri: Uri? = null

        /**
         * _display_name from API 29 on, title before.
         */
        @JvmField
        val displayNameColumn = if (Build.VERSION.SDK_INT > 28) "_display_name" else "title"

        @JvmField
        val fontFiles = arrayOf(
            "default.ttf",
            "aclonica.ttf",
            "comfortaa.ttf",
            "comicNeueSans.ttf",
            "digital.ttf",
            "elsieSwashCaps.ttf",
            "emilysCandy.ttf",
            "indieFlower.ttf",
            "lora.ttf",
            "nosifer.ttf",
            "pinyonScript.ttf",
            "playball.ttf",
            "righteous.ttf",
            "roboto.ttf",
            "sirinStencil.ttf",
            "openSans.ttf",
        )

        /** A picked sound file as an audio item; files not read from internal storage count as external. */
        @JvmStatic
        fun toAudioItem(info: SoundFileInfo): AudioItem {
            // The item's second field is the file's extension, as the copy into the project
            // names its file by it.
            return AudioItem(info.title, info.path.substringAfterLast('.'), info.path, info.id, info.external)
        }

        /**
         * True only for a non-null intent whose MIME type contains video/, e.g. video/mp4.
         */
        @JvmStatic
        fun isVideoIntent(intent: Intent?): Boolean {
            return intent?.type?.contains("video/") == true
        }

        @JvmStatic
        fun seekLooper(looper: BackgroundWorker, seconds: Float, z: Boolean, z1: Boolean) {
            // Seconds become microseconds, e.g. 1.5 s gives 1,500,000, and the seek runs on the
            // worker's thread through its handler.
            looper.workerHandler.post(SeekTask(looper, (seconds * 1000000).toLong(), z, z1))
        }

        @JvmStatic
        fun writeProjectInfo(dir: File, title: String, secondLine: String?, thirdLine: String?, thumbName: String) {
            // Four lines go into info.txt; a null second or third value is written as the text
            // null.
            MediaUtils.writeTextFile(File(dir, "info.txt"), "$title\n$secondLine\n$thirdLine\n$thumbName")
        }

        /** Fits the given aspect ratio inside the maximum size. */
        @JvmStatic
        fun computeFitRect(maxWidth: Int, maxHeight: Int, width: Int, height: Int) {
            // The result is written to PlayerLayout.videoRect. The width never exceeds the source
            // width, e.g. 1920x1080 in 1000x800 gives 1000x562, while 1080x1920 first gives a
            // height of 1777 > 800, so the height stays 800 and the width becomes 450.
            val ratio = width.toFloat() / height
            var fittedWidth = min(maxWidth, width)
            var fittedHeight = maxHeight
            val scaledHeight = (fittedWidth / ratio).toInt()
            if (scaledHeight > fittedHeight) {
                fittedWidth = (fittedHeight * ratio).toInt()
            } else {
                fittedHeight = scaledHeight
            }
            PlayerLayout.videoRect.set(0f, 0f, fittedWidth.toFloat(), fittedHeight.toFloat())
        }
    }

}
