/*
 * Requests a set of runtime permissions through RxPermissions and sends each emitted result to a
 * PermissionListener. A granted result calls onNext. A denial with rationale shows a dialog that
 * either retries the request or reports onDenied. Any other denial shows a dialog that can open
 * the system permission settings, and both of its buttons report onToSettingDialogDismiss. The
 * Fragment overload follows the same steps but builds its dialogs on the fragment's activity.
 */
package com.mellavik.base_lib.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mellavik.base_lib.permissions.Permission;
import com.mellavik.base_lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionsHelper {

    /**
     * The activity must be a FragmentActivity, because it is cast to one for RxPermissions.
     */
    public static void applyPermissions(final Activity activity, final String[] permissions, final PermissionListener listener) {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
        rxPermissions.setLogging(true);
        // The Consumer runs once for each Permission emitted by requestEachCombined.
        rxPermissions.requestEachCombined(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    if (listener != null) {
                        listener.onNext(permission.name);
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Android marks a denial with rationale when the user refused but can still be
                    // asked again, so this dialog offers a retry.
                    AlertDialog dialog = DialogHelper.createBuilder(activity)
                            .setCancelable(false)
                            .setTitle("温馨提示")
                            .setMessage("必要的权限被禁用了，可能导致应用无法正常使用")
                            .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    // Retrying repeats the whole request with the same permissions
                                    // and listener, so another denial brings this dialog back.
                                    applyPermissions(activity, permissions, listener);
                                }
                            })
                            .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    if (listener != null) {
                                        listener.onDenied(permission.name);
                                    }
                                }
                            })
                            .create();
                    dialog.show();
                    DialogHelper.defaultButtonColor(dialog);
                } else {
                    // A denial without rationale cannot be asked again in the app, so the only
                    // path offered leads to the system settings. onDenied is not called on this
                    // path.
                    AlertDialog dialog = DialogHelper.createBuilder(activity)
                            .setCancelable(false)
                            .setTitle("温馨提示")
                            .setMessage("必要的权限被禁用了，可能导致应用无法正常使用")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    // Uses the application context to open the permission
                                    // settings.
                                    IntentHelper.gotoPermissionSetting(activity.getApplicationContext());
                                    if (listener != null) {
                                        // Reported right after the settings screen is requested,
                                        // before the user has changed anything there.
                                        listener.onToSettingDialogDismiss();
                                    }
                                }
                            })
                            .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    if (listener != null) {
                                        listener.onToSettingDialogDismiss();
                                    }
                                }
                            })
                            .create();
                    dialog.show();
                    DialogHelper.defaultButtonColor(dialog);
                }
            }
        });
    }

    /**
     * The listener callbacks match the Activity overload. The dialogs are built on
     * fragment.getActivity(), so the fragment must be attached while they show.
     */
    public static void applyPermissions(final Fragment fragment, final String[] permissions, final PermissionListener listener) {

        RxPermissions rxPermissions = new RxPermissions(fragment);
        rxPermissions.setLogging(true);
        rxPermissions.requestEachCombined(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    if (listener != null) {
                        listener.onNext(permission.name);
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    AlertDialog dialog = DialogHelper.createBuilder(fragment.getActivity())
                            .setCancelable(false)
                            .setTitle("温馨提示")
                            .setMessage("必要的权限被禁用了，可能导致应用无法正常使用")
                            .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    // The retry goes through the Activity overload, so the
                                    // repeated request is tied to the fragment's activity, not to
                                    // the fragment.
                                    applyPermissions(fragment.getActivity(), permissions, listener);
                                }
                            })
                            .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    if (listener != null) {
                                        listener.onDenied(permission.name);
                                    }
                                }
                            })
                            .create();
                    dialog.show();
                    DialogHelper.defaultButtonColor(dialog);
                } else {
                    // Apart from its wording, this dialog does the same as the Activity version,
                    // but opens the settings with the fragment's context.
                    AlertDialog dialog = DialogHelper.createBuilder(fragment.getActivity())
                            .setTitle("温馨提示")
                            .setMessage("某些必要的权限被禁用了，可能导致应用无法正常使用")
                            .setCancelable(false)
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    IntentHelper.gotoPermissionSetting(fragment.getContext());
                                    if (listener != null) {
                                        listener.onToSettingDialogDismiss();
                                    }
                                }
                            })
                            .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    if (listener != null) {
                                        listener.onToSettingDialogDismiss();
                                    }
                                }
                            })
                            .create();
                    dialog.show();
                    DialogHelper.defaultButtonColor(dialog);
                }
            }
        });
    }

    /**
     * Exactly one callback is made for each Permission result, once the user acts. The two dialogs
     * cannot be cancelled, so only their buttons close them.
     */
    public interface PermissionListener {
        void onNext(String permission);

        void onDenied(String permission);

        void onToSettingDialogDismiss();
    }

}
