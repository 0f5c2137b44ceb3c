/*
 * Turns a video Uri into a local file path for VideoImporter and stores that path, or null, in a
 * shared ObjectRef. Plain paths and file URIs are used as they are; other URIs go through a
 * video-directory lookup, FilePathResolver and a _data query. When the result is missing or
 * outside app storage, the content is streamed into the importer's download directory with
 * percentage progress, stopping early if the static cancelled flag is set. The final path is
 * passed through VideoImporter.normalizePath.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.soundtrack.coroutines.ProgressListener;
import app.ui.FilePathResolver;
import app.util.StringUtils;

import com.google.android.gms.internal.ads.VideoImporter;
import com.pellania.changebgofvideo.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

public final class ResolveVideoPathCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Ref.ObjectRef resultHolder;
    public final VideoImporter this$0;
    public final Uri $videoURI;
    public final Function1 $progressListener;

    public ResolveVideoPathCoroutine(Ref.ObjectRef resultHolder, VideoImporter importer, Uri videoUri,
            Function1 progressListener, Continuation completion) {
        super(2, completion);
        this.resultHolder = resultHolder;
        this.this$0 = importer;
        this.$videoURI = videoUri;
        this.$progressListener = progressListener;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        Function1 progressListener = this.$progressListener;
        VideoImporter vj = this.this$0;
        // The flag is static and shared by every import, so it is cleared before this run starts;
        // setting it from elsewhere stops the copy loop below.
        VideoImporter.cancelled = false;
        Uri videoUri = this.$videoURI;
        String videoPath = videoUri.toString();
        Intrinsics.checkNotNullExpressionValue(videoPath, "toString(...)");
        // A string starting with a slash is taken as a path already, so only other strings go
        // through the resolution below.
        boolean plainPath = StringUtils.startsWith(videoPath, "/");
        // The importer's activity must be a MainActivity, or this cast throws ClassCastException.
        Context context = (MainActivity) vj.activity;
        resolve:
        if (!plainPath) {
            if (StringUtils.contains(videoPath, "file://")) {
                videoPath = videoUri.getPath();
            } else {
                try {
                    String authority = videoUri.getAuthority();
                    if (authority != null && StringUtils.startsWith(authority, "com.pellania")) {
                        String assetPath = videoUri.getPath();
                        if (assetPath != null && StringUtils.startsWith(assetPath, "Movie/")) {
                            // Videos in the app's video directory are looked up by the name after
                            // the slash; for example, "Movie/clip.mp4" gives "clip.mp4" inside
                            // that directory.
                            String substring = assetPath.substring(StringUtils.indexOf(assetPath, 6, "/") + 1);
                            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                            Intrinsics.checkNotNullParameter(context, "context");
                            File videoDirectory = MediaUtils.getVideoDirectory(context);
                            File libraryVideoFile = new File(videoDirectory, substring);
                            if (libraryVideoFile.exists()) {
                                videoPath = libraryVideoFile.getAbsolutePath();
                                // Once the file is found there, the labelled block is left,
                                // skipping FilePathResolver and the _data query.
                                break resolve;
                            }
                        }
                    }
                    // When the resolver returns null, the _data column of the first row is tried;
                    // a missing column or a failing read leaves the path null.
                    videoPath = FilePathResolver.getPath(context, videoUri);
                    if (videoPath == null) {
                        String[] projection = {"_data"};
                        Cursor query = context.getContentResolver().query(videoUri, projection, null, null, null);
                        if (query != null) {
                            query.moveToFirst();
                            int columnIndex = query.getColumnIndex(projection[0]);
                            if (columnIndex >= 0) {
                                try {
                                    videoPath = query.getString(columnIndex);
                                } catch (Exception ex) {
                                    videoPath = null;
                                }
                            } else {
                                videoPath = null;
                            }
                            query.close();
                        }
                    }
                } catch (Exception ex) {
                    // Any failure while resolving means no path, so the copy below takes over.
                    videoPath = null;
                }
            }
        }
        File videoFile = videoPath == null ? null : new File(videoPath);
        if (videoFile != null && !videoFile.exists()) {
            Intrinsics.checkNotNull(videoPath);
            videoPath = VideoImporter.normalizePath(videoPath);
        }
        String resolvedPath;
        done:
        {
            if (videoPath == null || !MediaUtils.isInAppStorage(context, new File(videoPath))) {
                // The file is not reachable directly, so its content is copied into the download directory
                try {
                    ContentResolver resolver = context.getContentResolver();
                    // The MIME type from the resolver gives the first guess at the extension; it
                    // is null when MimeTypeMap does not know the type.
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(videoUri));
                    Cursor cursor = resolver.query(videoUri, null, null, null, null);
                    String displayName = null;
                    String fileName = "video";
                    // -1 means the size is unknown, which disables progress reporting in the copy
                    // loop.
                    long fileSize = -1L;
                    if (cursor != null) {
                        try {
                            int sizeColumn = cursor.getColumnIndex("_size");
                            int nameColumn = cursor.getColumnIndex("_display_name");
                            cursor.moveToFirst();
                            long size = cursor.getLong(sizeColumn);
                            displayName = cursor.getString(nameColumn);
                            // A slash is prepended so that the name after the slash is found even
                            // when the display name has none; for example, "trip.mp4" becomes
                            // "/trip.mp4", then "trip.mp4", and fileName becomes "trip".
                            String namePath = "/" + displayName;
                            String name = namePath.substring(StringUtils.indexOf(namePath, 6, "/") + 1);
                            Intrinsics.checkNotNullExpressionValue(name, "substring(...)");
                            int dotIndex = StringUtils.indexOf(name, 6, ".");
                            fileName = name.substring(0, dotIndex == -1 ? name.length() : dotIndex);
                            Intrinsics.checkNotNullExpressionValue(fileName, "substring(...)");
                            cursor.close();
                            // The size is kept only after all reads succeed; on an exception it
                            // stays -1 and the name falls back to video.
                            fileSize = size;
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileName = "video";
                        }
                    }
                    // Two fallbacks follow when MimeTypeMap knows no extension:
                    // VideoImporter.extensionForMimeType on the raw type, then the text after the
                    // dot in the display name.
                    if (extension == null) {
                        String type = resolver.getType(videoUri);
                        if (type != null) {
                            extension = VideoImporter.extensionForMimeType(type);
                        }
                    }
                    if (extension == null && displayName != null && displayName.length() > 0) {
                        int dotIndex = StringUtils.indexOf(displayName, 6, ".");
                        if (dotIndex != -1) {
                            extension = displayName.substring(dotIndex + 1);
                            Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
                        }
                    }
                    // Without any extension no target file name can be built, so the result is
                    // null.
                    if (extension == null) {
                        resolvedPath = null;
                        break done;
                    }
                    File downloadDir = (File) vj.downloadDir;
                    if (downloadDir == null) {
                        // downloadDir is a late-initialized property; reading it before it is set
                        // throws UninitializedPropertyAccessException.
                        Intrinsics.throwUninitializedPropertyAccessException("downloadDir");
                        throw null;
                    }
                    File videoFile2 = new File(downloadDir, fileName + "." + extension);
                    // The name comes from the provider, so the target is refused unless its
                    // canonical path stays inside downloadDir; a name such as "../x" is refused.
                    if (!isInsideDirectory(downloadDir, videoFile2)) {
                        resolvedPath = null;
                        break done;
                    }
                    // An existing copy is reused, except under the default name video, which does
                    // not tie the file to this source and is therefore always copied again.
                    if (videoFile2.exists() && !fileName.equals("video")) {
                        videoPath = videoFile2.getAbsolutePath();
                    } else {
                        InputStream inputStream = resolver.openInputStream(videoUri);
                        if (inputStream == null) {
                            resolvedPath = null;
                            break done;
                        }
                        try {
                            OutputStream fileOutputStream = new FileOutputStream(videoFile2);
                            byte[] buffer = new byte[4096];
                            int read = inputStream.read(buffer, 0, 4096);
                            int copied = 0;
                            int lastProgress = -1;
                            // Each pass writes one chunk of up to 4096 bytes and checks the
                            // cancelled flag before reading on; read returns -1 at the end of the
                            // stream.
                            for (; !VideoImporter.cancelled && read >= 0; read = inputStream.read(buffer, 0, 4096)) {
                                fileOutputStream.write(buffer, 0, read);
                                copied += read;
                                if (fileSize != -1L) {
                                    // The percentage is bytes copied over total size: 2048 of 8192
                                    // bytes gives 25. The listener hears only values that differ
                                    // from the last one sent.
                                    int progress = (int) (copied / (fileSize * 1.0F) * 100);
                                    if (progress != lastProgress) {
                                        progressListener.invoke(progress);
                                        lastProgress = progress;
                                    }
                                }
                            }
                            fileOutputStream.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            // A failed copy removes the partial file and yields null.
                            videoFile2.delete();
                            inputStream.close();
                            resolvedPath = null;
                            break done;
                        }
                        // On cancellation the partial file is removed and the result is null, even
                        // if the last chunk was written.
                        if (VideoImporter.cancelled && videoFile2.exists()) {
                            videoFile2.delete();
                        }
                        inputStream.close();
                        if (VideoImporter.cancelled) {
                            resolvedPath = null;
                            break done;
                        }
                        videoPath = videoFile2.getPath();
                    }
                } catch (Exception e3) {
                    // Other failures are only logged, and the path found before the copy, possibly
                    // null, is used.
                    e3.printStackTrace();
                }
            }
            // Whichever path reaches here, resolved or copied, is normalized; null stays null.
            resolvedPath = videoPath != null ? VideoImporter.normalizePath(videoPath) : videoPath;
        }
        // The caller reads the path from this shared holder after the coroutine has run.
        this.resultHolder.element = resolvedPath;
        return Unit.INSTANCE;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
     * test; it can throw IOException, which the surrounding catch in invokeSuspend logs.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String directoryPath = directory.getCanonicalPath();
        // A trailing separator is added so that a sibling such as /data/dl2/x does not pass as
        // inside /data/dl.
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath = directoryPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(directoryPath);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        VideoImporter vj = this.this$0;
        Function1 progressListener = this.$progressListener;
        // Each launch gets a new instance sharing the holder, importer, Uri and listener.
        return new ResolveVideoPathCoroutine(this.resultHolder, vj, this.$videoURI, progressListener, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ResolveVideoPathCoroutine resolveVideoPathCoroutine = (ResolveVideoPathCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension points, so calling invokeSuspend directly finishes the whole
        // resolution and copy before invoke returns.
        resolveVideoPathCoroutine.invokeSuspend(unit);
        return unit;
    }
}
