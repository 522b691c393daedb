package com.zaldelio.jujuxia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
