/*
 * Upload response carrying the stored file path.
 */
package com.mellavik.core.entity;

import java.io.Serializable;

/**
 * 上传文件返回实体
 *
 */
public class UploadFile implements Serializable{

    public String file; // url 路径
}
