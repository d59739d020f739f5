/*
 * Final class with no fields or methods, holding no state.
 */
package sg.bigo.svcapi.stat.report;

public final class StatHolder {
}
