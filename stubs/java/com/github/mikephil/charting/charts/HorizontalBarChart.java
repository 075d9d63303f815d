// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: the app
// only declares a field of this type and never draws a chart, so this is a plain View a layout can hold.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalBarChart extends View {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
