/*
 * Performs one of six fragment actions chosen by kind, each using the stored int argument: opening
 * a screen for a tapped menu id once any needed storage permission is granted, choosing the audio
 * track to edit, and seeking or opening menus for background and video thumbnails. The thumbnail
 * cases read the view model's thumbnail lists and the playback controller through the fragment's
 * activity. Case 1 writes the static trackToUpdate that the audio branch of case 0 reads to pick
 * the voice or music track. Every case returns Unit.
 */
package app.media2;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;

import java.util.ArrayList;

import adapters.ThumbnailsAdapter;
import app.audio.editor.SoundTrack;
import dialogs.ThumbnailMenuDialog;
import app.media.MediaClip;
import app.media.PlaybackController;

public final class MainFragmentCallback2 implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MainFragment fragment;
    public final int argument;

    /**
     * The constructor takes the argument before kind, so callers pass (fragment, argument, kind).
     */
    public MainFragmentCallback2(MainFragment mainFragment, int i, int i2) {
        this.kind = i2;
        this.fragment = mainFragment;
        this.argument = i;
    }

    @Override
    public final Object invoke() {
        int i = this.argument;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MainFragment mainFragment = this.fragment;
        // kind selects which of the fragment's callbacks this instance performs
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                try {
                    // findNavController throws when the fragment has no NavController. That
                    // failure, and any other in this case, is printed by the catch below, and the
                    // tap is then ignored.
                    androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(mainFragment);
                    // This one empty bundle is passed to every destination except the audio one,
                    // which gets its own bundle.
                    Bundle bundle2 = new Bundle();
                    if (i == 2131362155) {
                        // getClass() only dereferences navController, so a null one throws before
                        // navigate and ends up in the catch.
                        navController.getClass();
                        navController.navigate(2131361881, bundle2, null);
                    } else if (i == 2131362163) {
                        // Before the audio screen opens, the activity's isRecreating is set and
                        // spareList is refilled from the chosen track's clips. The list is cleared
                        // first so it holds only that track's clips. A trackToUpdate of 0 picks
                        // the voice track, and any other value picks the music track.
                        mainFragment.getMainActivity().isRecreating = true;
                        VideoEditorViewModel viewModel = mainFragment.getMainActivity().getViewModel();
                        SoundTrack track = VideoEditorViewModel.trackToUpdate == 0 ? viewModel.voiceTrack : viewModel.musicTrack;
                        ArrayList arrayList = viewModel.spareList;
                        arrayList.clear();
                        arrayList.addAll(track.audioClips);
                        navController.getClass();
                        Bundle bundle3 = new Bundle();
                        bundle3.putBoolean("goBackToMain", false);
                        navController.navigate(2131361887, bundle3, null);
                    } else {
                        // Android 13 (API 33) replaced broad storage reads with per-media
                        // permissions. Each branch therefore asks for the old storage permission
                        // below 33 and for the matching media permission from 33 on.
                        String str = Build.VERSION.SDK_INT < 33 ? "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_AUDIO";
                        if (i == 2131362152) {
                            // Each branch navigates only when requestStoragePermission returns
                            // true; otherwise the tap ends here. Each branch passes its own
                            // request code: 50, 60, 70, 30, 40 and 180.
                            if (mainFragment.getMainActivity().requestStoragePermission(50, str)) {
                                navController.getClass();
                                navController.navigate(2131361878, bundle2, null);
                            }
                        } else {
                            // str2 stays non-null only for id 2131362153. For every other id it
                            // becomes null, and the remaining ids are tested in the else branch.
                            String str2 = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_EXTERNAL_STORAGE";
                            if (i != 2131362153) {
                                str2 = null;
                            }
                            if (str2 != null) {
                                if (mainFragment.getMainActivity().requestStoragePermission(60, str2)) {
                                    navController.getClass();
                                    navController.navigate(2131361879, bundle2, null);
                                }
                            } else {
                                // str2 is reused here. Below API 33 the next id asks for write
                                // access rather than read access.
                                str2 = Build.VERSION.SDK_INT < 33 ? "android.permission.WRITE_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_VIDEO";
                                if (i == 2131362162) {
                                    if (mainFragment.getMainActivity().requestStoragePermission(70, str2)) {
                                        navController.getClass();
                                        navController.navigate(2131361886, bundle2, null);
                                    }
                                } else if (i == 2131362160) {
                                    if (mainFragment.getMainActivity().requestStoragePermission(30, Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_EXTERNAL_STORAGE")) {
                                        navController.getClass();
                                        navController.navigate(2131361884, bundle2, null);
                                    }
                                } else if (i == 2131362159) {
                                    if (mainFragment.getMainActivity().requestStoragePermission(40, str)) {
                                        navController.getClass();
                                        navController.navigate(2131361885, bundle2, null);
                                    }
                                } else if (i == 2131362154) {
                                    // These two ids navigate without any permission check.
                                    navController.getClass();
                                    navController.navigate(2131361880, bundle2, null);
                                } else if (i == 2131362158) {
                                    navController.getClass();
                                    navController.navigate(2131361883, bundle2, null);
                                } else if (i == 2131362157) {
                                    if (mainFragment.getMainActivity().requestStoragePermission(180, Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE")) {
                                        navController.getClass();
                                        navController.navigate(2131361882, bundle2, null);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return unit;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                // Playback UI is stopped before the track index is stored. updateViewById is then
                // called with the same id that the audio branch of case 0 handles.
                mainFragment.stopPlaybackUi();
                VideoEditorViewModel.trackToUpdate = i;
                mainFragment.updateViewById(2131362163);
                return unit;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                mainFragment.getMainActivity().getViewModel();
                // thumbnailAt picks the background thumbnail at position i, and seekWithPending
                // moves playback to that clip's start.
                MediaClip thumbAt = VideoEditorViewModel.thumbnailAt(i, mainFragment.getMainActivity().getViewModel().bgThumbnails);
                PlaybackController playbackController = mainFragment.getPlaybackController();
                playbackController.seekWithPending(thumbAt.progress);
                return unit;
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                ArrayList arrayList2 = mainFragment.getMainActivity().getViewModel().bgThumbnails;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arrayList2, "<this>");
                boolean multiple = true;
                // For an empty list the range is 0..-1, so getLast() is -1 and no index passes.
                // Negative or too-large positions are ignored the same way.
                kotlin.ranges.IntProgression indices = new kotlin.ranges.IntRange(0, arrayList2.size() - 1);
                if (i >= 0 && i <= indices.getLast()) {
                    mainFragment.getMainActivity().getViewModel();
                    MediaClip thumbAt2 = VideoEditorViewModel.thumbnailAt(i, mainFragment.getMainActivity().getViewModel().bgThumbnails);
                    // A clip of a video chunk (it has an index) is handled like the video reel's
                    // clips, with the video's menu; an image opens its thumbnail menu, whose
                    // apply-to-all skips chunks.
                    if (thumbAt2.hasIndex()) {
                        PlaybackController playbackController2 = mainFragment.getPlaybackController();
                        // Seeks to the middle of the clip: progress 4 and duration 2 give 5. It
                        // then updates spacing and opens the menu at this position for list 1.
                        playbackController2.seekTo(thumbAt2.duration / 2 + thumbAt2.progress, true, true);
                        mainFragment.updateSpacingAt(1, i);
                        mainFragment.showThumbnailMenu(1, i);
                    } else if (!kotlin.jvm.internal.Intrinsics.areEqual(thumbAt2.path, "/")) {
                        mainFragment.hideTimeline();
                        float nextPos;
                        // nextPos is where this clip's span ends. That is the next thumbnail's
                        // start, or, for the last thumbnail, its own start plus its duration. With
                        // progress 4, duration 2 and no next thumbnail, nextPos is 6.
                        if (i < mainFragment.getMainActivity().getViewModel().bgThumbnails.size() - 1) {
                            mainFragment.getMainActivity().getViewModel();
                            nextPos = VideoEditorViewModel.thumbnailAt(i + 1, mainFragment.getMainActivity().getViewModel().bgThumbnails).progress;
                        } else {
                            nextPos = thumbAt2.progress + thumbAt2.duration;
                        }
                        float playbackTime = PlaybackController.playbackTime;
                        // Playback jumps to the clip's middle only when the current time lies
                        // outside [progress, nextPos]. With the span 4..6, a time of 7 seeks to 5,
                        // while a time of 5 stays put.
                        if (playbackTime < thumbAt2.progress || playbackTime > nextPos) {
                            PlaybackController playbackController3 = mainFragment.getPlaybackController();
                            playbackController3.seekTo(thumbAt2.duration / 2.0f + thumbAt2.progress, true, true);
                        }
                        Fragment fragmentByTag = mainFragment.getMainActivity().getSupportFragmentManager().findFragmentByTag("ThumbnailMenu");
                        // The dialog is built only when no AppCompatDialogFragment is registered
                        // under the "ThumbnailMenu" tag, so repeated taps do not stack menus.
                        if ((fragmentByTag instanceof androidx.appcompat.app.AppCompatDialogFragment ? (androidx.appcompat.app.AppCompatDialogFragment) fragmentByTag : null) == null) {
                            ThumbnailMenuDialog thumbnailMenuDialog = new ThumbnailMenuDialog();
                            thumbnailMenuDialog.clip = thumbAt2;
                            // hasMultiple is false when there is at most one background thumbnail.
                            if (mainFragment.getMainActivity().getViewModel().bgThumbnails.size() <= 1) {
                                multiple = false;
                            }
                            thumbnailMenuDialog.hasMultiple = multiple;
                            thumbnailMenuDialog.flag = false;
                            ThumbnailsAdapter bgThumbnailsAdapter = mainFragment.bgThumbnailsAdapter;
                            // bgThumbnailsAdapter must be set before this callback runs; otherwise
                            // an UninitializedPropertyAccessException is thrown.
                            if (bgThumbnailsAdapter == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bgThumbnailsAdapter");
                                throw null;
                            }
                            // The dialog's adapter field receives the adapter's selectionMode
                            // flag, and its callback reports back to this same fragment.
                            thumbnailMenuDialog.adapter = bgThumbnailsAdapter.selectionMode;
                            thumbnailMenuDialog.callback = new ThumbnailChangeCallback(mainFragment);
                            thumbnailMenuDialog.show(mainFragment.getMainActivity().getSupportFragmentManager(), "ThumbnailMenu");
                        }
                    } else if (thumbAt2.enabled) {
                        mainFragment.showBackgroundPicker();
                    } else {
                        MainActivity mainActivity = mainFragment.getMainActivity();
                        app.nav2.FileNames.showToastAt(64, mainActivity, app.nav2.FileNames.makeToast(mainActivity, 2132017719, "getString(...)", mainActivity, 0), 48, 0);
                    }
                }
                return unit;
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                mainFragment.getMainActivity().getViewModel();
                // Case 4 works like case 2 but reads the video thumbnail list.
                MediaClip thumbAt3 = VideoEditorViewModel.thumbnailAt(i, mainFragment.getMainActivity().getViewModel().vidThumbnails);
                PlaybackController playbackController4 = mainFragment.getPlaybackController();
                playbackController4.seekWithPending(thumbAt3.progress);
                return unit;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                // The default case handles a video thumbnail tap. It updates spacing for list 0 at
                // i and then seeks to the middle of that clip.
                mainFragment.updateSpacingAt(0, i);
                mainFragment.getMainActivity().getViewModel();
                MediaClip thumbAt4 = VideoEditorViewModel.thumbnailAt(i, mainFragment.getMainActivity().getViewModel().vidThumbnails);
                PlaybackController playbackController5 = mainFragment.getPlaybackController();
                playbackController5.seekTo(thumbAt4.duration / 2 + thumbAt4.progress, true, true);
                // The tapped thumbnail's menu opens beside it.
                mainFragment.showThumbnailMenu(0, i);
                return unit;
        }
    }
}
