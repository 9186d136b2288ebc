/*
 * Checks the wallet tab of a wallet made through the screens: a balance set on the test server
 * shows on its coin row with its value, the eye button masks the total and saves that choice, and
 * a long press then drag swaps the first two coin rows. Each test starts from newWallet() and uses
 * the base class's waiting and lookup helpers.
 */
package com.calrenor.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calrenor.links.utils.AppConfig;

import java.math.BigInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet tab's balances, the eye that hides them, coin rows reordered by drag. */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeJobsTest extends WalletJobsBase {

    @Test
    public void openingBalanceShowsOnTheCoinRowWithItsValue() throws Exception {
        MainActivity main = newWallet();
        // 1.5 ETH written in its 18-decimal base unit.
        server().setBalance("ETH", coin("ETH").getAddress(), new BigInteger("1500000000000000000"));
        ResourceSteps.pullToRefresh(main.findViewById(R.id.home_refresh));
        await(() -> rowText(main, "ETH", R.id.coin_item_num).startsWith("1.5"));
        // The row may pad the amount with trailing zeros, so they are cut off before comparing.
        assertEquals("1.5", rowText(main, "ETH", R.id.coin_item_num).replaceAll("0+$", ""));
        // 1.5 ETH at 2000 USD
        assertEquals("3000.00 USD", rowText(main, "ETH", R.id.coin_item_total));
        // The stored coin carries the new amount too, not only the row.
        assertEquals("1.5", coin("ETH").getNum().replaceAll("0+$", ""));
    }

    @Test
    public void eyeHidesTheTotalAndRemembersIt() throws Exception {
        MainActivity main = newWallet();
        TextView money = main.findViewById(R.id.home_top_money);
        assertFalse(money.getText().toString().startsWith("****"));
        main.findViewById(R.id.home_top_eye).performClick();
        assertTrue(money.getText().toString().startsWith("****"));
        // A hidden total is also saved in AppConfig, which is how the choice is remembered.
        assertFalse(AppConfig.getInstance().isEyeVisible());
        main.findViewById(R.id.home_top_eye).performClick();
        assertFalse(money.getText().toString().startsWith("****"));
    }

    @Test
    public void longPressAndDragMovesACoinRowDown() throws Exception {
        MainActivity main = newWallet();
        RecyclerView rows = main.findViewById(R.id.home_coin_rv);
        String first = ((TextView) rows.getChildAt(0).findViewById(R.id.coin_item_title)).getText().toString();
        String second = ((TextView) rows.getChildAt(1).findViewById(R.id.coin_item_title)).getText().toString();
        // Presses in the middle of the first row.
        float x = rows.getWidth() / 2f, y = rows.getChildAt(0).getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press this long lets it count as a long press, which starts the drag.
        idle(1000);
        // Six steps of a quarter row each move the finger 1.5 rows: from the middle of the first
        // row to the far edge of the second.
        for (int step = 1; step <= 6; step++) {
            y += rows.getChildAt(0).getHeight() / 4f;
            rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            idle(50);
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
        RecyclerView.LayoutManager layout = rows.getLayoutManager();
        // Rows are looked up by adapter position, so the check reads the reordered list rather
        // than the child order.
        assertEquals(second, ((TextView) layout.findViewByPosition(0).findViewById(R.id.coin_item_title)).getText().toString());
        assertEquals(first, ((TextView) layout.findViewByPosition(1).findViewById(R.id.coin_item_title)).getText().toString());
    }
}
