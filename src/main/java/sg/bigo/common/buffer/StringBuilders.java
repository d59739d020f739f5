package sg.bigo.common.buffer;

/**
 * One reusable StringBuilder per thread, handed out empty.
 */
public final class StringBuilders {
    private static final ThreadLocal<StringBuilder> BUILDERS = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder(256);
        }
    };

    /**
     * Returns this thread's builder after clearing it. A nested obtain on the same thread clears
     * that same builder, so finish with it first.
     */
    public static StringBuilder obtain() {
        StringBuilder builder = BUILDERS.get();
        builder.setLength(0);
        return builder;
    }
}
