package com.zaldelia.app.routerconfig;

import com.xiaoenai.router.Resolver;

public class SchemeNormalizer implements Resolver {
    @Override
    public String resolve(String uri) {
        int paramsDivide = uri.indexOf("?");
        String strNew = uri.substring(0, paramsDivide < 0 ? uri.length() : paramsDivide);
        if (!strNew.contains("://")) {
            //找不到开头的scheme, 统一换成wake
            return "wake://" + uri;
        }
        return uri;
    }
}
