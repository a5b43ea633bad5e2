/*
 * Requests runtime permissions for an activity or fragment and reports the outcome as one
 * Observable result. On subscribe it skips permissions already held, emits at once when none
 * remain, and otherwise hands the rest to a headless RxPermissionsFragment that is found or added
 * under a fixed tag and later calls back on the emitter. Because the work runs inside
 * Observable.create, each subscription checks and requests again.
 */
package com.mellavik.base_lib.permissions;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mellavik.base_lib.logger.LogHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 运行时权限请求，结果以 Observable 给出。在主线程订阅
 */
public class RxPermissions {
    private static final String TAG = RxPermissions.class.getName();

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;
    private boolean logging;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        this.activity = fragment.requireActivity();
        // Using the child FragmentManager places the helper fragment under that fragment rather
        // than under the activity.
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * 一次请求全部权限，只发出一个合并结果：全部授予才 granted；
     * 未授予的权限中有任一可再次询问，shouldShowRequestPermissionRationale 即为 true
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                // The result's name always lists every requested permission, e.g. a and b give "a,
                // b", even when only some of them need asking.
                String name = TextUtils.join(", ", permissions);
                List<String> unGranted = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        unGranted.add(permission);
                    }
                }
                log("request " + name + ", not granted yet: " + unGranted);
                if (unGranted.isEmpty()) {
                    emitter.onNext(new Permission(name, true, false));
                    emitter.onComplete();
                    return;
                }
                // Only the missing permissions are passed on to be requested, while the combined
                // name still covers all of them.
                getFragment().request(name, unGranted.toArray(new String[0]), emitter);
            }
        });
    }

    public boolean isGranted(String permission) {
        // Below API 23 permissions are granted at install time, so every permission counts as
        // held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment getFragment() {
        // Looking the fragment up under TAG first keeps a single helper fragment per
        // FragmentManager.
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            // commitNow attaches the fragment synchronously, so request can call
            // requestPermissions on it right away.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    private void log(String message) {
        if (logging) {
            // Logs only after setLogging(true).
            LogHelper.d(TAG, message);
        }
    }
}
