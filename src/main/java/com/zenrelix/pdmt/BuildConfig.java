package com.zenrelix.pdmt;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
