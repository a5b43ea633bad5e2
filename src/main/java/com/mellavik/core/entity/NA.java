/*
 * Holds an untyped Gson JsonArray for callers to interpret.
 */
package com.mellavik.core.entity;

import com.google.gson.JsonArray;

import java.io.Serializable;

/**
 * NA-standard
 *
 */
public class NA implements Serializable{

    public JsonArray data;
}
