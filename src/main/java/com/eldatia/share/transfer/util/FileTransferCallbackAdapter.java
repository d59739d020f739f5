/*
 * A base class for file transfer SDK callbacks that supplies an empty onFinished, so subclasses
 * override only what they use.
 */
package com.eldatia.share.transfer.util;

import sg.bigo.sdk.filetransfer.TransferController;

public abstract class FileTransferCallbackAdapter implements TransferController {
    public void onFinished(String first, String second) {
    }
}
