/*
 * Plain holder of the two score bounds as BigDecimal values, with a getter and a setter for each;
 * the class does no validation.
 */
package com.wellebex.hcdrsdk.model;

import java.math.BigDecimal;

/**
 * 质检分数范围：满分与合格分，未下发时为 null
 */
public class DrScoreModel {
    // 满分
    private BigDecimal maxScore;
    // 合格分
    private BigDecimal minScore;

    public BigDecimal getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(BigDecimal maxScore) {
        this.maxScore = maxScore;
    }

    public BigDecimal getMinScore() {
        return minScore;
    }

    public void setMinScore(BigDecimal minScore) {
        this.minScore = minScore;
    }
}
