/*
 * Captures recent logcat output from a child logcat process and trims it for crash reports.
 * collectLogcat wraps readLogcat, which checks READ_LOGS below Jelly Bean and starts logcat for
 * its last 370 lines with timestamps. It then hands stdout to LogcatReader, which reads
 * everything, filters lines with LogcatLineFilter and keeps the last 100 that pass in a
 * BoundedLinkedList.
 */
package sg.bigo.crashreporter.base;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.acra.util.IOUtils;

import com.eldatia.share.utils.network.PermissionUtils;

import sg.bigo.common.AppContextHolder;

public final class LogcatUtils {

    /**
     * Any Throwable, including failure to start the process, is logged and becomes null, so
     * callers must handle a null result.
     */
    @Nullable
    public static String collectLogcat() {
        try {
            return readLogcat();
        } catch (Throwable e) {
            Log.e("LogcatUtils", "collect logcat failed: " + e.getMessage());
            return null;
        }
    }

    // 读取logcat信息.
    private static String readLogcat() throws Throwable {
        String myPidTag = null;

        // Only below Jelly Bean is READ_LOGS required and a pid tag built; from Jelly Bean on
        // myPidTag stays null, so the filter only drops repeated breakpad lines.
        final boolean isOldLogcat = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
        if (isOldLogcat && !PermissionUtils.hasPermissions(AppContextHolder.getContext(),
                new String[]{"android.permission.READ_LOGS"})) {
            Log.e("LogcatUtils", "can not get logcat under jelly bean "
                + "without read logs permission");
            return null;
        }

        int pid = android.os.Process.myPid();
        if (isOldLogcat && pid > 0) {
            // In time format the pid closes the tag section, so pid 1234 gives the tag "1234):",
            // which matches the "( 1234):" part of a line.
            myPidTag = Integer.toString(pid) + "):";
        }

        final List<String> commandLine = new ArrayList<>();

        commandLine.add("logcat");
        // -t表示只记录最近几行.
        commandLine.addAll(Arrays.asList("-t", "370", "-v", "time"));
        // Merging stderr into stdout means logcat's error text is read as lines too, and the child
        // cannot stall on an unread stderr pipe.
        final Process process = new ProcessBuilder()
            .command(commandLine)
            .redirectErrorStream(true).start();
        try {
            final InputStream stdout = process.getInputStream();
            // Filtering runs before trimming, so the result is the last 100 lines that passed the
            // filter.
            return new LogcatReader(stdout)
                .setFilter(new LogcatLineFilter(myPidTag))
                .keepLastHundred()
                .collect();
        } finally {
            // Runs in finally, so the child is killed even when reading throws.
            process.destroy();
        }
    }

    /**
     * Chained reader where -1 in lineLimit or timeoutMillis means unset; no method in this class
     * changes timeoutMillis, so collect always takes the readAll path.
     */
    public static final class LogcatReader {
        private final InputStream stream;
        private int lineLimit = -1;
        private int timeoutMillis = -1;
        private LogcatLineFilter lineFilter = null;

        public LogcatReader(@NonNull InputStream stream) {
            this.stream = stream;
        }

        @NonNull
        public LogcatReader keepLastHundred() {
            this.lineLimit = 100;
            return this;
        }

        @NonNull
        public LogcatReader setFilter(LogcatLineFilter filter) {
            this.lineFilter = filter;
            return this;
        }

        @NonNull
        public String collect() throws IOException {
            String string;
            if (this.timeoutMillis == -1) {
                string = this.readAll();
            } else {
                string = this.readWithTimeout();
            }

            // Without a filter the tail is cut after splitting, e.g. 370 lines with limit 100 keep
            // indices 270 to 369.
            if (this.lineFilter == null) {
                if (this.lineLimit != -1) {
                    // Splitting on an optional carriage return plus newline makes the joined
                    // output use plain newlines, and split drops trailing empty strings.
                    final String[] lines = string.split("\\r?\\n");
                    if (lines.length > this.lineLimit) {
                        string = TextUtils.join("\n",
                        Arrays.copyOfRange(
                            lines,
                            lines.length - this.lineLimit,
                            lines.length
                    ));
                    }
                }
            } else {
                final String[] lines = string.split("\\r?\\n");
                // With a limit, each add past 100 evicts the oldest kept line.
                final List<String> buffer = this.lineLimit == -1
                    ? (new LinkedList<String>())
                    : (new BoundedLinkedList<String>(this.lineLimit));
                for (final String line : lines) {
                    if (this.lineFilter.apply(line)) {
                        buffer.add(line);
                    }
                }

                // An empty buffer joins to an empty string, not null.
                string = TextUtils.join("\n", buffer);
            }
            return string;
        }

