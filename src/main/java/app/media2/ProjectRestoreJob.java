/*
 * Coroutine body that restores a project from the file at the given path into the current project
 * folder and reloads the editor state from it. It moves the existing folder to a sibling ending in
 * .restore and encodes the file into the folder. On a negative result the backup is put back,
 * otherwise it is discarded. On success it clears the editor's thumbnails, audio tracks, video
 * path and sound files, restores the view model from the saved session bundle and blanks clip
 * paths whose files are gone. Two failure codes are reported to the caller through the shared
 * IntRef.
 */
package app.media2;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

import app.media.MediaClip;
import app.media.MediaUtils;
import app.media.RenderState;
import app.media.VideoEncoder;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MyProjectsFragment;

import java.io.File;
import java.util.Iterator;

public final class ProjectRestoreJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String path;
    public final MyProjectsFragment fragment;
    /**
     * Shared with the caller and written only for encode results -1 and -2. In every other case it
     * is left unchanged.
     */
    public final Ref.IntRef holder;

    public ProjectRestoreJob(String path, MyProjectsFragment fragment, Ref.IntRef holder, Continuation completion) {
        super(2, completion);
        this.path = path;
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ProjectRestoreJob(path, fragment, holder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ProjectRestoreJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        File file = new File(path);
        MyProjectsFragment fragment = this.fragment;
        File currentProjectDir = MediaUtils.getCurrentProjectDir(fragment.getMainActivity());
        // Moves the previous project aside so the restore does not mix with its files.
        File backupDir = new File(currentProjectDir.getPath() + ".restore");
        // A leftover backup is removed first so the rename has a free target.
        if (backupDir.exists()) {
            MediaUtils.deleteRecursively(backupDir);
        }
        // If the rename fails and the folder still exists, the folder is deleted instead, so in
        // that case there is no backup to put back on failure.
        if (!currentProjectDir.renameTo(backupDir) && currentProjectDir.exists()) {
            MediaUtils.deleteRecursively(currentProjectDir);
        }
        // Progress is reported through a ProjectsFragmentCallback bound to the fragment.
        long encodeResult = new VideoEncoder().encode(file, currentProjectDir, new ProjectsFragmentCallback(fragment, 4));
        // Any negative result discards the partial output and moves the backup back. A
        // non-negative result deletes the backup.
        if (encodeResult < 0) {
            if (currentProjectDir.exists()) {
                MediaUtils.deleteRecursively(currentProjectDir);
            }
            backupDir.renameTo(currentProjectDir);
        } else if (backupDir.exists()) {
            MediaUtils.deleteRecursively(backupDir);
            backupDir.delete();
        }
        // The codes are swapped into the holder: -2 becomes -1 and -1 becomes -2. Any other
        // negative value returns without touching the holder or the editor state.
        if (encodeResult == -2) {
            holder.element = -1;
        } else if (encodeResult == -1) {
            holder.element = -2;
        } else {
            if (encodeResult < 0) {
                return Unit.INSTANCE;
            }
            // Thumbnails are cleared only when a render state exists.
            if (fragment.getMainActivity().getViewModel().renderState != null) {
                VideoEditorViewModel viewModel = fragment.getMainActivity().getViewModel();
                // Both thumbnail lists are cleared while holding RenderState.lock.
                synchronized (RenderState.lock) {
                    viewModel.vidThumbnails.clear();
                    viewModel.bgThumbnails.clear();
                }
            }
            // Each audio track is released only if it holds audio.
            if (fragment.getMainActivity().getViewModel().voiceTrack.hasAudio()) {
                fragment.getMainActivity().getViewModel().voiceTrack.releaseAll();
            }
            if (fragment.getMainActivity().getViewModel().musicTrack.hasAudio()) {
                fragment.getMainActivity().getViewModel().musicTrack.releaseAll();
            }
            fragment.getMainActivity().getViewModel().videoPath = null;
            fragment.getMainActivity().getViewModel().soundFiles.clear();
            // If no bundle can be read from the session file, the editor stays cleared and nothing
            // is restored.
            Bundle bundle = MediaUtils.readBundleFromFile(MediaUtils.getSessionFile(fragment.getMainActivity()));
            if (bundle != null) {
                fragment.getMainActivity().getViewModel().restoreState(bundle);
                // Restored state is treated as unchanged, so saveChanges is cleared.
                VideoEditorViewModel.saveChanges = false;
                // The playhead reset, the marker reset and the missing-clip check all run only
                // when the restored voice track has audio.
                if (fragment.getMainActivity().getViewModel().voiceTrack.hasAudio()) {
                    fragment.getMainActivity().getViewModel().voiceTrack.playbackPosition = 0;
                    VideoEditorViewModel.markerPos = 0.0f;
                    fragment.getMainActivity();
                    Iterator it = fragment.getMainActivity().getViewModel().vidThumbnails.iterator();
                    Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
                    while (it.hasNext()) {
                        Object next = it.next();
                        Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                        MediaClip mediaClip = (MediaClip) next;
                        String clipPath;
                        if (kotlin.text.StringsKt.startsWith(mediaClip.path, "file://", false)) {
                            clipPath = mediaClip.path.substring(7);
                            Intrinsics.checkNotNullExpressionValue(clipPath, "substring(...)");
                        } else {
                            clipPath = mediaClip.path;
                        }
                        if (!new File(clipPath).exists()) {
                            // A clip whose file no longer exists keeps its entry but gets an empty
                            // path.
                            mediaClip.path = "";
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
