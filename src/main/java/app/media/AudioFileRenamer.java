package app.media;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.pellania.changebgofvideo.MainActivity;

import java.io.File;

import coroutineimpl.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import stdlib.Unit;
import results.ResultKt;
import runtime.Intrinsics;
import runtime.IntRef;
import scope.CoroutineScope;
import strings.FileNames;
import X4.k_2;

/**
 * Coroutine body that renames an audio item either directly on disk or through the media store,
 * writing the outcome into status.
 */
public final class AudioFileRenamer extends SuspendLambda implements Function2 {
    public final AudioItem item;
    public final String displayName;
    public final IntRef status;
    public final MainActivity activity;

    public AudioFileRenamer(AudioItem audioItem, String str, IntRef intRef, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.item = audioItem;
        this.displayName = str;
        this.status = intRef;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation g(Object obj, Continuation continuation) {
        return new AudioFileRenamer(this.item, this.displayName, this.status, this.activity, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        AudioFileRenamer audioFileRenamer = (AudioFileRenamer) g((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.a;
        audioFileRenamer.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        int i;
        ResultKt.b(obj);
        AudioItem audioItem = this.item;
        String fileExtension = MediaUtils.getFileExtension(audioItem.path);
        long j = audioItem.mediaId;
        IntRef intRef = this.status;
        String str = this.displayName;
        // A media id of -1 means the item is not in the media store, so the file itself is renamed
        // in its own folder.
        if (j == -1) {
            File file = new File(audioItem.path);
            // Any extension typed by the user is replaced by the extension of the current file.
            File file2 = new File(file.getParentFile(), FileNames.join(MediaUtils.stripExtension(str, false), ".", fileExtension));
            if (file.renameTo(file2)) {
                // Status 1 means renamed; only then does the item take the new absolute path.
                intRef.b = 1;
                String absolutePath = file2.getAbsolutePath();
                Intrinsics.f(absolutePath, "<set-?>");
                audioItem.path = absolutePath;
            } else {
                intRef.b = 0;
            }
        } else {
            boolean isAndroid10OrLater = MediaUtils.isAndroid10OrLater();
            String str2 = str;
            // From Android 10 on, the display name receives the file's extension unless it already
            // ends with it.
            if (isAndroid10OrLater && !k_2.c(str, ".".concat(fileExtension), false)) {
                str2 = FileNames.join(str, ".", fileExtension);
            }
            MainActivity mainActivity = this.activity;
            Intrinsics.f(mainActivity, "context");
            ContentValues contentValues = new ContentValues();
            contentValues.put(MainActivity.displayNameColumn, str2);
            Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, j);
            Intrinsics.e(withAppendedId, "withAppendedId(...)");
            try {
                // Status is the number of rows updated, and 0 when the update throws.
                i = mainActivity.getContentResolver().update(withAppendedId, contentValues, null, null);
            } catch (Exception unused) {
                i = 0;
            }
            intRef.b = i;
        }
        return Unit.a;
    }
}
