/*
 * Implements the app-side user-account service: most public methods build one protocol request
 * from their arguments plus the app id and uid read from the shared config stub. They send it
 * through the protocol manager, the connection sender or the HTTP network client, together with a
 * callback object built from this manager and the caller's listener. The static handle methods
 * take a decoded response and a listener, map the response code onto the listener's success or
 * error method, and swallow any RemoteException from a caller that has gone away. Which code means
 * success differs between handlers: most use 0, several use 200, and the token handler accepts
 * both. The constructor registers two push listeners built around this manager. Some paths also
 * write local state: fetched user info into StorageHolder, a received token into the SDK user
 * data, and, when an unbind push matches the stored phone, a provider row, a flag file and a
 * kickoff broadcast.
 */
package com.eldatia.share.ui.user;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.eldatia.share.proto.AppUserInfoMap;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.networkclient.http.NetworkClient;
import com.eldatia.share.proto.protocol.AppGetUserInfoReq;
import com.eldatia.share.proto.protocol.AppUpdateUserInfoReq;
import com.eldatia.share.proto.protocol.GetFollowCountReq;
import com.eldatia.share.proto.protocol.GetFollowCountRes;
import com.eldatia.share.proto.protocol.GetFollowsCountReq;
import com.eldatia.share.proto.protocol.GetFollowsCountRes;
import com.eldatia.share.proto.protocol.PCS_AppGetUserInfoRes;
import com.eldatia.share.proto.protocol.ServiceInfo;
import com.eldatia.share.proto.protocol.StringMapReq;
import com.eldatia.share.proto.protocol.StringPayloadReq;
import com.eldatia.share.proto.protocol.BytesPayloadReq;
import com.eldatia.share.proto.protocol.StringListReq;
import com.eldatia.share.proto.protocol.StringIntMapRes;
import com.eldatia.share.proto.protocol.TagListReq;
import com.eldatia.share.proto.protocol.ShortResultRes;
import com.eldatia.share.proto.protocol.AppUpdateUserInfoRes;
import com.eldatia.share.proto.protocol.UserAddInfoMapRes;
import com.eldatia.share.proto.protocol.ShortCodePair;
import com.eldatia.share.proto.protocol.ExtraParamsReq;
import com.eldatia.share.proto.protocol.AckInfo;
import com.eldatia.share.proto.protocol.AppDetailInfo;
import com.eldatia.share.proto.protocol.SeqResultPair;
import com.eldatia.share.proto.protocol.AttributeInfo;
import com.eldatia.share.proto.protocol.ResCodeRes;
import com.eldatia.share.proto.user.CheckAccountBanStateReq;
import com.eldatia.share.proto.user.CheckAccountBanStateRes;
import com.eldatia.share.proto.user.UserStatusReq;
import com.eldatia.share.proto.user.GetAuthTokenRes;
import com.eldatia.share.proto.user.UserInfoRes;
import com.eldatia.share.proto.user.UserResCodeMapRes;
import com.eldatia.share.proto.user.UserNameMapRes;
import com.eldatia.share.proto.user.ImpeachReq;
import com.eldatia.share.proto.user.UserInfoPush;
import com.eldatia.share.proto.user.UserStatusRecord;
import com.eldatia.share.proto.user.UserInfoBatchRes;
import com.eldatia.share.proto.user.UserSeqResult;
import com.eldatia.share.proto.user.UserRecordAck;
import com.eldatia.share.proto.user.UserBinaryPayload;
import com.eldatia.share.proto.user.TelPinUpdateRes;
import com.eldatia.share.proto.user.UserQuotaMessage;
import com.eldatia.share.proto.user.UserAttrPair;
import com.eldatia.share.proto.user.UserByteRes;
import com.eldatia.share.proto.user.UserExtraInfoReq;
import com.eldatia.share.proto.user.UserExtraInfoRequest;
import com.eldatia.share.proto.user.UserIdListReq;
import com.eldatia.share.proto.user.UserInfoFields;
import com.eldatia.share.proto.user.UserInfoNoResponseReq;
import com.eldatia.share.proto.user.UserInfoNotifier;
import com.eldatia.share.proto.user.UserNameListReq;
import com.eldatia.share.proto.user.UserNameMessage;
import com.eldatia.share.proto.user.UserRegisterRequest;
import com.eldatia.share.proto.user.UserStateNotify;
import com.eldatia.share.proto.user.UserStringPacket;
import com.eldatia.share.storage.StorageHolder;
import com.eldatia.share.utils.DeviceInfo;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.UiHandlerHolder;
import com.eldatia.share.utils.storage.EnvProvider;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.account.pcs.AccountVerifyRes;
import sg.bigo.sdk.network.account.pcs.PasswordResetReq;
import sg.bigo.sdk.push.PushSdk;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.SendOptions;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.lbs.ConnectionSender;
import sg.bigo.svcapi.report.ReportObserver;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * App层 用户体系业务类实现
 */
public final class AppUserManager extends com.eldatia.share.proto.AppUserManager.Stub {
    /**
     * Used for the content resolver, the files directory, broadcasts, StorageHolder lookups and
     * device queries such as device id, locale and version code.
     */
    Context context;
    /**
     * Shared config stub that supplies app id, uid, phone number, bind status, network type and
     * client IP to the requests. handleUserStatusPush and handleFetchUserToken also write to it,
     * so it holds state beyond this object.
     */
    com.eldatia.share.proto.config.UserInfoStub config;
    /**
     * Read only by handleUserRecordAck, which clears the stored token through it.
     */
    ServiceConfig serviceHost;
    /**
     * Main request channel. The constructor registers both push callbacks on it, and most requests
     * go out through send, sendWithRetry or sendWithOptions.
     */
    ProtocolManager requestSender;
    /**
     * Separate channel used only for the password reset in updatePasswordForUser and the tagged
     * send in registerUserKeys.
     */
    ConnectionSender networkSender;
    private ReportObserver statsReporter;
    /**
     * Set only by releaseSession and read by handleUserInfoPush. While it is null, pushes are
     * logged and dropped.
     */
    com.eldatia.share.proto.IntResultListener newFansListener;

