package com.calrenor.links.view.wallet.pin;

/**
 * The kinds of setting SettingsAccess hands out.
 */
public class BitherjSettings {

    public enum AppMode {HOT, COLD}

    public enum TransactionFeeMode {NORMAL, HIGH}

    public enum ApiConfig {DEFAULT}
}
