/*
 * Wraps a web3j WalletFile: parse builds it from JSON text, and toString writes it back through
 * the same shared Jackson mapper.
 */
package com.bravidor.crypto.ethereum.keystore;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.web3j.crypto.WalletFile;

/**
 * An Ethereum keystore (Web3 Secret Storage JSON).
 */
public class KeyStoreFile {
    /**
     * One mapper is shared by parse and toString.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    final WalletFile walletFile;

    KeyStoreFile(WalletFile walletFile) {
        this.walletFile = walletFile;
    }

    public static KeyStoreFile parse(String json) throws IOException {
        return new KeyStoreFile(MAPPER.readValue(json, WalletFile.class));
    }

    /** The keystore JSON. */
    @Override
    public String toString() {
        try {
            return MAPPER.writeValueAsString(walletFile);
        } catch (JsonProcessingException e) {
            // A failed write becomes an unchecked exception, since toString cannot throw a checked
            // one.
            throw new IllegalStateException(e);
        }
    }
}
