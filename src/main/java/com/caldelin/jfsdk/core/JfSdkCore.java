/*
 * Acts as a single entry point that answers routing, permission, storage, router-notification and
 * lifecycle calls by forwarding each one to a replaceable delegate field. Default delegates are
 * built when the singleton is constructed, and callers can swap them through registerModules or
 * the setters. init must run first: it stores the Application and config, applies the debug flag,
 * registers an ActivityTracker and starts CoreInitializer. Until then, getApplication and
 * getActivityTracker return null and getCurrentActivity also yields null. A static flag makes only
 * the first successful init take effect.
 */
package com.caldelin.jfsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.caldelin.jfsdk.core.config.SdkConfig;
import com.caldelin.jfsdk.core.internal.permission.callback.PermissionCallback;
import com.caldelin.jfsdk.core.internal.permission.callback.PermissionListener;
import com.caldelin.jfsdk.core.internal.permission.callback.PermissionResultListener;
import com.caldelin.jfsdk.core.internal.permission.callback.PermissionStateListener;
import com.caldelin.jfsdk.core.internal.startup.CoreInitializer;
import com.caldelin.jfsdk.core.module.avoidonresult.AvoidOnResult;
import com.caldelin.jfsdk.core.module.permission.bean.PermissionRequest;
import com.caldelin.jfsdk.core.module.permission.bean.PermissionResult;
import com.caldelin.jfsdk.core.module.permission.bean.Special;
import com.caldelin.jfsdk.core.service.ActivityRouter;
import com.caldelin.jfsdk.core.service.LifecycleHandler;
import com.caldelin.jfsdk.core.service.PermissionManager;
import com.caldelin.jfsdk.core.service.RouterManager;
import com.caldelin.jfsdk.core.service.StorageManager;
import com.caldelin.jfsdk.core.service.impl.ActivityRouterImpl;
import com.caldelin.jfsdk.core.service.impl.LifecycleHandlerImpl;
import com.caldelin.jfsdk.core.service.impl.PermissionManagerImpl;
import com.caldelin.jfsdk.core.service.impl.RouterManagerImpl;
import com.caldelin.jfsdk.core.service.impl.StorageManagerImpl;
import com.caldelin.jfsdk.core.util.Logger;
import com.caldelin.jfsdk.core.util.ToastUtils;

import java.util.List;

/**
 * Every interface method below holds no logic of its own and calls the same method on the matching
 * delegate, so replacing a delegate changes the behaviour of all later calls through this class.
 */
public class JfSdkCore implements ActivityRouter, PermissionManager, StorageManager, RouterManager, LifecycleHandler {
    private static final String TAG = "JfSdkCore";
    private static volatile JfSdkCore instance;
    /**
     * Static and never cleared in this class, so once set, every further init call only logs a
     * warning, even if it passes a different config.
     */
    private static volatile boolean initialized;
    private Application application;
    private boolean debugEnabled;
    private SdkConfig config;
    /**
     * Stays null until init runs; getCurrentActivity relies on this to detect the uninitialised
     * state.
     */
    private ActivityTracker activityTracker;
    /**
     * The delegates are created eagerly with the instance, so forwarding works even before init;
     * whether those defaults need init state is up to their own code.
     */
    private StorageManager storageManager = new StorageManagerImpl();
    private ActivityRouter activityRouter = new ActivityRouterImpl();
    private PermissionManager permissionManager = new PermissionManagerImpl();
    private RouterManager routerManager = new RouterManagerImpl();
    private LifecycleHandler lifecycleHandler = new LifecycleHandlerImpl();

    private JfSdkCore() {
    }

    /**
     * Work is handed to the CoreInitializer tied to this application; only the application is
     * passed on.
     */
    private void initCore(Application application, SdkConfig sdkConfig) {
        CoreInitializer.getInstance(application).init();
    }

    /**
     * Any tracker registered earlier is unregistered before the new one is added, so repeated
     * calls never leave two trackers from this instance receiving callbacks.
     */
    private void registerActivityTracker(Application application) {
        if (this.activityTracker != null) {
            application.unregisterActivityLifecycleCallbacks(this.activityTracker);
        }
        this.activityTracker = new ActivityTracker();
        application.registerActivityLifecycleCallbacks(this.activityTracker);
    }

