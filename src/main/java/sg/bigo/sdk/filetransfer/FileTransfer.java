/*
 * Java side of a native file transfer library: it loads gnustl_shared and filetransfer, forwards
 * upload, download, token, cache and policy requests to native methods, and turns native status
 * reports into calls on registered listeners. There is one static upload controller and one static
 * download controller; uploadFile and downloadVideoFile set them before starting native work and
 * clear them again when the native call returns nonzero. onCallback dispatches on a status code,
 * clears a controller once it reports success or failure, and forwards codes it has no case for to
 * onCallback2, which handles the PIC_ range. The last transfer mode and request level seen in
 * callbacks are cached in static fields for the getters.
 */
package sg.bigo.sdk.filetransfer;

import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

public class FileTransfer {
    //error definition
    public static final int ERROR_NO_ERROR = 0;
    /**
     * Error codes start at 1001 and share numbers with the PIC_ status values below (1007, 1008
     * and others), so a value only means something together with the place it came from.
     */
    public static final int ERROR_DATA_ERROR = 1001;
    public static final int ERROR_JOIN_RES_ERR = 1002;
    public static final int ERROR_URI_ERR = 1003;
    public static final int ERROR_NO_FILE_PROXY = 1004;
    public static final int ERROR_OPEN_FILE_FAILED = 1005;
    public static final int ERROR_FILE_ZERO = 1006;
    public static final int ERROR_ALLOC_MEM_FAILED = 1007;
    public static final int ERROR_GET_FILE_SIZE_FAILED = 1008;
    public static final int ERROR_FREAD_FILE_FAILED = 1009;
    public static final int ERROR_SERVER_NOT_FIND = 1010;
    public static final int ERROR_WRITE_FILE_FAILED = 1011;
    public static final int ERROR_LOCAL_NAME_FAILED = 1012;
    public static final int ERROR_REMOTE_NAME_NEED_CRC = 1013;
    public static final int ERROR_ROMOTE_NAME_NEED_TYPE = 1014;
    public static final int ERROR_GET_NEW_PROXY = 1015;
    public static final int ERROR_THREAD_NOT_WORKING = 1016;
    public static final int ERROR_TASK_NOT_FINISH = 1017;
    public static final int ERROR_PATH_NULL = 1018;
    public static final int ERROR_TASK_NOT_FOUND = 1019;
    public static final int ERROR_PATH_ERROR = 1020;
    public static final int ERROR_CALLB_NULL = 1021;
    public static final int ERROR_FILE_ALREADY_OK = 1022;
    public static final int ERROR_FILE_ALREADY_OK_MAYBE_DL = 1025;

    /**
     * Apart from CODE_INIT, each CODE_ value is a distinct power of two, so reasons can be
     * combined into one mask with bitwise OR; for example, a UDP connect timeout plus a CRC error
     * gives 1 | 512 = 513.
     */
    public static final int CODE_INIT = 0;
    public static final int CODE_UDP_CONNECT_TIME_OUT = 1;
    public static final int CODE_TCP_CONNECT_TIME_OUT = 2;
    public static final int CODE_UDP_REG_TIME_OUT = 4;
    public static final int CODE_TCP_REG_TIME_OUT = 8;
    public static final int CODE_UDP_TRANSFER_TIME_OUT = 16;
    public static final int CODE_TCP_TRANSFER_TIME_OUT = 32;
    public static final int CODE_UDP_TRANSFER_ERR = 64;
    public static final int CODE_TCP_TRANSFER_ERR = 128;
    public static final int CODE_SWITCH_TIME_OUT = 256;
    public static final int CODE_CRC_ERROR = 512;
    public static final int CODE_CANNOT_CONNECT_ANY_PROXY = 1024;

    /**
     * The same numbers 2, 8 and 5 appear as literal defaults in the shorter downloadNormalFile
     * overloads.
     */
    public static final int DOWN_TRY_TIMES = 2;
    public static final int DOWN_CONNECT_TIMEOUT = 8;
    public static final int DOWN_SOCKET_TIMEOUT = 5;

    /**
     * TOKEN_TYPE_DOWNLOAD is the value handed to TransferListener.notifyState when native code
     * reports STATIS_DOWNLOADNEEDMOREPROXYREUSE.
     */
    public static int TOKEN_TYPE_UPLOAD = 0;
    public static int TOKEN_TYPE_DOWNLOAD = 1;
    public static int TOKEN_TYPE_DOWNLOAD_NORMAL_FILE = 2;

