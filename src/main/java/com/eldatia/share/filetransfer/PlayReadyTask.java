/*
 * Switches the holder's manager from pre-download to playing when canPlayPreDownload allows it.
 * Otherwise it only logs and leaves the state as it is.
 */
package com.eldatia.share.filetransfer;

import sg.bigo.log.Logger;

final class PlayReadyTask implements Runnable {
    final TransferManager.TransferProgressHolder callback;

    PlayReadyTask(TransferManager.TransferProgressHolder callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if(callback.manager.canPlayPreDownload()){
            callback.manager.setPreDownloadToPlay();
        }else{
            Logger.info("Ftc_X", "may be set pre download to play");
        }
    }

}
