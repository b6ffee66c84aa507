/*
 * Describes one payment option: its name, amount, type code and picture, whether it is marked as
 * paid, and a member balance and integral for options that need them. Three constructors fill
 * progressively more of these fields. No constructor sets isPay, so it always starts false.
 */
package org.selvivik.teahouse.vo;

public class PayWay {

    /**
     * Exposed as the bean property "pay" through isPay() and setPay().
     */
    private boolean isPay;

    private String name;

    private double amount;

    private int type;

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Stays 0 unless the six-argument constructor or its setter fills it, and the same holds for
     * memberIntegral.
     */
    private float memberBalance;

    public float getMemberBalance() {
        return memberBalance;
    }

    public void setMemberBalance(float memberBalance) {
        this.memberBalance = memberBalance;
    }

    public int getMemberIntegral() {
        return memberIntegral;
    }

    public void setMemberIntegral(int memberIntegral) {
        this.memberIntegral = memberIntegral;
    }

    private int memberIntegral;

    public PayWay(String name, double amount, int type, String pic) {
        this.name = name;
        this.amount = amount;
        this.type = type;
        this.pic = pic;
    }

    public PayWay(String name, double amount, int type, String pic, float memberBalance, int memberIntegral) {
        this.name = name;
        this.amount = amount;
        this.type = type;
        this.pic = pic;
        this.memberBalance = memberBalance;
        this.memberIntegral = memberIntegral;
    }

    /**
     * Leaves pic null, so code that shows the picture must handle a missing one.
     */
    public PayWay(String name, double amount, int type) {
        this.name = name;
        this.amount = amount;
        this.type = type;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
