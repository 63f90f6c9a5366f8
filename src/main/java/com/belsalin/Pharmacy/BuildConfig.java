package com.belsalin.Pharmacy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
