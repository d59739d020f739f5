// Stand-in for the unserved third-party stats SDK: the app's provider of the current user id.
package com.yy.hiidostatis.api;

public interface UidProvider {
    long getUid();
}