    /**
     * A resCode of 0 passes follow count, fans count, option and event count to the listener, and
     * any other code goes to onFollowCountError. With a null listener the response is only logged.
     */
    static void handleFollowCountRes(GetFollowCountRes res, com.eldatia.share.proto.FollowCountListener listener) {
        // res must be non-null because toString is called on it before any check.
        LogDelegate.debug("lorlator-app", "handleFollowCount: response=" + res.toString());
        if (listener != null) {
            if (res.resCode == 0) {
                try {
                    listener.onFollowCount(res.followCount, res.fansCount, res.option, res.followEventCount);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onFollowCountError(res.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The success code is the field named res, not resCode. A value of 0 forwards both count maps
     * unchanged, and anything else is reported as an error with that value.
     */
    static void handleFollowsCountRes(GetFollowsCountRes res, com.eldatia.share.proto.FollowsCountListener listener) {
        LogDelegate.debug("lorlator-app", "handleGetFollowsCountRes: response=" + res.toString());
        if (listener != null) {
            if (res.res == 0) {
                try {
                    listener.onFollowsCount(res.followCountMap, res.fansCountMap);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onFollowsCountError(res.res);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Success here is 200, not 0. A 200 response whose map is empty is still reported through
     * onQueryError with code 200, so callers cannot treat that code alone as success.
     */
    static void handleQueryResponse(StringIntMapRes res, com.eldatia.share.proto.QueryListener listener) {
        LogDelegate.debug("lorlator-app", "handleUidsViaUserName resCode=" + res.resCode);
        if (listener != null) {
            if (res.resCode != 200) {
                try {
                    listener.onQueryError(res.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                int size = res.extra.size();
                if (size <= 0) {
                    try {
                        listener.onQueryError(res.resCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The map is flattened into two parallel arrays in iteration order, so uids[i]
                    // belongs to names[i]. For example {"a"=5, "b"=7} iterated in that order gives
                    // names [a, b] and uids [5, 7]. Callers must not assume any order beyond this
                    // pairing.
                    int[] uids = new int[size];
                    String[] names = new String[size];
                    int index = 0;
                    for (Map.Entry<String, Integer> entry : res.extra.entrySet()) {
                        names[index] = entry.getKey();
                        uids[index] = entry.getValue().intValue();
                        index++;
                    }
                    try {
                        listener.onQueryResult(uids, names);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * No result code is checked: whatever map the response carries is handed to onMapResult.
     */
    static void handleGetUserAddInfoRes(UserAddInfoMapRes res, com.eldatia.share.proto.MapResultListener listener) {
        LogDelegate.debug("lorlator-app", "handleGetUserAddInfoRes:" + res.toString());
        if (listener != null) {
            try {
                listener.onMapResult(res.userAddInfoMap);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A resCode of 0 completes and any other value is passed through as the completion code. A
     * single try covers both calls.
     */
    static void handleUpdateUserAddInfoRes(ShortResultRes res, ResultListener listener) {
        LogDelegate.debug("lorlator-app", "handleUpdateUserAddInfoRes:" + (int) res.resCode);
        if (listener != null) {
            try {
                if (res.resCode == 0) {
                    listener.onComplete();
                } else {
                    listener.onCompleteWithCode(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The log string is built only when logging is enabled, so the concatenation costs nothing
     * otherwise. The response code uses 0 for success.
     */
    static void handleAckInfoRes(AckInfo res, ResultListener listener) {
        if (LogDelegate.enabled) {
            LogDelegate.debug("lorlator-app", "handleUpdateUserPhotoWallRes=" + res.seqId + ",resCode=" + res.resCode);
        }
        if (listener != null) {
            if (res.resCode == 0) {
                try {
                    listener.onComplete();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onCompleteWithCode(res.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same mapping as handleAckInfoRes: 0 completes, anything else is forwarded as the code.
     */
    static void handleUploadUserLocationResult(SeqResultPair res, ResultListener listener) {
        if (LogDelegate.enabled) {
            LogDelegate.debug("lorlator-app", "handleUploadLocationResp response:" + res.toString());
        }
        if (listener != null) {
            if (res.resCode == 0) {
                try {
                    listener.onComplete();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onCompleteWithCode(res.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The same 0-or-code mapping with no logging at all.
     */
    static void handleResCodeRes(ResCodeRes res, ResultListener listener) {
        if (listener != null) {
            if (res.resCode == 0) {
                try {
                    listener.onComplete();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onCompleteWithCode(res.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike the handlers around it, this one treats 200 as success, so a 0 code is reported to
     * the listener as a failure with code 0.
     */
    static void handleShortCodeRes(ShortCodePair res, ResultListener listener) {
        if (LogDelegate.enabled) {
            LogDelegate.debug("lorlator-app", "handleUserBindInfoRes, resCode:" + res.code + ",seqId:" + res.seqId);
        }
        if (listener != null) {
            try {
                if (res.code == 200) {
                    listener.onComplete();
                } else {
                    listener.onCompleteWithCode(res.code);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The outcome field here is opRes: 0 completes and any other value is forwarded as the
     * completion code.
     */
    static void handleUpdateUserInfoRes(AppUpdateUserInfoRes res, ResultListener listener) {
        if (LogDelegate.enabled) {
            LogDelegate.debug("lorlator-app", "handleUpdateUserInfoRes=" + res.seqId + ",resCode=" + (int) res.opRes);
        }
        if (listener != null) {
            if (res.opRes == 0) {
                try {
                    listener.onComplete();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onCompleteWithCode(res.opRes);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Success is 200. The second argument to onSuccess is always 0.
     */
    static void handlePinCodeRes(TelPinUpdateRes res, com.eldatia.share.proto.lbs.PinCodeListener listener) {
        // Every code other than 200, 0 included, goes to onFailure.
        if (LogDelegate.enabled) {
            LogDelegate.debug("lorlator-app", "handleUpdateTelGetPinRes " + res.toString());
        }
        if (listener != null) {
            try {
                if (res.resCode == 200) {
                    listener.onSuccess(res.token, 0, res.ts, res.nickname);
                } else {
                    listener.onFailure(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A resCode of 200 calls onUpdateComplete. Any other code reports both the code and the server
     * status.
     */
    static void handleUserQuota(UserQuotaMessage res, com.eldatia.share.proto.UpdateTelephoneResultListener listener) {
        if (LogDelegate.enabled) {
            // The uid is masked to 32 bits so it logs as unsigned, for example -1 prints as
            // 4294967295.
            LogDelegate.debug("lorlator-app",
                    "handleUserQuota resCode = " + res.resCode + ", uid = " + (res.uid & 0xffffffffL));
        }
        if (listener != null) {
            try {
                if (res.resCode == 200) {
                    listener.onUpdateComplete();
                } else {
                    listener.onUpdateResult(res.resCode, res.status);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No success check: the message text and state are always forwarded as they arrive.
     */
    static void handleCheckAccountBanStateRes(CheckAccountBanStateRes res, com.eldatia.share.proto.ResultListenerEx listener) {
        LogDelegate.debug("lorlator-app", "checkAccountBanState Res:" + res);
        if (listener != null) {
            try {
                listener.onResultWithMessage(res.extra, res.state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The single status value is sent twice, as text and as a number, for example status 3 becomes
     * ("3", 3).
     */
    static void handleCheckBanRes(UserStatusReq res, com.eldatia.share.proto.ResultListenerEx listener) {
        LogDelegate.debug("lorlator-app", "handleCheckBan Res:" + res);
        if (listener != null) {
            try {
                listener.onResultWithMessage("" + res.status, res.status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With resCode 0 the status value is the result. Otherwise the code goes to onFailure.
     */
    static void handleUserInfoResponse(UserInfoRes res, com.eldatia.share.proto.IntResultListener listener) {
        LogDelegate.debug("lorlator-app", "handleGetNewFansCount:seq=" + res.seqId + ",resCode=" + res.resCode + " c:" + res.status);
        if (listener != null) {
            if (res.resCode == 0) {
                try {
                    listener.onResult(res.status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onFailure(res.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Success (0) delivers the map. Failure reports the code through onResult on the same
     * listener, so one MapResultListener receives either call.
     */
    static void handleGetUserConfigRes(UserResCodeMapRes res, com.eldatia.share.proto.MapResultListener listener) {
        // seqId is masked to print unsigned.
        LogDelegate.debug("lorlator-app", "getUserConfig seqId=" + (res.seqId & 0xffffffffL) + " res=" + res.map);
        if (listener != null) {
            try {
                if (res.resCode == 0) {
                    listener.onMapResult(res.map);
                } else {
                    listener.onResult(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same 0-means-map, else-code mapping as handleGetUserConfigRes.
     */
    static void handleUserNameMapRes(UserNameMapRes res, com.eldatia.share.proto.MapResultListener listener) {
        LogDelegate.debug("lorlator-app", "handleGetUserLocation:" + res);
        if (listener != null) {
            try {
                if (res.resCode == 0) {
                    listener.onMapResult(res.map);
                } else {
                    listener.onResult(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A resCode of 0 completes and anything else passes the code through.
     */
    static void handleSetUserConfigRes(UserSeqResult res, ResultListener listener) {
        LogDelegate.debug("lorlator-app", "setUserConfig:" + res);
        if (listener != null) {
            try {
                if (res.resCode == 0) {
                    listener.onComplete();
                } else {
                    listener.onCompleteWithCode(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Password reset by PIN. It is sent over the connection sender rather than the protocol
     * manager, and UserOpCallback receives the outcome.
     */
    static void updatePasswordForUser(AppUserManager manager, long phoneNo, byte[] pinCode, byte[] salt,
                                          byte[] password, ResultListener listener) {
        PasswordResetReq req = new PasswordResetReq();
        req.appId = manager.config.getAppId();
        // A phoneNo of 0 means no phone was given, so the phone stored in config is used instead.
        if (phoneNo != 0L) {
            req.telNo = phoneNo;
        } else {
            req.telNo = manager.config.getPhoneNo();
        }
        // PIN bytes are decoded with the platform default charset. A null PIN is sent as an empty
        // string rather than omitted.
        req.pinCode = pinCode == null ? "" : new String(pinCode);
        req.newSalt = salt;
        // The password is encrypted with the new salt before sending, so the plain text never goes
        // into the request. A null password is sent as an empty string.
        req.encryptedPasswd = password == null ? "" : DeviceInfoUtils.encryptPassword(new String(password), salt);
        manager.networkSender.send(req, new UserOpCallback(manager, listener));
    }

    /**
     * Hands the response and holder to a runnable on the UI handler instead of handling them on
     * the calling thread. A null holder means nothing is delivered.
     */
    static void handleFetchUserInfoRes(AppUserManager manager, PCS_AppGetUserInfoRes res, FetchRequestHolder holder) {
        boolean logEnabled = LogDelegate.enabled;
        LogDelegate.debug("lorlator-app", "handleGetUserInfoRes:" + res.seqId + ", " + res.toString());
        if (holder != null) {
            // deliver the result on the main thread
            UiHandlerHolder.getHandler().post(new FetchUserInfoRunnable(manager, holder, res));
        }
    }

    /**
     * Accepts both 200 and 0 as success. The payload is logged only by length.
     */
    static void handleFetchUserToken(AppUserManager manager, BytesPayloadReq res, ResultListener listener) {
        LogDelegate.info("lorlator-app", "fetchUserToken seqId=" + (res.seqId & 0xffffffffL) + ", resCode="
                + res.resCode + ", length=" + (res.payload == null ? 0 : res.payload.length));
        boolean success = res.resCode == 200 || res.resCode == 0;
        // The token is stored and saved before the listener is called, so a listener that reads
        // the SDK user data on completion sees the new token. On failure the old token is kept,
        // for example resCode 500 leaves it unchanged and reports 500.
        if (success) {
            manager.config.getSdkUserData().token = res.payload;
            manager.config.getSdkUserData().save();
        }
        if (listener != null) {
            try {
                if (success) {
                    listener.onComplete();
                } else {
                    listener.onCompleteWithCode(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when the pushed value is nonzero and equal to the stored phone number. Any other
     * push is logged and ignored, and a stored phone of 0 never matches because of the nonzero
     * check.
     */
    static void handleUserStatusPush(AppUserManager manager, UserStatusRecord notify) {
        LogDelegate.info("lorlator-app", "handleNotifyUnbindPhone:" + notify.timestamp);
        if (notify.timestamp != 0L && manager.config.getPhoneNo() == notify.timestamp) {
            Context context = manager.context;
            // Built before setPhoneNo(0L) below. Reordering those two lines would record "+0"
            // instead of the real number.
            String prebindPhone = "+" + manager.config.getPhoneNo();
            LogDelegate.info("lorlator-app", "set setPrebindPhone " + prebindPhone);
            ContentValues values = new ContentValues();
            values.put("prebind_phone", prebindPhone);
            context.getContentResolver().update(EnvProvider.USER_URI, values, null, null);
            manager.config.setPhoneNo(0L);
            // Only bit 0x10 of the bind status survives, for example 0x13 becomes 0x10 and 0x03
            // becomes 0.
            int flags = manager.config.getBindStatus();
            manager.config.setBindStatus(flags & 0x10);
            // Push callbacks are removed and the push layer is logged out before the flag file and
            // broadcast, so no further pushes are handled for this account.
            PushSdk.getInstance().unregisterCallback();
            PushSdk.onLogout();
            Context appContext = manager.context;
            LogDelegate.verbose("like-biz", "createKickFlagFile reason = 30");
            // createNewFile returns false if the file already exists, and that result is ignored.
            // The PrintWriter then truncates the file, so it ends up holding only the value 30
            // either way.
            File file = new File(appContext.getFilesDir(), "K979I2334C004K234E2546D");
            try {
                file.createNewFile();
                PrintWriter writer = new PrintWriter(file);
                writer.println(30);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // setPackage limits delivery of the broadcast to receivers in that one package.
            Intent intent = new Intent("com.eldatia.share.action.KICKOFF");
            intent.setPackage("com.eldatia.share");
            manager.context.sendBroadcast(intent);
        }
    }

    /**
     * Storage is updated before the callback is notified, so a listener that reads StorageHolder
     * on notification sees the new entries. With cacheResult false only the callback is notified.
     */
    static void handleFetchUserInfoBatchRes(AppUserManager manager, UserInfoBatchRes res, FetchRequestHolder holder) {
        if (LogDelegate.enabled) {
            LogDelegate.debug("lorlator-app", "handleFetchUserInfoBatchRes:" + res.telNo + "->" + res.userInfoMap);
        }
        if (holder != null) {
            if (holder != null && holder.cacheResult) {
                StorageHolder.getInstance(manager.context).updateUserInfos(res.userInfoMap);
            }
            if (holder != null && holder.callback != null) {
                holder.callback.notifyUserInfoMap(res.userInfoMap);
            }
        }
    }

    /**
     * The ack carries no result code: its arrival is the success (a failed change times out).
     */
    static void handleUserRecordAck(AppUserManager manager, UserRecordAck res, ResultListener listener) {
        // The ack carries no code to check, so this path always ends in onComplete for a non-null
        // listener.
        if (LogDelegate.enabled) {
            LogDelegate.debug("lorlator-app", "handleUpdatePassRes:seq=" + res.seqNo);
        }
        // The login cookie is cleared once the change is acknowledged.
        manager.serviceHost.getSettings2().setToken(null);
        if (listener != null) {
            try {
                listener.onComplete();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the pushed status to whichever listener releaseSession last set. Pushes that arrive
     * before one is set are lost.
     */
    static void handleUserInfoPush(AppUserManager manager, UserInfoPush notify) {
        LogDelegate.debug("lorlator-app", "handleNewFansCountNotify:seq=" + notify.seqId + ",new_count=" + notify.status);
        if (manager.newFansListener != null) {
            try {
                manager.newFansListener.onResult(notify.status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Password change using the old password. Both old and new passwords are encrypted with their
     * own salts and sent as bytes from the default charset. A null password leaves its field null,
     * unlike updatePasswordForUser, which sends an empty string. The new salt travels in sign.
     */
    static void updatePasswordWithSalt(AppUserManager manager, byte[] oldSalt, byte[] oldPassword, byte[] newSalt,
                                         byte[] newPassword, ResultListener listener) {
        UserBinaryPayload req = new UserBinaryPayload();
        req.appId = manager.config.getAppId();
        req.payload = oldPassword == null ? null : DeviceInfoUtils.encryptPassword(new String(oldPassword), oldSalt).getBytes();
        req.extra = newPassword != null ? DeviceInfoUtils.encryptPassword(new String(newPassword), newSalt).getBytes() : null;
        req.sign = newSalt;
        // Only the salt length is logged, never the salt or password.
        if (LogDelegate.enabled) {
            LogDelegate.verbose("lorlator-app",
                    "AppUMgr:updatPasswordWithOldPwd req newSalt:" + (newSalt == null ? 0 : newSalt.length));
        }
        // Sent over the protocol manager, not the connection sender used for the PIN-based reset.
        manager.requestSender.send(req, new ProfileUpdateCallback(manager, listener));
    }

    /**
     * Success is 200, and any other code is forwarded to onCompleteWithCode.
     */
    static void handleAccountVerifyRes(AccountVerifyRes res, ResultListener listener) {
        if (LogDelegate.enabled) {
            LogDelegate.debug("lorlator-app", "handlePinCodeUpdatePasswordRes:seq=" + res.seqId + ",resCode=" + res.resCode);
        }
        if (listener != null) {
            if (res.resCode == 200) {
                try {
                    listener.onComplete();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onCompleteWithCode(res.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fields are assigned first. Push callback registration runs last, so the listeners built
     * around this manager can already reach every collaborator.
     */
    public AppUserManager(Context context, com.eldatia.share.proto.config.UserInfoStub userInfoStub,
                          ServiceConfig serviceConfig, ProtocolManager protocolManager,
                          ConnectionSender sender, ReportObserver reportObserver) {
        this.context = context;
        config = userInfoStub;
        serviceHost = serviceConfig;
        this.requestSender = protocolManager;
        networkSender = sender;
        statsReporter = reportObserver;

        this.requestSender.registerPushCallback(new UserPushListener(this));
        this.requestSender.registerPushCallback(new UserInfoPushListener(this));
    }

    @Override
    public final void registerUserKeys(String phone, byte[] pinCode, final byte[] salt, final byte[] publicKey,
                                       final com.eldatia.share.proto.ResultListener listener) {
        // Username selection: a non-empty phone wins, minus one leading "+" (for example
        // "+15550100" becomes "15550100"). Without a phone the stored id from config is used. If
        // that id is also empty and a phone is stored, the stored phone in decimal is used.
        final String bigoId = config.getBigoId();
        String username = bigoId;
        if (!TextUtils.isEmpty(phone)) {
            username = phone;
            if (phone.startsWith("+")) {
                username = phone.substring(1);
            }
        } else if (TextUtils.isEmpty(bigoId) && config.getPhoneNo() != 0L) {
            username = "" + config.getPhoneNo();
        }

        if (LogDelegate.enabled) {
            sg.bigo.log.LogDelegate.verbose("lorlator-app", "AppUMgr:updatePassword pincode=" + (pinCode == null ? "" : "***") + ", userName=" + username);
        }
        // The username is also parsed as a number. A non-numeric name such as "abc" throws, which
        // is caught, so userUid becomes 0 and the send still goes ahead.
        long userUid;
        try {
            userUid = Long.parseLong(username);
        } catch (Exception e) {
            e.printStackTrace();
            userUid = 0L;
        }
        // A session marker opened here is closed with status 2 if the send is refused. Otherwise
        // it travels with the callback, together with the PIN, salt, public key and listener.
        String markSessionStart = sg.bigo.sdk.network.stat.SessionStatManager.getInstance().markSessionStart((byte) 15);
        // When sendTagged returns false, the listener gets code 2 immediately and no callback will
        // ever fire.
        if (!this.networkSender.sendTagged(markSessionStart, username, this.config.getUid(), userUid, true, new PasswordSaltCallback(this, markSessionStart, pinCode, userUid, publicKey, listener, salt))) {
            sg.bigo.sdk.network.stat.SessionStatManager.getInstance().markSessionEnd(markSessionStart, 2);
            if (listener != null) {
                try {
                    listener.onCompleteWithCode(2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Common path for every user-info fetch in this class. It builds an AppGetUserInfoReq for the
     * given uids and columns and wraps the listener in a UserInfoNotifier inside a holder. It
     * sends over the HTTP network client on channel 1. The holder's cacheResult flag tells later
     * handling whether to write results into StorageHolder.
     */
    private void fetchUserInfo(List<Integer> uids, ArrayList<String> fields, com.eldatia.share.proto.AppUserInfoListener listener, boolean cacheResult) {
        if (LogDelegate.enabled) {
            sg.bigo.log.LogDelegate.verbose("lorlator-app", "AppUserMgr:fetchUserInfo:" + uids);
        }
        AppGetUserInfoReq userInfoReq = new AppGetUserInfoReq();
        userInfoReq.appId = this.config.getAppId();
        userInfoReq.myUid = this.config.getUid();
        userInfoReq.uids = uids;
        userInfoReq.userInfoColumns = fields;
        FetchRequestHolder fetchRequestHolder = new FetchRequestHolder();
        fetchRequestHolder.callback = new UserInfoNotifier(listener);
        fetchRequestHolder.cacheResult = cacheResult;
        NetworkClient.getInstance().send(1, userInfoReq, new FetchUserInfoHttpCallback(this, fetchRequestHolder));
    }

    /**
     * keys[i] is paired with values[i]. values must be at least as long as keys or the loop throws
     * ArrayIndexOutOfBoundsException. With duplicate keys the last value wins, for example keys
     * [a, a] with values [1, 2] gives {a=2}.
     */
    @Override
    public final void modifyUserEntries(String[] entryKeyList, String[] entryValueList, com.eldatia.share.proto.ResultListener listener) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0, length = entryKeyList.length; i < length; i++) {
            map.put(entryKeyList[i], entryValueList[i]);
        }
        AppUpdateUserInfoReq updateUserInfoReq = new AppUpdateUserInfoReq();
        updateUserInfoReq.appId = this.config.getAppId();
        updateUserInfoReq.uid = this.config.getUid();
        updateUserInfoReq.uinfos = map;
        LogDelegate.info("lorlator-app", "updateUserInfoMap " + updateUserInfoReq.toString());
        // The final true asks the protocol manager to retry this update.
        this.requestSender.sendWithRetry(updateUserInfoReq, new UpdateUserInfoMapCallback(this, listener), true);
    }

    /**
     * The only array-based fetch whose results are cached locally (cacheResult true).
     * fetchUserStates takes the same inputs but does not cache.
     */
    @Override
    public final void requestUserNames(int[] uidList, String[] fields, com.eldatia.share.proto.AppUserInfoListener listener) {
        ArrayList<Integer> uids = new ArrayList<>();
        ArrayList<String> fieldList = new ArrayList<>();
        for (int uid : uidList) {
            uids.add(uid);
        }
        Collections.addAll(fieldList, fields);
        fetchUserInfo(uids, fieldList, listener, true);
    }

    @Override
    public final void fetchUserStates(int[] uidList, String[] fields, com.eldatia.share.proto.AppUserInfoListener listener) {
        ArrayList<Integer> uids = new ArrayList<>();
        ArrayList<String> fieldList = new ArrayList<>();
        for (int uid : uidList) {
            uids.add(uid);
        }
        Collections.addAll(fieldList, fields);
        fetchUserInfo(uids, fieldList, listener, false);
    }

    @Override
    public final void requestUserIds(int[] array, com.eldatia.share.proto.AppUserInfoListener listener) {
        ArrayList<Integer> uids = new ArrayList<>();
        for (int uid : array) {
            uids.add(uid);
        }
        ArrayList<String> fieldList = new ArrayList<>();
        fieldList.add("version");
        fetchUserInfo(uids, fieldList, listener, false);
    }

    @Override
    public final void registerListener(com.eldatia.share.proto.ResultListener listener) {
        if (LogDelegate.enabled) {
            sg.bigo.log.LogDelegate.info("lorlator-app", "AppUserMgr#syncMyUserInfo");
        }
        ArrayList<Integer> uids = new ArrayList<>();
        uids.add(this.config.getUid());
        ArrayList<String> fieldList = new ArrayList<>();
        fieldList.addAll(UserInfoFields.userFields);
        fieldList.add("telphone");
        fieldList.add("registertime");
        LogDelegate.debug("lorlator-app", "syncMyUserInfo for uid:" + uids);
        fetchUserInfo(uids, fieldList, new SyncUserInfoCallback(this, listener), true);
    }

    @Override
    public final void requestAccountInfo(String name, com.eldatia.share.proto.AppUserInfoListener listener) {
        if (LogDelegate.enabled) {
            sg.bigo.log.LogDelegate.debug("lorlator-app", "AppUMgr#searchUsers,key=" + name);
        }
        this.requestSender.isValid();
        UserNameMessage userNameMessage = new UserNameMessage();
        userNameMessage.appId = this.config.getAppId();
        userNameMessage.name = name;
        userNameMessage.flag = 0;
        FetchRequestHolder fetchRequestHolder = new FetchRequestHolder();
        fetchRequestHolder.callback = new UserInfoNotifier(listener);
        fetchRequestHolder.cacheResult = false;
        this.requestSender.send(userNameMessage, new FetchUserInfoCallback(this, fetchRequestHolder));
    }

    @Override
    public final void bindAccount(String userName, com.eldatia.share.proto.ResultListener listener) {
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.appId = this.config.getAppId();
        serviceInfo.kind = 1;
        serviceInfo.key = userName;
        serviceInfo.value = null;
        this.requestSender.send(serviceInfo, new ModifyAckCallback(this, listener));
        if (LogDelegate.enabled) {
            sg.bigo.log.LogDelegate.info("lorlator-app", "sending bind request, userName:" + userName + "seqId:" + serviceInfo.seq());
        }
    }

    @Override
    public final void updateUserEntries(String[] keys, String[] values, byte type, String extra, ResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        int length = keys.length;
        for (int i = 0; i < length; i++) {
            params.put(keys[i], values[i]);
        }

        ExtraParamsReq extraParamsReq = new ExtraParamsReq();
        extraParamsReq.appId = config.getAppId();
        extraParamsReq.uid = config.getUid();
        extraParamsReq.params = params;
        extraParamsReq.type = type;
        extraParamsReq.content = extra;
        requestSender.sendWithRetry(extraParamsReq, new ModifyCallback(this, listener), true);
    }

    @Override
    public final void updateUserAttributes(int type, Map userAddMap, com.eldatia.share.proto.ResultListener listener) {
        com.eldatia.share.proto.protocol.StringMapReq stringMapReq = new StringMapReq();
        stringMapReq.appId = config.getAppId();
        stringMapReq.uid = config.getUid();
        stringMapReq.flag = (byte) type;
        stringMapReq.extra = userAddMap;
        requestSender.send(stringMapReq, new UpdateUserAddInfoCallback(this, listener));
    }

    @Override
    public final void requestUserLists(int[] uidList, List tagList, com.eldatia.share.proto.MapResultListener listener) {
        TagListReq tagListReq = new TagListReq();
        tagListReq.uid = config.getAppId();
        tagListReq.appId = config.getUid();
        tagListReq.tags = tagList;
        for (int i : uidList) {
            tagListReq.tagIds.add(i);
        }
        requestSender.send(tagListReq, new GetUserAddInfoCallback(this, listener));
    }

    @Override
    public final void addUserRecord(int version, int flags, String locInfo, String ua, String deviceId, int uid, String extra, com.eldatia.share.proto.ResultListener listener) {
        LogDelegate.debug("lorlator-app", "uploadUserLocation lat:" + version + " long:" + flags + " city:" + locInfo + " countryCode:" + ua + " langCode:" + deviceId);
        AppDetailInfo appDetailInfo = new AppDetailInfo();
        DeviceInfoUtils.init();
        appDetailInfo.version = version;
        appDetailInfo.flags = flags;
        appDetailInfo.appId = config.getAppId();
        appDetailInfo.osType = config.getUid();
        appDetailInfo.locInfo = locInfo;
        appDetailInfo.ua = ua;
        appDetailInfo.errorCode = config.getClientIp();
        appDetailInfo.deviceId = deviceId;
        appDetailInfo.uid = uid;
        appDetailInfo.extra = extra;
        appDetailInfo.referer = DeviceInfo.getMcc(context);
        if (LogDelegate.enabled) {
            LogDelegate.verbose("lorlator-app", "uploadLocation req" + appDetailInfo.toString());
        }
        requestSender.send(appDetailInfo, new UploadUserLocationCallback(this, listener));
    }

    @Override
    public final void addUserRecordAsync(int version, int flags, String locInfo, String ua, String deviceId, int uid, String extra, com.eldatia.share.proto.ResultListener listener) {
        LogDelegate.debug("lorlator-app", "uploadUserLocationCollection");
        AttributeInfo attributeInfo = new AttributeInfo();
        attributeInfo.version = version;
        attributeInfo.flags = flags;
        attributeInfo.appId = config.getAppId();
        attributeInfo.osType = config.getUid();
        attributeInfo.locInfo = locInfo;
        attributeInfo.ua = ua;
        attributeInfo.errorCode = config.getClientIp();
        attributeInfo.deviceId = deviceId;
        attributeInfo.uid = uid;
        attributeInfo.extra = extra;
        attributeInfo.referer = DeviceInfo.getMcc(context);
        requestSender.send(attributeInfo, new UploadUserLocationResultCallback(this, listener));
    }

    @Override
    public final void requestUserProfiles(int[] uidList, com.eldatia.share.proto.MapResultListener listener) {
        LogDelegate.debug("lorlator-app", "getUserLocation");
        UserIdListReq userIdListReq = new UserIdListReq();
        userIdListReq.uid = this.config.getAppId();
        userIdListReq.appId = this.config.getUid();
        userIdListReq.name = SystemPropUtil.getLocale(context).toString();
        for (int i : uidList) {
            userIdListReq.ids.add(i);
        }
        this.requestSender.send(userIdListReq, new GetUserLocationCallback(this, listener));
    }

    @Override
    public final void setUserFlags(long mode, boolean retry, byte flag, boolean isDebug, com.eldatia.share.proto.lbs.PinCodeListener listener) throws RemoteException {
        boolean hasReceiveSMSPermission = hasReceiveSMSPermission(AppContextHolder.getContext());
        UserRegisterRequest userRegisterRequest = new UserRegisterRequest();
        userRegisterRequest.uid = mode;
        userRegisterRequest.flags = this.config.getAppId();
        userRegisterRequest.mode = SystemPropUtil.getDeviceId(context);
        userRegisterRequest.version = 1;
        if (hasReceiveSMSPermission) {
            userRegisterRequest.version |= 32;
        }
        if (isDebug) {
            userRegisterRequest.version |= 8;
        }
        if (AppConfig.getInstance().debugMode) {
            userRegisterRequest.version |= 16;
        }
        userRegisterRequest.type = flag;
        userRegisterRequest.phone = this.config.getNetworkType();
        userRegisterRequest.email = String.valueOf(SystemPropUtil.getVersionCode(context));
        // The retry argument decides whether the send is retried.
        this.requestSender.sendWithRetry(userRegisterRequest, new GetUserInfoCallback(this, listener), retry);
    }

    @Override
    public final void setUserPreference(long mode, byte flag, com.eldatia.share.proto.lbs.PinCodeListener listener) throws RemoteException {
        UserRegisterRequest userRegisterRequest = new UserRegisterRequest();
        userRegisterRequest.uid = mode;
        userRegisterRequest.flags = this.config.getAppId();
        userRegisterRequest.mode = SystemPropUtil.getDeviceId(context);
        userRegisterRequest.version = 4;
        userRegisterRequest.type = flag;
        userRegisterRequest.phone = this.config.getNetworkType();
        userRegisterRequest.email = String.valueOf(SystemPropUtil.getVersionCode(context));
        this.requestSender.send(userRegisterRequest, new GetUserInfoRetryCallback(this, listener));
    }

    @Override
    public final void updateTelephone(long phoneNo, int status, byte pageId, com.eldatia.share.proto.UpdateTelephoneResultListener listener) throws RemoteException {
        hasReceiveSMSPermission(AppContextHolder.getContext());
        UserStateNotify userStateNotify = new UserStateNotify();
        userStateNotify.uid = phoneNo;
        userStateNotify.appId = this.config.getAppId();
        userStateNotify.version = this.config.getUid();
        userStateNotify.status = status;
        userStateNotify.flag = pageId;
        this.requestSender.send(userStateNotify, new UserInfoBatchCallback(this, listener));
    }

    /**
     * Returns true only when the permission check returns PERMISSION_GRANTED. A
     * RuntimeException from the check is logged and treated as not granted.
     */
    private static boolean hasReceiveSMSPermission(Context context) {
        boolean granted = false;
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        } catch (RuntimeException e) {
            sg.bigo.log.Logger.errorWithThrowable("lorlator-app", "hasReceiveSMSPermission", e);
        }
        return granted;
    }

    @Override
    public final void fetchAuthToken(String pkg, String sign, com.eldatia.share.proto.AuthTokenListener listener) {
        UserStringPacket packet = new UserStringPacket();
        packet.appId = this.config.getAppId();
        packet.name = pkg;
        packet.remark = sign;
        this.requestSender.send(packet, new UserInfoCallback(this, listener));
        if (LogDelegate.enabled) {
            // The seq is masked to print unsigned. The signature is logged in full.
            sg.bigo.log.LogDelegate.info("lorlator-app", "#get authToken. seqId(" + (packet.seq() & 0xffffffffL) + ", pkg(" + packet.name + "), signature(" + sign + ")");
        }
    }

    @Override
    public final void impeachReport(int type, int reason, String name, int[] keys, String[] values, ResultListener listener) {
        int length = values == null ? 0 : values.length;
        // reason is logged in hex.
        LogDelegate.debug("lorlator-app", "AppUMgr:impeach:" + type + "reason:" + Integer.toHexString(reason) + " remark=" + name + "extraMsg.size=" + length);

        ImpeachReq impeachReq = new ImpeachReq();
        impeachReq.myUid = this.config.getUid();
        impeachReq.type = type;
        impeachReq.reason = reason;
        impeachReq.remarks = name;
        impeachReq.trailer = this.config.getAppId();
        if (!(keys == null || values == null || keys.length != length)) {
            for (int i = 0; i < keys.length; i++) {
                impeachReq.extraMsgs.add(new UserAttrPair(keys[i], values[i]));
            }
        }
        this.requestSender.send(impeachReq, new UserInfoQueryCallback(this, listener));
    }

    /**
     * The byte state is the outcome: 0 completes and any other value is forwarded as the code.
     */
    public static void handleImpeachRes(UserByteRes userByteRes, ResultListener listener) {
        if (LogDelegate.enabled) {
            LogDelegate.debug("lorlator-app", "handleImpeachRes resCode:" + (int) userByteRes.state);
        }
        if (listener != null) {
            if (userByteRes.state == 0) {
                try {
                    listener.onComplete();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onCompleteWithCode(userByteRes.state);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Success is decided by a non-empty token, not by resCode. A response with code 0 but an empty
     * token still goes to onAuthError. The token itself is masked in the log.
     */
    public static void handleAuthToken(GetAuthTokenRes getAuthTokenRes, com.eldatia.share.proto.AuthTokenListener listener) {
        if (LogDelegate.enabled) {
            sg.bigo.log.LogDelegate.info("lorlator-app", "#handle authToken:" + (TextUtils.isEmpty(getAuthTokenRes.authToken) ? "" : "***") + ", status(" + getAuthTokenRes.status + ")");
        }
        if (listener != null) {
            if (!TextUtils.isEmpty(getAuthTokenRes.authToken)) {
                try {
                    listener.onAuthToken(getAuthTokenRes.resCode, getAuthTokenRes.seqId, getAuthTokenRes.authToken, getAuthTokenRes.status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    listener.onAuthError(getAuthTokenRes.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void queryUserCounts(int[] uidList, com.eldatia.share.proto.AppUserInfoListener listener) {
        ArrayList<Integer> uids = new ArrayList<>();
        for (int uid : uidList) {
            uids.add(uid);
        }
        ArrayList<String> fieldList = new ArrayList<>();
        fieldList.add("data3");
        fetchUserInfo(uids, fieldList, listener, false);
    }

    @Override
    public final void fetchUserStatesOneWay(int[] uidList, String[] fields, com.eldatia.share.proto.AppUserInfoListener listener) {
        ArrayList<Integer> uids = new ArrayList<>();
        ArrayList<String> fieldList = new ArrayList<>();
        for (int uid : uidList) {
            uids.add(uid);
        }
        Collections.addAll(fieldList, fields);
        fetchUserInfo(uids, fieldList, listener, false);
    }

    @Override
    public final void requestFollowCount(final int id, final byte type, long time, final com.eldatia.share.proto.FollowCountListener listener) {
        LogDelegate.debug("lorlator-app", "getFollowCount uid:" + id + " option:" + (int) type + " timestamp:" + time);
        GetFollowCountReq getFollowCountReq = new GetFollowCountReq();
        getFollowCountReq.appId = this.config.getAppId();
        getFollowCountReq.uid = id;
        getFollowCountReq.option = type;
        getFollowCountReq.time = time;
        this.requestSender.sendWithOptions(getFollowCountReq, new GetAppUserInfoCallback(this, listener), new SendOptions.Builder().setRetryCount(TimeoutConfig.getTimeout(false)).setPriority(2).setCompressed(true).build());
    }

    @Override
    public final void requestFollowsCount(List uids, byte option, long timestamp, com.eldatia.share.proto.FollowsCountListener listener) {
        GetFollowsCountReq getFollowsCountReq = new GetFollowsCountReq();
        getFollowsCountReq.appId = this.config.getAppId();
        getFollowsCountReq.myUidList = uids;
        getFollowsCountReq.option = option;
        getFollowsCountReq.timestamp = timestamp;
        LogDelegate.debug("lorlator-app", "getFollowsCount :" + getFollowsCountReq);
        this.requestSender.sendWithOptions(getFollowsCountReq, new GetAppUserInfoMapCallback(this, listener), new SendOptions.Builder().setRetryCount(TimeoutConfig.getTimeout(false)).setPriority(2).setCompressed(true).build());
    }

    @Override
    public final void queryAppUsers(String[] keyList, com.eldatia.share.proto.QueryListener listener) {
        if (keyList == null || keyList.length <= 0) {
            LogDelegate.debug("lorlator-app", "queryUidsViaUserName names is null or size is 0,return");
            return;
        }
        StringListReq stringListReq = new StringListReq();
        stringListReq.uid = config.getAppId();
        stringListReq.appId = config.getUid();
        // Keys are copied into a new list, so later changes to the caller's array do not affect
        // the request.
        ArrayList<String> items = new ArrayList<>();
        for (String key : keyList) {
            items.add(key);
        }
        stringListReq.items = items;
        requestSender.send(stringListReq, new UserInfoResponseCallback(this, listener));
    }

    @Override
    public final void attachSession(com.eldatia.share.proto.IntResultListener listener) {
        LogDelegate.debug("lorlator-app", "getNewFansCount");
        UserInfoNoResponseReq userInfoNoResponseReq = new UserInfoNoResponseReq();
        userInfoNoResponseReq.appId = this.config.getAppId();
        userInfoNoResponseReq.flag = this.config.getUid();
        this.requestSender.sendWithOptions(userInfoNoResponseReq, new GetNewFansCountCallback(this, listener), new SendOptions.Builder().setRetryCount(TimeoutConfig.getTimeout(false)).setPriority(2).setCompressed(true).build());
    }

    @Override
    public final void releaseSession(com.eldatia.share.proto.IntResultListener listener) {
        this.newFansListener = listener;
    }

    @Override
    public final void subscribeUserEvents(int phone, com.eldatia.share.proto.ResultListenerEx status) {
        CheckAccountBanStateReq checkAccountBanStateReq = new CheckAccountBanStateReq();
        checkAccountBanStateReq.appId = this.config.getAppId();
        checkAccountBanStateReq.uid = phone;
        LogDelegate.debug("lorlator-app", "checkAccountBanState " + checkAccountBanStateReq);
        this.requestSender.send(checkAccountBanStateReq, new CheckAccountBanStateCallback(this, status));
    }

    @Override
    public final void subscribeUserEventsByName(int whiteId, String name, com.eldatia.share.proto.ResultListenerEx status) {
        UserExtraInfoReq userExtraInfoReq = new UserExtraInfoReq();
        userExtraInfoReq.appId = this.config.getAppId();
        userExtraInfoReq.flag = whiteId;
        userExtraInfoReq.name = name;
        LogDelegate.debug("lorlator-app", "checkBan " + userExtraInfoReq);
        this.requestSender.send(userExtraInfoReq, new CheckBanCallback(this, status));
    }

    @Override
    public final void putUserMapWithCallback(Map valueMap, com.eldatia.share.proto.ResultListener listener) {
        UserExtraInfoRequest userExtraInfoRequest = new UserExtraInfoRequest();
        userExtraInfoRequest.appId = this.config.getAppId();
        userExtraInfoRequest.uid = this.config.getUid();
        userExtraInfoRequest.extras = valueMap;
        LogDelegate.debug("lorlator-app", "setUserConfig ");
        this.requestSender.send(userExtraInfoRequest, new SetUserConfigCallback(this, listener));
    }

    @Override
    public final void requestUserTokens(String[] keyList, com.eldatia.share.proto.MapResultListener listener) {
        UserNameListReq userNameListReq = new UserNameListReq();
        userNameListReq.uid = this.config.getAppId();
        userNameListReq.appId = this.config.getUid();
        userNameListReq.names = Arrays.asList(keyList);
        LogDelegate.debug("lorlator-app", "getUserConfig uid=" + userNameListReq.appId + " info=" + userNameListReq.names);
        this.requestSender.send(userNameListReq, new GetUserConfigCallback(this, listener));
    }

    @Override
    public final void unregisterListener(com.eldatia.share.proto.ResultListener listener) {
        StringPayloadReq stringPayloadReq = new StringPayloadReq();
        stringPayloadReq.extra = this.config.getAppId();
        stringPayloadReq.appId = this.config.getUid();
        stringPayloadReq.content = this.config.getNetworkType();
        LogDelegate.info("lorlator-app", "fetchUserToken uid=" + stringPayloadReq.appId + " deviceId=" + stringPayloadReq.content);
        this.requestSender.send(stringPayloadReq, new FetchUserTokenCallback(this, listener));
    }

    /**
     * Per-request state for user-info fetches: the notifier that receives the map and whether
     * results are written to local storage.
     */
    static final class FetchRequestHolder {
        UserInfoNotifier callback;
        boolean retryOnFail = false;
        /**
         * Defaults to caching. Each fetch path in this class sets it explicitly anyway.
         */
        boolean cacheResult = true;
        boolean forceRefresh = false;
    }

    @Override
    public final void saveUserInfo(AppUserInfoMap appUserInfoMap) {
        StorageHolder.getInstance(context).updateUserInfo(config, appUserInfoMap);
    }

    @Override
    public final void putUserMap(Map userInfoMap) {
        StorageHolder.getInstance(context).updateUserInfos((HashMap) userInfoMap);
    }

    @Override
    public final void removeUser(int maskBit) {
        StorageHolder.getInstance(context).setUserLevel(config, maskBit);
    }
}
