// Stand-in for the chart SDK (MPAndroidChart, not served): the chart's legend; the project turns
// it off, and this stand-in draws none.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
