/*
 * Immutable result of a runtime permission request, holding the name, whether it was granted and
 * whether the rationale may still be shown; toString formats all three for logging.
 */
package com.mellavik.base_lib.permissions;

/**
 * 一次权限请求的结果。合并结果的 name 为各权限名以 ", " 相连
 */
public class Permission {
    public final String name;
    /**
     * True only when every permission listed in name was granted.
     */
    public final boolean granted;
    /**
     * 被拒绝且系统仍允许再次询问(未勾选"不再询问")
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
