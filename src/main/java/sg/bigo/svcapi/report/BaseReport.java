package sg.bigo.svcapi.report;

/**
 * Abstract base report model shared across certain kinds of reports.
 */
public abstract class BaseReport {
}
