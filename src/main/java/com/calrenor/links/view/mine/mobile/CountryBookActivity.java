/*
 * Lets the user pick a country, with its phone code, from a letter-grouped list and hands the
 * choice back to the screen that opened it. loadCountries reads a language-specific JSON asset
 * into indexList, which IndexAdapter shows. Typing in the search field swaps the adapter's items
 * between search matches, an empty list and the full list, and the side letter bar scrolls to a
 * group. The search field trades places with a placeholder group and collapses back when it loses
 * focus, or when the keyboard hides, while empty. A tapped country comes back through
 * onCountryClick, which sets a result code chosen by the launch type and finishes.
 */
package com.calrenor.links.view.mine.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.calrenor.links.adapter.IndexAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.model.bean.Country;
import com.calrenor.links.model.bean.CountryBean;
import com.calrenor.links.model.bean.Index;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.FileUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.customeview.QuickIndexBar;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.utils.search.IndexSearcher;
import com.calrenor.links.view.listener.interfaces.CountryClickInterFace;
import com.calrenor.links.view.login.RegisterActivity;
import com.calrenor.links.view.login.SmsLoginActivity;
import com.calrenor.links.view.mine.setting.PhoneBindActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 选择国家
 */
public class CountryBookActivity extends BaseActivity implements CountryClickInterFace {


    @BindView(R.id.country_book_title)
    TitleBar mTitleBar;
    @BindView(R.id.country_book_edit)
    EditText mEdit;
    @BindView(R.id.country_book_search)
    LinearLayout mSearchGroup;
    @BindView(R.id.country_book_rv)
    RecyclerView mBookRv;
    @BindView(R.id.country_book_letter)
    QuickIndexBar quickIndexBar;
    @BindView(R.id.country_book_hint)
    TextView tvHint;

