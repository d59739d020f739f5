// Stand-in for the unserved third-party stats SDK: told whether a report was taken.
package com.yy.hiidostatis.defs.handler.callback;

public interface ResultCallback {
    void onResult(boolean success);
}
