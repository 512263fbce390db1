/*
 * Converts ECG records between the JSON-backed data form and the domain form. from() copies the
 * summary fields one by one and parses the ecgJson text into EcgItemEntity samples with fastjson.
 * to() copies the fields back, including userId, and serializes the samples into ecgJson. Parse
 * and serialize failures are printed and swallowed, so either direction still returns an entity.
 */
package com.garmetor.wristband.app.domain.entity.mapper;

import com.alibaba.fastjson.JSON;
import com.garmetor.wristband.app.data.entity.EcgJsonEntity;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.domain.entity.EcgItemEntity;

import java.util.List;

import javax.inject.Inject;

public class EcgEntityMapper {

    @Inject
    public EcgEntityMapper() {
    }

    public EcgEntity from(EcgJsonEntity ecgJsonEntity) {
        EcgEntity ecgEntity = new EcgEntity();
        ecgEntity.setUuid(ecgJsonEntity.getUuid());
        ecgEntity.setDate(ecgJsonEntity.getDate());
        ecgEntity.setHighPressure(ecgJsonEntity.getHighPressure());
        ecgEntity.setLowPressure(ecgJsonEntity.getLowPressure());
        ecgEntity.setAverageHeartRate(ecgJsonEntity.getAverageHeartRate());
        ecgEntity.setHighHeartRate(ecgJsonEntity.getHighHeartRate());
        ecgEntity.setLowHeartRate(ecgJsonEntity.getLowHeartRate());

        // Starts null, so a parse failure leaves the domain entity with no item list rather than a
        // partial one.
        List<EcgItemEntity> items = null;
        try {
            // For example, text holding a one-element array with ecg 5 and date 1000 yields a list
            // with one EcgItemEntity carrying those two values.
            items = JSON.parseArray(ecgJsonEntity.getEcgJson(), EcgItemEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ecgEntity.setItems(items);
        return ecgEntity;
    }

    public EcgJsonEntity to(EcgEntity ecgEntity) {
        EcgJsonEntity ecgJsonEntity = new EcgJsonEntity();
        // from() does not copy userId back, so a value set here does not survive a trip through
        // from().
        ecgJsonEntity.setUserId(ecgEntity.getUserId());
        ecgJsonEntity.setUuid(ecgEntity.getUuid());
        ecgJsonEntity.setDate(ecgEntity.getDate());
        ecgJsonEntity.setHighPressure(ecgEntity.getHighPressure());
        ecgJsonEntity.setLowPressure(ecgEntity.getLowPressure());
        ecgJsonEntity.setAverageHeartRate(ecgEntity.getAverageHeartRate());
        ecgJsonEntity.setHighHeartRate(ecgEntity.getHighHeartRate());
        ecgJsonEntity.setLowHeartRate(ecgEntity.getLowHeartRate());

        // When there are no items, setEcgJson is never called and the field keeps whatever value a
        // new EcgJsonEntity starts with.
        if (ecgEntity.getItems() != null) {
            try {
                ecgJsonEntity.setEcgJson(JSON.toJSONString(ecgEntity.getItems()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ecgJsonEntity;
    }
}
