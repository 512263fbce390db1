/*
 * Turns a time-ordered list of samples, with times in seconds, into one chart series per minute.
 * There is one x label for every minute from the first sample to the last, and a point only for
 * minutes that have a sample.
 */
package cn.lorrovel.htwatch.ui.v4;

import cn.lorrovel.htwatch.data.net.NetDisplayData;
import cn.lorrovel.htwatch.utils.Utils;

import com.github.mikephil.charting.data.Entry;

import java.util.Date;
import java.util.List;

public class RecordDataChartHelper {

    public static void parserData(int time, List<? extends NetDisplayData> data,
                                  List<String> xVals, List<Entry> yVals,
                                  List<Entry> extraYVals) {
        if (data == null || data.size() <= 0) {
            return;
        }
        // Seconds become whole minutes: a sample at 125 s falls in minute 2.
        int startMinute = data.get(0).getValueTime() / 60;
        int endMinute = data.get(data.size() - 1).getValueTime() / 60;

        Date tempDate = new Date();
        int dIndex = 0;
        NetDisplayData netData;
        // Example: samples at 120 s and 300 s give minutes 2 to 5, four labels, and points at x 0
        // and 3. Since dIndex only advances on a match, the data must be ascending with at most
        // one sample per minute.
        for (int i = startMinute; i <= endMinute; i++) {
            // Labels are the minute's start formatted with Utils.HourFormat; the long factor keeps
            // the millisecond product from overflowing int.
            tempDate.setTime(i * 60 * 1000L);
            xVals.add(Utils.HourFormat.format(tempDate));
            if (dIndex < data.size()) {
                netData = data.get(dIndex);
                if (netData.getValueTime() / 60 == i) {
                    if (yVals != null) {
                        yVals.add(new Entry((i - startMinute), netData.getMainValue()));
                    }
                    if (extraYVals != null) {
                        extraYVals.add(new Entry((i - startMinute),netData.getExtraValue()));
                    }
                    dIndex++;
                }
            }
        }
    }
}
