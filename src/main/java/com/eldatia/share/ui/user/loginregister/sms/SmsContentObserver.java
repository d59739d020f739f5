package com.eldatia.share.ui.user.loginregister.sms;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import sg.bigo.common.AppContextHolder;

/**
 * Fallback that reads the newest SMS from the content provider whenever it changes, until a PIN is
 * accepted.
 */
final class SmsContentObserver extends ContentObserver {

    final SmsPinCodeManager manager;

    SmsContentObserver(SmsPinCodeManager smsPinCodeManager, Handler handler) {
        super(handler);
        manager = smsPinCodeManager;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (!manager.pinReceived) {
            Uri uri = Uri.parse("content://sms/");
            String date = "date";
            String address = "address";
            String body = "body";
            String _id = "_id";

            String[] projection = {_id, address, body, date};

            try {
                // The selection closes the WHERE clause early to append a GROUP BY on the sender
                Cursor smsInbox = AppContextHolder.getContext().getContentResolver().query(uri, projection, " " + "body" + " is NOT NULL ) GROUP BY ( " + "address" + " ", null, " " + "_id" + " DESC  LIMIT 1 ");
                // A null cursor, such as when the query is not permitted, leaves pinReceived
                // false.
                if (smsInbox != null) {
                    int index_Body = smsInbox.getColumnIndex(body);
                    int index_Address = smsInbox.getColumnIndex(address);
                    int index_Date = smsInbox.getColumnIndex(date);
                    if (smsInbox.moveToFirst()) {
                        String smsBody = smsInbox.getString(index_Body);
                        String phoneNumber = smsInbox.getString(index_Address);
                        long receivedDate = smsInbox.getLong(index_Date);


                        if (manager.listener != null) {
                            // Only a listener that accepts the message stops further inbox
                            // queries.
                            if (manager.listener.onGetAndSetPinFromSms(smsBody, receivedDate, phoneNumber)) {
                                manager.pinReceived = true;
                            }
                        }
                    }
                    // The cursor is closed only on the normal path; an exception before this point
                    // leaves it open.
                    smsInbox.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final void onChange(boolean selfChange,
                               Uri uri) {
        // Newer platforms call this overload; it uses the same fixed query and ignores the uri.
        onChange(selfChange);
    }

}
