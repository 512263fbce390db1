/*
 * Holds one ECG sample as an integer reading and a long date; EcgEntityMapper reads and writes a
 * list of these as a JSON array.
 */
package com.garmetor.wristband.app.domain.entity;

public class EcgItemEntity {

    private int ecg;
    private long date;

    public int getEcg() {
        return ecg;
    }

    public void setEcg(int ecg) {
        this.ecg = ecg;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