    /**
     * reportStat routes by type: literal 0 and 2 go to the download controller, TYPE_IM_VIDEO (1)
     * and TYPE_IM_PIC (3) go to the upload controller, and any other type, such as TYPE_HEAD_PIC,
     * is dropped.
     */
    public static final int TYPE_IM_VIDEO    = 1;
    public static final int TYPE_SHORT_VIEDO = 2;
    public static final int TYPE_IM_PIC      = 3;
    public static final int TYPE_HEAD_PIC    = 4;
    public static final int TYPE_PLAYING_VIDEO =5;

    /**
     * Passed as the fileType argument to native download and cancelTask; the video wrappers use 0
     * and cancelNormalFile uses 2.
     */
    public static int TYPE_VIDEO_FILE  = 0;
    public static int TYPE_NORMAL_FILE = 2;


    /**
     * Bit flags handed through setPolicy to native setMode: TCP, UDP and HTTP sit on bits 0, 1 and
     * 3, so TCP plus HTTP is 0x01 | 0x08 = 9, and POLICY_AUTO is the empty mask.
     */
    public static final int POLICY_AUTO = 0;
    public static final int POLICY_TCP  = 0x01;
    public static final int POLICY_UDP  = 0x02;
    public static final int POLICY_HTTP = 0x08;


    /**
     * Supplies the buffer for getDirectBuffer; in onCallback2 it also acts as the gate that
     * decides whether sDownloadResourceMode is updated.
     */
    private static BufferProvider sMutiDownloadStateListener;
    /**
     * Controller for the one active download started by downloadVideoFile; onCallback clears it
     * after success or failure, and downloadVideoFile clears it when the native start fails.
     */
    private static TransferController sDownloadStateListener;
    /**
     * Controller for the one active upload started by uploadFile, cleared on the same rules as the
     * download controller.
     */
    private static TransferController sUploadStateListener;
    /**
     * Set by init; receives printMsg text and the proxy-reuse notice, so both are dropped until
     * init has run.
     */
    private static TransferListener sStaticListener;
    /**
     * Last retryCount carried by a download progress or switch callback, returned by
     * getPolicy(true); it is written only while a download controller is registered.
     */
    private static int sCurrentDownloadMode;
    private static int sCurrentUploadMode;
    /**
     * Last retryCount from a PIC_ progress or switch callback, written only while a buffer
     * provider is registered.
     */
    private static int sDownloadResourceMode;
    /**
     * Overwritten at the start of every onCallback, whatever the command.
     */
    private static int sReqLevel;
    private static final String TAG = "FileTransfer";

    static {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("filetransfer");
    }
    
    /**
     * Command values for onCallback; 19 and 25 carry the STATIS_ prefix, and 22 has no constant. A
     * value with no case in onCallback goes on to onCallback2.
     */
    public static final int STATUS_UPLOADOK = 1;
    public static final int STATUS_UPLOADING = 2;
    public static final int STATUS_UPLOADFAILED = 3;
    public static final int STATUS_NOTIFYNAME = 4;
    public static final int STATUS_NOTIFYCONTINUE = 5;
    public static final int STATUS_DOWNLOADOK = 6;
    public static final int STATUS_DOWNLOADING = 7;
    public static final int STATUS_DOWNLOADFAILED = 8;
    public static final int STATUS_DOWNLOADNEEDMOREPROXY = 9;
    public static final int STATUS_DOWNLOADSWITCHPROXY = 10;
    public static final int STATUS_DOWNLOADSWITCHTCP = 11;
    public static final int STATUS_DOWNLOADSWITCHUDP = 12;
    public static final int STATUS_UPLOADNEEDMOREPROXY = 13;
    public static final int STATUS_UPLOADSWITCHPROXY = 14;
    public static final int STATUS_UPLOADSWITCHTCP = 15;
    public static final int STATUS_UPLOADSWITCHUDP = 16;
    public static final int STATUS_UPLOADNOTIFYSTATUS = 17;
    public static final int STATUS_DOWNLOADNOTIFYSTATUS = 18;
    public static final int STATIS_DOWNLOADNEEDMOREPROXYREUSE = 19;
    public static final int STATUS_DOWNLOAD_BY_HTTP_HTTPS = 20;
    public static final int STATUS_DOWNLOAD_BY_HTTP_HTTPS_CANCEL = 21;

