/*
 * Carries the report type, target user token and foreign id to the free-text report screen.
 * ReportDialogHelper fills it through the chained setters, and ReportOtherActivity reads it back
 * with the getters after the router rebuilds it from the intent. The three values use the keys
 * type, report_user_token and foreign_id. writeToBundle stores them, and readFromBundle or, for a
 * URI with params, setUriAndParams reads them back.
 */
package com.zaldelia.app.report;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.zaldelia.app.BaseStation;
import com.xiaoenai.router.params.Params;

/**
 * 其它举报 Station
 *
 */
public class ReportOtherStation extends BaseStation {

    /**
     * 举报类型
     */
    private int reportType;
    /**
     * 举报目标用户 id
     */
    private String reportUserToken;

    /**
     * 举报外键 id
     */
    private int foreignId;

    /**
     * 设置 举报类型
     *
     * @param reportType 举报类型
     * @return this
     */
    public ReportOtherStation setReportType(int reportType) {
        this.reportType = reportType;
        return this;
    }

    /**
     * 获取举报类型
     *
     * @return 举报类型
     */
    public int getReportType() {
        return this.reportType;
    }

    /**
     * 设置 举报目标用户 id
     *
     * @param token 目标用户 id
     * @return this
     */
    public ReportOtherStation setReportUserToken(String token) {
        this.reportUserToken = token;
        return this;
    }

    /**
     * 获取 举报目标用户 id
     *
     * @return 举报目标用户 id
     */
    public String getReportUserToken() {
        return this.reportUserToken;
    }

    /**
     * 设置 举报外键 id
     *
     * @param id 举报外键 id
     * @return this
     */
    public ReportOtherStation setForeignId(int id) {
        this.foreignId = id;
        return this;
    }

    /**
     * 获取 举报外键 id
     *
     * @return 举报外键 id
     */
    public int getForeignId() {
        return this.foreignId;
    }

    @Override
    @CallSuper
    public void readFromBundle(Bundle bundle) {
        // Base fields are read first, then the three report fields.
        super.readFromBundle(bundle);
        // A missing key keeps the current value rather than resetting it; for example, a bundle
        // without "type" leaves reportType unchanged.
        this.reportType = bundle.getInt("type", this.reportType);
        this.reportUserToken = bundle.getString("report_user_token", this.reportUserToken);
        this.foreignId = bundle.getInt("foreign_id", this.foreignId);
    }

    @Override
    @CallSuper
    public void setUriAndParams(Uri uri, Params p) {
        super.setUriAndParams(uri, p);
        // Same keys and fallback rule as the bundle, so a link and an intent fill the same fields.
        this.reportType = p.getInt("type", this.reportType);
        this.reportUserToken = p.getString("report_user_token", this.reportUserToken);
        this.foreignId = p.getInt("foreign_id", this.foreignId);
    }

    @Override
    @CallSuper
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        // These keys must match the reads above, or that value is silently lost when the station
        // is rebuilt.
        bundle.putInt("type", this.reportType);
        bundle.putString("report_user_token", this.reportUserToken);
        bundle.putInt("foreign_id", this.foreignId);
    }

    /**
     * Rebuilds a station from a parcel by creating a fresh instance and filling it through the
     * inherited readFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ReportOtherStation>() {
        @Override
        public ReportOtherStation createFromParcel(Parcel source) {
            ReportOtherStation station = new ReportOtherStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public ReportOtherStation[] newArray(int size) {
            return new ReportOtherStation[size];
        }
    };
}
