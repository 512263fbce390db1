package com.garmetor.wristband.app.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Do nothing
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
