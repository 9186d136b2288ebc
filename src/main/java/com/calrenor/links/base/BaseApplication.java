/*
 * Sets up shared process state when the app starts. onCreate stores the static instance,
 * initialises AppConfig and builds one OkHttp client builder with a header interceptor, a cache
 * network interceptor and 60-second timeouts. That builder is handed to both the wallet utilities
 * and the Fresco setup. It then starts the analytics, share, PIN, BLE and transaction libraries.
 * The class also keeps the list of live activities that BaseActivity adds itself to and removes
 * itself from, so screens can be finished all together or all but one.
 */
package com.calrenor.links.base;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.bravidor.ble.BleManager;
import com.bravidor.tokencore.Tx;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.RsaUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.retrofit.CacheInterceptor;
import com.calrenor.links.utils.retrofit.HeaderInterceptor;
import com.calrenor.links.view.wallet.pin.PinInitializer;
import com.calrenor.links.view.wallet.pin.PinManager;
import com.mob.MobSDK;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.RSAPublicKey;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so it is null before the application has been created.
     */
    public static BaseApplication instance;
    public OkHttpClient.Builder httpClientBuilder;
    public AppConfig config;
    public RSAPublicKey publicKey;

    /**
     * The share platform keys are set here, before onCreate runs.
     */
    public BaseApplication() {
        //第三方统计参数配置
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET"); //填充微信的appId，和密钥
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com"); //新浪微博
        PlatformConfig.setKakao("YOUR_KAKAO_APP_KEY"); //appKey
    }

    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    /**
     * Filled by BaseActivity.onCreate and emptied by BaseActivity.onDestroy.
     */
    public LinkedList<Activity> activities = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        Logger.debug = false;

        config = AppConfig.getInstance();
        config.init(this);

        // The header interceptor runs for every call. The network interceptor sees only requests
        // that go to the network, not responses served from cache.
        httpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(new CacheInterceptor())
                .retryOnConnectionFailure(true);
        WalletUtils.configureHttpClient(httpClientBuilder);
        FrescoHelper.initFresco(this, httpClientBuilder);
        // for umeng
        UMConfigure.init(this,
                "YOUR_UMENG_APP_KEY",
                "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                null);
        UMConfigure.setLogEnabled(false);
        new PinInitializer().init();
        // Each launch starts with an empty PIN data store, cleared after PinInitializer has run.
        PinManager.dataStore.clear();
        //MobSDK初始化
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

        // Key errors are only logged, in which case publicKey stays null.
        try {
            publicKey = (RSAPublicKey) RsaUtils.getOrCreatePublicKey();
        } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchProviderException | IllegalStateException e) {
            e.printStackTrace();
        }
        BleManager.getInstance().init(this);
        Tx.init();
        //设置软件默认语言
        if (AppConfig.getInstance().isFirst()) {
            WalletUtils.setLanguage(getResources().getConfiguration().locale.getLanguage(), getResources().getConfiguration().locale.getCountry());
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * finish only schedules destruction. Each activity removes itself later in onDestroy, so the
     * list is not changed during this loop. Any exception is logged and stops the remaining
     * finishes.
     */
    public void finishAllActivities() {
        try {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finishes every listed activity except keep. Matching uses equals, which by default means the
     * same instance.
     */
    public void finishActivitiesExcept(Activity keep) {
        try {
            for (Activity activity : activities) {
                if (activity != null && !activity.equals(keep)) {
                    activity.finish();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only asks the VM to collect garbage, which it may ignore.
        System.gc();
    }
}
