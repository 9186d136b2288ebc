package com.calrenor.links.keystore;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric loads this inside each sandbox (META-INF/services) and calls it before it creates
 * the application, so the app finds "AndroidKeyStore" as it does on a device.
 */
public class InstallKeyStore implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        AndroidKeyStoreProvider.install();
    }
}
