package com.calrenor.links;

import static org.junit.Assert.assertEquals;

import com.calrenor.links.view.login.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app started from its launcher shows the splash and routes a new install on to IndexActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void newInstallGoesFromSplashToIndex() {
        assertEquals(IndexActivity.class.getName(), StartApp.routeFromSplash().getComponent().getClassName());
    }
}
