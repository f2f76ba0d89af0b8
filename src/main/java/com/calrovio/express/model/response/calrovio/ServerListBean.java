package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;

import java.util.List;

/**
 * Generic page of BaseModel items with paging counts.
 */
public class ServerListBean<T extends BaseModel> extends BaseModel {
    private int totalRow;
    private int pageRow;
    private int startPage;
    private List<T> list;

    public int getTotalRow() {
        return totalRow;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Fills a fake page with pageRow 100 and startPage 0, and takes totalRow from the list, so
     * three items give totalRow 3. A null list throws at size().
     */
    public void testInit(List<T> data){
        list = data;
        pageRow = 100;
        startPage = 0;
        totalRow = list.size();
    }
}
