package com.calrovio.express.model.response;

import com.calrovio.express.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer whose "result" is a JSON array.
 */
public class AbstractResponseListModel<T> extends AbstractResponseModel<BaseModel> {
    private List<T> result;

    /**
     * Never null: an absent array reads as empty.
     */
    public List<T> getResult() {
        return result != null ? result : new ArrayList<T>();
    }
}
