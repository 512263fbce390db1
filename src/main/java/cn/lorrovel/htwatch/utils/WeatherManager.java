/*
 * Fetches the current weather for the phone's location and pushes it to the connected device.
 * requestWeather reuses the cached city, temperature and code if they are complete and less than
 * 15 minutes old. Otherwise it broadcasts a location request, and mReceiver calls netWeather when
 * the location_finish broadcast arrives. netWeather picks the overseas or mainland-China endpoint.
 * A successful response updates the cached fields and ConfigSp before sendWeather is called.
 * sendWeather writes to the device on a worker thread, and mSendingWeather lets only one write run
 * at a time.
 */
package cn.lorrovel.htwatch.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.OverSeaWeather;
import cn.lorrovel.htwatch.bean.WeatherInfo;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;

import java.util.HashMap;
import java.util.Map;

public class WeatherManager {

    private static final String TAG = "WeatherManager";
    private static final boolean DEBUG = false;

    private Context mContext;

    /**
     * Set only while a location request from requestWeather is pending, so location_finish
     * broadcasts arriving at other times do not start a network request.
     */
    private boolean mWaitLocation = false;
    /**
     * Volatile because the worker thread in sendWeather clears it while other threads read it.
     */
    private volatile boolean mSendingWeather = false;

    /**
     * 60 * 1000 * 15 = 900,000 ms, the age after which cached weather is refetched.
     */
    private static final int TIME_15_MINUTE = 60 * 1000 * 15;
    /**
     * Cached weather, loaded from ConfigSp at construction and rewritten after each successful
     * response. requestWeather treats an empty city or Integer.MIN_VALUE in temperature or code as
     * missing.
     */
    private long mWeatherTime;
    private String mWeatherCity;
    private int mWeatherTemperature;
    private int mWeatherCode;

    public WeatherManager(Context ct) {
        // The receiver is registered on the application context rather than on the caller's
        // context.
        mContext = ct.getApplicationContext();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.linkself.heart.action.location_finish");
        mContext.registerReceiver(mReceiver, intentFilter);

        mWeatherTime = ConfigSp.getInstance().getWeatherTime();
        mWeatherCity = ConfigSp.getInstance().getWeatherCity();
        mWeatherTemperature = ConfigSp.getInstance().getWeatherTemperature();
        mWeatherCode = ConfigSp.getInstance().getWeatherCode();
    }

    public void requestWeather(){
        // Example: with a complete cache saved 20 minutes ago, the age is 1,200,000 ms, which is
        // at least 900,000, so the data is refetched. At 10 minutes old, the cached values are
        // sent as they are.
        boolean needUpdate = TextUtils.isEmpty(mWeatherCity) ||
                mWeatherTemperature == Integer.MIN_VALUE ||
                mWeatherCode == Integer.MIN_VALUE ||
                ((System.currentTimeMillis() - mWeatherTime) >= TIME_15_MINUTE);

        if(needUpdate){
            mWaitLocation = true;
            // The result arrives later through mReceiver, which checks mWaitLocation.
            mContext.sendBroadcast(new Intent("com.linkself.heart.action.request_location"));
        }else{
            sendWeather(true, mWeatherCity, mWeatherTemperature, mWeatherCode);
        }
    }

