package com.zaldelia.app.loadhelper;

/**
 * <p>Title: R</p>
 */
public final class R {
}
