/*
 * Turns an Android document Uri into a file-system path string, or null when no path is found.
 * getPath picks a branch by the Uri's authority. External storage ids are mapped straight under
 * the external storage directory. Download ids are tried as numbers against several download
 * content URIs, then by display name in the public Downloads folder. Media ids are looked up by
 * _id in MediaStore. queryDataColumn does the single-column lookups and reduces any failure to
 * null.
 */
package app.ui;

import kotlin.text.StringsKt;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.Collection;

public abstract class FilePathResolver {
    /**
     * 获取数据库表中的 _data 列，返回结果
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Stays null unless the query returns a cursor with at least one row. In that case it
        // takes the _data value of the first row.
        String path = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        } catch (Exception ignored) { }
        return path;
    }

    // =============== getPath ================

    public static String getPath(final Context context, final Uri uri) {
        // Only document URIs are handled. Any other Uri, and any branch that finds nothing, falls
        // through to the final null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Kotlin split with limit 0 keeps every piece, e.g. "primary:DCIM/a.jpg" gives
                // "primary" and "DCIM/a.jpg".
                final String[] split = (String[]) ((Collection) StringsKt.split(docId, new String[]{":"}, false, 0)).toArray(new String[0]);
                final String type = split[0];

                // Only the primary volume is mapped. That example becomes the external storage
                // directory plus "/DCIM/a.jpg", with no existence check. Other volumes return
                // null.
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // The pattern takes an optional sign, optional digits and point, then at least one
                // digit, e.g. "42" or "-1.5". Such an id is used unchanged.
                if (id.matches("[-+]?\\d*\\.?\\d+")) {
                    // id 是数字！
                } else {
                    // A non-numeric id is split on ":". An absolute second piece is returned only
                    // if that file exists. A numeric second piece replaces id, e.g. "x:42" gives
                    // "42".
                    final String[] split = (String[]) ((Collection) StringsKt.split(id, new String[]{":"}, false, 0)).toArray(new String[0]);
                    final String part = split[1];
                    if (StringsKt.startsWith(part, "/", false)) {
                        // id 是真实地址
                        return new File(part).exists() ? part : null;
                    } else if (part.matches("[-+]?\\d*\\.?\\d+")) {
                        // id 是数字！
                        id = part;
                    }
                }
                // DownloadsProvider
                String[] contentUriPrefixesToTry = new String[]{
                        "content://downloads/public_downloads",
                        "content://downloads/my_downloads",
                        "content://downloads/all_downloads"
                };
                String path = null;
                // Each prefix gets id appended as a long and is queried in turn. The first
                // non-null _data value ends the loop.
                for (String contentUriPrefix : contentUriPrefixesToTry) {
                    Uri contentUri = ContentUris.withAppendedId( Uri.parse(contentUriPrefix), Long.parseLong(id));
                    path = queryDataColumn(context, contentUri, null, null);
                    // 找到路径就跳出
                    if (path != null) break;
                }
                // 如果还是无法确定路径，继续其他方法
                if (path != null) { return path; }
                // Last resort for downloads: read _display_name from the first row of the original
                // Uri and look for that name in the public Downloads directory. A failed query
                // returns null at once.
                if (StringsKt.contains(uri.toString(), "providers.downloads", false)) {
                    ContentResolver cr = context.getContentResolver();
                    Cursor cursor = null;
                    try {
                        cursor = cr.query(uri, null, null, null, null);
                    } catch (Exception e) {
                        return null;
                    }
                    String name = null;
                    if (cursor != null) {
                        try {
                            // 通过 _display_name 列获取文件名
                            int index = cursor.getColumnIndex("_display_name");
                            cursor.moveToFirst();
                            name = cursor.getString(index);
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            cursor.close();
                        }
                    }
                    // The file is returned only if it exists under that directory; otherwise
                    // control reaches the final null.
                    File dirDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (name != null) {
                        File file = new File(dirDownload, name);
                        if (file.exists()) {
                            return file.getAbsolutePath();
                        }
                    }
                }
            } else if (isMediaDocument(uri)) {
                // MediaProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                // E.g. "image:17" selects the external images table and queries _id=? with "17".
                // Types other than image, video and audio leave contentUri null, and it is passed
                // on as is.
                final String[] split = (String[]) ((Collection) StringsKt.split(docId, new String[]{":"}, false, 0)).toArray(new String[0]);
                final String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        return null;
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        // Authority checks compare exact strings, and a Uri with no authority matches none of
        // them.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

}
