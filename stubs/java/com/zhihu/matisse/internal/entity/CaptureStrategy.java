// Stand-in for Matisse (com.zhihu.matisse library part, not served; MatisseCapture and listener.MatisseListener are
// the project's own): a picker that lists the pictures or videos the device holds and returns the chosen ones.
package com.zhihu.matisse.internal.entity;

/**
 * Where a captured photo goes: the public Pictures directory (isPublic) or the app's own, shared
 * with the camera through the FileProvider of the given authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
