/*
 * Headless fragment that keeps the emitter and name of the request in flight, asks for the
 * permissions through its own requestPermissions, and in onRequestPermissionsResult folds all
 * results into one Permission before completing the emitter.
 */
package com.mellavik.base_lib.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.ObservableEmitter;

/**
 * RxPermissions 加在页面上的无界面 Fragment：经 Activity 的 requestPermissions 发出请求并接收结果
 */
public class RxPermissionsFragment extends Fragment {
    /**
     * Callbacks carrying any other request code are ignored.
     */
    private static final int REQUEST_CODE = 42;

    private ObservableEmitter<Permission> pending;
    private String name;

    void request(String name, String[] permissions, ObservableEmitter<Permission> emitter) {
        this.name = name;
        this.pending = emitter;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        // 空结果表示请求被打断(如已有请求在进行)，按未授予处理
        boolean granted = grantResults.length > 0 && grantResults.length == permissions.length;
        boolean rationale = false;
        // Example: results granted then denied give granted false, with the rationale taken from
        // the denied permission only.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                rationale |= shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        ObservableEmitter<Permission> emitter = pending;
        // Cleared before emitting, so a repeated callback returns early and a new request started
        // from the subscriber keeps its own emitter.
        pending = null;
        emitter.onNext(new Permission(name, granted, rationale));
        emitter.onComplete();
    }
}
