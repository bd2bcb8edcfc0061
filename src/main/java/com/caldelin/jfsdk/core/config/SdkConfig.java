/*
 * Immutable holder of the one SDK setting, fixed at construction; MyApplication derives it from
 * the debuggable flag.
 */
package com.caldelin.jfsdk.core.config;

/**
 * Settings handed to JfSdkCore.init. Debug switches on the SDK's Logger and its debug toasts.
 */
public class SdkConfig {

    private final boolean debug;

    public SdkConfig(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
