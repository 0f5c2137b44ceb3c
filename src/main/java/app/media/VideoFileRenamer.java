/*
 * Renames a video item as a coroutine body and reports the outcome through a shared IntRef. An id
 * of -1 means the file is renamed on disk, keeping its current extension, and the item's path is
 * updated if that succeeds. Any other id updates the display name column of that row under
 * MediaStore's external video content. status ends as 1 or 0 for a disk rename, and as the number
 * of updated rows for a MediaStore rename, or 0 if an exception was thrown.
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

public final class VideoFileRenamer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaFile item;
    public final String displayName;
    /**
     * Owned by the caller. Each run writes it once, in whichever branch is taken.
     */
    public final IntRef status;
    public final MainActivity activity;

    public VideoFileRenamer(MediaFile mediaFile, String str, IntRef intRef, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.item = mediaFile;
        this.displayName = str;
        this.status = intRef;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoFileRenamer(this.item, this.displayName, this.status, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is built for the given continuation and its body runs at once; nothing in
        // the body suspends.
        VideoFileRenamer videoFileRenamer = (VideoFileRenamer) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        videoFileRenamer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i;
        ResultKt.throwOnFailure(obj);
        MediaFile mediaFile = this.item;
        String fileExtension = MediaUtils.getFileExtension(mediaFile.path);
        long j = mediaFile.id;
        IntRef intRef = this.status;
        String str = this.displayName;
        // An id of -1 stands for an item with no MediaStore id, so a direct file rename is the
        // only way.
        if (j == -1) {
            File file = new File(mediaFile.path);
            File file2 = new File(file.getParentFile(), FileNames.concatThree(MediaUtils.stripExtension(str, false), ".", fileExtension));
            // path changes only when renameTo reports success, so a failed rename leaves the item
            // pointing at the old file.
            if (file.renameTo(file2)) {
                intRef.element = 1;
                String absolutePath = file2.getAbsolutePath();
                Intrinsics.checkNotNullParameter(absolutePath, "<set-?>");
                mediaFile.path = absolutePath;
            } else {
                intRef.element = 0;
            }
        } else {
            boolean isAndroid10OrLater = MediaUtils.isAndroid10OrLater();
            String str2 = str;
            // On Android 10 and later the extension is added when missing. The test is
            // case-sensitive: for an mp4 item, "clip.MP4" fails the ".mp4" check and goes through
            // concatThree.
            if (isAndroid10OrLater && !StringsKt.endsWith(str, ".".concat(fileExtension), false)) {
                str2 = FileNames.concatThree(str, ".", fileExtension);
            }
            // The id is read again here. It equals j, since nothing in between changes it.
            long j2 = mediaFile.id;
            MainActivity mainActivity = this.activity;
            Intrinsics.checkNotNullParameter(mainActivity, "context");
            ContentValues contentValues = new ContentValues();
            contentValues.put(MainActivity.displayNameColumn, str2);
            Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, j2);
            Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(...)");
            try {
                // Returns the number of rows changed for this single-id URI. An exception is
                // reported as 0.
                i = mainActivity.getContentResolver().update(withAppendedId, contentValues, null, null);
            } catch (Exception unused) {
                i = 0;
            }
            intRef.element = i;
        }
        return Unit.INSTANCE;
    }
}
