/*
 * Turns one Function1 type into many different callbacks. kind is fixed at construction and picks
 * a switch branch, and owner is cast to the type that branch expects. The branches handle a bitmap
 * handed to the main thread through BackgroundWorker, contextual-menu actions for the audio
 * editor, boolean triggers that start view-model loading, thumbnail results matched to the
 * selected background, dialog button clicks, and render WorkInfo updates. Those updates finish the
 * export and drive a three-stage progress display. Every branch returns Unit.INSTANCE, and the
 * dispatcher keeps no state beyond its two final fields.
 */
package app.render;

import kotlin.Unit;

import app.ui.AppUtilsKt;
import app.ui.ExportSettings;

import androidx.work.Data;
import androidx.work.WorkInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.internal.ads.Oh;
import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.JNI;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.changebgofvideo.VideoRendererWorker;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.VideoRendererFragment;
import com.pellania.myviews.SoundTrackLayout;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

import ads.AppOpenAdManager;

import app.media.AudioEditCallback;
import app.media.MyAction;
import app.media.PlaybackController;
import app.media.PostUpdateRunnable;
import app.media.RenderState;
import app.media.SongListViewModel;
import app.media.ThumbnailItem;

import s4.AudioBinding;

import app.ads.ui.ConfirmDialogFragment;
import app.ads.ui.NativeAdDialog;
import app.ads.ui.OptionsFragment;

import app.media2.GalleryViewModel;
import app.media2.MyVideosViewModel;
import app.media2.SoundFilesViewModel;

