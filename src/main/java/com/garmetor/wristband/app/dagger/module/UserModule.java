/*
 * Supplies the objects tied to the logged-in user: the User and its guest id read from
 * UserManager, a network client, a cache built with that id, database-backed sport and ECG stores,
 * and an ECG repository. Every provider except the User itself is UserScope, so the owning
 * component keeps one instance of each. The repository is assembled from the scoped client, the
 * ECG store and the id.
 */
package com.garmetor.wristband.app.dagger.module;

import android.content.Context;

import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.dagger.annonation.LoginedUser;
import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.dagger.annonation.UserScope;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.ecg.EcgDataRepository;
import com.garmetor.wristband.app.domain.ecg.LocalEcgDataStore;
import com.garmetor.wristband.app.domain.sport.LocalSportDataStore;
import com.garmetor.wristband.app.extensions.DbEcgDataStore;
import com.garmetor.wristband.app.extensions.DbSportDataStore;

import dagger.Provides;

@dagger.Module
public class UserModule {

    /**
     * This binding is unscoped, so each injection calls getUser() again and sees the user current
     * at that moment; a null user fails the factory's non-null check.
     */
    @LoginedUser
    @Provides
    public User provideLoginedUser(UserManager userManager) {
        return userManager.getUser();
    }

    /**
     * This binding is scoped, so the id is read once and kept for the scope. getUser() must be
     * non-null when the id is first requested, or getGuestId() throws NullPointerException.
     */
    @UserScope
    @LoginedUserId
    @Provides
    public int provideLoginedUserId(UserManager userManager) {
        return userManager.getUser().getGuestId();
    }

    @UserScope
    @Provides
    public UserApiClient provideUserApiClient() {
        return new UserApiClient();
    }

    @UserScope
    @Provides
    public UserDataCache provideUserDataCache(Context context, @LoginedUserId int loginedUserId) {
        return new UserDataCache(context, loginedUserId);
    }

    /**
     * Callers depend only on the LocalSportDataStore interface, and this binds it to the database
     * implementation.
     */
    @UserScope
    @Provides
    public LocalSportDataStore provideLocalSportDataStore(Context context) {
        return new DbSportDataStore(context);
    }

    @UserScope
    @Provides
    public LocalEcgDataStore provideLocalEcgDataStore(Context context) {
        return new DbEcgDataStore(context);
    }

    /**
     * The client, the ECG store and the id all come from this scope, so the repository shares the
     * same store instance that other injections of LocalEcgDataStore receive.
     */
    @UserScope
    @Provides
    public EcgDataRepository provideEcgDataRepository(UserApiClient userApiClient,
                                               LocalEcgDataStore localEcgDataStore,
                                               @LoginedUserId int userId) {
        return new EcgDataRepository(
                userApiClient,
                localEcgDataStore,
                userId);
    }
}
