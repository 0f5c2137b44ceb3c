/*
 * Deletes a list of media files for the main activity and writes the number removed into a shared
 * IntRef, which the caller reads after the coroutine runs. Entries with a media store id are
 * removed in one content resolver delete, and the rest through plain file deletion.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pellania.changebgofvideo.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

public final class DeleteVideosCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Ref.IntRef resultHolder;
    public final MainActivity this$0;
    public final ArrayList $videos;

    public DeleteVideosCoroutine(Ref.IntRef resultHolder, MainActivity activity, ArrayList videos, Continuation completion) {
        super(2, completion);
        this.resultHolder = resultHolder;
        this.this$0 = activity;
        this.$videos = videos;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeleteVideosCoroutine(this.resultHolder, this.this$0, this.$videos, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        DeleteVideosCoroutine deleteVideosCoroutine = (DeleteVideosCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        deleteVideosCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        Context context = this.this$0;
        Intrinsics.checkNotNullParameter(context, "context");
        ArrayList videos = this.$videos;
        Intrinsics.checkNotNullParameter(videos, "videos");
        // Videos known to the media store are deleted through it, the others directly as files
        ArrayList ids = new ArrayList<>(videos.size());
        int deletedFiles = 0;
        // The list is walked from its last entry to its first; an id of -1 marks a file unknown to
        // the media store, which is counted only when File.delete reports success.
        for (int index = videos.size() - 1; index >= 0; index--) {
            MediaFile video = (MediaFile) videos.get(index);
            long id = video.id;
            if (id != -1L) {
                ids.add(String.valueOf(id));
            } else if (new File(video.path).delete()) {
                deletedFiles++;
            }
        }
        String[] selectionArgs = (String[]) ids.toArray(new String[ids.size()]);
        // One placeholder per id keeps the ids as bound arguments: three ids give "_id in (?,?,?)"
        // with the ids passed as selectionArgs.
        String selection = String.format(Locale.ENGLISH, "_id in (%s)",
                Arrays.copyOf(new Object[]{TextUtils.join(",", Collections.nCopies(selectionArgs.length, "?"))}, 1));
        // The first video's external flag picks the table for the whole batch, so every id is
        // deleted from that one content URI.
        Uri uri = ((MediaFile) videos.get(0)).external ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        // The result adds the rows the resolver removed to the files deleted directly; for
        // example, 2 rows plus 1 file gives 3.
        int deleted = context.getContentResolver().delete(uri, selection, selectionArgs) + deletedFiles;
        this.resultHolder.element = deleted;
        return Unit.INSTANCE;
    }
}
