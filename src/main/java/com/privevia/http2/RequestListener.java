/*
 * Notifications for one request: start with its LogConfig, failure as an HttpException, or success
 * with typed data plus extra string results.
 */
package com.privevia.http2;

import java.util.Map;

/**
 * 结果回调
 * @param <T> 返回数据类型
 */
public interface RequestListener<T> {

    public void onStart(LogConfig LogConfig);

    /**
     * @param info 结果信息，可能用于显示给用户，也可能用于bug分析
     */
    public void onError(HttpException info);

    /**
     * @param map 其他请求结果参数，如果内容超出料T的范围可放在这里
     */
    public void onSuccess(T t, Map<String, String> map);

}
