package sg.bigo.svcapi.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.eldatia.share.proto.user.UserBinaryPayload;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonEvent;
import sg.bigo.sdk.blivestat.base.generalstat.IndigoCommonStats;

public class ProtoSerializerTest {

    private static BigoCommonEvent event(String id, String key, String value) {
        BigoCommonEvent e = new BigoCommonEvent();
        // Fixed values so the round trip compares exact numbers; the negative lng checks that the
        // sign survives.
        e.time = 1700000000123L;
        e.lng = -122L;
        e.lat = 37L;
        e.net = "wifi";
        e.event_id = id;
        e.event_info = new HashMap<>();
        e.event_info.put(key, value);
        return e;
    }

    /** Strings (with non-ASCII text and a null), a list of nested bodies with maps, and a map, framed. */
    @Test
    public void commonStatsRoundTripThroughFrame() throws Exception {
        IndigoCommonStats stats = new IndigoCommonStats();
        stats.uid = 123456;
        stats.deviceId = "dev-1";
        stats.os = "android";
        stats.country = "Côte d’Ivoire 日本";
        // A null string reads back as "" (see imei below).
        stats.imei = null;
        stats.dpi = 480;
        stats.events = new ArrayList<>(Arrays.asList(event("e1", "k", "v"), event("e2", "ключ", "значение")));
        stats.debug = 1;
        stats.gaid = "gaid";
        stats.simCountryCode = "IN";
        stats.abExtra.put("exp", "b");

        ByteBuffer frame = ProtoSerializer.marshall(stats.uri(), stats);

        // [u32 length incl. header][u32 uri][u16 200][body], little-endian, positioned at 0.
        assertEquals(ByteOrder.LITTLE_ENDIAN, frame.order());
        assertEquals(0, frame.position());
        // 10 header bytes (4 length, 4 uri, 2) plus the body's size().
        assertEquals(10 + stats.size(), frame.limit());
        assertEquals(frame.limit(), frame.getInt(0));
        assertEquals(stats.uri(), ProtoSerializer.peekUri(frame));
        // Offset 8 is the u16 after the length and the uri.
        assertEquals(200, frame.getShort(8));

        // Skip the 10-byte header; unmarshall reads the body alone.
        frame.position(10);
        IndigoCommonStats read = new IndigoCommonStats();
        // The test gives the reader an empty list to fill, as in the next test.
        read.events = new ArrayList<>();
        read.unmarshall(frame);
        // size() agreed with marshall: the reader ends exactly at the frame's end.
        assertEquals(0, frame.remaining());

        assertEquals(123456, read.uid);
        assertEquals("Côte d’Ivoire 日本", read.country);
        assertEquals("", read.imei);
        assertEquals(480, read.dpi);
        assertEquals("IN", read.simCountryCode);
        assertEquals(stats.abExtra, read.abExtra);
        assertEquals(2, read.events.size());
        assertEquals("e2", read.events.get(1).event_id);
        assertEquals("значение", read.events.get(1).event_info.get("ключ"));
        // log_extra is never set; its default must survive the trip too.
        assertEquals(stats.events.get(0).log_extra, read.events.get(0).log_extra);
        assertEquals(1700000000123L, read.events.get(0).time);
    }

    /** A body cut short, or a length prefix running past the buffer, is InvalidProtocolData. */
    @Test
    public void shortBufferIsInvalidProtocolData() {
        IndigoCommonStats stats = new IndigoCommonStats();
        stats.deviceId = "device";
        stats.events = new ArrayList<>(Arrays.asList(event("e1", "k", "v")));
        ByteBuffer frame = ProtoSerializer.marshall(stats.uri(), stats);
        // Cut inside the event list, which every reader must have.
        ByteBuffer cut = ByteBuffer.wrap(Arrays.copyOfRange(frame.array(), 10, 10 + 60)).order(ByteOrder.LITTLE_ENDIAN);
        IndigoCommonStats read = new IndigoCommonStats();
        read.events = new ArrayList<>();
        try {
            read.unmarshall(cut);
            fail("a cut body must not decode");
        } catch (InvalidProtocolData expected) {
            // expected
        }

        // The byte array claims 1000 bytes but only 2 follow.
        ByteBuffer lying = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        // 4 + 4 + 2 + 1 + 1 = 12 bytes fill the buffer exactly; flip leaves position 0 and limit
        // 12.
        lying.putInt(70).putInt(1).putShort((short) 1000).put((byte) 1).put((byte) 2);
        lying.flip();
        try {
            new UserBinaryPayload().unmarshall(lying);
            fail("a length past the end must not decode");
        } catch (InvalidProtocolData expected) {
            // expected
        }
    }
}