    /**
     * Returns at once if the device is not connected or a send is still running, so that call's
     * values are dropped rather than queued.
     */
    private synchronized void sendWeather(final boolean enable, final String city
            , final int temperature, final int code){
        final SuperDeviceManager deviceManager = MyApplication.getDeviceManager();
        if (!deviceManager.isConnect() || mSendingWeather)
            return;
        // The flag is set under the lock before the worker starts, so only one call can pass
        // the check above until the worker finishes.
        mSendingWeather = true;

        Thread sendThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Waits on the device with a limit of 300,000 ms before writing, on this worker
                // thread so the caller is not blocked.
                deviceManager.waitSyncData(5 * 60 * 1000L);
                if(enable){
                    deviceManager.setWeather(temperature,code,city);
                }else{
                    // When disabled, placeholders replace missing values: a MIN_VALUE temperature
                    // becomes 0, an empty city becomes a single space, and the code is fixed at
                    // 0xFF.
                    int temp = temperature;
                    if(temperature == Integer.MIN_VALUE)
                        temp = 0;
                    String ct = city;
                    if(TextUtils.isEmpty(city)){
                        ct = " ";
                    }
                    deviceManager.setWeather(temp,0xFF,ct);
                }
                // Clearing the flag here lets the next sendWeather call start a new worker.
                mSendingWeather = false;
            }
        });
        sendThread.start();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.linkself.heart.action.location_finish".equals(action)){
                if(mWaitLocation){
                    // Cleared before netWeather so that a repeated location_finish broadcast
                    // cannot start a second request.
                    mWaitLocation = false;
                    netWeather();
                }
            }
        }
    };

    private void netWeather(){
        String country = MyApplication.getInstance().getLocationHelper().getCountry();
        String province = MyApplication.getInstance().getLocationHelper().getProvince();
        String city = MyApplication.getInstance().getLocationHelper().getCity();

        // With an incomplete location, a disabled weather is sent only if either location
        // permission is missing. With both permissions granted, nothing is sent.
        if(TextUtils.isEmpty(country) || TextUtils.isEmpty(province) || TextUtils.isEmpty(city)){
            boolean permission = false;
            PackageManager pm = mContext.getPackageManager();
            permission = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission("android.permission.ACCESS_COARSE_LOCATION",
                            mContext.getPackageName())) && (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission("android.permission.ACCESS_FINE_LOCATION",
                            mContext.getPackageName()));

            if(!permission){//没有定位权限
                sendWeather(false, mWeatherCity, mWeatherTemperature, mWeatherCode);
            }
        }else{
            String testCity = null;
            // A non-empty debug city overrides the located city and always uses the overseas
            // endpoint.
            if(DebugSp.getInstance().getDebug()){
                testCity = DebugSp.getInstance().getWeatherCity();
            }
            // Example: country "United States" contains neither "中国" nor "china", so the located
            // city goes to the overseas endpoint. "China" matches after lowercasing and takes the
            // domestic branch.
            if(!(TextUtils.isEmpty(testCity)) ||
                   !((country.contains("中国")) || country.toLowerCase().contains("china"))){//国外天气...

                //request weather abroad.
                requestWeatherAbroad(TextUtils.isEmpty(testCity) ? city : testCity);
            }else{//国内天气...
                //特殊处理台湾省
                String twOrTaiwan = getCityTaiWan(province, city);
                // A Taiwan province is looked up through the overseas endpoint under the fixed
                // name returned by getCityTaiWan.
                if(twOrTaiwan != null){
                    //request taiwan weather.
                    requestWeatherAbroad(twOrTaiwan);
                }else{
                    //request weather in mainland china.
                    requestWeatherChina(province, city);
                }
            }
        }
    }

    /**
     * Queries the overseas endpoint by city name and caches the requested name, not one from the
     * response, together with the returned temperature and code.
     */
    private void requestWeatherAbroad(@NonNull final String city){
        String requestUrl = "http://dl.weatherhost.example:8380/open/overSeaWeather.action";
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("cityName",city);

        Log.e(TAG,"正在请求国外网络天气...");

        FvGenericObjectRequest weatherRequest = new FvGenericObjectRequest<>(0, requestUrl, null,
                new FvGenericObjectRequest.FvListener<OverSeaWeather>() {
                    @Override
                    public void onResponse(GenericObjectResult<OverSeaWeather> response) {
                        // Status 1 with non-null data counts as success. Any other response sends
                        // a disabled weather built from the previous cache.
                        if(response != null && response.getStatus() == 1 && response.getData() != null){
                            OverSeaWeather overSeaWeather = response.getData();
                            // The cache is updated first, then persisted to ConfigSp, then sent,
                            // so a restart reuses the same values.
                            mWeatherTime = System.currentTimeMillis();
                            mWeatherCity = city;
                            mWeatherTemperature = overSeaWeather.getTemperature();
                            mWeatherCode = overSeaWeather.getCode();

                            //save to SP.
                            ConfigSp.getInstance().setWeatherTime(mWeatherTime);
                            ConfigSp.getInstance().setWeatherCity(mWeatherCity);
                            ConfigSp.getInstance().setWeatherTemperature(mWeatherTemperature);
                            ConfigSp.getInstance().setWeatherCode(mWeatherCode);

                            sendWeather(true, mWeatherCity,mWeatherTemperature,mWeatherCode);
                        }else{
                            sendWeather(false, mWeatherCity,mWeatherTemperature,mWeatherCode);
                        }
                    }
                },OverSeaWeather.class ,requestParam);
        FastVolley.getInstance().oneShotRequest(weatherRequest);
    }

    /**
     * Strips the suffixes from the province and city before querying. String.replace removes every
     * occurrence, so "四川省" becomes "四川".
     */
    private void requestWeatherChina(@NonNull String province, @NonNull String city){
        String provinceCopy = province;
        String cityCopy = city;
        if(provinceCopy.contains("省")){
            provinceCopy = provinceCopy.replace("省","");
        }

        if(cityCopy.contains("市")){
            cityCopy = cityCopy.replace("市","");
        }

        String requestUrl = "http://dl.weatherhost.example:8380/open/findWeatherInfo.action";
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("province",provinceCopy);
        requestParam.put("cityName",cityCopy);

        Log.e(TAG,"正在请求国内网络天气...");

        FvGenericObjectRequest weatherRequest = new FvGenericObjectRequest<>(0, requestUrl, null,
                new FvGenericObjectRequest.FvListener<WeatherInfo>() {
                    @Override
                    public void onResponse(GenericObjectResult<WeatherInfo> response) {
                        if(response != null && response.getStatus() == 1 && response.getData() != null){
                            WeatherInfo weatherInfo = response.getData();
                            // Only the first result is used. A successful response with no results
                            // sends a disabled weather built from the previous cache.
                            if(weatherInfo.getResults() != null && weatherInfo.getResults().size() > 0){
                                WeatherInfo.WeatherResult weatherResult = weatherInfo.getResults().get(0);
                                if(weatherResult != null && weatherResult.getLocation() != null &&
                                        weatherResult.getNow() != null){
                                    mWeatherTime = System.currentTimeMillis();
                                    // The cached city is the location name returned by the
                                    // service, which can differ from the stripped name that was
                                    // sent.
                                    mWeatherCity = weatherResult.getLocation().getName();
                                    mWeatherTemperature = weatherResult.getNow().getTemperature();
                                    // Unlike the overseas path, this code is converted to the
                                    // device's range before it is cached and persisted.
                                    mWeatherCode = weatherCode2Parser(weatherResult.getNow().getCode());

                                    //save to SP.
                                    ConfigSp.getInstance().setWeatherTime(mWeatherTime);
                                    ConfigSp.getInstance().setWeatherCity(mWeatherCity);
                                    ConfigSp.getInstance().setWeatherTemperature(mWeatherTemperature);
                                    ConfigSp.getInstance().setWeatherCode(mWeatherCode);

                                    sendWeather(true, mWeatherCity,mWeatherTemperature,mWeatherCode);
                                }
                            }else{
                                sendWeather(false, mWeatherCity,mWeatherTemperature,mWeatherCode);
                            }
                        }
                    }
                },WeatherInfo.class ,requestParam);
        FastVolley.getInstance().oneShotRequest(weatherRequest);
    }

    private String getCityTaiWan(@NonNull String province, @NonNull String city){
        // Lowercasing and removing spaces lets spellings such as "Tai Wan" match "taiwan". The
        // Chinese forms are checked on the unchanged province.
        String country = province.toLowerCase().replaceAll(" ","");
        if( province.contains("台湾") || province.contains("台灣")|| country.contains("taiwan")){
            return "Tai Bei";
        }
        return null;
    }

    //将天气服务返回的天气代码按区间转换为手表协议代码
    private static int weatherCode2Parser(int hyCode){
        // Each branch catches the first range whose upper bound is at least the code. For example,
        // 15 fails the 13 check and passes the 18 check, giving 7.
        if(hyCode < 0){
            return 0;
        }else if(hyCode <=3){
            return 1;
        }else if(hyCode <=8){
            return 2;
        }else if(hyCode <=9){
            return 3;
        }else if(hyCode <=10){
            return 4;
        }else if(hyCode <=12){
            return 5;
        }else if(hyCode <=13){
            return 6;
        }else if(hyCode <=18){
            return 7;
        }else if(hyCode <=20){
            return 8;
        }else if(hyCode <=22){
            return 9;
        }else if(hyCode <=25){
            return 10;
        }else if(hyCode <=29){
            return 11;
        }else if(hyCode <=31){
            return 12;
        }else {
            // Codes above 31 map to 0, the same as negative codes.
            return 0;
        }
    }
}
