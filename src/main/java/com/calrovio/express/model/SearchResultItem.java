/*
 * Turns one titled search section into a flat list of display rows: a Head row with the title,
 * then Data rows or one Error row, then a Foot or FootWithLink row. The public createByList and
 * createByError are the entry points, and each private factory builds one row and sets its type.
 * Readers branch on getType and then cast getItemContent.
 */
package com.calrovio.express.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.Loger;

public class SearchResultItem {

    public enum Type {Head, Foot, FootWithLink, Data, Error}

    /**
     * Holds the title for Head, the list element for Data, the message for Error and the footer
     * text for FootWithLink; it stays null for a plain Foot.
     */
    private Object data;
    private Source source;
    private SearchResultItem.Type type = Type.Data;

    private static SearchResultItem createData(Object data) {
        SearchResultItem resultItem = new SearchResultItem();
        resultItem.data = data;
        resultItem.type = Type.Data;
        return resultItem;
    }

    private static SearchResultItem createTitle(String data) {
        SearchResultItem resultItem = new SearchResultItem();
        resultItem.data = data;
        resultItem.type = Type.Head;
        return resultItem;
    }

    private static SearchResultItem createErrorData(String errorMsg) {
        SearchResultItem resultItem = new SearchResultItem();
        resultItem.data = errorMsg;
        resultItem.type = Type.Error;
        return resultItem;
    }

    private static SearchResultItem createBottom() {
        return createBottom(null, false, null);
    }

    /**
     * A link footer gets the text and, when the list is non-empty, a Source over the whole list;
     * otherwise the row is a plain Foot with null data and source.
     */
    private static <T> SearchResultItem createBottom(String data, boolean withLink, List dataList) {
        SearchResultItem resultItem = new SearchResultItem();
        if (withLink) {
            resultItem.data = data;
            if (dataList != null && !dataList.isEmpty())
                resultItem.source = new Source<>(dataList);
            resultItem.type = Type.FootWithLink;
        } else {
            resultItem.type = Type.Foot;
        }

        return resultItem;
    }

    public static List<SearchResultItem> createByList(@NonNull String dataTypeName, @NonNull List dataList) {
        // Builds the footer text from a fixed prefix plus the type name, and shows at most two
        // rows.
        return createByList(dataTypeName, "查看更多" + dataTypeName, dataList, 2);
    }

    /**
     * Always three rows: the title, the error message and a plain footer with no link.
     */
    public static List<SearchResultItem> createByError(@NonNull String dataTypeName, @NonNull String errorMsg) {
        List<SearchResultItem> list = new ArrayList<>();
        list.add(createTitle(dataTypeName));
        list.add(createErrorData(errorMsg));
        list.add(createBottom());
        return list;
    }

    private static List<SearchResultItem> createByList(
            @NonNull String title
            , @NonNull String bottom
            , @NonNull List dataList
            , int maxSize
    ) {
        List<SearchResultItem> list = new ArrayList<>();
        list.add(createTitle(title));
        if (!dataList.isEmpty()) {
            // Counts down the remaining slots so at most maxSize elements become rows; with
            // maxSize 2 and five elements, two Data rows are added.
            int maxIndex = maxSize;
            for (Object data : dataList) {
                if (maxIndex <= 0) break;
                if (maxIndex > 0) maxIndex--;
                SearchResultItem resultItem = createData(data);
                resultItem.data = data;
                list.add(resultItem);
            }
        } else {
            list.add(createErrorData("无搜索结果"));
        }

        Loger.i("dataList.size() > maxSize) " + (dataList.size() > maxSize));
        // The link footer appears only when elements were cut off. Five elements against maxSize 2
        // give Head, two Data and FootWithLink; exactly two give a plain Foot; an empty list gives
        // Head, a fixed no-results Error and Foot.
        list.add(createBottom(bottom, dataList.size() > maxSize, dataList));
        Loger.i("list.size() " + list.size());
        return list;
    }


    @NonNull
    public SearchResultItem.Type getType() {
        return type;
    }

    public Object getItemContent() {
        return data;
    }

    public Source getSource() {
        return source;
    }

    /**
     * Keeps the list reference as given, not a copy, plus the runtime class of its first element,
     * which stays null for an empty list.
     */
    public static class Source<T> implements Serializable {

        private List<T> list;
        private Class tClass;

        Source(@NonNull List<T> list) {
            this.list = list;
            if (list.isEmpty()) Loger.i("tClass: 无意义");
            else {
                tClass = list.get(0).getClass();
                Loger.i("tClass:" + tClass.getName());
            }
        }

        public Class getItemClass() {
            return tClass;
        }

        public List<T> getList() {
            return list;
        }
    }

}
