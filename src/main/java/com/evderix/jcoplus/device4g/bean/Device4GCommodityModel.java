/*
 * Holds the fields of one 4G commodity as a plain bean, with a getter and setter for each field
 * and no validation. Being Serializable, it can be written to an object stream or an Android
 * Bundle as a whole.
 */
package com.evderix.jcoplus.device4g.bean;

import java.io.Serializable;

/**
 * 4G商品的公共模型
 */
public class Device4GCommodityModel implements Serializable {
    /**
     * Stays null until it is set; nothing here checks that it is present.
     */
    private String commodityId;
    /**
     * The only numeric field. It defaults to 0 when never set, and no range is enforced.
     */
    private int cycle;
    /**
     * Price and the money amounts are kept as unparsed Strings, so any arithmetic or comparison on
     * them must parse them first.
     */
    private String price;
    private String name;   // 商品的名称
    private String iccid;   // iccid
    private String payType;  // 支付的方式
    private String promotionCode; // 商品的优惠码
    private String promotionMoney; // 商品的优惠额度
    /**
     * This is not derived from price or promotionMoney in this class; callers must set it
     * separately or it stays null.
     */
    private String savedMoney;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }


    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getPromotionMoney() {
        return promotionMoney;
    }

    public void setPromotionMoney(String promotionMoney) {
        this.promotionMoney = promotionMoney;
    }

    public String getSavedMoney() {
        return savedMoney;
    }

    public void setSavedMoney(String savedMoney) {
        this.savedMoney = savedMoney;
    }
}
