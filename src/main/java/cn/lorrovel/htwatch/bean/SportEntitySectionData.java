package cn.lorrovel.htwatch.bean;

import com.garmetor.wristband.app.data.entity.SportEntity;

import java.util.List;

/**
 * One month section of the sport history: its label, the date that orders it, the summed distance
 * and its sessions.
 */
public class SportEntitySectionData {

    private String date;
    private long sortDate;
    private double distance;
    private List<SportEntity> items;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getSortDate() {
        return sortDate;
    }

    public void setSortDate(long sortDate) {
        this.sortDate = sortDate;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public List<SportEntity> getItems() {
        return items;
    }

    public void setItems(List<SportEntity> items) {
        this.items = items;
    }
}
