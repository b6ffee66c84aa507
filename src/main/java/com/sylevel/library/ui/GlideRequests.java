/*
 * Subclass of Glide's RequestManager whose overrides narrow return types, so request builders here
 * yield GlideRequest and option setters yield GlideRequests, letting callers chain without
 * casting. New requests are built in as, and options reaching a go through GlideOptions before the
 * superclass sees them.
 */
package com.sylevel.library.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request manager that hands out {@link GlideRequest}s and applies {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {
    /**
     * All four dependencies go straight to RequestManager, and nothing extra is stored.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
                         @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each call returns a new GlideRequest for the given resource class, handing it this
        // manager and the inherited a and b fields.
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    @Override
    @NonNull
    public synchronized GlideRequests b(@NonNull RequestOptions options) {
        // Synchronized like the method it overrides. The cast only narrows the return type for
        // chaining.
        return (GlideRequests) super.b(options);
    }

    @Override
    @NonNull
    public synchronized GlideRequests c(@NonNull RequestOptions options) {
        return (GlideRequests) super.c(options);
    }

    @Override
    @NonNull
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> j() {
        // These casts assume the superclass result is a GlideRequest. Any other request type
        // throws ClassCastException here, at the moment of the call.
        return (GlideRequest<Bitmap>) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<com.bumptech.glide.load.resource.d.c_2> k() {
        return (GlideRequest<com.bumptech.glide.load.resource.d.c_2>) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> l() {
        return (GlideRequest<Drawable>) super.l();
    }

    /**
     * Every load overload returns GlideRequest<Drawable>. A null model is allowed, as annotated,
     * and is forwarded unchanged.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // Per its annotations, the Integer may be a drawable or a raw resource id.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Deprecated and without @NonNull, unlike the other load overloads.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> b(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.b(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> m() {
        return (GlideRequest<File>) super.m();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> c(@Nullable Object model) {
        return (GlideRequest<File>) super.c(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> n() {
        return (GlideRequest<File>) super.n();
    }

    @Override
    protected void a(@NonNull RequestOptions options) {
        // Options that are already GlideOptions pass through untouched.
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            // Plain RequestOptions are not handed up as they are. A new GlideOptions has its a
            // method called with them, and that result goes to the superclass instead.
            super.a(new GlideOptions().a(options));
        }
    }
}
