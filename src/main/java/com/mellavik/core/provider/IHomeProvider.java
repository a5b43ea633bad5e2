package com.mellavik.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 首页服务
 */
public interface IHomeProvider extends IProvider {

    /**
     * 刷新首页
     */
    void refresh();
}
