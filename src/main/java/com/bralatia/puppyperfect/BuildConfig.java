package com.bralatia.puppyperfect;

/**
 * The build's settings that the code reads. FLAVOR names the product flavour (the ad-showing
 * "free" one).
 */
public final class BuildConfig {
    public static final String FLAVOR = "free";
    public static final int COUNT = 0;

    private BuildConfig() { }
}
