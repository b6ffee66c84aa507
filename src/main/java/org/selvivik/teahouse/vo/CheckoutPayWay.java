/*
 * Pairs one checkout type code with the money paid by it, and the only constructor takes both
 * values.
 */
package org.selvivik.teahouse.vo;

public class CheckoutPayWay {

    private int checkoutType;

    /**
     * Kept as a double, unlike the float prices in CardService.
     */
    private double money;

    public CheckoutPayWay(int checkoutType, double money) {
        this.checkoutType = checkoutType;
        this.money = money;
    }

    public int getCheckoutType() {
        return checkoutType;
    }

    public void setCheckoutType(int checkoutType) {
        this.checkoutType = checkoutType;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
