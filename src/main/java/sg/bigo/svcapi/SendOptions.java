/*
 * Holds immutable per-send settings, created only through Builder because the constructor is
 * private. Builder fields start at 0 or false, so any setting left unset reaches the SendOptions
 * with that value. build() copies the builder's current values, so one builder can produce several
 * independent instances.
 */
package sg.bigo.svcapi;

public final class SendOptions {
    /**
     * The request rides the long (linkd) connection: it is sent again as soon as that
     * connection has re-prepared its login (EnsureSender's needsPreSend).
     */
    public final boolean cacheable;
    /**
     * No validation is done: negative timeout, retryCount or priority values pass through
     * unchanged.
     */
    public final boolean compressed;
    public final boolean encrypted;
    public final boolean needAck;
    public final int priority;
    public final int retryCount;
    public final int timeout;

    /**
     * Mutable and unsynchronized; each setter returns the same builder so calls can be chained.
     */
    public static final class Builder {
        private boolean cacheable;
        private boolean compressed;
        private boolean encrypted;
        private boolean needAck;
        private int priority;
        private int retryCount;
        private int timeout;

        public final Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public final Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public final Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public final Builder setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public final Builder setCompressed(boolean compressed) {
            this.compressed = compressed;
            return this;
        }

        public final Builder setNeedAck(boolean needAck) {
            this.needAck = needAck;
            return this;
        }

        public final Builder setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        /**
         * Takes a snapshot, so later setter calls on this builder do not affect options already
         * built.
         */
        public final SendOptions build() {
            return new SendOptions(this.timeout, this.retryCount, this.priority, this.encrypted, this.compressed, this.needAck, this.cacheable);
        }
    }

    /**
     * Assigns each field once from the builder's snapshot; all fields are final, so a SendOptions
     * never changes after construction.
     */
    private SendOptions(int timeout, int retryCount, int priority, boolean encrypted, boolean compressed, boolean needAck, boolean cacheable) {
        this.timeout = timeout;
        this.retryCount = retryCount;
        this.priority = priority;
        this.encrypted = encrypted;
        this.compressed = compressed;
        this.needAck = needAck;
        this.cacheable = cacheable;
    }
}
