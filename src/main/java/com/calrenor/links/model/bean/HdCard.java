/*
 * Wraps a list of HdCardData entries on top of BaseResult. Each entry carries a kind, a client id
 * and type, a value as text and a check flag. hasBalance tells whether the value is present and
 * not zero.
 */
package com.calrenor.links.model.bean;

import android.text.TextUtils;

import com.calrenor.links.utils.WalletUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class HdCard extends BaseResult implements Serializable {

    private List<HdCardData> list;

    public List<HdCardData> getList() {
        return list;
    }

    public void setList(List<HdCardData> list) {
        this.list = list;
    }

    /**
     * This is an inner, non-static class, so every entry is tied to an enclosing HdCard instance.
     */
    public class HdCardData implements Serializable {
        public Integer getKind() {
            return kind;
        }

        public void setKind(Integer kind) {
            this.kind = kind;
        }

        private Integer kind;
        private String clientId;
        private Integer clientType;
        private String value;
        private boolean isCheck;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public Integer getClientType() {
            return clientType;
        }

        public void setClientType(Integer clientType) {
            this.clientType = clientType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * A null or empty value gives false without parsing. Otherwise the text is parsed as a
         * BigDecimal and the result is the negation of WalletUtils.isZero. Non-numeric text throws
         * NumberFormatException.
         */
        public boolean hasBalance(){
            if(!TextUtils.isEmpty(value)){
                return !WalletUtils.isZero(new BigDecimal(value));
            }else {
                return false;
            }

        }

        public boolean getCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
