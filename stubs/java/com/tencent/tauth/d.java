package com.tencent.tauth;

/**
 * Stand-in for the QQ Open SDK's error answer (see {@link c_2}).
 */
public class d {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public d(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
