/*
 * Contract for starting and cancelling the download of a post's file, with StatusListener
 * receiving the callbacks that PublishCallbackAdapter sends.
 */
package com.eldatia.share.share.publish;

public interface PublishListener {


    void start(long postId, String storageDirFile, String fileUrl, StatusListener listener);

    void cancel();

    interface StatusListener {

        void    onPublishStart();

        void    onPublishFailed();

        void    onProgress(int currentBytes);

        void    onPublishError(int errorCode);
    }
}