    /**
     * Double-checked locking: the lock is only taken while the instance is null, and the volatile
     * field makes sure other threads see a fully constructed object.
     */
    public static JfSdkCore getInstance() {
        if (instance == null) {
            synchronized (JfSdkCore.class) {
                if (instance == null) {
                    instance = new JfSdkCore();
                }
            }
        }
        return instance;
    }

    /**
     * Three outcomes: already initialised (warn, nothing changes), null config (error toast, flag
     * stays false so a later call with a valid config can still succeed), or a full setup. The
     * application argument is not checked.
     */
    public void init(Application application, SdkConfig config) {
        if (initialized) {
            Logger.warn(TAG, "already init");
        } else if (config == null) {
            ToastUtils.showError("传入了空的JFSDK配置信息");
        } else {
            // The flag is set before the setup steps, so a repeat call that arrives during or
            // after them takes the warning branch.
            initialized = true;
            this.application = application;
            this.config = config;
            // Also passes the flag to Logger.setEnabled, so the debug log at the end of this
            // branch follows config.isDebug().
            setDebugEnabled(this.config.isDebug());
            // The constructor is private, so getInstance() here is the same object as this.
            getInstance().registerActivityTracker(application);
            initCore(application, config);
            Logger.debug(TAG, "init jifeng sdk core library");
        }
    }

