/*
 * Starts the app process. It stores itself as a static singleton, and only in the main process
 * (whose name equals the package name) does it build the Dagger app component, inject its own
 * fields and start networking, Bluetooth, the saved device connection, DFU, the debug overlay, the
 * WeChat API and the notification-listener check. A user-scoped component is created when a user
 * logs in and dropped on logout, driven by the UserManager listener. The other members expose
 * these shared services, with LocationHelper and WeatherManager created lazily.
 */
package cn.lorrovel.htwatch;

import android.app.Activity;
import android.os.Process;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;

import cn.lorrovel.basic.utils.SystemUtils;
import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.htwatch.ancs.NLSChecker;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;
import cn.lorrovel.htwatch.comm.impl.WirstManager;
import cn.lorrovel.htwatch.utils.AppLifeCycle;
import cn.lorrovel.htwatch.utils.DebugSp;
import cn.lorrovel.htwatch.utils.LocationHelper;
import cn.lorrovel.htwatch.utils.WeatherManager;

import com.android.camera.app.CameraApp;
import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.dagger.component.AppComponent;
import com.garmetor.wristband.app.dagger.component.DaggerAppComponent;
import com.garmetor.wristband.app.dagger.component.UserComponent;
import com.garmetor.wristband.app.dagger.module.AppModule;
import com.mob.MobSDK;
import com.realsil.android.blehub.dfu.GlobalGatt;
import com.realsil.sdk.dfu.RtkDfu;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

public class MyApplication extends MultiDexApplication implements HasActivityInjector, HasSupportFragmentInjector {

    /**
     * Set at the start of onCreate in every process, but the services it leads to exist only in
     * the main process.
     */
    private static MyApplication sInstance;

    /**
     * Filled by MyApplication_MembersInjector through mAppComponent.inject. These fields must stay
     * non-private so that class can assign them.
     */
    @Inject
    DispatchingAndroidInjector<Activity> dispatchingActivityInjector;
    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector;

    @Inject
    UserManager mUserManager;
    @Inject
    SoundPoolManager mSoundPoolManager;

    private IWXAPI mIWXAPI;
    private NLSChecker mNLSChecker;
    private AppComponent mAppComponent;
    private UserComponent mUserComponent;
    private SuperDeviceManager mDeviceManager;
    private LocationHelper mLocationHelper;
    private WeatherManager mWeatherManager;


    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;
        // A null process name skips initApp, like any process other than the main one.
        String processName = SystemUtils.getProcessName(this, Process.myPid());
        if (processName != null && processName.equals(this.getPackageName())) {
            initApp();
        }
    }


    private void initApp() {

        LeakCanary.install(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        builder.detectFileUriExposure();
        StrictMode.setVmPolicy(builder.build());


        // The component must be built and injected first, because the next lines use mUserManager,
        // which only injection sets.
        mAppComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        mAppComponent.inject(this);
        // Brings the user component in line with the current login state before the listener is
        // set, so the listener only handles later changes.
        onUserLoginedChanged(mUserManager.hasLoginedUser());
        mUserManager.setOnUserChangedListener(new UserManager.OnUserChangedListener() {
            @Override
            public void onUserChanged(boolean hasLogined) {
                onUserLoginedChanged(hasLogined);
            }
        });

        PromptDialog.setDefaultBackgroundCorner(5);//弹窗圆角大小

        FastVolley.init(this);
        MobSDK.init(this);

        BluetoothLeApp.init(this);
        // Called only to create both helpers early; their return values are not used here.
        getLocationHelper();
        getWeatherManager();
        mDeviceManager = new WirstManager(this);
        User loginUser = mUserManager.getUser();
        // A connection is attempted only for a logged-in user who is valid and has a bound device;
        // otherwise the manager is created but left idle.
        if (loginUser != null && loginUser.isValid() && loginUser.hasDevice()) {
            mDeviceManager.connect(loginUser.getDeviceAddress());
        }

        GlobalGatt.initial(this);
        RtkDfu.initialize(this);
        RtkDfu.DEBUG_ENABLE = false;

        AppLifeCycle.init(this);
        CameraApp.init(this);

        // The overlay is shown only when debug option 5 is set; without it, broadcastBleStatus
        // sends nothing.
        if (DebugSp.getInstance().getOption(5)) {
            DebugFloatView.init(this);
        }

        mIWXAPI = WXAPIFactory.createWXAPI(this, BuildConfig.WX_APPID);
        mIWXAPI.registerApp(BuildConfig.WX_APPID);


//------------通知监听权限检测
        mNLSChecker = new NLSChecker(this);
        mNLSChecker.check();
    }

    public NLSChecker getNLSChecker() {
        return mNLSChecker;
    }

    public IWXAPI getIWXAPI() {
        return mIWXAPI;
    }

    /**
     * Static access through sInstance; returns null in any process other than the main one,
     * because only initApp assigns mDeviceManager.
     */
    public static SuperDeviceManager getDeviceManager() {
        return sInstance.mDeviceManager;
    }

    /**
     * Created on the first call and reused after that; initApp calls this so the main process has
     * it from the start.
     */
    public LocationHelper getLocationHelper() {
        if (mLocationHelper == null) {
            mLocationHelper = new LocationHelper(this);
        }
        return mLocationHelper;
    }

    public WeatherManager getWeatherManager() {
        if (mWeatherManager == null) {
            mWeatherManager = new WeatherManager(this);
        }
        return mWeatherManager;
    }

    public void exitUser() {
        mUserManager.exitUser();
    }

    public boolean setLoginUser(User user) {
        return mUserManager.setLoginUser(user);
    }

    public User getLoginUser() {
        return mUserManager.getUser();
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    public SoundPoolManager getSoundPoolManager() {
        return mSoundPoolManager;
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingActivityInjector;
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingFragmentInjector;
    }

    /**
     * Calls that repeat the current state change nothing. Logging in builds the user component
     * once and injects from it. Logging out drops it and injects from the app component again,
     * which resets the four injected fields to app-scope values.
     */
    private void onUserLoginedChanged(boolean hasLogined) {
        if (hasLogined) {
            if (mUserComponent == null) {
                mUserComponent = mAppComponent.provideUserComponentBuilder().build();
                mUserComponent.inject(this);
            }
        } else {
            if (mUserComponent != null) {
                mUserComponent = null;
                mAppComponent.inject(this);
            }
        }
    }

    /**
     * Null while no user is logged in, and always null outside the main process.
     */
    public UserComponent getUserComponent() {
        return mUserComponent;
    }
}
