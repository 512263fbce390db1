/*
 * Storage contract used by EcgDataRepository and TaskUploadEcgDetail: per-user summary lists, full
 * recordings keyed by UUID, an uploaded marker, and a per-user query feeding the upload task.
 */
package com.garmetor.wristband.app.domain.ecg;

import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.UUID;

public interface LocalEcgDataStore {
    Observable<List<EcgSimpleEntity>> getEcgTotal(int userId);

    Observable<List<EcgSimpleEntity>> saveEcgTotal(int userId, List<EcgSimpleEntity> simpleEntities);

    /**
     * An error emitted here makes EcgDataRepository fall back to the server.
     */
    Observable<EcgJsonEntity> getEcgDetail(UUID ecgId);

    Observable<EcgJsonEntity> saveEcgDetail(EcgJsonEntity entity);

    void setUploaded(UUID ecgId);

    Observable<List<EcgJsonEntity>> getUnUploads(int userId);
}
