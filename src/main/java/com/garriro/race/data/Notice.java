/*
 * A plain bean for the stored notice: every field has a getter and a setter, and nothing is
 * checked or converted. Values come back exactly as set; strings are null and numbers 0 until set.
 */
package com.garriro.race.data;

/**
 * The notice the game keeps between starts: the sale and championship texts with their dates,
 * the purchase messages, the help phone number and prices.
 */
public class Notice {
    /**
     * Kept as free text; nothing here matches it against a fixed set of sale types.
     */
    private String saleType;
    private String message;
    private String detail;
    private String description;
    /**
     * The start and end dates stay as strings; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String startDate;
    private String endDate;
    private String dateFormat;
    private int dialogStyle;
    private String buyCarMsg;
    private String buyGoldMsg;
    private String buyPropMsg;
    private String buyRoadMsg;
    private String upgradeCarMsg;
    /**
     * Kept as text, so leading zeros and separators in the number survive.
     */
    private String tel;
    private int carUpgradePrice;
    private int roadUnlockPrice;
    /**
     * Held decoded; its toString gives back the comma-joined code text.
     */
    private ChargeCodec specialCharge;

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public int getDialogStyle() {
        return dialogStyle;
    }

    public void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    public String getBuyCarMsg() {
        return buyCarMsg;
    }

    public void setBuyCarMsg(String buyCarMsg) {
        this.buyCarMsg = buyCarMsg;
    }

    public String getBuyGoldMsg() {
        return buyGoldMsg;
    }

    public void setBuyGoldMsg(String buyGoldMsg) {
        this.buyGoldMsg = buyGoldMsg;
    }

    public String getBuyPropMsg() {
        return buyPropMsg;
    }

    public void setBuyPropMsg(String buyPropMsg) {
        this.buyPropMsg = buyPropMsg;
    }

    public String getBuyRoadMsg() {
        return buyRoadMsg;
    }

    public void setBuyRoadMsg(String buyRoadMsg) {
        this.buyRoadMsg = buyRoadMsg;
    }

    public String getUpgradeCarMsg() {
        return upgradeCarMsg;
    }

    public void setUpgradeCarMsg(String upgradeCarMsg) {
        this.upgradeCarMsg = upgradeCarMsg;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getCarUpgradePrice() {
        return carUpgradePrice;
    }

    public void setCarUpgradePrice(int carUpgradePrice) {
        this.carUpgradePrice = carUpgradePrice;
    }

    public int getRoadUnlockPrice() {
        return roadUnlockPrice;
    }

    public void setRoadUnlockPrice(int roadUnlockPrice) {
        this.roadUnlockPrice = roadUnlockPrice;
    }

    public ChargeCodec getSpecialCharge() {
        return specialCharge;
    }

    /**
     * Stores the codec reference itself. A null is kept as is, and getSpecialCharge then returns
     * null.
     */
    public void setSpecialCharge(ChargeCodec specialCharge) {
        this.specialCharge = specialCharge;
    }
}