    public static final int STATUS_DOWNLOADFIRST = 23;
    public static final int STATIS_PREDOWNLOADCANCELBYPLAYINGSDK = 25;
    public static final int STATUS_UPLOADFIRST = 24;

    /**
     * Command values handled by onCallback2; none of them equals a STATUS_ value, so they reach it
     * only through onCallback's default branch.
     */
    public static final int PIC_DOWNLOADFIRST			= 1023;	//下载第一次

    public static final int PIC_DOWNLOADING             = 1007;
    public static final int PIC_DOWNLOADFAILED          = 1008;
    public static final int PIC_DOWNLOADNOTIFYSTATUS    = 1018;
    public static final int PIC_DOWNLOADNEEDMOREPROXY   = 1009;
    public static final int PIC_DOWNLOADNEEDMOREPROXYREUSE = 1019;
    public static final int PIC_DOWNLOADSWITCHPROXY     = 1010;
    public static final int PIC_DOWNLOADSWITCHTCP       = 1011;
    public static final int PIC_DOWNLOADSWITCHUDP       = 1012;
    public static final int PIC_DOWNLOAD_BY_HTTP_HTTPS  = 1020;
    public static final int PIC_DOWNLOAD_BY_HTTP_HTTPS_CANCEL  = 1021;
    public static final int PIC_DOWNLOADINFO			= 1022;
    public static final int PIC_NOTIFYNAME              = 1004;
    public static final int PIC_DOWNLOADDATA			= 1025;
    public static final int PIC_DOWNLOADOK				= 1006;	//下载完毕					
    public static final int PIC_NOTIFYCONTINUE          = 1005;

    public static final int PIC_DOWNLOADGETFILESIZE		= 1026;
    public static final int PIC_DOWNLOAD_NO_UID			= 1027;
    public static final int PIC_DOWNLOAD_START			= 1028;
    public static final int PIC_DOWNLOAD_ALL_DATA		= 1030;

    /**
     * init passes the literal 2, equal to PLATFORM_ANDOIRD, as the native platform argument.
     */
    public static final int PLATFORM_IOS = 1;
    public static final int PLATFORM_ANDOIRD = 2;
    
    private static TransferHandle sHttpsDownloadListener;
    /**
     * Queried by httpsDownloadStart; null until setHttpsDownloadWrapper is called.
     */
    private static CountSource sHttpsDownload;
    
    /**
     * Returns whatever buffer the registered provider gives, and throws NullPointerException if
     * setMutiDownloadStateListener has not been called.
     */
    public static ByteBuffer getDirectBuffer(int reqLevel, int length)
    {
    	return sMutiDownloadStateListener.getBuffer();
    }
    
    public static void setMutiDownloadStateListener(BufferProvider l ){
    	sMutiDownloadStateListener = l;
    }
    
