/*
 * Shows one member's profile. The photo and the screen title come from the MemberInfoBean passed
 * in the launch intent, and the text fields are filled later from details the presenter fetches by
 * the member's uuid. The bean is read in init, and it must be set before initView and initBuilder
 * dereference it.
 */
package com.calrovio.express.ui.activity.courier;

import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.member.MemberDetailBean;
import com.calrovio.express.model.member.MemberInfoBean;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.contract.MemberDetailContract;
import com.calrovio.express.ui.presenter.MemberDetailPresenter;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.CircleImageView;

public class CourierInfoActivity extends BaseMvpActivity<MemberDetailPresenter> implements MemberDetailContract.View {
    @BindView(R.id.memberIconImg)
    CircleImageView memberIconImg;
    @BindView(R.id.nameTxt)
    TextView nameTxt;
    @BindView(R.id.idNoTxt)
    TextView idNoTxt;
    @BindView(R.id.phoneNoTxt)
    TextView phoneNoTxt;
    @BindView(R.id.iDCardNoTxt)
    TextView iDCardNoTxt;
    @BindView(R.id.roleTxt)
    TextView roleTxt;
    @BindView(R.id.successTxt)
    TextView successTxt;
    MemberInfoBean memberInfoBean;

    @Override
    public void init() {
        super.init();
        // Precondition: the launch intent must carry extras holding a MemberInfoBean under
        // "serial", as CourierListActivity supplies. With no extras, getExtras returns null and
        // this line throws.
        memberInfoBean = (MemberInfoBean) getIntent().getExtras().getSerializable("serial");
    }
    @Override
    public int getLayout() {
        return R.layout.activity_member_info_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // The image is loaded from the member's photo. If loading fails, icon_header is shown.
        // DiskCacheStrategy.ALL caches both the source and the resized image.
        Glide.with(App.getContext())
                .load(memberInfoBean.getPhoto())
                .asBitmap()
                .fitCenter()
                .error(R.mipmap.icon_header)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(memberIconImg);
        // Details are requested by uuid; the answer arrives in showResult.
        mPresenter.getMemberDetail(memberInfoBean.getUuid());
    }

    @Override
    protected TitleManager.Builder initBuilder(@NonNull TitleManager.Builder builder) {
        // The title is chosen from the passed-in bean's boss flag, while the role text in
        // showResult uses the fetched detail's flag.
        return memberInfoBean.isBoss()?builder.setTitle(getResources().getString(R.string.boss_info)):builder.setTitle(getResources().getString(R.string.courier_info));
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * 显示数据(成功)
     *
     * @param memberDetailBean
     */
    @Override
    public void showResult(MemberDetailBean memberDetailBean) {
        nameTxt.setText(memberDetailBean.getName());
        idNoTxt.setText(memberDetailBean.getUserCode());
        phoneNoTxt.setText(memberDetailBean.getPhone());
        iDCardNoTxt.setText(memberDetailBean.getIdCard());
        // The order count is passed as a format argument to the order_unit string resource.
        successTxt.setText(getResources().getString(R.string.order_unit,memberDetailBean.getCouriersOrderCount()));
        roleTxt.setText(memberDetailBean.isBoss()?getResources().getString(R.string.station_manager):getResources().getString(R.string.express_staff));
    }
}
