package com.calrenor.links.utils.network;

/**
 * Switch for the wallet drawer's network work (EOS accounts, unions, balances).
 */
public class FeatureFlags {

    private static final boolean ENABLED = true;

    public static boolean isEnabled() {
        return ENABLED;
    }
}
