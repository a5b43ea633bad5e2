package com.mellavik.base_lib.mvp;

/**
 * View虚基类
 */

public interface IBaseView {
    /**
     * 校验失败
     */
    void validateFail(String retString);
    /**
     * View异常
     */
    void mvpError();
}
