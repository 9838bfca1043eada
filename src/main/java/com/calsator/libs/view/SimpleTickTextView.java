/*
 * A TextView that keeps a scale ceiling, 100 unless setMax changes it, while the caller drives the
 * countdown text through the inherited setText.
 */
package com.calsator.libs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字；调用方每秒 setText 一次，setMax 记下刻度上限（100 为百分比刻度）
 */
public class SimpleTickTextView extends TextView {
    private int max = 100;

    public SimpleTickTextView(Context context) {
        super(context);
    }

    public SimpleTickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
    }
}
