/*
 * Gives ARouter's object serialization service a Gson implementation: every method delegates to
 * the Gson held by JsonHelper.initialized(), so routed objects are converted the same way as the
 * rest of the app's JSON.
 */
package com.mellavik.core.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.mellavik.base_lib.utils.JsonHelper;

import java.lang.reflect.Type;

/**
 * ARouter 对象序列化服务(withObject / Autowired),使用共享的 JsonHelper
 */
public class JsonProviderImp implements SerializationService {

    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JsonHelper.initialized().getGson().fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JsonHelper.initialized().getGson().toJson(instance);
    }

    /**
     * Takes a reflective Type instead of a Class, so generic targets such as lists keep their
     * element type.
     */
    @Override
    public <T> T parseObject(String input, Type clazz) {
        return JsonHelper.initialized().getGson().fromJson(input, clazz);
    }
}
