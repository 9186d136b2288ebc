/*
 * Abstract fragment base that joins BaseFragment with the title bar listener interface.
 */
package com.calrenor.links.base;

import com.calrenor.links.utils.customeview.TitleBarListeners;

public abstract class BaseFragmentWithCallback extends BaseFragment implements TitleBarListeners.OnTitleBarListener {

}
