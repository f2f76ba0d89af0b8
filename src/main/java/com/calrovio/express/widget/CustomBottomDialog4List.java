/*
 * Shows a bottom-anchored dialog that lists items of one type T in a RecyclerView and reports the
 * user's tap through OnListItemSelectListener. The Class<T> passed in drives the behavior:
 * onCreate uses it to choose the title, layout manager, check-mark support and cancel text, and
 * the adapter uses the same test to choose between grid and list rows. The adapter owns the
 * selected index and redraws every row when it changes. The cancel button clears that index and
 * calls onNoSelect. Tapping the PackageCate Other item reveals a text field instead, and the typed
 * name is checked and sent through OnListItemSelectListener2 rather than onListItemSelect.
 */
package com.calrovio.express.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.model.Coupon;
import com.calrovio.express.model.DisuseType;
import com.calrovio.express.model.MapApp;
import com.calrovio.express.model.PackageCate;
import com.calrovio.express.model.PhotoSource;
import com.calrovio.express.model.SignatureType;
import com.calrovio.express.util.TextFilterUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.gtr.framework.util.BaseTextWatcher;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

public class CustomBottomDialog4List<T> extends Dialog {
    private List<T> mList;
    private Context mContext;
    private OnListItemSelectListener<T> mOnListItemSelectListener;
    /**
     * The free-text input, its confirm button, its container and its two dividers are looked up in
     * onCreate and shown only after the Other package category is tapped.
     */
    private EditText etEnter;
    private TextView etSure;
    private View etLayout;
    private View viewDividerEdit1;
    private View viewDividerEdit2;
    /**
     * Runtime type token for T. Generics are erased, so onCreate and the adapter test this class,
     * not T, to pick the layout and the selection behavior.
     */
    private Class<T> mTClass;
    /**
     * Item to show as preselected. It may be null, and it is matched against mList with equals in
     * onCreate.
     */
    private T mInitT;

    public CustomBottomDialog4List(@NonNull Context context, @NonNull List<T> list, @NonNull OnListItemSelectListener<T> onListItemSelectListener, @NonNull Class<T> t, @Nullable T initT) {
        super(context, R.style.ios_bottom_dialog);
        this.mContext = context;
        this.mList = list;
        this.mOnListItemSelectListener = onListItemSelectListener;
        this.mTClass = t;
        this.mInitT = initT;
    }

    /**
     * Same as the full constructor, with no preselected item.
     */
    public CustomBottomDialog4List(@NonNull Context context, @NonNull List<T> list, @NonNull OnListItemSelectListener<T> onListItemSelectListener, @NonNull Class<T> t) {
        this(context, list, onListItemSelectListener, t, null);
    }

    /**
     * Builds a String list from the description of each shown DisuseType, so the listener receives
     * the text rather than the enum. The String branch in onCreate gives this list a title.
     */
    public static CustomBottomDialog4List<String> createByCancel(@NonNull Context context, @NonNull OnListItemSelectListener<String> onListItemSelectListener) {
        List<String> tList = new ArrayList<>();
        for (DisuseType disuseType : DisuseType.getShowList()) {
            tList.add(disuseType.getDes());
        }
        return new CustomBottomDialog4List<>(context, tList, onListItemSelectListener, String.class);
    }

    public static CustomBottomDialog4List<DisuseType> createByDisuse(@NonNull Context context, @NonNull OnListItemSelectListener<DisuseType> onListItemSelectListener) {
        return new CustomBottomDialog4List<>(context, DisuseType.getShowList(), onListItemSelectListener, DisuseType.class);
    }

    public static CustomBottomDialog4List<SignatureType> createBySignature(@NonNull Context context, @NonNull OnListItemSelectListener<SignatureType> onListItemSelectListener) {
        return new CustomBottomDialog4List<>(context, Arrays.asList(SignatureType.values()), onListItemSelectListener, SignatureType.class);
    }

    public static CustomBottomDialog4List<PhotoSource> createByPhotoSource(@NonNull Context context, @NonNull OnListItemSelectListener<PhotoSource> onListItemSelectListener) {
        return new CustomBottomDialog4List<>(context, Arrays.asList(PhotoSource.values()), onListItemSelectListener, PhotoSource.class);
    }

