package com.calrenor.links.view.wallet.qr;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Content too long for one QR code is URL-encoded and split into pages, each read as
 * index/pages/part with a zero-based index.
 */
public class QRCodeUtil {

    private static final String SEPARATOR = "/";

    public enum QRQuality {NORMAL, LOW}

    public static boolean isQrChunk(String data) {
        return data != null && data.matches("(?s)\\d+" + SEPARATOR + "\\d+" + SEPARATOR + ".*");
    }

    /**
     * The index and the page count.
     */
    public static String[] splitHeader(String data) {
        String[] parts = data.split(SEPARATOR, 3);
        return new String[]{parts[0], parts[1]};
    }

    /**
     * The content from its joined parts.
     */
    public static String restoreContent(String joined) {
        try {
            return URLDecoder.decode(joined, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
