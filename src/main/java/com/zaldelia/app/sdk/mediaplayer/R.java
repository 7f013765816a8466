package com.zaldelia.app.sdk.mediaplayer;

public final class R {
}
