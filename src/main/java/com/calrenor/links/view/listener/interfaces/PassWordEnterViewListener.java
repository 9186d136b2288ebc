/*
 * Callback receiving the entered password as a CharSequence; LoginActivity implements it.
 */
package com.calrenor.links.view.listener.interfaces;

public interface PassWordEnterViewListener {

    public void onEntered(CharSequence passWord);
}
