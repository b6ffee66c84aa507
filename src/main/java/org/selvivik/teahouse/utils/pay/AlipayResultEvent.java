package org.selvivik.teahouse.utils.pay;

/**
 * Outcome of an Alipay payment; resultStatus "9000" means paid.
 */
public class AlipayResultEvent {
    private String resultStatus;

    public AlipayResultEvent(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
