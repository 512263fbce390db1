/*
 * Keeps a table of one summary row per local day in step with raw wristband records and the
 * server, and serves that table to screens. Raw records are stored through OriginalDataDao.
 * transformDataInner folds the untransformed records into TransformData rows keyed by local
 * midnight, uploads pending rows, and can pull the server's rows back. It then tells registered
 * listeners if anything changed and starts a thread that posts pending heart rate, oxygen, blood
 * pressure and respiratory rate records one day at a time. Other entry points write day rows
 * directly (today's totals, seven-day sleep packets) or read them back as week or month arrays of
 * display objects. All timestamps are whole seconds.
 */
package cn.lorrovel.htwatch.data;

import android.util.Log;

import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.custom.FvGenericArrayRequest;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericArrayResult;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.fastvolley.future.FvGenericArrayRequestFuture;
import cn.lorrovel.fastvolley.future.FvGenericObjectRequestFuture;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.HeartInfo;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.BytesUtil;
import cn.lorrovel.htwatch.utils.ComplexPropertyPreFilter;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.garmetor.wristband.app.dagger.component.UserComponent;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.ecg.TaskUploadEcgDetail;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

/**
 * 数据管理器
 */
public class DataManager {

    private static final String TAG = "DataManager";

    /**
     * Data type codes 0 to 6. They index RULERS and are passed to the DAOs and helpers to pick
     * which kind of record is read or written.
     */
    public static final int TYPE_STEP = 0;
    public static final int TYPE_UV = 1;
    public static final int TYPE_SLEEP = 2;
    public static final int TYPE_HR = 3;
    public static final int TYPE_OXYGEN = 4;
    public static final int TYPE_BLOOD_PRESSURE = 5;
    public static final int TYPE_RESPIRATORY_RATE = 6;

    /**
     * Source-retention marker with no members. It has no effect at run time, so nothing checks
     * that an int argument is one of the TYPE_ values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataType {
    }

    /**
     * Number of days in a week view; getWeekMonthData walks this many days, ending today.
     */
    static final int COUNT_WEEK = 7;
    private static final int COUNT_DAY = 1;
    /**
     * Number of days in a month view, whatever the real length of the calendar month, so a month
     * view always has 31 entries.
     */
    private static final int COUNT_MONTH = 31;

    /**
     * Source-only marker like DataType; it is not checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataCount {
    }

    /**
     * View spans used by getDatas. TIME_DAY gives hourly elements for today, and the other two
     * give one entry per day.
     */
    public static final int TIME_DAY = 0;
    public static final int TIME_WEEK = 1;
    public static final int TIME_MONTH = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DataTime {
    }

    /**
     * Maps a tab position to a span: 0 gives TIME_DAY, 1 gives TIME_WEEK, and any other value,
     * including a negative or out-of-range position, gives TIME_MONTH.
     */
    public static int positionToTime(int position) {
        if (position == 0) {
            return TIME_DAY;
        } else if (position == 1) {
            return TIME_WEEK;
        }
        return TIME_MONTH;
    }


    /**
     * Holds one two-value pair per data type, indexed by the TYPE_ constants, so the outer length
     * of 7 must grow if a type is added.
     */
    public static final int[][] RULERS = new int[7][];

    static {
        RULERS[TYPE_STEP] = new int[]{0, 24};
        RULERS[TYPE_UV] = new int[]{6, 16};
        RULERS[TYPE_HR] = new int[]{0, 24};
        // Sleep is the only type whose pair starts below zero.
        RULERS[TYPE_SLEEP] = new int[]{-4, 16};
        RULERS[TYPE_OXYGEN] = new int[]{0, 24};
        RULERS[TYPE_BLOOD_PRESSURE] = new int[]{0, 24};
        RULERS[TYPE_RESPIRATORY_RATE] = new int[]{0, 24};
    }

    /**
     * Sleep stage codes 1 to 3; no stage uses zero.
     */
    public static final int SLEEP_STATUS_DEEP = 1;
    public static final int SLEEP_STATUS_LIGHT = 2;
    public static final int SLEEP_STATUS_SOBER = 3;

    /**
     * Source-only marker for the sleep stage codes; it is not checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataSleepStatus {
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final DataManager sInstance = new DataManager();

    public static DataManager getInstance() {
        return sInstance;
    }

    /**
     * Listeners told after a background pass changes stored day rows. The copy-on-write list lets
     * other threads add and remove listeners while transformDataInner iterates over a snapshot.
     */
    private List<OnDataChangedListener> mListeners = new CopyOnWriteArrayList<>();

    private DataManager() {
    }

