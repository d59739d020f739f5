/*
 * Holds the fields of one push notification and converts them in three ways. It writes and reads
 * them as a binary protocol buffer, writes and reads them as a JSON object with key_-prefixed
 * names, and can also pull just the push type or a sequence id out of JSON text. Both the binary
 * and the JSON form carry the same seven fields. fromJson and toJson return null instead of
 * throwing when parsing or building fails.
 */
package sg.bigo.sdk.push;

import android.text.TextUtils;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.Logger;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class PushPayload implements Marshallable {
    public int pushId;
    public String title;
    public String msg;
    public String sound;
    public String extra;
    public String reserved;
    public int pushType;

    @Override
    public int size() {
        return ProtoSerializer.calcMarshallSize(title)
                + 8
                + ProtoSerializer.calcMarshallSize(msg)
                + ProtoSerializer.calcMarshallSize(sound)
                + ProtoSerializer.calcMarshallSize(extra)
                + ProtoSerializer.calcMarshallSize(reserved);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(pushId);
        ProtoSerializer.marshall(out, title);
        ProtoSerializer.marshall(out, msg);
        ProtoSerializer.marshall(out, sound);
        ProtoSerializer.marshall(out, extra);
        ProtoSerializer.marshall(out, reserved);
        out.putInt(pushType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        pushId = in.getInt();
        title = ProtoSerializer.unMarshallString(in);
        msg = ProtoSerializer.unMarshallString(in);
        sound = ProtoSerializer.unMarshallString(in);
        extra = ProtoSerializer.unMarshallString(in);
        reserved = ProtoSerializer.unMarshallString(in);
        pushType = in.getInt();
    }

    @Override
    public String toString() {
        return "PushPayload{" +
                "pushId=" + pushId +
                ", title='" + title + '\'' +
                ", msg='" + msg + '\'' +
                ", sound='" + sound + '\'' +
                ", extra='" + extra + '\'' +
                ", reserved='" + reserved + '\'' +
                ", pushType=" + pushType +
                '}';
    }

    public static PushPayload fromJson(String res) {
        // Null or empty input returns null without logging.
        if (TextUtils.isEmpty(res)) {
            return null;
        }

        PushPayload payload = new PushPayload();
        // Every key is required, because getInt and getString throw when a key is missing; any
        // exception throws away the partial payload and returns null.
        try {
            JSONObject jb = new JSONObject(res);
            payload.pushId = jb.getInt("key_push_id");
            payload.title = jb.getString("key_title");
            payload.msg = jb.getString("key_msg");
            payload.sound = jb.getString("key_sound");
            payload.extra = jb.getString("key_extra");
            payload.reserved = jb.getString("key_reserved");
            payload.pushType = jb.getInt("key_push_type");
        } catch (Exception e) {
            Logger.error("bigo-push", "Exception:" + e + "\njson:" + res);
            return null;
        }
        return payload;
    }

    public static int parsePushType(String pushContent) {
        // -1 means the content was empty or could not be parsed. A valid object that lacks the key
        // gives optInt's default of 0, not -1.
        int pushType = -1;
        if (!TextUtils.isEmpty(pushContent)) {
            try {
                pushType = new JSONObject(pushContent).optInt("key_push_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pushType;
    }

    public final long getSeqId() {
        // The seq id is kept inside reserved as a separate JSON object under "seqid". For reserved
        // {"seqid":"42"} this returns 42. A missing key gives an empty string, which fails to
        // parse, so the method returns 0.
        if (!TextUtils.isEmpty(this.reserved)) {
            try {
                return Long.valueOf(new JSONObject(this.reserved).optString("seqid"));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

    public static String toJson(PushPayload pushPayload) {
        // put with a null value removes the key, so a null string field is left out of the output,
        // and fromJson then returns null for that JSON.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key_push_id", pushPayload.pushId);
            jsonObject.put("key_title", pushPayload.title);
            jsonObject.put("key_msg", pushPayload.msg);
            jsonObject.put("key_sound", pushPayload.sound);
            jsonObject.put("key_extra", pushPayload.extra);
            jsonObject.put("key_reserved", pushPayload.reserved);
            jsonObject.put("key_push_type", pushPayload.pushType);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