public final class CallbackDispatcher implements Function1 {
    /**
     * kind must match owner's runtime type, because each branch casts owner without checking; a
     * mismatch throws ClassCastException. Any value not in 0 to 9 falls to the render-progress
     * branch.
     */
    public final int kind;
    public final Object owner;

    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only the thumbnail branch uses this. It stays at its initial value when the selected
        // thumbnail has no successor.
        String nextKey = "";
        // kind selects which owner type this callback serves
        switch (this.kind) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                BackgroundWorker backgroundWorker = (BackgroundWorker) this.owner;
                Intrinsics.checkNotNullParameter(backgroundWorker, "this$0");
                Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                // The bitmap is not handled on the calling thread; DispatchTask is posted to the
                // main-looper handler, so it runs on the main thread.
                backgroundWorker.mainHandler.post(new DispatchTask(backgroundWorker, 0, bitmap));
                return Unit.INSTANCE;
            case 1:
                MyAction myAction = (MyAction) obj;
                EditAudioFragment editAudioFragment = (EditAudioFragment) this.owner;
                Intrinsics.checkNotNullParameter(editAudioFragment, "this$0");
                Intrinsics.checkNotNullParameter(myAction, "it");
                // The menu is hidden for every action, including IDs that match no branch below.
                editAudioFragment.getMainActivity().hideContextualMenu();
                int actionId = myAction.id;
                if (actionId == R.id.tune_voice) {
                    // A confirmation appears only when the track has at least one clip; an empty
                    // track makes the action do nothing.
                    if (editAudioFragment.getMainActivity().getViewModel().voiceTrack.audioClips.size() > 0) {
                        MainActivity activity = editAudioFragment.getMainActivity();
                        String string = editAudioFragment.getString(R.string.are_you_sure, editAudioFragment.getString(R.string.voice_track));
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        // Each confirmation branch gives AudioEditCallback its own kind (8 to 11),
                        // which selects what runs once the user confirms.
                        AppUtilsKt.showConfirmationWithMessage(activity, string, new AudioEditCallback(editAudioFragment, 8)::invoke);
                    }
                } else if (actionId == R.id.tune_music) {
                    if (editAudioFragment.getMainActivity().getViewModel().musicTrack.audioClips.size() > 0) {
                        MainActivity activity2 = editAudioFragment.getMainActivity();
                        String string2 = editAudioFragment.getString(R.string.are_you_sure, editAudioFragment.getString(R.string.music_track));
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        AppUtilsKt.showConfirmationWithMessage(activity2, string2, new AudioEditCallback(editAudioFragment, 9)::invoke);
                    }
                } else if (actionId == R.id.voice_effects) {
                    AudioBinding audioBinding = editAudioFragment.binding;
                    // checkNotNull throws if binding is null, so every branch that reads the
                    // binding needs it to be set.
                    Intrinsics.checkNotNull(audioBinding);
                    // The no-edits message appears only when the waveform is ready; otherwise the
                    // action is silently ignored.
                    if (audioBinding.voiceTrackLayout.getWaveformReady()) {
                        MainActivity activity3 = editAudioFragment.getMainActivity();
                        String string3 = editAudioFragment.getString(R.string.no_edits_allowed, editAudioFragment.getString(R.string.voice_track));
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                        AppUtilsKt.showConfirmationWithMessage(activity3, string3, new AudioEditCallback(editAudioFragment, 10)::invoke);
                    }
                } else if (actionId == R.id.music_effects) {
                    AudioBinding audioBinding2 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding2);
                    if (audioBinding2.musicTrackLayout.getWaveformReady()) {
                        MainActivity activity4 = editAudioFragment.getMainActivity();
                        String string4 = editAudioFragment.getString(R.string.no_edits_allowed, editAudioFragment.getString(R.string.music_track));
                        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                        AppUtilsKt.showConfirmationWithMessage(activity4, string4, new AudioEditCallback(editAudioFragment, 11)::invoke);
                    }
                } else if (actionId == R.id.open_voice_effects) {
                    AudioBinding audioBinding3 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding3);
                    SoundTrackLayout soundTrackLayout = audioBinding3.voiceTrackLayout;
                    Intrinsics.checkNotNullExpressionValue(soundTrackLayout, "voiceTrackLayout");
                    editAudioFragment.applyEffect(soundTrackLayout);
                } else if (actionId == R.id.open_music_effects) {
                    AudioBinding audioBinding4 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(audioBinding4);
                    SoundTrackLayout soundTrackLayout2 = audioBinding4.musicTrackLayout;
                    Intrinsics.checkNotNullExpressionValue(soundTrackLayout2, "musicTrackLayout");
                    editAudioFragment.applyEffect(soundTrackLayout2);
                } else if (actionId == R.id.talk_over) {
                    // These two actions run directly, with no confirmation step.
                    editAudioFragment.enableVoiceTrack();
                } else if (actionId == R.id.high_music) {
                    editAudioFragment.enableMusicTrack();
                }
                return Unit.INSTANCE;
            case 2:
                ((Boolean) obj).booleanValue();
                SongListViewModel songListViewModel = (SongListViewModel) this.owner;
                Intrinsics.checkNotNullParameter(songListViewModel, "this$0");
                songListViewModel.startObserving();
                return Unit.INSTANCE;
            case 3:
                ThumbnailItem thumbnailItem = (ThumbnailItem) obj;
                PlaybackController playbackController = (PlaybackController) this.owner;
                Intrinsics.checkNotNullParameter(playbackController, "this$0");
                Intrinsics.checkNotNullParameter(thumbnailItem, "result");
                MainFragment mainFragment = playbackController.fragment;
                // Nothing happens unless the fragment is visible and some thumbnail is selected;
                // findSelectedIndex gives -1 for none.
                if (mainFragment.isVisible()) {
                    int index = MainFragment.findSelectedIndex(mainFragment.getMainActivity().getViewModel().bgThumbnails);
                    if (index != -1) {
                        mainFragment.getMainActivity().getViewModel();
                        String currentKey = VideoEditorViewModel.thumbnailAt(index, mainFragment.getMainActivity().getViewModel().bgThumbnails).path;
                        Collection collection = mainFragment.getMainActivity().getViewModel().bgThumbnails;
                        int nextIndex = index + 1;
                        Intrinsics.checkNotNullParameter(collection, "<this>");
                        // For example, with 5 thumbnails and index 2 selected, nextKey becomes the
                        // path at index 3. With index 4 selected, nextIndex 5 fails the size check
                        // and nextKey stays unchanged.
                        if (nextIndex >= 0 && nextIndex < collection.size()) {
                            mainFragment.getMainActivity().getViewModel();
                            nextKey = VideoEditorViewModel.thumbnailAt(nextIndex, mainFragment.getMainActivity().getViewModel().bgThumbnails).path;
                        }
                        String str = thumbnailItem.caption;
                        Bitmap bitmap2 = thumbnailItem.bitmap;
                        // The result's caption is matched against the selected path first, then
                        // the next one. A caption matching neither is dropped.
                        if (Intrinsics.areEqual(str, currentKey)) {
                            mainFragment.getMainActivity().previewBitmap = bitmap2;
                            playbackController.clearFrame(false);
                            app.media.SeekRunnable postUpdateRunnable = playbackController.pendingTask;
                            // A pending seek task runs once, on the first matching result, and is
                            // cleared so later results do not repeat it.
                            if (postUpdateRunnable != null) {
                                postUpdateRunnable.run();
                                playbackController.pendingTask = null;
                            }
                        } else if (Intrinsics.areEqual(str, nextKey)) {
                            // A result for the following thumbnail is stored, caption and bitmap
                            // together, on the activity rather than shown.
                            MainActivity activity5 = mainFragment.getMainActivity();
                            Intrinsics.checkNotNullParameter(str, "<set-?>");
                            activity5.searchText = str;
                            mainFragment.getMainActivity().thumbBitmap = bitmap2;
                        }
                    }
                }
                return Unit.INSTANCE;
            case 4:
                View view = (View) obj;
                NativeAdDialog nativeAdDialog = (NativeAdDialog) this.owner;
                Intrinsics.checkNotNullParameter(nativeAdDialog, "this$0");
                Intrinsics.checkNotNullParameter(view, "it");
                int id = view.getId();
                // Accept dismisses the dialog before running pendingAction; cancel only dismisses;
                // any other view ID is ignored.
                if (id == R.id.accept) {
                    nativeAdDialog.dismiss();
                    Function0 pendingAction = nativeAdDialog.pendingAction;
                    if (pendingAction != null) {
                        pendingAction.invoke();
                    }
                } else if (id == R.id.cancel) {
                    nativeAdDialog.dismiss();
                }
                return Unit.INSTANCE;
            case 5:
                View view2 = (View) obj;
                ConfirmDialogFragment confirmDialogFragment = (ConfirmDialogFragment) this.owner;
                Intrinsics.checkNotNullParameter(confirmDialogFragment, "this$0");
                Intrinsics.checkNotNullParameter(view2, "it");
                int id2 = view2.getId();
                // Two view IDs map to the positive path and two to the negative one. In both paths
                // the dialog is dismissed before its callback runs.
                if (id2 == R.id.accept || id2 == R.id.ok_button) {
                    confirmDialogFragment.dismiss();
                    callbacks.VoidCallback positiveCallback = confirmDialogFragment.positiveCallback;
                    if (positiveCallback != null) {
                        positiveCallback.invoke();
                    }
                } else if (id2 == R.id.cancel || id2 == R.id.action_button) {
                    confirmDialogFragment.dismiss();
                    callbacks.VoidCallback negativeCallback = confirmDialogFragment.negativeCallback;
                    if (negativeCallback != null) {
                        negativeCallback.invoke();
                    }
                }
                return Unit.INSTANCE;
            case 6:
                View view3 = (View) obj;
                OptionsFragment optionsFragment = (OptionsFragment) this.owner;
                Intrinsics.checkNotNullParameter(optionsFragment, "this$0");
                Intrinsics.checkNotNullParameter(view3, "it");
                // The dialog is dismissed for any clicked view, and the listener receives that
                // view's ID, boxed to Integer.
                optionsFragment.dismiss();
                Function1 listener = optionsFragment.listener;
                if (listener != null) {
                    listener.invoke(view3.getId());
                }
                return Unit.INSTANCE;
            case 7:
                ((Boolean) obj).booleanValue();
                GalleryViewModel galleryViewModel = (GalleryViewModel) this.owner;
                Intrinsics.checkNotNullParameter(galleryViewModel, "this$0");
                galleryViewModel.startLoading();
                return Unit.INSTANCE;
            case 8:
                ((Boolean) obj).booleanValue();
                MyVideosViewModel myVideosViewModel = (MyVideosViewModel) this.owner;
                Intrinsics.checkNotNullParameter(myVideosViewModel, "this$0");
                myVideosViewModel.observeVideos();
                return Unit.INSTANCE;
            case 9:
                ((Boolean) obj).booleanValue();
                SoundFilesViewModel soundFilesViewModel = (SoundFilesViewModel) this.owner;
                Intrinsics.checkNotNullParameter(soundFilesViewModel, "this$0");
                soundFilesViewModel.loadSounds();
                return Unit.INSTANCE;
            default:
                VideoRendererFragment videoRendererFragment = (VideoRendererFragment) this.owner;
                WorkInfo workInfo = (WorkInfo) obj;
                Intrinsics.checkNotNullParameter(videoRendererFragment, "this$0");
                Data progressData = workInfo.getProgress();
                // When the render work is finished, stop native processing and cancel the unique work
                if (workInfo.getState().isFinished()) {
                    // The flag is read before it is forced to true, so wasCancelled reflects
                    // whether cancellation had already been requested.
                    boolean wasCancelled = VideoRendererWorker.cancelled;
                    MainActivity activity6 = videoRendererFragment.getMainActivity();
                    VideoRendererWorker.cancelled = true;
                    JNI.Companion.stopIt(true);
                    AppUtilsKt.putPrefBoolean(activity6, "key_rr", false);
                    androidx.work.impl.WorkManagerImpl workManager = androidx.work.impl.WorkManagerImpl.getInstance(activity6);
                    // This cancels the unique work named by the same key as the preference cleared
                    // just above, by running the cancel runnable on WorkManager's task executor.
                    androidx.work.impl.utils.CancelWorkRunnable cancelTask = androidx.work.impl.utils.CancelWorkRunnable.forName("key_rr", workManager, true);
                    workManager.getWorkTaskExecutor().executeOnTaskThread(cancelTask);
                    Intrinsics.checkNotNullExpressionValue(cancelTask.getOperation(), "cancelUniqueWork(...)");
                    app.media.Globals.renderActive = false;
                    // A cancelled run restores the activity's waiting and ad state. Otherwise a
                    // result URI opens the preview, and with no URI the fragment requests
                    // permission for editing the rendered file, with a pending flag set first.
                    if (wasCancelled) {
                        videoRendererFragment.getMainActivity().hidePleaseWait();
                        videoRendererFragment.getMainActivity().resolutionSetting = 3;
                        AppOpenAdManager.resetOnStop = true;
                        videoRendererFragment.getMainActivity().handleDeepLink();
                    } else {
                        Uri uri = VideoRendererWorker.resultUri;
                        if (uri != null) {
                            videoRendererFragment.showVideoPreview(uri);
                        } else {
                            VideoEditorViewModel.editRenderedPending = true;
                            videoRendererFragment.permission(R.id.edit_rendered);
                        }
                    }
                }
                // Progress is handled for every update, including the finishing one.
                Locale locale = Locale.getDefault();
                int progressType = progressData.getInt("work_progress_type", -1);
                // work_progress_type selects the stage: 0 rendering frames, 1 applying effects, 2
                // saving. A missing key gives -1, which matches no stage and leaves the display
                // untouched.
                if (progressType != 0) {
                    if (progressType != 1) {
                        if (progressType == 2) {
                            int savingProgress = progressData.getInt("work_progress", 0);
                            // The UI is updated only when the value changes. lastProgress is
                            // shared by all three stages, so equal numbers across a stage change
                            // are skipped.
                            if (savingProgress != videoRendererFragment.lastProgress) {
                                videoRendererFragment.lastProgress = savingProgress;
                                String string5 = videoRendererFragment.getResources().getString(R.string.saving);
                                String format = String.format(locale, "3/3: %s", Arrays.copyOf(new Object[]{string5}, 1));
                                String format2 = String.format(locale, "%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(savingProgress)}, 1));
                                videoRendererFragment.updateProgress(format, format2, "", savingProgress);
                            }
                        }
                    } else {
                        int effectsProgress = progressData.getInt("work_progress", 0);
                        if (effectsProgress != videoRendererFragment.lastProgress) {
                            videoRendererFragment.lastProgress = effectsProgress;
                            String string6 = videoRendererFragment.getResources().getString(R.string.applying_effects);
                            String format3 = String.format(locale, "2/3: %s", Arrays.copyOf(new Object[]{string6}, 1));
                            String format4 = String.format(locale, "%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(effectsProgress)}, 1));
                            videoRendererFragment.updateProgress(format3, format4, "", effectsProgress);
                        }
                    }
                } else {
                    int renderedFrames = progressData.getInt("work_progress", 0);
                    // The frame count is clamped to ExportSettings.frameCount so the percentage
                    // cannot exceed 100.
                    int frames = renderedFrames > ExportSettings.frameCount ? ExportSettings.frameCount : renderedFrames;
                    // For example, frameCount 300 with 150 rendered gives 0.5 × 100 = 50, and 320
                    // rendered is clamped to 300, giving 100. With frameCount 0, 0 / 0.0f is NaN,
                    // which the int cast turns into 0.
                    int percent = (int) ((frames / (ExportSettings.frameCount * 1.0f)) * 100);
                    String frameText = String.format(locale, "%d/%d", Arrays.copyOf(new Object[]{Integer.valueOf(frames), Integer.valueOf(ExportSettings.frameCount)}, 2));
                    if (percent != videoRendererFragment.lastProgress) {
                        videoRendererFragment.lastProgress = percent;
                        String string7 = videoRendererFragment.getResources().getString(R.string.rendering);
                        videoRendererFragment.updateProgress(String.format(locale, "1/3: %s", Arrays.copyOf(new Object[]{string7}, 1)), String.format(locale, "%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(percent)}, 1)), frameText, percent);
                    } else {
                        // When the percentage is unchanged, only the frame count text is
                        // refreshed, through the binding's field cast to TextView; binding must be
                        // non-null here.
                        Oh oh = videoRendererFragment.binding;
                        Intrinsics.checkNotNull(oh);
                        ((TextView) oh.i).setText(frameText);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
