/*
 * Builds an on-screen keypad from keyRows and types into whichever registered field last gained
 * focus. registerEditTexts must run before keys do anything: it turns off the system keyboard for
 * those fields, picks the first target and shows this view when a field gains focus.
 */
package com.calrenor.links.view.wallet.pin;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's own keypad for password fields. The system keyboard stays away from the registered
 * fields, and each key types into the one that last took focus. A long press on the delete key
 * asks the listener to clear the password.
 */
public class PasswordEntryKeyboardView extends LinearLayout {

    /**
     * Label of the delete key; addKey and press compare against it to give that key its own
     * behavior, so no row string may contain it.
     */
    private static final String DELETE = "\u232b";
    private KeyboardListener listener;
    private EditText target;

    public interface KeyboardListener {
        void clearPassword();
    }

    public PasswordEntryKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        // keyRows is called from this constructor, so an override runs before the subclass's own
        // fields are set and must not use them. It must return at least one row, since the delete
        // key joins the last one, which row still holds after the loop.
        for (String keys : keyRows()) {
            row = new LinearLayout(context);
            for (int i = 0; i < keys.length(); i++) {
                addKey(row, String.valueOf(keys.charAt(i)));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // With the default rows of 10, 10, 9 and 7 keys, the last row ends up with 8.
        addKey(row, DELETE);
    }

    protected String[] keyRows() {
        return new String[]{"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};
    }

    private void addKey(LinearLayout row, String key) {
        TextView view = new TextView(getContext());
        view.setText(key);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setOnClickListener(v -> press(key));
        if (DELETE.equals(key)) {
            view.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.clearPassword();
                }
                return true;
            });
        }
        // Zero width with weight 1 splits each row evenly, so in a row of 10 keys each gets a
        // tenth of the width.
        row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private void press(String key) {
        // Taps are ignored until a field is registered and while that field is disabled.
        if (target == null || !target.isEnabled()) {
            return;
        }
        Editable text = target.getText();
        if (!DELETE.equals(key)) {
            // Text is appended at the end whatever the cursor position; delete removes the last
            // character and does nothing on an empty field.
            text.append(key);
        } else if (text.length() > 0) {
            text.delete(text.length() - 1, text.length());
        }
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void registerEditTexts(EditText... edits) {
        for (EditText edit : edits) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                edit.setShowSoftInputOnFocus(false);
            }
            // Replaces any focus listener the field had before.
            edit.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    target = (EditText) v;
                    showKeyboard();
                }
            });
            // The first registered field is the target until another one gains focus; a field that
            // already has focus takes over at once.
            if (target == null || edit.hasFocus()) {
                target = edit;
            }
        }
    }

    public void showKeyboard() {
        setVisibility(VISIBLE);
    }

    public void hideKeyboard() {
        setVisibility(GONE);
    }
}
