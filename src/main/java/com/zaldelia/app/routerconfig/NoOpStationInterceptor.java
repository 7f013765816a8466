/*
 * Router interceptor for BaseStation targets whose intercept method returns false for every
 * context, station and request code.
 */
package com.zaldelia.app.routerconfig;

import com.zaldelia.app.BaseStation;
import com.xiaoenai.router.Interceptor2;

public class NoOpStationInterceptor implements Interceptor2<BaseStation> {
    @Override
    public boolean intercept(Object context, BaseStation station, int requestCode) {
        return false;
    }
}
