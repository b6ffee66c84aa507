/*
 * Glide module with no overrides, so Glide generates its API with default configuration.
 */
package com.sylevel.library.ui;

import com.bumptech.glide.annotation.GlideModule;

@GlideModule
public class CustomGlideModule extends com.bumptech.glide.module.AppGlideModule {

}
