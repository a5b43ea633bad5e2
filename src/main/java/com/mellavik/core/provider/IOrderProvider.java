package com.mellavik.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.core.entity.Order;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.PayReqData;

/**
 * 订单服务接口
 */
public interface IOrderProvider extends IProvider {

    /**
     * 订单支付请求
     */
    void create(int productId, String method, String table, String money, IResCallBack<PayReqData> onResCallBack);

    /**
     * 订单列表
     */
    void list(String status, int page, int size, IResCallBack<Page<Order>> onResCallBack);
}
