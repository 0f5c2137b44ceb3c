package com.pellania.changebgofvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.editor.AudioClip;
import app.audio.editor.RangeEdit;
import app.audio.editor.SoundTrack;
import app.soundtrack.coroutines.ProgressListener;
import app.media.ButtonViewHolder;
import app.media.MyAction;
import app.media.OptionsAdapter;
import app.envelope.FadeSegment;
import app.envelope.FixedSegment;
import app.envelope.GainSegment;
import app.envelope.GroupSegment;
import app.envelope.Segment;
import app.envelope.SmoothstepSegment;
import app.ads.ui.ConfirmDialogFragment;
import app.ads.ui.OptionsFragment;

import com.pellania.fragments.ChooseSongFragment;
import com.pellania.fragments.ChooseVideoJobTest;
import com.pellania.fragments.TrimJobTest;
import com.pellania.fragments.MainFragment;
import com.pellania.audio.WaveformView;
import com.pellania.myviews.RulerDecimal;
import com.pellania.myviews.SoundTrackLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/** The soundtrack editor: the music track's clips, their waveform, and the edits made on it. */
@RunWith(RobolectricTestRunner.class)
public class EditSoundtrackJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final int CLIP = 240 * 4096;
    private MainActivity activity;

    /** The soundtrack editor opened on a music track of two WAV clips, a loud one and a soft one. */
    private EditAudioFragment openEditorOnTwoClips() throws Exception {
        // Each clip has one peak of 16000.
        short[] loudSamples = JniEngineTest.constant(CLIP, 8000);
        short[] softSamples = JniEngineTest.constant(CLIP, 2000);
        loudSamples[100 * 4096] = 16000;
        softSamples[100 * 4096] = 16000;
        return openEditor(null, JniEngineTest.wav(tmp, "loud.wav", loudSamples), JniEngineTest.wav(tmp, "soft.wav", softSamples));
    }

    /** The soundtrack editor opened on the WAV files: the voice's, if any, and the music clips. */
    private EditAudioFragment openEditor(File voice, File... music) throws Exception {
        if (activity == null) activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        MainFragment main = (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        VideoEditorViewModel viewModel = activity.getViewModel();

        // The clips on their tracks, as the sound files screen leaves them.
        for (File file : music) {
            AudioClip clip = new AudioClip(file.getPath(), file.getName(), 0, true);
            clip.selected = true;
            viewModel.soundFiles.add(clip);
            viewModel.musicTrack.audioClips.add(clip);
        }
        if (voice != null) {
            AudioClip clip = new AudioClip(voice.getPath(), voice.getName(), 0, true);
            viewModel.soundFiles.add(clip);
            viewModel.voiceTrack.audioClips.add(clip);
        }
        assertEquals(0, AmplitudeScale.setAudioSourcesFrom(viewModel.soundFiles));
        AmplitudeScale.applyReelSources(viewModel.voiceTrack.audioClips, viewModel.musicTrack.audioClips);

        // A tap on the music track's row icon opens the editor.
        main.panel.musicPlaceholder.performClick();
        idle();
        EditAudioFragment editor = (EditAudioFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertNotNull(editor);
        assertTrue(editor.binding.musicTrackLayout.getWaveformReady());
        return editor;
    }

    /** The engine's render of the mix, as the export has it made: its 16-bit mono samples. */
    private short[] render() throws Exception {
        File out = tmp.newFile();
        assertEquals(0, JNI.Companion.createSongSync(out.getPath(), new ProgressListener() {
            @Override public void onReady() { }
            @Override public void onProgress(int index, int total) { }
            @Override public void onCancelled() { }
        }));
        byte[] bytes = Files.readAllBytes(out.toPath());
        short[] samples = new short[(bytes.length - 44) / 2];
        ByteBuffer.wrap(bytes, 44, bytes.length - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    @Test
    public void editsTheMusicTrack() throws Exception {
        EditAudioFragment editor = openEditorOnTwoClips();
        VideoEditorViewModel viewModel = activity.getViewModel();
        SoundTrackLayout music = editor.binding.musicTrackLayout;
        // One height per 4096 samples of the clips' peaks: 240 of the loud clip, then 240 of the soft one.
        float[] heights = music.waveform.mOriginalHeights;
        assertEquals(480, heights.length);
        assertEquals(8000 / 32767f, heights[0], 1e-4f);
        assertEquals(8000 / 32767f, heights[239], 1e-4f);
        assertEquals(2000 / 32767f, heights[240], 1e-4f);
        SoundTrack track = viewModel.musicTrack;
        // The engine renders the clips one after the other.
        short[] plain = render();
        assertEquals(2 * CLIP, plain.length);
        short loudLevel = plain[0];
        short softLevel = plain[CLIP];
        assertTrue(loudLevel > softLevel && softLevel > 0);
        assertEquals(loudLevel, plain[CLIP - 1]);
        assertEquals(softLevel, plain[2 * CLIP - 1]);
        // The setting last used for gains: half gain.
        activity.getFilterPreferences().edit().putString("1", "0.5").commit();

        // Fade in and out over the stretch the editor proposes in the middle of the screen,
        // picked from the toolbar's filter menu and applied with the filter's ok button; with
        // the app's default settings it fades from silence over 22050 samples at each end.
        pickFilter(activity, R.id.fades, R.id.add_fade);
        tapMenuItem(activity, R.id.open_music_effects);
        FadeSegment fade = (FadeSegment) only(track, FadeSegment.class);
        assertEquals(22050, fade.fadeInLength);
        assertEquals(22050, fade.fadeOutLength);
        int[] px = music.waveform.mHeightsAtThisZoomLevel;
        int fadeStart = fade.start / 2048;
        int full = px[0];
        assertTrue(full > 0);
        assertEquals(0, px[fadeStart]);
        assertEquals(full, px[fadeStart + 12]);
        // The rendered mix fades from silence to the full level and back.
        short[] faded = render();
        assertEquals(0, faded[fade.start]);
        int rising = fade.start + fade.fadeInLength / 2;
        assertTrue(faded[rising] > 0 && faded[rising] < plain[rising]);
        assertEquals(plain[fade.start + fade.fadeInLength], faded[fade.start + fade.fadeInLength]);
        assertEquals(0, faded[fade.end - 1], 2);
        assertEquals(plain[fade.end], faded[fade.end]);

        // A gain envelope a screen further on, where the loud clip gives way to the soft one.
        music.setOffset(320);
        pickFilter(activity, R.id.add_gain);
        // Its control point, dragged down a tenth of the waveform's half height, takes a tenth
        // off the gain.
        float half = music.waveform.getMeasuredHeight() / 2f;
        int[] point = music.envolvente.points;
        dragDown(music.envolvente, point[0], point[1], half / 10);
        // The selected gain's buttons show beside the track; the first applies it, and the
        // session has changes to save.
        assertEquals(View.VISIBLE, activity.findViewById(2131362122).getVisibility());
        VideoEditorViewModel.saveChanges = false;
        tapMenuItem(activity, R.id.open_music_effects);
        assertTrue(VideoEditorViewModel.saveChanges);
        GainSegment gain = (GainSegment) only(track, GainSegment.class);
        // Points sit on whole pixels, so the gain may be off by up to two pixels of the half height.
        assertEquals(0.4f, gain.gain, 2f / half);
        assertTrue(gain.start >= fade.end);
        assertEquals(full * gain.gain, music.waveform.mHeightsAtThisZoomLevel[gain.start / 2048], 1f);
        // The render takes the gain over its stretch.
        short[] gained = render();
        assertEquals(plain[gain.start] * gain.gain, gained[gain.start], 1f);
        assertEquals(plain[gain.end - 1] * gain.gain, gained[gain.end - 1], 1f);
        assertEquals(plain[gain.end], gained[gain.end]);
        // Both envelopes stay in effect, and the engine has them.
        assertEquals(2, track.activeFilters.size());
        assertTrue(JNI.Companion.audioHasFilters());

        // A split at the middle of the next screen that is never opened up has no length: it is
        // dropped, and the envelopes stay as they were.
        music.setOffset(640);
        pickFilter(activity, R.id.cuts, R.id.add_split);
        assertEquals(3, track.allFilters.size());
        tapMenuItem(activity, R.id.open_music_effects);
        assertEquals(2, track.allFilters.size());
        assertTrue(track.activeFilters.contains(fade));
        assertTrue(track.activeFilters.contains(gain));
        assertEquals(0, fade.startTrim + fade.endTrim + gain.startTrim + gain.endTrim);

        // The same split with its end handle dragged ten pixels to the right opens a gap of ten
        // pixels' worth of samples there, and the envelopes before it keep their place.
        pickFilter(activity, R.id.cuts, R.id.add_split);
        drag(music.endMarker, 10);
        tapMenuItem(activity, R.id.open_music_effects);
        FixedSegment split = (FixedSegment) only(track, FixedSegment.class);
        assertEquals(10 * 2048, split.innerLength());
        assertTrue(split.start > gain.end);
        // The render has the gap: silence there, and the rest of the track after it.
        short[] split1 = render();
        assertEquals(2 * CLIP + split.innerLength(), split1.length);
        assertEquals(gained[split.start - 1], split1[split.start - 1]);
        for (int i = split.start; i < split.end; i++) assertEquals(0, split1[i]);
        assertEquals(gained[split.start], split1[split.end]);
        assertEquals(gained[2 * CLIP - 1], split1[split1.length - 1]);
        assertEquals(0, fade.startTrim + fade.endTrim + gain.startTrim + gain.endTrim);

        // Removing the gain asks first and is recorded; undoing that one step from the toolbar
        // brings it back, and the step can then be made again.
        toolbarButton(activity, R.id.action_undo, false);
        EditAudioFragment.showTrimDialog(editor, music, gain);
        idle();
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        dialog.binding.ok.performClick();
        idle();
        assertFalse(track.activeFilters.contains(gain));
        assertTrue(track.activeFilters.contains(fade));
        toolbarButton(activity, R.id.action_redo, false);
        toolbarButton(activity, R.id.action_undo, true).performClick();
        idle();
        assertTrue(track.activeFilters.contains(gain));
        assertTrue(track.activeFilters.contains(fade));
        assertTrue(track.activeFilters.contains(split));
        toolbarButton(activity, R.id.action_undo, false);
        toolbarButton(activity, R.id.action_redo, true);
        // The engine's filter data: eight floats for each of the two envelopes.
        assertEquals(16, track.buildDrawData().length);

        // Left and opened again, the editor draws the track as it plays: the fade and the split.
        activity.findViewById(2131361849).performClick();
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        ((MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).panel.musicPlaceholder.performClick();
        idle();
        WaveformView reopened = ((EditAudioFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).binding.musicTrackLayout.waveform;
        assertEquals(0, reopened.mHeightsAtThisZoomLevel[fadeStart]);
        assertEquals(full, reopened.mHeightsAtThisZoomLevel[fadeStart + 12]);
        assertEquals(Arrays.asList(split), reopened.getSplits());
    }

    /**
     * The filter menu's curves and cuts on the music track: a curve fades the mix in from silence;
     * a cut takes its stretch out, what follows moving up, and the toolbar's undo and redo bring it
     * back and take it out again; keeping a stretch leaves only it.
     */
    @Test
    public void curvesCutsAndKeepsStretchesOfTheMusicTrack() throws Exception {
        EditAudioFragment editor = openEditorOnTwoClips();
        SoundTrackLayout music = editor.binding.musicTrackLayout;
        SoundTrack track = activity.getViewModel().musicTrack;
        short[] plain = render();

        // A fade-in curve over the stretch the editor proposes rises from silence along a
        // smoothstep, half way up at its middle.
        pickFilter(activity, R.id.fades, R.id.add_fade_in);
        tapMenuItem(activity, R.id.open_music_effects);
        SmoothstepSegment rise = (SmoothstepSegment) only(track, SmoothstepSegment.class);
        short[] curved = render();
        int middle = rise.start + (rise.length() - 1) / 2;
        assertEquals(0, curved[rise.start]);
        assertEquals(plain[middle] / 2f, curved[middle], plain[middle] / 100f);
        assertEquals(plain[rise.end - 1], curved[rise.end - 1], 1);
        assertEquals(plain[rise.end], curved[rise.end]);

        // Cutting out the stretch proposed a screen further on, where the loud clip gives way to
        // the soft one: the mix loses it and what follows moves up.
        music.setOffset(320);
        pickFilter(activity, R.id.cuts, R.id.cut_out);
        tapMenuItem(activity, R.id.open_music_effects);
        GroupSegment cut = (GroupSegment) only(track, GroupSegment.class);
        short[] cutMix = render();
        assertTrue(cut.length() > 0);
        assertArrayEquals(Arrays.copyOf(curved, cut.start), Arrays.copyOf(cutMix, cut.start));
        assertArrayEquals(Arrays.copyOfRange(curved, cut.end, curved.length), Arrays.copyOfRange(cutMix, cut.start, cutMix.length));
        // The toolbar's undo brings the stretch back, and redo takes it out again.
        toolbarButton(activity, R.id.action_undo, true).performClick();
        idle();
        assertArrayEquals(curved, render());
        toolbarButton(activity, R.id.action_redo, true).performClick();
        idle();
        assertArrayEquals(cutMix, render());

        // Keeping a stretch on the first screen, its end handle dragged 20 pixels to the right,
        // cuts out what is before and after it.
        music.setOffset(0);
        pickFilter(activity, R.id.cuts, R.id.keep_selection);
        drag(music.endMarker, 20);
        tapMenuItem(activity, R.id.open_music_effects);
        Segment before = null;
        Segment after = null;
        for (Segment segment : track.activeFilters) {
            if (segment.start == 0 && segment instanceof GroupSegment) before = segment;
            else if (segment instanceof GroupSegment) after = segment;
        }
        short[] kept = render();
        assertTrue(before.end > 0 && before.end + kept.length < cutMix.length);
        assertEquals(after.start, kept.length);
        assertArrayEquals(Arrays.copyOfRange(cutMix, before.end, before.end + kept.length), kept);
    }

    /**
     * A fade's end handle dragged in until the fade is shorter than its fade in and out, set
     * alike, shrinks both alike.
     */
    @Test
    public void aFadeShortenedBelowItsFadesShrinksThemInProportion() throws Exception {
        EditAudioFragment editor = openEditorOnTwoClips();
        pickFilter(activity, R.id.fades, R.id.add_fade);
        // Dragged 71 pixels in, in two moves, the proposed 80 pixels leave 9 of 2048 samples.
        drag(editor.binding.musicTrackLayout.endMarker, -70);
        drag(editor.binding.musicTrackLayout.endMarker, -1);
        tapMenuItem(activity, R.id.open_music_effects);
        FadeSegment fade = (FadeSegment) only(activity.getViewModel().musicTrack, FadeSegment.class);
        assertEquals(9 * 2048, fade.innerLength());
        assertEquals(9 * 1024, fade.fadeInLength);
        assertEquals(9 * 1024, fade.fadeOutLength);
    }

    /** A stretch taken out for editing copies its cuts with their trims, and so their lengths. */
    @Test
    public void aCopiedCutKeepsItsTrimsAndAnchor() {
        GroupSegment cut = new GroupSegment(100, 1000);
        cut.setTrim(50, 150);
        cut.anchorA = 400;
        Segment copy = new RangeEdit(new ArrayList(), Arrays.asList(cut)).copy().tracks.get(0);
        assertEquals(700, copy.innerLength());
        assertEquals(400, copy.anchorA);
    }

    /** The waveform and a ruler, laid out wider after their first draw, draw at the new width. */
    @Test
    public void theWaveformAndARulerDrawAfterTheyGrowWider() throws Exception {
        WaveformView waveform = openEditorOnTwoClips().binding.musicTrackLayout.waveform;
        int height = waveform.getHeight();
        Canvas screen = new Canvas(Bitmap.createBitmap(400, height, Bitmap.Config.ARGB_8888));
        for (View view : new View[] {waveform, new RulerDecimal(activity, null)}) {
            for (int width : new int[] {200, 400}) {
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, width, height);
                view.draw(screen);
            }
        }
    }

    /** A music track dragged two seconds later along the voice track plays two seconds later. */
    @Test
    @Config(shadows = ChooseVideoJobTest.DeviceMediaExtractor.class)
    public void aMusicTrackDraggedLaterPlaysLater() throws Exception {
        // A video of 12 s picked into the editor, along which the tracks are laid.
        new TrimJobTest().forgetTheLastApplication();
        activity = TrimJobTest.pickVideo(12000).getMainActivity();
        // At 8192 frames a second, two seconds are 8 pixels of 2048 samples. Each clip has a peak
        // of 16000, so their levels add up unclipped.
        short[] voiceSamples = JniEngineTest.constant(12 * 8192, 1000);
        short[] musicSamples = JniEngineTest.constant(4 * 8192, 3000);
        voiceSamples[voiceSamples.length - 1] = 16000;
        musicSamples[8192] = 16000;
        EditAudioFragment editor = openEditor(JniEngineTest.wav(tmp, "voice.wav", 8192, voiceSamples),
                JniEngineTest.wav(tmp, "music.wav", 8192, musicSamples));
        assertTrue(editor.binding.voiceTrackLayout.getWaveformReady());

        dragEightPixelsRight(editor.binding.musicTrackLayout.waveform);
        // Playing hands the engine the tracks' offsets; its mix has the voice alone for two
        // seconds, then the music over it for its four.
        editor.binding.playButton.performClick();
        idle();
        editor.binding.playButton.performClick();
        idle();
        assertFalse(activity.getViewModel().voiceTrack.playing);
        short[] mix = render();
        int start = 2 * 8192;
        assertEquals(mix[0], mix[start - 1]);
        assertTrue(mix[start] > mix[start - 1]);
        assertEquals(mix[start], mix[start + musicSamples.length - 1]);
        assertEquals(mix[0], mix[start + musicSamples.length]);
        // The drag is a step that the toolbar's undo takes back.
        toolbarButton(activity, R.id.action_undo, true).performClick();
        idle();
        assertEquals(0, VideoEditorViewModel.reelOffsets[1]);
    }

    /** With no video, a music track dragged right along the voice recording moves later. */
    @Test
    public void aMusicTrackDraggedAlongTheVoiceAloneMovesLater() throws Exception {
        EditAudioFragment editor = openEditor(JniEngineTest.wav(tmp, "voice.wav", 8192, JniEngineTest.constant(12 * 8192, 1000)),
                JniEngineTest.wav(tmp, "music.wav", 8192, JniEngineTest.constant(4 * 8192, 3000)));
        dragEightPixelsRight(editor.binding.musicTrackLayout.waveform);
        assertEquals(-2 * 8192, VideoEditorViewModel.reelOffsets[1]);
        toolbarButton(activity, R.id.action_undo, true).performClick();
        idle();
        assertEquals(0, VideoEditorViewModel.reelOffsets[1]);
    }

    /**
     * The finger drags the waveform past the touch slop and back to 8 pixels to the right, and
     * holds still before it lifts, so it does not fling.
     */
    private static void dragEightPixelsRight(View waveform) {
        long t = SystemClock.uptimeMillis();
        waveform.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 5, 0));
        waveform.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 240, 5, 0));
        waveform.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 208, 5, 0));
        waveform.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, 208, 5, 0));
        waveform.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 208, 5, 0));
        idle();
    }

    /** Keeping only a stretch at the start of the music track leaves the play label at its start. */
    @Test
    public void keepingAStretchLeavesThePlayLabelAtItsStart() throws Exception {
        EditAudioFragment editor = openEditorOnTwoClips();
        pickFilter(activity, R.id.cuts, R.id.keep_selection);
        drag(editor.binding.musicTrackLayout.endMarker, 20);
        tapMenuItem(activity, R.id.open_music_effects);
        assertEquals("0:0", editor.binding.currentTimeText.getText().toString());
    }

    /** The play bar's button plays the track: the time goes on and the track's audio is written. */
    @Test
    public void thePlayButtonPlaysTheTrack() throws Exception {
        EditAudioFragment editor = openEditorOnTwoClips();
        List<byte[]> written = new ArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (written) {
                if (written.size() < 4) written.add(data);
            }
        });
        assertEquals("0:0", editor.binding.currentTimeText.getText().toString());
        editor.binding.playButton.performClick();
        // The screen's frames draw the waveform, which follows the playback as it is drawn.
        WaveformView waveform = editor.binding.musicTrackLayout.waveform;
        Canvas screen = new Canvas(Bitmap.createBitmap(waveform.getWidth(), waveform.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 1500 && "0:0".equals(editor.binding.currentTimeText.getText().toString()); i++) {
            Thread.sleep(20);
            waveform.draw(screen);
            idle();
        }
        assertFalse("0:0".equals(editor.binding.currentTimeText.getText().toString()));
        assertTrue(activity.getViewModel().musicTrack.playing);
        synchronized (written) {
            // The loud clip's first sample leads the audio written.
            assertTrue(ByteBuffer.wrap(written.get(0)).order(ByteOrder.LITTLE_ENDIAN).getShort(0) > 0);
        }
        // A second tap stops it.
        editor.binding.playButton.performClick();
        idle();
        assertFalse(activity.getViewModel().musicTrack.playing);
        // The toolbar's back arrow leaves the editor for the home screen.
        View back = activity.findViewById(2131361849);
        assertTrue(back.isShown());
        back.performClick();
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MainFragment);
    }

    /** The play bar dragged three quarters along plays the track from there, in the soft clip. */
    @Test
    public void thePlayBarDraggedAlongPlaysFromThere() throws Exception {
        EditAudioFragment editor = openEditorOnTwoClips();
        short soft = render()[CLIP];
        List<byte[]> written = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data));
        // A tap three quarters along the play bar, then the play button.
        SeekBar bar = editor.binding.seekBar;
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
        editor.binding.playButton.performClick();
        for (int i = 0; i < 1500 && written.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        editor.binding.playButton.performClick();
        idle();
        assertFalse(written.isEmpty());
        assertEquals(soft, ByteBuffer.wrap(written.get(0)).order(ByteOrder.LITTLE_ENDIAN).getShort(0));
    }

    /** Drags the view dx pixels to the right with one finger. */
    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 5 + dx, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5 + dx, 5, 0));
        idle();
    }

    /** Drags the view dy pixels down from (x, y), once the finger has moved past the touch slop. */
    private static void dragDown(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + 40 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + 40 + dy, 0));
        idle();
    }

    /** The toolbar's button for the item, once the toolbar shows it enabled or disabled as asked. */
    public static View toolbarButton(MainActivity activity, int itemId, boolean enabled) throws InterruptedException {
        RecyclerView toolbar = activity.findViewById(2131362806);
        for (int tries = 0; tries < 250; tries++) {
            idle();
            List<MyAction> items = activity.toolbarHorAdapter.getItems();
            for (int position = 0; position < items.size(); position++) {
                if (items.get(position).id != itemId) continue;
                toolbar.scrollToPosition(position);
                toolbar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
                toolbar.layout(0, 0, 1080, 160);
                RecyclerView.ViewHolder holder = toolbar.findViewHolderForAdapterPosition(position);
                if (holder != null && ((ButtonViewHolder) holder).button.isEnabled() == enabled) {
                    return ((ButtonViewHolder) holder).button;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("toolbar item not shown");
    }

    /** Picks a filter from the menu of the toolbar's filter item, through the menus that open. */
    private static void pickFilter(MainActivity activity, int... optionIds) throws InterruptedException {
        toolbarButton(activity, R.id.action_filter, true).performClick();
        idle();
        for (int optionId : optionIds) {
            OptionsFragment menu = (OptionsFragment) activity.getSupportFragmentManager().findFragmentByTag("FilterMenu");
            menu.requireView().findViewById(optionId).performClick();
            idle();
        }
    }

    /** Taps the item of the menu shown beside a track. */
    static void tapMenuItem(MainActivity activity, int itemId) throws InterruptedException {
        RecyclerView menu = activity.findViewById(2131362802);
        for (int tries = 0; tries < 250; tries++) {
            idle();
            List<MyAction> items = ((OptionsAdapter) menu.getAdapter()).differ.getCurrentList();
            for (int position = 0; position < items.size(); position++) {
                if (items.get(position).id != itemId) continue;
                menu.scrollToPosition(position);
                menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                menu.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder holder = menu.findViewHolderForAdapterPosition(position);
                if (holder != null && tap(holder.itemView)) {
                    idle();
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("menu item not shown");
    }

    /** Clicks the view, or the first view inside it that takes clicks. */
    private static boolean tap(View view) {
        if (view.hasOnClickListeners()) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static Object only(SoundTrack track, Class<?> kind) {
        Object found = null;
        for (Object segment : track.activeFilters) {
            if (kind.isInstance(segment)) {
                assertNull(found);
                found = segment;
            }
        }
        assertNotNull(found);
        return found;
    }

    /**
     * The editor opened on a track without clips says so and shows no waveform; its add button
     * leads to the song chooser.
     */
    @Test
    public void anEmptyMusicTrackHasNoWaveform() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        MainFragment main = (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();

        main.panel.musicPlaceholder.performClick();
        idle();
        EditAudioFragment editor = (EditAudioFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertFalse(editor.binding.musicTrackLayout.getWaveformReady());
        assertEquals(activity.getString(R.string.no_audio), ShadowToast.getTextOfLatestToast());
        // Its add button passes the empty clip list by, on to the song chooser.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        editor.binding.addSound.performClick();
        idle();
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof ChooseSongFragment);
    }
}
