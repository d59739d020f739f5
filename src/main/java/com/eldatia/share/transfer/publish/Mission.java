/*
 * Base state shared by missions: the last progress value and the transfer task id.
 */
package com.eldatia.share.transfer.publish;

public abstract class Mission {
    public int progress;
    public long taskId;
}
