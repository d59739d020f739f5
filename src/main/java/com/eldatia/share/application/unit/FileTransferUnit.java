/*
 * Startup unit at priority 2, counted toward the first-show latch, with order 0 so it waits in the
 * queue when the pool is full; its onInit, run only in the UI process, initializes TransferManager
 * and defers the service-bound hook until YYGlobals reports binding.
 */
package com.eldatia.share.application.unit;

import android.os.Environment;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.filetransfer.TransferManager;

import java.io.File;


public final class FileTransferUnit extends AppUnit {

    public FileTransferUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:FileTransferUnit";
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final int getOrder() {
        return 0;
    }

    @Override
    public final void onInit() {
        new File(Environment.getExternalStorageDirectory(), sg.bigo.common.AppInfo.getAppDirName() + "/log/");
        TransferManager.getInstance().init(app.application);
        YYGlobals.runWhenBound(() -> TransferManager.getInstance().onServiceBound());
    }
}
