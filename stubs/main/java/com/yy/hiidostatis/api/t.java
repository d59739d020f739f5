// Stand-in for the unserved third-party stats SDK: the app's provider of the current user id (z()).
package com.yy.hiidostatis.api;

public interface t {
    long z();
}
