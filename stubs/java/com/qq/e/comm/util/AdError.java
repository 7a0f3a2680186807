/*
 * Stand-in for the GDT ad SDK (no registry serves it; see README): no network, answers on the main
 * thread, an empty position id gets onNoAD and any other loads one plain ad.
 */
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorCode + " " + errorMsg;
    }
}
