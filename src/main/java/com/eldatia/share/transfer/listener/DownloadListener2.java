/*
 * A subtype of TransferListener that adds no methods.
 */
package com.eldatia.share.transfer.listener;

public interface DownloadListener2 extends TransferListener {
}
