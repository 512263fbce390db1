/*
 * Copies step, sleep and heart-rate records from the local database into Google Fit history,
 * resuming from timestamps kept in the user's cache. syncData checks the connected flag and write
 * permissions, then queues one job on a single worker thread. That job loads or creates the
 * saved-progress info, clamps it to the last seven days, and runs the step, sleep and heart-rate
 * uploads one after another. Each upload blocks until its Fit insert callbacks report back. All
 * three uploads share and change the same info object, and each stores it again after a successful
 * upload that moved its timestamp, so later stores carry earlier changes.
 */
package cn.lorrovel.htwatch.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.utils.Utils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.garmetor.wristband.app.dagger.component.UserComponent;
import com.garmetor.wristband.app.data.sp.UserDataCache;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class GoogleFitDataManager {
    private static final String TAG = "GoogleFitDataManager";
    /**
     * Turns on the per-record and per-data-point debug logging in the setup and step code.
     */
    private static final boolean D = true;
    /**
     * One worker thread with a queue of one, so it holds at most one running sync and one waiting.
     * A further submit is refused by the default abort policy with RejectedExecutionException,
     * which syncData catches and logs. Running the uploads on this thread keeps their blocking
     * waits off the caller's thread.
     */
    private static ExecutorService sExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1));
    /**
     * Used only for log output. Millisecond values are formatted as they are; second values are
     * multiplied by 1000 first.
     */
    private static SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

    /**
     * Returns at once, and the upload runs later on sExecutor. Does nothing when there is no user
     * component or when usable fails.
     */
    public static void syncData(){
        final UserComponent userComponent = MyApplication.getInstance().getUserComponent();
        if(userComponent == null)
            return;
        final UserDataCache userDataCache = userComponent.provideUserDataCache();
        final Context context = MyApplication.getInstance();
        if(!usable(userDataCache, context)){
            Log.d(TAG, "GoogleFit无权限，不保存数据");
            return;
        }
        try {
            sExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "GoogleFit，开始保存数据");
                    UserDataCache.GoogleFitSavedInfo info =
                            Flowable.create(new PrepareSavedInfo(userDataCache), BackpressureStrategy.LATEST).blockingLast();

                    Flowable.create(new SyncStep(context, userDataCache, info), BackpressureStrategy.LATEST).blockingSubscribe();
                    Flowable.create(new SyncSleep(context, userDataCache, info), BackpressureStrategy.LATEST).blockingSubscribe();
                    Flowable.create(new SyncHeartRate(context, userDataCache, info), BackpressureStrategy.LATEST).blockingSubscribe();

                    printSavedInfo(info);
                    Log.d(TAG, "GoogleFit，结束保存数据");
                }
            });
        }catch (Exception e){
            Log.e(TAG, "", e);
        }
    }

    /**
     * Needs both the cached connected flag and a last signed-in account that holds write access
     * for all five listed data types.
     */
    private static boolean usable(UserDataCache userDataCache, Context context){
        if(!userDataCache.isGoogleFitConnected())
            return false;
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.AGGREGATE_HEART_RATE_SUMMARY, FitnessOptions.ACCESS_WRITE)
                .build();
        if(!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(context), fitnessOptions)){
            return false;
        }
        return true;
    }


    private static void printSavedInfo(UserDataCache.GoogleFitSavedInfo info){
        Log.d(TAG, "GoogleFitSavedInfo:\n" +
                "sleepTimeStamp:"+sFormat.format(new Date(info.sleepTimeStamp))+"   isSleepSaved:" + info.isSleepSaved+"\n" +
                "stepTimeStamp:"+sFormat.format(new Date(info.stepTimeStamp))+"\n" +
                "hrTimeStamp:"+sFormat.format(new Date(info.hrTimeStamp)));
    }

    /**
     * Turns stored step records newer than stepTimeStamp into activity segments with summed steps,
     * distance and calories. stepTimeStamp is in milliseconds and is converted to seconds for the
     * query. Returns null when there are no records, and may return an empty list when every
     * segment is discarded.
     */
    private static List<GoogleFitSteps> getUnSyncSteps(long stepTimeStamp){
        OriginalDataDao originalDataDao = OriginalDataDao.getInstance();
        int startTime = (int) (stepTimeStamp/1000L);
        List<OriginalData> originalDatas = originalDataDao.getDataAfter(0, startTime);

        if(originalDatas != null && originalDatas.size() > 0){

            float stepLength = DataManagerHelper.getStepLength();
            float weight = DataManagerHelper.getWeight();

            List<GoogleFitSteps> stepsList = new ArrayList<>(20);
            GoogleFitSteps googleFitSteps = null;
            for(OriginalData originalData : originalDatas){
                if(D)
                    Log.d(TAG, "Step Raw Data: time="+sFormat.format(new Date(originalData.getTimeStamp()*1000L))+"   value:"+originalData.getValue());
                // Each record is graded by its own step value: under 500 is type 0, 500 to 999 is
                // type 1, and 1000 and above is type 2. Neighbouring records of the same grade
                // merge into one segment.
                int type ;
                int step = originalData.getValue();
                if(step < 500)
                    type = 0;
                else if(step < 1000)
                    type = 1;
                else
                    type = 2;

                // A new segment starts on the first record, on a change of type, or when this
                // record is more than 300 seconds after the open segment's end.
                if(googleFitSteps == null   //首次
                        || googleFitSteps.type != type      //类型改变
                        || originalData.getTimeStamp() - googleFitSteps.endTime > 300){     //最近一次已经超过5分钟
                    googleFitSteps = new GoogleFitSteps();
                    googleFitSteps.type = type;
                    // A segment is taken to start 300 seconds before its first record. The start
                    // is then raised so it never overlaps the previous segment or begins before
                    // the sync start. Example with a sync start of 600: a first record at 1000
                    // gives a start of 700. If the previous segment ended at 1300 and a record of
                    // a new grade comes at 1500, the computed start of 1200 is raised to 1300.
                    googleFitSteps.startTime = originalData.getTimeStamp()-300;

                    int maxStartTime = startTime;
                    if(stepsList.size() > 0){
                        maxStartTime = stepsList.get(stepsList.size()-1).endTime;
                    }

                    if(googleFitSteps.startTime < maxStartTime)
                        googleFitSteps.startTime = maxStartTime;

                    stepsList.add(googleFitSteps);
                }
                // The segment's end moves to this record and its totals grow. step2Km's result
                // feeds both the distance and the calorie estimate.
                googleFitSteps.endTime = originalData.getTimeStamp();
                googleFitSteps.step += step;
                float km = DataManagerHelper.step2Km(step, stepLength);
                googleFitSteps.distance += km;
                googleFitSteps.calories += DataManagerHelper.km2Calories(step, km, weight);
            }

            // Discards segments whose span is negative or whose rate exceeds 10 steps per second.
            // For example, 600 steps over 300 seconds is 2 per second and is kept, while 4000 over
            // 300 is about 13.3 and is dropped. A zero-length span with steps divides to infinity
            // and is dropped. Zero steps over zero seconds gives NaN, which fails the comparison,
            // so that segment is kept.
            for(int i=0; i<stepsList.size(); i++){
                GoogleFitSteps steps = stepsList.get(i);
                int timeSecond = steps.endTime-steps.startTime;
                if(timeSecond < 0 || steps.step/(float)timeSecond > 10){
                    Log.e(TAG, "丢弃步数数据:\n" +
                            "startTime:"+sFormat.format(new Date(steps.startTime*1000L))+"\n" +
                            "endTime:"+sFormat.format(new Date(steps.endTime*1000L))+"\n" +
                            "step:"+steps.step+"\ndistance:"+steps.distance+"\ncalories:"+steps.calories);
                    stepsList.remove(steps);
                    // Steps back after a removal so that the element shifted into index i is
                    // checked too.
                    i--;
                }
            }
            return stepsList;
        }
        return null;
    }


    /**
     * Collects sleep data day by day, from the day counted from the last sleep sync up to
     * tomorrow's start, ending with today (offset 0). Returns null when the adjusted count is zero
     * or less. Days with no data are left out, so the list can be empty.
     */
    private static List<GoogleFitSleeps> getUnSyncSleeps(UserDataCache.GoogleFitSavedInfo info){
        Calendar calendar = DataManagerHelper.getTodayStartCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+1);
        Date tomorrow = calendar.getTime();
        int dayTimeDifferent = Utils.differentDays(new Date(info.sleepTimeStamp), tomorrow);
        // When today's sleep was already uploaded, the range shrinks by one day. The loop still
        // ends at offset 0, so the day dropped is the oldest one.
        if(info.isSleepSaved)
            dayTimeDifferent--;

        if(dayTimeDifferent <= 0)
            return null;

        List<GoogleFitSleeps> googleFitSleepsList = new ArrayList<>(7);
        // Offsets run from -(n-1) up to 0; for n = 3 they are -2, -1 and 0. Only offset 0 is
        // marked as today.
        for (int i=-dayTimeDifferent+1; i<=0; i++){
            SleepDayData[] sleepDayData = (SleepDayData[]) SleepDataManagerHelper.getElementHour(2, i, 1);
            if(sleepDayData != null && sleepDayData.length > 0){
                GoogleFitSleeps googleFitSleeps = new GoogleFitSleeps();
                googleFitSleeps.sleepDatas = sleepDayData;
                googleFitSleeps.isToday = i == 0;
                googleFitSleepsList.add(googleFitSleeps);
            }
        }
        return googleFitSleepsList;
    }

    /**
     * startTime and endTime are epoch seconds, and type is the 0–2 grade from getUnSyncSteps.
     * distance holds the summed step2Km results and is multiplied by 1000 when written to Fit.
     * calories is the sum of the km2Calories results.
     */
    private static class GoogleFitSteps {
        int startTime;
        int endTime;
        int step;
        int type;
        float distance;
        float calories;
    }

    /**
     * isToday marks the entry for offset 0, which SyncSleep uses to set isSleepSaved.
     */
    private static class GoogleFitSleeps {
        SleepDayData[] sleepDatas;
        boolean isToday;
    }

    /**
     * Base for the three upload steps; it holds the shared info and finishes each step through
     * completed.
     */
    private static abstract class SyncParent<T> implements FlowableOnSubscribe<T> {
        UserDataCache userDataCache;
        Context context;
        UserDataCache.GoogleFitSavedInfo info;
        SyncParent(Context context, UserDataCache userDataCache, UserDataCache.GoogleFitSavedInfo info) {
            this.context = context;
            this.userDataCache = userDataCache;
            this.info = info;
        }
        /**
         * Persists info only when the upload succeeded and updateInfo reports a change. It always
         * emits info and completes, because the worker thread in syncData is blocked until this
         * emitter completes; a path that skipped this call would leave that thread waiting.
         */
        void completed(FlowableEmitter<UserDataCache.GoogleFitSavedInfo> emitter, boolean success){
            if(success){
                if(updateInfo())
                    userDataCache.setGoogleFitSavedInfo(info);
            }
            emitter.onNext(info);
            emitter.onComplete();
        }
        /**
         * Applies this step's progress to info and returns whether anything changed that should be
         * saved.
         */
        abstract boolean updateInfo();
    }

    private static class PrepareSavedInfo implements FlowableOnSubscribe<UserDataCache.GoogleFitSavedInfo> {

        private UserDataCache userDataCache;
        PrepareSavedInfo(UserDataCache userDataCache) {
            this.userDataCache = userDataCache;
        }

        @Override
        public void subscribe(FlowableEmitter<UserDataCache.GoogleFitSavedInfo> emitter) throws Exception {
            UserDataCache.GoogleFitSavedInfo info = userDataCache.getGoogleFitSavedInfo();
            Calendar calendar = DataManagerHelper.getTodayStartCalendar();

            // With no saved info, every timestamp starts at today's start and isSleepSaved is
            // false, so steps and heart rate are read from midnight today.
            if(info == null){
                info = new UserDataCache.GoogleFitSavedInfo();
                info.sleepTimeStamp = calendar.getTimeInMillis();
                info.isSleepSaved = false;
                info.stepTimeStamp = calendar.getTimeInMillis();
                info.hrTimeStamp = calendar.getTimeInMillis();
            }

            //最多只回溯到7天前
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)-7);
            long limitTimestamp = calendar.getTimeInMillis();

            if(info.sleepTimeStamp < limitTimestamp){
                info.sleepTimeStamp = limitTimestamp;
                info.isSleepSaved = false;
            }
            if(info.stepTimeStamp < limitTimestamp)
                info.stepTimeStamp = limitTimestamp;
            if(info.hrTimeStamp < limitTimestamp)
                info.hrTimeStamp = limitTimestamp;

            if(D)
                printSavedInfo(info);
            emitter.onNext(info);
            emitter.onComplete();
        }
    }

    private static class SyncStep extends SyncParent<UserDataCache.GoogleFitSavedInfo>{

        /**
         * The last segment's end in milliseconds. It stays 0 when nothing is uploaded, so
         * updateInfo then makes no change.
         */
        private long stepsLastTime;
        /**
         * The four inserts report back on their own callbacks; these counters gather their
         * outcomes.
         */
        private AtomicInteger completedCount = new AtomicInteger(0);
        private AtomicInteger successCount = new AtomicInteger(0);

        SyncStep(Context context, UserDataCache userDataCache, UserDataCache.GoogleFitSavedInfo info) {
            super(context, userDataCache, info);
        }

        /**
         * Counts one finished insert, and on the fourth completes the step as successful only if
         * all four succeeded. Example: three successes and one failure give completed 4 and
         * success 3. Info is then not advanced, so the same records are read again on the next
         * sync.
         */
        private void notifyResult(boolean success, FlowableEmitter<UserDataCache.GoogleFitSavedInfo> emitter){

            int completed = completedCount.incrementAndGet();
            int success_ = successCount.get();
            if(success)
                success_ = successCount.incrementAndGet();

            if(completed == 4){
                completed(emitter, success_ == 4);
            }
        }

        @Override
        boolean updateInfo() {
            // The timestamp only moves forward: it is set to the last uploaded segment's end when
            // that is later than the stored value.
            if(stepsLastTime > info.stepTimeStamp){
                info.stepTimeStamp = stepsLastTime;
                return true;
            }
            return false;
        }

        @Override
        public void subscribe(final FlowableEmitter<UserDataCache.GoogleFitSavedInfo> emitter) throws Exception {
            Log.d(TAG, "GoogleFit，保存步数数据");
            List<GoogleFitSteps> googleFitStepsList = getUnSyncSteps(info.stepTimeStamp);
            // With no segments, either null or all discarded, the step completes as failed and
            // stepTimeStamp is left unchanged.
            if(googleFitStepsList != null && googleFitStepsList.size() > 0){
                // Builds four raw data sources under this app's package, one per Fit data type.
                // Each segment adds one point with the same interval to each of the four sets.
                DataSource ACTIVITY_RECORD = new DataSource.Builder()
                        .setAppPackageName(context)
                        .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                        .setStreamName("FitCloud sport segments")
                        .setType(DataSource.TYPE_RAW)
                        .build();
                final DataSet activityDataSet = DataSet.create(ACTIVITY_RECORD);

                DataSource CALORIES_RECORD = new DataSource.Builder()
                        .setAppPackageName(context)
                        .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                        .setStreamName("FitCloud calories")
                        .setType(DataSource.TYPE_RAW)
                        .build();
                final DataSet caloriesDataSet = DataSet.create(CALORIES_RECORD);


                DataSource STEP_RECORD = new DataSource.Builder()
                        .setAppPackageName(context)
                        .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                        .setStreamName("FitCloud steps")
                        .setType(DataSource.TYPE_RAW)
                        .build();
                final DataSet stepDataSet = DataSet.create(STEP_RECORD);

                DataSource DISTANCE_RECORD = new DataSource.Builder()
                        .setAppPackageName(context)
                        .setDataType(DataType.TYPE_DISTANCE_DELTA)
                        .setStreamName("FitCloud distance")
                        .setType(DataSource.TYPE_RAW)
                        .build();
                final DataSet distanceDataSet = DataSet.create(DISTANCE_RECORD);


                for(int i=0; i<googleFitStepsList.size(); i++){
                    GoogleFitSteps googleFitSteps = googleFitStepsList.get(i);
                    // Segments are appended in the order records are read, so the last segment
                    // ends at the last record read.
                    if(i == googleFitStepsList.size()-1)
                        stepsLastTime = googleFitSteps.endTime*1000L;

                    DataPoint activityDataPoint = activityDataSet.createDataPoint()
                            .setTimeInterval(googleFitSteps.startTime, googleFitSteps.endTime, TimeUnit.SECONDS);
                    // Grade 0 is written as walking, grade 1 as jogging and grade 2 as running.
                    if(googleFitSteps.type == 0)
                        activityDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("walking");
                    else if(googleFitSteps.type == 1)
                        activityDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("running.jogging");
                    else
                        activityDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("running");
                    activityDataSet.add(activityDataPoint);

                    DataPoint caloriesDataPoint = caloriesDataSet.createDataPoint()
                            .setTimeInterval(googleFitSteps.startTime, googleFitSteps.endTime, TimeUnit.SECONDS);
                    caloriesDataPoint.getValue(Field.FIELD_CALORIES).setFloat(googleFitSteps.calories);
                    caloriesDataSet.add(caloriesDataPoint);

                    DataPoint stepDataPoint = stepDataSet.createDataPoint()
                            .setTimeInterval(googleFitSteps.startTime, googleFitSteps.endTime, TimeUnit.SECONDS);
                    stepDataPoint.getValue(Field.FIELD_STEPS).setInt(googleFitSteps.step);
                    stepDataSet.add(stepDataPoint);

                    DataPoint distanceDataPoint = distanceDataSet.createDataPoint()
                            .setTimeInterval(googleFitSteps.startTime, googleFitSteps.endTime, TimeUnit.SECONDS);
                    // The summed distance is multiplied by 1000 on its way into the distance
                    // field.
                    distanceDataPoint.getValue(Field.FIELD_DISTANCE).setFloat(googleFitSteps.distance*1000);

                    Log.d(TAG, "steps.step:"+googleFitSteps.step);
                    Log.d(TAG, "steps.calories:"+googleFitSteps.calories);
                    Log.d(TAG, "steps.distance:"+googleFitSteps.distance);
                    distanceDataSet.add(distanceDataPoint);
                    if(D)
                        Log.d(TAG, "dataPoint:("+sFormat.format(new Date(googleFitSteps.startTime*1000L))+","+sFormat.format(new Date(googleFitSteps.endTime*1000L))+")");
                }

                // The four inserts run without waiting on each other. Each success or failure
                // callback calls notifyResult, which finishes the step once all four are in.
                Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                        .insertData(activityDataSet)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d(TAG, "插入运动分段数据成功");
                                notifyResult(true, emitter);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.e(TAG, "插入运动分段数据失败", e);
                                notifyResult(false, emitter);
                            }
                        });

                Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                        .insertData(caloriesDataSet)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d(TAG, "插入卡路里数据成功");
                                notifyResult(true, emitter);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.e(TAG, "插入卡路里数据失败", e);
                                notifyResult(false, emitter);
                            }
                        });

                Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                        .insertData(stepDataSet)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d(TAG, "插入步数数据成功");
                                notifyResult(true, emitter);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.e(TAG, "插入步数数据失败", e);
                                notifyResult(false, emitter);
                            }
                        });

                Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                        .insertData(distanceDataSet)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d(TAG, "插入距离数据成功");
                                notifyResult(true, emitter);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.e(TAG, "插入距离数据失败", e);
                                notifyResult(false, emitter);
                            }
                        });

            }else{
                completed(emitter, false);
            }
        }
    }

    private static class SyncSleep extends SyncParent<UserDataCache.GoogleFitSavedInfo>{

        /**
         * Becomes true when the uploaded range included today.
         */
        boolean isSleepSaved = false;
        SyncSleep(Context context, UserDataCache userDataCache, UserDataCache.GoogleFitSavedInfo info) {
            super(context, userDataCache, info);
        }

        @Override
        boolean updateInfo() {
            // On success, the sleep timestamp becomes the current time no matter which days were
            // sent. isSleepSaved records whether today was among them, which getUnSyncSleeps uses
            // to shorten the next range by one day.
            info.sleepTimeStamp = System.currentTimeMillis();
            info.isSleepSaved = isSleepSaved;
            return true;
        }

        @Override
        public void subscribe(final FlowableEmitter<UserDataCache.GoogleFitSavedInfo> emitter) throws Exception {
            Log.d(TAG, "GoogleFit，保存睡眠数据");
            List<GoogleFitSleeps> googleFitSleepsList = getUnSyncSleeps(info);
            if(googleFitSleepsList != null && googleFitSleepsList.size() > 0){
                DataSource SLEEP_RECORD = new DataSource.Builder()
                        .setAppPackageName(context)
                        .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                        .setStreamName("FitCloud sleep segments")
                        .setType(DataSource.TYPE_RAW)
                        .build();
                final DataSet dataSet = DataSet.create(SLEEP_RECORD);

                for(GoogleFitSleeps sleeps : googleFitSleepsList){
                    // Uses OR, so a single today entry anywhere in the list sets the flag.
                    isSleepSaved |= sleeps.isToday;
                    for (SleepDayData sleepDayData : sleeps.sleepDatas){
                        DataPoint dataPoint = dataSet.createDataPoint()
                                .setTimeInterval(sleepDayData.startTime, sleepDayData.endTime, TimeUnit.SECONDS);
                        // Stage times are epoch seconds. Value 1 is written as deep sleep, 2 as
                        // light sleep, and any other value as awake.
                        if(sleepDayData.value == 1)
                            dataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                        else if(sleepDayData.value == 2)
                            dataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                        else
                            dataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                        dataSet.add(dataPoint);
                    }
                }

                Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                        .insertData(dataSet)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d(TAG, "插入睡眠分段数据成功");
                                // The whole sleep set is sent in one insert, so a single callback
                                // finishes the step.
                                completed(emitter, true);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.e(TAG, "插入睡眠分段数据失败", e);
                                completed(emitter, false);
                            }
                        });
            }else{
                completed(emitter, false);
            }
        }
    }

    private static class SyncHeartRate extends SyncParent<UserDataCache.GoogleFitSavedInfo>{

        /**
         * Time of the last uploaded reading in milliseconds; it stays 0 when nothing is sent.
         */
        private long hrLastTime;
        SyncHeartRate(Context context, UserDataCache userDataCache, UserDataCache.GoogleFitSavedInfo info) {
            super(context, userDataCache, info);
        }

        @Override
        boolean updateInfo() {
            if(hrLastTime > info.hrTimeStamp){
                info.hrTimeStamp = hrLastTime;
                return true;
            }
            return false;
        }

        @Override
        public void subscribe(final FlowableEmitter<UserDataCache.GoogleFitSavedInfo> emitter) throws Exception {
            Log.d(TAG, "GoogleFit，保存心率数据");
            // Reads records of kind 3 that are newer than hrTimeStamp, converted from milliseconds
            // to seconds.
            List<OriginalData> originalDatas = OriginalDataDao.getInstance()
                    .getDataAfter(3, (int) (info.hrTimeStamp/1000L));

            if(originalDatas != null && originalDatas.size() > 0){
                DataSource dataSource = new DataSource.Builder()
                        .setAppPackageName(context)
                        .setDataType(DataType.TYPE_HEART_RATE_BPM)
                        .setStreamName("FitCloud hearts")
                        .setType(DataSource.TYPE_RAW)
                        .build();

                DataSet dataSet = DataSet.create(dataSource);
                for (int i = 0; i<originalDatas.size(); i++){
                    OriginalData originalData = originalDatas.get(i);
                    if(i == originalDatas.size()-1)
                        hrLastTime = originalData.getTimeStamp()*1000L;
                    // Each reading becomes a single-instant point at its own second, with its
                    // integer value stored as a float bpm.
                    DataPoint dataPoint = dataSet.createDataPoint().setTimestamp(originalData.getTimeStamp(), TimeUnit.SECONDS);
                    dataPoint.getValue(Field.FIELD_BPM).setFloat(originalData.getValue());
                    dataSet.add(dataPoint);
                }
                Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                        .insertData(dataSet)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d(TAG, "插入心率数据成功");
                                completed(emitter, true);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.e(TAG, "插入心率数据失败", e);
                                completed(emitter, false);
                            }
                        });
            }else{
                completed(emitter, false);
            }
        }
    }
}