    /**
     * Single entry point for native status reports: cmd picks the branch, and the other arguments
     * change meaning by branch. For example, downloadSpeed is a speed for progress, the second
     * value for onGetFirstData and the byte count for an HTTP/HTTPS start, while waitCount is the
     * failure argument for onFailed.
     */
    public static void onCallback(int errCode,
            int cmd,
            long localID,
            int fileSize,
            int errReason,
            int downloadSpeed,
            int index,
            int progress,
            int waitCount,
            int retryCount,
            int reqLevel,
            byte[] uri,
            int downloadList,
            String remoteName,
            String localName,
            String hashCode,
            int downloadStartForegroundReq,
            int downloadStartBackgroundReq,
            int downloadedSize,
            int downloadNextTime,
            int intelligentProxy,
            int otherAppForegroundDownload,
            long calCycle,
            int cellularS,
            int wifiS)
    {
        // Recorded before dispatch, so reqLevel() reflects the latest callback of any kind,
        // including callbacks that find no listener.
        sReqLevel = reqLevel;
        
        // Only the length of a non-empty uri array is logged; the bytes themselves are not read
        // here.
        if(uri != null && uri.length > 0){
        	printMsg("tiaoshitiaoshi", "data.length is " + uri.length );
        }
        
        switch (cmd) {
	        case STATUS_UPLOADING:
	            // retryCount becomes the current mode only while a controller exists, so otherwise
	            // getPolicy(false) keeps its old value.
	            if(sUploadStateListener != null) {
	                sUploadStateListener.onProgress(localID,fileSize,downloadSpeed,progress);
	                sCurrentUploadMode = retryCount;
	            }
	        break;
	        case STATUS_DOWNLOADING:
	            if(sDownloadStateListener != null) {
	                sDownloadStateListener.onProgress(localID,fileSize,downloadSpeed,progress);
	                sCurrentDownloadMode = retryCount;
	            }
	        break;
	        case STATUS_UPLOADFAILED: {
	            // The controller is copied to a local before it is called, and afterwards the
	            // field is cleared only if it still refers to that same controller. A new upload
	            // started from inside onFailed, which replaces the field, therefore is not wiped
	            // out.
	            TransferController failListener = sUploadStateListener;
	            if(failListener != null) {
	                failListener.onFailed(localID,waitCount);
	                if(sUploadStateListener == failListener) {
	                	sUploadStateListener = null;
	                }
	            }
	        break;
	        }
	        case STATUS_UPLOADOK: {
	            // onSuccess receives downloadSpeed, errReason, index and remoteName in that order,
	            // followed by the same compare-then-clear step as the failure branch.
	            TransferController okListener = sUploadStateListener;
	            if(okListener != null) {
	            	okListener.onSuccess(localID,downloadSpeed,errReason,index,remoteName);
	            	if(sUploadStateListener == okListener) {
	            		sUploadStateListener = null;
	            	}
	            }
	        	break;
	        }
	        case STATUS_DOWNLOADOK: {
	            // The same compare-then-clear as for uploads, so a download started from inside
	            // onSuccess keeps its controller.
	            TransferController okListener = sDownloadStateListener;
	            if(okListener != null) {
	            	okListener.onSuccess(localID,downloadSpeed,errReason,index,remoteName);
	            	if(sDownloadStateListener == okListener) {
	            		sDownloadStateListener = null;
	            	}
	            }
	        	break;
	        }
	        case STATUS_DOWNLOADFAILED: {
	            // onFailed gets waitCount as its second argument; the field is cleared only if
	            // onFailed did not install another controller.
	            TransferController failListener = sDownloadStateListener;
	            if(failListener != null) {
	                failListener.onFailed(localID,waitCount);
	                if(sDownloadStateListener == failListener) {
	                	sDownloadStateListener = null;
	                }
	            }
	        break;
	        }
	        // These two codes are accepted and ignored here so they don't fall through to
	        // onCallback2, which would log them as unknown.
	        case STATUS_NOTIFYNAME:
		        break;
	        case STATUS_NOTIFYCONTINUE:
		        break;
	        // The controller is told through seekTo with the task's localID; no mode is recorded
	        // for this case.
	        case STATUS_DOWNLOADNEEDMOREPROXY:
	            if(sDownloadStateListener != null) {
	                sDownloadStateListener.seekTo(localID);
	            }
	        break;
	        case STATUS_UPLOADNEEDMOREPROXY:
	            if(sUploadStateListener != null) {
	                sUploadStateListener.seekTo(localID);
	            }
	        break;
	        // The mode is stored before onSwitchProxy, so the controller sees the new value
	        // through getPolicy(true) during the callback.
	        case STATUS_DOWNLOADSWITCHPROXY:
	            if(sDownloadStateListener != null) {
	                sCurrentDownloadMode = retryCount;
	                sDownloadStateListener.onSwitchProxy();
	            }
	        break;
	        // TCP and UDP switches share one branch; the controller learns which way it switched
	        // only through the retryCount stored as the mode.
	        case STATUS_DOWNLOADSWITCHTCP:
	        case STATUS_DOWNLOADSWITCHUDP:
	            if(sDownloadStateListener != null) {
	                sCurrentDownloadMode = retryCount;
	                sDownloadStateListener.onSwitchPolicy();
	            }
	        break;
	        // Same ordering as the download switch: the mode is stored before the controller is
	        // notified, so getPolicy(false) is already current.
	        case STATUS_UPLOADSWITCHPROXY:
	            if(sUploadStateListener != null) {
	                sCurrentUploadMode = retryCount;
	                sUploadStateListener.onSwitchProxy();
	            }
	        break;
	        case STATUS_UPLOADSWITCHTCP:
	        case STATUS_UPLOADSWITCHUDP:
	            if(sUploadStateListener != null) {
	                sCurrentUploadMode = retryCount;
	                sUploadStateListener.onSwitchPolicy();
	            }
	        break;
	        // Status carries waitCount plus the cellularS and wifiS values; nothing is cached.
	        case STATUS_UPLOADNOTIFYSTATUS:
	            if(sUploadStateListener != null) {
	                sUploadStateListener.onNotifyStatus(waitCount,cellularS,wifiS);
	            }
	        break;
	        case STATUS_DOWNLOADNOTIFYSTATUS:
	            // Download status differs from upload status in also passing request-level
	            // statistics, with reqLevel and calCycle, through onStatistic.
	            if(sDownloadStateListener != null) {
	                // onStatistic runs before onNotifyStatus, so the controller has the request-level
	                // statistics before the status arrives.
	                sDownloadStateListener.onStatistic(reqLevel, downloadStartForegroundReq, downloadStartBackgroundReq, downloadedSize,
	        				downloadNextTime, intelligentProxy, otherAppForegroundDownload, calCycle);
	                sDownloadStateListener.onNotifyStatus(waitCount,cellularS,wifiS);
	            }
	        break;
	        // This goes to the static TransferListener rather than to a controller, so it is
	        // delivered even when no download controller is registered.
	        case STATIS_DOWNLOADNEEDMOREPROXYREUSE:
	        	if(sStaticListener != null){
	        		sStaticListener.notifyState(TOKEN_TYPE_DOWNLOAD);
	        	}
	        break;
	        // downloadSpeed is passed as the file's byte count and remoteName as the URL.
	        case STATUS_DOWNLOAD_BY_HTTP_HTTPS:
	        	httpsDownloadStart(localID, downloadSpeed, remoteName);
	        	break;
	        case STATUS_DOWNLOAD_BY_HTTP_HTTPS_CANCEL:
	        	httpsDownloadCancel(localID, remoteName);
	        	break;
	        // errReason and downloadSpeed are passed in that order; nothing is cleared, since the
	        // transfer is still running.
	        case STATUS_UPLOADFIRST:
	        	if(sUploadStateListener != null) {
	        		sUploadStateListener.onGetFirstData(errReason, downloadSpeed);
	            }
			
			break;
		case STATUS_DOWNLOADFIRST:
			if(sDownloadStateListener != null) {
				sDownloadStateListener.onGetFirstData(errReason, downloadSpeed);
            }
			
			break;
		// errReason is handed to the download controller's setMode as the new mode.
		case STATIS_PREDOWNLOADCANCELBYPLAYINGSDK:
			if(sDownloadStateListener != null){
				sDownloadStateListener.setMode(errReason);
			}
			break;
		// Any cmd without a case above, including every PIC_ value, is forwarded unchanged to
		// onCallback2.
		default:
			onCallback2( errCode, cmd,localID,fileSize,errReason,downloadSpeed,index,progress,waitCount,retryCount,reqLevel, uri,downloadList,remoteName,localName,hashCode,downloadStartForegroundReq,downloadStartBackgroundReq, downloadedSize, downloadNextTime, intelligentProxy,otherAppForegroundDownload,calCycle,
					 cellularS, wifiS);
			break;
        }
    }
    
