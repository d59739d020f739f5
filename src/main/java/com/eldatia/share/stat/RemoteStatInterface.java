/*
 * Binder interface type extending IInterface that declares no methods of its own.
 */
package com.eldatia.share.stat;

import android.os.IInterface;

public interface RemoteStatInterface extends IInterface {
}
