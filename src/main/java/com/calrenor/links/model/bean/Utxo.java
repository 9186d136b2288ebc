package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * Unspent outputs of an address. The field names of UtxoData are also the keys of the signer's
 * utxo_list.
 */
public class Utxo extends BaseResult implements Serializable {

    private List<UtxoData> utxos;

    public List<UtxoData> getUtxos() {
        return utxos;
    }

    public class UtxoData implements Serializable {

        private String txid;
        private Integer vout;
        private String scriptPubKey;
        /**
         * In coin units, e.g. 0.5 BTC.
         */
        private BigDecimal value;
        private BigInteger satoshis;

        public String getTxid() {
            return txid;
        }

        public void setTxid(String txid) {
            this.txid = txid;
        }

        public Integer getVout() {
            return vout;
        }

        public String getScriptPubKey() {
            return scriptPubKey;
        }

        public BigDecimal getValue() {
            return value;
        }

        public void setSatoshis(BigInteger satoshis) {
            this.satoshis = satoshis;
        }
    }
}
