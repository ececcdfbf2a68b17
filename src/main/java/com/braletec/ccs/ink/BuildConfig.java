package com.braletec.ccs.ink;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
