/*
 * Holds the logged-in user in memory, tied to the user ID saved in ConfigSp and the record in
 * UserDao. The constructor restores that user. setLoginUser saves a new login and exitUser clears
 * it, and both tell the single registered listener on the caller's thread. A generated user with
 * FAKE_USER_ID can stand in when nobody is logged in.
 */
package com.garmetor.wristband.app;

import android.text.TextUtils;

import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.UserDao;
import cn.lorrovel.htwatch.utils.ConfigSp;

import java.util.Random;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 用户相关管理类
 *
 */
@Singleton
public class UserManager {

    /**
     * Only one listener is kept: setting another replaces it, and null stops notifications.
     */
    private OnUserChangedListener mListener;

    private User mUser;

    public static final int FAKE_USER_ID = Integer.MAX_VALUE;

    @Inject
    public UserManager() {
        int userId = ConfigSp.getInstance().getUserId();
        // A stored ID of 0 or less means nobody is logged in, so mUser stays null.
        if (userId > 0) {
            mUser = UserDao.getInstance().getUserById(userId);
            if (mUser == null) {
                //查询不到时再查询一次
                mUser = UserDao.getInstance().getUserById(userId);
            }
        }
    }

    /**
     * Writing ID 0 means the next constructor run restores nobody, while the last user's name
     * stays in ConfigSp.
     */
    public void exitUser() {
        ConfigSp.getInstance().setUserId(0);
        if (mUser != null) {
            ConfigSp.getInstance().setUserName(mUser.getName());
        }
        mUser = null;
        if (mListener != null) {
            mListener.onUserChanged(false);
        }
    }

    public User getUser() {
        return mUser;
    }

    /**
     * A null or invalid user returns false without touching storage. The stored record with the
     * same guest ID supplies the device address, the device name, the flags copied below and, if
     * the new one is empty, the head image. Only a successful save updates the stored ID and mUser
     * and notifies the listener.
     */
    public boolean setLoginUser(User user) {
        if (user == null || !user.isValid()) {
            return false;
        }
        //保留一部分信息
        User oldUser = UserDao.getInstance().getUserById(user.getGuestId());
        if (oldUser != null) {
            user.setDeviceAddress(oldUser.getDeviceAddress());
            user.setDeviceName(oldUser.getDeviceName());
            if (TextUtils.isEmpty(user.getHeadImg())) {
                user.setHeadImg(oldUser.getHeadImg());
            }
            //具备的模块
            user.setFlagUV(oldUser.isFlagUV());
            user.setFlagHR(oldUser.isFlagHR());
            user.setFlagOxygen(oldUser.isFlagOxygen());
            user.setFlagBloodPressure(oldUser.isFlagBloodPressure());
            user.setFlagRespiratoryRate(oldUser.isFlagRespiratoryRate());
            user.setFlagStrengthenTest(oldUser.isFlagStrengthenTest());
            user.setFlagSleepMonitor(oldUser.isFlagSleepMonitor());
            user.setFlagEcg(oldUser.isFlagEcg());
            user.setFlagNewDrinkWater(oldUser.isFlagNewDrinkWater());
            user.setFlagTemperature(oldUser.isFlagTemperature());
            user.setFlagWeather(oldUser.isFlagWeather());
            user.setFlagRun(oldUser.isFlagRun());
            user.setFlagWeChatSport(oldUser.isFlagWeChatSport());
            user.setFlagViber(oldUser.isFlagViber());
            user.setFlagNeckHeadset(oldUser.isFlagNeckHeadset());
            user.setFlagHidePageConfig(oldUser.isFlagHidePageConfig());
            user.setFlagPrivacyTag(oldUser.isFlagPrivacyTag());
        }
        boolean result = UserDao.getInstance().createOrUpdateUser(user);
        if (result) {
            ConfigSp.getInstance().setUserId(user.getGuestId());
            mUser = user;
            if (mListener != null) {
                mListener.onUserChanged(true);
            }
        }
        return result;
    }

    public boolean hasLoginedUser() {
        return mUser != null;
    }

    public void setOnUserChangedListener(OnUserChangedListener listener) {
        mListener = listener;
    }

    /**
     * Returns true when nobody is logged in as well, so a missing user counts as fake.
     */
    public boolean isFakeUser() {
        return mUser == null || mUser.getGuestId() == FAKE_USER_ID;
    }

    /**
     * The default user built here is not saved, so each call finds no stored record and gets a new
     * nickname.
     */
    public User getFakeUser() {
        User user = UserDao.getInstance().getUserById(FAKE_USER_ID);
        if (user == null) {
            user = new User();
            user.setGuestId(FAKE_USER_ID);
            user.setName(" ");
            user.setNickName(randomNickName());
            user.setHeight(170);
            user.setWeight(55);
            user.setBirthDate("1990/12");
        }
        return user;
    }

    /**
     * Builds ten random decimal digits, such as "0731945826". Leading zeros stay because the
     * result is a string.
     */
    private static String randomNickName() {
        String chars = "";
        Random random = new Random();
        int count = 10;
        for (int i = 0; i < count; i++) {
            chars = chars + String.valueOf(random.nextInt(10));
        }
        return chars;
    }

    public interface OnUserChangedListener {

        void onUserChanged(boolean isCreate);

    }
}
