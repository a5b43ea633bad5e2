/*
 * Playback descriptor with a type and a URL; the static helpers compare a section type code
 * against VIDEO (1) and RADIO (2).
 */
package com.mellavik.core.entity;

import java.io.Serializable;

/**
 * 音视频实体
 *
 */
public class Media implements Serializable {

    public static final int VIDEO = 1; // 视频
    public static final int RADIO = 2; //音频
    public String type;// 音频类型
    public String url;// 播放链接

    public static boolean isVideo(int sectiontype) {
        return VIDEO == sectiontype;
    }

    public static boolean isRadio(int sectiontype) {
        return RADIO == sectiontype;
    }

}
