/*
 * A digit-only variant of the password keypad: rows 123, 456 and 789, then a last row of 0
 * followed by the delete key.
 */
package com.calrenor.links.view.wallet.pin;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The digit keypad of the PIN fields.
 */
public class PinEntryKeyboardView extends PasswordEntryKeyboardView {

    /**
     * A separate interface from the parent's; setListener adapts it to the parent's clearPassword.
     */
    public interface KeyboardListener {
        void clearPin();
    }

    public PinEntryKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] keyRows() {
        return new String[]{"123", "456", "789", "0"};
    }

    public void setListener(KeyboardListener listener) {
        // The bound method reference throws NullPointerException for a null listener, unlike the
        // parent's setter.
        super.setListener(listener::clearPin);
    }

    /**
     * INVISIBLE and GONE both count as hidden.
     */
    public boolean isKeyboardShowing() {
        return getVisibility() == VISIBLE;
    }
}
