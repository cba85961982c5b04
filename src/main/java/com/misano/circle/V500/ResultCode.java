/*
 * Maps outcomes to integer codes, with 0 for success and -1 for general failure. Declaration order
 * is not numeric, so compare getCode() values, never ordinal().
 */
package com.misano.circle.V500;

/**
 * 服务端返回码定义
 */
public enum ResultCode {
    Success(0),
    Fail_Pay_noMoney(1092),
    Fail_one_noFreeNums(1900),
    Fail_Has_Buy(2000),
    Fail_No_Mobile(1051),
    Fail_No_Wx(1053),
    Fail_No_Info(1052),
    Fail_Mobile_Have(1001),
    Fail_Mobile_noHave(1012),
    Fail(-1);

    private int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
