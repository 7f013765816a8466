/*
 * Adapts a fixed DefaultPublicParams to ConstructParamsProcessor: each process call passes the
 * public params and the request's original params to CommonParamsHelper.process and returns its
 * map unchanged.
 */
package com.zaldelia.app.data;

import com.zaldelia.app.common.utils.CommonParamsHelper;
import com.zaldelia.app.net.http.ConstructParamsProcessor;
import com.zaldelia.app.net.http.DefaultPublicParams;

import java.util.Map;

public class DefaultParamsProcessor implements ConstructParamsProcessor {

    private final DefaultPublicParams mPublicParams;

    public DefaultParamsProcessor(DefaultPublicParams publicParams) {
        mPublicParams = publicParams;
    }

    @Override
    public Map<String, String> process(Map<String, String> originParams) {
        return CommonParamsHelper.process(mPublicParams, originParams);
    }
}
