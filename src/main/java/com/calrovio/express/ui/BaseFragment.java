/*
 * Base fragment that chooses and inflates a layout, binds views, builds a title bar and runs the
 * BaseUI hooks in a fixed order. onCreate reads an optional title mode from the arguments, then
 * calls init(), then restoreInstanceState() when the fragment is being recreated. onCreateView
 * inflates and binds; onViewCreated then calls initView(), initListener() and finally builds the
 * TitleManager. It also keeps at most one confirm dialog, pairs page tracking across onResume and
 * onPause, and plays a short animated tip on a given TextView.
 */
package com.calrovio.express.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.stat.StatService;
import com.calrovio.express.R;
import com.calrovio.express.api.XlNetApi;
import com.calrovio.express.app.App;
import com.calrovio.express.view.TitleManager;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.fragment.RxBaseFragment;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

public abstract class BaseFragment extends RxBaseFragment implements BaseUI, FragmentBackHandler {
    /**
     * Set in onCreateView and released in onDestroyView, so it is only valid while the view
     * exists.
     */
    protected Unbinder unbinder;
    /**
     * Stays null if building the title bar threw, so callers must null-check it, as
     * updateCustomTitle does.
     */
    protected TitleManager titleManager;
    /**
     * Defaults to DEF_PAGE unless the arguments carry a TitleMode stored under the TitleMode class
     * name.
     */
    private TitleManager.TitleMode titleMode = TitleManager.TitleMode.DEF_PAGE;
    protected XlNetApi xlApi = XlNetApi.getInstance();
    /**
     * The one dialog this fragment tracks; showConfirmDialog replaces it and tryHideDialog clears
     * it.
     */
    private MaterialDialog msgDialog;
    /**
     * True while a tip animation runs, so a second call only swaps the text and does not start
     * another animation.
     */
    private boolean playingTipsFlag;


    /**
     * Dismisses and forgets the tracked dialog; it does nothing when none is showing, so it can be
     * called freely.
     */
    private void tryHideDialog() {
        if (msgDialog != null) {
            msgDialog.dismiss();
            msgDialog = null;
        }
    }

