/*
 * Action that returns a loan, with its label string and background attribute.
 */
package com.ixrovel.android.opds.utils;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public enum ActionType {
    RETURN(R.string.drm_loan_return, R.attr.opds_buy_bg);

    public int backgroundAttr;
    public int stringRes;

    ActionType(int stringRes, int backgroundAttr) {
        this.stringRes = stringRes;
        this.backgroundAttr = backgroundAttr;
    }

}
