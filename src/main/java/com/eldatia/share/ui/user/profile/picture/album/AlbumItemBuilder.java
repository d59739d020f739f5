/*
 * Turns a user's profile fields into album slots, and slots into gallery items. createPicItems
 * reads the head URLs and four parallel JSON maps (big, mid, small, webp) keyed by albumDataKeys.
 * It builds slot 0 from the head URLs and later slots from the non-empty big entries, then pads
 * with empty PicItems to five. toGeneralItems goes the other way, keeping the big URLs of
 * non-empty slots for display.
 */
package com.eldatia.share.ui.user.profile.picture.album;

import android.text.TextUtils;

import com.eldatia.share.R;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.user.profile.picture.GeneralPicItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.ResourceUtils;

public final class AlbumItemBuilder {
    /**
     * Keys shared by all four JSON maps. The first key supplies only the webp URL of slot 0,
     * because that slot's other URLs come from the head fields.
     */
    public static String[] albumDataKeys = new String[]{"data1", "data2", "data3", "data4", "data5"};

    /**
     * Empty slots are dropped. If none remain, one item pointing at the default large avatar
     * drawable is added, so the returned list is never empty.
     */
    public static ArrayList<GeneralPicItem> toGeneralItems(List<PicItem> picItems) {
        ArrayList<GeneralPicItem> generalItems = new ArrayList();
        for (PicItem picItem : picItems) {
            if (!picItem.isEmpty()) {
                GeneralPicItem generalPicItem = new GeneralPicItem();
                generalPicItem.setUrl(picItem.getBigUrl());
                generalItems.add(generalPicItem);
            }
        }
        if (generalItems.isEmpty()) {
            GeneralPicItem generalPicItem = new GeneralPicItem();
            generalPicItem.setUrl(ResourceUtils.getResourceUri(R.drawable.default_contact_avatar_large).toString());
            generalItems.add(generalPicItem);
        }
        return generalItems;
    }

    /**
     * Returns null for a null userInfo.
     */
    public static List<PicItem> createPicItems(UserInfoStruct userInfo) {
        if (userInfo == null) {
            return null;
        }
        List<PicItem> picItems = new ArrayList();
        String newBigHeadUrl = userInfo.bigHeadUrl;
        String bigAvatarAlbumJson = userInfo.bigAlbum;
        String midAvatarAlbumJson = userInfo.midAlbum;
        String smallAvatarAlbumJson = userInfo.smallAlbum;
        String webpAvatarAlbumJson = userInfo.webpAlbumJson;
        // Without a big album JSON, slot 0 takes the head URLs when bigHeadUrl is set, with a null
        // webp URL; otherwise all five slots are empty.
        if (TextUtils.isEmpty(bigAvatarAlbumJson)) {
            if (!TextUtils.isEmpty(newBigHeadUrl)) {
                picItems.add(new PicItem(newBigHeadUrl, userInfo.middleHeadUrl, userInfo.headUrl, null));
                for (int i = 1; i < 5; i++) {
                    picItems.add(new PicItem());
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    picItems.add(new PicItem());
                }
            }
            return picItems;
        }
        try {
            // Malformed big, mid or small JSON throws and reaches the catch, which appends five
            // empty slots. Malformed webp JSON only leaves every webp URL null.
            JSONObject bigAvatarAlbum = new JSONObject(bigAvatarAlbumJson);
            JSONObject midAvatarAlbum = new JSONObject(midAvatarAlbumJson);
            JSONObject smallAvatarAlbum = new JSONObject(smallAvatarAlbumJson);
            JSONObject webpAvatarAlbum = null;
            if (!TextUtils.isEmpty(webpAvatarAlbumJson)) {
                try {
                    webpAvatarAlbum = new JSONObject(webpAvatarAlbumJson);
                } catch (JSONException e) {
                }
            }
            // Slots 1 onward take the non-empty entries among data2 to data5 in order, so a gap is
            // skipped. For example, with data1, data2 and data4 filled, slots 1 and 2 read data2
            // and data4.
            String webpUrl = null;
            if (webpAvatarAlbum != null) {
                webpUrl = webpAvatarAlbum.optString(albumDataKeys[0], "");
            }
            // Slot 0 uses bigHeadUrl, middleHeadUrl and headUrl rather than the first entries of
            // the big, mid and small maps.
            picItems.add(new PicItem(newBigHeadUrl, userInfo.middleHeadUrl, userInfo.headUrl, webpUrl));
            for (int i = 1; i < albumDataKeys.length; i++) {
                String bigUrl = bigAvatarAlbum.optString(albumDataKeys[i], "");
                if (TextUtils.isEmpty(bigUrl)) {
                    continue;
                }
                // Only an empty big entry skips a key. Mid and small entries are taken as they
                // are, even when empty.
                String midUrl = midAvatarAlbum.optString(albumDataKeys[i], "");
                String smallUrl = smallAvatarAlbum.optString(albumDataKeys[i], "");
                webpUrl = null;
                if (webpAvatarAlbum != null) {
                    webpUrl = webpAvatarAlbum.optString(albumDataKeys[i], "");
                }
                picItems.add(new PicItem(bigUrl, midUrl, smallUrl, webpUrl));
            }
            // Pads to five slots. When all four later keys are filled, the list already has five
            // and nothing is added.
            for (int i = picItems.size(); i < 5; i++) {
                picItems.add(new PicItem());
            }
            return picItems;
        } catch (Exception e) {
            e.printStackTrace();
            for (int i = 0; i < 5; i++) {
                picItems.add(new PicItem());
            }
            return picItems;
        }
    }
}
