/*
 * A button with two text states set through chainable setters: beforeClick shows the first text
 * and enables it, afterClick shows the second and disables it, so further taps do nothing until
 * beforeClick runs again.
 */
package com.wellebex.hcdrsdk.component.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 一次性点击按钮：beforeClick 显示点击前文字并可点；afterClick 显示点击后文字并不可点，一次点击只生效一次。
 */
public class PeriodOnceClickButton extends Button {

    /**
     * Both texts default to empty, so switching state before the setters blanks the button.
     */
    private String beforeClickText = "";
    private String afterClickText = "";

    public PeriodOnceClickButton(Context context) {
        super(context);
    }

    public PeriodOnceClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriodOnceClickButton setBeforeClick(String beforeClickText) {
        this.beforeClickText = beforeClickText;
        return this;
    }

    public PeriodOnceClickButton setAfterClick(String afterClickText) {
        this.afterClickText = afterClickText;
        return this;
    }

    public void beforeClick() {
        setText(beforeClickText);
        setEnabled(true);
    }

    public void afterClick() {
        setText(afterClickText);
        setEnabled(false);
    }
}
