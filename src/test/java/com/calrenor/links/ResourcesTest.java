package com.calrenor.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's resources load through Robolectric: a layout inflates, strings resolve, fixed ids hold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void mainLayoutInflatesAndValuesResolve() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        assertEquals(DrawerLayout.class, root.getClass());
        assertNotNull(root.findViewById(R.id.main_container));
        assertEquals("BTC", context.getString(R.string.btc_text));
        assertEquals("1/3", String.format(context.getString(R.string.qr_code_page), 1, 3));
        assertEquals(0x7f0a0395, R.id.mine_share_group);
        assertEquals(context.getString(R.string.app_name), context.getString(com.bravidor.tokencore.R.string.app_name));
    }
}
