/*
 * Callbacks delivering chosen media as Uris with paths, or one captured photo.
 */
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

public interface MatisseListener
{

    void onSelectCallback(List<Uri> uris, List<String> paths);

    void onCaptureCallback(String capturePath, Uri captureUri);
}
