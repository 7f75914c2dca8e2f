/*
 * Holds one quality-check item's deduction rule. Only deductScore has a setter; itemCode and the
 * exit threshold are exposed read-only here.
 */
package com.wellebex.hcdrsdk.model;

import java.math.BigDecimal;

/**
 * 质检项扣分规则。continueFailExitTimes 未下发时为 -1（不限次数）：连续失败计数从 1 起，永远不会等于它。
 */
public class DrRuleModel {
    // 质检项编码
    private String itemCode;
    // 每次失败扣分
    private BigDecimal deductScore;
    // 连续失败多少次强制结束双录
    private int continueFailExitTimes = -1;

    public String getItemCode() {
        return itemCode;
    }

    public BigDecimal getDeductScore() {
        return deductScore;
    }

    public void setDeductScore(BigDecimal deductScore) {
        this.deductScore = deductScore;
    }

    public int getContinueFailExitTimes() {
        return continueFailExitTimes;
    }
}
