/*
 * Keeps state across calls, since breakpadSeen is never reset, so one instance filters one logcat
 * capture.
 */
package sg.bigo.crashreporter.base;

/**
 * Keeps lines of the given pid tag (if any) and only the first google-breakpad line.
 */
final class LogcatLineFilter {
    final String pidTag;
    boolean breakpadSeen;

    LogcatLineFilter(String pidTag) {
        this.pidTag = pidTag;
        this.breakpadSeen = false;
    }

    public final boolean apply(Object object) {
        final String line = (String) object;
        // A line dropped by the pid check returns early and does not mark breakpad as seen.
        if (this.pidTag != null) {
            if (!line.contains(this.pidTag)) {
                return false;
            }
        }

        if (line.contains("google-breakpad")) {
            if (this.breakpadSeen) {
                return false;
            } else {
                this.breakpadSeen = true;
                return true;
            }
        } else {
            return true;
        }
    }
 }
