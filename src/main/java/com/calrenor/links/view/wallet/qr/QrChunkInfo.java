/*
 * Holds one piece of content that was split across several QR codes, with its position and the
 * page count, and rebuilds the whole content from a list of pieces.
 */
package com.calrenor.links.view.wallet.qr;

import android.text.TextUtils;

import com.calrenor.links.utils.WalletUtils;

import java.util.List;

public class QrChunkInfo {

    private int pages;

    private int index;

    private String content;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Concatenates pieces in list order and skips empty ones, so the list must already be in page
     * order; the joined text then goes through QRCodeUtil.restoreContent.
     */
    public static String joinContents(List<QrChunkInfo> l) {
        String s = "";
        for (QrChunkInfo info : l) {
            if (!TextUtils.isEmpty(info.getContent())) {
                s += info.getContent();
            }
        }

        return QRCodeUtil.restoreContent(s);
    }

    public static QrChunkInfo parse(String data) {
        // Returns null for any data that QRCodeUtil does not treat as a chunk.
        if (!QRCodeUtil.isQrChunk(data)) {
            return null;
        }

        QrChunkInfo info = new QrChunkInfo();
        String[] indexPages = QRCodeUtil.splitHeader(data);
        if (WalletUtils.isInteger(indexPages[0]) && WalletUtils.isInteger(indexPages[1])) {
            // The header index is stored plus one, so a header of 2 and 5 gives index 3 of 5, and
            // the content starts at 1 + 1 + 2 = 4.
            info.setIndex(Integer.valueOf(indexPages[0]) + 1);
            info.setPages(Integer.valueOf(indexPages[1]));
            // header is "index", "pages" and two separators
            int beginIndex = (indexPages[0].length() + indexPages[1].length() + 2);
            info.setContent(data.substring(beginIndex));
        } else {
            // With a non-numeric header, the raw data is kept as content, and index and pages stay
            // 0.
            info.setContent(data);
        }


        return info;
    }
}
