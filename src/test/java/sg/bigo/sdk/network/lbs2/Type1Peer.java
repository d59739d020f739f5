/*
 * Plays the server end of a type-1 link for tests on the loopback address. The constructor binds a
 * listening socket, the client under test connects to port(), and acceptAndExchangeKey must run
 * before readFrame or sendFrame. The key exchange reads the client's plain RSA request, answers
 * with a random 16-byte RC4 key sealed under that public key, and only then keys the one
 * Rc4Cipher. After that, readFrame and sendFrame pass every frame, length prefix included, through
 * that cipher.
 */
package sg.bigo.sdk.network.lbs2;

import static org.junit.Assert.assertEquals;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import sg.bigo.sdk.network.util.Rc4Cipher;

/**
 * The server side of an LBS or linkd link for the tests, on 127.0.0.1: answers the type-1 key exchange
 * (RSA request 4356, reply 5380 carrying an RC4 key sealed with the client's public key) and then
 * reads and writes frames in RC4.
 */
public final class Type1Peer implements Closeable {
    private final ServerSocket server;
    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private final Rc4Cipher cipher = new Rc4Cipher();
    /** The RSA modulus the client sent in its key request. */
    BigInteger modulus;

    public Type1Peer() throws IOException {
        // Port 0 lets the system pick a free port and backlog 1 allows one pending client; the
        // 10-second timeout makes accept fail rather than hang a test when no client connects.
        this.server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        this.server.setSoTimeout(10000);
    }

    public int port() {
        return this.server.getLocalPort();
    }

    public void acceptAndExchangeKey() throws Exception {
        this.socket = this.server.accept();
        this.socket.setSoTimeout(10000);
        this.in = new DataInputStream(this.socket.getInputStream());
        this.out = this.socket.getOutputStream();
        ByteBuffer req = readRaw(false);
        // The uri sits at offset 4, right after the 4-byte length prefix.
        assertEquals(4356, req.getInt(4));
        // Offset 10 skips the length, the uri and a 2-byte field; the modulus and the exponent
        // follow, each as a 16-bit length and its bytes.
        req.position(10);
        byte[] modulus = bytes(req);
        byte[] exponent = bytes(req);
        this.modulus = new BigInteger(modulus);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(this.modulus, new BigInteger(exponent)));
        byte[] rc4Key = new byte[16];
        new SecureRandom().nextBytes(rc4Key);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        byte[] sealed = rsa.doFinal(rc4Key);
        // The 12-byte header holds the length, the uri, the 200 code and the sealed key's 16-bit
        // length; a 1024-bit client key seals to 128 bytes, giving a 140-byte reply.
        ByteBuffer res = ByteBuffer.allocate(12 + sealed.length).order(ByteOrder.LITTLE_ENDIAN);
        res.putInt(res.capacity()).putInt(5380).putShort((short) 200).putShort((short) sealed.length).put(sealed);
        this.out.write(res.array());
        this.out.flush();
        // Keyed only after the reply has gone out, so the reply itself travels unencrypted.
        this.cipher.setKey(rc4Key);
    }

    /** The next whole frame from the client, decrypted, positioned after its 10-byte header. */
    public ByteBuffer readFrame() throws IOException {
        ByteBuffer frame = readRaw(true);
        frame.position(10);
        return frame;
    }

    public void sendFrame(int uri, ByteBuffer body) throws IOException {
        // The caller passes the body still in write mode; the flip turns what was written into the
        // bytes sent.
        body.flip();
        ByteBuffer frame = ByteBuffer.allocate(10 + body.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(frame.capacity()).putInt(uri).putShort((short) 200).put(body);
        frame.flip();
        ByteBuffer sealed = this.cipher.encrypt(frame);
        this.out.write(sealed.array(), 0, sealed.remaining());
        this.out.flush();
    }

    private ByteBuffer readRaw(boolean encrypted) throws IOException {
        byte[] head = new byte[4];
        this.in.readFully(head);
        ByteBuffer headBuf = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        if (encrypted) {
            // The length prefix is encrypted too, so it is decrypted first to learn how many bytes
            // to read.
            this.cipher.decrypt(headBuf);
        }
        int length = headBuf.getInt(0);
        byte[] all = new byte[length];
        System.arraycopy(head, 0, all, 0, 4);
        // The length counts its own 4 bytes, so a frame of length 14 has 10 more bytes to read.
        this.in.readFully(all, 4, length - 4);
        ByteBuffer frame = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
        if (encrypted) {
            // Starting at 4 keeps the already decrypted prefix from passing through the cipher a
            // second time.
            frame.position(4);
            this.cipher.decrypt(frame);
            frame.position(0);
        }
        return frame;
    }

    private static byte[] bytes(ByteBuffer buf) {
        // The 16-bit length is read unsigned, so it ranges from 0 to 65535.
        byte[] b = new byte[buf.getShort() & 0xffff];
        buf.get(b);
        return b;
    }

    @Override
    public void close() throws IOException {
        if (this.socket != null) {
            this.socket.close();
        }
        this.server.close();
    }
}
