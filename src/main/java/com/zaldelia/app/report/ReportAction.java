/*
 * Callback with no arguments, run when a report reason is chosen.
 */
package com.zaldelia.app.report;

public interface ReportAction {
    void run();
}
