package com.zaldelia.app.router;

public final class R {
}
