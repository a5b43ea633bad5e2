/*
 * Membership plan entry with id, type, title and an amount held as text.
 */
package com.mellavik.core.entity;

import java.io.Serializable;

/**
 * 会员中心实体
 *
 */
public class Member implements Serializable {

    public int id;
    public String type;
    public String title;
    public String amount;
}