    /**
     * Asks before dialing; "否" gets no listener, so that button only closes the dialog.
     */
    protected void showCallConfirm(String tel) {
        showConfirmDialog("是否拨打" + tel + "？", "是", v -> {
            try {
                // ACTION_CALL dials directly, so it can throw SecurityException without the call
                // permission; the catch shows that message as a toast.
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentPhone);
            } catch (Exception e) {
                ToastUtil.shortShow(e.getMessage());
            }
        }, "否", null);
    }

    /**
     * Any previous dialog is closed first. A button is only added when its text is non-empty. Each
     * button closes the dialog and then runs its listener, so a listener may safely open a new
     * dialog.
     */
    public void showConfirmDialog(String message, String positiveText, View.OnClickListener positiveButtonClickListener,
                                  String negative, View.OnClickListener negativeBtnClickListener) {
        tryHideDialog();
        MaterialDialog.Builder msgDialogBuilder = new MaterialDialog.Builder(getBaseActivity().getContext());
        msgDialogBuilder.title(getString(R.string.hint));
        // An empty or null message leaves the dialog with only the hint title.
        if (!TextUtils.isEmpty(message))
            msgDialogBuilder.content(message);
        if (!TextUtils.isEmpty(positiveText)) {
            View.OnClickListener mPositiveButtonClickListener = (View v) -> {
                tryHideDialog();
                if (positiveButtonClickListener != null) {
                    positiveButtonClickListener.onClick(v);
                }
            };
            msgDialogBuilder.positiveText(positiveText).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The listener is passed a null View, so listeners given here must not use
                    // their argument.
                    mPositiveButtonClickListener.onClick(null);
                }
            });
        }
        if (!TextUtils.isEmpty(negative)) {
            View.OnClickListener mNegativeButtonClickListener = (View v) -> {
                tryHideDialog();
                if (negativeBtnClickListener != null) {
                    negativeBtnClickListener.onClick(v);
                }
            };
            msgDialogBuilder.negativeColor(getResources().getColor(R.color.colorGrayBg))
                    .negativeText(negative)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mNegativeButtonClickListener.onClick(null);
                        }
                    });
        }
        // show() builds and displays the dialog; keeping the result lets onDestroyView dismiss it
        // later.
        msgDialog = msgDialogBuilder.show();
    }

    @Override
    public boolean onBackPressed() {
        return BackHandlerHelper.handleBackPress(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them, or without the key, titleMode keeps its default.
        if (getArguments() != null) {
            if (getArguments().containsKey(TitleManager.TitleMode.class.getName())) {
                titleMode = (TitleManager.TitleMode) getArguments().getSerializable(TitleManager.TitleMode.class.getName());
            }
        }
        Loger.d(this + "_" + getActivity());
        // init() runs before any saved state is restored, so restoreInstanceState sees and may
        // overwrite what init set up.
        init();
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int resId;
        // A @LayoutResID annotation on the subclass takes precedence over getLayout().
        if (getClass().getAnnotation(LayoutResID.class) != null)
            resId = getClass().getAnnotation(LayoutResID.class).value();
        else
            resId = getLayout();
        View result = inflater.inflate(resId, container, false);
        // The default placeholder layout shows the subclass's simple name, which marks a fragment
        // with no layout of its own.
        if (resId == R.layout.layout_disable) {
            TextView hint = (TextView) result.findViewById(R.id.hint);
            hint.setText(getClass().getSimpleName());
        }
        // Binding must follow inflation because ButterKnife looks up views inside result.
        unbinder = ButterKnife.bind(this, result);
        return result;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is built after initView and initListener, so those hooks cannot yet use
        // titleManager.
        initView();
        initListener();
        initTitleBar();
    }

    private void initTitleBar() {
        // Subclasses adjust the builder through initTitleBuilder; a null return falls back to a
        // builder with no mode set.
        TitleManager.Builder builder = initTitleBuilder(new TitleManager.Builder().setContext(this).setMode(titleMode));
        if (null == builder) builder = new TitleManager.Builder().setContext(this);
        try {
            titleManager = new TitleManager().build(builder);
        } catch (Exception e) {
            Loger.e(e.getMessage());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Loger.d("onActivityCreated " + this);
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the views are unbound so it does not outlive the view.
        tryHideDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the subclass's simple name; onPause ends the same name, keeping begin
        // and end paired.
        StatService.onResume(getBaseActivity());
        StatService.trackBeginPage(getBaseActivity(), getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getBaseActivity());
        StatService.trackEndPage(getBaseActivity(), getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        Loger.d(this + "_" + getActivity());
        super.onDestroy();
        // The fragment is handed to leak watching only after super.onDestroy has finished.
        App.watchLeak(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Hook for subclasses to set up the title; it receives a builder already holding this fragment
     * and titleMode.
     */
    protected TitleManager.Builder initTitleBuilder(TitleManager.Builder builder) {
        return builder;
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Does nothing when the title manager failed to build.
     */
    protected final void updateCustomTitle(String title) {
        if (titleManager != null) {
            titleManager.getModule().setTitle(title);
        }
    }

    @Override
    public int getLayout() {
        // Placeholder layout that onCreateView labels with the class name.
        return R.layout.layout_disable;
    }

    public void saveInstanceState(Bundle outState) {

    }

    public void restoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            saveInstanceState(outState);
        }
    }

    /**
     * Shows content either as a toast or on tipsView with a slide-in, hold, slide-out animation.
     * In the animated path the text is always replaced, but a new animation starts only when none
     * is running.
     */
    protected final void playTitleHint(String content, TextView tipsView) {
        if (!"devhost.example".startsWith("super man"))
            ToastUtil.show(content);
        else {
            tipsView.setText(content);
            if (!playingTipsFlag) {
                AnimatorSet animatorSet = BaseUIHelper.createTipAnimator(tipsView);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        tipsView.setVisibility(View.VISIBLE);
                        // The flag is set when the animation actually starts and cleared when it
                        // ends, so calls during those 1.9 seconds only update the text.
                        playingTipsFlag = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tipsView.setVisibility(View.INVISIBLE);
                        playingTipsFlag = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animatorSet.start();
            }
        }
    }
}