        @NonNull
        private String readAll() throws IOException {
            // Decodes with the platform default charset; closing the reader also closes the
            // wrapped stream.
            final Reader reader = new InputStreamReader(this.stream);

            String readed;
            try {
                final StringWriter sw = new StringWriter();
                final char[] buffer = new char[8192];

                while (true) {
                    final int count = reader.read(buffer);
                    if (count == -1) {
                        break;
                    }

                    sw.write(buffer, 0, count);
                }

                readed = sw.toString();
            } finally {
                IOUtils.safeClose(reader);
            }

            return readed;
        }

        @NonNull
        private String readWithTimeout() throws IOException {
            final long startTime = System.currentTimeMillis();
            // The deadline is absolute wall-clock time, e.g. a start of 1000 with a timeout of 500
            // gives 1500.
            final long deadline = startTime + this.timeoutMillis;

            String readed;
            try {
                final ByteArrayOutputStream sw = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];

                while (true) {
                    final int left = this.readChunk(buffer, deadline);
                    if (left == -1) {
                        break;
                    }

                    sw.write(buffer, 0, left);
                }

                readed = sw.toString();
            } finally {
                IOUtils.safeClose(this.stream);
            }

            return readed;
        }

        /**
         * Fills buffer from offset 0 until the deadline passes, 8192 bytes are filled or the
         * stream ends, and returns the number of bytes filled.
         */
        private int readChunk(@NonNull byte[] buffer, long deadline) throws IOException {
            int curcount;
            int read;
            for (curcount = 0;
                System.currentTimeMillis() < deadline && curcount < 8192;
                curcount += read) {

                // Asks only for what available() reports, capped by the space left, e.g. 10000
                // available at offset 0 requests 8192.
                read = this.stream.read(buffer, curcount, Math.min(this.stream.available(), 8192 - curcount));
                if (read == -1) {
                    break;
                }
            }

            return curcount;
        }
    }

    /**
     * LinkedList capped at maxSize that drops from the head when appending past the cap and
     * refuses inserts at the front.
     */
    public static final class BoundedLinkedList<E> extends LinkedList<E> {
        private final int maxSize;

        public BoundedLinkedList(int maxSize) {
            this.maxSize = maxSize;
        }

        /**
         * At capacity the oldest element goes first, e.g. maxSize 3 holding [a, b, c] followed by
         * add(d) gives [b, c, d].
         */
        @Override
        public final boolean add(E element) {
            if (this.size() == this.maxSize) {
                this.removeFirst();
            }

            return super.add(element);
        }

        @Override
        public final void add(int index, E element) {
            if (this.size() == this.maxSize) {
                this.removeFirst();
            }

            super.add(index, element);
        }

        @Override
        public final boolean addAll(@NonNull Collection<? extends E> collection) {
            // Input larger than the cap is cut to its last maxSize elements, then the oldest held
            // elements are removed to fit, e.g. maxSize 5 with 4 held and 3 added gives overflow
            // 2, so two are dropped.
            int size = collection.size();
            if (size > this.maxSize) {
                collection = (new ArrayList<>(collection)).subList(size - this.maxSize, size);
            }

            int overflow = this.size() + collection.size() - this.maxSize;
            if (overflow > 0) {
                this.removeRange(0, overflow);
            }

            return super.addAll(collection);
        }

        @Override
        public final boolean addAll(int index, Collection<? extends E> collection) {
            if (index != this.size()) {
                throw new UnsupportedOperationException();
            } else {
                return super.addAll(index, collection);
            }
        }

        /**
         * offerFirst goes through this, so it throws instead of returning true.
         */
        @Override
        public final void addFirst(E element) {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void addLast(E element) {
            this.add(element);
        }

        /**
         * Concatenates elements with no separator, unlike LinkedList's bracketed list, and a null
         * element throws NullPointerException.
         */
        @Override
        @NonNull
        public final String toString() {
            final StringBuilder sb = new StringBuilder();
            for (E element : this) {
                sb.append(element.toString());
            }

            return sb.toString();
        }

        @Override
        public final boolean offer(E element) {
            return this.add(element);
        }

        @Override
        public final boolean offerFirst(E element) {
            this.addFirst(element);
            return true;
        }

        @Override
        public final boolean offerLast(E element) {
            return this.add(element);
        }

        /**
         * Unlike Deque.push, which inserts at the head, this appends at the tail like add.
         */
        @Override
        public final void push(E element) {
            this.add(element);
        }
    }
}
