package com.torvavel.pressbubble;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
