/*
 * Static facade over Glide that forwards each call to the matching Glide static method. The
 * cache-directory getters return Glide's photo cache folder, the default one or a named one. The
 * init and tearDown methods replace or reset Glide's singleton and are marked for tests. Each
 * getRequestManager overload calls Glide.with for its kind of owner and casts the result to
 * GlideRequests.
 */
package com.sylevel.library.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * 图片加载库
 */
public final class GlideHelper {
    /**
     * Private so the class is used only through its static methods.
     */
    private GlideHelper() {
    }

    @Nullable
    public static File getCacheDirectory(@NonNull Context context) {
        // May return null, as the annotation states, when Glide cannot get a cache folder.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getCacheFile(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    @SuppressLint("VisibleForTests")
    @Deprecated
    @VisibleForTesting
    public static void initGlide(Glide glide) {
        // Swaps in a ready-made Glide instance; the deprecated form, with initGlideWithOptions
        // building one from a builder instead.
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlideWithOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlide() {
        // Resets the singleton so a later Glide.get builds a fresh one.
        Glide.tearDown();
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull Context context) {
        // The cast throws ClassCastException if Glide's manager is not a GlideRequests.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @Deprecated
    @NonNull
    public static GlideRequests getRequestManager(@NonNull android.app.Fragment fragment) {
        // Overload for the framework Fragment, deprecated here like the framework class.
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests getRequestManager(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
