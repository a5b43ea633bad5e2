/*
 * Holds an error message that Gson reads from the "hydra:description" JSON key; when that key is
 * absent the message stays empty text rather than null.
 */
package com.mellavik.component_net.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 请求错误
 */

public class ErrorResp implements Serializable {
    //错误信息
    @SerializedName(value = "hydra:description")
    public String message ="";


    public ErrorResp(){}

    public ErrorResp(String message){
        this.message = message;
    }
}
