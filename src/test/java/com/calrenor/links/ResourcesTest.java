/*
 * Checks under Robolectric, with a plain Application, that the app's resources and its bundled
 * coin asset load as other code expects. One test inflates activity_main with no parent and checks
 * its root type, one child view, several strings and one generated id. The other parses coin.json
 * with Gson into FirstValue and compares its first wallet and coin with string resources.
 */
package com.calrenor.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;

import java.io.InputStreamReader;

import com.calrenor.links.model.bean.FirstValue;
import com.google.gson.Gson;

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
        // The root is compared by exact class, so a subclass of DrawerLayout would fail.
        assertEquals(DrawerLayout.class, root.getClass());
        assertNotNull(root.findViewById(R.id.main_container));
        assertEquals("BTC", context.getString(R.string.btc_text));
        // qr_code_page must take two integers in order, current then total: 1 and 3 give "1/3".
        assertEquals("1/3", String.format(context.getString(R.string.qr_code_page), 1, 3));
        // Fails whenever the generated id of this view changes.
        assertEquals(0x7f0a0395, R.id.mine_share_group);
        // The library module's app_name must resolve to the same text as the app's own.
        assertEquals(context.getString(R.string.app_name), context.getString(com.bravidor.tokencore.R.string.app_name));
    }

    /** The seed asset parses, and its first wallet keeps the name MainActivity checks before deleting it. */
    @Test
    public void coinAssetSeedsTheSoftWallet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The asset is read as UTF-8 and mapped onto FirstValue's fields by name.
        FirstValue value = new Gson().fromJson(new InputStreamReader(context.getAssets().open("coin.json"), "UTF-8"), FirstValue.class);
        assertEquals(context.getString(R.string.soft_fix_bug), value.getWallets().get(0).getName());
        assertEquals(context.getString(R.string.btc_text), value.getCoins().get(0).getCoinid());
        // Exactly five ecologic entries must be present.
        assertEquals(5, value.getEcologics().size());
    }
}
