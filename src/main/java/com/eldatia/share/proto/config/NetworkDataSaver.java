/*
 * Persists a NetworkData snapshot when run. It serializes the object into memory with Java object
 * serialization, encrypts the bytes with Encryptor, and writes the result to the app file
 * network.dat through SystemPropUtil's locked write. Exceptions in these steps are logged rather
 * than thrown.
 */
package com.eldatia.share.proto.config;

import android.content.Context;

import com.eldatia.share.utils.Encryptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.util.AppUtil;
import sg.bigo.svcapi.util.SystemPropUtil;

final class NetworkDataSaver implements Runnable {
    final NetworkData networkData;

    NetworkDataSaver(NetworkData networkData) {
        this.networkData = networkData;
    }

    @Override
    public final void run() {
        ObjectOutputStream os = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            os = new ObjectOutputStream(byteArrayOutputStream);
            // Serializes the whole object graph reachable from networkData. If part of it cannot
            // be serialized, writeObject throws and the catch below logs the error.
            os.writeObject(this.networkData);
            os.flush();
            byte[] vl = byteArrayOutputStream.toByteArray();
            Context context = this.networkData.mContext;
            byte[] encoded = Encryptor.encrypt(vl);
            // A null result skips the write, so this code leaves any earlier network.dat
            // untouched.
            if (encoded == null) {
                LogDelegate.error("NetworkData", "network data encrypt failed length=" + vl.length);
                return;
            }
            File file = AppUtil.getFile(this.networkData.mContext, "network.dat");
            SystemPropUtil.writeFileLocked(file, encoded);
        } catch (Exception e) {
            LogDelegate.warnWithThrowable("NetworkData", "NetworkData save failed", e);
        } finally {
            // os stays null if the ObjectOutputStream constructor throws, so close is attempted
            // only on a stream that was opened.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogDelegate.warnWithThrowable("NetworkData", "close NetworkData output stream " +
                            "failed", e);
                }
            }
        }
    }
}
