/*
 * Runs one of four no-argument callbacks, chosen by kind, using three references captured at
 * construction. Kind 0 removes an audio trim segment and refreshes the waveforms. Kind 1 reports a
 * video that could not be opened. Kind 2 is the completion step of thumbnail generation started by
 * ClickAction kind 4, and it merges the new thumbnails into the view model's background list. Any
 * other kind deletes app-owned video files and then runs a follow-up deletion callback.
 */
package app.media;

import android.graphics.RectF;

import app.audio.editor.SoundTrack;
import app.envelope.Segment;
import app.render.BackgroundWorker;
import app.render.OutputSurface;
import app.render.VideoFrameSource;
import app.soundtrack.coroutines2.TrimRequest;
import app.ui.AppUtilsKt;
import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.MyVideosFragment;
import com.pellania.myviews.SoundTrackLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import s4.AudioBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

/**
 * The constructor's first argument is ref1, but invoke names it obj3, and the third argument
 * (ref3) is named obj; the kinds below rely on that reversed mapping.
 */
public final class DeferredAction implements Function0 {
    public final int kind;
    public final Object ref1;
    public final Object ref2;
    public final Object ref3;

    public DeferredAction(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.ref1 = obj;
        this.ref2 = obj2;
        this.ref3 = obj3;
    }

