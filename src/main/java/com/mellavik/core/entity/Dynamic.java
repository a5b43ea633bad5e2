/*
 * Community post whose content starts as the JSON text {} until it is set.
 */
package com.mellavik.core.entity;

import java.io.Serializable;

/**
 * 社群
 *
 */
public class Dynamic implements Serializable{

    public String content = "{}"; // List<String> 智能解析


}
