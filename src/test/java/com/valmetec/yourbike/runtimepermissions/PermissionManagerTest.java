package com.valmetec.yourbike.runtimepermissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    /**
     * Puts in place the manager getInstance makes, less its scan of Manifest.permission: Robolectric adds a field
     * there that the scan can't read.
     */
    private static void newPermissionManager() throws Exception {
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object manager = ((sun.misc.Unsafe) theUnsafe.get(null)).allocateInstance(PermissionManager.class);
        for (String set : new String[]{"pendingPermissions", "manifestPermissions"}) {
            ReflectionHelpers.setField(manager, set, new HashSet<String>());
        }
        ReflectionHelpers.setField(manager, "listeners", new ArrayList<Object>());
        ReflectionHelpers.setStaticField(PermissionManager.class, "instance", manager);
    }

    @Test
    public void permissionRequestReportsADenialAfterAGrant() throws Exception {
        newPermissionManager();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onAllGranted() {
                results.add("granted");
            }

            @Override
            public void onPermissionDenied(String permission) {
                results.add(permission);
            }
        };
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        PermissionManager.getInstance().requestPermissions(screen, permissions, callback);
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[1]);
        // As ChatActivity and SportActivity hand the results on.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        assertEquals("[" + Manifest.permission.CAMERA + "]", results.toString());
    }
}
