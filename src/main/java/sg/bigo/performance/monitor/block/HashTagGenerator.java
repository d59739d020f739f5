/*
 * Turns a stack into a tag string that groups samples of the same block.
 */
package sg.bigo.performance.monitor.block;

public interface HashTagGenerator {

    String generate(StackTraceElement[] stackTraceElements);
}