    public static CustomBottomDialog4List<MapApp> createByMapApp(@NonNull Context context, @NonNull OnListItemSelectListener<MapApp> onListItemSelectListener) {
        // Lists only the map apps that MapApp.getAvailable returns for this context. Check marks
        // are turned off for this type in onCreate.
        return new CustomBottomDialog4List<>(context, MapApp.getAvailable(context), onListItemSelectListener, MapApp.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this.mContext, R.layout.custom_button_dialog, null);
        setContentView(view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_custom_dialog);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_custom_bottom_dialog_cancel);
        etLayout = view.findViewById(R.id.et_custom_bottom_dialog_layout);
        etEnter = (EditText) view.findViewById(R.id.et_custom_bottom_dialog);
        etSure = (TextView) view.findViewById(R.id.et_custom_bottom_sure);
        TextView cbTitle = view.findViewById(R.id.cb_title);
        View viewDivider = view.findViewById(R.id.viewDivider);
        viewDividerEdit1 = view.findViewById(R.id.viewDividerEdit1);
        viewDividerEdit2 = view.findViewById(R.id.viewDividerEdit2);
        CustomAdapter dialogAdapter = new CustomAdapter();
        // Preselection uses equals. The loop has no break, so when the list holds duplicates the
        // last matching index wins. The mark is drawn only if the branch below sets supportSelect
        // to true.
        if (mInitT != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).equals(mInitT)) {
                    dialogAdapter.selectIndex = i;
                }
            }
        }
        // isAssignableFrom is true when mTClass is PackageCate or any supertype of it, so a broad
        // type such as Object also lands in this first branch. The order of the branches therefore
        // matters. Package categories get a three-column grid with check marks and no cancel
        // button.
        if (this.mTClass.isAssignableFrom(PackageCate.class)) {
            tvCancel.setVisibility(View.GONE);
            cbTitle.setText("请选择物品类型");
            dialogAdapter.supportSelect = true;
            GridLayoutManager layoutManager = new GridLayoutManager(this.mContext, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setPadding(0, 20, 0, 20);
        } else if (this.mTClass.isAssignableFrom(PhotoSource.class)) {
            cbTitle.setVisibility(View.GONE);
            dialogAdapter.supportSelect = false;
            recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
            recyclerView.addItemDecoration(new DividerItemDecoration(this.mContext, DividerItemDecoration.VERTICAL));
            viewDivider.setVisibility(View.VISIBLE);
            tvCancel.setText("关闭");
        } else if (this.mTClass.isAssignableFrom(Coupon.class)) {
            cbTitle.setText("请选择优惠券");
            dialogAdapter.supportSelect = true;
            recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
            recyclerView.addItemDecoration(new DividerItemDecoration(this.mContext, DividerItemDecoration.VERTICAL));
            tvCancel.setText("不使用优惠券");
        } else if (this.mTClass.isAssignableFrom(String.class)) {
            cbTitle.setText("请选择取消原因");
            dialogAdapter.supportSelect = true;
            recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
            recyclerView.addItemDecoration(new DividerItemDecoration(this.mContext, DividerItemDecoration.VERTICAL));
        } else if (this.mTClass.isAssignableFrom(DisuseType.class)) {
            cbTitle.setText("请选择取消原因");
            dialogAdapter.supportSelect = true;
            recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
            recyclerView.addItemDecoration(new DividerItemDecoration(this.mContext, DividerItemDecoration.VERTICAL));
        } else if (this.mTClass.isAssignableFrom(SignatureType.class)) {
            cbTitle.setText("选择签收方式");
            dialogAdapter.supportSelect = true;
            recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
            recyclerView.addItemDecoration(new DividerItemDecoration(this.mContext, DividerItemDecoration.VERTICAL));
        } else if (this.mTClass.isAssignableFrom(MapApp.class)) {
            cbTitle.setText("请选择导航应用");
            dialogAdapter.supportSelect = false;
            recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
            recyclerView.addItemDecoration(new DividerItemDecoration(this.mContext, DividerItemDecoration.VERTICAL));
        } else {
            cbTitle.setText(String.format("%s %s", "未适配的操作", this.mTClass.getName()));
            dialogAdapter.supportSelect = false;
            recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
            recyclerView.addItemDecoration(new DividerItemDecoration(this.mContext, DividerItemDecoration.VERTICAL));
        }
        recyclerView.setAdapter(dialogAdapter);
        // Cancel first clears the mark on every row and then reports onNoSelect. Nothing here
        // dismisses the dialog, so it stays open unless the listener closes it.
        tvCancel.setOnClickListener(v -> {
            dialogAdapter.setSelectIndexThenNotify(-1);
            mOnListItemSelectListener.onNoSelect();
        });
        initWindow();
    }

    /**
     * Anchors the window to the bottom of the screen at full width and content height. Tapping
     * outside or pressing back cancels the dialog.
     */
    private void initWindow() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ios_bottom_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public interface OnListItemSelectListener<Item> {
        void onListItemSelect(Item item);

        void onNoSelect();
    }

    /**
     * Extra callback used only for the Other package category. It carries the typed name as
     * category alongside the PackageCate item.
     */
    public interface OnListItemSelectListener2<Item> extends OnListItemSelectListener<Item> {
        void onListItemSelect(Item item, String category);
    }

    private class CustomAdapter extends RecyclerView.Adapter<CustomBottomDialog4List<T>.CustomAdapter.ViewHolder> {
        /**
         * A value of -1 means nothing is selected; any other value is a position in mList.
         */
        private int selectIndex = -1;
        private boolean supportSelect = false;

        /**
         * Redraws every row because both the previously marked row and the newly marked row must
         * update.
         */
        private void setSelectIndexThenNotify(int selectIndex) {
            this.selectIndex = selectIndex;
            this.notifyDataSetChanged();
        }

        @Override
        public CustomBottomDialog4List<T>.CustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Ignores viewType and repeats the class test, which yields the same layout that
            // getItemViewType reports.
            return CustomBottomDialog4List.this.mTClass.isAssignableFrom(PackageCate.class) ? new ViewHolder(LayoutInflater.from(CustomBottomDialog4List.this.mContext).inflate(R.layout.custom_bottom_grid_item, parent, false)) : new ViewHolder(LayoutInflater.from(CustomBottomDialog4List.this.mContext).inflate(R.layout.custom_bottom_item, parent, false));
        }

        // The view type is the item layout id
        @Override
        public int getItemViewType(int position) {
            return CustomBottomDialog4List.this.mTClass.isAssignableFrom(PackageCate.class) ? R.layout.custom_bottom_grid_item : R.layout.custom_bottom_item;
        }

        @Override
        public void onBindViewHolder(CustomBottomDialog4List<T>.CustomAdapter.ViewHolder holder, int position) {
            // Held in a local so the click lambda below captures this row's position.
            int curPosition = position;
            final T bean = CustomBottomDialog4List.this.mList.get(curPosition);
            // List rows show or hide the check icon, and grid rows toggle the selected state of
            // the name text. Either one is marked only when supportSelect is on and this row is
            // selectIndex.
            if (this.getItemViewType(curPosition) == R.layout.custom_bottom_item) {
                if (supportSelect && selectIndex == curPosition) {
                    holder.ivCustomBottomItem.setVisibility(View.VISIBLE);
                } else {
                    holder.ivCustomBottomItem.setVisibility(View.GONE);
                }
            }
            if (this.getItemViewType(curPosition) == R.layout.custom_bottom_grid_item) {
                if (supportSelect && selectIndex == curPosition) {
                    holder.tvName.setSelected(true);
                } else {
                    holder.tvName.setSelected(false);
                }
            }

            // Coupon rows are enabled according to isEnable. Under standard View behavior, a
            // disabled row does not run its click listener on touch.
            if (bean instanceof Coupon) {
                holder.tvName.setText(((Coupon) bean).getDesc());
                holder.customBottomLayout.setEnabled(((Coupon) bean).isEnable());
            } else if (bean instanceof PackageCate) {
                holder.tvName.setText(((PackageCate) bean).getCateName(CustomBottomDialog4List.this.getContext()));
            } else if (bean instanceof DisuseType) {
                holder.tvName.setText(((DisuseType) bean).getDes());
            } else if (bean instanceof SignatureType) {
                holder.tvName.setText(((SignatureType) bean).getDes());
            } else if (bean instanceof MapApp) {
                holder.tvName.setText(((MapApp) bean).getAppName());
            } else if (bean instanceof PhotoSource) {
                holder.tvName.setText(((PhotoSource) bean).getSourceName(CustomBottomDialog4List.this.getContext()));
            } else {
                holder.tvName.setText(bean.toString());
            }
            // Every tap marks the row first. It then either reports the item or, for Other, opens
            // the input.
            holder.customBottomLayout.setOnClickListener(v -> {
                this.setSelectIndexThenNotify(curPosition);
                if (bean instanceof PackageCate) {
                    // Other is not reported through onListItemSelect; the return below skips that
                    // call. The typed name is reported from idDoFailed once it is accepted,
                    // through the confirm button or the keyboard Go action.
                    if (bean.equals(PackageCate.Other)) {
                        etEnter.requestFocusFromTouch();
                        viewDividerEdit1.setVisibility(View.VISIBLE);
                        viewDividerEdit2.setVisibility(View.VISIBLE);
                        etLayout.setVisibility(View.VISIBLE);
                        etSure.setOnClickListener(v1 -> {
                            Loger.i("success:" + !idDoFailed(etEnter.getText().toString(), (PackageCate) bean));
                        });
                        // Confirm starts enabled only if the field already holds text, and the
                        // watcher keeps it in step as the user types.
                        etSure.setEnabled(etEnter.getText().length() > 0);
                        etEnter.addTextChangedListener(new BaseTextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                etSure.setEnabled(s.length() > 0);
                            }
                        });
                        // Only the Go action is handled. Returning true when the input is rejected
                        // consumes the action; an accepted name returns false.
                        etEnter.setOnEditorActionListener((v1, actionId, event) -> {
                            if (actionId == EditorInfo.IME_ACTION_GO) {
                                String str = v1.getText().toString();
                                return idDoFailed(str, (PackageCate) bean);
                            }
                            return false;
                        });
                        return;
                    } else {
                        // Any other category hides an input opened by an earlier tap on Other
                        // before the item is reported.
                        viewDividerEdit1.setVisibility(View.GONE);
                        viewDividerEdit2.setVisibility(View.GONE);
                        etLayout.setVisibility(View.GONE);
                    }
                }
                // Reports the tapped item but does not dismiss the dialog; closing it is left to
                // the listener.
                CustomBottomDialog4List.this.mOnListItemSelectListener.onListItemSelect(bean);
            });
        }

        // Returns true when the typed category is rejected
        private boolean idDoFailed(String str, PackageCate beans) {
            // Accepts 1 to 10 characters that include at least one non-space. For example, "box"
            // passes the length test; if TextFilterUtil also accepts it, the name goes to
            // OnListItemSelectListener2 and the method returns false. A string of spaces, or an
            // 11-character name, shows a toast and returns true. With a plain
            // OnListItemSelectListener, an accepted name is reported nowhere, but false is still
            // returned.
            if (str.trim().length() > 0 && str.length() <= 10) {
                if (TextFilterUtil.isTrueInputFilter(str)) {
                    if (!TextUtils.isEmpty(str)) {
                        if (mOnListItemSelectListener instanceof OnListItemSelectListener2) {
                            ((OnListItemSelectListener2<PackageCate>) mOnListItemSelectListener).onListItemSelect(beans, str);
                        }
                    }
                    return false;
                } else {
                    ToastUtil.show("请勿输入符号");
                    return true;
                }
            } else {
                ToastUtil.show("请输入1-10长度以内的文字");
            }
            return true;
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows.
            return CustomBottomDialog4List.this.mList != null && CustomBottomDialog4List.this.mList.size() > 0 ? CustomBottomDialog4List.this.mList.size() : 0;
        }

        /**
         * Both row layouts must contain these ids. The check icon is touched only for list rows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvName;
            private View customBottomLayout;
            private ImageView ivCustomBottomItem;

            public ViewHolder(View itemView) {
                super(itemView);
                this.tvName = (TextView) itemView.findViewById(R.id.tv_custom_buttom_item);
                this.customBottomLayout = itemView.findViewById(R.id.custom_bottom_layout);
                this.ivCustomBottomItem = itemView.findViewById(R.id.iv_custom_bottom_item);
            }
        }

    }

}
