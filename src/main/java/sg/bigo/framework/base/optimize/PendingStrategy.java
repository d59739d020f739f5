package sg.bigo.framework.base.optimize;

/**
 * Tells the replaced QueuedWork lists whether to hold their work back right now.
 */
interface PendingStrategy {
    boolean shouldBlock();
}
