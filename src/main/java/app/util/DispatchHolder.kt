/*
 * Holds a tag and two untyped slots, primary and secondary, and implements many callback
 * interfaces over them. Each constructor fills the slots for one role, and each method casts them
 * back to the types that role needs. The roles include RecyclerView animation bookkeeping (a
 * SimpleMap of InfoRecords plus a LongMap of holders), work-dependency queries against a Database,
 * status tracking through two LiveData objects, inset padding for a bottom sheet, bitmap-encoding
 * delegation and several ad and consent callbacks. The tag picks the branch in callbacks such as
 * a_6, d and l, which serve more than one role. A method called on an instance built for another
 * role fails with a ClassCastException or NullPointerException.
 */
package app.util

import status.OperationStatus

import operation.OperationFailed
import operation.OperationSucceeded
import operation.TrackedOperation

import insets.InsetsListener
import insets.WindowInsetsHolder

import adsclient.ClientSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import android.app.Activity
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ViewInfoStore

import adsutil.AdsLog
import adsutil.ErrorResponse

import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.ads.Aj
import com.google.android.gms.internal.ads.Ew
import com.google.android.gms.internal.ads.Gt
import com.google.android.gms.internal.ads.HI
import com.google.android.gms.internal.ads.Ha
import com.google.android.gms.internal.ads.I_2
import com.google.android.gms.internal.ads.Id
import com.google.android.gms.internal.ads.JI
import com.google.android.gms.internal.ads.Jd
import com.google.android.gms.internal.ads.Jt
import com.google.android.gms.internal.ads.KI
import com.google.android.gms.internal.ads.Kk
import com.google.android.gms.internal.ads.Kw
import com.google.android.gms.internal.ads.Nt
import com.google.android.gms.internal.ads.Oe
import com.google.android.gms.internal.ads.Qa
import com.google.android.gms.internal.ads.Sa
import com.google.android.gms.internal.ads.Ts
import com.google.android.gms.internal.ads.Xv
import com.google.android.gms.internal.ads.YE
import com.google.android.gms.internal.ads.ZE
import com.google.android.gms.internal.ads.bx
import com.google.android.gms.internal.ads.dj
import com.google.android.gms.internal.ads.ef
import com.google.android.gms.internal.ads.fm
import com.google.android.gms.internal.ads.ga
import com.google.android.gms.internal.ads.gm
import com.google.android.gms.internal.ads.ky
import com.google.android.gms.internal.ads.lc
import com.google.android.gms.internal.ads.na
import com.google.android.gms.internal.ads.oc
import com.google.android.gms.internal.ads.p8
import com.google.android.gms.internal.ads.qg
import com.google.android.gms.internal.ads.t7
import com.google.android.gms.internal.ads.ye
import com.google.android.gms.internal.ads.yk
import com.google.android.gms.internal.mlkit_vision_mediapipe.Y
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform

import viewutil.ViewHelper

import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

import download.FetchResult
import text.TextMatch
import adevents.AppEventReceiver
import collection.KeyedArrayMap
import collection.LongMap
import collection.Markers
import collection.SimpleMap
import resource.CachedResource
import bitmap.BitmapHolder
import pool.BitmapCache
import encoding.EncodeOptions
import encoding.ResourceFileEncoder
import adapi.LoadError
import adlog.AdapterLog
import support.PaddingSnapshot
import support.QueryHelper
import sheet.InsetsCallbackState
import adapters.MediatedAd
import db.Database
import db.QueryStatement
import results.LiveDataImpl
import api.StatusException
import keys.ClassTripleKey
import mediation.AdLoadListener

