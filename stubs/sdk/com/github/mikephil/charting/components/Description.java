// Stand-in for the chart SDK (MPAndroidChart, not served): the chart's description; it carries no
// text here, so only its switch is kept.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
