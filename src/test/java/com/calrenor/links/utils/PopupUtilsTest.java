/*
 * Checks that PopupUtils.showQrCode renews the code on the first bind panel even after a second
 * panel was built on the same root. Showing that panel also calls the mask listener. A plain
 * Application stands behind the activity for this test.
 */
package com.calrenor.links.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.RetroactionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bind panel shows the session code the bind request sends, also after another screen built its own panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupUtilsTest {

    @Test
    public void renewedCodeReachesTheBindPanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        // A one-element array, so the anonymous listener can change it.
        final boolean[] masked = new boolean[1];
        RetroactionView.RetroactionListener mask = new RetroactionView.RetroactionListener() {
            public void showMask() { masked[0] = true; }
            public void hideMask() { masked[0] = false; }
        };
        RetroactionView bind = PopupUtils.createRetroactionView(activity, null, "123456", root, mask);
        // A second panel built on the same root after the bind panel.
        PopupUtils.createRetroactionView(activity, null, "0xabc", root, mask);
        PopupUtils.showQrCode("654321");
        bind.show();
        assertTrue(bind.isShowing() && masked[0]);
        // The bind panel shows the renewed code, not the one it was built with.
        assertEquals("654321", ((TextView) bind.findViewById(R.id.popup_bind_code)).getText().toString());
    }
}