class DispatchHolder : UserMessagingPlatform.OnConsentFormLoadSuccessListener, TrackedOperation, Jd, AdLoadListener, ky, dj, p8,
    ef, KI, InsetsListener, ResourceFileEncoder {
    /**
     * Selects the slot setup in constructor(tag). It also selects the branch in a_6, d and l, so
     * it must match the objects stored in the slots.
     */
    @JvmField
    val tag: Int

    /**
     * Untyped first slot; every method casts it to the type its role expects, so its runtime type
     * is fixed by whichever constructor ran.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Untyped second slot, cast per role like primary; only fetchFromUri reassigns it after
     * construction.
     */
    @JvmField
    var secondary: Any? = null

    constructor(tag: Int, primary: Any?, secondary: Any?, flag: Boolean) {
        this.tag = tag
        this.primary = secondary
        this.secondary = primary
    }

    /**
     * Only the tag is set, so both slots stay null until assigned; methods that cast them with !!
     * or call through them throw until then.
     */
    constructor(tag: Int, flag: Boolean) {
        this.tag = tag
    }

    /**
     * Stores both objects in the order given, with the tag placed between them in the parameter
     * list.
     */
    constructor(primary: Any?, tag: Int, secondary: Any?) {
        this.tag = tag
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Builds the slot pair that matches the tag; tags 5, 6 and 27 get collections, and every other
     * tag gets status tracking.
     */
    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            // Tag 5 is the RecyclerView bookkeeping role used by setInfo, getAndClearInfo,
            // clearPrimaryFlag and removeViewHolder.
            5 -> {
                primary = SimpleMap<Any?, Any?>()
                secondary = LongMap<Any?>()
            }

            6 -> {
                // Weak-keyed maps wrapped for synchronization; failPendingTasks locks on these
                // same wrapper objects while copying them.
                primary = Collections.synchronizedMap(WeakHashMap<Any, Any>())
                secondary = Collections.synchronizedMap(WeakHashMap<Any, Any>())
            }

            27 -> {
                // Tag 27 pairs an AtomicReference with the KeyedArrayMap that putCachedList fills.
                primary = AtomicReference<Any?>()
                secondary = KeyedArrayMap<Any?, Any?>()
            }

            else -> {
                // Any other tag, including 0 and 20, builds the LiveData pair. onStateChanged runs
                // last because it casts both slots, which must already be assigned.
                primary = MutableLiveData<Any?>()
                secondary = LiveDataImpl()
                onStateChanged(TrackedOperation.IN_PROGRESS)
            }
        }
    }

    /**
     * Tag 20 collects two lists for buildResult. A zero size gives an immutable empty list, so
     * addItem or addToSecondary on that side throws UnsupportedOperationException. For example,
     * (0, 3) accepts only addToSecondary.
     */
    constructor(initialCapacity: Int, threshold: Int) {
        tag = 20
        primary = if (initialCapacity == 0) Collections.emptyList<Any?>() else ArrayList<Any?>(initialCapacity)
        secondary = if (threshold == 0) Collections.emptyList<Any?>() else ArrayList<Any?>(threshold)
    }

    /**
     * The map is a ConcurrentHashMap, which rejects null keys and values; putNonEmpty filters
     * those out before writing.
     */
    constructor(p: gm) {
        tag = 15
        secondary = p
        primary = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Tag 25 keeps only the Application; secondary stays null.
     */
    constructor(application: Application) {
        tag = 25
        primary = application
    }

    /**
     * Tag 0 holds the Database that getDependentWorkIds and hasNoUnfinishedPrerequisites query,
     * plus an AudioWorkQueue built on the same database.
     */
    constructor(context: Database) {
        tag = 0
        primary = context
        secondary = AudioWorkQueue(context, 0)
    }

    /**
     * Tag 26 keeps the two image views in the slots.
     */
    constructor(trashButton: LinearLayout, titleTextView: ImageView, urlTextView: ImageView) {
        tag = 26
        primary = titleTextView
        secondary = urlTextView
    }

    /**
     * Requires the tag-20 layout with a non-empty capacity for primary.
     */
    fun addItem(item: YE) {
        (primary as MutableList<YE>).add(item)
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so only pairs with two real strings reach
     * the map, and ConcurrentHashMap never sees a null.
     */
    fun putNonEmpty(key: String?, value: String?) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            (primary as ConcurrentHashMap<String?, String?>)[key] = value
        }
    }

    /**
     * Wraps the two lists as they stand; later addItem calls on a mutable list also show through
     * the result.
     */
    fun buildResult(): ZE {
        return ZE(
            primary as List<YE>,
            secondary as List<YE>
        )
    }

    /**
     * Hands an fm built on this holder to the executor held in the gm's b field; the work runs on
     * that executor, not on the caller's thread.
     */
    fun scheduleRun() {
        (secondary as gm).b.execute(
            fm(
                this,
                0
            )
        )
    }

    /**
     * Tag 13 forwards the two strings as an app event; any other tag treats primary as a Gt and
     * secondary as the Throwable to report.
     */
    override fun a_6(o: Any?) {
        when (tag) {
            13 -> {
                (o as AppEventReceiver).onAppEvent(
                    primary as String,
                    secondary as String)
            }

            else -> {
                // The Gt's b and c fields and the throwable become the three arguments of Nt.j.
                val gt = primary as Gt
                (o as Nt).j(gt.b as Jt, gt.c, secondary as Throwable?)
            }
        }
    }

    /**
     * Records post-layout info for a holder and creates a pooled InfoRecord on first use. Repeated
     * calls overwrite postInfo.
     */
    fun setInfo(key: RecyclerView.ViewHolder, info: RecyclerView.ItemAnimator.ItemHolderInfo?) {
        val p = primary as SimpleMap<Any?, Any?>
        var infoHolder = p.get(key) as ViewInfoStore.InfoRecord?
        if (infoHolder == null) {
            infoHolder = ViewInfoStore.InfoRecord.obtain()
            p.put(key, infoHolder)
        }
        // Bit 8 marks that postInfo is present; getAndClearInfo(holder, 8) clears it and returns
        // the value.
        infoHolder!!.postInfo = info
        infoHolder.flags = infoHolder.flags or 8
    }

    /**
     * Wraps the drawable's bitmap together with the BitmapCache in primary, then lets the encoder
     * in secondary write it. The return value is that encoder's result.
     */
    override fun encodeBitmap(data: Any?, file: File?, options: EncodeOptions?): Boolean {
        val resource = data as CachedResource<*>
        val bitmap = (resource.get() as BitmapDrawable).bitmap
        val round = BitmapHolder(bitmap, primary as BitmapCache)
        val curThumb: Any? = secondary
        return (curThumb as ResourceFileEncoder).encodeBitmap(round, file, options)
    }

    /**
     * Tag 12 sends a result string through the worker in secondary; any other tag answers a
     * service call on a ParcelFileDescriptor.
     */
    override fun d(o: Any?) {
        when (tag) {
            12 -> {
                val fcmListenableFuture = o as String
                val fcmWorker: qg = secondary as qg
                fcmWorker.j.a(
                    fcmWorker.i.b(
                        fcmWorker.g,
                        fcmWorker.h as Ts?,
                        false,
                        primary as String?,
                        fcmListenableFuture,
                        fcmWorker.g()
                    )
                )
            }
            else -> {
                val pfd = o as ParcelFileDescriptor
                var shouldReturnUrlsInsteadOfBytes: Boolean
                try {
                    // The flag is read first. If the read throws RemoteException, the failure is
                    // logged and neither lc call is made.
                    shouldReturnUrlsInsteadOfBytes = ClientSettings.instance.flags.read(t7.S1) as Boolean
                } catch (re: RemoteException) {
                    AdsLog.logFailure("Service can't call client", re)
                    return
                }
                // True sends the descriptor with the oc in secondary through u3; false sends the
                // descriptor alone through v. A RemoteException from either is logged and not
                // rethrown.
                val lcStub = primary as lc
                try {
                    if (shouldReturnUrlsInsteadOfBytes) {
                        lcStub.u3(pfd, secondary as oc?)
                    } else {
                        lcStub.v(pfd)
                    }
                } catch (re: RemoteException) {
                    AdsLog.logFailure("Service can't call client", re)
                }
            }
        }
    }

    /**
     * secondary is set to the target file before the transfer starts, so it holds the file even
     * when transfer throws.
     */
    suspend fun fetchFromUri(uri: Uri, file: File, transfer: (Uri) -> FetchResult?): FetchResult? {
        secondary = file
        var result: FetchResult? = null
        // The transfer runs on the IO dispatcher, and the function resumes on the caller's context
        // only after it finishes. A null result is passed through unchanged.
        withContext(Dispatchers.IO) {
            result = transfer(uri)
        }
        return result
    }

    /**
     * Logs the adapter class and the error, then reports it to the Ha in primary three ways in
     * order: T, then S, then g. A RemoteException from any call skips the calls after it and is
     * logged.
     */
    override fun onMediationLoadFailed(loadAdError: LoadError) {
        val mediationAdapterClassName: String
        try {
            // The adapter class name comes from the b field of the Sa in secondary; canonicalName
            // can be null and then appears as "null" in the message.
            mediationAdapterClassName = (secondary as Sa).b.javaClass.canonicalName
            val errorCode = loadAdError.code
            val errorMessage =
                loadAdError.message
            val errorDomain =
                loadAdError.domain
            AdapterLog.logMessage(
                ("" + mediationAdapterClassName
                        + "failed to load mediation ad: ErrorCode = " + errorCode
                        + ". ErrorMessage = " + errorMessage
                        + ". ErrorDomain = " + errorDomain))

            (primary as Ha).T(loadAdError.toInternalError())
            (primary as Ha).S(
                loadAdError.code,
                loadAdError.message
            )
            (primary as Ha).g(loadAdError.code)
        } catch (e: RemoteException) {
            AdapterLog.logFailure("", e)
        }
    }

    /**
     * Delegates to the same encoder that encodeBitmap uses, so both agree on strategy.
     */
    override fun getStrategy(options: EncodeOptions?): Int {
        return (secondary as ResourceFileEncoder).getStrategy(options)
    }

    /**
     * Forwards the event to Kk.onTouch with no view; i_6 and j_4 below likewise forward to Kk.
     */
    override fun h(p: MotionEvent?) {
        (primary as Kk).onTouch(null, p)
    }

    override fun i_6(): JSONObject? {
        return (primary as Kk).I1()
    }

    override fun j_4(): JSONObject? {
        return (primary as Kk).L1()
    }

    /**
     * Ignores its parameters; it calls H0 on the Oe in secondary, then y0 on that object's m(). A
     * null secondary throws from the !!.
     */
    override fun k(
        p: Int,
        p0: String?,
        p1: String?,
        p2: Boolean
    ) {
        (primary as Aj).javaClass
        (secondary as Oe?)!!.H0()
        (secondary as Oe?)!!.m().y0()
    }

    /**
     * Tag 12 reports through the worker as in d, but with null in place of the result string.
     */
    override fun l(e: Throwable) {
        when (tag) {
            12 -> {
                val fcmWorker: qg = secondary as qg
                fcmWorker.j.a(
                    fcmWorker.i.b(
                        fcmWorker.g,
                        fcmWorker.h as Ts?,
                        false,
                        primary as String?,
                        null,
                        fcmWorker.g()
                    )
                )
            }
            else -> {
                try {
                    // Builds error info from the throwable. When Xv.n holds for the throwable's
                    // message, that info's message is sent instead, always with the info's code.
                    val errorInfo = I_2.e(e)
                    val message = if (Xv.n(e.message)) errorInfo.message else e.message
                    (primary as lc).D(
                        ErrorResponse(message, errorInfo.code)
                    )
                } catch (e2: RemoteException) {
                    AdsLog.logFailure("Service can't call client", e2)
                }
            }
        }
    }

    /**
     * Recomputes the bottom sheet's padding and margins from the current insets and the padding
     * saved in secondary. It returns the insets unchanged, so views after it still receive them.
     */
    override fun applyWindowInsets(
        bottomSheet: View,
        window: WindowInsetsHolder
    ): WindowInsetsHolder {
        val initialPadding = secondary as PaddingSnapshot
        val initialStart = initialPadding.start
        val p =
            primary as InsetsCallbackState
        val insetTypeMask = 7
        val insetTypeMaskTp = 32
        // Two inset sets are read with masks 7 and 32; the first drives padding and margins, and
        // the second is used only for the gesture value stored below.
        val systemInsets = window.impl.insetsOf(insetTypeMask)
        val tinsets = window.impl.insetsOf(insetTypeMaskTp)
        val topInset = systemInsets.top
        val bs =
            p.behavior as BottomSheetBehavior<*>

        // The top inset is stored on the behavior on every call, whatever its flags are.
        bs.y = topInset
        val isRtl = ViewHelper.isLayoutRtl(bottomSheet)
        var bottomPadding = bottomSheet.paddingBottom
        var leftPadding = bottomSheet.paddingLeft
        var rightPadding = bottomSheet.paddingRight
        val paddingBottomEnabled = bs.q
        // When bs.q is set, bottom padding becomes the system bottom inset plus the saved bottom
        // padding. For example, an inset of 48 and saved padding of 8 give 56.
        if (paddingBottomEnabled) {
            bs.x = window.systemBottomInset()
            bottomPadding = bs.x + initialPadding.bottom
        }
        val initialEnd =
            initialPadding.end
        if (bs.r) {
            // The saved start or end padding is used according to layout direction. In LTR with
            // start 16 and a left inset of 24, left padding becomes 40; in RTL the saved end
            // padding is used instead.
            leftPadding = (if (isRtl) initialEnd else initialStart) + systemInsets.left
        }
        if (bs.s) {
            rightPadding = (if (!isRtl) initialEnd else initialStart) + systemInsets.right
        }
        // Each margin is written only when its flag is set and the value differs, and needsUpdate
        // tracks whether anything changed.
        val layoutParams = bottomSheet.layoutParams as ViewGroup.MarginLayoutParams
        var needsUpdate = false
        if (bs.u && layoutParams.leftMargin != systemInsets.left) {
            layoutParams.leftMargin = systemInsets.left
            needsUpdate = true
        }
        if (bs.v && layoutParams.rightMargin != systemInsets.right) {
            layoutParams.rightMargin = systemInsets.right
            needsUpdate = true
        }
        if (bs.w && layoutParams.topMargin != systemInsets.top) {
            layoutParams.topMargin = systemInsets.top
            needsUpdate = true
        }
        // Reassigning layoutParams requests a new layout, so it happens only when a margin
        // actually changed.
        if (needsUpdate) {
            bottomSheet.layoutParams = layoutParams
        }
        // Top padding is kept as is; only the sides and the bottom follow the insets.
        bottomSheet.setPadding(leftPadding, bottomSheet.paddingTop, rightPadding, bottomPadding)
        val x = p.trackGestureInsets
        if (x) {
            bs.o = tinsets.bottom
        }
        // bs.M runs only when the bottom inset or the gesture inset was applied; other changes
        // alone do not trigger it.
        if (paddingBottomEnabled || x) {
            bs.M()
        }
        return window
    }

    /**
     * Builds one JI per entry, adSize.a of them, and returns them through Kw.m with the count
     * actually filled. bidders must have at least adSize.a entries, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun n(mAdRequest: Int, adSize: ye, bidders: IntArray): bx? {
        var ji = arrayOfNulls<Any?>(4)
        var i = 0
        var count = 0
        while (i < adSize.a) {
            val bidder = bidders[i]
            val item = JI(
                mAdRequest,
                adSize,
                i,
                primary as HI,
                bidder,
                secondary as String
            )
            // The array starts with 4 slots; when a fifth item arrives, next is 5 and exceeds the
            // length, so the array is copied to the size Ew.d returns.
            val next = count + 1
            val length = ji.size
            // grow the backing array when it is full
            if (length < next) {
                ji = Arrays.copyOf(ji, Ew.d(length, next))
            }
            ji[count] = item
            i++
            count = next
        }
        // Passes the count as well as the array, because slots after count are unused capacity.
        return Kw.m(count, ji)
    }

    /**
     * Shows the loaded form over the Activity in primary and reports dismissal to the listener in
     * secondary. A null form throws from the !!.
     */
    override fun onConsentFormLoadSuccess(consentForm: ConsentForm?) {
        consentForm!!.show(
            (primary as Activity),
            secondary as ConsentForm.OnConsentFormDismissedListener
        )
    }

    /**
     * Stores the mediated ad on the Sa, then notifies the Ha. A RemoteException is logged, and the
     * Qa wrapping the Ha is still returned.
     */
    override fun onSuccess(o: Any?): Any {
        try {
            (secondary as Sa).k = o as MediatedAd?
            (primary as Ha).I1()
        } catch (e: RemoteException) {
            AdapterLog.logFailure("", e)
        }
        return Qa(primary as Ha?)
    }

    /**
     * Lists the ids of work that depends on the given prerequisite. A null id binds SQL NULL,
     * which matches no row, so the result is then empty.
     */
    fun getDependentWorkIds(id: String?): ArrayList<String?> {
        val query = QueryStatement.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        val database = primary as Database
        // Access is checked before the query runs, so a disallowed call throws before any cursor
        // opens.
        database.checkAccess()

        val cursor: Cursor = QueryHelper.query(database, query, false)
        try {
            val arrayList = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                arrayList.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return arrayList
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * The query yields 1 when no prerequisite of the work is still in a state other than 2, and 0
     * otherwise. The method returns true for 1 and false for 0, and also false when the cursor has
     * no row.
     */
    fun hasNoUnfinishedPrerequisites(str: String?): Boolean {
        var z = true
        val query = QueryStatement.acquire(1, "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)")
        if (str == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, str)
        }
        val database = primary as Database
        database.checkAccess()
        val cursor = QueryHelper.query(database, query, false)
        try {
            if (cursor.moveToFirst()) {
                z = if (cursor.getInt(0) == 0) {
                    false
                } else {
                    true
                }
            } else {
                z = false
            }

            return z
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Reads the _size column for the Uri in secondary through the resolver of the Context in
     * primary. It returns 0 when the row is missing, the value is null or the query throws.
     */
    fun getContentLength(): Long {
        val st: Uri? = secondary as Uri
        var cursor: Cursor? = null
        val resolver: ContentResolver = (primary as Context).getContentResolver()
        val projection = arrayOf("_size")
        var size: Long = 0
        try {
            cursor = resolver.query(st!!, projection, null, null, null)
            if (cursor!!.moveToFirst() && !cursor.isNull(0)) {
                size = cursor.getLong(0)
            }
        } catch (e: Exception) {
            Log.w("DocumentFile", "Failed query: $e")
        } finally {
            cursor?.close()
        }
        return size
    }

    /**
     * Every status is posted to the MutableLiveData, which is safe from any thread. Only success
     * completes the LiveDataImpl, and only failure fails it with the cause; IN_PROGRESS just
     * updates the posted value.
     */
    fun onStateChanged(w2: OperationStatus) {
        (primary as MutableLiveData<Any?>).postValue(w2)
        if (w2 is OperationSucceeded) {
            (secondary as LiveDataImpl).complete(w2)
        } else if (w2 is OperationFailed) {
            (secondary as LiveDataImpl).fail(w2.cause)
        }
    }

    /**
     * Returns and clears one info bit for a holder: 4 gives preInfo and 8 gives postInfo. It
     * returns null when the holder is absent or the bit is not set. For example, flags 0xC with
     * flag 4 leave flags 8, return preInfo and keep the record.
     */
    fun getAndClearInfo(holder: RecyclerView.ViewHolder?, flag: Int): RecyclerView.ItemAnimator.ItemHolderInfo? {
        val index = (primary as SimpleMap<Any?, Any?>).indexOfKey(holder)
        if (index < 0) {
            return null
        }
        val info = (primary as SimpleMap<Any?, Any?>).valueAt(index) as ViewInfoStore.InfoRecord?
        if (info != null && (info.flags and flag) != 0) {
            // The bit is cleared before the flag is checked, so any other flag whose bit is set is
            // cleared and then throws below.
            info.flags = info.flags and flag.inv()
            val retVal: RecyclerView.ItemAnimator.ItemHolderInfo? = when (flag) {
                4 -> info.preInfo
                8 -> info.postInfo
                else -> {
                    throw IllegalArgumentException("Must provide flag PRE or POST")
                }
            }
            // neither flag 4 nor flag 8 is left: drop the record and return it to the pool
            if ((info.flags and 0xC) == 0) {
                (primary as SimpleMap<Any?, Any?>).removeAt(index)
                info.flags = 0
                info.preInfo = null
                info.postInfo = null
                ViewInfoStore.InfoRecord.sPool.release(info)
            }
            return retVal
        }
        return null
    }

    /**
     * Writes under the map's own lock, keyed by the three classes together, so the same triple in
     * the same order replaces an earlier list.
     */
    fun putCachedList(cachedImageItemsId: Class<*>, featureData: Class<*>, userName: Class<*>, value: List<*>) {
        synchronized(secondary as KeyedArrayMap<Any?, Any?>) {
            (secondary as KeyedArrayMap<Any?, Any?>).put(ClassTripleKey(cachedImageItemsId, featureData, userName), value)
        }
    }

    fun clearPrimaryFlag(selected: RecyclerView.ViewHolder) {
        val infoHolder = (primary as SimpleMap<Any?, Any?>).get(selected) as ViewInfoStore.InfoRecord?
            ?: return
        // Clears only bit 1 and leaves the record in the map, even when no bits remain.
        infoHolder.flags = infoHolder.flags and 0x1.inv()
    }

    /**
     * Marks the holder's LongMap slot as DELETED and sets garbage instead of shifting the arrays,
     * then removes its InfoRecord and returns it to the pool.
     */
    fun removeViewHolder(holder: RecyclerView.ViewHolder) {
        // The scan runs from the end and stops at the first identical holder, so only one slot is
        // marked.
        for (i in (secondary as LongMap<Any?>).size() - 1 downTo 0) {
            if (holder === (secondary as LongMap<Any?>).valueAt(i)) {
                if ((secondary as LongMap<Any?>).values[i] !== Markers.DELETED) {
                    (secondary as LongMap<Any?>).values[i] = Markers.DELETED
                    (secondary as LongMap<Any?>).garbage = true
                }
                break
            }
        }
        // Pooled records are reset before release, so a later obtain sees no stale flags or info.
        val info = (primary as SimpleMap<Any?, Any?>).remove(holder) as ViewInfoStore.InfoRecord?
        if (info != null) {
            info.flags = 0
            info.preInfo = null
            info.postInfo = null
            ViewInfoStore.InfoRecord.sPool.release(info)
        }
    }

    /**
     * Each map is copied while holding its lock, so the loops iterate snapshots and do not hold
     * either lock while failing entries.
     */
    fun failPendingTasks(z: Boolean, status: Status) {
        var apiMap: HashMap<Any?, Any?>
        var taskMap: HashMap<Any?, Any?>
        synchronized(primary as Map<*, *>) {
            apiMap = HashMap<Any?, Any?>(
                primary as Map<Any?, Any?>
            )
        }
        synchronized(secondary as Map<*, *>) { taskMap = HashMap<Any?, Any?>(secondary as Map<Any?, Any?>) }
        for (entry in apiMap.entries) {
            if (z || (entry.value as Boolean?)!!) {
                Y.p(entry.key)
                // a matching entry in the first map always ends here
                throw NullPointerException()
            }
        }
        // Each task with a true value, or every task when z is true, is failed with a
        // StatusException. trySetException does nothing to a task that has already completed.
        for (entry in taskMap.entries) {
            if (z || (entry.value as Boolean?)!!) {
                ((entry.key as TaskCompletionSource<Any?>?)!!).trySetException(StatusException(status))
            }
        }
    }

    /**
     * Requires the tag-20 layout with a non-empty capacity for secondary.
     */
    fun addToSecondary(i: YE) {
        (secondary as MutableList<YE>).add(i)
    }

    /**
     * Synchronized on this holder, so the read is ordered with other synchronized access to it.
     */
    @Synchronized
    fun getName(): String? {
        return secondary as String?
    }

    /**
     * Checks the yk.r names against the ad's asset map and fires a single click on the view group
     * in secondary when any of them is present. A null asset map means no click.
     */
    override fun zzc() {
        val clickListeners = yk.r
        val nativeAd = primary as Kk?
        val assetList = nativeAd!!.K1()
        if (assetList != null) {
            val assetCount = clickListeners.f
            for (i in 0 until assetCount) {
                val asset =
                    assetList.get(clickListeners.get(i) as String)
                if (asset != null) {
                    nativeAd.onClick(secondary as ViewGroup?)
                    // The break keeps a second matching asset from firing another click.
                    break
                }
            }
        }
    }

    /**
     * Rejects the pending call with an na built from this message and code 0, then calls m on the
     * ga in secondary.
     */
    override fun i_3() {
        AdsLog.logMessage("callJs > getEngine: Promise rejected")
        val openGmsgHttpUrl =
            na("Unable to obtain a JavascriptEngine.", 0)
        (primary as Id).b(openGmsgHttpUrl)
        (secondary as ga).m()
    }

    companion object {
        /**
         * Scans the table as MIME and extension pairs in order and returns the extension of the
         * first pair whose MIME entry TextMatch.matches accepts. A null mime throws from the !!,
         * and no match returns null.
         */
        fun audioMimeToExtension(mime: String?): String? {
            val mTable = arrayOf(
                "audio/audible",
                "aa",
                "audio/aac",
                "AAC",
                "audio/vnd.audible.aax",
                "aax",
                "audio/ac3",
                "ac3",
                "audio/vnd.dlna.adts",
                "ADT",
                "audio/aiff",
                "aif",
                "audio/basic",
                "au",
                "audio/annodex",
                "axa",
                "audio/x-caf",
                "caf",
                "audio/flac",
                "flac",
                "audio/x-gsm",
                "gsm",
                "audio/x-mpegurl",
                "m3u",
                "audio/m4a",
                "m4a",
                "audio/m4b",
                "m4b",
                "audio/m4p",
                "m4p",
                "audio/x-m4r",
                "m4r",
                "audio/mid",
                "mid",
                "audio/mpeg",
                "mp3",
                "audio/ogg",
                "ogg",
                "audio/scpls",
                "pls",
                "audio/x-pn-realaudio",
                "ra",
                "audio/x-pn-realaudio-plugin",
                "rpm",
                "audio/x-sd2",
                "sd2",
                "audio/x-smd",
                "smd",
                "audio/wav",
                "wav",
                "audio/x-wav",
                "wav",
                "audio/vnd.wave",
                "wav",
                "audio/wave",
                "wav",
                "audio/x-ms-wax",
                "wax",
                "audio/x-ms-wma",
                "wma",
                "audio/x-m4a",
                "m4a"
            )
            // Pair i lives at indices i*2 and i*2+1; for example, pair 1 reads entries 2 and 3.
            // Several MIME types share "wav" and "m4a", and whichever comes first wins.
            for (i in 0 until mTable.size / 2) {
                if (TextMatch.matches(mime!!, mTable[i * 2])) {
                    return mTable[i * 2 + 1]
                }
            }
            return null
        }
    }

}
