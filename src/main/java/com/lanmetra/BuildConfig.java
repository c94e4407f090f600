package com.lanmetra;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
