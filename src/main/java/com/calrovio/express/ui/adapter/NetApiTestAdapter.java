/*
 * Shows one row per Api constant and passes a clicked row's holder and Api to a listener, which
 * can fill in the request and response text views. The list is fixed to the enum values, so there
 * is no data setter.
 */
package com.calrovio.express.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovio.express.R;

import java.util.Arrays;
import java.util.List;

public class NetApiTestAdapter extends RecyclerView.Adapter<NetApiTestAdapter.ViewHolder> {

    /**
     * Backed by the enum's values in declaration order; the list has a fixed size.
     */
    private List<Api> apis = Arrays.asList(Api.values());


    public enum Api {

        test1("测试1"),
        test2("测试2");

        private String desc;

        Api(String desc) {
            this.desc = desc;
        }

        /**
         * Every constant returns the same address, so rows differ only in desc.
         */
        public String getUrl() {
            return "www.test.com";
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_api_item, parent, false);
        return new ViewHolder(view);
    }

    private ApiTestListener apiTestListener;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Api api = getItem(position);
        holder.apiUrl.setText(api.getUrl() + "(" + api.desc + ")");

        holder.rootView.setOnClickListener(v -> {
            // Clicks are ignored until setOnClick supplies a listener; the field is read at click
            // time, so the listener may be set after binding.
            if (apiTestListener != null)
                apiTestListener.onTest(holder, api);
        });

    }

    public Api getItem(int position){
        return apis.get(position);
    }

    @Override
    public int getItemCount() {
        return apis.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        @BindView(R.id.api_url)
        TextView apiUrl;
        @BindView(R.id.apiReqTv)
        public TextView apiReqTv;
        @BindView(R.id.apiRespTv)
        public TextView apiRespTv;

        ViewHolder(View itemView) {
            super(itemView);

            // Fills apiUrl, apiReqTv and apiRespTv from views inside itemView.
            ButterKnife.bind(this, itemView);

            rootView = itemView;

        }

        Context getContext() {
            return rootView.getContext();
        }
    }

    public void setOnClick(ApiTestListener onClick) {
        this.apiTestListener = onClick;
    }

    public interface ApiTestListener {

        void onTest(ViewHolder holder, Api api);

    }
}
