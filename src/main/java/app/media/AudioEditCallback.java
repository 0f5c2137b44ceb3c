/*
 * Runs one of many editing actions on an EditAudioFragment, chosen by the integer given at
 * construction, so one Function0 class can serve as the callback for many buttons and events.
 * invoke switches on actionId, reads the fragment's view binding, audio player and the main
 * activity's view model, and returns Unit from every branch. Several branches write shared state
 * before handing off: the static VideoEditorViewModel.trackToUpdate, the fragment's titleState and
 * its wasPlaying flag. The zoom branch builds a seek-bar overlay at run time and replaces any
 * earlier one. The two task branches take an item from the view model and refresh the matching
 * track's waveform and filters.
 */
package app.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import s4.AudioBinding;
import app.audio.editor.SoundTrack;
import app.envelope.GroupSegment;
import app.soundtrack.coroutines2.AudioInsertCommand;
import app.soundtrack.coroutines2.TrackItem;
import app.ui.AppUtilsKt;

import com.pellania.changebgofvideo.AmplitudeScale;
import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds only the fragment and the action id, so each call to invoke reruns its action in full.
 */
public final class AudioEditCallback implements Function0 {
    /**
     * Selects the branch in invoke; any value outside 0 to 16 falls through to the default branch.
     */
    public final int actionId;
    public final EditAudioFragment fragment;

