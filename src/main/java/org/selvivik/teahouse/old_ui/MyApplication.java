/*
 * Process-wide startup. It keeps the application context in a static field, installs multidex, and
 * initializes push, analytics, social sharing, the OkGo HTTP client, the QbSdk web environment and
 * the default pull-to-refresh header and footer. It then sets the hidden-API warning flag. Every
 * request sent through OkGo carries the common appsys and platform parameters set here.
 */
package org.selvivik.teahouse.old_ui;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;

import com.lzy.okgo.model.HttpParams;
import com.sylevel.library.utils.LogLevel;
import com.sylevel.library.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.selvivik.teahouse.utils.Constant;

public class MyApplication extends Application {

    /**
     * Set in onCreate; getContext returns null until then.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate runs any initialization.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Level NONE for the logger that the network converters and JsonCallback write through.
        LogUtils.init("TeaHouseLog").logLevel(LogLevel.NONE);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        UMConfigure.init(this, 1, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        PlatformConfig.setWeixin(Constant.wxAppId, "YOUR_WX_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        UMShareAPI.get(this);

        HttpParams params = new HttpParams();
        // appsys carries the Android release string and platform the fixed "android"; the empty
        // boolean array passes no extra flags.
        params.put("appsys", Build.VERSION.RELEASE, new boolean[0]);
        params.put("platform", "android", new boolean[0]);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 180000 ms is three minutes, applied separately to connect, read and write.
        builder.connectTimeout(180000, TimeUnit.MILLISECONDS);
        builder.readTimeout(180000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(180000, TimeUnit.MILLISECONDS);
        // Retry count 0 means a failed call goes to its callback once, with no automatic retry.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setRetryCount(0)
                .addCommonParams(params);

        QbSdk.initX5Environment(this, null);

        // The creators registered here apply to every SmartRefreshLayout made afterwards, so this
        // must run before such a view is inflated.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            return new ClassicsHeader(context);
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new ClassicsFooter(context);
        });

        disableHiddenApiWarning();
    }

    // Suppresses the system warning dialog about hidden API usage
    private void disableHiddenApiWarning() {
        // Each reflective step sits in its own try, so a failure in the first does not skip the
        // second; any exception is printed and swallowed so onCreate still finishes.
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception ce) {
            ce.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // The flag is set on the instance returned by currentActivityThread, not on the class.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
