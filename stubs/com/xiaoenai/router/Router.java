package com.xiaoenai.router;

import com.xiaoenai.router.params.ParamsFactory;

/**
 * Stand-in for the router library (not served): holds the interceptor that every start asks and
 * the params factory that stations rebuilt from an Intent parse their link with.
 */
public final class Router {
    private static Interceptor2 interceptor;
    private static ParamsFactory factory;

    private Router() {
    }

    public static void setInterceptor(Interceptor2<? extends Station> interceptor) {
        Router.interceptor = interceptor;
    }

    static Interceptor2 getInterceptor() {
        return interceptor;
    }

    public static void setFactory(ParamsFactory factory) {
        Router.factory = factory;
    }

    static ParamsFactory getFactory() {
        return factory;
    }
}
