/*
 * Checks an app update offer against the installed version, shows a prompt dialog, and then
 * downloads and installs the new APK from a started service. start and startNoTip choose one of
 * three cases: the forced low-version prompt, the already-latest case, or the new-version prompt,
 * which calls showUI. The confirm button in showUI calls startService, which passes apkUrl and msg
 * as intent extras to onStartCommand. onStartCommand shows a progress dialog over the current
 * activity and records the URL in map_download_task so a repeat request is refused. It then hands
 * the download to DownloadHelper, whose callbacks update progress, check package name and
 * signatures, launch the installer and stop the service.
 */
package com.mellavik.core.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.utils.ActivityStackManager;
import com.mellavik.base_lib.utils.AppHelper;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.base_lib.utils.DialogHelper;
import com.mellavik.base_lib.utils.DownloadHelper;
import com.mellavik.base_lib.utils.FileHelper;
import com.mellavik.base_lib.utils.MainLooper;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.core.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class UpdateAppService extends Service {

  /**
   * Keyed by APK URL; while a URL is present, onStartCommand refuses a repeat start with a toast.
   * Every finishing path clears the whole map, not just its own entry, before calling stopSelf.
   */
  protected HashMap<String, UpdateAppService> map_download_task = new HashMap<>();
  /**
   * Built once per service instance against whichever activity is current at the first start, then
   * reused by later starts while the service lives.
   */
  private ProgressDialog progressDialog;
  /** 消息 */
  protected String msg;
  /**
   * Last progress value reported, so only rising values are posted to the dialog; a report of 0
   * posts nothing, since the dialog already starts at 0.
   */
  private int preProgress = 0;

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means the service cannot be bound; it is used only through startService.
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    String apkUrl = intent.getStringExtra("apkUrl");
    this.msg = intent.getStringExtra("msg");
    // A URL that is already downloading only shows a toast and returns; the running download keeps
    // its dialog and listener.
    if (map_download_task.containsKey(apkUrl)) {
      ToastHelper.initialized(getApplicationContext()).show("已经在下载中...");
      return Service.START_REDELIVER_INTENT;
    }
    // Only the first start builds the dialog. setProgressNumberFormat(null) hides the count text
    // so only the percentage shows, and the two cancel flags stop back presses and outside touches
    // from closing it.
    if (progressDialog == null) {
      // 创建显示更新的Dialog
      Activity currentActivity = ActivityStackManager.initialized().getCurrentActivity();
      progressDialog = new ProgressDialog(currentActivity);
      progressDialog.setTitle("正在更新");
      progressDialog.setMessage(msg == null ? "" : msg);
      progressDialog.setMax(100);
      progressDialog.setProgress(0);
      progressDialog.setProgressNumberFormat(null);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
    }
    // show() is posted to the main looper so it runs on the UI thread; every callback below posts
    // its dialog and toast work the same way.
    MainLooper.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressDialog.show();
      }
    });
    // The URL is recorded before the download starts, so a second start with the same URL during
    // the download is refused.
    map_download_task.put(apkUrl, this);
    // Saves into the apk subdirectory of FileHelper's disk cache dir, which is the same folder
    // that start clears when the app is already current.
    DownloadHelper.getInstance()
        .download(
            apkUrl,
            FileHelper.getDiskCacheDir(getApplicationContext(), "apk"),
            null,
            new DownloadHelper.OnDownloadListener() {
              @Override
              public void onDownloadSuccess(File file) {
                // The dialog is closed before the check, so it is gone on both the rejected path
                // and the install path.
                MainLooper.runOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        progressDialog.cancel();
                      }
                    });
                // A file whose package name or signatures differ from the installed app is deleted
                // and never installed; the service then clears the map and stops without exiting
                // the app.
                if (!isSignedLikeCurrentApp(file)) {
                  file.delete();
                  MainLooper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      ToastHelper.initialized(getApplicationContext()).show("安装包校验失败：包名或签名与当前应用不一致");
                    }
                  });
                  map_download_task.clear();
                  stopSelf();
                  return;
                }
                // After startActivity launches the installer, the service clears the map, stops,
                // and calls exitApp right away; it does not wait for the installer to finish.
                installApk(file); // 安装APK。
                map_download_task.clear();
                stopSelf();
                // 退出应用
                ActivityStackManager.initialized().exitApp();
              }

              @Override
              public void onDownloading(int progress) {
                // Only increases are posted: reports of 10, 10 and 25 post 10 and 25. preProgress
                // is overwritten on every report, so a lower value also becomes the new baseline.
                if (preProgress < progress) {
                  // Posted after show(), so a value reported before the dialog started is not lost.
                  MainLooper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      progressDialog.setProgress(progress);
                    }
                  });
                }
                preProgress = progress;
              }

              @Override
              public void onDownloadFailed(Exception e) {
                // On failure the dialog closes and a toast asks the user to retry later; unlike
                // the success path, exitApp is not called.
                MainLooper.runOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        progressDialog.cancel();
                        ToastHelper.initialized(getApplicationContext()).show("下载失败，请稍后重试");
                      }
                    });
                map_download_task.clear();
                stopSelf();
              }
            });
    // START_REDELIVER_INTENT asks the system to restart the service with the last intent if its
    // process is killed before stopSelf; the duplicate path above returns the same value.
    return Service.START_REDELIVER_INTENT;
  }

  // 校验APK的包名与签名是否与当前应用一致
  private boolean isSignedLikeCurrentApp(File file) {
    // A null file fails the check instead of throwing.
    if (file == null) {
      return false;
    }
    PackageManager pm = getPackageManager();
    String pkgName = AppHelper.getCurrAppPkgName(getApplicationContext());
    // Reads the name and signatures from the downloaded archive; a missing or unparsable archive
    // gives null and fails the check.
    PackageInfo archiveInfo =
        pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    // The archive must carry at least one signature and the same package name as the running app.
    if (archiveInfo == null
        || archiveInfo.signatures == null
        || archiveInfo.signatures.length == 0
        || !pkgName.equals(archiveInfo.packageName)) {
      return false;
    }
    try {
      // The installed app's signatures are read by package name; a NameNotFoundException returns
      // false.
      PackageInfo currentInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
      if (currentInfo.signatures == null || currentInfo.signatures.length == 0) {
        return false;
      }
      // Sets are compared, so order and duplicates don't matter, but every signature must be on
      // both sides; one extra or missing signature returns false.
      return new HashSet<Signature>(Arrays.asList(currentInfo.signatures))
          .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  // 安装APK
  private void installApk(File file) {
    Intent installApkIntent = createInstallApkIntent(file);
    startActivity(installApkIntent);
  }

  // 创建安装APK的Intent
  private Intent createInstallApkIntent(File file) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // NEW_TASK is required because startActivity is called from the service, not from an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Uri uri;
    // From API 24 on, file Uris may not be shared with other apps, so a content Uri from the
    // FileProvider registered as "<package>.provider" is used together with a read grant. Older
    // versions get a plain file Uri.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      uri =
          FileProvider.getUriForFile(
              this, AppHelper.getCurrAppPkgName(getApplicationContext()) + ".provider", file);
      intent.addFlags(
          Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      intent.setDataAndType(uri, "application/vnd.android.package-archive");
    } else {
      uri = Uri.fromFile(file);
      intent.setDataAndType(uri, "application/vnd.android.package-archive");
    }
    return intent;
  }

  /**
   * Picks which prompt to show and reports it to callback, if one is given. When isMinVersion is
   * true, the update is always forced with a fixed message that replaces msg and ignores isForce.
   * Otherwise a matching current version counts as up to date, and anything else shows the
   * new-version dialog.
   */
  public static void start(
      String minVersion,
      int newVersionCode,
      String newVersion,
      String apkUrl,
      String msg,
      boolean isForce,
      IUpdateCallback callback) {
    // 判断最小版本。
    if (AppHelper.isMinVersion(minVersion)) {
      String title = "温馨提示";
      msg = "很抱歉，您使用的应用版本过低，已无法正常使用，请及时更新到最新版本！";
      showUI(title, apkUrl, msg, true);
      if (callback != null) {
        callback.onUpdate(true, true);
      }
      return;
    }
    // Both conditions must hold. Installed 2.1 with code 30, against newVersion 2.1 and code 30,
    // is current. Installed 2.1 against newVersion 2.2 prompts even if the installed code is
    // higher. When current, the cached apk folder is cleared and callback gets false.
    if (AppHelper.getCurrentVersionName(BaseApplication.getContext()).equals(newVersion)
        && AppHelper.getCurrentVersionCode(BaseApplication.getContext()) >= newVersionCode) {
      // 清空文件夹。
      FileHelper.clearDirectory(
          BaseApplication.getContext(),
          FileHelper.getDiskCacheDir(BaseApplication.getContext(), "apk"),
          null);
      ToastHelper.initialized(BaseApplication.getContext()).show("已经是最新版本了！");
      if (callback != null) {
        callback.onUpdate(false, isForce);
      }
      return;
    }

    // callback learns of the update as soon as the dialog is requested, not after the user presses
    // a button.
    String title = StringHelper.append("新版本", newVersion);
    showUI(title, apkUrl, msg, isForce);
    if (callback != null) {
      callback.onUpdate(true, isForce);
    }
  }

  /**
   * Makes the same decisions as start; the only difference is that the already-current case shows
   * no toast.
   */
  public static void startNoTip(
      String minVersion,
      int newVersionCode,
      String newVersion,
      String apkUrl,
      String msg,
      boolean isForce,
      IUpdateCallback callback) {
    // 判断最小版本。
    if (AppHelper.isMinVersion(minVersion)) {
      String title = "温馨提示";
      msg = "很抱歉，您使用的应用版本过低，已无法正常使用，请及时更新到最新版本！";
      showUI(title, apkUrl, msg, true);
      if (callback != null) {
        callback.onUpdate(true, true);
      }
      return;
    }
    if (AppHelper.getCurrentVersionName(BaseApplication.getContext()).equals(newVersion)
        && AppHelper.getCurrentVersionCode(BaseApplication.getContext()) >= newVersionCode) {
      // 清空文件夹。
      FileHelper.clearDirectory(
          BaseApplication.getContext(),
          FileHelper.getDiskCacheDir(BaseApplication.getContext(), "apk"),
          null);
      if (callback != null) {
        callback.onUpdate(false, isForce);
      }
      return;
    }

    String title = StringHelper.append("新版本", newVersion);
    showUI(title, apkUrl, msg, isForce);
    if (callback != null) {
      callback.onUpdate(true, isForce);
    }
  }

  /**
   * Builds the prompt over the current activity. If there is none, no dialog appears, yet the
   * callers still report hasNewVersion true.
   */
  private static void showUI(String title, final String apkUrl, String msg, final boolean isForce) {
    final Activity currentActivity = ActivityStackManager.initialized().getCurrentActivity();

    // The extra TextView is built from the application context and holds a fallback link that
    // opens apkUrl with ACTION_VIEW.
    TextView link = new TextView(BaseApplication.getContext());
    int dp24 = DensityUtils.dp2px(BaseApplication.getContext(), 24.0F);
    link.setPadding(dp24, 0, dp24, 0);
    link.setMovementMethod(LinkMovementMethod.getInstance());
    SpannableString spannableString = new SpannableString("温馨提示：如遇无法更新，请点击这里下载最新安装包");
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        if (currentActivity != null) {
          Uri uri = Uri.parse(apkUrl);
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          currentActivity.startActivity(intent);
        }
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
        ds.setColor(ResHelper.getColor(BaseApplication.getContext(), R.color.base_app_theme_color));
      }
    };
    // The span covers characters 13 to 16 of the fixed text (the end index is exclusive); changing
    // that text means changing these indices as well.
    spannableString.setSpan(clickableSpan, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    link.setText(spannableString);

    if (currentActivity != null) {
      AlertDialog dialog =
          DialogHelper.createBuilder(currentActivity)
              .setTitle(title)
              .setMessage(msg)
              .setView(link)
              .setNegativeButton(
                  isForce ? "退出" : "稍后再说",
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.cancel();
                      if (isForce) {
                        ActivityStackManager.initialized().exitApp();
                      }
                    }
                  })
              .setPositiveButton(
                  "立即更新",
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      startService(apkUrl, msg);
                    }
                  })
              .create();
      // Only forced prompts ignore back presses, and their negative button also exits the app
      // after cancelling the dialog.
      if (isForce) {
        dialog.setCancelable(false);
      }
      dialog.show();
      // Called after show(), when the AlertDialog buttons have been created.
      DialogHelper.defaultButtonColor(dialog);
    }
  }

  /**
   * Puts apkUrl and msg under the same keys that onStartCommand reads, and starts the service from
   * the application context rather than the activity.
   */
  private static void startService(String apkUrl, String msg) {
    Intent intent = new Intent(BaseApplication.getContext(), UpdateAppService.class);
    intent.putExtra("apkUrl", apkUrl);
    intent.putExtra("msg", msg);
    BaseApplication.getContext().startService(intent);
  }

}