    public AudioEditCallback(EditAudioFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        EditAudioFragment owner = fragment;
        // Each branch begins with checkNotNullParameter on the fragment, so invoke throws before
        // any side effect if the callback was built with a null fragment.
        switch (actionId) {
            case 0:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // trackToUpdate is a static field on VideoEditorViewModel, so the value written
                // here is seen by any code that reads it later; it is set before handleActionClick
                // runs, and branch 1 does the same with 1 for the same action id.
                VideoEditorViewModel.trackToUpdate = 0;
                owner.handleActionClick(R.id.j_action_akoustik);
                return unit;
            case 1:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                VideoEditorViewModel.trackToUpdate = 1;
                owner.handleActionClick(R.id.j_action_akoustik);
                return unit;
            case 2:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                AudioBinding audioBinding = owner.binding;
                Intrinsics.checkNotNull(audioBinding);
                // Zoom anchors are saved only for tracks whose waveform is ready, so a track that
                // is still loading keeps whatever anchor it had.
                if (audioBinding.voiceTrackLayout.getWaveformReady()) {
                    AudioBinding audioBinding2 = owner.binding;
                    Intrinsics.checkNotNull(audioBinding2);
                    audioBinding2.voiceTrackLayout.saveZoomAnchor();
                }
                AudioBinding audioBinding3 = owner.binding;
                Intrinsics.checkNotNull(audioBinding3);
                if (audioBinding3.musicTrackLayout.getWaveformReady()) {
                    AudioBinding audioBinding4 = owner.binding;
                    Intrinsics.checkNotNull(audioBinding4);
                    audioBinding4.musicTrackLayout.saveZoomAnchor();
                }
                owner.titleState = 0;
                // Old overlays are removed only while the fragment is attached; the loop looks the
                // id up again after each removal so that stacked duplicates from repeated taps are
                // all cleared, and it stops when findViewById returns null.
                if (owner.isAdded()) {
                    AudioBinding audioBinding5 = owner.binding;
                    Intrinsics.checkNotNull(audioBinding5);
                    AudioBinding audioBinding6;
                    for (View viewById = audioBinding5.content.findViewById(R.id.zoom_group); viewById != null; viewById = audioBinding6.content.findViewById(R.id.zoom_group)) {
                        AudioBinding binding = owner.binding;
                        Intrinsics.checkNotNull(binding);
                        binding.content.removeView(viewById);
                        audioBinding6 = owner.binding;
                        Intrinsics.checkNotNull(audioBinding6);
                    }
                }
                AudioBinding audioBinding7 = owner.binding;
                Intrinsics.checkNotNull(audioBinding7);
                ViewGroup viewGroup = audioBinding7.content;
                Intrinsics.checkNotNullExpressionValue(viewGroup, "content");
                AudioBinding audioBinding8 = owner.binding;
                Intrinsics.checkNotNull(audioBinding8);
                // The seek position is 4 minus the voice track's zoom level when its waveform is
                // ready, otherwise 4 minus the music track's level, or 2 when neither waveform is
                // ready. Example: voice ready at zoom level 1 gives progress 3; only music ready
                // at level 4 gives 0.
                int progress = audioBinding8.voiceTrackLayout.getWaveformReady() ? 4 - audioBinding8.voiceTrackLayout.getZoomLevel() : !audioBinding8.musicTrackLayout.getWaveformReady() ? 2 : 4 - audioBinding8.musicTrackLayout.getZoomLevel();
                ConstraintLayout constraintLayout = new ConstraintLayout(owner.getMainActivity());
                constraintLayout.setId(R.id.zoom_group);
                constraintLayout.setBackgroundColor(1711276032);
                // Starts hidden, so the fadeInView call made after attaching is what reveals it.
                AppUtilsKt.hideView(constraintLayout);
                SeekBar seekBar = new SeekBar(owner.getMainActivity());
                // A max of 4 matches the 4-minus-level mapping above and gives five positions, 0
                // to 4.
                seekBar.setMax(4);
                seekBar.setProgress(progress);
                seekBar.setBackgroundResource(R.drawable.chevron_bg);
                int dimensionPixelSize = owner.getResources().getDimensionPixelSize(R.dimen.zoombarH);
                // The bar fills the overlay's width (-1 is MATCH_PARENT) at zoombarH height.
                // Constraining it to all four sides of the overlay centres it vertically, and each
                // side is inset by half the bar height; a 48 px bar gets 24 px on each side.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, dimensionPixelSize);
                layoutParams.startToStart = R.id.zoom_group;
                layoutParams.topToTop = R.id.zoom_group;
                layoutParams.endToEnd = R.id.zoom_group;
                layoutParams.bottomToBottom = R.id.zoom_group;
                layoutParams.leftMargin = dimensionPixelSize / 2;
                layoutParams.rightMargin = dimensionPixelSize / 2;
                // A size of 0 by 0 means match-constraints in ConstraintLayout, so the overlay
                // takes the bounds of the view with id guide. These constraints take effect only
                // when content is a ConstraintLayout that holds that view.
                ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(0, 0);
                layoutParams2.startToStart = R.id.guide;
                layoutParams2.topToTop = R.id.guide;
                layoutParams2.endToEnd = R.id.guide;
                layoutParams2.bottomToBottom = R.id.guide;
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(owner, 1));
                constraintLayout.setOnClickListener(new ButtonClickListener(owner, 4));
                constraintLayout.addView(seekBar, layoutParams);
                viewGroup.addView(constraintLayout, layoutParams2);
                // bringToFront moves the overlay above siblings added earlier, so it covers the
                // tracks while shown.
                constraintLayout.bringToFront();
                AppUtilsKt.fadeInView(constraintLayout);
                owner.updateToolbar();
                return unit;
            case 3:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // releaseTask's result is used only when it is a TrackItem; null or any other
                // value skips straight to the toolbar update.
                TrackItem lastUndone = owner.getMainActivity().getViewModel().releaseTask() instanceof TrackItem undone ? undone : null;
                if (lastUndone != null) {
                    // kind 0 selects the voice layout and any other kind selects the music layout;
                    // the same rule picks the view model's track for pushFilters below.
                    SoundTrackLayout soundTrackLayout = lastUndone.kind == 0 ? owner.binding.voiceTrackLayout : owner.binding.musicTrackLayout;
                    Intrinsics.checkNotNull(soundTrackLayout);
                    // For a GroupSegment payload the layout's current sound track is applied to
                    // the fragment again and its waveform heights are rebuilt; other payloads
                    // leave the waveform untouched.
                    if (lastUndone.payload instanceof GroupSegment) {
                        SoundTrack soundTrack = soundTrackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack);
                        EditAudioFragment.applySoundTrack(owner, soundTrack);
                        soundTrackLayout.rebuildWaveformHeights(true);
                    }
                    // Filters are pushed for every TrackItem that is not an AudioInsertCommand,
                    // GroupSegment items included.
                    if (!(lastUndone instanceof AudioInsertCommand)) {
                        EditAudioFragment.pushFilters(lastUndone.kind == 0 ? owner.getMainActivity().getViewModel().voiceTrack : owner.getMainActivity().getViewModel().musicTrack);
                    }
                }
                owner.updateToolbar();
                return unit;
            case 4:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Mirrors branch 3 with acquireTask as the source; the track choice, waveform
                // rebuild and filter push follow the same rules.
                TrackItem lastRedone = owner.getMainActivity().getViewModel().acquireTask() instanceof TrackItem redone ? redone : null;
                if (lastRedone != null) {
                    SoundTrackLayout soundTrackLayout2 = lastRedone.kind == 0 ? owner.binding.voiceTrackLayout : owner.binding.musicTrackLayout;
                    Intrinsics.checkNotNull(soundTrackLayout2);
                    if (lastRedone.payload instanceof GroupSegment) {
                        SoundTrack soundTrack2 = soundTrackLayout2.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack2);
                        EditAudioFragment.applySoundTrack(owner, soundTrack2);
                        soundTrackLayout2.rebuildWaveformHeights(true);
                    }
                    if (!(lastRedone instanceof AudioInsertCommand)) {
                        EditAudioFragment.pushFilters(lastRedone.kind == 0 ? owner.getMainActivity().getViewModel().voiceTrack : owner.getMainActivity().getViewModel().musicTrack);
                    }
                }
                owner.updateToolbar();
                return unit;
            case 5:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                AudioBinding audioBinding9 = owner.binding;
                Intrinsics.checkNotNull(audioBinding9);
                SoundTrackLayout musicTrackLayout = audioBinding9.musicTrackLayout;
                Intrinsics.checkNotNullExpressionValue(musicTrackLayout, "musicTrackLayout");
                owner.applyEffect(musicTrackLayout);
                return unit;
            case 6:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // pause's return value is stored in wasPlaying; branches 7, 12 and 13 do the same,
                // while branches 15 and 16 refresh AmplitudeScale and then resume the player.
                owner.wasPlaying = owner.getAudioPlayer().pause();
                return unit;
            case 7:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.wasPlaying = owner.getAudioPlayer().pause();
                return unit;
            case 8:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                AudioBinding audioBinding10 = owner.binding;
                Intrinsics.checkNotNull(audioBinding10);
                // Both flags are true here for the voice layout, as they are in branch 9 for the
                // music layout.
                owner.onTrackChanged(audioBinding10.voiceTrackLayout, true, true);
                return unit;
            case 9:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                AudioBinding audioBinding11 = owner.binding;
                Intrinsics.checkNotNull(audioBinding11);
                owner.onTrackChanged(audioBinding11.musicTrackLayout, true, true);
                return unit;
            case 10:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                AudioBinding audioBinding12 = owner.binding;
                Intrinsics.checkNotNull(audioBinding12);
                SoundTrackLayout voiceTrackLayout = audioBinding12.voiceTrackLayout;
                Intrinsics.checkNotNullExpressionValue(voiceTrackLayout, "voiceTrackLayout");
                // Branches 10 and 11 differ only in which layout they pass, voice or music.
                owner.applyEditsDelayed(voiceTrackLayout, true);
                return unit;
            case 11:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                AudioBinding audioBinding13 = owner.binding;
                Intrinsics.checkNotNull(audioBinding13);
                SoundTrackLayout musicTrackLayout2 = audioBinding13.musicTrackLayout;
                Intrinsics.checkNotNullExpressionValue(musicTrackLayout2, "musicTrackLayout");
                owner.applyEditsDelayed(musicTrackLayout2, true);
                return unit;
            case 12:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.wasPlaying = owner.getAudioPlayer().pause();
                return unit;
            case 13:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.wasPlaying = owner.getAudioPlayer().pause();
                return unit;
            case 14:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.finishEditing();
                return unit;
            case 15:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                int mode = VideoEditorViewModel.mode;
                AmplitudeScale.refresh();
                owner.getAudioPlayer().resume();
                return unit;
            case 16:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                int mode2 = VideoEditorViewModel.mode;
                AmplitudeScale.refresh();
                owner.getAudioPlayer().resume();
                return unit;
            default:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Fallback for every actionId not matched above, negative values included.
                owner.getMainActivity().finishTask();
                owner.getMainActivity().updateUi();
                return unit;
        }
    }
}
