/*
 * Keeps one pending deep link in a static field and resolves content URIs to file-system paths.
 * cacheDeepLink stores a link, adding the scheme prefix when it is missing. takeCachedDeepLink
 * hands the link out once and clears it, so a value comes back only if a cache call came first.
 * getFilePath picks a lookup by the form of the URI and hands the content-provider query to
 * queryDataColumn.
 */
package com.eldatia.share.deeplink;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import sg.bigo.log.LogDelegate;

public final class DeepLinkUtil {

    /**
     * Single slot, so a later cacheDeepLink call overwrites a link that was not yet taken.
     */
    private static String cachedDeepLink;

    /**
     * Null or empty input leaves the cache unchanged. For example, "post?postid=1" is stored with
     * the scheme prefix in front, while an already prefixed link is stored as it is.
     */
    public static void cacheDeepLink(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            if (!uri.startsWith("masala://")) {
                cachedDeepLink = "masala://" + uri;
            } else {
                cachedDeepLink = uri;
            }
            LogDelegate.info("DeeplinkUtil", "putDeepLinkToCache " + uri + "  c:" + cachedDeepLink);
        }
    }

    /**
     * 将缓存的DeepLink取出并清空缓存
     *
     * @return 缓存的DeepLink
     */
    public static String takeCachedDeepLink() {
        String temp = cachedDeepLink;
        cachedDeepLink = null;
        LogDelegate.info("DeeplinkUtil", "getOutDeepLinkInCache " + temp);
        return temp;
    }

    /**
     * Reads only the DATA column of the first row. Returns null when the context or uri is null,
     * the cursor is null, or no row matches.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection) {
        String path = null;
        if (context != null && uri != null) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = context.getContentResolver().query(uri, projection, selection, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return path;
    }

    static public String getFilePath(Context context, Uri uri) {
        String fnm = null;

        if (uri == null) {
            return null;
        }

        // use file
        if (uri.toString().startsWith("file")) {
            return uri.getPath();
        }

        if (context == null) {
            return fnm;
        }

        //// check version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // DocumentProvider
            if (DocumentsContract.isDocumentUri(context, uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Media document ids have the form "type:id". With "image:42" the id is "42" and
                // the selection becomes "_id=42", which is looked up in the external images table
                // whatever type comes before the colon.
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {

                    final String id = docId.split(":")[1];
                    final String selection = MediaStore.Images.Media._ID + "=" + id;
                    return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Download document ids are parsed as a long; a non-numeric id returns null.
                    final long downloadId;
                    try {
                        downloadId = Long.parseLong(docId);
                    } catch (NumberFormatException e) {
                        return fnm;
                    }
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), downloadId);
                    return queryDataColumn(context, contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                return queryDataColumn(context, uri, null);
            }
        } else // Other Version
        {
            return queryDataColumn(context, uri, null);
        }
        return fnm;
    }
}
