/*
 * Two callbacks, onTrxClick and onToneClick, each receiving a BigDecimal amount.
 */
package com.calrenor.links.view.listener.interfaces;

import java.math.BigDecimal;

public interface AdvertisingInterFace {
    void onTrxClick(BigDecimal amount);
    void onToneClick(BigDecimal amount);
}
