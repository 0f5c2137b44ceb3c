/*
 * Runs a screen that lists the audio clips of one track of a video editor, the voice track or the
 * music track, and lets the user reorder or remove them. The list shown is the same list object
 * the view model's track holds, so moves and removals change the track directly. Leaving the
 * screen goes through finishSelection, which checks the view model's shared sound file list and
 * then starts a background job. commitChanges, syncScrollPositions and the native release calls
 * keep the view model, the shared scale settings and the native audio layer in step with that
 * list. The static VideoEditorViewModel.trackToUpdate picks the track: 0 means voice, and any
 * other value means music.
 */
package com.pellania.fragments;

import androidx.viewbinding.ViewBindings;

import app.media2.BaseFragment;
import app.media2.LoadSoundFilesJobKt;
import app.media2.SoundFilesCallback;
import app.media2.SoundFilesHandler;
import app.media2.SoundFilesAction;
import app.media2.ViewClickListener;
import callbacks.VoidCallback;

import app.picker.TrackListAdapter;

import app.media.ItemTouchCallback;
import app.media.MediaUtils;
import app.media.TrackRemovalContinuation;

import app.audio.editor.AudioClip;
import app.audio.editor.SoundTrack;

import app.ui.AppUtilsKt;
import L2.NavHelper;

import app.util.ConfirmBinding;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.pellania.changebgofvideo.AmplitudeScale;
import com.pellania.changebgofvideo.JNI;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavController;

