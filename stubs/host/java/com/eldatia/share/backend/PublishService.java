/*
 * Stand-in for the app's backend (not part of the app): the upload-token and PublishPost requests
 * that publish a post into the store. FileServerRequest 17930498 gets FileServerResponse 17930754:
 * for an upload token (type 1) 200 and the uid's token (made once, kept in Store.uploadTokens), or
 * 8 (the client's "invalid user") for a visitor; for a download token (type 2) a new one each time.
 * The HTTP stand-in takes uploads on /upload: the multipart field "file" of a request whose X-Token
 * is an issued upload token is stored and answered "jpgUrl;whiteBorderUrl" (both the stored file:
 * no image work here), else 403. PublishPost 823069 adds the post of the link's user from its type,
 * text, urls and size, and PublishPostRes 823325 answers its id.
 */
package com.eldatia.share.backend;

import com.eldatia.share.fileserver.FileServerRequest;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.svcapi.proto.ProtoSerializer;

final class PublishService {
    private final BackendServer server;

    PublishService(BackendServer server) {
        this.server = server;
    }

    void registerAll() {
        this.server.register(17930498, this::fileServer);
        this.server.register(823069, this::publishPost);
        this.server.http().on("/upload", this::upload);
    }

    private void fileServer(ClientLink link, ByteBuffer in) throws Exception {
        FileServerRequest req = new FileServerRequest();
        req.unmarshall(in);
        AccountStore.Account account = this.server.accounts().byUid(link.uid());
        boolean upload = req.type == FileServerRequest.TYPE_PRIVATE;
        Body res = new Body().i32(req.seqId);
        if (account == null || upload && account.isVisitor()) {
            res.i32(8).bytes(new byte[0]);
        } else if (upload) {
            String token = this.server.store().uploadToken(account.uid);
            res.i32(200).bytes(token.getBytes(StandardCharsets.UTF_8));
        } else {
            res.i32(200).bytes(this.server.accounts().randomBytes(16));
        }
        link.send(17930754, res);
    }

    /** The upload's "file" part, stored, when it carries a token issued to a user; null (403) otherwise. */
    private byte[] upload(HttpStandIn.Request request) {
        List<String> token = request.headers.getOrDefault("X-Token", Collections.emptyList());
        // the transfer SDK sends the token's bytes as hex
        if (token.isEmpty() || !this.server.store().uploadTokens.containsValue(new String(DeviceInfoUtils.hexToBytes(token.get(0)), StandardCharsets.UTF_8))) {
            return null;
        }
        String url = this.server.http().storeFilePart(request);
        return url == null ? null : (url + ";" + url).getBytes(StandardCharsets.UTF_8);
    }

    /** PublishPost in its marshall order, read up to the urls; the post is the link's user's. */
    private void publishPost(ClientLink link, ByteBuffer in) {
        in.getInt();
        int seqId = in.getInt();
        byte type = in.get();
        String text = ProtoSerializer.unMarshallString(in);
        ProtoSerializer.unMarshallString(in);
        int width = in.getInt();
        int height = in.getInt();
        ProtoSerializer.unMarshallString(in);
        List<String> urls = new ArrayList<>();
        try {
            ProtoSerializer.unmarshallCollection(in, urls, String.class);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        Store.Post post = this.server.store().addPost(link.uid());
        // the app's post types are the store's plus one
        post.type = type - 1;
        post.text = text;
        post.mediaUrl = urls.get(0);
        post.coverUrl = urls.get(1);
        post.width = width;
        post.height = height;
        BackendServer.log("publish post " + post.id + " of uid " + (link.uid() & 0xffffffffL));
        link.send(823325, new Body().i32(link.uid()).i32(seqId).i64(post.id).i8(0).str(""));
    }
}
