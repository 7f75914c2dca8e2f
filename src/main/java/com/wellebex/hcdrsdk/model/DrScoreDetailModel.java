/*
 * Mutable per-item scoring record: an item code, a total count, an error count, a deducted score
 * and a remark. Plain getters and setters expose each field.
 */
package com.wellebex.hcdrsdk.model;

import java.math.BigDecimal;

public class DrScoreDetailModel {
    private String itemCode;
    /**
     * Both counters start at 0 rather than null, so a fresh record reads as zero counts. The
     * setters can still store null.
     */
    private Integer qaSumTimes = 0;
    private Integer qaErrorTimes = 0;
    /**
     * The deduction starts at zero, so an item with no deduction set adds nothing to a sum.
     */
    private BigDecimal deductScore = new BigDecimal(0);
    private String remark;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public Integer getQaSumTimes() {
        return qaSumTimes;
    }

    public void setQaSumTimes(Integer qaSumTimes) {
        this.qaSumTimes = qaSumTimes;
    }

    public Integer getQaErrorTimes() {
        return qaErrorTimes;
    }

    public void setQaErrorTimes(Integer qaErrorTimes) {
        this.qaErrorTimes = qaErrorTimes;
    }

    public BigDecimal getDeductScore() {
        return deductScore;
    }

    public void setDeductScore(BigDecimal deductScore) {
        this.deductScore = deductScore;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
