/*
 * A picture entry that exposes a path string and a URL string.
 */
package com.eldatia.share.ui.user.profile.picture;

public interface PicItem {
    String getPath();

    String getUrl();
}