    // Replaces the default implementations with any module of a matching type.
    public <T> void registerModules(List<T> modules) {
        if (modules != null && modules.size() != 0) {
            for (T module : modules) {
                if (module instanceof ActivityRouter) {
                    this.activityRouter = (ActivityRouter) module;
                } else if (module instanceof PermissionManager) {
                    this.permissionManager = (PermissionManager) module;
                } else if (module instanceof StorageManager) {
                    this.storageManager = (StorageManager) module;
                } else if (module instanceof RouterManager) {
                    this.routerManager = (RouterManager) module;
                } else if (module instanceof LifecycleHandler) {
                    this.lifecycleHandler = (LifecycleHandler) module;
                }
            }
        }
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    /**
     * Returns this so the setters can be chained; the argument is stored without a null check and
     * replaces whatever init or registerModules set.
     */
    public JfSdkCore setStorageManager(StorageManager storageManager) {
        this.storageManager = storageManager;
        return this;
    }

    /**
     * init calls this with config.isDebug(), and a later direct call overrides that value for both
     * this field and Logger.
     */
    public void setDebugEnabled(boolean isDebug) {
        this.debugEnabled = isDebug;
        Logger.setEnabled(isDebug);
    }

    public JfSdkCore setActivityRouter(ActivityRouter activityRouter) {
        this.activityRouter = activityRouter;
        return this;
    }

    public JfSdkCore setPermissionManager(PermissionManager permissionManager) {
        this.permissionManager = permissionManager;
        return this;
    }

    /**
     * Storage calls go to whichever StorageManager was last installed by the field default,
     * registerModules or setStorageManager.
     */
    @Override // com.caldelin.jfsdk.core.service.StorageManager
    public <T> boolean put(String key, T v) {
        return this.storageManager.put(key, v);
    }

    @Override // com.caldelin.jfsdk.core.service.StorageManager
    public boolean remove(String key) {
        return this.storageManager.remove(key);
    }

    @Override // com.caldelin.jfsdk.core.service.StorageManager
    public long size() {
        return this.storageManager.size();
    }

    @Override // com.caldelin.jfsdk.core.service.StorageManager
    public boolean contains(String key) {
        return this.storageManager.contains(key);
    }

    @Override // com.caldelin.jfsdk.core.service.StorageManager
    public boolean clear() {
        return this.storageManager.clear();
    }

    @Override // com.caldelin.jfsdk.core.service.PermissionManager
    public PermissionResult checkPermission(@NonNull String permission) {
        return this.permissionManager.checkPermission(permission);
    }

    @Override // com.caldelin.jfsdk.core.service.ActivityRouter
    public void startActivityForResult(int requestCode, Intent intent, AvoidOnResult.ActivityResultCallback callback) {
        this.activityRouter.startActivityForResult(requestCode, intent, callback);
    }

    @Override // com.caldelin.jfsdk.core.service.PermissionManager
    public PermissionResult[] requestPermissions(@NonNull String... permissions) {
        return this.permissionManager.requestPermissions(permissions);
    }

    @Override // com.caldelin.jfsdk.core.service.StorageManager
    public <T> T get(String key) {
        return this.storageManager.get(key);
    }

    @Override // com.caldelin.jfsdk.core.service.ActivityRouter
    public void startActivity(String intentAction) {
        this.activityRouter.startActivity(intentAction);
    }

    @Override // com.caldelin.jfsdk.core.service.PermissionManager
    public boolean isSpecialPermissionGranted(Special special) {
        return this.permissionManager.isSpecialPermissionGranted(special);
    }

    @Override // com.caldelin.jfsdk.core.service.PermissionManager
    public void requestSpecialPermission(@NonNull Special special, @NonNull PermissionCallback callback) {
        this.permissionManager.requestSpecialPermission(special, callback);
    }

    @Override // com.caldelin.jfsdk.core.service.PermissionManager
    public PermissionResult[] handlePermissionResults(PermissionResult[] results) {
        return this.permissionManager.handlePermissionResults(results);
    }

    @Override // com.caldelin.jfsdk.core.service.ActivityRouter
    public void startActivityWithBundle(Class<?> activity, Bundle bundle) {
        this.activityRouter.startActivityWithBundle(activity, bundle);
    }

    @Override // com.caldelin.jfsdk.core.service.PermissionManager
    public void clearPermissions() {
        this.permissionManager.clearPermissions();
    }

    @Override // com.caldelin.jfsdk.core.service.PermissionManager
    public boolean isRequesting() {
        return this.permissionManager.isRequesting();
    }

    @Override // com.caldelin.jfsdk.core.service.ActivityRouter
    public void startActivityForResultClass(int requestCode, Class<?> activityClass, AvoidOnResult.ActivityResultCallback callback) {
        this.activityRouter.startActivityForResultClass(requestCode, activityClass, callback);
    }

    @Override // com.caldelin.jfsdk.core.service.PermissionManager
    public void setPermissionStateListener(@Nullable PermissionStateListener stateListener) {
        this.permissionManager.setPermissionStateListener(stateListener);
    }

    @Override // com.caldelin.jfsdk.core.service.ActivityRouter
    public void startActivityClass(Class<?> activity) {
        this.activityRouter.startActivityClass(activity);
    }

    @Override // com.caldelin.jfsdk.core.service.ActivityRouter
    public void startActivityNamed(String activity, Bundle bundle) {
        this.activityRouter.startActivityNamed(activity, bundle);
    }

    @Override // com.caldelin.jfsdk.core.service.PermissionManager
    public void requestPermission(@NonNull String permission, @NonNull PermissionListener permissionListener) {
        this.permissionManager.requestPermission(permission, permissionListener);
    }

    @Override // com.caldelin.jfsdk.core.service.PermissionManager
    public void requestPermissionWithResult(@NonNull PermissionRequest request, @NonNull PermissionResultListener resultListener) {
        this.permissionManager.requestPermissionWithResult(request, resultListener);
    }

    @Override // com.caldelin.jfsdk.core.service.RouterManager
    public void notifyRouter(String key) {
        this.routerManager.notifyRouter(key);
    }

    @Override // com.caldelin.jfsdk.core.service.LifecycleHandler
    public void onLifecycleEvent() {
        this.lifecycleHandler.onLifecycleEvent();
    }

    /**
     * Returns null until a successful init has stored the Application.
     */
    public Context getApplication() {
        return this.application;
    }

    public ActivityTracker getActivityTracker() {
        return this.activityTracker;
    }

    /**
     * Before init, activityTracker is null, so the call throws and the catch returns null; any
     * exception from the tracker also yields null. In debug mode the exception text is shown as a
     * toast and logged, otherwise it is dropped silently.
     */
    public Activity getCurrentActivity() {
        Activity activity = null;
        try {
            activity = this.activityTracker.getCurrentActivity();
            return activity;
        } catch (Exception e) {
            if (isDebugEnabled()) {
                ToastUtils.showDebug(e.toString());
                Logger.error(TAG, e.toString());
                return activity;
            }
            return activity;
        }
    }
}
