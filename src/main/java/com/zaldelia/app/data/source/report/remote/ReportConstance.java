/*
 * Package-private holder of the report endpoint path, visible only inside the remote report
 * package.
 */
package com.zaldelia.app.data.source.report.remote;

/**
 * 举报相关常量
 *
 */
class ReportConstance {


    public static final String URL_REPORT = "wake/report/v1/put_report";
}
