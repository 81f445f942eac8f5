package com.selrilor.escape;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
