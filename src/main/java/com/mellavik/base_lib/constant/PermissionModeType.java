/*
 * Groups Android manifest permission names into String arrays, one per app feature: camera with
 * photo storage, location, phone calls, storage, image text recognition, QR scanning, fences,
 * photo upload, and the set under the UMENG name. The groups overlap, so the same permission, such
 * as CAMERA, appears in several arrays, and a caller picking one group gets only the names listed
 * there. Trailing commas inside some initializers are legal Java and add no element, so
 * CAMERA_STORAGE_GPS_PHONE holds six names, not seven.
 */
package com.mellavik.base_lib.constant;

import android.Manifest;

/**
 * Holds only static arrays, each in the String[] shape that Android's runtime permission request
 * calls take, and keeps no other state.
 */
public class PermissionModeType {
    /**
     * 相机相册
     */
    public static String[] CAMERA_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * 相机相册 位置 手机状态
     */
    public static String[] CAMERA_STORAGE_GPS_PHONE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,};

    /**
     * 围栏
     */
    public static String[] FENCE = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    /**
     * 上传相片
     */
    public static String[] UPLOAD_IMG = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * 定位权限
     */
    public static String[] GPS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 电话权限
     */
    public static String[] PHONE_CALL = new String[]{
            Manifest.permission.CALL_PHONE};

    /**
     * SD卡读写权限
     */
    public static String[] STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 图片文字识别
     */
    public static String[] OCR = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * 二维码
     */
    public static String[] QRCODE = new String[]{
            Manifest.permission.CAMERA};

    /**
     * 友盟要申请权限
     */
    public static String[] UMENG = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.READ_LOGS,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.SET_DEBUG_APP,
            android.Manifest.permission.SYSTEM_ALERT_WINDOW,
            android.Manifest.permission.GET_ACCOUNTS,
            android.Manifest.permission.WRITE_APN_SETTINGS,};

}
