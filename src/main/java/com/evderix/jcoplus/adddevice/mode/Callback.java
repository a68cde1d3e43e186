package com.evderix.jcoplus.adddevice.mode;

/**
 * 自定义回调接口 <br />
 */
public interface Callback<T, A> {
    /**
     * 回调方法 <br />
     *
     * @param t 回调参数
     * @return 返回参数
     */
    A call(T t);
}
