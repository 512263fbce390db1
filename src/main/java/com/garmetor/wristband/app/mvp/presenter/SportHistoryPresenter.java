/*
 * Loads the logged-in user's sport records for the past year when the screen is created, groups
 * them into one section per month, and hands the sections to the view. onCreate builds the time
 * window and runs TaskGetSportHistory with an observer that shows a prompt dialog at start and
 * dismisses it on completion or error. Each emitted list goes to handleListData, which buckets
 * records by their formatted month label, sums distance per bucket, and sorts sections and the
 * records inside them newest first. onDestroy disposes the task together with the screen.
 */
package com.garmetor.wristband.app.mvp.presenter;

import android.text.TextUtils;
import android.text.format.DateFormat;

import cn.lorrovel.htwatch.bean.SportEntitySectionData;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.garmetor.wristband.app.compat.util.SystemUtils;
import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskGetSportHistory;
import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;

import io.reactivex.annotations.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class SportHistoryPresenter extends SportHistoryContract.Presenter {

    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    TaskGetSportHistory mTaskGetRunHistory;

    @Inject
    public SportHistoryPresenter() {
    }

    @Override
    public void onCreate() {
        TaskGetSportHistory.Params params = new TaskGetSportHistory.Params();
        params.userId = mUserId;
        // endTime is taken first as the current instant; the year field is then stepped back by
        // one, so startTime is the same clock time a year earlier. On 29 February the lenient
        // calendar rolls the start to 1 March of the year before.
        GregorianCalendar calendar = new GregorianCalendar();
        params.endTime = calendar.getTimeInMillis();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
        params.startTime = calendar.getTimeInMillis();
        mTaskGetRunHistory.execute(new DefaultObserver<List<SportEntity>>() {

            @Override
            protected void onStart() {
                mView.showPromptDialog();
            }

            @Override
            public void onNext(@NonNull List<SportEntity> sportEntities) {
                handleListData(sportEntities);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The dialog is dismissed here as well as in onComplete because an error ends the
                // stream without onComplete being called.
                mView.dismissPromptDialog();
                String error = VolleyUtil.getErrorMsg(mView.provideActivity(), e);
                mView.toast(error);
            }

            @Override
            public void onComplete() {
                mView.dismissPromptDialog();
            }
        }, params);
    }

    private void handleListData(List<SportEntity> list){
        // A null or empty result returns before touching the view, so the view gets no update and
        // keeps whatever it already shows.
        if(list == null || list.size() <= 0)
            return;
        Locale locale = SystemUtils.getSystemLocal(mView.provideContext());
        // Turns the month-and-year skeleton into the locale's own order, for example month before
        // year in US English; the same formatted text later serves as the section key.
        String pattern = DateFormat.getBestDateTimePattern(locale, "yyyy MMM");
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        // Holds one section per label; a one-year window reaches into up to 13 calendar months, so
        // the capacity of 12 is only a starting size and the map grows as needed.
        Map<String, SportEntitySectionData> existMap = new HashMap<>(12);
        for(SportEntity sportSummaryEntity: list){
            String date = sdf.format(new Date(sportSummaryEntity.getDate()));
            if(TextUtils.isEmpty(date))
                continue;
            SportEntitySectionData entitySectionData = existMap.get(date);
            if(entitySectionData == null) {
                entitySectionData = new SportEntitySectionData();
                entitySectionData.setDate(date);
                // sortDate is the date of the first record seen for that month, not necessarily
                // the earliest. Every record in a section shares a month, so this still orders the
                // sections correctly.
                entitySectionData.setSortDate(sportSummaryEntity.getDate());
                entitySectionData.setItems(new ArrayList<SportEntity>());
                existMap.put(date, entitySectionData);
            }
            // Distance accumulates over every record added to the section, so the section total is
            // the sum of its items.
            entitySectionData.setDistance(entitySectionData.getDistance() + sportSummaryEntity.getDistance());
            entitySectionData.getItems().add(sportSummaryEntity);
        }
        List<SportEntitySectionData> result = new ArrayList<>(existMap.size());
        result.addAll(existMap.values());
        // The comparator returns the sign of the long difference instead of casting it to int,
        // which could truncate and flip the order. A later sortDate sorts first, so a section with
        // sortDate 200 comes before one with 100.
        Collections.sort(result, new Comparator<SportEntitySectionData>() {
            @Override
            public int compare(SportEntitySectionData o1, SportEntitySectionData o2) {
                long diff = (o1.getSortDate() - o2.getSortDate());
                if(diff < 0)
                    return 1;
                else if(diff == 0)
                    return 0;
                else
                    return -1;
            }
        });
        for(SportEntitySectionData entitySectionData: result){
            // The same newest-first rule is applied inside each section, so a record with date 300
            // precedes one with 250.
            Collections.sort(entitySectionData.getItems(), new Comparator<SportEntity>() {
                @Override
                public int compare(SportEntity o1, SportEntity o2) {
                    long diff = (o1.getDate() - o2.getDate());
                    if(diff < 0)
                        return 1;
                    else if(diff == 0)
                        return 0;
                    else
                        return -1;
                }
            });
        }
        // The view receives months newest first, each holding its records newest first.
        mView.updateWithSportEntities(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskGetRunHistory.dispose();
    }
}
