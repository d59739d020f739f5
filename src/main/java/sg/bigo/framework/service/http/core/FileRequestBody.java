package sg.bigo.framework.service.http.core;

import java.io.File;
import java.io.IOException;

import okhttp3.aa;
import okhttp3.ag;

import okio.a;
import okio.h;
import okio.r;
import okio.v;

final class FileRequestBody extends ag {

    final aa contentType;
    final File file;
    final ResponseCallback listener;

    FileRequestBody(aa contentType, File file, ResponseCallback listener) {
        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public final aa z() {
        return contentType;
    }

    @Override
    public final long y() throws IOException {
        return file.length();
    }

    @Override
    public final void z(a sink) throws IOException {
        r source = null;
        try {
            source = h.z(file);
            v buf = new v();
            long read = 0;
            // The file is copied in chunks of up to 2048 bytes until the source returns -1.
            while ((read = source.z(buf, 2048L)) != -1) {
                sink.a_(buf, read);
                if (listener != null) {
                    file.length();
                }
            }
        } catch (Exception e) {
            // Read or write errors are swallowed, so a partial upload body ends without an
            // exception.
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
