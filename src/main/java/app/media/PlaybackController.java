/*
 * Drives playback of the editor's timeline of background clips, read from the view model's
 * bgThumbnails list, and keeps the seek bar, time label, player screen overlay, sound track layout
 * and the voice and music sources in step. The playhead lives in static fields (playbackTime,
 * currentIndex, groupStart), so every instance shares one position. seekTo finds the clip that
 * holds a time and loads it in the fragment's lifecycle scope when its size is not yet known.
 * updatePosition moves currentIndex forward as playbackTime passes segmentEnd. togglePlay starts
 * playback by setting seeking and then either hands timing to the sound track layout or launches a
 * render; stopPlayback clears that flag.
 */
package app.media;

import kotlin.math.MathKt;

import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.applovin.impl.V1_2;
import com.google.android.gms.internal.ads.Oh;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.changebgofvideo.VideoPlayerScreen;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;
import app.media2.BaseFragment;
import app.media2.MainFragmentCallback;
import app.media2.ThumbnailCallbacks;
import app.render.BackgroundWorker;
import app.render.CallbackDispatcher;
import app.render.VideoFrameSource;
import app.audio.editor.AudioSetupTask;
import app.audio.editor.SoundTrack;
import app.soundtrack.coroutines.ZoomPanelLayout;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public final class PlaybackController {
    /**
     * Index into bgThumbnails of the clip being shown; -1 means no clip is resolved, which makes
     * the next seekTo treat any clip as a change.
     */
    public static int currentIndex = -1;
    /**
     * Timeline time in seconds where the current clip's group starts; music seeks are made
     * relative to it, and only updateSegmentStart sets it.
     */
    public static float groupStart;
    /**
     * Current playhead in seconds; seekTo and updatePosition clamp it to duration.
     */
    public static float playbackTime;
    // A seek waiting to run, or -1 when none.
    public static int pendingSeek = -1;
    public final VideoPlayerScreen screen;
    public SoundTrackLayout soundTrackLayout;
    /**
     * Timeline time at which the current clip ends; updatePosition moves to the next clip once
     * playbackTime passes it.
     */
    public float segmentEnd;
    /**
     * Set by togglePlay when playback starts and cleared by stopPlayback; while it is set,
     * togglePlay pauses and clearFrame does nothing.
     */
    public boolean seeking;
    /**
     * Set by seekWithPending so that onSeekComplete restarts playback after the seek.
     */
    public boolean seekPending;
    /**
     * Holds the latest render coroutine; renderAt cancels it before launching the next one.
     */
    public kotlinx.coroutines.Job loadJob;
    /**
     * Seconds value last written to the time label; the starting value -1 forces the first write.
     */
    public int displayedSeconds;
    public int progress;
    /**
     * Last progress pushed to the seek bar, used to skip repeated setProgress calls; togglePlay
     * resets it to -1.
     */
    public int lastProgress;
    public boolean isPlaying;
    /**
     * Timeline length in seconds, used as the divisor for seek bar progress and cursor positions.
     */
    public float duration;
    public final MainFragment fragment;
    /**
     * Deferred seek work that seekTo captures when the target clip changes.
     */
    public SeekRunnable pendingTask;
    /**
     * Dispatcher handed to the clip-loading coroutine as its onLoaded callback.
     */
    public final CallbackDispatcher loadedCallback;
    public ThumbnailCallbacks listener;
    public int prevIndex = -1;

    public PlaybackController(MainFragment fragment, SoundTrackLayout soundTrackLayout) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
        this.soundTrackLayout = soundTrackLayout;
        this.displayedSeconds = -1;
        this.loadedCallback = new CallbackDispatcher(this, 3);

        VideoPlayerScreen screen = (VideoPlayerScreen) this.getBinding().h;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screen, "<set-?>");
        this.screen = screen;
        getScreen().onTextSelected = new ScreenPressListener(this, 0);
        getScreen().onScreenLongPress = new ScreenPressListener(this, 1);
        ((ImageButton) getBinding().g).setOnClickListener(new com.applovin.mediation.nativeAds.SharedClickListener(this, 11));
        ((SeekBar) getBinding().i).setOnSeekBarChangeListener(new SeekBarListener(this, 2));
        // The seek bar's range is the screen width in pixels, so progress moves one step per
        // pixel; with width 1080 and duration 20 s, the 5 s mark maps to 270.
        int width = ScreenUtils.getScreenSize().x;
        ((SeekBar) this.getBinding().i).setMax(width);
    }

    public final void syncTracks(float time) {
        // This runs first so that groupStart matches time before the music offset is computed.
        this.updateSegmentStart(time);
        BaseFragment owner = this.fragment;
        BackgroundWorker worker = owner.getMainActivity().getViewModel().voiceSelection;
        if (worker != null) {
            VideoFrameSource voiceSource = worker.host;
            if (voiceSource != null) {
                // The voice source is seeked on the absolute timeline, converted to microseconds:
                // 12.5 s becomes 12,500,000.
                voiceSource.seekTo((long) (time * (float) 1000000));
            }
        }

        // Music is positioned within the current clip group: at 12.5 s with groupStart 10, music
        // seeks to 2.5 s.
        float relativeTime = time - groupStart;
        worker = owner.getMainActivity().getViewModel().musicSelection;
        if (worker != null) {
            VideoFrameSource musicSource = worker.host;
            if (musicSource != null) {
                musicSource.seekTo((long) (relativeTime * (float) 1000000));
            }
        }
    }

    public final Oh getBinding() {
        Oh binding = this.fragment.binding;
        // Throws NullPointerException when the fragment has no binding.
        kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
        return binding;
    }

    public final VideoPlayerScreen getScreen() {
        VideoPlayerScreen screen = this.screen;
        if (screen != null) {
            return screen;
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("screen");
            throw null;
        }
    }

    public final void seekTo(float position, boolean updateUi, boolean restartPlayback) {
        this.syncTracks(position);
        // True for a jump rather than a small step forward: from 4.0 s, a seek to 4.5 gives false,
        // while 3.0 or 6.0 give true. It is passed to updatePosition as the force flag.
        boolean backward = position < playbackTime || position > playbackTime + 1.0f;

        MainFragment fragment = this.fragment;
        Bitmap maybeBitmap = fragment.getMainActivity().previewBitmap;
        // A recycled preview cannot be drawn, so it is dropped and currentIndex is reset, which
        // makes the clip lookup below count as a change.
        if (maybeBitmap != null && maybeBitmap.isRecycled()) {
            currentIndex = -1;
            fragment.getMainActivity().previewBitmap = null;
        }

        // The stored playhead is clamped, but position itself is passed on unclamped.
        playbackTime = position;
        if (position > this.duration) {
            playbackTime = this.duration;
        }

        fragment.getMainActivity().getViewModel();
        int targetIndex = VideoEditorViewModel.indexAtPosition(position, fragment.getMainActivity().getViewModel().bgThumbnails);
        this.updateSegmentEnd();

        // If no clip is found, or the clip is the same as before, the position is applied at once.
        if (targetIndex == -1 || targetIndex == currentIndex) {
            this.updatePosition(position, restartPlayback, backward);
            this.onSeekComplete(updateUi);
        } else {
            // This is set before updateSegmentStart and before the deferred work is built, so both
            // see the new clip.
            currentIndex = targetIndex;
            this.updateSegmentStart(position);
            this.pendingTask = new SeekRunnable(this, position, restartPlayback, backward, updateUi);

            int idx = currentIndex;
            if (idx >= 0 && idx < fragment.getMainActivity().getViewModel().bgThumbnails.size()) {
                fragment.getMainActivity().getViewModel();
                MediaClip clip = VideoEditorViewModel.thumbnailAt(idx, fragment.getMainActivity().getViewModel().bgThumbnails);
                // When the clip's size is known, the deferred seek runs now and is cleared;
                // otherwise it stays in pendingTask while the clip loads.
                if (clip.sizeKnown) {
                    fragment.getMainActivity().previewBitmap = null;
                    SeekRunnable pending = this.pendingTask;
                    if (pending != null) {
                        pending.run();
                    }
                    this.pendingTask = null;
                } else {
                    int indexOf = fragment.getMainActivity().getViewModel().bgThumbnails.indexOf(clip);
                    CallbackDispatcher worker = this.loadedCallback;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(worker, "onLoaded");
                    String path = clip.path;
                    // A clip with an empty path starts no load.
                    if (path.length() != 0) {
                        androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment).launchWhenStarted((s, cont) -> ResultDeliveryCoroutineKt.resultDelivery(clip, fragment, worker, indexOf, cont));
                    }
                }
                // The following clip is prepared whichever branch ran.
                this.preloadNext(idx);
            }
        }

        SoundTrackLayout layout = this.soundTrackLayout;
        if (layout != null) {
            layout.setPlaybackTime(position);
        }
    }

    public final void preloadNext(int index) {
        MainFragment fragment = this.fragment;
        int size = fragment.getMainActivity().getViewModel().bgThumbnails.size();
        // With one clip or none there is nothing else to preload.
        if (size > 1) {
            int nextIndex = index + 1;
            // The index wraps around: with 3 clips, index 2 preloads clip 0.
            int wrappedIndex = nextIndex >= fragment.getMainActivity().getViewModel().bgThumbnails.size() ? 0 : nextIndex;

            fragment.getMainActivity().getViewModel();
            MediaClip clip = VideoEditorViewModel.thumbnailAt(wrappedIndex, fragment.getMainActivity().getViewModel().bgThumbnails);
            // Clips that have an index, or whose size is already known, need no load.
            if (!clip.hasIndex() && !clip.sizeKnown) {
                int indexOf = fragment.getMainActivity().getViewModel().bgThumbnails.indexOf(clip);
                CallbackDispatcher worker = this.loadedCallback;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(worker, "onLoaded");
                String clipPath = clip.path;
                if (clipPath.length() != 0) {
                    androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment).launchWhenStarted((s, cont) -> ResultDeliveryCoroutineKt.resultDelivery(clip, fragment, worker, indexOf, cont));
                }
            }
        }
    }

    public final void onSeekComplete(boolean scrollSoundTrack) {
        MainFragment frag;
        if (scrollSoundTrack) {
            frag = this.fragment;
            if (frag.getMainActivity().getViewModel().hasSoundTracks()) {
                // Scrolls by the playhead's share of trackWidth: 5 s of 20 s over 800 px scrolls
                // 200 px.
                float scrollPixels = playbackTime / this.duration * frag.trackWidth;
                SoundTrackLayout layout = this.soundTrackLayout;
                if (layout != null) {
                    SoundTrackLayout.scrollByPixels(layout, scrollPixels);
                }
            }
        }
        // A seek started by seekWithPending resumes playback here.
        if (this.seekPending) {
            this.seekPending = false;
            this.togglePlay();
        }
    }

    public final void pause() {
        this.stopPlayback(true, null);
    }

    public final void togglePlay() {
        if (!this.seeking) {
            // Forces the next updatePosition to write the seek bar.
            this.lastProgress = -1;

            this.syncTracks(playbackTime);
            // Playback starts only when more than a partial second remains. With duration 10.4,
            // starting from 8.7 s gives ceil 9 < floor 10, so it plays; from 9.2 s, ceil 10 is not
            // below 10, so playback restarts from 0. Videos shorter than one second always play.
            if (this.duration < 1.0f || Math.ceil(playbackTime) < Math.floor(this.duration)) {
                MainFragment fragment = this.fragment;
                currentIndex = MainFragment.findCurrentIndex(fragment.getMainActivity().getViewModel().bgThumbnails);
                float nextProgress;
                int nextIndex = currentIndex + 1;
                // When no clip follows, the segment ends where the last clip ends, which is its
                // progress plus its duration.
                if (nextIndex >= fragment.getMainActivity().getViewModel().bgThumbnails.size()) {
                    int lastIndex = fragment.getMainActivity().getViewModel().bgThumbnails.size() - 1;
                    fragment.getMainActivity().getViewModel();
                    MediaClip clip = VideoEditorViewModel.thumbnailAt(lastIndex, fragment.getMainActivity().getViewModel().bgThumbnails);
                    nextProgress = clip.progress + clip.duration;

                    this.segmentEnd = nextProgress;
                } else {
                    if (nextIndex >= 0) {
                         fragment.getMainActivity().getViewModel();
                         MediaClip nextClip = VideoEditorViewModel.thumbnailAt(nextIndex, fragment.getMainActivity().getViewModel().bgThumbnails);
                         this.segmentEnd = nextClip.progress;
                    }
                }

                this.prevIndex = -1;
                this.seeking = true;
                // With sound tracks in mode 0, the sound track layout drives timing. It starts at
                // the playhead plus the active track's anchor converted from pixels, using the
                // voice track when it has audio and the music track otherwise.
                if (fragment.getMainActivity().getViewModel().hasSoundTracks() && fragment.mode == 0) {
                    VideoEditorViewModel vm = fragment.getMainActivity().getViewModel();
                    float currentTime = playbackTime;
                    SoundTrack track = vm.voiceTrack;
                    if (!track.hasAudio()) {
                        track = vm.musicTrack;
                    }
                    int anchor = track.anchor;
                    float nextTime = currentTime + VideoEditorViewModel.pxToSeconds(anchor);

                    SoundTrackLayout layout = this.soundTrackLayout;
                    if (layout != null) {
                        layout.seekToSeconds(nextTime);
                    }
                } else {
                    // Otherwise playback runs through the render coroutine.
                    this.renderAt(playbackTime);
                }

                ((ImageButton) this.getBinding().g).setImageResource(2131231135);

                // Puts the listener's fragment into its playing state: auto-scrolling on, cursor
                // at the view model's marker position, and views redrawn.
                ThumbnailCallbacks listener = this.listener;
                if (listener != null) {
                    MainFragment cb = listener.fragment;
                    cb.prepareForPlayback();
                    cb.playbackActive = true;
                    cb.getSoundTrackLayout().setAutoScrolling(true);
                    float cursor = VideoEditorViewModel.markerPos;
                    cb.setCursorPosition(cursor);
                    cb.getSoundTrackLayout().invalidate();
                    if (cb.mode != 0) {
                        TextView timeLabel = (TextView) cb.getPlaybackController().getBinding().f;
                        timeLabel.invalidate();
                    }
                    cb.uiPlaying = false;
                }
            } else {
                // At the end of the video: restart from the beginning
                currentIndex = -1;
                // seekWithPending sets seekPending, so whichever path reaches onSeekComplete calls
                // togglePlay again and playback starts from 0.
                this.segmentEnd = 0.0f;
                this.seekWithPending(0.0f);
            }
        } else {
            this.pause();
        }
    }

    public final void seekWithPending(float position) {
        this.seekPending = true;
        this.seekTo(position, true, true);
    }

    public final void updateSegmentEnd() {
        BaseFragment fragment = this.fragment;
        // Uses the same rule as togglePlay: the segment ends at the next clip's start, or at the
        // last clip's end when no clip follows.
        int whichIndex = MainFragment.findCurrentIndex(fragment.getMainActivity().getViewModel().bgThumbnails);

        int nextIndex = whichIndex + 1;
        float nextProgress;
        if (nextIndex >= fragment.getMainActivity().getViewModel().bgThumbnails.size()) {
                 fragment.getMainActivity().getViewModel();
                 MediaClip clip = VideoEditorViewModel.thumbnailAt(fragment.getMainActivity().getViewModel().bgThumbnails.size() - 1, fragment.getMainActivity().getViewModel().bgThumbnails);
                 nextProgress = clip.progress + clip.duration;

                 segmentEnd = nextProgress;
        } else if (nextIndex >= 0) {
                        fragment.getMainActivity().getViewModel();
                 nextProgress = VideoEditorViewModel.thumbnailAt(nextIndex, fragment.getMainActivity().getViewModel().bgThumbnails).progress;

                 segmentEnd = nextProgress;
              }
    }

    public final void clearFrame(boolean blackFrame) {
        // Does nothing while seeking is set.
        if (this.seeking) {
            return;
        }
        VideoPlayerScreen screen = this.getScreen();
        // When both the render state and its canvas exist, the canvas is filled with a single
        // fixed color before the overlay is redrawn; otherwise only the overlay is redrawn.
        if (blackFrame) {
                 MainActivity activity = screen.activity;
                 if (activity == null) {
                     kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("activity");
                     throw null;
                 }
                 RenderState rs = activity.getViewModel().renderState;
                 if (rs != null) {
                 if (rs.canvas != null) {
                     int color = -16777216;
                         rs.canvas.drawColor(color);
                 }
             }
                 screen.refreshOverlay();
       } else {
             screen.refreshOverlay();
          }
    }

    public final void renderAt(float time) {
        kotlin.jvm.internal.Ref.FloatRef currentTime = new kotlin.jvm.internal.Ref.FloatRef();
        // The time is passed in a mutable FloatRef, together with the original value and the
        // launch time in milliseconds.
        currentTime.element = time;
        long renderStartTime = System.currentTimeMillis();
        kotlinx.coroutines.Job previousJob = this.loadJob;
        // Only the newest render is kept, because the previous job is cancelled first.
        if (previousJob != null) {
            previousJob.cancel(null);
        }

        this.loadJob = kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this.fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RenderCoroutine(this, currentTime, time, renderStartTime, null));
    }

    public final void stopPlayback(boolean blackFrame, kotlin.jvm.functions.Function0 onFinished) {
        BaseFragment owner = this.fragment;
        // Screen work is posted with runOnUiThread, so the frame update happens on the UI thread
        // whichever thread calls this.
        owner.getMainActivity().runOnUiThread(new V1_2(3, this, blackFrame));
        // Without sound tracks, or when seeking is not set, onFinished runs at once. Otherwise it
        // is handed to the sound track's stop callback, and if the layout or its track is null it
        // is never run.
        if (!owner.getMainActivity().getViewModel().hasSoundTracks()) {
            this.seeking = false;
            if (onFinished != null) {
                onFinished.invoke();
            }
        } else if (!this.seeking) {
            this.seeking = false;
            if (onFinished != null) {
                onFinished.invoke();
            }
        } else {
            this.seeking = false;
            SoundTrackLayout layout = this.soundTrackLayout;
            if (layout != null) {
                SoundTrack track = layout.getSoundTrack();
                if (track != null) {
                    track.stopWithCallback(onFinished == null ? null : onFinished::invoke);
                }
            }
        }
    }

    public final void updatePosition(float time, boolean notifyListener, boolean force) {
        playbackTime = time;
        if (time > this.duration) {
            playbackTime = this.duration;
        }
        // Seek bar progress is the playhead's share of the bar's max: 5 s of 20 s with max 1080
        // gives 270.
        this.progress = (int) (playbackTime / this.duration * (float) ((SeekBar) this.getBinding().i).getMax());
        if (this.progress != this.lastProgress) {
            ((SeekBar) this.getBinding().i).setProgress(this.progress);
            this.lastProgress = this.progress;
        }
        this.updateTimeLabel();
        MainFragment fragment = this.fragment;
        // Moves forward at most one clip per call. The new segmentEnd is the old one plus the new
        // clip's duration, so 5 s followed by a 3 s clip gives 8 s.
        if (playbackTime > this.segmentEnd) {
            currentIndex++;
            this.updateSegmentStart(playbackTime);
            // Past the last clip, the index stays on the last one (0 for an empty list), and the
            // preview is dropped once playback is more than 0.25 s beyond duration.
            if (currentIndex >= fragment.getMainActivity().getViewModel().bgThumbnails.size()) {
                currentIndex = fragment.getMainActivity().getViewModel().bgThumbnails.size() - 1;
                int lastIndex = currentIndex;
                if (lastIndex < 0) {
                    lastIndex = 0;
                }

                currentIndex = lastIndex;
                if (playbackTime > this.duration + 0.25f) {
                    fragment.getMainActivity().previewBitmap = null;
                }
            } else {
                if (fragment.getMainActivity().getViewModel().bgThumbnails.size() > 1) {
                    fragment.getMainActivity().getViewModel();
                    MediaClip clip = VideoEditorViewModel.thumbnailAt(currentIndex, fragment.getMainActivity().getViewModel().bgThumbnails);
                    if (!clip.hasIndex()) {
                        if (clip.sizeKnown) {
                            fragment.getMainActivity().previewBitmap = null;
                        } else {
                            int index = currentIndex;
                            fragment.getMainActivity().getViewModel();
                            clip = VideoEditorViewModel.thumbnailAt(index, fragment.getMainActivity().getViewModel().bgThumbnails);
                            String clipPath = clip.path;
                            Bitmap oldBitmap = fragment.getMainActivity().previewBitmap;
                            if (oldBitmap != null && oldBitmap != fragment.getMainActivity().thumbBitmap) {
                                // The old preview, unless it is the shared thumbnail, is recycled
                                // before it is replaced; seekTo detects recycled previews and drops them.
                                oldBitmap.recycle();
                            }

                            // When the clip's path matches the activity's searchText, the shared
                            // thumbnail is reused as the preview; otherwise the preview is
                            // cleared.
                            boolean samePath = kotlin.jvm.internal.Intrinsics.areEqual(clipPath, fragment.getMainActivity().searchText);
                            if (samePath) {
                                fragment.getMainActivity().previewBitmap = fragment.getMainActivity().thumbBitmap;
                            } else {
                                fragment.getMainActivity().previewBitmap = null;
                            }
                        }
                    }

                    this.preloadNext(currentIndex);
                }
                float previousEnd = this.segmentEnd;
                fragment.getMainActivity().getViewModel();
                this.segmentEnd = previousEnd + VideoEditorViewModel.thumbnailAt(currentIndex, fragment.getMainActivity().getViewModel().bgThumbnails).duration;
            }
        }

        // A labeled block, so that a music source already holding the clip can break out and skip
        // loading the clip from disk.
        trackSync:
        {
            // Skipped while a load is in progress, and applied only to clips that have an index.
            if (!fragment.getMainActivity().getViewModel().isLoading) {
                fragment.getMainActivity().getViewModel();
                MediaClip current = VideoEditorViewModel.thumbnailAt(currentIndex, fragment.getMainActivity().getViewModel().bgThumbnails);
                if (current.hasIndex()) {
                    if (fragment.getMainActivity().getViewModel().musicSelection != null) {
                        BackgroundWorker music = fragment.getMainActivity().getViewModel().musicSelection;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(music);
                        VideoFrameSource source = music.host;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(source);
                        String label = current.label;
                        // The music source already holds this clip's file, so it is only seeked to
                        // the playhead's offset within the group, after the source's adjustTime.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(source.fileName, label)) {
                            float trackTime = playbackTime - groupStart;
                            music = fragment.getMainActivity().getViewModel().musicSelection;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(music);
                            VideoFrameSource musicSource = music.host;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(musicSource);
                            float adjustedTime = musicSource.adjustTime(trackTime);
                            fragment.getMainActivity();
                            music = fragment.getMainActivity().getViewModel().musicSelection;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(music);
                            MainActivity.seekLooper(music, adjustedTime, true, false);
                            break trackSync;
                        }
                    }

                    // Otherwise the clip's file is looked up by label under currProj/media in the
                    // app's files directory, which is created if missing.
                    File filesDir = fragment.getMainActivity().getFilesDir();
                    File mediaDir = new File(filesDir, "currProj/media");
                    if (!mediaDir.exists()) {
                        mediaDir.mkdirs();
                    }

                    String label = current.label;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(label);
                    File mediaFile = new File(mediaDir, label);
                    if (mediaFile.exists()) {
                        // isLoading is set before posting, so later calls skip this block while it
                        // stays set; the audio setup task is posted to the player screen.
                        fragment.getMainActivity().getViewModel().isLoading = true;
                        String absolutePath = mediaFile.getAbsolutePath();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                        int clipIndex = current.index;
                        MainFragmentCallback callback = new MainFragmentCallback(7, fragment);
                        PlaybackController controller = fragment.getPlaybackController();
                        VideoPlayerScreen playerScreen = controller.getScreen();
                        AudioSetupTask setupTask = new AudioSetupTask(fragment, absolutePath, clipIndex, callback, 1);
                        playerScreen.post(setupTask);
                    }
                }
            }
        }

        // The voice source follows the unclamped time after adjustTime. Beyond its length
        // (durationUs converted to seconds), the blur bitmap is dropped instead of seeking; the
        // force flag from seekTo decides the last two seekLooper arguments.
        if (fragment.getMainActivity().getViewModel().voiceSelection != null && !VideoEditorViewModel.ready) {
            BackgroundWorker voice = fragment.getMainActivity().getViewModel().voiceSelection;
            kotlin.jvm.internal.Intrinsics.checkNotNull(voice);
            VideoFrameSource voiceSource = voice.host;
            kotlin.jvm.internal.Intrinsics.checkNotNull(voiceSource);
            float frameTime = voiceSource.adjustTime(time);
            if (frameTime > voiceSource.durationUs / (float) 1000000) {
                fragment.getMainActivity().blurBitmap = null;
            } else {
                fragment.getMainActivity();
                voice = fragment.getMainActivity().getViewModel().voiceSelection;
                kotlin.jvm.internal.Intrinsics.checkNotNull(voice);
                MainActivity.seekLooper(voice, frameTime, !force, force);
            }
        }

        this.getScreen().refreshOverlay();
        if (notifyListener) {
            ThumbnailCallbacks callbacks = this.listener;
            if (callbacks != null) {
                MainFragment target = callbacks.fragment;
                // The cursor is moved unless sound tracks are playing the timeline with no render
                // job.
                if (!target.getMainActivity().getViewModel().hasSoundTracks() || !target.getPlaybackController().seeking || target.getPlaybackController().loadJob != null) {
                    float width = target.trackWidth;
                    PlaybackController controller = target.getPlaybackController();
                    float cursor = time / controller.duration * width;
                    target.setCursorPosition(cursor);
                }

                // Playback pauses at the end of the video, or at stopPosition when a stop was
                // requested, and reaching stopPosition also clears that request.
                if (time >= target.getPlaybackController().duration) {
                    target.getPlaybackController().pause();
                } else if (target.stopPending && time >= target.stopPosition) {
                    target.getPlaybackController().pause();
                    target.stopPending = false;
                }

                // In mode 1 the zoom panel is refreshed only when the clip under the playhead
                // changes.
                if (target.mode == 1) {
                    int segment = MainFragment.findCurrentIndex(target.getMainActivity().getViewModel().bgThumbnails);
                    if (segment != target.currentSegment) {
                        ZoomPanelLayout zoomPanel = target.getZoomPanel();
                        if (zoomPanel != null) {
                            target.updateZoomPanel(zoomPanel);
                        }

                        target.currentSegment = segment;
                    }
                }
            }
        }
    }

    public final void updateTimeLabel() {
        // The label shows minutes and rounded seconds without padding: 125.6 s gives minutes 2 and
        // seconds 6, shown as 2:6.
        int minutes = (int) (playbackTime / 60.0f);
        int minuteSeconds = 60 * minutes;
        int seconds = MathKt.roundToInt(playbackTime - (float) minuteSeconds);
        // Only the seconds value is compared, so the label is rewritten whenever the seconds
        // change.
        if (seconds != this.displayedSeconds) {
            Oh binding = this.getBinding();
            String format = String.format(Locale.ENGLISH, "%d:%d", Arrays.copyOf(new Object[] { minutes, seconds }, 2));
            ((TextView)binding.f).setText(format);
            this.displayedSeconds = seconds;
        }
    }

    public final void updateSegmentStart(float time) {
        BaseFragment owner = this.fragment;
        owner.getMainActivity().getViewModel();
        // A time outside every clip, or a clip without an index, leaves groupStart unchanged.
        int index = VideoEditorViewModel.indexAtPosition(time, owner.getMainActivity().getViewModel().bgThumbnails);
        if (index == -1) {
             return;
             }
        else {
            Object item = owner.getMainActivity().getViewModel().bgThumbnails.get(index);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            MediaClip clip = (MediaClip) item;
            if (!clip.hasIndex()) {
                return;
            }
            else {
                // groupStart becomes the progress of the first clip that shares this clip's index:
                // with clips at 10 s and 15 s both indexed 2, a time in the second clip gives 10.
                Iterator iterator = owner.getMainActivity().getViewModel().bgThumbnails.iterator();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                    MediaClip other = (MediaClip) next;
                    if (other.index == clip.index) {
                        groupStart = other.progress;
                     return;
                 }
                 }
          }
       }
    }

    /** Redraws the frame at the current playback time; blackFrame clears the canvas first. */
    public final SoundTrackLayout getTrack() {
        return soundTrackLayout;
    }

    public final void refresh(boolean blackFrame) {
        refreshThen(blackFrame, null);
    }

    /** Redraws as refresh does, then runs next when one is given. */
    public final void refreshThen(boolean blackFrame, kotlin.jvm.functions.Function0 next) {
        clearFrame(blackFrame);
        renderAt(playbackTime);
        // next runs right after the render is launched, not after the render finishes.
        if (next != null) {
            next.invoke();
        }
    }

    public final void refreshScreen() {
        // Only the overlay is redrawn; no new render is started.
        this.getScreen().refreshOverlay();
        return;
    }
}
