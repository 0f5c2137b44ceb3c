/*
 * Renames an audio item as a coroutine body and reports the outcome through a shared IntRef. An
 * item whose media id is -1 is renamed on disk, keeping the extension of its current path, and its
 * path is updated if that succeeds. Any other item is renamed by updating the display name column
 * of its MediaStore audio row. The caller reads status after the body has run: 1 or 0 for a disk
 * rename, or the number of updated rows for a MediaStore rename.
 */
package app.media;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.pellania.changebgofvideo.MainActivity;

import java.io.File;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlinx.coroutines.CoroutineScope;
import app.nav2.FileNames;
import kotlin.text.StringsKt;

public final class AudioFileRenamer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioItem item;
    public final String displayName;
    /**
     * Owned by the caller. Each branch of invokeSuspend writes it exactly once.
     */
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
    public final Continuation create(Object obj, Continuation continuation) {
        return new AudioFileRenamer(this.item, this.displayName, this.status, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance bound to the given continuation and runs its body at once. Nothing
        // in the body suspends, so Unit is returned directly.
        AudioFileRenamer audioFileRenamer = (AudioFileRenamer) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        audioFileRenamer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i;
        ResultKt.throwOnFailure(obj);
        AudioItem audioItem = this.item;
        String fileExtension = MediaUtils.getFileExtension(audioItem.path);
        long j = audioItem.mediaId;
        IntRef intRef = this.status;
        String str = this.displayName;
        // A media id of -1 marks an item with no MediaStore row, so only the file itself can be
        // renamed.
        if (j == -1) {
            File file = new File(audioItem.path);
            // The new file stays in the same parent directory and takes the extension of the
            // current path.
            File file2 = new File(file.getParentFile(), FileNames.concatThree(MediaUtils.stripExtension(str, false), ".", fileExtension));
            // Only the boolean result of renameTo decides the status. path is changed only on
            // success, so after a failure the item still points at the old file.
            if (file.renameTo(file2)) {
                intRef.element = 1;
                String absolutePath = file2.getAbsolutePath();
                Intrinsics.checkNotNullParameter(absolutePath, "<set-?>");
                audioItem.path = absolutePath;
            } else {
                intRef.element = 0;
            }
        } else {
            boolean isAndroid10OrLater = MediaUtils.isAndroid10OrLater();
            String str2 = str;
            // On Android 10 and later the extension is added when the name lacks it. The check is
            // case-sensitive: for an mp3 item, "clip.MP3" does not end with ".mp3", so it goes
            // through concatThree again.
            if (isAndroid10OrLater && !StringsKt.endsWith(str, ".".concat(fileExtension), false)) {
                str2 = FileNames.concatThree(str, ".", fileExtension);
            }
            MainActivity mainActivity = this.activity;
            Intrinsics.checkNotNullParameter(mainActivity, "context");
            ContentValues contentValues = new ContentValues();
            contentValues.put(MainActivity.displayNameColumn, str2);
            Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, j);
            Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(...)");
            try {
                // update returns the number of rows it changed. Any exception is reported as 0,
                // the same status as a rename that matched nothing.
                i = mainActivity.getContentResolver().update(withAppendedId, contentValues, null, null);
            } catch (Exception unused) {
                i = 0;
            }
            intRef.element = i;
        }
        return Unit.INSTANCE;
    }
}
