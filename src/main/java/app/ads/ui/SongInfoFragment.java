/*
 * Displays song details in a dialog. The owner fills the seven string fields before the view is
 * created. onCreateView inflates the layout, requires eight child views and keeps them all in a
 * SongInfoBinding, and onViewCreated copies each field into its text view. The artist row is the
 * only part that can be hidden, which happens when the artist is null, empty or the literal
 * "<unknown>". The binding exists only between onCreateView and onDestroyView.
 */
package app.ads.ui;

import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import layouts.SongInfoBinding;
import app.ui.AppUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SongInfoFragment extends BaseDialogFragment {
    public SongInfoBinding binding;
    /**
     * These text values are shown as given; a null field leaves its text view empty, since
     * TextView.setText(null) shows no text.
     */
    public String title;
    public String artist;
    public String album;
    public String duration;
    public String bitrate;
    public String format;
    public String path;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(2131558463, container, false);
        LinearLayout artistContainer = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131362028);
        if (artistContainer != null) {
            // i is advanced before each lookup so the exception names the first missing view. The
            // artist container is checked before i exists, so its ID is thrown separately below.
            int i = 2131362165;
            TextView song_artist = (TextView) ViewBindings.findChildViewById(inflate, 2131362165);
            if (song_artist != null) {
                i = 2131362166;
                TextView song_duration = (TextView) ViewBindings.findChildViewById(inflate, 2131362166);
                if (song_duration != null) {
                    i = 2131362167;
                    TextView song_album = (TextView) ViewBindings.findChildViewById(inflate, 2131362167);
                    if (song_album != null) {
                        i = 2131362168;
                        TextView song_title = (TextView) ViewBindings.findChildViewById(inflate, 2131362168);
                        if (song_title != null) {
                            i = 2131362169;
                            TextView song_path = (TextView) ViewBindings.findChildViewById(inflate, 2131362169);
                            if (song_path != null) {
                                i = 2131362170;
                                TextView song_format = (TextView) ViewBindings.findChildViewById(inflate, 2131362170);
                                if (song_format != null) {
                                    i = 2131362171;
                                    TextView song_bitrate = (TextView) ViewBindings.findChildViewById(inflate, 2131362171);
                                    if (song_bitrate != null) {
                                        // Besides the seven text views, the binding keeps the
                                        // artist container, which onViewCreated needs in order to
                                        // hide or show the artist row.
                                        this.binding = new SongInfoBinding((LinearLayout) inflate, artistContainer, song_artist, song_duration, song_album, song_title, song_path, song_format, song_bitrate);
                                        Intrinsics.checkNotNullExpressionValue(inflate, "getRoot(...)");
                                        return inflate;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        }
        // Reached only when the artist container itself is missing.
        int i = 2131362028;
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only the views are dropped; the field values stay and are shown again if the view is
        // recreated.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        SongInfoBinding titleBinding = this.binding;
        Intrinsics.checkNotNull(titleBinding);
        ((TextView) titleBinding.songTitle).setText(this.title);
        String artist = this.artist;
        // For example, an artist of "<unknown>" hides the whole row and leaves songArtist with its
        // layout text, while "Band" shows the row with that text.
        if (artist == null || artist.length() == 0 || Intrinsics.areEqual(this.artist, "<unknown>")) {
            SongInfoBinding hiddenBinding = this.binding;
            Intrinsics.checkNotNull(hiddenBinding);
            LinearLayout artistContainer = (LinearLayout) hiddenBinding.artistContainer;
            Intrinsics.checkNotNullExpressionValue(artistContainer, "artistContainer");
            AppUtilsKt.hideView(artistContainer);
        } else {
            SongInfoBinding shownBinding = this.binding;
            Intrinsics.checkNotNull(shownBinding);
            LinearLayout artistContainer2 = (LinearLayout) shownBinding.artistContainer;
            Intrinsics.checkNotNullExpressionValue(artistContainer2, "artistContainer");
            AppUtilsKt.showView(artistContainer2);
            SongInfoBinding artistBinding = this.binding;
            Intrinsics.checkNotNull(artistBinding);
            ((TextView) artistBinding.songArtist).setText(this.artist);
        }
        SongInfoBinding albumBinding = this.binding;
        Intrinsics.checkNotNull(albumBinding);
        ((TextView) albumBinding.songAlbum).setText(this.album);
        SongInfoBinding durationBinding = this.binding;
        Intrinsics.checkNotNull(durationBinding);
        ((TextView) durationBinding.songDuration).setText(this.duration);
        SongInfoBinding bitrateBinding = this.binding;
        Intrinsics.checkNotNull(bitrateBinding);
        ((TextView) bitrateBinding.songBitrate).setText(this.bitrate);
        SongInfoBinding formatBinding = this.binding;
        Intrinsics.checkNotNull(formatBinding);
        ((TextView) formatBinding.songFormat).setText(this.format);
        SongInfoBinding pathBinding = this.binding;
        Intrinsics.checkNotNull(pathBinding);
        ((TextView) pathBinding.songPath).setText(this.path);
    }
}
