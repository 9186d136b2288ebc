/*
 * Each create method builds a content view and wires its buttons to the caller's listener. It then
 * hands the view to panel, which wraps it in a RetroactionView pinned to the bottom of root; the
 * PopupWindow builders go through popup instead. Two static references let callers change a code
 * text after its panel exists: updateAuthCode renews the auth panel and showQrCode renews every
 * bind panel still held. The share, confirm, bind and list panels wrap their height, while the
 * auth panel takes the caller's height.
 */
package com.calrenor.links.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.ShareAdapter;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.ShareItem;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.view.listener.interfaces.ShareInterFace;
import com.calrenor.links.view.wallet.qr.Qr;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Bottom panels (RetroactionView, added to the screen's root and told to its listener when they
 * show and hide) and small PopupWindows. Buttons of a panel report to the given click listener.
 */
public class PopupUtils {

    // Code text of the last auth panel, renewed by updateAuthCode.
    private static TextView authCode;
    // Code texts of the bind panels, renewed by showQrCode.
    private static final Set<TextView> bindCodes = Collections.newSetFromMap(new WeakHashMap<TextView, Boolean>());

    /**
     * Shows the share items three per row, with shareListener handed to ShareAdapter. Only the
     * cancel button goes to listener.
     */
    public static RetroactionView createShareView(Context context, List<ShareItem> items, View.OnClickListener listener, RelativeLayout root, ShareInterFace shareListener, RetroactionView.RetroactionListener statusListener) {
        View view = inflate(context, R.layout.popup_share);
        RecyclerView rv = view.findViewById(R.id.popup_share_rv);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        rv.setAdapter(new ShareAdapter(context, items, R.layout.share_item_layout, shareListener));
        view.findViewById(R.id.share_cancel).setOnClickListener(listener);
        return panel(context, view, root, statusListener, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Only one auth code text is tracked at a time, so building a new auth panel replaces the
     * reference. listener receives both the sure and cancel buttons and must tell them apart by
     * view id.
     */
    public static RetroactionView createAuthView(Context context, View.OnClickListener listener, String code, RelativeLayout root, RetroactionView.RetroactionListener statusListener, int height) {
        View view = inflate(context, R.layout.popup_auth);
        authCode = view.findViewById(R.id.popup_auth_code);
        authCode.setText(code);
        // Keeps authCode on the auth panel that is on screen. Re-attaching a view takes the
        // reference back. Detaching clears it only while it still points at that view, so a newer
        // panel's reference survives an older panel's removal.
        authCode.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                authCode = (TextView) v;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (authCode == v) authCode = null;
            }
        });
        clicks(view, listener, R.id.big_money_sure, R.id.big_money_cancel);
        return panel(context, view, root, statusListener, height);
    }

    /**
     * Does nothing once the tracked auth panel has been detached.
     */
    public static void updateAuthCode(String code) {
        if (authCode != null) authCode.setText(code);
    }

    /**
     * The bind panel: shows the code (a session code, an address or a public key) as a QR image
     * above its text, with its buttons.
     */
    public static RetroactionView createRetroactionView(Context context, View.OnClickListener listener, String code, RelativeLayout root, RetroactionView.RetroactionListener statusListener) {
        View view = inflate(context, R.layout.popup_bind);
        TextView codeView = view.findViewById(R.id.popup_bind_code);
        showCode(codeView, code);
        // bindCodes holds its views weakly, so a dropped bind panel leaves the set once it is
        // collected. Until then, showQrCode still writes to it.
        bindCodes.add(codeView);
        // All four buttons share one listener, which tells them apart by view id.
        clicks(view, listener, R.id.bind_bravidor_sure, R.id.authorization_sure_btn, R.id.bind_bravidor_course, R.id.bind_bravidor_cancel);
        return panel(context, view, root, statusListener, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Renews the text and QR image of every bind panel the set still holds, not just the newest
     * one.
     */
    public static void showQrCode(String code) {
        for (TextView codeView : bindCodes) showCode(codeView, code);
    }

    /**
     * The QR image is looked up through codeView's parent, so popup_bind_qr must be a sibling of
     * the code text. The size argument is 160 dp in pixels, for example 440 px at density 2.75.
     */
    private static void showCode(TextView codeView, String code) {
        codeView.setText(code);
        ImageView qrView = ((View) codeView.getParent()).findViewById(R.id.popup_bind_qr);
        qrView.setImageBitmap(Qr.encode(code, DensityUtils.dp2px(codeView.getContext(), 160f), Color.BLACK, Color.WHITE, 0));
    }

    /**
     * Transfer confirmation: from, amount, charge and chargeMoney become four text rows in that
     * order under title.
     */
    public static RetroactionView createConfirmView(Context context, View.OnClickListener listener, String title, String from, String amount, String charge, String chargeMoney, RelativeLayout root, RetroactionView.RetroactionListener statusListener) {
        return confirm(context, listener, title, root, statusListener, from, amount, charge, chargeMoney);
    }

    /**
     * The overload with to, cpu and net gives five rows. Java picks it by argument count: ten
     * arguments here against nine in the other.
     */
    public static RetroactionView createConfirmView(Context context, View.OnClickListener listener, String title, String from, String to, String amount, String cpu, String net, RelativeLayout root, RetroactionView.RetroactionListener statusListener) {
        return confirm(context, listener, title, root, statusListener, from, to, amount, cpu, net);
    }

    /**
     * Exchange confirmation. The first two rows are each side's amount and coin title joined by
     * the space_text string, followed by rate and fee.
     */
    public static RetroactionView createConfirmPopup(Context context, Coin from, Coin to, String fromAmount, String toAmount, String rate, String fee, RelativeLayout root, View.OnClickListener listener, RetroactionView.RetroactionListener statusListener) {
        String space = context.getString(R.string.space_text);
        return confirm(context, listener, context.getString(R.string.exchange_question), root, statusListener,
                fromAmount + space + from.getTitle(), toAmount + space + to.getTitle(), rate, fee);
    }

    /**
     * The four list panels build the same thing: a white vertical list over the given adapter,
     * which supplies the rows.
     */
    public static RetroactionView createWalletPopup(Context context, RecyclerView.Adapter adapter, RelativeLayout root, RetroactionView.RetroactionListener statusListener) {
        return list(context, adapter, root, statusListener);
    }

    public static RetroactionView createCoinPopup(Context context, RecyclerView.Adapter adapter, RelativeLayout root, RetroactionView.RetroactionListener statusListener) {
        return list(context, adapter, root, statusListener);
    }

    public static RetroactionView createEosAccountPopup(Context context, RecyclerView.Adapter adapter, List<Coin> coins, RelativeLayout root, RetroactionView.RetroactionListener statusListener) {
        return list(context, adapter, root, statusListener);
    }

    public static RetroactionView createReceivePopup(Context context, RecyclerView.Adapter adapter, RelativeLayout root, RetroactionView.RetroactionListener statusListener) {
        return list(context, adapter, root, statusListener);
    }

    /**
     * Text wraps within half the screen width, and the window takes the measured size, so long
     * text grows taller instead of wider. On a 1080 px screen the view is at most 540 px wide,
     * with the padding included.
     */
    public static PopupWindow createTipPopup(Context context, String text) {
        TextView view = new TextView(context);
        // 10 dp in pixels, truncated rather than rounded: 27 at density 2.75.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.WHITE);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels / 2, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        return popup(view, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static PopupWindow createChargeHelpPopup(Context context) {
        return createTipPopup(context, context.getString(R.string.charge_help_text));
    }

    /**
     * The tip text itself acts as the button. Giving it the id send_address_add lets listener
     * recognise this click by id, just as it would a button from a layout.
     */
    public static PopupWindow createAddressPopup(Context context, View.OnClickListener listener) {
        PopupWindow window = createTipPopup(context, context.getString(R.string.add_address));
        window.getContentView().setId(R.id.send_address_add);
        window.getContentView().setOnClickListener(listener);
        return window;
    }

    /**
     * width and height size the window in pixels or as LayoutParams constants. A row tap reaches
     * listener with that row's position in items.
     */
    public static PopupWindow createListPopup(Context context, List<String> items, int width, int height, AdapterView.OnItemClickListener listener) {
        ListView view = new ListView(context);
        view.setBackgroundColor(Color.WHITE);
        view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        view.setOnItemClickListener(listener);
        return popup(view, width, height);
    }

    /**
     * The rows become plain text views, added top to bottom in argument order. Only pay_sure_btn
     * is wired to listener here.
     */
    private static RetroactionView confirm(Context context, View.OnClickListener listener, String title, RelativeLayout root, RetroactionView.RetroactionListener statusListener, String... rows) {
        View view = inflate(context, R.layout.popup_confirm);
        ((TextView) view.findViewById(R.id.popup_confirm_title)).setText(title);
        LinearLayout group = view.findViewById(R.id.popup_confirm_rows);
        for (String row : rows) {
            TextView text = new TextView(context);
            text.setText(row);
            group.addView(text);
        }
        clicks(view, listener, R.id.pay_sure_btn);
        return panel(context, view, root, statusListener, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static RetroactionView list(Context context, RecyclerView.Adapter adapter, RelativeLayout root, RetroactionView.RetroactionListener statusListener) {
        RecyclerView rv = new RecyclerView(context);
        rv.setBackgroundColor(Color.WHITE);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        return panel(context, rv, root, statusListener, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static View inflate(Context context, int layoutId) {
        // Inflating with no parent drops the layout root's XML layout params. The size the view
        // ends up with comes from where it is placed afterwards.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Every id has to exist in view: findViewById would return null and setOnClickListener would
     * throw.
     */
    private static void clicks(View view, View.OnClickListener listener, int... ids) {
        for (int id : ids) view.findViewById(id).setOnClickListener(listener);
    }

    // The panel slides up from the bottom of root, over whatever root holds.
    private static RetroactionView panel(Context context, View content, RelativeLayout root, RetroactionView.RetroactionListener statusListener, int height) {
        // context is cast to Activity, so a non-Activity context throws ClassCastException here.
        RetroactionView view = new RetroactionView((Activity) context, content, 1, 300);
        view.setOnStatusListener(statusListener);
        // Full width at the given height, pinned to the bottom of root. Because the panel is added
        // last, it draws above root's earlier children.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Each call adds another view to root, and nothing in this method removes it.
        root.addView(view, params);
        return view;
    }

    private static PopupWindow popup(View view, int width, int height) {
        // A focusable window takes touch and key input, so the back key dismisses it as well.
        PopupWindow window = new PopupWindow(view, width, height, true);
        // Touches outside close the window; its dismiss listener hears of it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        return window;
    }
}
