/*
 * Runs many unrelated deferred jobs through one Runnable: the integer type chosen at construction
 * picks the branch of run(), and that branch casts target to the class it works on. A type paired
 * with a target of another class fails with ClassCastException when run. Most branches do a single
 * action and return. Type 6 reposts itself on its view for each animation frame until scrolling
 * ends, and type 25 loops until its thread is interrupted. Values 0 to 27 have their own branches,
 * and any other value goes to the default branch, which enqueues a request.
 */
package appset;

import session.Session;

import consent.ConsentError;
import consent.FormLoadListener;
import consent.ConsentFormLoader;
import consent.ConsentTask;

import viewcompat.ViewCompatHelper;

import app.util.PlaybackListenerAdapter;

import app.media.AdCallback;
import adsclient.BannerTask;
import adsclient.InterstitialTask;
import adsclient.RewardTask;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Worker;

import actions.PendingAction;

import com.google.android.gms.common.api.internal.t_2;
import com.google.android.gms.internal.ads.L9;
import com.google.android.gms.internal.ads.Oc;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.ump.ConsentInformation;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.WeakHashMap;

import tasks.TaskHolder;
import app.util.Scheduler;
import app.input.TouchGestureDetector;
import autoscroll.Scroller;
import autoscroll.ScrollTracker;
import dragging.DragHelper;
import sheet.SheetTask;
import drawer.DrawerTask;
import drawer.DrawerLayoutParams;
import drawable.TickerDrawable;
import holder.Holder;
import requests.Request;
import requests.RequestImpl;
import pipeline.Queue;
import pipeline.CleanupRef;
import presenter.Presenter;
import builder.WorkRequestBuilder;
import audio.AudioSession;
import app.bridge.TypedDelegate;
import common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import activities.BaseActivity;
import adlog.AdLog;
import web.WebViewHolder;

public final class TaskRunnable implements Runnable {
    /**
     * Fixed for the life of the object; the two extra constructors set 27 and 24, and the general
     * constructor accepts any value.
     */
    public final int type;
    public final Object target;

