package sg.bigo.core.task;

/**
 * Kind of work handed to TaskScheduler; each kind runs on its own executor.
 */
public enum TaskType {
    /**
     * BACKGROUND is also what a null TaskType runs as.
     */
    BACKGROUND,
    IO,
    NETWORK,
    WORK
}