    /**
     * Handles the PIC_ commands for multi-resource downloads. Progress and switch commands copy
     * retryCount into sDownloadResourceMode when a buffer provider is registered, and the
     * HTTP/HTTPS start and cancel commands use the same helpers as onCallback. Any value matching
     * no case here or in onCallback is logged as unknown through printMsg.
     */
    public static void onCallback2(int errCode,
            int cmd,
            long localID,
            int fileSize,
            int errReason,
            int downloadSpeed,
            int index,
            int progress,
            int waitCount,
            int retryCount,
            int reqLevel,
            byte[] uri,
            int downloadList,
            String remoteName,
            String localName,
            String hashCode,
            int downloadStartForegroundReq,
            int downloadStartBackgroundReq,
            int downloadedSize,
            int downloadNextTime,
            int intelligentProxy,
            int otherAppForegroundDownload,
            long calCycle,
            int cellularS,
            int wifiS){
    	switch(cmd){
    	// These informational codes are accepted silently, so they don't reach the unknown-command
    	// log.
    	case PIC_NOTIFYNAME:
    	case PIC_NOTIFYCONTINUE:
    	case PIC_DOWNLOADINFO:
    	case PIC_DOWNLOADGETFILESIZE:
    	case PIC_DOWNLOAD_NO_UID:
    		break;
    	// retryCount is taken as the resource download mode, read back through
    	// getResourceDownloadPolicy.
    	case PIC_DOWNLOADING:
            if(sMutiDownloadStateListener != null) {
            	sDownloadResourceMode = retryCount;
            }
        break;
        case PIC_DOWNLOADNOTIFYSTATUS:
            if(sMutiDownloadStateListener != null) {}
        break;
        case PIC_DOWNLOADSWITCHPROXY:
            if(sMutiDownloadStateListener != null) {
                sDownloadResourceMode = retryCount;
            }
        break;
        // TCP and UDP switches share one branch and record only the new mode.
        case PIC_DOWNLOADSWITCHTCP:
        case PIC_DOWNLOADSWITCHUDP:
            if(sMutiDownloadStateListener != null) {
                sDownloadResourceMode = retryCount;
            }
        break;
        case PIC_DOWNLOADFAILED:
            if(sMutiDownloadStateListener != null) {}
        break;
        case PIC_DOWNLOADOK:
            if(sMutiDownloadStateListener != null) {}
            break;
        case PIC_DOWNLOADNEEDMOREPROXY:
        	if(sMutiDownloadStateListener != null) {}
        	break;
        case PIC_DOWNLOADNEEDMOREPROXYREUSE:
        	if(sMutiDownloadStateListener != null) {}
        	break;
        // As in onCallback, downloadSpeed is passed as the byte count and remoteName as the URL.
        case PIC_DOWNLOAD_BY_HTTP_HTTPS:
        	httpsDownloadStart(localID, downloadSpeed, remoteName);
        	break;
        case PIC_DOWNLOAD_BY_HTTP_HTTPS_CANCEL:
        	httpsDownloadCancel(localID, remoteName);
        	break;
        case PIC_DOWNLOADFIRST:
        	if(sMutiDownloadStateListener != null) {}
            break;
        case PIC_DOWNLOADDATA:
        	if(sMutiDownloadStateListener != null) {}
        	break;
        case PIC_DOWNLOAD_ALL_DATA:
        	if(sMutiDownloadStateListener != null) {}
            break;
        case PIC_DOWNLOAD_START:
        	if(sMutiDownloadStateListener != null) {}
            break;
            // Reached for a cmd unknown to both dispatchers; the message goes out only if init
            // registered a listener.
            default:
            	printMsg( TAG, "unknown cmdId:" + cmd);
            	break;
    	}
    	
    }
    
    
    /**
     * Sends log text to the TransferListener given to init; before init, or when that listener is
     * null, the message is dropped.
     */
    public static void printMsg(String label, String logMsg)
    {
    	if(sStaticListener != null) {
    		sStaticListener.notifyResult(label, logMsg);
    	}
    }
    
