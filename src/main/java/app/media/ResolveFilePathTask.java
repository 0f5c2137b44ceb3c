/*
 * Runs as a coroutine body that turns a Uri into a file-system path and stores it in a shared
 * ObjectRef. Direct resolution is tried only on API 28 and below. Document Uris are handled by
 * provider (external storage, downloads, media) or as file Uris, other content Uris are queried
 * for their data column, and file Uris give their path. When no path results, which is always the
 * case on API 29 and above, AppEnvironment.copyUriToFile is called with the Uri and its result is
 * stored instead.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.CoroutineScope;

public final class ResolveFilePathTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ObjectRef resultHolder;
    public final Context context;
    public final Uri uri;

    public ResolveFilePathTask(ObjectRef resultHolder, Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.resultHolder = resultHolder;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResolveFilePathTask(this.resultHolder, this.context, this.uri, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ResolveFilePathTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        List parts;
        String path = null;
        kotlin.ResultKt.throwOnFailure(result);
        // Above API 28 every branch is skipped and path stays null, so the copy fallback at the
        // end always runs.
        boolean aboveApi28 = Build.VERSION.SDK_INT > 28;
        Uri uri = this.uri;
        Context context = this.context;
        Uri mediaUri = null;
        String documentPath = null;
        List trimmedParts = EmptyList.INSTANCE;
        if (!aboveApi28) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(uri, "uri");
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // The document id is split at each colon. When the first part is primary, the
                    // second part is appended to the external storage directory, so
                    // primary:Movies/clip.mp4 gives <storage>/Movies/clip.mp4.
                    String documentId = DocumentsContract.getDocumentId(uri);
                    Intrinsics.checkNotNull(documentId);
                    Pattern compile = Pattern.compile(":");
                    Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                    kotlin.text.StringsKt.requireNonNegativeLimit(0);
                    Matcher matcher = compile.matcher(documentId);
                    if (matcher.find()) {
                        ArrayList arrayList = new ArrayList(10);
                        int start = 0;
                        do {
                            arrayList.add(documentId.subSequence(start, matcher.start()).toString());
                            start = matcher.end();
                        } while (matcher.find());
                        arrayList.add(documentId.subSequence(start, documentId.length()).toString());
                        parts = arrayList;
                    } else {
                        parts = kotlin.collections.CollectionsKt.listOf(documentId.toString());
                    }
                    // drop trailing empty parts
                    if (!parts.isEmpty()) {
                        // Walks back from the end to the last non-empty part and keeps everything
                        // up to it, so [a, b, "", ""] becomes [a, b]. If every part is empty,
                        // trimmedParts stays the empty list.
                        ListIterator listIterator = parts.listIterator(parts.size());
                        while (true) {
                            if (listIterator.hasPrevious()) {
                                if (((String) listIterator.previous()).length() != 0) {
                                    trimmedParts = kotlin.collections.CollectionsKt.take(parts, listIterator.nextIndex() + 1);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    String[] idParts = (String[]) ((Collection) trimmedParts).toArray(new String[0]);
                    if ("primary".equalsIgnoreCase(idParts[0])) {
                        documentPath = Environment.getExternalStorageDirectory() + "/" + idParts[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    if (Build.VERSION.SDK_INT <= 28) {
                        resolveDownload:
                        {
                            String downloadId = DocumentsContract.getDocumentId(uri);
                            Intrinsics.checkNotNull(downloadId);
                            // The pattern accepts an optional sign, digits and an optional decimal
                            // point. A non-numeric id is split at colons and its second part
                            // examined. An id abc:/sdcard/x.mp4 yields /sdcard/x.mp4 only if that
                            // file exists, while abc:123 continues with 123.
                            if (!Pattern.compile("[-+]?\\d*\\.?\\d+").matcher(downloadId).matches()) {
                                String idPart = (String) kotlin.text.StringsKt.split(downloadId, new String[]{":"}, false, 0).get(1);
                                // an absolute path is used as it is, when the file exists
                                if (kotlin.text.StringsKt.startsWith(idPart, "/", false)) {
                                    if (new File(idPart).exists()) {
                                        documentPath = idPart;
                                    }
                                    // Leaves the labelled block whether or not the file exists, so
                                    // a missing absolute path leaves documentPath null.
                                    break resolveDownload;
                                }
                                if (Pattern.compile("[-+]?\\d*\\.?\\d+").matcher(idPart).matches()) {
                                    downloadId = idPart;
                                }
                            }
                            // A numeric id is appended to each of the three download collections
                            // in turn, and the first query that returns a non-null data column is
                            // kept. A non-numeric id queries none of them.
                            String[] downloadUris = {"content://downloads/public_downloads", "content://downloads/my_downloads", "content://downloads/all_downloads"};
                            String downloadPath = null;
                            for (int index = 0; index < 3; index++) {
                                String contentUri = downloadUris[index];
                                if (Pattern.compile("[-+]?\\d*\\.?\\d+").matcher(downloadId).matches()) {
                                    Uri parse = Uri.parse(contentUri);
                                    Number valueOf = Long.valueOf(downloadId);
                                    Intrinsics.checkNotNullExpressionValue(valueOf, "valueOf(...)");
                                    Uri withAppendedId = ContentUris.withAppendedId(parse, valueOf.longValue());
                                    Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(...)");
                                    downloadPath = app.ui.FilePathResolver.queryDataColumn(context, withAppendedId, null, null);
                                    if (downloadPath != null) {
                                        break;
                                    }
                                }
                            }
                            if (downloadPath == null) {
                                String uriString = uri.toString();
                                Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
                                // fall back to the display name inside the public downloads folder
                                queryDownloads:
                                if (kotlin.text.StringsKt.contains(uriString, "providers.downloads", false)) {
                                    ContentResolver contentResolver = context.getContentResolver();
                                    Cursor cursor;
                                    try {
                                        // If the query throws, the code leaves the labelled block
                                        // at once and downloadPath stays null.
                                        cursor = contentResolver.query(uri, null, null, null, null);
                                    } catch (Exception e) {
                                        break queryDownloads;
                                    }
                                    String displayName = null;
                                    if (cursor != null) {
                                        try {
                                            // Reads _display_name from the first row, and any
                                            // error while reading is printed. The name is used
                                            // only when a file of that name exists directly in the
                                            // public Downloads folder.
                                            int columnIndex = cursor.getColumnIndex("_display_name");
                                            cursor.moveToFirst();
                                            displayName = cursor.getString(columnIndex);
                                            cursor.close();
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                    File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                    if (displayName != null) {
                                        File file = new File(externalStoragePublicDirectory, displayName);
                                        if (file.exists()) {
                                            downloadPath = file.getAbsolutePath();
                                        }
                                    }
                                }
                            }
                            // Whatever the lookups found, including null, becomes the document
                            // path.
                            documentPath = downloadPath;
                        }
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    // Media document ids are split the same way. The first part selects the
                    // collection, and the second is the row id for the _id=? selection, so
                    // video:57 queries the external video collection for _id 57.
                    String mediaDocumentId = DocumentsContract.getDocumentId(uri);
                    Intrinsics.checkNotNull(mediaDocumentId);
                    Pattern separator = Pattern.compile(":");
                    Intrinsics.checkNotNullExpressionValue(separator, "compile(...)");
                    kotlin.text.StringsKt.requireNonNegativeLimit(0);
                    Matcher mediaMatcher = separator.matcher(mediaDocumentId);
                    if (mediaMatcher.find()) {
                        ArrayList mediaParts = new ArrayList(10);
                        int start = 0;
                        do {
                            mediaParts.add(mediaDocumentId.subSequence(start, mediaMatcher.start()).toString());
                            start = mediaMatcher.end();
                        } while (mediaMatcher.find());
                        mediaParts.add(mediaDocumentId.subSequence(start, mediaDocumentId.length()).toString());
                        parts = mediaParts;
                    } else {
                        parts = kotlin.collections.CollectionsKt.listOf(mediaDocumentId.toString());
                    }
                    // drop trailing empty parts
                    if (!parts.isEmpty()) {
                        ListIterator mediaIterator = parts.listIterator(parts.size());
                        while (true) {
                            if (mediaIterator.hasPrevious()) {
                                if (((String) mediaIterator.previous()).length() != 0) {
                                    trimmedParts = kotlin.collections.CollectionsKt.take(parts, mediaIterator.nextIndex() + 1);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    String[] mediaIdParts = (String[]) ((Collection) trimmedParts).toArray(new String[0]);
                    String mediaType = mediaIdParts[0];
                    // The switch uses the hash and then confirms with equals, so only audio, image
                    // and video match exactly. Any other type leaves mediaUri null.
                    switch (mediaType.hashCode()) {
                        case 93166550:
                            if (mediaType.equals("audio")) {
                                mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                break;
                            }
                            break;
                        case 100313435:
                            if (mediaType.equals("image")) {
                                mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                break;
                            }
                            break;
                        case 112202875:
                            if (mediaType.equals("video")) {
                                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                break;
                            }
                            break;
                    }
                    documentPath = app.ui.FilePathResolver.queryDataColumn(context, mediaUri, "_id=?", new String[]{mediaIdParts[1]});
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    String uriString = uri.toString();
                    Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
                    // If the Uri string contains %, the encoded path is returned with its percent
                    // escapes kept. Otherwise the decoded path is used.
                    documentPath = kotlin.text.StringsKt.contains(uriString, "%", false) ? uri.getEncodedPath() : uri.getPath();
                }
                path = documentPath;
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // A plain content Uri is queried for its data column directly.
                if (Build.VERSION.SDK_INT <= 28) {
                    path = app.ui.FilePathResolver.queryDataColumn(context, uri, null, null);
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }
        }
        ObjectRef resultHolder = this.resultHolder;
        resultHolder.element = path;
        // The copy fallback runs whenever no path was found, so the holder ends with whatever
        // copyUriToFile returns.
        if (path == null) {
            resultHolder.element = new app.support.AppEnvironment(context, 7).copyUriToFile(uri);
        }
        return Unit.INSTANCE;
    }
}
