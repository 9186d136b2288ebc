/*
 * Models the EOS get_account answer as a Result's data, nesting the liquid balance, RAM, CPU and
 * NET figures, stakes, a pending refund and the permission tree. Amounts the node writes as asset
 * strings stay Strings, so text such as "1.0000 EOS" must be split and parsed before arithmetic,
 * while byte counts and weights are Longs. Every nested class is inner, not static, so each
 * instance is tied to the one that encloses it.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An EOS account as the node's get_account gives it; account is null when the name is free.
 */
public class EosAccountInfo extends BaseResult implements Serializable {

    private EAccount account;

    public EAccount getAccount() {
        return account;
    }

    /**
     * Boxed Longs may be null when the node leaves a key out, so check them before unboxing.
     */
    public class EAccount implements Serializable {

        /**
         * e.g. "1.0000 EOS".
         */
        private String core_liquid_balance;
        /**
         * RAM in bytes: quota minus usage is what is left, e.g. 8000 - 3000 = 5000.
         */
        private Long ram_quota;
        private Long ram_usage;
        /**
         * Plain numbers, unlike the asset strings in Resources.
         */
        private Long cpu_weight;
        private Long net_weight;
        /**
         * used over max gives the share consumed, e.g. 250 of 1000 is 25%.
         */
        private Limit cpu_limit;
        private Limit net_limit;
        /**
         * The same Resources shape holds all stake on the account and the part it staked itself.
         */
        private Resources total_resources;
        private Resources self_delegated_bandwidth;
        private Refund refund_request;
        private List<EosPermission> permissions;

        public String getCore_liquid_balance() {
            return core_liquid_balance;
        }

        public Long getRam_quota() {
            return ram_quota;
        }

        public Long getRam_usage() {
            return ram_usage;
        }

        public Long getCpu_weight() {
            return cpu_weight;
        }

        public Long getNet_weight() {
            return net_weight;
        }

        public Limit getCpu_limit() {
            return cpu_limit;
        }

        public Limit getNet_limit() {
            return net_limit;
        }

        public Resources getTotal_resources() {
            return total_resources;
        }

        public Resources getSelf_delegated_bandwidth() {
            return self_delegated_bandwidth;
        }

        public Refund getRefund_request() {
            return refund_request;
        }

        public List<EosPermission> getPermissions() {
            return permissions;
        }

        /**
         * Primitive longs, so a missing key reads as 0, not null; check max against 0 before
         * dividing by it.
         */
        public class Limit implements Serializable {

            private long used;
            private long max;

            public long getUsed() {
                return used;
            }

            public long getMax() {
                return max;
            }
        }

        /**
         * Staked amounts, e.g. "1.0000 EOS".
         */
        public class Resources implements Serializable {

            private String cpu_weight;
            private String net_weight;

            public String getCpu_weight() {
                return cpu_weight;
            }

            public String getNet_weight() {
                return net_weight;
            }
        }

        public class Refund implements Serializable {

            private String request_time;
            private String net_amount;
            private String cpu_amount;

            public String getRequest_time() {
                return request_time;
            }

            public String getNet_amount() {
                return net_amount;
            }

            public String getCpu_amount() {
                return cpu_amount;
            }
        }

        /**
         * One permission node; parent names the permission above it, and required_auth says which
         * keys may act for it.
         */
        public class EosPermission implements Serializable {

            private String perm_name;
            private String parent;
            private Auth required_auth;

            public String getPerm_name() {
                return perm_name;
            }

            public String getParent() {
                return parent;
            }

            public Auth getRequired_auth() {
                return required_auth;
            }

            /**
             * Satisfied when the weights of the signing keys sum to at least threshold, e.g.
             * threshold 2 with two keys of weight 1 needs both keys.
             */
            public class Auth implements Serializable {

                private Integer threshold;
                private List<EosPublic> keys;

                public Integer getThreshold() {
                    return threshold;
                }

                public List<EosPublic> getKeys() {
                    return keys;
                }

                public class EosPublic implements Serializable {

                    private String key;
                    private Integer weight;

                    public String getKey() {
                        return key;
                    }

                    public Integer getWeight() {
                        return weight;
                    }
                }
            }
        }
    }
}
