// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: the app
// only declares an empty list of BarEntry and never adds to it, so the class has no members.
package com.github.mikephil.charting.data;

public class BarEntry {
}
