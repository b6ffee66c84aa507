/*
 * Serializable membership card. It holds an id, name and cover, an audit reason and status, points
 * settings, recharge and giving rule text, a face-value payment flag, the shop id and a list of
 * CardRule entries. The accessors store and return fields unchanged. cardId starts at -1 rather
 * than 0.
 */
package org.selvivik.teahouse.entity.old;

import java.io.Serializable;
import java.util.List;

import org.selvivik.teahouse.entity.CardRule;

public class Card implements Serializable {

    /**
     * A new Card reports -1 from getCardId until setCardId runs.
     */
    private int cardId = -1;
    private String auditReason;
    private int status;

    private String cardCover;
    private String cardName;
    private String givingRule;
    private int integralRate;
    private int integralTrade;
    private int integralType;
    private String rechargeRules;

    // 会员是否可在前台面值支付
    private int allowFace;

    /**
     * Serializing a Card also writes this list, so the list and every CardRule in it must be
     * serializable, or writeObject throws NotSerializableException.
     */
    private List<CardRule> ruleList;

    public String getAuditReason() {
        return auditReason;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this card.
     */
    public List<CardRule> getRuleList() {
        return ruleList;
    }

    public String getCardCover() {
        return cardCover;
    }

    public void setCardCover(String cardCover) {
        this.cardCover = cardCover;
    }

    public void setRuleList(List<CardRule> ruleList) {
        this.ruleList = ruleList;
    }

    public int getIntegralType() {

        return integralType;
    }

    public void setIntegralType(int integralType) {
        this.integralType = integralType;
    }

    public int getIntegralTrade() {
        return integralTrade;
    }

    public void setIntegralTrade(int integralTrade) {
        this.integralTrade = integralTrade;
    }

    public int getIntegralRate() {
        return integralRate;
    }

    public String getRechargeRules() {
        return rechargeRules;
    }

    public void setRechargeRules(String rechargeRules) {
        this.rechargeRules = rechargeRules;
    }

    public String getGivingRule() {
        return givingRule;
    }

    public void setGivingRule(String givingRule) {
        this.givingRule = givingRule;
    }

    public int getAllowFace() {
        return allowFace;
    }

    public void setAllowFace(int allowFace) {
        this.allowFace = allowFace;
    }

    public void setIntegralRate(int integralRate) {
        this.integralRate = integralRate;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getCardId() {
        return cardId;
    }


    public String getCardName() {
        return cardName;
    }

    public int getShopId() {
        return shopId;
    }

    /**
     * Static accessor for the fixed serial version id; it is the same for every instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


    private int shopId;

    /**
     * The fixed id keeps earlier serialized cards readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -1491351521575279846L;
}
