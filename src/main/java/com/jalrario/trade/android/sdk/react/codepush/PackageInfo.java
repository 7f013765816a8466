/*
 * Reads a package's JSON into fields and keeps the JSONObject itself, so toJson can write it back
 * out. setPath updates both the field and that JSON, and recomputes bundleFile.
 */
package com.jalrario.trade.android.sdk.react.codepush;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remote package information
 */
public class PackageInfo {
    private String url = "";
    private String version = "";
    private int versionCode = 0;
    private String description = "";
    private String signature = "";
    private int size = 0;
    private String path = "";
    private String bundleFile = "";
    private JSONObject rawJson;

    /**
     * If the JSON is invalid, the error is logged and the defaults stay: rawJson is null, toJson
     * returns "" and bundleFile stays "".
     */
    public PackageInfo(String json) {
        try {
            JSONObject packageInfoRaw = new JSONObject(json);
            parseFields(packageInfoRaw);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The caller's object is kept by reference, so a later setPath also changes it.
     */
    public PackageInfo(JSONObject packageInfoRaw) {
        parseFields(packageInfoRaw);
    }

    private void parseFields(JSONObject packageInfoRaw) {
        this.rawJson = packageInfoRaw;
        // A missing key gives "" from optString and 0 from optInt.
        url = packageInfoRaw.optString("url");
        version = packageInfoRaw.optString("bundle_ver");
        versionCode = packageInfoRaw.optInt("bundle_ver_code", 0);
        description = packageInfoRaw.optString("desc");
        signature = packageInfoRaw.optString("sign");
        size = packageInfoRaw.optInt("size", 0);
        path = packageInfoRaw.optString("path", "");
        // Example: path "/data/b/1" gives "/data/b/1/index.android.bundle"; with no path it is
        // "/index.android.bundle".
        bundleFile = path + File.separator + "index.android.bundle";
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getSignature() {
        return signature;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        if (rawJson != null) {
            try {
                // Keeps toJson in step with the new path.
                rawJson.put("path", path);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // The same rule as in parseFields.
        this.bundleFile = path + File.separator + "index.android.bundle";

    }

    public String getBundleFile() {
        return bundleFile;
    }

    public String toJson() {
        return rawJson != null ? rawJson.toString() : "";
    }
}
