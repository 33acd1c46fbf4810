/*
 * Groups one BankInfoBean with a list of IntegralCashInfoBean entries, each pairing an intergral
 * amount with an rmb amount. Both nested classes are inner rather than static. Each instance is
 * therefore tied to an enclosing IntegralWithdrawalBean and can only be created through one, as in
 * outer.new BankInfoBean().
 */
package com.quavizo.btgame.model.bean.innerbean.integral;

import java.util.List;

public class IntegralWithdrawalBean {

    private BankInfoBean bank_info;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<IntegralCashInfoBean> cash_list;

    public BankInfoBean getBank_info() {
        return bank_info;
    }

    public void setBank_info(BankInfoBean bank_info) {
        this.bank_info = bank_info;
    }

    public List<IntegralCashInfoBean> getCash_list() {
        return cash_list;
    }

    public void setCash_list(List<IntegralCashInfoBean> cash_list) {
        this.cash_list = cash_list;
    }

    /**
     * Each entry is a separate pair. Nothing here derives rmb from intergral or enforces a rate
     * between them.
     */
    public class IntegralCashInfoBean {
        public int getIntergral() {
            return intergral;
        }

        public void setIntergral(int intergral) {
            this.intergral = intergral;
        }

        public int getRmb() {
            return rmb;
        }

        public void setRmb(int rmb) {
            this.rmb = rmb;
        }

        /**
         * 支付的积分
         */
        private int intergral;
        /**
         * 获得的人民币
         */
        private int rmb;
    }

    public class BankInfoBean {

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_num() {
            return bank_num;
        }

        public void setBank_num(String bank_num) {
            this.bank_num = bank_num;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }


        /**
         * Joins the fields with semicolons in bank_name, bank_num, real_name order. A null field
         * is printed as the text null, so an unset bean gives "null;null;null".
         */
        @Override
        public String toString() {
            return bank_name + ";"
                    + bank_num + ";"
                    + real_name;
        }

        private String bank_name;
        private String bank_num;
        private String real_name;
    }
}
