/*
 * Tests the Mine tab's address book by walking from a new wallet to the new-address screen,
 * filling it through its views, then reading WalletDatabaseHelper to see what was stored. The same
 * NewAddressActivity serves both adding and editing, told apart by its type extra. Refusals are
 * checked through toast texts, by the database staying empty and by the screen staying open.
 */
package com.calrenor.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.links.model.bean.Address;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.mine.NewAddressActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The address book of the mine tab; a new address is checked against its chain. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookJobsTest extends WalletJobsBase {

    /**
     * A mixed-case Ethereum address, compared verbatim with what is stored.
     */
    private static final String ETH_ADDRESS = "0x52908400098527886E0F7030069857D2E4169EE7";

    /** Mine, address book, its "+": the new-address screen (and the book, in book[0]). */
    private static Activity newAddress(Activity[] book) throws Exception {
        MainActivity main = newWallet();
        StartApp.click(main, R.id.frame_mine);
        StartApp.click(main, R.id.mine_address_group);
        // The book is kept in book[0] so a test can hand it a result later.
        book[0] = StartApp.show(StartApp.next(main));
        // The add button is found as the last clickable view under the book's title.
        lastClickable(book[0].findViewById(R.id.address_book_title)).performClick();
        return StartApp.show(StartApp.next(book[0]));
    }

    /**
     * Depth-first search that returns the last view with a click listener. A match in a later or
     * deeper child replaces an earlier one, so a clickable parent loses to any clickable
     * descendant; the result is null when no view has a listener.
     */
    private static View lastClickable(View view) {
        View found = view.hasOnClickListeners() ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = lastClickable(((ViewGroup) view).getChildAt(i));
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /** Types the name, picks the coin from the drop-down list, types the address, saves. */
    private static void save(Activity screen, String name, String coin, String address) {
        ((TextView) screen.findViewById(R.id.address_new_name)).setText(name);
        StartApp.click(screen, R.id.address_new_selection);
        // The coin selector opens a popup whose content is a ListView of coin names. The matching
        // row is clicked; if none matches, no coin is picked.
        ListView coins = (ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < coins.getCount(); i++) {
            if (coin.equals(coins.getItemAtPosition(i))) {
                coins.performItemClick(null, i, i);
            }
        }
        ((TextView) screen.findViewById(R.id.address_new_address)).setText(address);
        // The tests below read the outcome of saving from the database, the toast and whether the
        // screen is finishing.
        StartApp.click(screen, R.id.address_new_btn);
    }

    @Test
    public void addressAddedInTheBookIsStoredAndListed() throws Exception {
        Activity[] book = new Activity[1];
        Activity screen = newAddress(book);
        save(screen, "Alice", "ETH", ETH_ADDRESS);
        List<Address> stored = WalletDatabaseHelper.getInstance().getAllAddresses();
        assertEquals(1, stored.size());
        assertEquals("Alice", stored.get(0).getName());
        assertEquals("ETH", stored.get(0).getTitle());
        assertEquals(ETH_ADDRESS, stored.get(0).getAddress());
        assertTrue(screen.isFinishing());
        // The book is handed the screen's result as if it had started NewAddressActivity with type
        // 2, after which it lists one row.
        shadowOf(book[0]).receiveResult(new Intent(book[0], NewAddressActivity.class).putExtra("type", 2), shadowOf(screen).getResultCode(), null);
        assertEquals(1, ((RecyclerView) book[0].findViewById(R.id.address_book_rv)).getAdapter().getItemCount());
    }

    @Test
    public void editingAStoredAddressUpdatesIt() throws Exception {
        Activity[] book = new Activity[1];
        save(newAddress(book), "Alice", "ETH", ETH_ADDRESS);
        Address alice = WalletDatabaseHelper.getInstance().getAllAddresses().get(0);
        // the book opens a stored address in the same screen, type 3
        Activity edit = StartApp.show(new Intent(book[0], NewAddressActivity.class).putExtra("type", 3).putExtra("address", alice));
        assertEquals(ETH_ADDRESS, ((TextView) edit.findViewById(R.id.address_new_address)).getText().toString());
        // The wallet's own TRX address serves as a valid Tron address.
        String tron = coin("TRX").getAddress();
        save(edit, "Bob", "TRX", tron);
        List<Address> stored = WalletDatabaseHelper.getInstance().getAllAddresses();
        // Still one row: editing replaced the stored address rather than adding a new one.
        assertEquals(1, stored.size());
        assertEquals("Bob", stored.get(0).getName());
        assertEquals(tron, stored.get(0).getAddress());
    }

    @Test
    public void refusesAnEmptyNameAndAnAddressOfAnotherChain() throws Exception {
        Activity screen = newAddress(new Activity[1]);
        // An empty name is refused first, with its own toast.
        save(screen, "", "ETH", ETH_ADDRESS);
        assertEquals(screen.getString(R.string.please_input_name), toast());
        // A TRX address saved under ETH fails the chain check.
        save(screen, "Alice", "ETH", coin("TRX").getAddress());
        assertEquals(screen.getString(R.string.address_not_match), toast());
        assertEquals(0, WalletDatabaseHelper.getInstance().getAllAddresses().size());
        // Both refusals keep the screen open.
        assertTrue(!screen.isFinishing());
    }
}