public final class SoundFilesFragment extends BaseFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView. Methods that use it call
     * Intrinsics.checkNotNull on it, so they throw if called while no view exists.
     */
    public ConfirmBinding binding;
    /**
     * Points at the edited track's audioClips list itself, not a copy. The adapter is given the
     * same object, so changes made here show up in both.
     */
    public ArrayList soundFiles;
    public TrackListAdapter adapter;
    public int position;
    public final Object lock = new Object();


    /**
     * Lets the user leave only when every clip in the view model's shared soundFiles list is
     * selected. The loop stops at the first clip that is not selected and shows a message dialog
     * instead of starting the background job. An empty list passes the check, so the job still
     * runs.
     */
    public final void finishSelection() {
        final SoundFilesFragment soundFilesFragment = this;
        MainActivity mainActivity = soundFilesFragment.getMainActivity();
        ArrayList nativeAudioClips = mainActivity.getViewModel().soundFiles;
        boolean hasValidClips = true;
        Iterator iterator = nativeAudioClips.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            Object object = iterator.next();
            Intrinsics.checkNotNullExpressionValue(object, "next(...)");
            final AudioClip nativeAudioClip = (AudioClip) object;
            if (!nativeAudioClip.selected) {
                hasValidClips = false;
                // The dialog receives its own SoundFilesAction, which is separate from the one the
                // background job gets below.
                AppUtilsKt.showMessageDialog(soundFilesFragment.getMainActivity(), R.string.do_not_use_a_file, new SoundFilesAction(soundFilesFragment, 2)::invoke);
                break;
            }
        }
        if (hasValidClips) {
            soundFilesFragment.runInBackground(new SoundFilesAction(soundFilesFragment, 0));
        }
    }

    /**
     * Compares the spare list with the current track's clips and, if they differ, drops the
     * track's cached audio and rebuilds the tracks. The AmplitudeScale sources are always
     * refreshed first, whether or not anything changed.
     */
    public final void commitChanges() {
        int n;
        final SoundFilesFragment soundFilesFragment = this;
        ArrayList spareList = soundFilesFragment.getMainActivity().getViewModel().spareList;
        ArrayList allSoundFiles = soundFilesFragment.getMainActivity().getViewModel().soundFiles;
        AmplitudeScale.setAudioSourcesFrom(allSoundFiles);
        AmplitudeScale.applyReelSources(soundFilesFragment.getMainActivity().getViewModel().voiceTrack.audioClips, soundFilesFragment.getMainActivity().getViewModel().musicTrack.audioClips);
        SoundTrack nativeTrack = VideoEditorViewModel.trackToUpdate == 0
                                ? soundFilesFragment.getMainActivity().getViewModel().voiceTrack
                                : soundFilesFragment.getMainActivity().getViewModel().musicTrack;
        // A change in length counts as a change without checking paths. For example, a spare list
        // of 3 clips against a track of 2 sets n to 1 at once.
        if (spareList.size() != nativeTrack.audioClips.size()) {
            n = 1;
        } else {
            // The list changed if any position now holds a different file.
            n = 0;
            int size = spareList.size();
            for (int index = 0; index < size; index++) {
                // Paths are compared position by position. For example, spare [a, b] against track
                // [b, a] differs at index 0, so n becomes 1 even though both lists hold the same
                // files.
                if (!Intrinsics.areEqual(((AudioClip) spareList.get(index)).filePath, ((AudioClip) nativeTrack.audioClips.get(index)).filePath)) {
                    n = 1;
                    break;
                }
            }
        }
        // The spare list is emptied whether or not a change was found, so each snapshot is
        // compared only once.
        spareList.clear();
        if (n != 0) {
            SoundTrack nativeTrack2 = VideoEditorViewModel.trackToUpdate == 0
                                        ? soundFilesFragment.getMainActivity().getViewModel().voiceTrack
                                        : soundFilesFragment.getMainActivity().getViewModel().musicTrack;
            // Dropping every buffer of the old audioInfo and then the reference itself makes
            // rebuildTracks build the track audio again from the changed clip list.
            AudioClip nativeAudioClip = nativeTrack2.audioInfo;
            if (nativeAudioClip != null) {
                nativeAudioClip.primaryBuffer = null;
                nativeAudioClip.secondaryBuffer = null;
                nativeAudioClip.currentBuffer = null;
                nativeAudioClip.playbackBuffer = null;
            }
            nativeTrack2.audioInfo = null;
            soundFilesFragment.getMainActivity().getViewModel().rebuildTracks();
            soundFilesFragment.getMainActivity().getViewModel().resetSelection();
            VideoEditorViewModel.saveChanges = true;
            soundFilesFragment.getMainActivity().getViewModel().refreshDisplay();
        }
        // When no sound files remain at all, the pending save flag is cleared. The volume of the
        // edited track goes back to 100 and is applied through applyGlobalVolume.
        if (soundFilesFragment.getMainActivity().getViewModel().soundFiles.isEmpty()) {
            VideoEditorViewModel.saveChanges = false;
            if (VideoEditorViewModel.trackToUpdate == 0) {
                VideoEditorViewModel.track1Volume = 100;
            } else {
                VideoEditorViewModel.track2Volume = 100;
            }
            AmplitudeScale.applyGlobalVolume();
        }
    }

    @Override
    public void onPermissionResult(int requestCode) {
        // Request code 50 is the same code requestPermissionAndNavigate passes when asking for
        // storage access, so a granted request starts the same navigation again.
        if (requestCode == 50) {
            this.requestPermissionAndNavigate(R.id.nav_preview);
        }

    }

    /**
     * Does anything only for the nav_preview destination. Navigation happens only when
     * requestStoragePermission returns true. Otherwise the flow continues through
     * onPermissionResult.
     */
    public final void requestPermissionAndNavigate(int destinationId) {
        final SoundFilesFragment soundFilesFragment = this;
        if (destinationId == R.id.nav_preview) {
            int requestCode = 50;
            // Android 13 (API 33) and later use the audio-specific media permission, while older
            // versions need the general external storage read permission.
            String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";
            if (soundFilesFragment.getMainActivity().requestStoragePermission(requestCode, permission)) {
                NavController navController = NavHelper.findNavController(soundFilesFragment);
                Bundle bundle = new Bundle();
                navController.navigate(2131361922, bundle, null);

            }
        }
    }

    /**
     * Removes the clip at the given adapter position from the track list. position must be a valid
     * index, otherwise ArrayList.remove throws. The native audio and the buffers are released only
     * when the clip is no longer in either track.
     */
    public final void removeItem(int position) {
        final SoundFilesFragment soundFilesFragment = this;
        Object o = soundFilesFragment.soundFiles.remove(position);
        Intrinsics.checkNotNullExpressionValue(o, "removeAt(...)");
        final AudioClip clip = (AudioClip) o;
        int channelCount = clip.channelCount;
        // A clip may sit in both the voice and music lists. containsItem compares with equals, so
        // a clip still used by the other track keeps its entry in the shared list and keeps its
        // native resources.
        boolean inVoice = containsItem(clip, soundFilesFragment.getMainActivity().getViewModel().voiceTrack.audioClips);
        boolean inMusic = containsItem(clip, soundFilesFragment.getMainActivity().getViewModel().musicTrack.audioClips);
        if (!inVoice && !inMusic) {
            // Locks on the shared soundFiles list itself while removing from it.
            Object lock = soundFilesFragment.getMainActivity().getViewModel().soundFiles;
            synchronized (lock) {
                soundFilesFragment.getMainActivity().getViewModel().soundFiles.remove(clip);
            }
            // Selected clips free their native source by file path. Clips that are not selected
            // call stopItJni with the channel count saved before removal.
            if (clip.selected) {
                JNI.Companion companion = JNI.Companion;
                String path = clip.filePath;
                Intrinsics.checkNotNull(path);
                companion.releaseAudioSource(path);
            } else {
                JNI.Companion.stopItJni(true, channelCount);
            }
            clip.primaryBuffer = null;
            clip.secondaryBuffer = null;
            clip.currentBuffer = null;
            clip.playbackBuffer = null;
        }
        // Removing a clip that was not selected can make every remaining clip selected, so the
        // button dim state is worked out again.
        soundFilesFragment.updateFabVisibility();
    }

    /**
     * Moves a clip one step up or down. It does nothing at the first position when moving up and
     * at the last position when moving down. The adapter is told about the move so the
     * RecyclerView animates it instead of reloading.
     */
    public final void moveItem(int fromPosition, boolean moveUp) {
        final SoundFilesFragment soundFilesFragment = this;
        final int toPosition;
        if (moveUp) {
            if (fromPosition == 0) {
                return;
            }

            toPosition = fromPosition - 1;
        } else {
            if (fromPosition == soundFilesFragment.soundFiles.size() - 1) {
                return;
            }

            toPosition = fromPosition + 1;
        }

        // The target is always next to the source, so each loop runs once. For example,
        // fromPosition 3 with moveUp gives toPosition 2, and the second loop swaps indexes 3 and
        // 2.
        int i;
        if (fromPosition < toPosition) {
            for (i = fromPosition; i < toPosition; ++i) {
                Collections.swap(soundFilesFragment.soundFiles, i, i + 1);
            }
        } else {
            for (i = fromPosition; i >= toPosition + 1; --i) {

                Collections.swap(soundFilesFragment.soundFiles, i, i - 1);
            }
        }

        soundFilesFragment.adapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Undims both buttons only when every clip in the shared soundFiles list is selected, and dims
     * both otherwise. An empty list counts as all selected. Needs a live binding.
     */
    public final void updateFabVisibility() {
        final SoundFilesFragment soundFilesFragment = this;
        Iterator iterator = soundFilesFragment.getMainActivity().getViewModel().soundFiles.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        boolean allSelected = true;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            Intrinsics.checkNotNullExpressionValue(element, "next(...)");
            if (!((AudioClip) element).selected) {
                allSelected = false;
                break;
            }
        }

        ConfirmBinding binding;
        if (allSelected) {
            binding = soundFilesFragment.binding;
            Intrinsics.checkNotNull(binding);
            ImageButton fabCheck = (ImageButton) binding.fabCheck;
            Intrinsics.checkNotNullExpressionValue(fabCheck, "fabCheck");
            AppUtilsKt.undim(fabCheck);
            binding = soundFilesFragment.binding;
            Intrinsics.checkNotNull(binding);
            ImageButton fabAdd = (ImageButton) binding.fabAdd;
            Intrinsics.checkNotNullExpressionValue(fabAdd, "fabAdd");
            AppUtilsKt.undim(fabAdd);
        } else {
            binding = soundFilesFragment.binding;
            Intrinsics.checkNotNull(binding);
            ImageButton fabCheck = (ImageButton) binding.fabCheck;
            Intrinsics.checkNotNullExpressionValue(fabCheck, "fabCheck");
            AppUtilsKt.dim(fabCheck);
            binding = soundFilesFragment.binding;
            Intrinsics.checkNotNull(binding);
            ImageButton fabAdd = (ImageButton) binding.fabAdd;
            Intrinsics.checkNotNullExpressionValue(fabAdd, "fabAdd");
            AppUtilsKt.dim(fabAdd);
        }
    }

    /**
     * Launches TrackRemovalContinuation in the view model's scope on the Dispatchers.IO dispatcher. It uses
     * handler 4 when starting, VoidCallback 0 on error and the caller's onSettled at the end.
     */
    public final void runInBackground(final Function0 onSettled) {
        final SoundFilesFragment soundFilesFragment = this;
        VideoEditorViewModel viewModel = soundFilesFragment.getMainActivity().getViewModel();
        SoundFilesAction onStart = new SoundFilesAction(soundFilesFragment, 4);
        SoundFilesHandler onError = new SoundFilesHandler(soundFilesFragment, 0);
        // The coroutine runs in the view model's scope, so it is tied to the view model's lifetime
        // rather than the fragment view's. The caller's onSettled is passed straight to
        // TrackRemovalContinuation.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new TrackRemovalContinuation(viewModel, onStart, onError, onSettled, null));
    }

    /**
     * Keeps the padding and trailer positions of both tracks within the length of their source
     * audio. Each track's work depends on whether its total source length is zero. Durations are
     * computed as sample count divided by sample rate. For example, 441000 samples at 44100 Hz
     * gives 10.
     */
    public final void syncScrollPositions() {
        final SoundFilesFragment soundFilesFragment = this;
        int voiceSamples = soundFilesFragment.getMainActivity().getViewModel().voiceTrack.getTotalSourceLength();
        int musicSamples = soundFilesFragment.getMainActivity().getViewModel().musicTrack.getTotalSourceLength();
        AudioClip audioInfo;
        if (voiceSamples != 0) {
            // The voice track is adjusted only when its source length is below its revision value
            // and it has audioInfo. Otherwise its positions stay as they are.
            if (voiceSamples < soundFilesFragment.getMainActivity().getViewModel().voiceTrack.revision && soundFilesFragment.getMainActivity().getViewModel().voiceTrack.audioInfo != null) {
                int scrolledLength = soundFilesFragment.getMainActivity().getViewModel().voiceTrack.leftPadding;
                final float voiceScrollMs = soundFilesFragment.getMainActivity().getViewModel().voiceTrack.positionToMs(scrolledLength);
                audioInfo = soundFilesFragment.getMainActivity().getViewModel().voiceTrack.audioInfo;
                Intrinsics.checkNotNull(audioInfo);
                final float durationSeconds = (float) voiceSamples / ((float) audioInfo.sampleRate * 1.0F);
                float fileEndScrollMs = soundFilesFragment.getMainActivity().getViewModel().voiceTrack.positionToMs(soundFilesFragment.getMainActivity().getViewModel().voiceTrack.trailer);
                // When the converted left padding is larger than the computed duration, both
                // tracks' left padding goes back to 0, keeping the two tracks lined up.
                if (voiceScrollMs > durationSeconds) {
                    soundFilesFragment.getMainActivity().getViewModel().voiceTrack.leftPadding = 0;
                    soundFilesFragment.getMainActivity().getViewModel().musicTrack.leftPadding = 0;
                }

                // The new trailer is half of the smaller of the screen width and the track's
                // converted width. For example, a width of 2000 on a 1080 screen gives 540. The
                // music trailer then follows at that value plus its own right padding.
                if (fileEndScrollMs > durationSeconds) {
                    Point minimumScreenWidth = MediaUtils.getScreenSize();
                    int screenWidth = minimumScreenWidth.x;
                    int trackWidth = soundFilesFragment.getMainActivity().getViewModel().voiceTrack.pixelsToSamples(durationSeconds);
                    if (screenWidth <= trackWidth) {
                        trackWidth = screenWidth;
                    }

                    soundFilesFragment.getMainActivity().getViewModel().voiceTrack.trailer = trackWidth / 2;
                    if (soundFilesFragment.getMainActivity().getViewModel().musicTrack.hasAudio()) {
                        soundFilesFragment.getMainActivity().getViewModel().musicTrack.trailer = soundFilesFragment.getMainActivity().getViewModel().voiceTrack.trailer + soundFilesFragment.getMainActivity().getViewModel().musicTrack.rightPadding;
                    }
                }
            }
        } else {
            // A voice track with no source samples has its filters cleared. If the music track has
            // audio, its left padding is reset.
            soundFilesFragment.getMainActivity().getViewModel().voiceTrack.clearFilters();
            if (soundFilesFragment.getMainActivity().getViewModel().musicTrack.hasAudio()) {
                soundFilesFragment.getMainActivity().getViewModel().musicTrack.leftPadding = 0;
                if (soundFilesFragment.getMainActivity().getViewModel().voiceTrack.hasAudio()) {
                    Point minimumScreenWidth = MediaUtils.getScreenSize();
                    int screenWidth = minimumScreenWidth.x;
                    audioInfo = soundFilesFragment.getMainActivity().getViewModel().musicTrack.audioInfo;
                    Intrinsics.checkNotNull(audioInfo);
                    float musicDurationSeconds = (float) musicSamples / ((float) audioInfo.sampleRate * 1.0F);
                    // The space left for the music trailer is its converted width minus its right
                    // padding, capped at the screen width. For example, a width of 3000 with right
                    // padding 200 on a 1080 screen gives 1080, and a trailer of 540 + 200 = 740.
                    int maximumAllowedScreen = soundFilesFragment.getMainActivity().getViewModel().musicTrack.pixelsToSamples(musicDurationSeconds) - soundFilesFragment.getMainActivity().getViewModel().musicTrack.rightPadding;
                    if (screenWidth <= maximumAllowedScreen) {
                        maximumAllowedScreen = screenWidth;
                    }

                    soundFilesFragment.getMainActivity().getViewModel().musicTrack.trailer = maximumAllowedScreen / 2 + soundFilesFragment.getMainActivity().getViewModel().musicTrack.rightPadding;
                }
            }
        }

        if (musicSamples != 0) {
            // The music track is handled the same way. When its converted right padding is larger
            // than its duration, the padding is set to 0. The position that comes from 0 is then
            // passed to MediaUtils.setSharedPair so shared state matches.
            if (musicSamples < soundFilesFragment.getMainActivity().getViewModel().musicTrack.revision && soundFilesFragment.getMainActivity().getViewModel().musicTrack.audioInfo != null) {
                int scrolledLength = soundFilesFragment.getMainActivity().getViewModel().musicTrack.rightPadding;
                final float fileEndScrollMs = soundFilesFragment.getMainActivity().getViewModel().musicTrack.positionToMs(scrolledLength);
                audioInfo = soundFilesFragment.getMainActivity().getViewModel().musicTrack.audioInfo;
                Intrinsics.checkNotNull(audioInfo);
                final float totalAudioDurationMs = (float) musicSamples / ((float) audioInfo.sampleRate * 1.0F);
                if (fileEndScrollMs > totalAudioDurationMs) {
                    soundFilesFragment.getMainActivity().getViewModel().musicTrack.rightPadding = 0;
                    int updatedRightMs = soundFilesFragment.getMainActivity().getViewModel().musicTrack.scaleToPosition(soundFilesFragment.getMainActivity().getViewModel().musicTrack.rightPadding);
                    MediaUtils.setSharedPair(updatedRightMs);
                }
            }
        } else {
            // A music track with no source samples only has its filters cleared.
            soundFilesFragment.getMainActivity().getViewModel().musicTrack.clearFilters();
        }

    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        final SoundFilesFragment soundFilesFragment = this;
        LifecycleOwnerKt.getLifecycleScope(soundFilesFragment).launchWhenStarted((s, cont) -> LoadSoundFilesJobKt.loadSoundFilesJob(soundFilesFragment, intent, cont));
    }

    /**
     * Reports whether listToCheck holds an element equal to clip by equals, stopping at the first
     * match. An empty list gives false.
     */
    public static boolean containsItem(AudioClip clip, ArrayList listToCheck) {
        Iterator listIterator = listToCheck.iterator();
        Intrinsics.checkNotNullExpressionValue(listIterator, "iterator(...)");

        boolean result = false;
        while (listIterator.hasNext()) {
            Object listItem = listIterator.next();
            Intrinsics.checkNotNullExpressionValue(listItem, "next(...)");
            AudioClip listClip = (AudioClip) listItem;
            if (listClip.equals(clip)){ result = true; break;}
        }

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_sound_files, container, false);
        int id = R.id.fab_add;
        ImageButton fabAdd = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.fab_add);
        if (fabAdd != null) {
            id = R.id.fab_check;
            ImageButton fabCheck = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.fab_check);
            if (fabCheck != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.recycler_view);
                if (recyclerView != null) {
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflate;
                    this.binding = new ConfirmBinding(coordinatorLayout, fabAdd, fabCheck, recyclerView, 18);
                    Intrinsics.checkNotNullExpressionValue(coordinatorLayout, "getRoot(...)");
                    return coordinatorLayout;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));

    }

    @Override
    public void onDestroyView() {

        // Clearing binding after the parent call lets the destroyed views be freed.
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == 16908332) {
            if (this.getMainActivity().isContextualMenuEnabled()) {
                this.getMainActivity().hideContextualMenu();
            } else {
                this.finishSelection();
            }
        }

        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Taking the track's own list, not a copy, means removeItem and moveItem edit the track
        // through this field.
        this.soundFiles = VideoEditorViewModel.trackToUpdate == 0 ? this.getMainActivity().getViewModel().voiceTrack.audioClips : this.getMainActivity().getViewModel().musicTrack.audioClips;

        // An empty track with no pending navigation leaves this screen at once. A recreating
        // activity goes to the preview through the permission check, and any other case goes
        // through finishSelection.
        if (this.soundFiles.isEmpty() && !this.getMainActivity().hasPendingNavigation) {
            if (this.getMainActivity().isRecreating) {
                this.requestPermissionAndNavigate(R.id.nav_preview);
            } else {
                this.finishSelection();
            }

        } else {
            this.getMainActivity().setToolbarTitle(VideoEditorViewModel.trackToUpdate == 0 ? this.getString(R.string.voice_track) : this.getString(R.string.music_track));
            ConfirmBinding currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);

            ImageButton fabCheck = (ImageButton) currentBinding.fabCheck;
            Intrinsics.checkNotNullExpressionValue(fabCheck, "fabCheck");
            // Both buttons start dimmed, and updateFabVisibility then sets their real state from
            // the selection. The same click listener serves both buttons.
            AppUtilsKt.dim(fabCheck);
            ImageButton fabAdd = (ImageButton) currentBinding.fabAdd;
            Intrinsics.checkNotNullExpressionValue(fabAdd, "fabAdd");
            AppUtilsKt.dim(fabAdd);
            ViewClickListener fabClickListener = new ViewClickListener(this, 1);
            ((ImageButton) currentBinding.fabCheck).setOnClickListener(fabClickListener);
            ((ImageButton) currentBinding.fabAdd).setOnClickListener(fabClickListener);
            this.updateFabVisibility();
            RecyclerView recyclerView = (RecyclerView) currentBinding.recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
            this.adapter = new TrackListAdapter(recyclerView);
            recyclerView.setAdapter(this.adapter);
            this.getMainActivity();
            recyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity(), 1, false));
            recyclerView.setHasFixedSize(true);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this.getMainActivity(), 1);
            recyclerView.addItemDecoration(itemDecoration);

            // The adapter shares the fragment's list and reports removals, events and other
            // actions back through the SoundFilesCallback and SoundFilesHandler objects.
            this.adapter.items = this.soundFiles;
            this.adapter.onItemRemoved = new SoundFilesCallback(this, 0);
            this.adapter.listener = new SoundFilesCallback(this, 1);
            this.adapter.callback = new SoundFilesHandler(this, 1);
            // Lets the user drag items to reorder the list.
            ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchCallback(this.adapter));
            touchHelper.attachToRecyclerView(recyclerView);
            // The background job also runs when the screen opens, with its own end action.
            this.runInBackground(new SoundFilesAction(this, 1));
            // An intent that came in before this view existed is loaded once started. It is then
            // cleared together with the pending navigation flag so it is not handled twice.
            if (this.getMainActivity().pendingIntent != null) {
                Intent intent = this.getMainActivity().pendingIntent;
                Intrinsics.checkNotNull(intent);
                LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted((s, cont) -> LoadSoundFilesJobKt.loadSoundFilesJob(this, intent, cont));
                this.getMainActivity().pendingIntent = null;
                this.getMainActivity().hasPendingNavigation = false;
            }

        }
    }


    @Override
    public void onBackPressed() {
        finishSelection();
    }
}
