/*
 * Outcome handed to PermissionCallback.dispatchResult to choose which callback fires.
 */
package com.valmetec.yourbike.runtimepermissions;

enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