    /**
     * Delegates with retr 0, so this form always passes the retry check below.
     */
    public static void reportStat(int type, String message){
    	reportStat(0, type, message);
    }
    
    /**
     * Reports with retr above 0 are dropped, so only retr of 0 or less is forwarded. Type 0 or 2
     * then goes to the download controller and type 1 or 3 to the upload controller; any other
     * type, or a null controller, drops the report.
     */
    public static void reportStat( int retr, int type, String message)
    {
    	if(retr > 0)
    	{
    		return;
    	}
    	if(type == 0 || type == 2){
        	if(sDownloadStateListener != null){
        		sDownloadStateListener.onReportStat(type, message);
        	}
        } else if(type == TYPE_IM_VIDEO || type == TYPE_IM_PIC){
        	if(sUploadStateListener != null){
        		sUploadStateListener.onReportStat(type, message);
        	}
        }
    }
    
    /**
     * Stores the listener first, so printMsg works even if native init fails. filesDir is created
     * if missing and passed as an absolute path only if it is then a directory; otherwise native
     * init gets null. cacheDir must be non-null, because its path is read without a check.
     */
    public static int init(File filesDir, File cacheDir, String version, TransferListener l) {
    	sStaticListener = l;
    	String dirPath = null;
    	if(filesDir != null){
    		if(!filesDir.exists()){
    			// The result of mkdirs is not checked; the isDirectory test below catches a failed
    			// creation.
    			filesDir.mkdirs();
    		}
    		if(filesDir.isDirectory()){
    			dirPath = filesDir.getAbsolutePath();
    		}
    	} 
    	// The platform argument 2 matches PLATFORM_ANDOIRD.
    	return init(dirPath, cacheDir.getAbsolutePath(), version, 2);
    }
    
