/*
 * Declares the local sport storage the sport tasks read from. It returns a per-user upload
 * history, a history within a time window and a per-type total, and it deletes given entries, each
 * result as an Observable.
 */
package com.garmetor.wristband.app.domain.sport;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportTotalEntity;

import io.reactivex.Observable;

import java.util.List;

public interface LocalSportDataStore {

    Observable<List<SportEntity>> getUploadSportHistory(int userId);

    Observable<Boolean> deleteSportEntity(List<SportEntity> sportEntity);

    Observable<List<SportEntity>> getSportHistory(int sportType, long startTime, long endTime);

    Observable<SportTotalEntity> getSportTotal(int sportType);
}
