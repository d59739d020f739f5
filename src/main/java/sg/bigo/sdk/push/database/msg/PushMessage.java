/*
 * Holds one push message as a row of the push_messages table. The Cursor constructor reads a row
 * by column name, and toContentValues writes the same columns back, so the two must keep matching
 * names. The id is set only when reading from a Cursor; toContentValues leaves it out, so the
 * database assigns it on insert. Equality and hashing both depend only on type, subType and seq,
 * the same triple the table's UNIQUE key covers.
 */
package sg.bigo.sdk.push.database.msg;

import android.content.ContentValues;
import android.database.Cursor;

public final class PushMessage {
    public  long id;
    public final int origin;
    public final int type;
    public final int subType;
    public final int time;
    public final int receiveTime;
    public final long seq;
    public final String content;
    public boolean ackStatus;

    public PushMessage(int origin, int type, int subType, long seq, int time, int receiveTime, String content) {
        this.origin = origin;
        this.type = type;
        this.subType = subType;
        this.time = time;
        this.receiveTime = receiveTime;
        this.seq = seq;
        this.content = content;
        this.ackStatus = false;
    }
    /**
     * Sets type to 1 and content to the empty string, so messages built this way carry no payload
     * text.
     */
    public PushMessage(int origin,int subType,long seq,int time,int receiveTime) {
        this(origin,1,subType,seq,time,receiveTime,"");
    }

    public PushMessage(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.origin = cursor.getInt(cursor.getColumnIndex("origin"));
        this.type = cursor.getInt(cursor.getColumnIndex("type"));
        this.subType = cursor.getInt(cursor.getColumnIndex("sub_type"));
        this.seq = cursor.getLong(cursor.getColumnIndex("seq"));
        this.content = cursor.getString(cursor.getColumnIndex("content"));
        this.time = cursor.getInt(cursor.getColumnIndex("time"));
        this.receiveTime = cursor.getInt(cursor.getColumnIndex("receive_time"));
        // ack_status is stored as an integer: only 1 reads back as true, and any other value reads
        // as false.
        this.ackStatus = cursor.getInt(cursor.getColumnIndex("ack_status")) == 1;
    }
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("origin", origin);
        values.put("type", type);
        values.put("sub_type", subType);
        values.put("seq", seq);
        values.put("content", content);
        values.put("time", time);
        values.put("receive_time", receiveTime);
        // Writes the boolean as 1 or 0 so the Cursor constructor's check for 1 restores it.
        values.put("ack_status", ackStatus?1:0);
        return values;
    }
    @Override
    public int hashCode() {
        // Hashes the "type-subType-seq" text, so equal messages always hash alike; for example
        // type 1, subType 3, seq 42 hashes the string "1-3-42".
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof PushMessage)) {
            return false;
        }
        PushMessage otherAddress = (PushMessage) other;
        // origin, content, the times and the ack flag are ignored, so a redelivered copy of a
        // message with different receive data still compares equal.
        return otherAddress.type == type && otherAddress.subType == subType && otherAddress.seq == seq;
    }
    @Override
    public String toString() {
        return type +
                "-" + subType + "-" + seq;
    }
}
