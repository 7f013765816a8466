/*
 * Fastjson-mapped holder that pairs two bundle package entries, fat and smart, with an int
 * interval, all read from the same JSON object.
 */
package com.zaldelia.app.data.model.react;

import com.alibaba.fastjson.annotation.JSONField;

public class ReactCodeVersionModel {


    @JSONField(name = "fat")
    private JsBundlePackageModel fat;
    /**
     * A primitive int, so a JSON object without an interval key leaves it at 0 rather than null.
     */
    @JSONField(name = "interval")
    private int interval;
    @JSONField(name = "smart")
    private JsBundlePackageModel smart;


    public JsBundlePackageModel getFat() {
        return fat;
    }

    public void setFat(JsBundlePackageModel fat) {
        this.fat = fat;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public JsBundlePackageModel getSmart() {
        return smart;
    }

    public void setSmart(JsBundlePackageModel smart) {
        this.smart = smart;
    }
}
