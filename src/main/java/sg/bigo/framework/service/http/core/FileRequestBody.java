/*
 * Sends a file as an OkHttp request body. contentType and contentLength report the given media
 * type and the file's current length, and writeTo copies the file into the sink in chunks of at
 * most 2048 bytes. uploadFile wraps it as the "file" part of a multipart form.
 */
package sg.bigo.framework.service.http.core;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

final class FileRequestBody extends RequestBody {

    final MediaType contentType;
    final File file;
    final ResponseCallback listener;

    FileRequestBody(MediaType contentType, File file, ResponseCallback listener) {
        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public final MediaType contentType() {
        return contentType;
    }

    @Override
    public final long contentLength() throws IOException {
        // File.length() returns 0 when the file does not exist.
        return file.length();
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        // An exception while opening or copying is printed and not rethrown; the finally block
        // closes the source either way.
        try {
            source = Okio.source(file);
            Buffer buf = new Buffer();
            long read = 0;
            // read returns -1 at end of file, and each chunk is moved in full to the sink, so buf
            // is empty before the next read.
            while ((read = source.read(buf, 2048L)) != -1) {
                sink.write(buf, read);
                if (listener != null) {
                    file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (source != null) {
                    source.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