    @Override
    public final Object invoke() {
    Unit unit = Unit.INSTANCE;
    final Object obj = this.ref3;
    final Object obj2 = this.ref2;
    final Object obj3 = this.ref1;
    switch (this.kind) {
        case 0:
            Segment segment = (Segment) obj2;
            Intrinsics.checkNotNullParameter(segment, "$trimFilter");
            EditAudioFragment this$0 = (EditAudioFragment) obj;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            SoundTrackLayout v8col = (SoundTrackLayout) obj3;

            // The segment is removed from the layout before the sound track is re-read and
            // applied, so the fragment picks up the track without the filter.
            SoundTrackLayout.removeFilter(v8col, segment);

            SoundTrack soundTrack = v8col.getSoundTrack();
            Intrinsics.checkNotNull(soundTrack);
            EditAudioFragment.applySoundTrack(this$0, soundTrack);
            AudioBinding audioBinding = this$0.binding;
            Intrinsics.checkNotNull(audioBinding);
            // Each waveform is refreshed only once it is ready; an unready view is left alone and
            // refreshes when its waveform loads.
            if (audioBinding.primaryTrackView.getWaveformReady()) {
                AudioBinding audioBinding2 = this$0.binding;
                Intrinsics.checkNotNull(audioBinding2);
                audioBinding2.primaryTrackView.updateMaxScroll();
                AudioBinding audioBinding3 = this$0.binding;
                Intrinsics.checkNotNull(audioBinding3);
                audioBinding3.primaryTrackView.getWaveform().invalidate();
            }

            AudioBinding audioBinding4 = this$0.binding;
            Intrinsics.checkNotNull(audioBinding4);
            if (audioBinding4.secondaryTrackView.getWaveformReady()) {
                AudioBinding audioBinding5 = this$0.binding;
                Intrinsics.checkNotNull(audioBinding5);
                audioBinding5.secondaryTrackView.updateMaxScroll();
                AudioBinding audioBinding6 = this$0.binding;
                Intrinsics.checkNotNull(audioBinding6);
                audioBinding6.secondaryTrackView.getWaveform().invalidate();
            }
            VideoEditorViewModel viewModel2 = this$0.getMainActivity().getViewModel();
            MainActivity mainActivity3 = this$0.getMainActivity();
            SoundTrack soundTrack2 = v8col.getSoundTrack();
            Intrinsics.checkNotNull(soundTrack2);
            int i2 = soundTrack2.channelMode;
            // The trim request carries the track's channel mode and is queued through recycleTask
            // on the shared view model.
            TrimRequest request = new TrimRequest(mainActivity3, segment, i2);
            viewModel2.recycleTask(request);
            this$0.updateToolbar();

            VideoEditorViewModel.saveChanges = true;

        break;
        case 1:
            if (MainActivity.mediaLoaded) {
            }
            MainActivity this_showFallbackOrError = (MainActivity) obj3;

            Intrinsics.checkNotNullParameter(this_showFallbackOrError, "this$0");
            String videoPath2 = (String) obj2;
            Intrinsics.checkNotNullParameter(videoPath2, "$videoPath");
            Function1 onSetup2 = (Function1) obj;
            Intrinsics.checkNotNullParameter(onSetup2, "$onSetup");
            this_showFallbackOrError.hidePleaseWait();
            String str = null;
            // Only an .mp4 path gets a message naming the file, from the last path segment; for
            // example ".../clips/a.mp4" yields "a.mp4". Any other path gets a generic message.
            if (StringsKt.endsWith(videoPath2, ".mp4", false)) {

                String substring = videoPath2.substring(StringsKt.lastIndexOf(videoPath2, "/", StringsKt.getLastIndex(videoPath2), false) + 1);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                str = this_showFallbackOrError.getString(2132017364, substring);
            } else {
                str = this_showFallbackOrError.getString(2132017366);
            }
            Intrinsics.checkNotNull(str);
            AppUtilsKt.showFinalAlert(this_showFallbackOrError, null, str, 5);

            // Passing null to onSetup tells the caller that no setup result was produced.
            onSetup2.invoke(null);
        break;
        case 2:
            MainFragment this$02 = (MainFragment) obj3;

            Intrinsics.checkNotNullParameter(this$02, "this$0");
            ArrayList thumbnails = (ArrayList) obj2;
            Intrinsics.checkNotNullParameter(thumbnails, "$thumbnails");

            VideoEditorViewModel viewModelprev2 = this$02.getMainActivity().getViewModel();
            VideoEditorViewModel.saveChanges = true;
            ArrayList arrayList = viewModelprev2.bgThumbnails;
            // Boundary items with sizeKnown set are dropped from the end of the existing list and
            // from the ends of the new list, so the two lists join directly without extra items
            // between them.
            if (!arrayList.isEmpty() && ((MediaClip) CollectionsKt.last(arrayList)).sizeKnown) {
                CollectionsKt.removeLast(arrayList);
            }
            if (!arrayList.isEmpty() && ((MediaClip) CollectionsKt.first(arrayList)).sizeKnown) {
                CollectionsKt.removeFirst(arrayList);
            }
            // The thumbnails list is read at its end without an emptiness check, so it must hold
            // at least one item.
            if (((MediaClip) CollectionsKt.last(thumbnails)).sizeKnown) {
                CollectionsKt.removeLast(thumbnails);
            }
            if (!thumbnails.isEmpty() && ((MediaClip) CollectionsKt.first(thumbnails)).sizeKnown) {
                CollectionsKt.removeFirst(thumbnails);
            }
            // Index 4 and the default scale are set on the last existing item's end and the new
            // first item's start, marking the junction between the old and new sequences.
            if (!arrayList.isEmpty()) {
                ThumbnailState state = ((MediaClip) CollectionsKt.last(arrayList)).state;
                state.selectedIndex = 4;
                state.scaleY = ThumbnailState.DEFAULT_SCALE;
            }
            if (!thumbnails.isEmpty()) {
                ThumbnailState state2 = ((MediaClip) CollectionsKt.first(thumbnails)).state;
                state2.startIndex = 4;
                state2.scaleX = ThumbnailState.DEFAULT_SCALE;
            }
            arrayList.addAll(thumbnails);
            // Separators are added after the merge, and the derived positions and pixels are
            // recomputed only when the list is not empty.
            VideoEditorViewModel.addSeparators(arrayList);
            if (!arrayList.isEmpty()) {
                viewModelprev2.refreshDisplay();
                viewModelprev2.updateThumbnailStarts();
                viewModelprev2.updateThumbnailPixels();
                viewModelprev2.applyDefaultStyles();
            }
            BackgroundWorker controller = (BackgroundWorker) obj;
            VideoFrameSource host = controller.host;
            Intrinsics.checkNotNull(host);
            OutputSurface outputSurface = host.getCodecOutputSurface();
            VideoFrameSource host2 = controller.host;
            Intrinsics.checkNotNull(host2);
            OutputSurface outputSurface2 = host2.getCodecOutputSurface();
            // The expression works out to height divided by width: for a 1920 by 1080 surface, f
            // is 1 / (1920 / 1080) = 0.5625, so the crop rectangle spans the full width and that
            // fraction of the height.
            float f = 1.0f / ((float) outputSurface.width / outputSurface2.height);
            RectF rectF = new RectF(0.0f, 0.0f, 1.0f, f);
            this$02.getMainActivity().getViewModel();
            VideoEditorViewModel.resetThumbnails(thumbnails, rectF);
            // Hides the view with this id before the thumbnails and views are refreshed.
            this$02.setViewVisible(2131362053, false);
            this$02.refreshThumbnails();

            this$02.refreshViews();
            VideoEditorViewModel.saveChanges = true;

        break;

        default:
            List<MediaFile> appVideosToDelete = (List) obj3;
            Intrinsics.checkNotNullParameter(appVideosToDelete, "$appVideosToDelete");
            MyVideosFragment this$01 = (MyVideosFragment) obj2;
            Intrinsics.checkNotNullParameter(this$01, "this$0");
            Function0 deleteMsVideos = (Function0) obj;
            Intrinsics.checkNotNullParameter(deleteMsVideos, "$deleteMsVideos");
            // App-owned files are deleted directly by path; the list is reloaded before
            // deleteMsVideos runs, and that callback handles the remaining videos.
            for (MediaFile mediaFile : appVideosToDelete) {
                String path = mediaFile.path;
                File file = new File(path);
                file.delete();
            }
            this$01.reloadVideos();
            deleteMsVideos.invoke();
        break ;

    }
    return unit;
    }
}
