/*
 * Single-method contract for asking whether something has exceeded its limit.
 */
package sg.bigo.svcapi.flowcontrol;

public interface FlowControlCheck {
    boolean isOverLimit();
}