    public TaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Used only by case 0, where -1 means that no expiry can be computed.
        long expiryTime;
        switch (this.type) {
            case 0:
                AppSetIdStore appSetIdStore = (AppSetIdStore) this.target;
                Context context = (Context) appSetIdStore.context;
                // The default of -1 marks that no last-used time was ever stored, and such an ID
                // is never cleared here.
                long lastUsedTime = AppSetIdStore.getPreferences(context).getLong("app_set_id_last_used_time", -1L);
                if (lastUsedTime != -1) {
                    // the stored ID expires 390 days after its last use
                    expiryTime = lastUsedTime + 33696000000L;
                } else {
                    expiryTime = -1;
                }
                // Example: a last use at 1,000,000 ms gives an expiry of 33,697,000,000 ms, and
                // the ID is removed only once the current time is past that.
                if (expiryTime != -1 && System.currentTimeMillis() > expiryTime) {
                    Context appContext = (Context) appSetIdStore.context;
                    // commit writes at once and returns false on failure; a failure is only
                    // logged, and removing the time still goes ahead.
                    if (!AppSetIdStore.getPreferences(appContext).edit().remove("app_set_id").commit()) {
                        String packageName = String.valueOf(appContext.getPackageName());
                        Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
                    }
                    // The last-used time is removed from the store opened by name with mode 0
                    // (private), so after expiry the ID and its time are cleared as a pair.
                    if (!appContext.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String packageName2 = String.valueOf(appContext.getPackageName());
                        Log.e("AppSet", packageName2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName2) : new String("Failed to clear app set ID last used time for App "));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ConsentFormLoader loader = (ConsentFormLoader) this.target;
                // Reports the timeout as error code 4 with a fixed message.
                ConsentError error = new ConsentError(4, "Web view timed out.");
                // getAndSet(null) takes the listener and clears it in one atomic step, so it hears
                // of a failure at most once, and nothing happens if another path took it first.
                FormLoadListener listener = (FormLoadListener) loader.pendingListener.getAndSet(null);
                if (listener != null) {
                    listener.onConsentFormLoadFailure(error.toFormError());
                    return;
                }
                return;
            case 2:
                ((ConsentTask) this.target).execute();
                return;
            case 3:
                ((ConsentInformation.OnConsentInfoUpdateSuccessListener) this.target).onConsentInfoUpdateSuccess();
                return;
            case 4:
                Worker worker = (Worker) this.target;
                try {
                    // The result of doWork completes the future, and any Throwable, errors
                    // included, is set as its exception instead, so the future is completed either
                    // way.
                    worker.mFuture.set(worker.doWork());
                    return;
                } catch (Throwable failure) {
                    worker.mFuture.setException(failure);
                    return;
                }
            case 5:
                TaskHolder taskHolder = (TaskHolder) this.target;
                ((Scheduler) taskHolder.dispatcher).schedule(new TouchGestureDetector(taskHolder, 19));
                return;
            case 6:
                Scroller scroller = (Scroller) this.target;
                // Frames do nothing once running is false; the branch clears it when scrolling
                // ends, and then stops reposting.
                if (scroller.running) {
                    boolean reset = scroller.needsReset;
                    ScrollTracker scrollTracker = scroller.tracker;
                    View view = scroller.target;
                    // On the first frame after a reset, the tracker starts now and stopTime
                    // becomes -1, which means not yet stopped.
                    if (reset) {
                        scroller.needsReset = false;
                        scrollTracker.getClass();
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollTracker.startTime = currentAnimationTimeMillis;
                        scrollTracker.stopTime = -1L;
                        scrollTracker.deltaTime = currentAnimationTimeMillis;
                        scrollTracker.stopValue = 0.5f;
                    }
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    long stopTime = scrollTracker.stopTime;
                    // Frames go on while the tracker has not stopped, or is still within
                    // rampDownDuration after stopping, and the scroller still allows animation.
                    // Example: with stopTime 1000 and rampDownDuration 500, frames go on until
                    // 1500.
                    if ((stopTime <= 0 || now <= stopTime + scrollTracker.rampDownDuration) && scroller.shouldAnimate()) {
                        // A single event with action 3 (ACTION_CANCEL) is sent to the view so that
                        // it ends its own handling of the current touch.
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of zero means the tracker was never started, and no delta
                        // can be measured.
                        if (scrollTracker.deltaTime != 0) {
                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float value = scrollTracker.getValueAt(currentTime);
                            long elapsed = currentTime - scrollTracker.deltaTime;
                            scrollTracker.deltaTime = currentTime;
                            // The factor -4v²+4v peaks at 1 when v is 0.5. Example: 16 ms elapsed
                            // at v 0.5 with deltaY 2 scrolls the list by (int)(16 × 1 × 2) = 32.
                            float scale = elapsed * ((((-4.0f) * value) * value) + (4.0f * value));
                            scroller.listView.scrollListBy((int) (scale * scrollTracker.deltaY));
                            WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
                            // Reposts this same runnable for the next animation frame, which keeps
                            // scrolling until the check above fails.
                            view.postOnAnimation(this);
                            return;
                        }
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    scroller.running = false;
                    return;
                }
                return;
            case 7:
                ((DragHelper) this.target).setDragState(0);
                return;
            case 8:
                SheetTask sheetTask = (SheetTask) this.target;
                // posted is cleared first, so the task can be posted again while settling goes on.
                sheetTask.posted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetTask.behavior;
                DragHelper dragHelper = bottomSheetBehavior.viewDragHelper;
                // While the drag helper is still settling, settleTo is called again with the same
                // target state. After that, a behavior still in state 2 (STATE_SETTLING) is moved
                // to the target state.
                if (dragHelper != null && dragHelper.keepSettling()) {
                    sheetTask.settleTo(sheetTask.targetState);
                    return;
                } else if (bottomSheetBehavior.state == 2) {
                    bottomSheetBehavior.setStateInternal(sheetTask.targetState);
                    return;
                } else {
                    return;
                }
            case 9:
                // Cases 9 and 10 report a load failure with code 1 only when a callback is set. A
                // RemoteException from the callback is logged and not rethrown.
                AdCallback adCallback = ((InterstitialTask) this.target).owner.listener;
                if (adCallback != null) {
                    try {
                        adCallback.onAdFailedToLoad(1);
                        return;
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 10:
                AdCallback adCallback2 = ((BannerTask) this.target).listener;
                if (adCallback2 != null) {
                    try {
                        adCallback2.onAdFailedToLoad(1);
                        return;
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 11:
                // Completes the reward callback with an empty list when a callback is set, and
                // logs any RemoteException.
                L9 rewardCallback = ((RewardTask) this.target).callback;
                if (rewardCallback != null) {
                    try {
                        rewardCallback.F2(Collections.emptyList());
                        return;
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onComplete event.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 12:
                // Here the target is itself the remote callback, so it is checked for null before
                // the call.
                Oc remoteCallback = (Oc) this.target;
                if (remoteCallback != null) {
                    try {
                        remoteCallback.T1(1);
                        return;
                    } catch (RemoteException e) {
                        AdLog.error("#007 Could not call remote method.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 13:
                DrawerTask drawerTask = (DrawerTask) this.target;
                int gravity = drawerTask.gravity;
                View drawerView = null;
                int edgeSize = drawerTask.dragger.edgeSize;
                boolean leftEdge;
                // Gravity 3 (Gravity.LEFT) picks the left drawer; any other value uses the right
                // drawer, gravity 5.
                if (gravity == 3) {
                    leftEdge = true;
                } else {
                    leftEdge = false;
                }
                DrawerLayout drawerLayout = drawerTask.drawerLayout;
                int targetLeft;
                if (!leftEdge) {
                    drawerView = drawerLayout.findDrawerWithGravity(5);
                    // Example: a layout 1080 wide with edgeSize 20 puts the peek position of the
                    // right drawer at left 1060.
                    targetLeft = drawerLayout.getWidth() - edgeSize;
                } else {
                    View leftDrawer = drawerLayout.findDrawerWithGravity(3);
                    int offset = 0;
                    if (leftDrawer != null) {
                        offset = -leftDrawer.getWidth();
                    }
                    // Example: a left drawer 300 wide with edgeSize 20 peeks at left -280. With no
                    // drawer found, the value is edgeSize, and the check below then skips it.
                    targetLeft = offset + edgeSize;
                    drawerView = leftDrawer;
                }
                // Peeks only a drawer hidden further than the peek position; one already at or
                // past it is left alone.
                if (drawerView != null && ((leftEdge && drawerView.getLeft() < targetLeft) || (!leftEdge && drawerView.getLeft() > targetLeft))) {
                    // Only a drawer with lock mode 0 (LOCK_MODE_UNLOCKED) may be slid out.
                    if (drawerLayout.getDrawerLockMode(drawerView) == 0) {
                        DrawerLayoutParams drawerLayoutParams = (DrawerLayoutParams) drawerView.getLayoutParams();
                        drawerTask.dragger.smoothSlideViewTo(drawerView, targetLeft, drawerView.getTop());
                        drawerLayoutParams.isPeeking = true;
                        drawerLayout.invalidate();
                        // The opposite drawer is closed so that only one drawer peeks at a time.
                        View otherDrawer = drawerLayout.findDrawerWithGravity(gravity == 3 ? 5 : 3);
                        if (otherDrawer != null) {
                            drawerLayout.closeDrawer(otherDrawer, true);
                        }
                        // Children get one cancel event, and mChildrenCanceledTouch stops it being
                        // sent again while set.
                        if (!drawerLayout.mChildrenCanceledTouch) {
                            long uptime = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0);
                            int childCount = drawerLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent);
                            }
                            cancelEvent.recycle();
                            drawerLayout.mChildrenCanceledTouch = true;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 14:
                // The pending value is read and reset to NOT_SET under mDataLock, then delivered
                // with setValue after the lock is released, so the lock is not held during
                // dispatch.
                Object obj = ((LiveData) this.target).mDataLock;
                synchronized (obj) {
                    obj = ((LiveData) this.target).mPendingData;
                    ((LiveData) this.target).mPendingData = LiveData.NOT_SET;
                }
                ((LiveData) this.target).setValue(obj);
                return;
            case 15:
                ViewPager viewPager = (ViewPager) this.target;
                // Scroll state 0 (SCROLL_STATE_IDLE) is set before populate lays out the pages.
                viewPager.setScrollState(0);
                viewPager.populate();
                return;
            case 16:
                ((Presenter) this.target).update();
                return;
            case 17:
                try {
                    // Only two known exceptions, one with the after-onSaveInstanceState message
                    // and one for a null host handler, are dropped; any other exception, or these
                    // types with other messages, is rethrown.
                    BaseActivity.performBackPressed((BaseActivity) this.target);
                    return;
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException e) {
                    if (!TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                    return;
                }
            case 18:
                Thread.currentThread();
                Session session = (Session) this.target;
                session.release();
                return;
            case 19:
                ((PendingAction) this.target).perform();
                return;
            case 20:
                com.bumptech.glide.RequestManager manager = (com.bumptech.glide.RequestManager) this.target;
                // The manager registers itself as a listener on its own lifecycle.
                manager.lifecycle.addListener(manager);
                return;
            case 21:
                ((com.google.android.gms.common.api.internal.k_2) this.target).f();
                return;
            case 22:
                // The target wraps a k_2 whose client c is disconnected, with a message that names
                // the client's class.
                Api.Client apiClient = ((com.google.android.gms.common.api.internal.k_2) ((TypedDelegate) this.target).delegate).c;
                apiClient.disconnect(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 23:
                ((t_2) this.target).j.b(new ConnectionResult(4));
                return;
            case 24:
                throw null;
            case 25:
                WorkRequestBuilder workRequestBuilder = (WorkRequestBuilder) this.target;
                workRequestBuilder.getClass();
                // This loop runs until its thread is interrupted. It blocks on the reference queue
                // and cleans up each reference as it is queued, so it needs a thread of its own.
                while (true) {
                    try {
                        // remove blocks until a reference is queued; each one is passed to cleanUp
                        // in the order it is queued.
                        workRequestBuilder.cleanUp((CleanupRef) ((ReferenceQueue) workRequestBuilder.referenceQueue).remove());
                    } catch (InterruptedException interrupted) {
                        // The interrupt flag is set again and the loop stops waiting.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 26:
                TickerDrawable tickerDrawable = (TickerDrawable) this.target;
                // refresh(true) updates the drawable's state and invalidateSelf then asks for a
                // redraw so it shows up.
                tickerDrawable.refresh(true);
                tickerDrawable.invalidateSelf();
                return;
            case 27:
                ((WebView) this.target).destroy();
                return;
            default:
                // Any type without its own branch, including any value above 27, arrives here and
                // must carry a Holder target.
                Holder holder = (Holder) this.target;
                PlaybackListenerAdapter playbackListenerAdapter = holder.adapter;
                playbackListenerAdapter.getClass();
                Request request = new RequestImpl(playbackListenerAdapter);
                Queue queue = (Queue) playbackListenerAdapter.queue;
                queue.getClass();
                // The request is linked to its queue before it is added to the pending deque.
                request.queue = queue;
                ((ArrayDeque) queue.pending).add(request);
                // runNext starts only when no request is active, so requests run one at a time;
                // otherwise this one waits in pending.
                if (((Request) queue.active) == null) {
                    queue.runNext();
                    return;
                }
                return;
        }
    }

    /**
     * The WebView is read from the holder at construction, so run() destroys that WebView even if
     * the holder is changed later.
     */
    public TaskRunnable(WebViewHolder webViewHolder) {
        this.type = 27;
        this.target = webViewHolder.webView;
    }

    public TaskRunnable(com.google.android.gms.common.api.internal.i owner, AudioSession audioSession) {
        this.type = 24;
        this.target = audioSession;
    }
}
