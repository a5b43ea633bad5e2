/*
 * Starts a camera capture from an Activity, or from a Fragment and its host activity, and reads
 * back where the photo went. Calls must come in order: captureStrategy builds the MediaStoreCompat
 * helper and gives it the strategy, capture then dispatches the capture intent, and getCapturePath
 * and getCaptureUri read the helper's current photo. Until captureStrategy has run, capture does
 * nothing and the getters return an empty string and null.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.lang.ref.WeakReference;

public final class MatisseCapture
{
    private final WeakReference<Activity> mContext;
    private final WeakReference<Fragment> mFragment;
    private MediaStoreCompat mMediaStoreCompat;

    /**
     * Both targets are weak references, so this object does not keep them from being garbage
     * collected.
     */
    private MatisseCapture(Activity activity, Fragment fragment)
    {
        this.mContext = new WeakReference<Activity>(activity);
        this.mFragment = new WeakReference<Fragment>(fragment);
    }

    public static MatisseCapture from(Activity activity)
    {
        return new MatisseCapture(activity, null);
    }

    public static MatisseCapture from(Fragment fragment)
    {
        return new MatisseCapture(fragment.getActivity(), fragment);
    }

    private void createMediaStoreCompat()
    {
        this.mMediaStoreCompat
                = new MediaStoreCompat(this.mContext.get(), this.mFragment.get());
    }

    public MatisseCapture captureStrategy(CaptureStrategy captureStrategy)
    {
        // Each call replaces the helper with a new one, dropping any earlier strategy or photo.
        this.createMediaStoreCompat();
        if (captureStrategy == null)
        {
            throw new RuntimeException("Don't forget to set CaptureStrategy.");
        }
        this.mMediaStoreCompat.setCaptureStrategy(captureStrategy);
        return this;
    }

    public MatisseCapture capture()
    {
        if (this.mMediaStoreCompat != null)
        {
            // Request code 24 lets the caller's result handler pick out this capture.
            this.mMediaStoreCompat.dispatchCaptureIntent(this.getActivity(), REQUEST_CODE_CAPTURE);
        }
        return this;
    }

    public String getCapturePath()
    {
        if (this.mMediaStoreCompat == null)
        {
            return "";
        }
        else
        {
            return this.mMediaStoreCompat.getCurrentPhotoPath();
        }
    }

    public Uri getCaptureUri()
    {
        if (this.mMediaStoreCompat == null)
        {
            return null;
        }
        else
        {
            return this.mMediaStoreCompat.getCurrentPhotoUri();
        }
    }

    Activity getActivity()
    {
        return this.mContext.get();
    }

    public static final int REQUEST_CODE_CAPTURE = 24;
}