    /**
     * runInCurrentThread为true时在当前线程转换且不通知监听者，否则在新线程转换并通知
     */
    public void transformData(boolean runInCurrentThread, final boolean forceUpdate) {
        // The current-thread path blocks the calling thread on the network requests made inside
        // transformDataInner.
        if (runInCurrentThread) {
            transformDataInner(false, forceUpdate);
        } else {
            // Each call starts its own thread, and that thread, not the main thread, is the one
            // that notifies listeners.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    transformDataInner(true, forceUpdate);
                }
            }).start();
        }
    }

    /**
     * 将原始数据转化为天数据，汇总数据时统一以当天0:0:0为基数
     */
    private void transformDataInner(boolean notify, boolean updateListJob) {
        // With no login user or a guest id of 0, the whole pass is skipped, including the expiry
        // cleanup.
        final User user_2 = MyApplication.getInstance().getLoginUser();
        int userId = 0;
        if (user_2 != null) {
            userId = user_2.getGuestId();
        }
        if (userId == 0) {
            return;
        }
        // A guest id of Integer.MAX_VALUE marks a temporary user. Its data is still summarized
        // locally, but every server upload and download below is skipped.
        final boolean isTempUser = (userId == Integer.MAX_VALUE);
        long time = System.currentTimeMillis();
        GregorianCalendar gregorianCalendar = DataManagerHelper.getTodayStartCalendar();
        // Moves the calendar from today's midnight to tomorrow's, so deadline covers every record
        // stamped today. For example, if today's midnight is 1,000,000 seconds, deadline is
        // 1,086,400 on a day with no clock change.
        gregorianCalendar.set(Calendar.DAY_OF_MONTH, gregorianCalendar.get(Calendar.DAY_OF_MONTH) + 1);
        final int deadline = (int) (gregorianCalendar.getTime().getTime() / 1000l);
        // This Date is tomorrow's midnight; the day difference below is measured against it.
        final Date today = gregorianCalendar.getTime();
        // Steps back 31 days from tomorrow, to the midnight 30 days before today. Both DAOs
        // receive that value as their expiry cutoff.
        gregorianCalendar.set(Calendar.DAY_OF_MONTH, gregorianCalendar.get(Calendar.DAY_OF_MONTH) - 31);
        int deadLine = (int) (gregorianCalendar.getTime().getTime() / 1000l);
        OriginalDataDao.getInstance().clearExpireData(deadLine);
        TransformDataDao.getInstance().clearExpireData(deadLine);
        // Fetches only the oldest raw record stamped before tomorrow's midnight that has not yet
        // been folded. Its day decides how far back the per-day arrays reach.
        OriginalData firstUnTransformData = OriginalDataDao.getInstance().getFirstUnTransformData(deadline);
        boolean recordChanged = false;
        if (firstUnTransformData != null) {
            Date date = new Date(firstUnTransformData.getTimeStamp() * 1000L);
            // Negated day count between that record and tomorrow's midnight. Every helper gets
            // dayToday + 1 and -dayToday, so all seven arrays cover the same days in the same
            // order, and the loop below reads them with one shared index.
            int dayToday = -Utils.differentDays(date, today);
            StepData[] stepDatas = (StepData[]) DataManagerHelper.getElementDay(DataManager.TYPE_STEP, dayToday + 1, -dayToday);
            NormalData[] uvDatas = (NormalData[]) DataManagerHelper.getElementDay(DataManager.TYPE_UV, dayToday + 1, -dayToday);
            NormalData[] hrDatas = (NormalData[]) DataManagerHelper.getElementDay(DataManager.TYPE_HR, dayToday + 1, -dayToday);
            SleepWeekMonthData[] sleepDatas = (SleepWeekMonthData[]) SleepDataManagerHelper.getElementDay(DataManager.TYPE_SLEEP, dayToday + 1, -dayToday);
            NormalData[] oxygenDatas = (NormalData[]) DataManagerHelper.getElementDay(DataManager.TYPE_OXYGEN, dayToday + 1, -dayToday);
            BloodPressureData[] bloodPressureDatas = (BloodPressureData[]) DataManagerHelper.getElementDay(DataManager.TYPE_BLOOD_PRESSURE, dayToday + 1, -dayToday);
            NormalData[] respiratoryRateDatas = (NormalData[]) DataManagerHelper.getElementDay(DataManager.TYPE_RESPIRATORY_RATE, dayToday + 1, -dayToday);
            Log.e(TAG, "查询数据耗时：" + (System.currentTimeMillis() - time));
            GregorianCalendar gregorianCalendar2 = new GregorianCalendar();
            // Each element's time is cut to local midnight, which is the key of its TransformData
            // row. A missing row is created in memory and written only if save turns true.
            for (int i = 0; i < stepDatas.length; i++) {
                gregorianCalendar2.setTimeInMillis(stepDatas[i].time * 1000L);
                gregorianCalendar2.set(Calendar.HOUR_OF_DAY, 0);
                gregorianCalendar2.set(Calendar.MINUTE, 0);
                gregorianCalendar2.set(Calendar.SECOND, 0);
                gregorianCalendar2.set(Calendar.MILLISECOND, 0);
                int timeStamp = (int) (gregorianCalendar2.getTimeInMillis() / 1000L);
                TransformData transformData = TransformDataDao.getInstance().getDataByTime(timeStamp);
                if (transformData == null) {
                    transformData = new TransformData();
                    transformData.setTimeStamp(timeStamp);
                }
                //一天内记录有变化才会覆盖，以避免存入当天0值
                boolean save = false;
                StepData field = stepDatas[i];
                // Step and sleep totals only grow within a day: a smaller recount never replaces
                // the stored value. Km and calories change only together with the step count they
                // belong to.
                if (field.step != 0 && field.step > transformData.getStep()) {
                    transformData.setStep(field.step);
                    transformData.setKmNum(field.km);
                    transformData.setCalorieNum(field.calorie);
                    // A field counts toward saving only when its source element is flagged
                    // untransform. Values rebuilt purely from already-folded records still update
                    // the object, but they are written only if some new record also touched this
                    // day.
                    save = field.untransform | save;
                }
                NormalData normalData = uvDatas[i];
                // UV, heart rate, oxygen and respiratory rate overwrite the stored value whenever
                // the new one is non-zero, even if it is smaller, so the latest non-zero value
                // wins.
                if (normalData.value != 0) {
                    transformData.setUv(normalData.value);
                    save = normalData.untransform | save;
                }
                SleepWeekMonthData sleepWeekMonthData = sleepDatas[i];
                if (sleepWeekMonthData.value != 0 && sleepWeekMonthData.value > transformData.getSleepTime()) {
                    transformData.setSleepTime(sleepWeekMonthData.value);
                    transformData.setDeepTime(sleepWeekMonthData.deepValue);
                    transformData.setLightTime(sleepWeekMonthData.lightValue);
                    save = sleepWeekMonthData.untransform | save;
                }
                normalData = hrDatas[i];
                if (normalData.value != 0) {
                    transformData.setHr(normalData.value);
                    save = normalData.untransform | save;
                }
                normalData = oxygenDatas[i];
                if (normalData.value != 0) {
                    transformData.setOxygen(normalData.value);
                    save = normalData.untransform | save;
                }
                BloodPressureData bloodPressureData = bloodPressureDatas[i];
                // Blood pressure is taken when either side is non-zero. Both sides are written
                // together, so a zero low value can replace a stored one.
                if (bloodPressureData.high != 0 || bloodPressureData.low != 0) {
                    transformData.setBloodPressureHigh(bloodPressureData.high);
                    transformData.setBloodPressureLow(bloodPressureData.low);
                    save = bloodPressureData.untransform | save;
                }
                normalData = respiratoryRateDatas[i];
                if (normalData.value != 0) {
                    transformData.setRespiratoryRate(normalData.value);
                    save = normalData.untransform | save;
                }
                if (save) {
                    recordChanged = true;
                    // Every save path in this class zeroes the id before createOrUpdate; keep that
                    // pattern when adding a new one.
                    transformData.setId(0);
                    TransformDataDao.getInstance().createOrUpdate(transformData);
                }
            }
            // Flags the raw records before tomorrow's midnight as folded, including days whose
            // values did not change, so the next pass starts from newer records only.
            OriginalDataDao.getInstance().setDataFlagTransformed(deadline);
        }
        final int finalUserId = userId;
        boolean shouldUpdate = false;
        if (!isTempUser) {
            // Pending day rows go up in one request, as a JSON array under energyInfo. get()
            // blocks until the request completes. An interruption or failure is only printed and
            // leaves shouldUpdate false.
            List<TransformData> transformDataList = TransformDataDao.getInstance().getUnUploadData();
            if (transformDataList != null && transformDataList.size() > 0) {
                Map<String, String> params = new HashMap<>();
                params.put("guestId", String.valueOf(userId));
                params.put("energyInfo", JSON.toJSONString(transformDataList));
                FvGenericObjectRequestFuture<Void> queueFuture = new FvGenericObjectRequestFuture<>();
                FvGenericObjectRequest<Void> resultRequest = new FvGenericObjectRequest<>(Request.Method.POST,
                        "http://api.wristcloud.example:8380/open/updateEnergy.action",
                        queueFuture, queueFuture, Void.class, params);
                FastVolley.getInstance().oneShotRequest(resultRequest);
                try {
                    GenericObjectResult<Void> voidGenericObjectResult = queueFuture.get();
                    shouldUpdate = VolleyUtil.parserResult(voidGenericObjectResult, null);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
        // Pulls the server's day rows after a successful upload, or whenever the caller set
        // forceUpdate, even if nothing was uploaded.
        if (!isTempUser && (shouldUpdate || updateListJob)) {
            Map<String, String> params = new HashMap<>();
            params.put("guestId", String.valueOf(userId));
            FvGenericArrayRequestFuture<TransformData> queueFuture = new FvGenericArrayRequestFuture<>();
            FvGenericArrayRequest<TransformData> resultRequest = new FvGenericArrayRequest<>(Request.Method.POST,
                    "http://api.wristcloud.example:8380/open/getEnergy.action",
                    queueFuture, queueFuture, TransformData.class, params);
            FastVolley.getInstance().oneShotRequest(resultRequest);
            try {
                GenericArrayResult<TransformData> voidGenericObjectResult = queueFuture.get();
                boolean success = VolleyUtil.parserResult(voidGenericObjectResult, null);
                // A success reply with a null or empty list counts as no change: the local table
                // is not touched and listeners are not told.
                if (success) {
                    if (voidGenericObjectResult.getData() != null && voidGenericObjectResult.getData().size() > 0) {
                        success = true;
                    } else {
                        success = false;
                    }
                }
                if (success) {
                    TransformDataDao.getInstance().createOrUpdate(voidGenericObjectResult.getData());
                }
                // Server rows are stored through createOrUpdate, and any stored row counts as a
                // change for the notification below.
                recordChanged = recordChanged | success;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        final boolean finalRecordChanged = recordChanged;
        // Listeners run on whichever thread ran this pass, and only when notify is true. A pass
        // with no saved fold and no server rows notifies nobody.
        if (finalRecordChanged && notify) {
            for (OnDataChangedListener listener : mListeners) {
                listener.onDataChanged();
            }
        }
        // Health uploads run on yet another thread, so this method returns without waiting for
        // them. The four types go one after another in the order shown, and each uses tomorrow's
        // midnight as its cutoff.
        if (!isTempUser) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadHealthyData(deadline, TYPE_HR, finalUserId);
                    uploadHealthyData(deadline, TYPE_OXYGEN, finalUserId);
                    uploadHealthyData(deadline, TYPE_BLOOD_PRESSURE, finalUserId);
                    uploadHealthyData(deadline, TYPE_RESPIRATORY_RATE, finalUserId);
                }
            }).start();
        }
        Log.e(TAG, "转换数据耗时：" + (System.currentTimeMillis() - time));
        // This sync runs for every logged-in user, temporary ones included, after all the local
        // work.
        GoogleFitDataManager.syncData();
    }

    private void uploadHealthyData(int deadline, int dataType, int userId) {
        // Any type other than the four health types returns at once and sends nothing.
        if (dataType != TYPE_HR && dataType != TYPE_OXYGEN && dataType != TYPE_BLOOD_PRESSURE
                && dataType != TYPE_RESPIRATORY_RATE) {
            return;
        }
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // Field filter for the JSON body. Bookkeeping fields are never sent, and each type renames
        // the generic value fields to the names its endpoint expects.
        final ComplexPropertyPreFilter complexPropertyPreFilter = new ComplexPropertyPreFilter();
        complexPropertyPreFilter.addNoSerializeProperty("id");
        complexPropertyPreFilter.addNoSerializeProperty("type");
        complexPropertyPreFilter.addNoSerializeProperty("flag");
        complexPropertyPreFilter.addNoSerializeProperty("uploadFlag");
        String params = null;
        String url = null;
        // Heart rate sends value as count; oxygen and respiratory rate send it as num; all three
        // drop value2. Blood pressure keeps both fields, sending value as highNum and value2 as
        // lowNum. params names the form field that carries the JSON.
        switch (dataType) {
            case TYPE_HR:
                params = "heartInfo";
                url = "http://api.wristcloud.example:8380/open/updateHeart.action";
                complexPropertyPreFilter.addNoSerializeProperty("value2");
                complexPropertyPreFilter.addNameReplaceProperty("value", "count");
                break;
            case TYPE_OXYGEN:
                params = "messageInfo";
                url = "http://api.wristcloud.example:8380/open/updateOxygen.action";
                complexPropertyPreFilter.addNoSerializeProperty("value2");
                complexPropertyPreFilter.addNameReplaceProperty("value", "num");
                break;
            case TYPE_BLOOD_PRESSURE:
                params = "messageInfo";
                url = "http://api.wristcloud.example:8380/open/updatePressure.action";
                complexPropertyPreFilter.addNameReplaceProperty("value", "highNum");
                complexPropertyPreFilter.addNameReplaceProperty("value2", "lowNum");
                break;
            case TYPE_RESPIRATORY_RATE:
                params = "messageInfo";
                url = "http://api.wristcloud.example:8380/open/updateBreathRate.action";
                complexPropertyPreFilter.addNoSerializeProperty("value2");
                complexPropertyPreFilter.addNameReplaceProperty("value", "num");
                break;
        }
        boolean uploadSuccess;
        // Uploads one local day at a time, starting from the oldest pending record before the
        // cutoff. After a successful day it queries again for the oldest pending record. A failed
        // request ends the loop, and the remaining days wait for the next pass.
        OriginalData firstUnUploadData = OriginalDataDao.getInstance().getFirstUnUploadHealthyData(deadline, dataType);
        while (firstUnUploadData != null) {
            uploadSuccess = false;
            // The hour is set to 0 last, then to 24, which the lenient calendar rolls to the next
            // midnight. The query takes the closed range up to one second before that, so a record
            // at 14:30 selects 00:00:00 to 23:59:59 of its day.
            gregorianCalendar.setTimeInMillis(firstUnUploadData.getTimeStamp() * 1000L);
            gregorianCalendar.set(Calendar.MINUTE, 0);
            gregorianCalendar.set(Calendar.SECOND, 0);
            gregorianCalendar.set(Calendar.MILLISECOND, 0);
            gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
            int timeStamp = (int) (gregorianCalendar.getTime().getTime() / 1000l);
            gregorianCalendar.set(Calendar.HOUR_OF_DAY, 24);
            int maxTimeStamp = (int) (gregorianCalendar.getTime().getTime() / 1000l);
            List<OriginalData> unUploadData = OriginalDataDao.getInstance().getUnUploadHealthyData(timeStamp, maxTimeStamp - 1, dataType);
            if (unUploadData != null && unUploadData.size() > 0) {
                // HeartInfo wraps the day's records together with the day's midnight, and it is
                // used for all four types, not only heart rate.
                HeartInfo heartInfo = new HeartInfo();
                heartInfo.setList(unUploadData);
                heartInfo.setDate(timeStamp);
                Map<String, String> stringParams = new HashMap<>();
                stringParams.put("guestId", String.valueOf(userId));
                stringParams.put(params, JSON.toJSONString(heartInfo, complexPropertyPreFilter));
                FvGenericObjectRequestFuture<Void> queueFuture = new FvGenericObjectRequestFuture<>();
                FvGenericObjectRequest<Void> resultRequest = new FvGenericObjectRequest<>(Request.Method.POST, url,
                        queueFuture, queueFuture, Void.class, stringParams);
                FastVolley.getInstance().oneShotRequest(resultRequest);
                try {
                    GenericObjectResult<Void> voidGenericObjectResult = queueFuture.get();
                    uploadSuccess = VolleyUtil.parserResult(voidGenericObjectResult, null);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                if (uploadSuccess) {
                    // Called with the day's end and the type after a success. For the loop to move
                    // on, the next query must no longer return this day's records.
                    OriginalDataDao.getInstance().setHealthyDataFlagUnUpload(maxTimeStamp, dataType);
                    firstUnUploadData = OriginalDataDao.getInstance().getFirstUnUploadHealthyData(deadline, dataType);
                } else {
                    firstUnUploadData = null;
                }
            }
        }
    }

    /**
     * 上传本地心电数据
     */
    public void uploadLocalEcgDatas() {
        // Skipped when there is no login user, for the temporary user marked by Integer.MAX_VALUE,
        // and before the user component exists.
        User user_2 = MyApplication.getInstance().getLoginUser();
        if (user_2 == null || user_2.getGuestId() == Integer.MAX_VALUE) {
            return;
        }
        UserComponent userComponent = MyApplication.getInstance().getUserComponent();
        if (userComponent == null) {
            return;
        }
        // This method reports nothing about the task's outcome; whatever the task produces goes
        // only to the DefaultObserver.
        TaskUploadEcgDetail uploadEcgDetail = userComponent.provideTaskUploadEcgDetail();
        TaskUploadEcgDetail.Params params = new TaskUploadEcgDetail.Params();
        params.userId = user_2.getGuestId();
        uploadEcgDetail.execute(new DefaultObserver<>(), params);
    }

    /**
     * Null is ignored. Adding the same listener twice makes it fire twice, because the list allows
     * duplicates.
     */
    public void addOnDataChangedListener(final OnDataChangedListener onDataChangedListener) {
        if (onDataChangedListener != null) {
            mListeners.add(onDataChangedListener);
        }
    }

    /**
     * Removes one occurrence only, so a listener added twice must be removed twice.
     */
    public void removeOnDataChangedListener(final OnDataChangedListener onDataChangedListener) {
        if (onDataChangedListener != null) {
            mListeners.remove(onDataChangedListener);
        }
    }

    /**
     * Writes the watch's running totals straight into today's row, without going through the fold.
     * calory and distance are divided by 1000, so a calory of 125000 is stored as 125.0 and a
     * distance of 3200 as 3.2.
     */
    public static void saveTodayTotalData(DataSp.TodayTotalData totalData) {
        if (totalData == null) {
            return;
        }
        int timeStamp = (int) (DataManagerHelper.getTodayStartCalendar().getTimeInMillis() / 1000L);
        TransformData transformData = TransformDataDao.getInstance().getDataByTime(timeStamp);
        if (transformData == null) {
            transformData = new TransformData();
            transformData.setTimeStamp(timeStamp);
        }
        //数值有变化才需要更新，避免保存无用0值
        if (totalData.step == transformData.getStep() &&
                totalData.calory / 1000f == transformData.getCalorieNum() &&
                totalData.distance / 1000f == transformData.getKmNum()) {
            // Returns when all three totals equal the stored ones. The float comparison is exact,
            // so it matches only when the stored values equal the same divisions.
            return;
        }
        //保存当天总量数据
        transformData.setStep(totalData.step);
        transformData.setCalorieNum(totalData.calory / 1000f);
        transformData.setKmNum(totalData.distance / 1000f);
        transformData.setId(0);
        TransformDataDao.getInstance().createOrUpdate(transformData);
    }

    /**
     * Expects exactly 42 bytes: seven records of six bytes, each holding two bytes of packed date
     * followed by deep and light sleep as two-byte numbers. A null or wrong-length packet returns
     * false and saves nothing. A valid packet returns true even if no day was written.
     */
    public static boolean saveSleepData(byte[] data) {
        if (data == null || data.length != 42) {
            return false;
        }
        // Starting from today's midnight keeps hour, minute and second at zero while year, month
        // and day are overwritten for each record.
        GregorianCalendar gregorianCalendar = DataManagerHelper.getTodayStartCalendar();
        for (int i = 0; i < 7; i++) {
            //年（0-63  实际值2000-2063）
            int fy = (data[i * 6] & 126) >> 1;
            //月 (1-12)
            int fm = (((data[i * 6] & 1) << 3) | (((data[i * 6 + 1] >> 5) & 7)));
            //日 (0-31)
            int fd = (data[i * 6 + 1] & 31);
            gregorianCalendar.set(Calendar.YEAR, fy + 2000);
            gregorianCalendar.set(Calendar.MONTH, fm - 1);
            // The packed day is offset by one, so fd + 1 is the calendar day.
            gregorianCalendar.set(Calendar.DAY_OF_MONTH, fd + 1);
            int timeStamp = (int) (gregorianCalendar.getTime().getTime() / 1000L);
            TransformData transformData = TransformDataDao.getInstance().getDataByTime(timeStamp);
            if (transformData == null) {
                transformData = new TransformData();
                transformData.setTimeStamp(timeStamp);
            }
            //睡眠时常为0时才需要更新
            if (transformData.getSleepTime() == 0) {
                // Both counts are multiplied by 60. A deep value of 90 becomes 5400 and a light
                // value of 30 becomes 1800, giving a sleep time of 7200.
                int deepSleepTime = BytesUtil.bytesToInt(data, i * 6 + 2, 2, true) * 60;
                int lightSleepTime = BytesUtil.bytesToInt(data, i * 6 + 4, 2, true) * 60;
                int sleepTime = deepSleepTime + lightSleepTime;
                // Days whose total is zero stay unwritten, so no empty sleep row is created.
                if (sleepTime > 0) {
                    transformData.setDeepTime(deepSleepTime);
                    transformData.setLightTime(lightSleepTime);
                    transformData.setSleepTime(sleepTime);
                    transformData.setId(0);
                    TransformDataDao.getInstance().createOrUpdate(transformData);
                }
            }
        }
        return true;
    }

    /**
     * Stores the raw records as given; nothing is folded until the next transformData call.
     */
    public void persistentOriginalData(List<OriginalData> sportResults) {
        OriginalDataDao.getInstance().createOrUpdate(sportResults);
    }

    /**
     * Passes today's midnight and the step type to clearDataAfterTime, then zeroes today's step,
     * km and calorie totals. The other fields of the day row stay as they were. If today has no
     * row yet, only the raw DAO call happens.
     */
    public void clearTodayOriginalData() {
        int timeStamp = (int) (DataManagerHelper.getTodayStartCalendar().getTimeInMillis() / 1000L);
        OriginalDataDao.getInstance().clearDataAfterTime(timeStamp, new int[]{TYPE_STEP});
        TransformData transformData = TransformDataDao.getInstance().getDataByTime(timeStamp);
        if (transformData != null) {
            transformData.setId(0);
            transformData.setKmNum(0);
            transformData.setCalorieNum(0);
            transformData.setStep(0);
            TransformDataDao.getInstance().createOrUpdate(transformData);
        }
    }

    /**
     * The day span returns hourly elements from the helpers. The week and month spans turn each
     * day row from getWeekMonthData into the display type for the data type, one element per day,
     * oldest first. Any time value other than TIME_DAY or TIME_WEEK gives the month span.
     */
    public DisplayData[] getDatas(int type, int time) {
        if (time == TIME_DAY) {
            if (type == TYPE_SLEEP) {
                return SleepDataManagerHelper.getElementHour(type, 0, 1);
            }
            return DataManagerHelper.getElementHour(type, 0, 1);
        } else {
            List<TransformData> transformDatas = getWeekMonthData(type, time == TIME_WEEK);
            if (type == TYPE_SLEEP) {
                SleepWeekMonthData[] sleepDatas = new SleepWeekMonthData[transformDatas.size()];
                for (int i = 0; i < transformDatas.size(); i++) {
                    sleepDatas[i] = new SleepWeekMonthData();
                    sleepDatas[i].time = transformDatas.get(i).getTimeStamp();
                    sleepDatas[i].value = transformDatas.get(i).getSleepTime();
                    sleepDatas[i].deepValue = transformDatas.get(i).getDeepTime();
                    sleepDatas[i].lightValue = transformDatas.get(i).getLightTime();
                }
                return sleepDatas;
            } else if (type == TYPE_STEP) {
                StepData[] stepDatas = new StepData[transformDatas.size()];
                for (int i = 0; i < transformDatas.size(); i++) {
                    stepDatas[i] = new StepData();
                    stepDatas[i].time = transformDatas.get(i).getTimeStamp();
                    stepDatas[i].step = transformDatas.get(i).getStep();
                    stepDatas[i].km = transformDatas.get(i).getKmNum();
                    stepDatas[i].calorie = transformDatas.get(i).getCalorieNum();
                }
                return stepDatas;
            } else if (type == TYPE_BLOOD_PRESSURE) {
                BloodPressureData[] bloodPressureDatas = new BloodPressureData[transformDatas.size()];
                for (int i = 0; i < transformDatas.size(); i++) {
                    bloodPressureDatas[i] = new BloodPressureData();
                    bloodPressureDatas[i].time = transformDatas.get(i).getTimeStamp();
                    bloodPressureDatas[i].high = transformDatas.get(i).getBloodPressureHigh();
                    bloodPressureDatas[i].low = transformDatas.get(i).getBloodPressureLow();
                }
                return bloodPressureDatas;
            } else {
                // UV, heart rate, oxygen and respiratory rate share NormalData, and respiratory
                // rate also carries the day's heart rate in extraValue. A type outside these
                // leaves value at its default.
                NormalData[] normalDatas = new NormalData[transformDatas.size()];
                for (int i = 0; i < transformDatas.size(); i++) {
                    normalDatas[i] = new NormalData();
                    normalDatas[i].time = transformDatas.get(i).getTimeStamp();
                    if (type == TYPE_UV) {
                        normalDatas[i].value = transformDatas.get(i).getUv();
                    } else if (type == TYPE_HR) {
                        normalDatas[i].value = transformDatas.get(i).getHr();
                    } else if (type == TYPE_OXYGEN) {
                        normalDatas[i].value = transformDatas.get(i).getOxygen();
                    } else if (type == TYPE_RESPIRATORY_RATE) {
                        normalDatas[i].value = transformDatas.get(i).getRespiratoryRate();
                        normalDatas[i].extraValue = transformDatas.get(i).getHr();
                    }
                }
                return normalDatas;
            }
        }
    }

    /**
     * Builds one row per day, ending today. A week covers offsets -6 through 0 (seven rows) and a
     * month -30 through 0 (31 rows). Days with no stored row get an empty in-memory row with only
     * the timestamp set; it is not saved.
     */
    private List<TransformData> getWeekMonthData(int type, boolean isWeek) {
        int[] range;
        if (isWeek) {
            range = new int[]{-COUNT_WEEK + 1, COUNT_WEEK};
        } else {
            range = new int[]{-COUNT_MONTH + 1, COUNT_MONTH};
        }
        List<TransformData> transformDatas = new ArrayList<>();
        GregorianCalendar gregorianCalendar = DataManagerHelper.getTodayStartCalendar();
        Date today = gregorianCalendar.getTime();
        for (int i = 0; i < range[1]; i++) {
            // Resetting to today before each step keeps the offsets from adding up, and the
            // lenient calendar carries negative day values into earlier months.
            gregorianCalendar.setTime(today);
            gregorianCalendar.set(Calendar.DAY_OF_MONTH, gregorianCalendar.get(Calendar.DAY_OF_MONTH) + range[0] + i);
            int timeStamp = (int) (gregorianCalendar.getTimeInMillis() / 1000);
            TransformData transformData = TransformDataDao.getInstance().getDataByTime(timeStamp);
            if (transformData == null) {
                transformData = new TransformData();
                transformData.setTimeStamp(timeStamp);
            }
            transformDatas.add(transformData);
        }
        return transformDatas;
    }

    /**
     * Returns null when today has no row yet.
     */
    public TransformData getTodayTotalData() {
        int timeStamp = (int) (DataManagerHelper.getTodayStartCalendar().getTimeInMillis() / 1000L);
        return TransformDataDao.getInstance().getDataByTime(timeStamp);
    }

    /**
     * Returns the heart rate raw records of the local day that contains the given second. Setting
     * the hour to 24 rolls to the next midnight, and the end bound is one second before it.
     */
    public List<OriginalData> loadLocalHRMinuteData(int currentTimeStamp) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(currentTimeStamp * 1000L);
        gregorianCalendar.set(Calendar.MINUTE, 0);
        gregorianCalendar.set(Calendar.SECOND, 0);
        gregorianCalendar.set(Calendar.MILLISECOND, 0);
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
        int timeStamp = (int) (gregorianCalendar.getTime().getTime() / 1000l);
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 24);
        int maxTimeStamp = (int) (gregorianCalendar.getTime().getTime() / 1000l);
        return OriginalDataDao.getInstance().getDataBetween(DataManager.TYPE_HR, timeStamp, maxTimeStamp - 1);
    }

    /**
     * Uses the same day window as loadLocalHRMinuteData, for oxygen records.
     */
    public List<OriginalData> loadLocalOxygenMinuteData(int currentTimeStamp) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(currentTimeStamp * 1000L);
        gregorianCalendar.set(Calendar.MINUTE, 0);
        gregorianCalendar.set(Calendar.SECOND, 0);
        gregorianCalendar.set(Calendar.MILLISECOND, 0);
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
        int timeStamp = (int) (gregorianCalendar.getTime().getTime() / 1000l);
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 24);
        int maxTimeStamp = (int) (gregorianCalendar.getTime().getTime() / 1000l);
        return OriginalDataDao.getInstance().getDataBetween(DataManager.TYPE_OXYGEN, timeStamp, maxTimeStamp - 1);
    }

    /**
     * Uses the same day window as loadLocalHRMinuteData, for respiratory rate records.
     */
    public List<OriginalData> loadLocalRespiratoryRateMinuteData(int currentTimeStamp) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(currentTimeStamp * 1000L);
        gregorianCalendar.set(Calendar.MINUTE, 0);
        gregorianCalendar.set(Calendar.SECOND, 0);
        gregorianCalendar.set(Calendar.MILLISECOND, 0);
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
        int timeStamp = (int) (gregorianCalendar.getTime().getTime() / 1000l);
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 24);
        int maxTimeStamp = (int) (gregorianCalendar.getTime().getTime() / 1000l);
        return OriginalDataDao.getInstance().getDataBetween(DataManager.TYPE_RESPIRATORY_RATE, timeStamp, maxTimeStamp - 1);
    }

    /**
     * Uses the same day window as loadLocalHRMinuteData, for blood pressure records.
     */
    public List<OriginalData> loadLocalBloodPressureData(int currentTimeStamp) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(currentTimeStamp * 1000L);
        gregorianCalendar.set(Calendar.MINUTE, 0);
        gregorianCalendar.set(Calendar.SECOND, 0);
        gregorianCalendar.set(Calendar.MILLISECOND, 0);
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
        int timeStamp = (int) (gregorianCalendar.getTime().getTime() / 1000l);
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 24);
        int maxTimeStamp = (int) (gregorianCalendar.getTime().getTime() / 1000l);
        return OriginalDataDao.getInstance().getDataBetween(DataManager.TYPE_BLOOD_PRESSURE, timeStamp, maxTimeStamp - 1);
    }

    /**
     * Called with no arguments on the thread that ran the pass. Implementations must switch to the
     * main thread themselves before touching views.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
