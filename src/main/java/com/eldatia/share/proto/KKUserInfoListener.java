/*
 * Callback interface for results that give an int array of uids, an array of KKUserInfo and an int
 * result code.
 */
package com.eldatia.share.proto;

import android.os.IInterface;
import android.os.RemoteException;

import com.eldatia.share.proto.user.KKUserInfo;

public interface KKUserInfoListener extends IInterface {

    void onUserInfos(int[] uids, KKUserInfo[] kkUserInfo) throws RemoteException;

    void onResult(int res) throws RemoteException;
}
