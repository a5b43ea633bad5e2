/*
 * Serializable complaint or feedback record with target, request, outcome, contact and a numeric
 * status paired with its display name.
 */
package com.mellavik.core.entity;

import java.io.Serializable;

/**
 * 投诉-反馈
 *
 */
public class EduComplaint implements Serializable {

    public String title;
    public String description;
    public String image;
    public String target_of_complaint;
    public String ask_for;
    public String results;
    public String contact;
    public String create_time;
    public int status;
    public String statusname;
}
