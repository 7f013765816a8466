package com.zaldelia.app.net.http;

import java.util.Map;

/**
 * 构造参数处理类
 */

public interface ConstructParamsProcessor {
    /**
     * 操作参数
     */
     Map<String, String> process(Map<String, String> params);
}
