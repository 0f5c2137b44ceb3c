/*
 * Dispatches recordings-screen callbacks for one fragment, with kind choosing which callback the
 * single invoke method plays. Kind 0 runs a context-menu action on the view model's current song:
 * rename, delete, share or details. Kind 1 syncs search-bar visibility and the adapter's selection
 * mode to a boolean. Kinds 2 and 3 launch an IntentSender through the fragment's write-request
 * launcher, and kind 4 opens the player for a list position. Any other kind toggles the mark on a
 * position's song. showSongInfo gathers the details shown by kind 0's fallback branch, from the
 * media store or from the file itself.
 */
package app.media2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.internal.mlkit_vision_mediapipe.StringConcat;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.fragments.RecordingsFragment;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.ads.ui.SongInfoFragment;
import app.media.AudioItem;
import app.media.ClickAction;
import app.media.MediaUtils;
import app.media.MyAction;
import app.media.SongListViewModel;
import app.media.UiAction;
import app.ui.AppUtilsKt;
import app.ads.ui.TextInputFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingActionHandler implements Function1 {
    /**
     * Selects the branch in invoke; values above 4 or below 0 take the default branch, which
     * expects an Integer argument.
     */
    public final int kind;
    public final RecordingsFragment fragment;

    public RecordingActionHandler(RecordingsFragment recordingsFragment, int i) {
        this.kind = i;
        this.fragment = recordingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        RecordingsFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                MyAction it = (MyAction) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                fragment.getMainActivity().hideContextualMenu();
                // vm is a late-initialized property, so a null here means the fragment has not set
                // it yet, and the throw reports that directly.
                SongListViewModel songListViewModel = fragment.vm;
                if (songListViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // The menu acts on the view model's current song, not on the argument; the
                // argument only supplies the action id that picks the branch below.
                AudioItem song = songListViewModel.currentSong();
                int id = it.id;
                // Action ids are compared in turn; any id other than the three tested here falls
                // through to the details dialog.
                if (id == 2131362033) {
                    MainActivity activity = fragment.getMainActivity();
                    Intrinsics.checkNotNullParameter(song, "song");
                    TextInputFragment instance = new TextInputFragment();
                    instance.title = song.title;
                    instance.listener = new ClickAction(1, song, activity, false);
                    AppUtilsKt.showDialogByTag(activity, instance, "AudioName");
                } else if (id == 2131362031) {
                    // There are two delete paths. Below API 30, or when the song has no
                    // media-store id (-1), the user confirms in a dialog whose action is UiAction
                    // kind 7 bound to the song. Otherwise the song's media URI goes to
                    // requestDelete as a one-element list.
                    if (Build.VERSION.SDK_INT < 30 || song.mediaId == -1) {
                        // The confirmation text is a format string filled with the song title.
                        String string = fragment.getString(2132017381, song.title);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        AppUtilsKt.showConfirmationWithMessage(fragment.getMainActivity(), string, new UiAction(song, 7, fragment)::invoke);
                    } else {
                        SongListViewModel songListViewModel2 = fragment.vm;
                        if (songListViewModel2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                        ArrayList arrayList = new ArrayList(1);
                        arrayList.add(song.toMediaUri());
                        songListViewModel2.requestDelete(arrayList);
                    }
                } else if (id == 2131362034) {
                    Context context = fragment.getMainActivity();
                    Intrinsics.checkNotNullParameter(song, "song");
                    Uri playable = song.toPlayableUri(context);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtras(new Bundle());
                    intent.putExtra("android.intent.extra.STREAM", playable);
                    intent.setType("audio/*");
                    context.startActivity(Intent.createChooser(intent, context.getString(2132017787)));
                } else {
                    showSongInfo(fragment.getMainActivity(), song);
                }
                return unit;
            // Kind 1 takes a Boolean. When it is true and the search bar is showing, hasMore is
            // set and the bar is hidden with an empty query. When it is false and hasMore is set,
            // the flag is cleared and the bar is restored with the fragment's saved searchQuery.
            // Example: true with search visible, then false, hides and then reshows the bar; false
            // with hasMore unset changes nothing here.
            case 1:
                Boolean isSearch = (Boolean) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null Boolean makes checkNotNull throw, so callers must pass a value.
                Intrinsics.checkNotNull(isSearch);
                if (isSearch.booleanValue()) {
                    if (fragment.getMainActivity().isSearchVisible()) {
                        SongListViewModel songListViewModel3 = fragment.vm;
                        if (songListViewModel3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                        songListViewModel3.hasMore = true;
                        fragment.getMainActivity().setSearchVisible("", false, false);
                    }
                } else {
                    SongListViewModel songListViewModel4 = fragment.vm;
                    if (songListViewModel4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    if (songListViewModel4.hasMore) {
                        songListViewModel4.hasMore = false;
                        fragment.getMainActivity().setSearchVisible(fragment.searchQuery, true, false);
                        fragment.updateSelectionUi();
                    }
                }
                MyAudiosAdapter recordingsAdapter = fragment.adapter;
                if (recordingsAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                boolean booleanValue = isSearch.booleanValue();
                // Selection mode changes only when it differs from the new value, so a repeated
                // value neither redraws rows nor fires onSelectionChanged.
                if (booleanValue != recordingsAdapter.selectionMode) {
                    recordingsAdapter.selectionMode = booleanValue;
                    if (booleanValue) {
                        // Entering selection mode rebinds every row from 0 to the item count so
                        // rows are redrawn in the new mode; leaving clears all selections through
                        // setAllSelected(false) instead.
                        recordingsAdapter.notifyItemRangeChanged(0, recordingsAdapter.getItems().size());
                        Function0 voidCallback = recordingsAdapter.onSelectionChanged;
                        if (voidCallback != null) {
                            voidCallback.invoke();
                        }
                    } else {
                        recordingsAdapter.setAllSelected(false);
                        Function0 voidCallback2 = recordingsAdapter.onSelectionChanged;
                        if (voidCallback2 != null) {
                            voidCallback2.invoke();
                        }
                    }
                }
                return unit;
            // Kinds 2 and 3 wrap the IntentSender in a request with no fill-in intent and zero
            // flags, then launch it through writeRequestLauncher. They differ only in the pending
            // request code: 0 here and 1 in kind 3.
            case 2:
                IntentSender iSender = (IntentSender) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNull(iSender);
                IntentSenderRequest build = new IntentSenderRequest(iSender, null, 0, 0);
                // The pending code is stored before launch, so it is already set when the
                // launcher's result comes back.
                fragment.setPendingRequestCode(0);
                ActivityResultLauncher activityResultLauncher = fragment.writeRequestLauncher;
                if (activityResultLauncher != null) {
                    activityResultLauncher.launch(build);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
                throw null;
            case 3:
                IntentSender iSender2 = (IntentSender) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNull(iSender2);
                IntentSenderRequest build2 = new IntentSenderRequest(iSender2, null, 0, 0);
                fragment.setPendingRequestCode(1);
                ActivityResultLauncher activityResultLauncher2 = fragment.writeRequestLauncher;
                if (activityResultLauncher2 != null) {
                    activityResultLauncher2.launch(build2);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
                throw null;
            // Kind 4 takes an adapter position; get throws IndexOutOfBoundsException if it lies
            // outside the adapter's items.
            case 4:
                int pos = ((Integer) obj).intValue();
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                MyAudiosAdapter recordingsAdapter2 = fragment.adapter;
                if (recordingsAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                AudioItem song2 = (AudioItem) recordingsAdapter2.getItems().get(pos);
                MainActivity mainActivity = fragment.getMainActivity();
                mainActivity.showPlayerDialog(song2);
                return unit;
            // The default kind takes a position and makes it the view model's position, then flips
            // the current song's marked flag, e.g. false becomes true.
            default:
                int it2 = ((Integer) obj).intValue();
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                SongListViewModel songListViewModel6 = fragment.vm;
                if (songListViewModel6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                songListViewModel6.position = it2;
                AudioItem current = songListViewModel6.currentSong();
                SongListViewModel songListViewModel7 = fragment.vm;
                if (songListViewModel7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // The new value negates currentSong().marked read again after position was set, so
                // both reads come after the move.
                current.marked = !songListViewModel7.currentSong().marked;
                SongListViewModel songListViewModel8 = fragment.vm;
                if (songListViewModel8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // setValue is the main-thread LiveData write, so this branch must run on the main
                // thread.
                songListViewModel8.loading.setValue(Boolean.TRUE);
                return unit;
        }
    }

    /** Shows the song's details dialog: from the media store for a song it lists, else from its file. */
    public static void showSongInfo(MainActivity activity, AudioItem song) {
        Intrinsics.checkNotNullParameter(song, "song");
        long mediaId = song.mediaId;
        String title;
        String path;
        String date;
        String size;
        String duration;
        String artist;
        String mimeType;
        // The -1 branch reads everything from the file: the title comes from the base name, the
        // date from lastModified, the size from length and the duration from the file's media
        // data. Artist and MIME type are fixed strings.
        if (mediaId == -1) {
            File file = new File(song.path);
            title = MediaUtils.getFileBaseName(song.path);
            path = song.path;
            long lastModified = file.lastModified();
            // A new SimpleDateFormat is built per call with Locale.US, so the output does not
            // follow the device locale.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.US);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastModified);
            date = dateFormat.format(calendar.getTime());
            Intrinsics.checkNotNullExpressionValue(date, "format(...)");
            size = MediaUtils.formatFileSize(file.length());
            duration = MediaUtils.formatDuration(MediaUtils.readVideoDuration(activity, file));
            artist = "<unknown>";
            mimeType = "audio/mpeg";
        } else {
            String displayNameColumn = MainActivity.displayNameColumn;
            String[] columns = {displayNameColumn, "artist", "_data", "date_added", "_size", "mime_type", "duration"};
            // The song's external flag picks the external or internal audio table to query.
            Uri uri = song.external ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
            // The row is selected by concatenating the id after "_id=", e.g. id 42 gives "_id=42";
            // only the first returned row is read.
            Cursor cursor = activity.getContentResolver().query(uri, columns, StringConcat.concat("_id=", mediaId), null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String string2 = cursor.getString(cursor.getColumnIndex(displayNameColumn));
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    // The display name has its extension stripped to form the title.
                    title = MediaUtils.stripExtension(string2, false);
                    artist = cursor.getString(cursor.getColumnIndex("artist"));
                    path = cursor.getString(cursor.getColumnIndex("_data"));
                    // date_added is stored in seconds, so it is scaled to milliseconds for
                    // Calendar: 1,000 s becomes 1,000,000 ms.
                    long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added")) * 1000L;
                    DateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.US);
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTimeInMillis(dateAdded);
                    date = dateFormat2.format(calendar2.getTime());
                    Intrinsics.checkNotNullExpressionValue(date, "format(...)");
                    mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                    size = MediaUtils.formatFileSize(cursor.getLong(cursor.getColumnIndex("_size")));
                    duration = MediaUtils.formatDuration(cursor.getLong(cursor.getColumnIndex("duration")));
                } else {
                    // With no matching row every field becomes an empty string, the same as a null
                    // cursor below, so the dialog still opens.
                    title = "";
                    path = "";
                    size = "";
                    duration = "";
                    date = "";
                    artist = "";
                    mimeType = "";
                }
                // The cursor is closed after all columns are read, whether a row was found or not.
                cursor.close();
            } else {
                title = "";
                path = "";
                size = "";
                duration = "";
                date = "";
                artist = "";
                mimeType = "";
            }
        }
        SongInfoFragment audioDetailsDialogFragment = new SongInfoFragment();
        audioDetailsDialogFragment.title = title;
        audioDetailsDialogFragment.artist = artist;
        audioDetailsDialogFragment.path = path;
        // SongInfoFragment's fields are reused: the formatted date goes into album and the
        // formatted size into bitrate.
        audioDetailsDialogFragment.album = date;
        audioDetailsDialogFragment.bitrate = size;
        audioDetailsDialogFragment.format = mimeType;
        audioDetailsDialogFragment.duration = duration;
        audioDetailsDialogFragment.show(activity.getSupportFragmentManager(), "AudioDetails");
    }
}
