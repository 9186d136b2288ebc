/*
 * Collects a PIN typed on a keyboard view into an EditText and mirrors its length as filled dots
 * in dotsView. The class watches the field itself: each change updates the dots and, once the
 * length reaches pinCodeLength, notifies the OnPinEnteredListener after a short delay. Callers
 * react with shakeError on a wrong PIN or slideDotsOut to move to a fresh row. Both end by
 * clearing the field, which resets the dots through the same watcher. A second row, newDotsView,
 * is visible only during the slide.
 */
package com.calrenor.links.view.wallet.pin;

import android.content.Context;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.links.R;

/**
 *  desc: Pin code enter view
 */
public class PinCodeEnterView extends FrameLayout implements TextWatcher, PinEntryKeyboardView.KeyboardListener {

    public TextView messageView;
    /**
     * This is the digit count that triggers the listener and the number of dots in both rows;
     * initView sets it to 6.
     */
    private int pinCodeLength;

    private EditText editText;

    public PinEntryKeyboardView keyboardView;
    public PinCodeDotsView dotsView, newDotsView;

    public LinearLayout alertGroup, dotGroup;

    private OnPinEnteredListener listener;
    private Vibrator vibrator;

    private static final int ANIM_DURATION = 400;

    /**
     * Field initializers run right after the FrameLayout constructor returns, so getContext is
     * already set when this animation loads.
     */
    private Animation wrongAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pin_code_wrong);

    public PinCodeEnterView(Context context) {
        super(context);
        initView();
    }

    public PinCodeEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PinCodeEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.pin_code_layout, this, true);

        messageView = (TextView) findViewById(R.id.pin_code_tv);
        editText = (EditText) findViewById(R.id.pin_code_et);

        keyboardView = (PinEntryKeyboardView) findViewById(R.id.pin_code_kv);
        dotsView = (PinCodeDotsView) findViewById(R.id.pin_code_dv);
        newDotsView = (PinCodeDotsView) findViewById(R.id.pin_code_dv_new);
        alertGroup = (LinearLayout) findViewById(R.id.pin_code_alert_group);
        dotGroup = (LinearLayout) findViewById(R.id.pin_code_dot_group);

        dotsView.setDotColor(getResources().getColor(R.color.charge_line_color));
        // The incoming row copies the colour so it matches the row it replaces.
        newDotsView.setDotColor(dotsView.getDotColor());

        keyboardView.setListener(this);
        keyboardView.registerEditTexts(new EditText[]{editText});
        editText.addTextChangedListener(this);
        editText.requestFocus();

        // This call must come after both dot views are found, since it sets their totals.
        setPinCodeLength(6);
    }

    public void setMessage(CharSequence text) {
        messageView.setText(text);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void shakeError() {
        // clearPin empties the field, which runs afterTextChanged and sets the filled count back
        // to 0.
        dotsView.startAnimation(wrongAnimation);
        vibrateDevice();
        clearPin();
    }

    /**
     * Turns the field back on and focuses it before showing the keyboard, which undoes an earlier
     * setEnabled(false).
     */
    public void focusInput() {
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        keyboardView.showKeyboard();
    }

    public boolean isKeyboardShown() {
        return keyboardView.isKeyboardShowing();
    }

    // Slides the current dots out to the left while a fresh row slides in from the right.
    public void slideDotsOut() {
        // Input stays off for the 400 ms slide, so no digit lands while the rows move.
        editText.setEnabled(false);

        int width = this.getWidth();
        int dotsWidth = dotsView.getWidth();
        // This is the distance that takes a centred row fully past the left edge. Example: width
        // 400 and a 200-wide row give (400 − 200) / 2 + 200 = 300. The old row's right edge moves
        // from 300 to 0, and the new row starts with its left edge at 100 + 300 = 400, just
        // outside the right edge.
        int fromX = (width - dotsWidth) / 2 + dotsWidth;

        TranslateAnimation translateAnimation = new TranslateAnimation(0, -fromX, 0, 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // fillAfter holds the old row off-screen after its animation until clearAnimation runs in
        // the end callback.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(ANIM_DURATION);

        TranslateAnimation newAnimation = new TranslateAnimation(fromX, 0, 0, 0);
        newAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // fillBefore keeps the new row at its off-screen start position.
        newAnimation.setFillBefore(true);
        newAnimation.setDuration(ANIM_DURATION);

        newAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swaps the rows back: the empty incoming row is hidden and the original row, now
                // cleared by clearPin, returns to its place. Afterwards only dotsView holds state.
                editText.setEnabled(true);
                clearPin();
                newDotsView.clearAnimation();
                newDotsView.setVisibility(GONE);
                dotsView.clearAnimation();
                dotsView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        newDotsView.setVisibility(VISIBLE);
        dotsView.startAnimation(translateAnimation);
        newDotsView.startAnimation(newAnimation);
    }

    public void vibrateDevice() {
        vibrator.vibrate(100);
    }

    public void hideAlert() {
        alertGroup.setVisibility(INVISIBLE);
    }

    public void showAlert() {
        alertGroup.setVisibility(VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable pin) {
        // The dots track the current length, including when the field is cleared.
        dotsView.setFilledCount(pin.length());
        if (pin.length() >= getPinCodeLength() && listener != null) {
            // Each change that reaches the length posts its own callback. The recheck after 100 ms
            // skips the call if the field was cleared or shortened in the meantime.
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (editText.getEditableText().length() >= getPinCodeLength()) {
                        listener.onPinEntered(editText.getEditableText());
                    }
                }
            }, 100);
        }
    }

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence pin);
    }

    @Override
    public boolean isEnabled() {
        return editText.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        editText.setEnabled(enabled);
    }

    @Override
    public void clearPin() {
        editText.setText("");
    }

    public int getPinCodeLength() {
        return pinCodeLength;
    }

    /**
     * Sets the dot total on both rows as well, so the incoming row always matches the current one.
     */
    public void setPinCodeLength(int pinCodeLength) {
        this.pinCodeLength = pinCodeLength;
        newDotsView.setTotalDotCount(this.pinCodeLength);
        dotsView.setTotalDotCount(this.pinCodeLength);
    }

    public void setListener(OnPinEnteredListener listener) {
        this.listener = listener;
    }
}
