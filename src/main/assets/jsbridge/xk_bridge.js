/*
 * 页面侧的 JS 桥:定义 window.Xk。
 * Xk.callHandler(name, data, cb) 经原生接口 XkNative.send 调用原生处理器,原生以 responseId 回复到 cb;
 * Xk.registerHandler(name, fn) 注册供原生调用的处理器,fn(data, reply) 经 XkNative.response 回复;
 * 原生的消息都经 Xk._handleMessageFromNative(json) 进入。
 */
(function () {
    if (window.Xk) {
        return;
    }
    var handlers = {};
    var callbacks = {};
    var uniqueId = 0;

    function text(data) {
        return typeof data === 'string' ? data : JSON.stringify(data === undefined ? {} : data);
    }

    window.Xk = {
        callHandler: function (handlerName, data, callback) {
            var message = {handlerName: handlerName, data: text(data)};
            if (callback) {
                message.callbackId = 'JS_CB_' + (++uniqueId) + '_' + new Date().getTime();
                callbacks[message.callbackId] = callback;
            }
            XkNative.send(JSON.stringify(message));
        },
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        _handleMessageFromNative: function (json) {
            var message = JSON.parse(json);
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var handler = handlers[message.handlerName];
            if (handler) {
                handler(message.data, function (data) {
                    if (message.callbackId) {
                        XkNative.response(JSON.stringify({responseId: message.callbackId, responseData: text(data)}));
                    }
                });
            }
        }
    };
    document.dispatchEvent(new Event('XkReady'));
})();
