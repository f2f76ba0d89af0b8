/*
 * Generic list holder with a total row count. It can be built from a server list by passing each
 * item through a caller-supplied Converter.
 */
package com.calrovio.express.model;

import android.support.annotation.NonNull;

import com.calrovio.express.model.response.calrovio.ServerListBean;

import java.util.ArrayList;
import java.util.List;

public class AppList<T extends BaseModel> {

    private int totalRow;
    private List<T> list = new ArrayList<>();

    public int getTotalRow() {
        return totalRow;
    }

    @NonNull
    public List<T> getList() {
        // Swaps a null list for an empty one, so the NonNull contract holds.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Reads nothing from this instance and returns a new AppList. totalRow is copied, and items
     * are converted and added in server order. An exception from the converter aborts the whole
     * conversion, and a null server list throws in the loop.
     */
    public <S extends BaseModel> AppList<T> createBy(ServerListBean<S> serverListBean
            , Converter<T, S> converter) throws Exception {
        List<S> serverList = serverListBean.getList();
        AppList<T> appList = new AppList<>();
        appList.totalRow = serverListBean.getTotalRow();
        for (S serverItem : serverList) {
            T appItem = converter.createBy(serverItem);
            appList.list.add(appItem);
        }
        return appList;
    }

    /**
     * Maps one server item to an app item and may throw to reject it.
     */
    public interface Converter<T, S>{
        T createBy(S serverItem)throws Exception;
    }
}
