/*
 * Exposes a report as an integer code and its raw bytes.
 */
package sg.bigo.crashreporter.config;

public interface ReportPayload {
    int getCode();
    byte[] getBytes();
}
