/*
 * Stand-in for the app's backend (not part of the app): one client connection of the local server.
 * The client speaks first with its key exchange: type 1 (TcpKeyExchange: RSA key request 4356 in
 * clear, reply 5380 with an RC4 key sealed by the client's public key) or type 2
 * (TcpEncryptKeyExchange: a 4-byte seed, then request 5636 in RC4 under that seed; reply: a new
 * seed, then 5892 in RC4 under it). After that each direction runs its own RC4 stream over the
 * little-endian frames [u32 length][u32 uri][u16 resCode][body].
 */
package com.eldatia.share.backend;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import sg.bigo.sdk.network.util.Rc4Cipher;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class ClientLink implements Runnable, Closeable {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final BackendServer server;
    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private final Rc4Cipher cipher = new Rc4Cipher();
    int keyType;
    /** The uid logged in on this link as a linkd session, 0 when none. */
    volatile int linkdUid;
    /** The cookie of that session. */
    volatile byte[] linkdCookie;

    ClientLink(BackendServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.in = new DataInputStream(socket.getInputStream());
        this.out = socket.getOutputStream();
    }

    /** The client's IPv4 address packed as the protocol's clientIp fields carry it (first octet lowest). */
    public int clientIp() {
        byte[] a = this.socket.getInetAddress().getAddress();
        return a.length == 4 ? (a[0] & 0xff) | (a[1] & 0xff) << 8 | (a[2] & 0xff) << 16 | (a[3] & 0xff) << 24 : 0;
    }

    @Override
    public void run() {
        try {
            exchangeKey();
            while (!this.socket.isClosed()) {
                ByteBuffer frame = readFrame();
                this.server.dispatch(this, frame);
            }
        } catch (IOException e) {
            BackendServer.log("link " + this + " ended: " + e);
        } catch (Exception e) {
            BackendServer.log("link " + this + " failed: " + e);
        } finally {
            this.server.onLinkClosed(this);
            close();
        }
    }

    private void exchangeKey() throws Exception {
        byte[] head = new byte[8];
        this.in.readFully(head);
        ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        if (h.getInt(4) == 4356) {
            // type 1: the request frame in clear
            ByteBuffer req = readRest(head, h.getInt(0), null);
            req.position(ProtoSerializer.HEADER_SIZE);
            byte[] modulus = ProtoSerializer.unmarshallBytes(req);
            byte[] exponent = ProtoSerializer.unmarshallBytes(req);
            byte[] key = newKey();
            ByteBuffer reply = ProtoSerializer.marshall(5380, new Body().bytes(seal(key, modulus, exponent)));
            write(reply);
            this.keyType = 1;
            this.cipher.setKey(key);
        } else {
            // type 2: a seed, then the request frame in RC4 under the seed
            byte[] seed = {head[0], head[1], head[2], head[3]};
            Rc4Cipher seedCipher = new Rc4Cipher();
            seedCipher.setKey(seed);
            ByteBuffer len = ByteBuffer.wrap(head, 4, 4).slice().order(ByteOrder.LITTLE_ENDIAN);
            seedCipher.decrypt(len);
            ByteBuffer req = readRest(new byte[]{len.get(0), len.get(1), len.get(2), len.get(3)}, len.getInt(0), seedCipher);
            if (ProtoSerializer.peekUri(req) != 5636) {
                throw new IOException("unknown key exchange, uri " + ProtoSerializer.peekUri(req));
            }
            req.position(ProtoSerializer.HEADER_SIZE);
            byte[] modulus = ProtoSerializer.unmarshallBytes(req);
            byte[] exponent = ProtoSerializer.unmarshallBytes(req);
            byte[] key = newKey();
            byte[] replySeed = new byte[4];
            RANDOM.nextBytes(replySeed);
            Rc4Cipher replyCipher = new Rc4Cipher();
            replyCipher.setKey(replySeed);
            ByteBuffer sealed = replyCipher.encrypt(ProtoSerializer.marshall(5892, new Body().bytes(seal(key, modulus, exponent))));
            ByteBuffer reply = ByteBuffer.allocate(4 + sealed.remaining());
            reply.put(replySeed).put(sealed).flip();
            write(reply);
            this.keyType = 2;
            this.cipher.setKey(key);
        }
        BackendServer.log("link " + this + " key exchange type " + this.keyType + " done");
    }

    private static byte[] newKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return key;
    }

    private static byte[] seal(byte[] key, byte[] modulus, byte[] exponent) throws Exception {
        PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, pub);
        return rsa.doFinal(key);
    }

    /** The whole frame whose first bytes (already clear) are given; the rest is run through rc4 when set. */
    private ByteBuffer readRest(byte[] prefix, int length, Rc4Cipher rc4) throws IOException {
        if (length < ProtoSerializer.HEADER_SIZE || length > (1 << 24)) {
            throw new IOException("bad frame length " + length);
        }
        byte[] all = new byte[length];
        System.arraycopy(prefix, 0, all, 0, prefix.length);
        this.in.readFully(all, prefix.length, length - prefix.length);
        ByteBuffer frame = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
        if (rc4 != null) {
            frame.position(prefix.length);
            rc4.decrypt(frame);
        }
        frame.position(0);
        return frame;
    }

    /** The next frame from the client, decrypted, positioned at 0. */
    private ByteBuffer readFrame() throws IOException {
        byte[] head = new byte[4];
        this.in.readFully(head);
        ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        this.cipher.decrypt(h);
        return readRest(head, h.getInt(0), this.cipher);
    }

    /** Sends body under uri with resCode 200, in this link's RC4 stream. */
    public void send(int uri, Marshallable body) {
        ByteBuffer frame = ProtoSerializer.marshall(uri, body);
        synchronized (this) {
            try {
                write(this.cipher.encrypt(frame));
            } catch (IOException e) {
                BackendServer.log("link " + this + " send " + uri + " failed: " + e);
            }
        }
    }

    private void write(ByteBuffer data) throws IOException {
        this.out.write(data.array(), data.arrayOffset() + data.position(), data.remaining());
        this.out.flush();
    }

    /** The uid logged in on this link as a linkd session, 0 when none. */
    public int uid() {
        return this.linkdUid;
    }

    @Override
    public void close() {
        try {
            this.socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public String toString() {
        return this.socket.getRemoteSocketAddress() + (this.linkdUid != 0 ? " uid=" + (this.linkdUid & 0xffffffffL) : "");
    }
}
