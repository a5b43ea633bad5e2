package com.mellavik.core.service;

/**
 * Reports what UpdateAppService.start and startNoTip decided: whether a newer version exists and
 * whether the update is forced.
 */
public interface IUpdateCallback {

  /**
   * 更新回调。
   *
   * @param hasNewVersion true表示有新版本, 否则反之。
   * @param isForce      true表示强制更新, 否则反之。
   */
  void onUpdate(boolean hasNewVersion, boolean isForce);

  /**
   * 出现异常, 比如网络异常等。
   *
   * @param error 错误信息。
   */
  void onError(String error);

}
