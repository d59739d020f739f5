/*
 * Tests the request path from ProtoSourceHelper through IpcClient, a parcelling binder proxy and
 * IpcServer, down to an IdleProtocolManager subclass. That subclass decodes the frame and either
 * answers it or times it out, and the tests check the result is routed back by seq to the caller's
 * RequestCallback. Each test wires the bridge itself, and tearDown clears the shared IpcClient and
 * ProtoSourceHelper state so one test cannot leak into the next.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.eldatia.share.proto.protocol.GetFollowCountReq;
import com.eldatia.share.proto.protocol.GetFollowCountRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.network.ipc.IpcClient;
import sg.bigo.sdk.network.ipc.IpcServer;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.sdk.network.ipc.bridge.IpcServerAidlHandler;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.IdleProtocolManager;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.SendOptions;
import sg.bigo.svcapi.proto.ProtoSerializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The UI process sends a request through ProtoSourceHelper; it crosses the IPC bridge to the service
 * side (IpcServer, as MasalaClient builds it over its link) and the response the link gives for that
 * request comes back to the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtoSourceIpcTest {

    @After
    public void tearDown() {
        // ProtoSourceHelper and IpcClient are shared singletons, so clearing them keeps one test's
        // bridge out of the next test.
        ProtoSourceHelper.setIpcClient(null);
        IpcClient.getInstance().reset();
    }

    @Test
    public void requestCrossesIpcAndItsMatchedResponseReachesTheCaller() throws Exception {
        FakeLink link = new FakeLink();
        // IpcServer is built over the link, so whatever reaches the server over the bridge ends up
        // in FakeLink.sendRaw.
        IpcServer server = new IpcServer(link);
        // The UI process sees the service's bridge only as a remote binder: every call is parcelled.
        IpcServerAidlHandler remoteBridge = IpcServerAidlHandler.ServerHandlerStub.asInterface(new RemoteView(server.getServerBridge()));
        IpcClient.initWithBridge(remoteBridge, server);
        // The proto source is cleared so that the IPC client set next is what carries the request.
        ProtoSourceHelper.setProtoSource(null);
        ProtoSourceHelper.setIpcClient(IpcClient.getInstance());

        final List<GetFollowCountRes> responses = new ArrayList<>();
        // Single-element arrays let the anonymous callback count into locals of this method.
        final int[] timeouts = {0};
        GetFollowCountReq req = new GetFollowCountReq();
        req.appId = 70;
        req.uid = 1234;
        req.option = 1;
        // FakeLink answers inside sendRaw and the binder calls here run in place. The whole round
        // trip has therefore finished when send returns, and the assertions below need no waiting.
        boolean sent = ProtoSourceHelper.send(req, new RequestCallback<GetFollowCountRes>() {
            @Override
            public void onResponse(GetFollowCountRes response) {
                responses.add(response);
            }

            @Override
            public void onTimeout() {
                timeouts[0]++;
            }
        }, new SendOptions.Builder().build());

        assertTrue(sent);
        // The service side received the request itself, decoded from the parcelled frame.
        assertNotNull(link.received);
        assertEquals(1234, link.received.uid);
        // A matching seq shows the service side kept the seq the client assigned. The nonzero
        // check rules out both sides simply being unset.
        assertEquals(req.seq(), link.received.seq());
        assertTrue(req.seq() != 0);
        // And the caller got the response for its own seq.
        assertEquals(1, responses.size());
        assertEquals(0, timeouts[0]);
        GetFollowCountRes res = responses.get(0);
        // The response carries the request's seq because FakeLink copies it into seqId.
        assertEquals(req.seq(), res.seq());
        assertEquals(1234, res.uid);
        // 7 and 9 are the counts FakeLink writes into every answer.
        assertEquals(7, res.followCount);
        assertEquals(9, res.fansCount);
    }

    @Test
    public void serviceSideTimeoutReachesTheCallerAsTimeout() throws Exception {
        FakeLink link = new FakeLink();
        // With answer off, FakeLink calls onTimeout on the service-side callback instead of
        // replying.
        link.answer = false;
        IpcServer server = new IpcServer(link);
        IpcClient.initWithBridge(IpcServerAidlHandler.ServerHandlerStub.asInterface(new RemoteView(server.getServerBridge())), server);
        ProtoSourceHelper.setProtoSource(null);
        ProtoSourceHelper.setIpcClient(IpcClient.getInstance());

        final int[] calls = {0, 0};
        GetFollowCountReq req = new GetFollowCountReq();
        req.uid = 55;
        assertTrue(ProtoSourceHelper.send(req, new RequestCallback<GetFollowCountRes>() {
            @Override
            public void onResponse(GetFollowCountRes response) {
                calls[0]++;
            }

            @Override
            public void onTimeout() {
                calls[1]++;
            }
        }, new SendOptions.Builder().build()));

        assertEquals(55, link.received.uid);
        assertEquals(0, calls[0]);
        // The timeout crossed back over IPC exactly once, with no response delivered.
        assertEquals(1, calls[1]);
    }

    /** A binder as another process sees it: no local interface, so callers get the parcelling proxy. */
    static final class RemoteView extends Binder {
        private final Binder target;

        RemoteView(Binder target) {
            this.target = target;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Returning null makes asInterface build the parcelling proxy instead of returning the
            // local stub, so every call is marshalled through Parcels.
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each parcelled transaction is forwarded to the real bridge binder, which unpacks and
            // runs it.
            return target.transact(code, data, reply, flags);
        }
    }

    /**
     * The service's link to the server, answering each follow-count request with the counts of the
     * requested uid under the request's seq.
     */
    static final class FakeLink extends IdleProtocolManager {
        GetFollowCountReq received;
        /** false: the link gives up on the request (timeout) instead of answering it. */
        boolean answer = true;

        @Override
        public <E extends Packet> void sendRaw(ByteBuffer input, int length, RequestCallback<E> callback, SendOptions options) {
            // duplicate gives the frame its own position, so the caller's buffer is left
            // untouched; the copy is read as little-endian.
            ByteBuffer frame = input.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            // The frame must carry the follow-count request's uri before its body is decoded from
            // a fixed offset.
            assertEquals(new GetFollowCountReq().uri(), ProtoSerializer.peekUri(frame));
            frame.position(10);
            GetFollowCountReq req = new GetFollowCountReq();
            try {
                req.unmarshall(frame);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            received = req;
            if (!answer) {
                callback.onTimeout();
                return;
            }
            GetFollowCountRes res = new GetFollowCountRes();
            res.appId = req.appId;
            // seqId is copied from the request so the caller's side can match this response to its
            // pending callback.
            res.seqId = req.seq();
            res.uid = req.uid;
            res.followCount = 7;
            res.fansCount = 9;
            res.option = req.option;
            // The answer goes back as raw marshalled bytes, so it has to be decoded again on the
            // caller's side of the bridge.
            ByteBuffer out = ProtoSerializer.marshall(res.uri(), res);
            // The answer is delivered only through the raw onResponse overload, so the callback
            // here must ask for raw responses.
            assertTrue(callback.needRawResponse());
            callback.onResponse(out, res.uri(), res.seq(), null);
        }
    }
}
