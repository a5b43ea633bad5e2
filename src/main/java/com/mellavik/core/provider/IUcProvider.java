package com.mellavik.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.core.entity.User;
import com.mellavik.core.entity.UserToken;

/**
 * 用户中心服务:用户登录，注册等
 */
public interface IUcProvider extends IProvider {

    /**
     * 刷新token
     */
    UserToken refreshToken(String refreshToken);

    /**
     * 刷新token
     */
    void refreshToken(String refreshToken, IResCallBack<UserToken> onResCallBack);

    /**
     * 获取access_token
     */
    UserToken accessToken();

    /**
     * 获取access_token
     */
    void accessToken(IResCallBack<UserToken> onResCallBack);

    /**
     * 获取authentication_code
     */
    void authorize(String username, String password, IResCallBack<UserToken> onResCallBack);

    /**
     * 登录 获取authorization_code,获取access_token
     */
    void login(String authentication_code, final IResCallBack<UserToken> onResCallBack);

    /**
     * 注册接口以及登录接口
     */
    void register(String mobile, String account, String captcha, int login, IResCallBack<UserToken> onResCallBack);

    /**
     * 获取验证码 用于注册,登录
     * 1注册 2登录 3忘记密码 4修改密码
     *
     * @param captcha_type 验证码类型
     */
    void sms(String mobile, String captcha_type, IResCallBack<Object> onResCallBack);

    /**
     * 获取用户基本信息 - 其他信息到个人中心页面再获取
     */
    void userInfo(IResCallBack<User> onResCallBack);
}
