package com.quavizo.btgame.model.bean.innerbean;

import java.util.List;

/**
 * Banks the user can withdraw to, and the mobile bound to the account.
 */
public class BankBean {
    private String mobile;
    private List<BankInfoBean> bank_list;

    public String getMobile() {
        return mobile;
    }

    public List<BankInfoBean> getBank_list() {
        return bank_list;
    }

    public static class BankInfoBean {
        private String bank_name;
        private String tel;

        public String getBank_name() {
            return bank_name;
        }

        public String getTel() {
            return tel;
        }
    }
}
