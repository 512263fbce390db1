/*
 * Per-user child of the root graph. Objects in user scope, such as the data cache, sport store and
 * ECG and sport tasks exposed here, are shared within one built instance and can use every root
 * binding.
 */
package com.garmetor.wristband.app.dagger.component;

import cn.lorrovel.htwatch.MyApplication;

import com.garmetor.wristband.app.dagger.annonation.UserScope;
import com.garmetor.wristband.app.dagger.module.UserComponentExtensionModule;
import com.garmetor.wristband.app.dagger.module.UserModule;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail;
import com.garmetor.wristband.app.domain.ecg.TaskUploadEcgDetail;
import com.garmetor.wristband.app.domain.sport.LocalSportDataStore;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;

import dagger.Subcomponent;

/**
 * Per user component
 */

@UserScope
@Subcomponent(modules = {
        UserModule.class,
        UserComponentExtensionModule.class
})
public interface UserComponent {

    // Injecting the application from this graph lets it receive user-scoped members that the root
    // graph cannot provide.
    void inject(MyApplication wristbandApplication);

    UserDataCache provideUserDataCache();

    LocalSportDataStore provideLocalRunDataStore();

    TaskUploadSportData provideTaskUploadSportData();

    TaskUploadEcgDetail provideTaskUploadEcgDetail();

    TaskSaveEcgDetail provideTaskSaveEcgDetail();

    // Takes no inputs, so every user binding comes from the two modules or the parent.
    @Subcomponent.Builder
    interface Builder {
        UserComponent build();
    }

}
