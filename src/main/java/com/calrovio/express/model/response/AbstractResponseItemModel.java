package com.calrovio.express.model.response;

import com.calrovio.express.model.BaseModel;

/**
 * An answer whose "result" is a single value (a model, a list bean, a String, a Boolean...).
 */
public class AbstractResponseItemModel<T> extends AbstractResponseModel<BaseModel> {
    private T result;

    public T getResult() {
        return result;
    }
}
