package com.xiaoenai.router;

/** Stand-in for the router library (not served): rewrites a link before it is matched. */
public interface Resolver {
    String resolve(String url);
}
