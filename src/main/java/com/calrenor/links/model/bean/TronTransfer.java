/*
 * Mirrors the nested layout of a TRON transaction, so a parsed request is walked down through
 * getTransaction, getRaw_data and getContract, then each Contract's getParameter and getValue. Any
 * link in that chain may be null if the JSON leaves it out. The Value fields keep amounts and
 * addresses as the strings that were sent.
 */
package com.calrenor.links.model.bean;

import java.util.List;

/**
 * A TRON transaction a DApp asks to sign, as TRON writes it:
 * transaction.raw_data.contract[].parameter.value.
 */
public class TronTransfer {

    private Transaction transaction;

    public Transaction getTransaction() {
        return transaction;
    }

    public class Transaction {

        private RawData raw_data;

        public RawData getRaw_data() {
            return raw_data;
        }
    }

    public class RawData {

        private List<Contract> contract;

        public List<Contract> getContract() {
            return contract;
        }
    }

    public class Contract {

        private Parameter parameter;

        public Parameter getParameter() {
            return parameter;
        }
    }

    public class Parameter {

        private Value value;

        public Value getValue() {
            return value;
        }
    }

    /**
     * call_value and amount are strings; parse them before doing arithmetic.
     */
    public class Value {

        private String call_value;
        private String amount;
        private String data;
        private String to_address;

        public String getCall_value() {
            return call_value;
        }

        public String getAmount() {
            return amount;
        }

        public String getData() {
            return data;
        }

        public String getTo_address() {
            return to_address;
        }
    }
}