    /**
     *
     * @param remoteName download url
     * @param filePath file path that file will be downloaded
     * @param token token of this task
     * @param state listener of this task
     */
    public static synchronized int downloadVideoFile(String remoteName, String filePath, byte[] token, int regTime, int reqLevel,  TransferController state){
        // The controller is registered before the native start so that callbacks fired during
        // download() find it; a nonzero result means the task did not start, and the controller is
        // removed. A second call replaces the first call's controller, so only the latest video
        // download receives callbacks.
        sDownloadStateListener = state;
        int retr = download(remoteName, filePath, token, regTime, reqLevel, TYPE_VIDEO_FILE);
        if(retr != 0){
        	sDownloadStateListener = null;
        }
        return retr;
    }
    
    public static synchronized int downloadNormalFile(String remoteName, String filePath, byte[] token, int regTime, int reqLevel, int bitType, int beginOriginDataSize, TransferController state){
    	// Uses connectionCount 2, retryTime 8 and socketTimeout 5, with modeFlag 0.
    	return downloadNormalFile(remoteName,filePath,token,regTime,reqLevel,bitType,beginOriginDataSize,state,2,8,5,0);
    }

    public static synchronized int downloadNormalFile(String remoteName, String filePath, byte[] token, int regTime, int reqLevel, int bitType, int beginOriginDataSize, TransferController state,int modeFlag){
    	// The same defaults as the shorter overload, but with the caller's modeFlag.
    	return downloadNormalFile(remoteName,filePath,token,regTime,reqLevel,bitType,beginOriginDataSize,state,2,8,5,modeFlag);
    }
    
    /**
     * Download any file except video.
     */
    public static synchronized int downloadNormalFile(String remoteName, String dir, byte[] token, int regTime, int reqLevel, int bitType, int beginOriginDataSize, TransferController state, int connectionCount, int retryTime, int socketTimeout, int modeFlag){
        // Arguments go to native downloadFile by position, and no controller field is set, so
        // sDownloadStateListener is left as it was.
        return downloadFile(remoteName, dir, token, regTime, reqLevel, bitType, beginOriginDataSize, connectionCount, retryTime, socketTimeout, modeFlag);
    }
    
    public static synchronized int uploadFile(String picName, int uploadType, int fileSize, byte[] token, byte[] md5, int reqLevel, int regTime, int state, TransferController controller){
        // The same register-then-start pattern as downloadVideoFile: a nonzero native result
        // removes the controller, and a new upload replaces any earlier one.
        sUploadStateListener = controller;
        int retr = upload(picName, uploadType, fileSize, token, md5, reqLevel, regTime, state);
        if(retr != 0){
        	sUploadStateListener = null;
        }
        return retr;
    }
    
    public static synchronized int updateToken(byte[] token, int reqLevel){
        // Native regetProxy receives the new token for the given request level; the int result is
        // returned unchanged.
        return regetProxy(token,reqLevel);
    }
    
    public static synchronized int setToken(byte[] token, int reqLevel){
        return setProxy(token,reqLevel);
    }
    
    public static synchronized int refreshToken(byte[] token, int reqLevel){
        return refreshProxy(token,reqLevel,0);
    }
    
    /**
     * isImperative is sent as 1 or 0; the two-argument overload always sends 0.
     */
    public static synchronized int refreshToken(byte[] token, int reqLevel, boolean isImperative){
        return refreshProxy(token,reqLevel,isImperative?1:0);
    }
    
    /**
     * Cancel a video file.
     */
    public static synchronized int cancelVideo(String remoteName, boolean stored, int removeCache){
        // stored is sent as 1 or 0, and the task is identified by remoteName together with
        // TYPE_VIDEO_FILE.
        return cancelTask(remoteName, stored?1:0, removeCache, TYPE_VIDEO_FILE);
    }
    
    /**
     * Cancel a Multitasking
     */
    public static synchronized int cancelMultitasking(int i){
    	return cancelMutiTask(i);
    }
    
    /**
     * Cancel a file download task.
     */
    public static synchronized int cancelNormalFile(String remoteName){
        // Both stored and removeCache are sent as 0, with TYPE_NORMAL_FILE as the file type.
        return cancelTask(remoteName,0,0, TYPE_NORMAL_FILE);
    }
    
    /**
     * specify the internal running mode
     *
     * @param policy  one of the POLICY_ values
     */
    public static synchronized int setPolicy(int policy){
        return setMode(policy);
    }
    
    public static synchronized int setForeground(boolean bForeground, int reqLevel){
        // This calls the native int overload, not itself, because the first argument is now an
        // int.
        return setForeground(bForeground?1:0,reqLevel);
    }
    
