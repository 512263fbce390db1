package cn.lorrovel.htwatch.bean;

import cn.lorrovel.htwatch.data.OriginalData;

import java.util.List;

/**
 * The samples of one day sent to the server: date is the day's start in seconds.
 */
public class HeartInfo {

    private int date;
    private List<OriginalData> list;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public List<OriginalData> getList() {
        return list;
    }

    public void setList(List<OriginalData> list) {
        this.list = list;
    }
}
