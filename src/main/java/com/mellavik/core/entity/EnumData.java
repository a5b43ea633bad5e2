/*
 * Dictionary entry usable as a SmartShow dialog StringItem: getString returns name. The nested
 * lists carry the education, profession and sex options.
 */
package com.mellavik.core.entity;

import com.coder.zzq.smartshow.dialog.StringItem;

import java.io.Serializable;
import java.util.List;

/**
 * 数据字典实体
 *
 */
public class EnumData implements Serializable, StringItem{

    public int id;
    public String name;


    public List<EnumData> educations;
    public List<EnumData> professions;
    public List<EnumData> sexes;

    @Override
    public String getString() {
        return name;
    }
}
