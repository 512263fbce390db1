package com.garmetor.wristband.app.data.entity;

import java.util.UUID;

/**
 * One ECG record in the record list: its id and its date in ms.
 */
public class EcgSimpleEntity {

    private UUID uuid;

    private long date;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
