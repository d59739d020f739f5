/*
 * Marker interface extending IInterface without declaring any methods of its own.
 */
package com.eldatia.share.proto;

import android.os.IInterface;

public interface ProtoServiceInterface extends IInterface {
}
