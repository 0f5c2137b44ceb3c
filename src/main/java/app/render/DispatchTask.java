/*
 * Runs one of many unrelated jobs, chosen by the int kind, on the two object slots given at
 * construction; run() casts each slot to the types its branch expects and calls into that type.
 * The caller must pair each kind with objects of the matching types, or the casts throw
 * ClassCastException. Several branches replay work-scheduling steps whose state is kept in private
 * library fields, which they read through libraryField by reflection. Each instance keeps its
 * three final fields for its whole life, so one instance can be run more than once with the same
 * inputs.
 */
package app.render;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import androidx.core.content.res.ResourcesCompat;

import androidx.work.ListenableWorker;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.WorkManagerImpl;

import androidx.room.TransactionExecutor;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import com.google.common.util.concurrent.ListenableFuture;

import app.audio.editor.AudioClip;
import app.audio.editor.AudioPlayer;
import app.audio.editor.CallbackRunner;

import app.media.MediaClip;
import app.media.RenderState;

import android.adservices.topics.GetTopicsRequest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.os.HandlerCompat;
import androidx.profileinstaller.ProfileInstaller;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.PixelSize;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.applovin.impl.p9;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.NativeCrashReporter;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.q_2;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinBidTokenCollectionListener;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.gms.internal.ads.Oh;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import callbacks.VoidCallback;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run(): 0 to 28 have their own cases, and any other value, negative or
     * larger, falls to the default branch.
     */
    public final int kind;
    /**
     * What first and second hold depends on kind; in most branches one is the object acting and
     * the other its argument, but case 24 keeps the executor in first while the default branch
     * keeps it in second.
     */
    public final Object first;
    public final Object second;

    /**
     * The arguments come in the order first, kind, second, which differs from the order of the
     * fields.
     */
    public DispatchTask(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Branches that check their slots with Intrinsics throw on a null slot before doing any
        // work; the others fail only when the null is used.
        switch (this.kind) {
            case 0:
                BackgroundWorker backgroundWorker = (BackgroundWorker) this.first;
                Intrinsics.checkNotNullParameter(backgroundWorker, "this$0");
                Bitmap bitmap = (Bitmap) this.second;
                Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
                // With no onSelect set, the bitmap is dropped without error.
                Function1 onSelect = backgroundWorker.onSelect;
                if (onSelect != null) {
                    onSelect.invoke(bitmap);
                    return;
                }
                return;
            case 1:
                ((ResourcesCompat.FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                return;
            case 2:
                final WorkerWrapper workerWrapper = (WorkerWrapper) this.first;
                final Future future = (ListenableFuture) this.second;
                // The given future is cancelled only when the wrapper's own result future was
                // cancelled; if it was not, nothing happens here.
                if (((Future) libraryField(workerWrapper, "mWorkerResultFuture")).isCancelled()) {
                    future.cancel(true);
                    return;
                }
                return;
            case 3:
                WorkManagerImpl tokenOwner = (WorkManagerImpl) this.first;
                Intrinsics.checkNotNullParameter(tokenOwner, "this$0");
                StartStopToken token = (StartStopToken) this.second;
                Intrinsics.checkNotNullParameter(token, "$token");
                // Hands the token back to its owner so the work it stands for is stopped.
                tokenOwner.stopWork(token);
                return;
            case 4:
                List listeners = (List) this.first;
                Intrinsics.checkNotNullParameter(listeners, "$listenersList");
                ConstraintTracker tracker = (ConstraintTracker) this.second;
                Intrinsics.checkNotNullParameter(tracker, "this$0");
                // getState() is read again for each listener, so each one gets the tracker's state
                // as it is at its turn in the list.
                Iterator listenerIterator = listeners.iterator();
                while (listenerIterator.hasNext()) {
                    ((ConstraintListener) listenerIterator.next()).onConstraintChanged(tracker.getState());
                }
                return;
            case 5:
                final WorkForegroundRunnable foregroundRunnable = (WorkForegroundRunnable) this.first;
                final SettableFuture settableFuture = (SettableFuture) this.second;
                // A cancelled foreground future cancels the settable one; otherwise the settable
                // future follows the worker's own foreground-info future and completes when that
                // one does.
                if (foregroundRunnable.getFuture().isCancelled()) {
                    settableFuture.cancel(true);
                    return;
                } else {
                    settableFuture.setFuture(((ListenableWorker) libraryField(foregroundRunnable, "mWorker")).getForegroundInfoAsync());
                    return;
                }
            case 6:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.first;
                ListenableFuture innerFuture = (ListenableFuture) this.second;
                Intrinsics.checkNotNullParameter(constraintTrackingWorker, "this$0");
                Intrinsics.checkNotNullParameter(innerFuture, "$innerFuture");
                // The flag and the result future are handled under the worker's lock, so no other
                // holder of that lock sees the flag change between the test and the set.
                synchronized (libraryField(constraintTrackingWorker, "lock")) {
                    // When constraints are unmet, the result becomes Retry and innerFuture is
                    // ignored; only when they are met does the result follow innerFuture.
                    if ((Boolean) libraryField(constraintTrackingWorker, "areConstraintsUnmet")) {
                        SettableFuture resultFuture = (SettableFuture) libraryField(constraintTrackingWorker, "future");
                        Intrinsics.checkNotNullExpressionValue(resultFuture, "future");
                        resultFuture.set(new ListenableWorker.Result.Retry());
                    } else {
                        ((SettableFuture) libraryField(constraintTrackingWorker, "future")).setFuture(innerFuture);
                    }
                }
                return;
            case 7:
                androidx.lifecycle.DispatchQueue dispatchQueue = (androidx.lifecycle.DispatchQueue) this.first;
                Intrinsics.checkNotNullParameter(dispatchQueue, "this$0");
                Runnable runnable = (Runnable) this.second;
                Intrinsics.checkNotNullParameter(runnable, "$runnable");
                // A failed offer means the queue takes no more items, and the runnable is refused
                // with IllegalStateException instead of being lost; after a successful offer the
                // queue is drained at once.
                if (((java.util.Queue) libraryField(dispatchQueue, "queue")).offer(runnable)) {
                    dispatchQueue.drainQueue();
                    return;
                }
                throw new IllegalStateException("cannot enqueue any more runnables".toString());
            case 8:
                // Cases 8 to 23 only pass the pair to a static method of a type named in their
                // casts; all behaviour lives in those methods.
                com.applovin.impl.adview.a_2.o((com.applovin.impl.adview.a_2) this.first, (AppLovinAd) this.second);
                return;
            case 9:
                com.applovin.impl.adview.a_2.a((com.applovin.impl.adview.a_2) this.first, (MotionEvent) this.second);
                return;
            case 10:
                com.applovin.impl.adview.a_2.u((com.applovin.impl.adview.a_2) this.first, (WebView) this.second);
                return;
            case 11:
                AppLovinAdServiceImpl.c((AppLovinAdServiceImpl) this.first, (p9) this.second);
                return;
            case 12:
                NativeCrashReporter.a((NativeCrashReporter) this.first, (com.applovin.impl.sdk.e_2.b_2) this.second);
                return;
            case 13:
                com.applovin.impl.sdk.i.d((com.applovin.impl.sdk.i) this.first, (Activity) this.second);
                return;
            case 14:
                com.applovin.impl.sdk.i.a((com.applovin.impl.sdk.i) this.first, (String) this.second);
                return;
            case 15:
                com.applovin.impl.sdk.j_2.k((com.applovin.impl.sdk.j_2) this.first,
                        (AppLovinSdkInitializationConfiguration) this.second);
                return;
            case 16:
                com.applovin.impl.sdk.k_2.a((com.applovin.impl.sdk.k_2) this.first,
                        (AppLovinBidTokenCollectionListener) this.second);
                return;
            case 17:
                com.applovin.impl.sdk.m_2.a((com.applovin.impl.sdk.m_2) this.first, (Long) this.second);
                return;
            case 18:
                com.applovin.impl.sdk.nativeAd.b_2.e((com.applovin.impl.sdk.nativeAd.b_2) this.first,
                        (AppLovinNativeAdImpl) this.second);
                return;
            case 19:
                q_2.e((q_2) this.first, (List) this.second);
                return;
            case 20:
                q_2.c((q_2) this.first, (String) this.second);
                return;
            case 21:
                q_2.a((q_2) this.first, (GetTopicsRequest) this.second);
                return;
            case 22:
                ImageViewUtils.b((ImageView) this.first, (Bitmap) this.second);
                return;
            case 23:
                AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) this.first, (AppLovinAd) this.second);
                return;
            case 24:
                Runnable task = (Runnable) this.second;
                TransactionExecutor executor = (TransactionExecutor) this.first;
                // getClass() on a null executor throws NullPointerException before the task runs,
                // so scheduleNext is never reached with a missing executor.
                executor.getClass();
                try {
                    task.run();
                    return;
                } finally {
                    // scheduleNext runs in finally so the next queued task is scheduled even when
                    // this one throws; without it one failing task would stall the queue.
                    executor.scheduleNext();
                }
            case 25:
                AudioPlayer audioPlayer = (AudioPlayer) this.first;
                Intrinsics.checkNotNullParameter(audioPlayer, "this$0");
                // Polls the player's clip until it is neither muted nor looping, then runs the
                // callback once on the UI thread; clearing looping under the clip's lock in
                // ResultTask kind 3 is one way this wait ends.
                while (true) {
                    AudioClip audioClip = audioPlayer.source;
                    boolean muted = audioClip.muted;
                    boolean looping = audioClip.looping;
                    if (!muted && !looping) {
                        audioPlayer.activity.runOnUiThread(new CallbackRunner((VoidCallback) this.second, 0));
                        return;
                    } else {
                        try {
                            // Each pass waits 50 ms, so the callback runs at most about 50 ms
                            // after the clip's flags allow it; an interrupt is printed and the
                            // wait goes on.
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            case 26:
                MainFragment mainFragment = (MainFragment) this.first;
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                PixelSize videoSize = (PixelSize) this.second;
                Intrinsics.checkNotNullParameter(videoSize, "$videoSize");
                Oh binding = mainFragment.binding;
                Intrinsics.checkNotNull(binding);
                int width = ((FrameLayout) binding.k).getWidth();
                Oh binding2 = mainFragment.binding;
                Intrinsics.checkNotNull(binding2);
                int height = ((FrameLayout) binding2.k).getHeight();
                int videoWidth = videoSize.a;
                int videoHeight = videoSize.b;
                mainFragment.getMainActivity();
                // The container's current size and the video's pixel size are passed before
                // previewRect is read below.
                MainActivity.computeFitRect(width, height, videoWidth, videoHeight);
                VideoEditorViewModel.emptyRect.setEmpty();
                VideoEditorViewModel viewModel = mainFragment.getMainActivity().getViewModel();
                RectF preview = VideoEditorViewModel.previewRect;
                // Scales the preview so its shorter side is 1: a 1920 by 1080 preview gives
                // minSide 1080, widthRatio about 1.78 and heightRatio 1.
                float minSide = Math.min(preview.width(), preview.height());
                float widthRatio = preview.width() / minSide;
                float heightRatio = preview.height() / minSide;
                // The subject's bounds are checked only when a voice selection exists; the clips
                // below are checked either way.
                if (viewModel.voiceSelection != null) {
                    RectF bounds = RenderState.scratchRect;
                    // A video just opened has no place in the frame yet: it is fitted into the
                    // frame and centred, in the same units (the frame's shorter side is 1).
                    if (bounds.isEmpty()) {
                        int videoW = viewModel.voiceSelection.host.width;
                        int videoH = viewModel.voiceSelection.host.height;
                        // Example: in a frame 1.78 by 1 and a 1080 by 1920 video, fitScale is
                        // min(1.78/1080, 1/1920) = 1/1920, the video takes 0.5625 by 1, and
                        // fitLeft is (1.78 - 0.5625) / 2, about 0.61, with fitTop 0.
                        float fitScale = Math.min(widthRatio / videoW, heightRatio / videoH);
                        float fitLeft = (widthRatio - videoW * fitScale) / 2f;
                        float fitTop = (heightRatio - videoH * fitScale) / 2f;
                        bounds.set(fitLeft, fitTop, fitLeft + videoW * fitScale, fitTop + videoH * fitScale);
                        // The part of the frame the eraser segments is derived again, from the
                        // subject area, at the next frame's size.
                        RenderState.scratchClipRect.setEmpty();
                    }
                    // Bounds whose left or top edge lies past the frame are pulled back so that
                    // edge sits at three quarters of the frame: with widthRatio 1.78 and left 2.0,
                    // overflowX is 0.22 and the shift is 0.445 + 0.22, giving left 1.335.
                    float overflowX = bounds.left - widthRatio;
                    float overflowY = bounds.top - heightRatio;
                    // A box that still starts inside the frame keeps its place; only a start past
                    // the right or bottom edge is moved.
                    if (overflowX > 0.0f) {
                        bounds.offset(-((0.25f * widthRatio) + overflowX), 0.0f);
                    }
                    if (overflowY > 0.0f) {
                        bounds.offset(0.0f, -((0.25f * heightRatio) + overflowY));
                    }
                }
                // Applies the same pull-back to every background clip that has an index; clips
                // without one keep their bounds.
                Iterator clipIterator = viewModel.bgThumbnails.iterator();
                Intrinsics.checkNotNullExpressionValue(clipIterator, "iterator(...)");
                while (clipIterator.hasNext()) {
                    Object next = clipIterator.next();
                    Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                    MediaClip mediaClip = (MediaClip) next;
                    if (mediaClip.hasIndex()) {
                        RectF clipRect = mediaClip.state.clipBounds;
                        float overflowX = clipRect.left - widthRatio;
                        float overflowY = clipRect.top - heightRatio;
                        if (overflowX > 0.0f) {
                            clipRect.offset(-((0.25f * widthRatio) + overflowX), 0.0f);
                        }
                        if (overflowY > 0.0f) {
                            // This offsets the same clipBounds object that clipRect refers to.
                            mediaClip.state.clipBounds.offset(0.0f, -((0.25f * heightRatio) + overflowY));
                        }
                    }
                }
                MainActivity mainActivity = mainFragment.getMainActivity();
                RectF finalPreview = VideoEditorViewModel.previewRect;
                // The bitmap size is the preview size truncated to whole pixels, e.g. 1920.6
                // becomes 1920.
                mainActivity.updateBackgroundBitmap((int) finalPreview.width(), (int) finalPreview.height());
                // Frame bounds are recomputed after the bitmap is updated and before the frame is
                // cleared, so the slider works from the new preview size.
                mainFragment.getSlider().getScreen().computeFrameBounds();
                mainFragment.getSlider().clearFrame(true);
                return;
            case 27:
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.first;
                Context context = (Context) this.second;
                // getClass() here serves only as a null check on the initializer, which the branch
                // does not use further.
                profileInstallerInitializer.getClass();
                Handler handler;
                // From API 28 the handler is created with HandlerCompat.createAsync, so its
                // messages are posted as asynchronous; older versions use a plain main-looper
                // handler.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerCompat.createAsync(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }
                Random random = new Random();
                // nextInt(1000) gives 0 to 999, so the write starts 5000 to 5999 ms later, e.g.
                // 372 gives 5372 ms.
                int randomDelay = random.nextInt(Math.max(1000, 1));
                long delayMillis = randomDelay + 5000;
                // The delayed task starts on the main looper but does the profile write on a newly
                // created single-thread executor, off the main thread.
                Runnable delayedTask = () -> Executors.newSingleThreadExecutor().execute(() -> ProfileInstaller.writeProfile(context));
                handler.postDelayed(delayedTask, delayMillis);
                return;
            case 28:
                // Only forwards the layout and the function to the layout's own static method.
                SoundTrackLayout.updateInFragment((SoundTrackLayout) this.first, (Function0) this.second);
                return;
            default:
                // Same contract as case 24, with the slots the other way round: command in first,
                // executor in second.
                Runnable command = (Runnable) this.first;
                Intrinsics.checkNotNullParameter(command, "$command");
                TransactionExecutor commandExecutor = (TransactionExecutor) this.second;
                Intrinsics.checkNotNullParameter(commandExecutor, "this$0");
                try {
                    command.run();
                    return;
                } finally {
                    commandExecutor.scheduleNext();
                }
        }
    }

    /**
     * Reads a field that the library keeps to itself, for the branches that stand in for the
     * library's own runnables.
     */
    private static Object libraryField(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, so a field declared in a
            // superclass, or an owner that is a subclass, raises NoSuchFieldException, which is
            // rethrown as IllegalStateException.
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            // Field.get boxes primitive fields, which is why callers can cast a boolean field to
            // Boolean.
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
