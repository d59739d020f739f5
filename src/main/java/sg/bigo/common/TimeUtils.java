/*
 * Holds date formats for fixed patterns in the device's default locale, each offered twice: as one
 * SimpleDateFormat shared by all callers, and as a ThreadLocal that gives every thread its own
 * instance. SimpleDateFormat keeps working state inside the object, so a shared instance must not
 * be used by two threads at once, while the thread-local versions can be used from any thread.
 * Each pair names the same pattern, the thread-local one ending in Local.
 */
package sg.bigo.common;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtils {
    /**
     * The default locale is read once, when the class is initialised, so a later locale change
     * does not reach these formats.
     */
    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    public static final DateFormatThreadLocal compactDateFormatLocal = new DateFormatThreadLocal("yyyyMMdd", Locale.getDefault());
    /**
     * HH is the 24-hour clock, so three in the afternoon prints as 15; this pattern joins an
     * eight-digit date and a six-digit time with an underscore.
     */
    public static final SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    public static final DateFormatThreadLocal compactDateTimeFormatLocal = new DateFormatThreadLocal("yyyyMMdd_HHmmss", Locale.getDefault());
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final DateFormatThreadLocal dateFormatLocal = new DateFormatThreadLocal("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final DateFormatThreadLocal dateTimeFormatLocal = new DateFormatThreadLocal("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
    public static final DateFormatThreadLocal dayFormatLocal = new DateFormatThreadLocal("dd", Locale.getDefault());
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final DateFormatThreadLocal hourMinuteFormatLocal = new DateFormatThreadLocal("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
    public static final DateFormatThreadLocal monthDayFormatLocal = new DateFormatThreadLocal("MM/dd", Locale.getDefault());
    public static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
    public static final DateFormatThreadLocal monthDayTimeFormatLocal = new DateFormatThreadLocal("MM/dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.getDefault());
    public static final DateFormatThreadLocal monthFormatLocal = new DateFormatThreadLocal("MM", Locale.getDefault());
    /**
     * The two-letter yy keeps only the last two digits of the year.
     */
    public static final SimpleDateFormat shortCompactDateTimeFormat = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault());
    public static final DateFormatThreadLocal shortCompactDateTimeFormatLocal = new DateFormatThreadLocal("yyMMdd_HHmmss", Locale.getDefault());
    public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    public static final DateFormatThreadLocal slashDateFormatLocal = new DateFormatThreadLocal("yyyy/MM/dd", Locale.getDefault());
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public static final DateFormatThreadLocal timeFormatLocal = new DateFormatThreadLocal("HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
    public static final DateFormatThreadLocal yearFormatLocal = new DateFormatThreadLocal("yyyy", Locale.getDefault());
    public static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    public static final DateFormatThreadLocal yearMonthFormatLocal = new DateFormatThreadLocal("yyyy-MM", Locale.getDefault());

    /**
     * Each thread builds its own SimpleDateFormat on its first get() and reuses it after, so
     * threads never share an instance.
     */
    public static final class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {
        @NonNull
        private final Locale locale;
        @NonNull
        private final String pattern;

        /**
         * Pattern and locale are kept so a format can be built for each thread on demand.
         */
        public DateFormatThreadLocal(@NonNull String pattern, @NonNull Locale locale) {
            this.pattern = pattern;
            this.locale = locale;
        }

        @Override
        public SimpleDateFormat get() {
            SimpleDateFormat format = super.get();
            // From a thread's second call on, the instance stored for that thread is returned.
            if (format != null) {
                return format;
            }
            SimpleDateFormat newFormat = new SimpleDateFormat(this.pattern, this.locale);
            // Storing the new instance lets later calls on this thread reuse it instead of
            // building one each time.
            super.set(newFormat);
            return newFormat;
        }
    }

    public enum TimeUnit {
        SECOND,
        MILLISECOND
    }
}
