/*
 * Lists the saved addresses in sorted order and lets the user filter them through a search box,
 * jump to a letter with an index bar, add an address, or pick one. initListener loads the shared
 * addresses field and attaches an AddressAdapter only when that list is non-empty. The text
 * watcher, letter bar and result handler all read that field, and the watcher and result handler
 * cope with a missing adapter. The add button and a browse-mode tap both start NewAddressActivity
 * with request code 11, and a result of 12 reloads the list.
 */
package com.calrenor.links.view.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.adapter.AddressAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.model.bean.Address;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.customeview.QuickIndexBar;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.search.AddressSearchUtils;
import com.calrenor.links.view.listener.interfaces.AddressClickInterFace;
import com.calrenor.links.view.wallet.SendActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AddressBookActivity
 * Acitivity for show addressBook
 */
public class AddressBookActivity extends BaseActivity implements AddressClickInterFace {
    @BindView(R.id.address_book_root)
    RelativeLayout mroot;
    @BindView(R.id.address_book_title)
    TitleBar mTitleBar;
    @BindView(R.id.address_book_search)
    LinearLayout mSearchGroup;
    @BindView(R.id.address_book_edit)
    EditText mEdit;
    @BindView(R.id.address_book_rv)
    RecyclerView mBookRv;
    @BindView(R.id.address_book_letter)
    QuickIndexBar quickIndexBar;
    @BindView(R.id.address_book_hint)
    TextView tvHint;
    @BindView(R.id.address_book_null)
    LinearLayout mNull;
    /**
     * Source of the address list; set in initListener and read again by every loadAddresses call.
     */
    private WalletDatabaseHelper addressDao;
    private InputMethodManager inputMethodManager;
    /**
     * Read from the "from_send" extra in initListener; decides in onAddressClick whether a tap
     * returns the address or opens its detail screen.
     */
    private boolean fromSend = false;
    /**
     * Sorted list shown when the search box is empty; each loadAddresses call replaces it with a
     * new list rather than mutating it, and it is never null afterwards.
     */
    private List<Address> addresses;
    private LinearLayoutManager layoutManager;
    private AddressAdapter addressAdapter;
    private DividerItemDecoration itemDecoration;
    /**
     * Shared empty list shown when a search matches nothing, so the adapter is never handed null.
     */
    private List<Address> emptyAddresses = new ArrayList<>();
    /**
     * Watches the root layout so that hiding the keyboard can restore the search group.
     */
    private KeyboardHelper keyboardHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.address_book);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        keyboardHelper = new KeyboardHelper(mroot);
    }

    @Override
    public void initView() {
        // Records the tap, hides the keyboard and opens NewAddressActivity in add mode (type 2);
        // request code 11 lets onActivityResult reload the list when the answer is 12.
        mTitleBar.addAction(new TitleBar.RightButton(R.drawable.add_coin_grey) {
            @Override
            public void performAction(View v) {
                UserActionReporter.getInstance().recordUserAction(AddressBookActivity.this, WalletUtils.getPrefixedKey(), "my_book_new", getString(R.string.my_book_new));

                inputMethodManager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                Intent intent = new Intent(context, NewAddressActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 11);
            }
        });
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                finish();
            }
        });
        // On losing focus, a non-empty query keeps the edit box and its filtered list on screen
        // but unfocused; an empty query swaps the box back for the search group.
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(mEdit.getText().toString())) {
                        mEdit.clearFocus();
                        mEdit.setFocusable(false);
                        if (TextUtils.isEmpty(mEdit.getText().toString())) {
                            Collections.sort(addresses);
                            addressAdapter.setAddresses(addresses);
                        }
                    } else {
                        mSearchGroup.setVisibility(View.VISIBLE);
                        mEdit.setVisibility(View.GONE);
                        mEdit.clearFocus();
                        mEdit.setFocusable(false);
                    }
                }
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter exists only once initListener or onActivityResult has found at least
                // one address, so typing before then changes nothing.
                if (addressAdapter == null) {
                    return;
                }
                String searchKey = s.toString();
                // A non-empty key is matched against the full list and the hits are sorted before
                // display; no hits shows emptyAddresses, and clearing the key restores the full
                // addresses list.
                if (!TextUtils.isEmpty(searchKey)) {
                    List<Address> searchresult = AddressSearchUtils.searchAddresses(searchKey, addresses);
                    if (searchresult != null && searchresult.size() > 0) {
                        Collections.sort(searchresult);
                        addressAdapter.setAddresses(searchresult);
                    } else {
                        addressAdapter.setAddresses(emptyAddresses);
                    }
                } else {
                    addressAdapter.setAddresses(addresses);
                }
            }
        });
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            // Follows the same rule as the focus listener: a non-empty query stays visible but
            // unfocused, otherwise the search group comes back; the null check covers mEdit having
            // been cleared.
            @Override
            public void onKeyboardHidden() {
                if (mEdit != null) {
                    if (!TextUtils.isEmpty(mEdit.getText().toString())) {
                        mEdit.clearFocus();
                        mEdit.setFocusable(false);
                    } else {
                        mSearchGroup.setVisibility(View.VISIBLE);
                        mEdit.setVisibility(View.GONE);
                        mEdit.clearFocus();
                        mEdit.setFocusable(false);
                    }
                }
            }
        });
        mBookRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //hide keyboard
                inputMethodManager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // keyboard is hidden.
                return false;
            }
        });
        quickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                quickIndexBar.setBackgroundResource(R.drawable.letter_click_bg);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(letter);
                // Scans the full addresses list, not the search result, for the first title
                // starting with the touched letter; with titles Alice, Bob, Bill and letter "B" it
                // scrolls to position 1. No match leaves the list where it is.
                for (int i = 0; i < addresses.size(); i++) {
                    String addressLetter = String.valueOf(addresses.get(i).getTitleName().charAt(0));
                    if (addressLetter.equals(letter)) {
                        mBookRv.scrollToPosition(i);
                        break;
                    }
                }
            }

            @Override
            public void onLetterReleased() {
                tvHint.setVisibility(View.GONE);
                quickIndexBar.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public void initListener() {
        // The DAO and the "from_send" flag must be set here before loadAddresses runs and before
        // any address tap is handled.
        addressDao = WalletDatabaseHelper.getInstance();
        Intent intent = getIntent();
        fromSend = intent.getBooleanExtra("from_send", false);
        itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.linear_default_diver);
        layoutManager = new LinearLayoutManager(context);
        mBookRv.setLayoutManager(layoutManager);
        loadAddresses();
        // An empty book shows the mNull placeholder and leaves the adapter null; onActivityResult
        // creates it once the first address is added.
        if (addresses.size() > 0) {
            mNull.setVisibility(View.GONE);
            addressAdapter = new AddressAdapter(context, addresses, this);
            // Removing before adding keeps the divider from being attached twice.
            mBookRv.removeItemDecoration(itemDecoration);
            mBookRv.addItemDecoration(itemDecoration);
            mBookRv.setAdapter(addressAdapter);
        } else {
            mNull.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.address_book_search, R.id.address_book_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The edit box is already visible in this case, so only the keyboard is reopened.
            case R.id.address_book_edit: {
                WalletUtils.showKeyboard(inputMethodManager, mEdit);
            }
            break;
            // Swaps the search group for the edit box and opens the keyboard on it; the focus and
            // keyboard listeners swap them back when the query is empty.
            case R.id.address_book_search: {
                mSearchGroup.setVisibility(View.GONE);
                mEdit.setVisibility(View.VISIBLE);
                WalletUtils.showKeyboard(inputMethodManager, mEdit);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 11 is the request code of both NewAddressActivity launches, and 12 is the result that
        // signals a change; any other pair goes straight to super.
        if (requestCode == 11 && resultCode == 12) {
            loadAddresses();
            if (addresses != null && addresses.size() > 0) {
                if (addressAdapter != null) {
                    // An existing adapter is refilled in place rather than replaced, so the
                    // RecyclerView keeps the same adapter and decoration.
                    addressAdapter.clear();
                    addressAdapter.appendAddresses(addresses);
                    addressAdapter.notifyDataSetChanged();
                } else {
                    addressAdapter = new AddressAdapter(context, addresses, this);
                    mBookRv.removeItemDecoration(itemDecoration);
                    mBookRv.addItemDecoration(itemDecoration);
                    mBookRv.setAdapter(addressAdapter);
                }
                mNull.setVisibility(View.GONE);
            } else {
                mNull.setVisibility(View.VISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads all addresses and sorts them by their natural ordering; a null result becomes an empty
     * list, so callers can use size() without a null check.
     */
    private void loadAddresses() {
        addresses = addressDao.getAllAddresses();
        if (addresses != null) {
            Collections.sort(addresses);
        } else {
            addresses = new ArrayList<>();
        }
    }

    @Override
    public void onAddressClick(View view, int position, Address address) {
        // Hides the keyboard before this screen either closes or opens another.
        inputMethodManager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
        //1.from send ;2.to detail
        if (fromSend) {
            // Hands the tapped address back under the "address" extra with result code 14, then
            // closes.
            Intent intent = new Intent(context, SendActivity.class);
            intent.putExtra("address", address);
            setResult(14, intent);
            finish();
        } else {
            // Opens the address in detail mode (type 3) with request code 11, so a change answered
            // with 12 reloads the list.
            Intent intent = new Intent(context, NewAddressActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("address", address);
            startActivityForResult(intent, 11);
        }
    }

}
