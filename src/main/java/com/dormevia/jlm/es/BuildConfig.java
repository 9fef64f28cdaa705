package com.dormevia.jlm.es;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
