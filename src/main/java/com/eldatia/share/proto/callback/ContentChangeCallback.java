/*
 * Callback with a start notice and a content-change result carrying a status, an end flag, an
 * event array and two untyped maps.
 */
package com.eldatia.share.proto.callback;

import com.eldatia.share.proto.protocol.PCS_KKContentChangeEvent;

import java.util.Map;

public interface ContentChangeCallback {

    void onStart();

    void onContentChanged(int status, boolean isEnd,
                          PCS_KKContentChangeEvent[] list,
                          Map commands,
                          Map retinfo);

}
