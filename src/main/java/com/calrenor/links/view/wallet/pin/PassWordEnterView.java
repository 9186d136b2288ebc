/*
 * Lays out a password field with its own keyboard view and a confirm button, and forwards the
 * typed text to a PassWordEnterViewListener when the button is pressed. The keyboard view is bound
 * to the field through registerEditTexts and calls back into this view through its
 * KeyboardListener methods, such as clearPassword. A text watcher keeps the confirm button enabled
 * only while the field holds text. setListener must be called before the button can be pressed,
 * because the click handler calls the listener directly.
 */
package com.calrenor.links.view.wallet.pin;

import android.content.Context;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.view.listener.interfaces.PassWordEnterViewListener;

public class PassWordEnterView extends FrameLayout implements PasswordEntryKeyboardView.KeyboardListener {

    private LinearLayout rootLayout;
    public TextView messageView;
    private EditText editText;

    public PasswordEntryKeyboardView keyboardView;
    private Vibrator vibrator;
    private PassWordEnterViewListener listener;

    public TextView confirmButton;
    public LinearLayout alertGroup;

    private static final int ANIM_DURATION = 400;

    /**
     * Field initializers run right after the FrameLayout constructor returns, so getContext is
     * already set when this animation loads.
     */
    private Animation wrongAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pin_code_wrong);

    public PassWordEnterView(Context context) {
        super(context);
        initView();
    }

    public PassWordEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PassWordEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.pass_word_layout, this, true);

        rootLayout=(LinearLayout)findViewById(R.id.pass_word_root);
        messageView=(TextView) findViewById(R.id.pass_word_tv);
        editText=(EditText) findViewById(R.id.pass_word_et);
        keyboardView=(PasswordEntryKeyboardView) findViewById(R.id.pass_word_kv);
        confirmButton=(TextView)findViewById(R.id.pass_word_sure_btn);
        alertGroup=(LinearLayout)findViewById(R.id.pass_word_alert_group);
        // Any touch on the root hides the keyboard view; returning false lets the touch carry on
        // to whatever was hit.
        rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardView.hideKeyboard();
                return false;
            }
        });

        keyboardView.setListener(this);
        confirmButton.setOnClickListener(clickListener);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, as showWrongPassword does, also runs this check and disables
                // the button again.
                if(!TextUtils.isEmpty(s.toString())){
                    confirmButton.setEnabled(true);
                }else{
                    confirmButton.setEnabled(false);
                }
            }
        });

        // Hands the field to the keyboard view, and requestFocus then makes it the focused input.
        keyboardView.registerEditTexts(new EditText[]{editText});
        editText.requestFocus();
    }

    public void setMessage(CharSequence text) {
        messageView.setText(text);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void showWrongPassword() {
        // Shakes the field, vibrates for 100 ms and empties it; the empty text also disables the
        // confirm button through the watcher.
        editText.startAnimation(wrongAnimation);
        vibrateDevice();
        clearPassword();
    }

    public void vibrateDevice() {
        vibrator.vibrate(100);
    }

    /**
     * The enabled state lives only on the inner field; the frame's own enabled flag is neither
     * read nor set.
     */
    @Override
    public boolean isEnabled() {
        return editText.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        editText.setEnabled(enabled);
    }

    /**
     * This method is declared by the keyboard's listener interface, so the keyboard view can also
     * clear the field.
     */
    @Override
    public void clearPassword() {
        editText.setText("");
    }

    public void setListener(PassWordEnterViewListener listener) {
        this.listener = listener;
    }

    public OnClickListener clickListener= new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the field's current Editable, not a String copy.
            listener.onEntered(editText.getEditableText());
        }
    };

}
