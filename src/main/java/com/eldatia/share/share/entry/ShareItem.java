/*
 * Holds what one share needs: the target id, package and label copied from a ShareTarget, plus
 * URIs, MIME type and text fields. create fills it from arguments, and toShareParams passes on
 * only the text, package name, URIs and MIME type.
 */
package com.eldatia.share.share.entry;

import android.net.Uri;

import com.eldatia.share.share.social.ShareHelper;

import java.util.ArrayList;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;

public final class ShareItem {
    public ArrayList<Uri> uris = new ArrayList<>(2);
    public String mimeType;
    public String text, link, title, description, packageName, label;
    public int targetId;

    public ShareItem(ShareTarget target) {
        targetId = target.id;
        packageName = target.packageName;

        // 写入Label
        int labelRes = target.labelRes;
        // The label is resolved at construction through the app context, so that context must
        // already be set.
        label = AppContextHolder.getContext().getString(labelRes);
    }

    public final Uri getFirstUri() {
        return CollectionUtils.isCollectionEmpty(uris) ? null : uris.get(0);
    }

    public static ShareItem create(ShareTarget target, String description, String title, Uri uri, String text, String type) {
        ShareItem item = new ShareItem(target);
        // A null uri is skipped, which leaves uris empty and makes getFirstUri return null.
        if (uri != null) {
            item.uris.add(uri);
        }
        item.text = text;
        item.description = description;
        item.title = title;
        item.mimeType = type;
        return item;
    }

    public final ShareHelper toShareParams() {
        return new ShareHelper()
                .setText(text)
                .setPackageName(packageName)
                .setImages(uris)
                .setMimeType(mimeType);
    }
}
