/*
 * Tracks the permissions one request is still waiting on and turns each per-permission result into
 * at most one final callback: all granted, or the first denial. PermissionManager fills the
 * pending set through addPendingPermissions before asking the system. It then feeds each result
 * through handleResult, which maps the grant code and calls dispatchResult. Callbacks are posted
 * to the main looper, so subclasses receive onAllGranted and onPermissionDenied on the main
 * thread, and the methods that touch the pending set are synchronized on this object.
 */
package com.valmetec.yourbike.runtimepermissions;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 权限回调抽象类
 */
public abstract class PermissionCallback {
    private static final String TAG = PermissionCallback.class.getSimpleName();
    // 待选权限集合
    private final Set<String> pendingPermissions = new HashSet<>(1);
    // 主线程
    private Looper looper = Looper.getMainLooper();

    /**
     * 记录待回复的权限，PermissionManager 请求时调用
     */
    final synchronized void addPendingPermissions(String[] permissions) {
        Collections.addAll(pendingPermissions, permissions);
    }

    /**
     * 处理请求任务结果
     *
     * @param permission 权限
     * @param result     结果
     * @return boolean
     */
    protected final synchronized boolean handleResult(String permission, int result) {
        // Any code other than PERMISSION_GRANTED counts as a denial; NOT_FOUND is never produced
        // here.
        final Permissions results;
        if (result == PackageManager.PERMISSION_GRANTED)
            results = Permissions.GRANTED;
        else
            results = Permissions.DENIED;
        return dispatchResult(permission, results);
    }

    /**
     * 回调结果
     *
     * @param permission 权限
     * @param result     结果
     */
    protected final synchronized boolean dispatchResult(final String permission,
                                                        final Permissions result) {
        // Returns true once this callback has fired its final result, which tells
        // PermissionManager to drop it. For example, with pending {A, B}, A granted leaves {B} and
        // returns false; B granted then empties the set, posts onAllGranted and returns true.
        pendingPermissions.remove(permission);
        if (result == Permissions.GRANTED) {
            if (pendingPermissions.isEmpty()) {
                Handler h = new Handler(looper);
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        onAllGranted();
                    }
                });
                return true;
            }
        } else if (result == Permissions.DENIED) {
            // A single denial finishes the callback at once, whatever else is still pending.
            Handler h = new Handler(looper);
            h.post(new Runnable() {
                @Override
                public void run() {
                    onPermissionDenied(permission);
                }
            });
            return true;
        } else if (result == Permissions.NOT_FOUND) {
            // The subclass decides: false treats the missing permission as denied, true treats it
            // like a grant that finishes only if nothing else is pending.
            if (!onPermissionNotFound(permission)) {
                Handler h = new Handler(looper);
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        onPermissionDenied(permission);
                    }
                });
                return true;
            } else if (pendingPermissions.isEmpty()) {
                Handler h = new Handler(looper);
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        onAllGranted();
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * 权限授予
     */
    public abstract void onAllGranted();

    /**
     * 权限未找到
     *
     * @param permission 权限
     */
    public synchronized boolean onPermissionNotFound(String permission) {
        // By default an unknown permission is only logged and counted as granted.
        Log.d(TAG, "Permission not found: " + permission);
        return true;
    }

    /**
     * 权限拒绝
     *
     * @param permission 权限名称
     */
    public abstract void onPermissionDenied(String permission);
}
