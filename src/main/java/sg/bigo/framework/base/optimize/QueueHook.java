package sg.bigo.framework.base.optimize;

/**
 * Swaps QueuedWork's pending lists for ones that can hold their work back.
 */
interface QueueHook {
    void hook();

    void setPending(boolean isPending);
}
