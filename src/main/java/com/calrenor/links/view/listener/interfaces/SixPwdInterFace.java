/*
 * Password entry callbacks: the completed string once input ends, and a delete tap.
 */
package com.calrenor.links.view.listener.interfaces;

public interface SixPwdInterFace {
    void onInputComplete(String pwd);
    void onDeleteClick();
}
