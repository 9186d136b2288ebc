/*
 * Holds the shared settings, data store and key store as static fields; init fills them from the
 * subclass's factory methods, in the order settings, data store, key store.
 */
package com.calrenor.links.view.wallet.pin;

public abstract class PinManager {
    public static boolean initialized;
    public static SettingsAccess settingsAccess;
    public static DataStore dataStore;
    public static KeyStore2 keyStore;

    public void init() {
        settingsAccess = createSettings();
        dataStore = createDataStore();
        keyStore = createKeyStore();
    }

    protected abstract SettingsAccess createSettings();

    protected abstract DataStore createDataStore();

    protected abstract KeyStore2 createKeyStore();
}
