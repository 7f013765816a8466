package com.zaldelia.app.sdk.growingio;

public final class R {
}
