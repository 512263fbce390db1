/*
 * Wraps an AMap location client that makes one high-accuracy fix with address per start and keeps
 * the latest result in fields. Requests come from the constructor or from an
 * ACTION_REQUEST_LOCATION broadcast; a fix under 15 minutes old is reused, otherwise the client is
 * started. Whether a fix succeeds or gives up, ACTION_LOCATION_FINISH is broadcast, and listeners
 * then read the getters.
 */
package cn.lorrovel.htwatch.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {
    /**
     * 15 * 60 * 1000 = 900000 milliseconds.
     */
    private static final int TIME_15_MINUTE = 15 * 60 * 1000;

    public static final String ACTION_LOCATION_FINISH = "com.linkself.heart.action.location_finish";
    public static final String ACTION_REQUEST_LOCATION = "com.linkself.heart.action.request_location";
    private static final String TAG = "LocationHelper";
    private Context mContext;
    /**
     * Stays 0 until the first success, so the first request always starts the client.
     */
    private long mLocationTime;
    private double mLongitude;//经度
    private double mLatitude;//纬度
    private String mAddress;//获取地址
    private String mCountry;//国家信息
    private String mProvince;//省信息
    private String mCity;   //城市信息
    public AMapLocationClient mLocationClient;
    /**
     * Failures since the last started request; only requestLocation resets it.
     */
    private int mFailedCount = 0;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(ACTION_REQUEST_LOCATION.equals(action)) {
                requestLocation();
            }
        }
    };
    /**
     * On success, stores the fix and its time, then broadcasts ACTION_LOCATION_FINISH. A null
     * result or a nonzero error code counts as a failure: failures 1 to 3 restart the client, the
     * fourth broadcasts finish without touching the fields, so listeners see the previous fix, or
     * 0 and null before any success.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {

                    mLongitude = amapLocation.getLongitude();//获取经度
                    mLatitude = amapLocation.getLatitude();//获取纬度
                    mAddress = amapLocation.getAddress();
                    mCountry = amapLocation.getCountry();
                    mProvince = amapLocation.getProvince();
                    mCity = amapLocation.getCity();
                    mLocationTime = System.currentTimeMillis();
                    mContext.sendBroadcast(new Intent(ACTION_LOCATION_FINISH));
                } else {
                    mFailedCount++;
                    if (mFailedCount > 3) {
                        mContext.sendBroadcast(new Intent(ACTION_LOCATION_FINISH));
                    } else {
                        mLocationClient.startLocation();
                    }
                }
            } else {
                mFailedCount++;
                if (mFailedCount > 3) {
                    mContext.sendBroadcast(new Intent(ACTION_LOCATION_FINISH));
                } else {
                    mLocationClient.startLocation();
                }
            }
        }
    };

    /**
     * Keeps the application context rather than the one passed in. The listener and options are
     * set before the receiver is registered and the first request runs, so that request already
     * uses them.
     */
    public LocationHelper(Context context) {
        mContext = context.getApplicationContext();
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);//需要地址信息
        mLocationOption.setOnceLocation(true);//获取一次定位结果
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);//设置定位间隔,单位毫秒
        mLocationClient.setLocationOption(mLocationOption);
        // Registered with the global broadcast system, the same one the sendBroadcast calls use to
        // announce results.
        mContext.registerReceiver(mReceiver, new IntentFilter(ACTION_REQUEST_LOCATION));
        requestLocation();
    }

    /**
     * Reuses any fix less than 15 minutes old: a fix taken 10 minutes ago gives a diff of 600000,
     * below 900000, so only the finish broadcast is sent and no new fix is made.
     */
    private void requestLocation() {
        long current = System.currentTimeMillis();
        long diff = current - mLocationTime;
        if(diff < TIME_15_MINUTE) {
            mContext.sendBroadcast(new Intent(ACTION_LOCATION_FINISH));
        } else {
            mFailedCount = 0;
            mLocationClient.startLocation();
        }
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    /**
     * Before any success the text fields print as "null" and the coordinates as 0.0.
     */
    public String getLocationInfo() {
        return "Lng:" + mLongitude +"\n"+
                "Lat:" + mLatitude + "\n" +
                "Address:" + mAddress + "\n" +
                "Country:" + mCountry + "\n" +
                "Province:" + mProvince +  "\n" +
                "City:" + mCity + "\n";
    }
}
