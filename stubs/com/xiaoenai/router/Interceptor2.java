package com.xiaoenai.router;

/**
 * Stand-in for the router library (not served): asked before every start; true swallows the start.
 * The context is the Context or Fragment the start was called from; requestCode is -1 for a plain start.
 */
public interface Interceptor2<T> {
    boolean intercept(Object context, T station, int requestCode);
}
