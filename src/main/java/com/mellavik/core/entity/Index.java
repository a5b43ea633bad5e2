/*
 * Pairs the VV template and name lists with the NA raw JSON array.
 */
package com.mellavik.core.entity;

import java.io.Serializable;

/**
 * 项目标题-standard
 *
 */
public class Index implements Serializable{

    public VV vv;
    public NA na;
}
