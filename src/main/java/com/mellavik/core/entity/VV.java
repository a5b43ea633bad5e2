/*
 * Holds a templates list and a names list of strings.
 */
package com.mellavik.core.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * VV-standard
 *
 */
public class VV implements Serializable {
    public ArrayList<String> templates;
    public ArrayList<String> names;
}
