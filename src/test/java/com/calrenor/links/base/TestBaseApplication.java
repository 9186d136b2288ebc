package com.calrenor.links.base;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of the manifest's BaseApplication. Fresco's native loader has no
 * library folder here, so it is put in test mode before the app starts Fresco.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
