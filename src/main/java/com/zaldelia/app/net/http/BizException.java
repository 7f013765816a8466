/*
 * Checked exception that carries a server error entity through throw and catch. The setter lets a
 * handler replace the entity.
 */
package com.zaldelia.app.net.http;

/**
 * Description: 错误内容封装类
 */
public class BizException extends Exception {
    private BaseBean.ErrorEntity errorEntity;

    public BizException(BaseBean.ErrorEntity errorEntity) {
        this.errorEntity = errorEntity;
    }

    public BaseBean.ErrorEntity getErrorEntity() {
        return errorEntity;
    }

    public void setErrorEntity(BaseBean.ErrorEntity errorEntity) {
        this.errorEntity = errorEntity;
    }
}
