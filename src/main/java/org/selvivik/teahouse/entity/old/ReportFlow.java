/*
 * Ties an amount, a detailIntegral figure and a time string to one member: id, name, avatar
 * string, card name and card number. It only stores values. Unlike ReportDay and SaleDetail it has
 * no JsonIgnoreProperties annotation, so a Jackson mapper with default settings fails on JSON
 * properties this class lacks.
 */
package org.selvivik.teahouse.entity.old;

public class ReportFlow {

    private float detailIntegral;

    private String detailTime;

    private float incomeMoney;

    /**
     * Defaults to 0 when unset. No value is reserved to mean "no member", unlike the -1 duty ids
     * in ReportDetail.
     */
    private int memberId;

    private String memberName;

    private String memberAvator;

    private String cardName;

    /**
     * Kept as a String, so a card number with leading zeros keeps them.
     */
    private String memberCardNumber;

    public float getDetailIntegral() {
        return detailIntegral;
    }

    public void setDetailIntegral(float detailIntegral) {
        this.detailIntegral = detailIntegral;
    }

    public String getDetailTime() {
        return detailTime;
    }

    public void setDetailTime(String detailTime) {
        this.detailTime = detailTime;
    }

    public float getIncomeMoney() {
        return incomeMoney;
    }

    public void setIncomeMoney(float incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberAvator() {
        return memberAvator;
    }

    public void setMemberAvator(String memberAvator) {
        this.memberAvator = memberAvator;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getMemberCardNumber() {
        return memberCardNumber;
    }

    public void setMemberCardNumber(String memberCardNumber) {
        this.memberCardNumber = memberCardNumber;
    }
}
