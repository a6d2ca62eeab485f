/*
 * Process-wide singleton that forwards runtime permission requests to the platform and fans the
 * results out to the callbacks that asked. requestPermissions records the names on the callback
 * and in its own pending set, keeps the callback only through a weak reference, then calls
 * ActivityCompat with request code 1. The Activity must pass its onRequestPermissionsResult
 * arguments on to the method of the same name here. The constructor also collects the string
 * constants declared on Manifest.permission by reflection.
 */
package com.valmetec.yourbike.runtimepermissions;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 权限管理框架
 */
public class PermissionManager {
    private static final String TAG = PermissionManager.class.getSimpleName();

    private static PermissionManager instance = null;

    private final Set<String> pendingPermissions = new HashSet<>(1);
    private final Set<String> manifestPermissions = new HashSet<>(1);
    /**
     * Weak references, so a request never keeps its callback alive; cleared entries are dropped
     * when results arrive.
     */
    private final List<WeakReference<PermissionCallback>> listeners = new ArrayList<>(1);

    /**
     * 构造
     */
    private PermissionManager() {
        loadManifestPermissions();
    }

    /**
     * 获取单例
     *
     * @return PermissionManager
     */
    public static PermissionManager getInstance() {
        if (instance == null)
            instance = new PermissionManager();
        return instance;
    }

    /**
     * 加载系统定义的所有权限
     */
    private synchronized void loadManifestPermissions() {
        for (Field field : Manifest.permission.class.getFields()) {
            String permission = null;
            try {
                // The fields are static, so the object argument to get is ignored.
                permission = (String) field.get("");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Could not access field", e);
            }
            manifestPermissions.add(permission);
        }
    }

    /**
     * 请求权限：callback 在全部授予或任一被拒绝时回调
     *
     * @param activity    结果转给 onRequestPermissionsResult 的 Activity
     * @param permissions 权限数组
     * @param callback    回调
     */
    public synchronized void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // The callback must know its pending names before the system can reply, so this runs
        // before the request is sent.
        callback.addPendingPermissions(permissions);
        listeners.add(new WeakReference<>(callback));
        Collections.addAll(pendingPermissions, permissions);
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }

    /**
     * 权限请求回调
     *
     * @param permissions  权限数组
     * @param grantResults 返回码
     */
    public synchronized void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        int len = permissions.length;
        // Only pairs present in both arrays are handled, using the shorter length.
        if (grantResults.length < len) len = grantResults.length;
        // 调用注册的回调处理权限请求结果
        PermissionCallback listener;
        final Iterator<WeakReference<PermissionCallback>> it = listeners.iterator();
        while (it.hasNext()) {
            listener = it.next().get();
            for (int i = 0; i < len; i++) {
                // Every result is offered to every live listener in order. The first one for which
                // handleResult reports completion removes the listener and skips its remaining
                // results; for example, a denial at index 0 ends a two-permission callback before
                // index 1 is seen. A cleared reference is removed on the first pass, which needs
                // at least one result.
                if (listener == null || listener.handleResult(permissions[i], grantResults[i])) {
                    it.remove();
                    break;
                }
            }
        }
        // 移除所有结果信息
        for (int i = 0; i < len; i++) {
            pendingPermissions.remove(permissions[i]);
        }
    }
}