    /**
     * Returns the last retryCount recorded by download or upload callbacks; 0 until one arrives,
     * since the static fields start at 0.
     */
    public static int getPolicy(boolean forDownlad){
        return forDownlad?sCurrentDownloadMode:sCurrentUploadMode;
    }
    
    public static int getResourceDownloadPolicy(boolean b)
    {
    	// Last retryCount from PIC_ callbacks, 0 until one arrives.
    	return sDownloadResourceMode;
    }
    
    public static int reqLevel()
    {
    	// The value from the most recent onCallback of any kind, 0 before the first one.
    	return sReqLevel;
    }
    
    public static synchronized int notifyNetworkChanged(int netWorkType) {
    	return netWorkChange(netWorkType);
    }
    
    public static void setHttpsDownloadWrapper(CountSource cl){
    	// Call this before native code asks for an HTTP/HTTPS download; until then
    	// httpsDownloadStart returns -1.
    	sHttpsDownloadListener = new HttpsDownloadAdapter();
    	sHttpsDownload = cl;
    } 	 
    
    public static int httpsDownloadStart(long resourceId, long bytesOfFile, String url) {
    	Log.i(TAG, "httpsDownloadStart");
    	
    	// -1 is returned, with an error log, when no wrapper has been set; otherwise the result is
    	// the wrapper's getStatus value.
    	int index = -1;
    	if (sHttpsDownload != null) {
    		index = sHttpsDownload.getStatus();
    	} else {
    		Log.e(TAG, "httpsDownloadStart sHttpsDownload==null");
    	}
    	
    	return index;
    }
    
    public static void httpsDownloadCancel(long resourceId, String md5) {
    	 Log.i(TAG, "httpsDownloadCancel");
    }
    
    public static synchronized int setTaskPreDownloadToPlay(String md5){
    	// A null or empty md5 returns -1 without reaching native code.
    	if(null == md5 || "".equals(md5)){
    		return -1 ;
    	}
    	return setTaskPreDownloadToPlaying(md5) ;
    }
    
    public static synchronized int clearUploadCacheWithPath(String url){
    	// A null or empty url returns -1 without reaching native code.
    	if(null == url || "".equals(url)){
    		return -1;
    	}
    	return clearUploadCacheByPath(url);
    }
    
    //清空块上传缓存列表
    public static synchronized int clearUploadAllCache(){
    	return clearUploadCache();
    }
    
    //测试进程崩塌是否成功 ,成功则进程崩塌
    public static synchronized  int triggleCrash(){
    	return testCrash();
    }

    public static int setUID(int remoteName){
    	return setUid(remoteName);
    }
    
    public static int enableEncrypt(int sign){
    	return setEncrypt(sign);
    }
    
    private static native int cancelMutiTask(int i);
    private static native int clearUploadCache();
    private static native int testCrash();
    private static native int clearUploadCacheByPath(String url);
    private static native int setUid(int remoteName);
    private static native int setEncrypt(int sign);
    private static native int setTaskPreDownloadToPlaying(String md5);
    private native static int httpsDownloading(long id, long totalBytes, long currentBytes, byte[] content2);
	private native static int httpsDownloadEnd(long id, int errCode, int errType);
    /**
     * The Java wrappers treat a 0 result as a started task, and any other value as a failed start.
     */
    private native static int download(String remoteName, String filePath, byte[] token, int regTime, int reqLevel, int fileType);
    private native static int downloadFile(String remoteName, String filePath, byte[] token, int regTime, int reqLevel, int beginOriginDataSize, int downloadTime, int connectCount, int retryTime, int socketTimeout, int modeFlag);
    /**
     * The platform is passed as an int; the public init always supplies 2.
     */
    private native static int init(String filesDir, String cacheDir, String version, int platform);
    private native static int regetProxy(byte[] token, int reqLevel);
    private native static int setProxy(byte[] token, int reqLevel);
    private native static int refreshProxy(byte[] token, int reqLevel,int imperative);
    private native static int cancelTask(String remoteName, int stored, int removeCache, int fileType);
    private native static int setMode(int policy);
    private native static int setForeground(int bForeground,int reqLevel);
    private native static int upload(String picName, int uploadType, int fileSize, byte[] token, byte[] md5, int reqLevel, int regTime, int state);
    private native static int netWorkChange(int netWorkType);
}
