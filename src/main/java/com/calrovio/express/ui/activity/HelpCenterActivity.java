/*
 * Shows help questions in a RecyclerView inside a SmartRefreshLayout, with paging done by
 * HelpPresenter. initView() asks for the first page, pull-to-refresh calls refreshListData() and
 * load-more calls requireListData(). The activity exposes its adapter and refresh layout through
 * the HelpContract.View getters and implements that contract's progress, empty-flag and
 * end-of-list callbacks. The nested adapter keeps the question list and a set of expanded
 * positions: setData() resets both, while addData() appends and leaves the expansion state alone.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.calrovio.express.R;
import com.calrovio.express.model.HelpQuestion;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.adapter.IAppListAdapter;
import com.calrovio.express.ui.contract.HelpContract;
import com.calrovio.express.ui.presenter.HelpPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.app.TitleStringResID;

/**
 * Help centre: the questions from /helpCenter/getHelpCenterDatas, paged; a tap on a question
 * shows or hides its answer.
 */
@LayoutResID(R.layout.activity_help_center)
@TitleStringResID(R.string.help_center)
public class HelpCenterActivity extends BaseMvpActivity<HelpPresenter> implements HelpContract.View {

    /**
     * These are looked up in initView(). showProgress and hideProgress assume that has run, while
     * showDataFlag tolerates a null viewNoData.
     */
    private SmartRefreshLayout refreshLayout;
    private ProgressBar viewLoading;
    private TextView viewNoData;
    /**
     * Created together with the activity, so getAdapter() returns the same instance both before
     * and after initView().
     */
    private final HelpAdapter adapter = new HelpAdapter();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        viewLoading = findViewById(R.id.viewLoading);
        viewNoData = findViewById(R.id.viewNoData);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPresenter.requireListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.refreshListData();
            }
        });
        // The first page comes through the same call that load-more uses, made as soon as the list
        // is wired.
        mPresenter.requireListData();
    }

    @Nullable
    @Override
    public IAppListAdapter<HelpQuestion> getAdapter() {
        return adapter;
    }

    @Nullable
    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void showProgress() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        viewLoading.setVisibility(View.GONE);
    }

    @Override
    public void showDataFlag(boolean isEmpty) {
        if (viewNoData != null) {
            viewNoData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoadDataEnd(boolean isLoadedAll) {
        // Only a complete load shows the load_all hint in the title; a partial page shows nothing.
        if (isLoadedAll) {
            playTitleHint(getString(R.string.load_all), null);
        }
    }

    @Nullable
    @Override
    public Object getRequest() {
        return null;
    }

    /**
     * One row per question; the answer below it shows for the expanded rows only.
     */
    static class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.Holder> implements IAppListAdapter<HelpQuestion> {
        private final List<HelpQuestion> data = new ArrayList<>();
        /**
         * Tracks positions, not questions. An index stays valid because addData() only appends
         * past the end, and setData() clears the set.
         */
        private final Set<Integer> expanded = new HashSet<>();

        @Override
        public void setData(@Nullable List<HelpQuestion> list) {
            data.clear();
            expanded.clear();
            if (list != null) {
                data.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public void addData(List<HelpQuestion> list) {
            // start is taken before the append. With 10 rows and 5 new ones, the insert is
            // reported at position 10 for 5 items.
            int start = data.size();
            data.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_help_question, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            HelpQuestion question = data.get(position);
            holder.tvQuestion.setText(question.question);
            String answer;
            // If getAnswerContent() throws, any exception falls back to the help_no_answer text
            // rather than failing the bind.
            try {
                answer = question.getAnswerContent();
            } catch (Exception e) {
                answer = holder.itemView.getContext().getString(R.string.help_no_answer);
            }
            holder.tvAnswer.setText(answer);
            holder.tvAnswer.setVisibility(expanded.contains(position) ? View.VISIBLE : View.GONE);
            // Each bind sets a fresh listener. It reads the holder's position at click time
            // instead of the bound position, which inserts can make stale.
            holder.itemView.setOnClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                // remove() returns false when the position was not expanded, so this one step
                // toggles: a collapsed row is added, an expanded one removed.
                if (!expanded.remove(at)) {
                    expanded.add(at);
                }
                // Only the tapped row is rebound, which re-applies its answer visibility from
                // expanded.
                notifyItemChanged(at);
            });
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView tvQuestion;
            final TextView tvAnswer;

            Holder(View itemView) {
                super(itemView);
                tvQuestion = itemView.findViewById(R.id.tvQuestion);
                tvAnswer = itemView.findViewById(R.id.tvAnswer);
            }
        }
    }
}
