package com.callevex.video.home.me.cash;

import java.util.List;

/** The withdraw dashboard (/behaviors/extract_cash_dashboard): the cash and the gold coin amounts on offer. */
public class ExtraCashEntity {

    /**
     * The fields are filled by name from the answer and have no setters, so each field name must
     * stay equal to its key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int level;
        private String notice;
        /**
         * Either block is null when the answer lacks it, so check it before reading its rows.
         */
        private ExtractCashBean extract_cash;
        private ExtractGoldCoinBean extract_gold_coin;

        public int getLevel() {
            return level;
        }

        public String getNotice() {
            return notice;
        }

        public ExtractCashBean getExtract_cash() {
            return extract_cash;
        }

        public ExtractGoldCoinBean getExtract_gold_coin() {
            return extract_gold_coin;
        }

        public static class ExtractCashBean {
            private String title_dec;
            private String enter_tag;
            /**
             * Null, not empty, when the answer omits the list.
             */
            private List<ExtractListBean> extract_list;

            public String getTitle_dec() {
                return title_dec;
            }

            public String getEnter_tag() {
                return enter_tag;
            }

            public List<ExtractListBean> getExtract_list() {
                return extract_list;
            }

            /**
             * A row is an Item plus its tip panel; id, amount, status and count all come from
             * Item.
             */
            public static class ExtractListBean extends Item {
                private DecBean dec;

                public DecBean getDec() {
                    return dec;
                }

                public static class DecBean extends Dec {
                }
            }
        }

        /** The gold-coin block has the cash block's fields and rows. */
        public static class ExtractGoldCoinBean extends ExtractCashBean {
        }
    }

    /** One amount: its id (tx_id when withdrawing), the amount, 1 when it can be withdrawn, the times left. */
    public static class Item {
        private String id;
        /**
         * A string kept as sent, such as "0.3"; parse it before doing any sums.
         */
        private String amount;
        /**
         * Only 1 means the amount can be withdrawn now; any other value leaves the panel's tip to
         * say why.
         */
        private int status;
        private int count;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
        }

        public int getCount() {
            return count;
        }
    }

    /** The tip panel of an amount: title, head, tail, progress (a number, percent) and the tip when it can't be withdrawn. */
    public static class Dec {
        private String title;
        private String head;
        private String tail;
        /**
         * Also a string: "40" stands for 40 percent.
         */
        private String content;
        private String tip;

        public String getTitle() {
            return title;
        }

        public String getHead() {
            return head;
        }

        public String getTail() {
            return tail;
        }

        public String getContent() {
            return content;
        }

        public String getTip() {
            return tip;
        }
    }
}