    @BindView(R.id.country_book_root)
    RelativeLayout mroot;
    private KeyboardHelper keyboardWatcher;
    /**
     * Launch mode read from the "type" extra; 1 to 4 pick the result code in onCountryClick, and
     * any other value makes a tap only hide the keyboard.
     */
    private int type = 1;
    /**
     * Handed to the adapter when a search has no matches, so the adapter never receives null.
     */
    private List<Index> emptyList = new ArrayList<>();
    private IndexAdapter adapter;
    /**
     * All letter groups after filtering and sorting; never null once loadCountries has run, and
     * the source for every search.
     */
    private List<Index> indexList;
    private WalletDatabaseHelper dbManager;
    private InputMethodManager inputMethodManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_country_book;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        initTitleBar(mTitleBar, R.string.choose_country);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reports keyboard show and hide on the root layout through the listener set in initView.
        keyboardWatcher = new KeyboardHelper(mroot);

    }

    @Override
    public void initView() {

        // Back in the title bar closes the soft keyboard before finishing.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputMethodManager.hideSoftInputFromWindow(mEdit
                        .getWindowToken(), 0);
                finish();
            }
        });

        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, a field with text keeps its results and only stops being
                // focusable; an empty field collapses back to the placeholder, and the full list
                // is re-sorted and shown again.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(mEdit.getText().toString())) {
                        mEdit.clearFocus();
                        mEdit.setFocusable(false);
                    } else {
                        mSearchGroup.setVisibility(View.VISIBLE);
                        mEdit.setVisibility(View.GONE);
                        mEdit.clearFocus();
                        mEdit.setFocusable(false);
                        Collections.sort(indexList);
                        adapter.replaceItems(indexList);
                        mBookRv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });


        mEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Three cases: text with matches shows the matches sorted; text with no matches,
                // or a null result, shows emptyList; cleared text shows indexList again. For
                // example, typing text that matches no group empties the list, and deleting it
                // back to nothing restores every group.
                String input = s.toString();
                if (!TextUtils.isEmpty(input)) {
                    List<Index> arrayList = IndexSearcher.search(input, indexList);
                    if (arrayList != null && arrayList.size() > 0) {
                        Collections.sort(arrayList);
                        adapter.replaceItems(arrayList);
                        mBookRv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        adapter.replaceItems(emptyList);
                        mBookRv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // No re-sort here, since loadCountries and the focus handler keep indexList
                    // sorted.
                    adapter.replaceItems(indexList);
                    mBookRv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        keyboardWatcher.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                // mEdit is nulled when the view binding is cleared, so a keyboard event after
                // unbinding is ignored.
                if (mEdit != null) {
                    // Same collapse rules as on losing focus, but the list is left alone; with
                    // empty text it already shows indexList.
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

            @Override
            public void onKeyboardShown(int height) {

            }
        });


        // Any touch on the list hides the keyboard; returning false lets the RecyclerView still
        // handle the touch for scrolling and clicks.
        mBookRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                inputMethodManager.hideSoftInputFromWindow(mEdit
                        .getWindowToken(), 0);
                return false;
            }
        });

        quickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {

                quickIndexBar.setBackgroundResource(R.drawable.letter_click_bg);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(letter);
                List<Index> shownList = adapter.getData();
                //遍历当前显示的列表,如果有对应的就跳转到对应item的位置
                for (int i = 0; i < shownList.size(); i++) {
                    if (shownList.get(i).getKey().equals(letter)) {
                        mBookRv.scrollToPosition(i);
                        //找到后立马结束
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

        dbManager = WalletDatabaseHelper.getInstance();

        Intent intent = getIntent();
        // A missing extra means type 1.
        type = intent.getIntExtra("type", 1);


        // Must run before the adapter is created, because the adapter is built from indexList and
        // would otherwise receive null.
        loadCountries();
        adapter = new IndexAdapter(context, indexList, R.layout.index_item_layout, this);
        mBookRv.setAdapter(adapter);
        mBookRv.setLayoutManager(new FullyLinearLayoutManager(context));


    }


    @OnClick({R.id.country_book_search, R.id.country_book_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.country_book_search:

                mSearchGroup.setVisibility(View.GONE);
                mEdit.setVisibility(View.VISIBLE);
                WalletUtils.showKeyboard(inputMethodManager, mEdit);

                break;
            case R.id.country_book_edit:

                WalletUtils.showKeyboard(inputMethodManager, mEdit);
                break;
        }
    }

    @Override
    public void onCountryClick(int position, Country country) {

        inputMethodManager.hideSoftInputFromWindow(mEdit
                .getWindowToken(), 0);
        Intent intent;
        switch (type) {
            case 1:

                intent = new Intent(context, ForgetPassWordActivity.class);
                intent.putExtra("country", country);
                setResult(32, intent);
                finish();
                break;
            case 2:
                intent = new Intent(context, PhoneBindActivity.class);
                intent.putExtra("country", country);
                setResult(34, intent);
                finish();
                break;
            case 3:
                intent = new Intent(context, RegisterActivity.class);
                intent.putExtra("country", country);
                setResult(43, intent);
                finish();
                break;
            case 4:
                intent = new Intent(context, SmsLoginActivity.class);
                intent.putExtra("country", country);
                setResult(45, intent);
                finish();
                break;
        }
    }


    /**
     * Picks the asset by language: "en" gives the English file, "kr" the Korean one, and anything
     * else the Chinese one. After Gson parsing, groups with no countries are dropped first, then
     * countries with an empty phone code are removed from the remaining groups. Iterators are used
     * so that removing during the loop does not throw ConcurrentModificationException.
     */
    private void loadCountries() {

        String language = AppConfig.getInstance().getLanguage();
        String path;
        if (language.equals("en")) {
            path = "englishCountry.json";
        } else if (language.equals("kr")) {
            path = "koreaCountry.json";
        } else {
            path = "chineseCountry.json";
        }
        String json = FileUtils.readAssetAsString(context, path);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        CountryBean countryBean = gson.fromJson(json, CountryBean.class);
        // If the JSON has no index list, indexList stays null here and becomes an empty list
        // below.
        if (countryBean.getIndexs() != null) {
            indexList = countryBean.getIndexs();
            Iterator<Index> indexIterator = indexList.iterator();
            while (indexIterator.hasNext()) {
                Index index = indexIterator.next();
                if (index.getData().size() == 0) {
                    indexIterator.remove();
                }
            }
            for (Index index : indexList) {
                Iterator<Country> countryIterator = index.getData().iterator();
                while (countryIterator.hasNext()) {
                    Country country = countryIterator.next();
                    if (TextUtils.isEmpty(country.getPhoneCode())) {
                        countryIterator.remove();
                    }
                }
            }
        }
        // Sorting relies on Index's own ordering; the empty-list fallback keeps null away from the
        // adapter and from searches.
        if (indexList != null) Collections.sort(indexList);
        else indexList = new ArrayList<>();

    }
}
