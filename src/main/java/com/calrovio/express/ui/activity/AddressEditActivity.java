/*
 * Provides the screen for entering or editing one contact address, either for an order or for the
 * address book. The edit mode picks the title, which views are visible, which view holds the
 * detail text and which request saving sends. The name, phone, area and detail fields can be
 * filled from intent extras, from the region picker, from an address search result, or from text
 * that is typed, pasted or read by OCR from a photo. Every source goes through renderByAddress. On
 * save, commitAddress copies the form into the shared curAddress, checks it, geocodes it when it
 * has no coordinates, and passes it to commitCreateAddress, which returns it to the caller or
 * sends it to the server.
 */
package com.calrovio.express.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calrovio.express.R;
import com.calrovio.express.api.RxBus;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.Location;
import com.calrovio.express.model.RxBusMessage;
import com.calrovio.express.model.ToastBean;
import com.calrovio.express.model.requset.AddressRequest;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.service.RecognizeService;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.FileUtil;
import com.calrovio.express.util.JudgeUtil;
import com.calrovio.express.util.XLStringUtil;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.pickerview.AddressDictManager;
import com.calrovio.express.widget.pickerview.BottomDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

public class AddressEditActivity extends BaseActivity implements ActivityNeedLocation {
    /**
     * Set to true once the OCR SDK holds an access token, whether one was already there or was
     * fetched in initAccessTokenWithAkSk. checkTokenStatus reads it before the camera is opened;
     * if the token fetch fails it stays false.
     */
    private boolean hasGotToken = false;


    @BindView(R.id.ll_door)
    View llDoor;

    @BindView(R.id.et_edit_area)
    TextView etArea;
    /**
     * Not bound by annotation. initView points it at et_edit_detail or tv_edit_detail depending on
     * editType. initListener attaches no listeners while it is null.
     */
    TextView etDetail;
    @BindView(R.id.et_edit_place_door)
    EditText etEditDoor;
    @BindView(R.id.et_edit_name)
    EditText etName;
    @BindView(R.id.et_edit_mobile)
    EditText etMobile;
    @BindView(R.id.iv_switch_title)
    ImageView ivSwitchTitle;
    @BindView(R.id.view_switch_content)
    View viewSwitchContent;
    @BindView(R.id.rb_address_sender)
    RadioButton rbSender;
    @BindView(R.id.rb_address_recceiver)
    RadioButton rbReceiver;
    @BindView(R.id.cv_set_auto_address)
    View cvSetAutoAddress;
    @BindView(R.id.checkbox_add_address)
    CheckBox cbAddAddress;
    @BindView(R.id.checkbox_add_address_line)
    View cbAddAddressLine;

    @BindView(R.id.btn_edit_save)
    Button btnSave;
    @BindView(R.id.rootview)
    View viewRoot;
    @BindView(R.id.et_auto_address)
    EditText etAutoAddress;

    @BindView(R.id.rb_address_common)
    CheckBox rb_address_common;

    /**
     * Comes from an extra, or from curAddress's type code ("1" is Sender, "2" is Receiver), and is
     * set to UnDefine in initView if still unset. Its code is written into the address and checked
     * by judgeType.
     */
    private Address.Type type;
    //for start with actionPick
    String intentAction;

    @BindView(R.id.llCheckType)
    View llCheckType;


    /**
     * The address being edited; it is replaced by the intent extra or by restored state.
     * commitAddress writes the form values into this same object, and the geocoder stores
     * coordinates on it.
     */
    private Address curAddress = new Address();
    /**
     * Used when no EditType extra is passed. It decides the title, the visible views, and whether
     * saving creates, updates or only returns the address.
     */
    private EditType editType = EditType.ForAddressBookEdit;
    public enum EditType {
        ForEditOrder,          //下订单页面修改地址  可以修改是否加入联系人
        ForAddressBookEdit,    //修改地址簿的地址
        ForAddressBookAdd,     //新增地址簿的地址
    }

    /**
     * set title content
     *
     * @param builder
     */
    @Override
    protected TitleManager.Builder initBuilder(@NonNull TitleManager.Builder builder) {
        // The title is chosen from editType; the default branch gives the same title as
        // ForAddressBookEdit.
        TitleManager.Builder titleBuilder;
        switch (editType) {
            case ForEditOrder:
                titleBuilder = builder.setTitle(getString(R.string.title_input_address));
                break;
            case ForAddressBookEdit:
                titleBuilder = builder.setTitle(getString(R.string.title_edit_address));
                break;
            case ForAddressBookAdd:
                titleBuilder = builder.setTitle(getString(R.string.title_add_address));
                break;

            default:
                titleBuilder = builder.setTitle(getString(R.string.title_edit_address));
                break;
        }
        return titleBuilder;
    }

    @Override
    public void init() {
        super.init();

        // The caller's action string is stored under the Intent class-name key. initView and the
        // add-mode confirm compare it with the PICK action to decide whether the saved address is
        // returned to the caller.
        if (getIntent().hasExtra(Intent.class.getName())) {
            intentAction = getIntent().getStringExtra(Intent.class.getName());
        }
        if (getIntent().hasExtra(EditType.class.getName())) {
            editType = (EditType) getIntent().getSerializableExtra(EditType.class.getName());
            Loger.i("editType " + editType.name());
        }
        if (getIntent().hasExtra(Address.Type.class.getName())) {
            type = (Address.Type) getIntent().getSerializableExtra(Address.Type.class.getName());
            Loger.i("address type " + type.name());
        }
        // An explicit Address.Type extra wins. Otherwise only the codes "1" and "2" set a type,
        // and any other code leaves it null until initView sets UnDefine.
        if (getIntent().hasExtra(Address.class.getName())) {
            curAddress = (Address) getIntent().getSerializableExtra(Address.class.getName());
            if (type == null) {
                String typeString = curAddress.getType();
                if ("1".equals(typeString)) {
                    type = Address.Type.Sender;
                } else if ("2".equals(typeString)) {
                    type = Address.Type.Receiver;
                }
            }
            Loger.i("curAddress " + curAddress.toString());
        }

        // 初始化 OCR 的 AccessToken
        initAccessTokenWithAkSk();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void initView() {
        super.initView();
        // A non-null type is needed because commitAddress reads type.code.
        if (type == null) {
            type = Address.Type.UnDefine;
        }
        // The pick label is used only when the screen was started with the PICK action and App
        // reports support for the new edit flow.
        if ("android.intent.action.PICK".equals(intentAction) && App.isSupportNewEdit()) {
            btnSave.setText(R.string.save_pick);
        } else {
            btnSave.setText(R.string.save);
        }
        btnSave.setOnClickListener(v -> commitAddress());

        // The two edit modes type the detail into et_edit_detail and hide the door row. Add mode
        // uses tv_edit_detail instead, which opens address search when tapped, and shows the
        // paste/OCR card and the door row. Only ForEditOrder hides the type row and the
        // common-address box.
        switch (editType) {
            case ForEditOrder:
                cvSetAutoAddress.setVisibility(View.GONE);
                cbAddAddress.setVisibility(View.GONE);
                cbAddAddressLine.setVisibility(View.GONE);
                etDetail = (TextView) findViewById(R.id.et_edit_detail);
                findViewById(R.id.tv_edit_detail).setVisibility(View.GONE);
                llDoor.setVisibility(View.GONE);
                llCheckType.setVisibility(View.GONE);
                rb_address_common.setVisibility(View.INVISIBLE);
                break;
            case ForAddressBookEdit:
                cvSetAutoAddress.setVisibility(View.GONE);
                cbAddAddress.setVisibility(View.GONE);
                cbAddAddressLine.setVisibility(View.GONE);
                etDetail = (TextView) findViewById(R.id.et_edit_detail);
                findViewById(R.id.tv_edit_detail).setVisibility(View.GONE);
                llDoor.setVisibility(View.GONE);
                rb_address_common.setVisibility(View.VISIBLE);
                break;
            case ForAddressBookAdd:
                cvSetAutoAddress.setVisibility(View.VISIBLE);
                cbAddAddress.setVisibility(View.GONE);
                cbAddAddressLine.setVisibility(View.GONE);
                etDetail = (TextView) findViewById(R.id.tv_edit_detail);
                findViewById(R.id.et_edit_detail).setVisibility(View.GONE);
                llDoor.setVisibility(View.VISIBLE);
                rb_address_common.setVisibility(View.VISIBLE);
                break;
        }
        // Here the loaded address's own non-empty type code overrides any type taken from extras:
        // "1" gives Sender, "2" gives Receiver, and any other code gives UnDefine. An empty code
        // keeps the current type. If no detail view was found, the screen closes.
        if (etDetail != null) {
            etDetail.setVisibility(View.VISIBLE);
            if (curAddress != null) {
                String addressType = curAddress.getType();
                if (!TextUtils.isEmpty(addressType)) {
                    switch (addressType) {
                        case "1":
                            type = Address.Type.Sender;
                            break;
                        case "2":
                            type = Address.Type.Receiver;
                            break;
                        default:
                            type = Address.Type.UnDefine;
                            break;
                    }
                }

                renderByAddress(curAddress);
            }
        } else {
            Loger.e("etDetail is null");
            finish();
        }
        // The radio buttons are set by hand to match type. UnDefine changes neither button.
        if (type == Address.Type.Sender) {
            rbSender.setChecked(true);
            rbReceiver.setChecked(false);
        }
        if (type == Address.Type.Receiver) {
            rbSender.setChecked(false);
            rbReceiver.setChecked(true);
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EditType.class.getName(), editType);
        outState.putSerializable(Address.class.getName(), curAddress);
        outState.putSerializable(Address.Type.class.getName(), type);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.get(EditType.class.getName()) != null) {
            editType = (EditType) savedInstanceState.getSerializable(EditType.class.getName());
        }
        if (savedInstanceState.get(Address.class.getName()) != null) {
            curAddress = (Address) savedInstanceState.getSerializable(Address.class.getName());
        }
        if (savedInstanceState.get(Address.Type.class.getName()) != null) {
            type = (Address.Type) savedInstanceState.getSerializable(Address.Type.class.getName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 23, an Address returned in the result is forwarded unchanged to this
        // screen's caller and the screen closes.
        if (23 == requestCode) {
            if (RESULT_OK == resultCode) {
                if (data != null && data.hasExtra(Address.class.getName())) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
        // Request 24 is the SearchAddressActivity result started from the detail view. The
        // location's area, detail and coordinates are stored on curAddress and shown. Because the
        // form then matches curAddress, commitAddress keeps the coordinates and skips geocoding.
        // The address index is only checked so that an incomplete one can be logged.
        if (24 == requestCode) {
            if (RESULT_OK == resultCode) {
                if (data != null && data.hasExtra(Location.class.getName())) {
                    Location location = (Location) data.getSerializableExtra(Location.class.getName());
                    AddressDictManager addressDictManager = new AddressDictManager(this);
                    AddressDictManager.AddressIndex index = addressDictManager.requireAddressIndex(location);
                    if (!index.isFilled()) {
                        Loger.e("not filled");
                    }
                    curAddress.setAreaName(location.getAreaName());
                    curAddress.setDetail(location.getDetail());
                    curAddress.setLat(String.valueOf(location.getLatitude()));
                    curAddress.setLng(String.valueOf(location.getLongitude()));
                    renderByAddress(curAddress);
                } else {
                    Loger.i("location null");
                }
            }
        } else if (REQUEST_CODE_CAMERA == requestCode) {
            if (resultCode == RESULT_OK) {

                // The photo is read from the same FileUtil save file that was passed to
                // CameraActivity. The JSON result is parsed into GeneralResult, and each
                // recognized line is joined with a newline into the paste box. resetAddress then
                // parses that text into the form. An empty word list only shows a toast.
                RecognizeService.recGeneralBasic(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                        result -> {
                            Gson gson = new Gson();
                            GeneralResult response = gson.fromJson(result,GeneralResult.class);

                            List<? extends WordSimple> list = response.getWordList();

                            StringBuilder sb = new StringBuilder();
                            if (list != null && list.size() > 0) {
                                for (WordSimple wordSimple : list) {
                                    WordSimple word = wordSimple;
                                    sb.append(word.getWords());
                                    sb.append("\n");

                                }

                                etAutoAddress.setText(sb.toString());
                                resetAddress();
                            } else {
                                ToastUtil.shortShow("图片文字内容为空");
                            }

                        });
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        if (etDetail != null) {
            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s1) {
                    // Spaces are removed before the length is measured. At 20 or more non-space
                    // characters, the field is replaced by the first 20 of them with spaces
                    // dropped, and the caret moves to the end. For example, 23 letters become the
                    // first 20. The equality check stops the setText call from re-triggering
                    // itself without end.
                    String editable = s1.toString().replaceAll(" ", "");
                    if (editable.length() >= 20) {
                        String str = editable.substring(0, 20);
                        if (!etName.getText().toString().equals(str)) {
                            etName.setText(str);
                            etName.setSelection(etName.getText().toString().length());

                        }
                        Toast.makeText(getContext(), "不能超过20个字符", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Only in add mode does tapping the detail view open address search. The city hint is
            // the area text split on "-", taking the second-to-last part when there are several
            // parts. For example, "P-C-D" gives "C", "P-C" gives "P" and "P" gives "P".
            if (editType == EditType.ForAddressBookAdd) {
                etDetail.setOnClickListener(v -> {
                    Intent intent = new Intent(this, SearchAddressActivity.class);
                    if (!TextUtils.isEmpty(etArea.getText())) {
                        String[] addressArray = etArea.getText().toString().split("-");
                        int cityIndex = addressArray.length - 1;
                        if (cityIndex > 0) {
                            cityIndex--;
                        }
                        intent.putExtra("city", addressArray[cityIndex]);
                    }
                    startActivityForResult(intent, 24);
                });
            }
            etArea.setOnClickListener(v -> {
                showPickerView();
            });
            // The open state lives in this listener and starts closed, so the first tap shows the
            // content. The listener does not read the view's actual visibility.
            ivSwitchTitle.setOnClickListener(new View.OnClickListener() {
                private boolean isOpen = false;

                @Override
                public void onClick(View v) {
                    isOpen = !isOpen;
                    if (isOpen) {
                        ivSwitchTitle.setImageResource(R.mipmap.open_down_big);
                        viewSwitchContent.setVisibility(View.VISIBLE);
                    } else {
                        ivSwitchTitle.setImageResource(R.mipmap.open_up_big);
                        viewSwitchContent.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    // 地址选择器  省市县--三级联动
    private BottomDialog bottomDialog;
    /**
     * The dialog is built once and reused, so later opens start from the previous selection. On
     * selection, the non-null levels are joined with "-", names into the area text and codes into
     * its tag. For example, province P(11), city C(1101) and no county give "P-C" with tag
     * "11-1101". provinceName is also set here, but commitAddress may overwrite it.
     */
    private void showPickerView() {
        if (bottomDialog != null) {
            bottomDialog.show();
        } else {
            bottomDialog = new BottomDialog(this);
            bottomDialog.setOnAddressSelectedListener((province, city, county) -> {
                provinceName = province == null ? "" : province.name;
                String cityName = (province == null ? "" : province.name) + (city == null ? "" : "-" + city.name) + (county == null ? "" : "-" + county.name);
                String cityCode = (province == null ? "" : province.code) + (city == null ? "" : "-" + city.code) + (county == null ? "" : "-" + county.code);
                etArea.setText(cityName);
                etArea.setTag(cityCode);
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
            });
            bottomDialog.setDialogDismisListener(() -> {
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
            });
            bottomDialog.setTextSize(14);
            bottomDialog.setIndicatorBackgroundColor(android.R.color.holo_orange_light);
            bottomDialog.setTextSelectedColor(android.R.color.holo_orange_light);
            bottomDialog.setTextUnSelectedColor(android.R.color.holo_blue_light);
            bottomDialog.setSelectorAreaPositionListener((provincePosition, cityPosition, countyPosition) -> {
                Loger.i("省份位置=" + provincePosition + "城市位置=" + cityPosition + "乡镇位置=" + countyPosition);
            });
            bottomDialog.show();
        }
    }

    /**
     * tv_address_input parses the paste box. The radio clicks set type and keep the two buttons
     * exclusive by hand. tv_ocr asks for camera and storage permissions and then opens the SDK
     * camera, but only once the token has been obtained.
     */
    @OnClick({R.id.tv_address_clear, R.id.tv_address_input, R.id.rb_address_recceiver, R.id.rb_address_sender, R.id.tv_ocr})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_address_input:
                resetAddress();
                break;
            case R.id.rb_address_sender:
                type = Address.Type.Sender;
                rbSender.setChecked(true);
                rbReceiver.setChecked(false);
                break;
            case R.id.rb_address_recceiver:
                type = Address.Type.Receiver;
                rbSender.setChecked(false);
                rbReceiver.setChecked(true);
                break;
            case R.id.tv_address_clear:
                etAutoAddress.setText("");
                break;
            case R.id.tv_ocr:
                RxPermissions rxPermissions = new RxPermissions(this);
                // A denied permission is turned into an error, so onNext never runs and the camera
                // is not opened.
                Observable<Boolean> observable = rxPermissions.request(getNeedPermissions()).map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean toOpen) throws Exception {
                        if (!toOpen) {
                            throw new Exception("请在设置中打开相机和读写sd卡权限");
                        }
                        return true;
                    }
                });
                ProgressObserverImplementation<Boolean> observer = new ProgressObserverImplementation<Boolean>(this) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        if (checkTokenStatus()) {
                            Intent intent = new Intent(AddressEditActivity.this, CameraActivity.class);
                            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                                    FileUtil.getSaveFile(AddressEditActivity.this.getApplication()).getAbsolutePath());
                            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                                    CameraActivity.CONTENT_TYPE_GENERAL);
                            startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        }

                    }
                };
                RxHelper.bindOnUI(observable, observer);

                break;
        }
    }

    private String[] getNeedPermissions() {
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] permissions = new String[permissionList.size()];
        return permissionList.toArray(permissions);
    }

    /**
     * When there is no token yet, a long toast is shown and false is returned, so the OCR tap does
     * nothing further.
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            Toast.makeText(getApplicationContext(), "token还未成功获取", Toast.LENGTH_LONG).show();
        }
        return hasGotToken;
    }

    /**
     * Request code for the OCR camera; it differs from 23 and 24, which onActivityResult handles
     * separately.
     */
    private static final int REQUEST_CODE_CAMERA = 31;
    private void initAccessTokenWithAkSk() {
        // A token is requested only when the OCR singleton has none yet. A non-cancellable spinner
        // covers the screen until either callback dismisses it. On error only the stack trace is
        // printed, and hasGotToken stays false.
        if (OCR.getInstance(this).getAccessToken() == null) {
            KProgressHUD hud = KProgressHUD.create(getContext())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

            hud.setCancellable(false);
            hud.show();
            OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                @Override
                public void onResult(AccessToken result) {
                    result.getAccessToken();
                    hasGotToken = true;
                    hud.dismiss();
                }

                @Override
                public void onError(OCRError error) {

                    error.printStackTrace();
                    hud.dismiss();

                }
            }, getApplicationContext(),
                    "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
        } else {
            hasGotToken = true;
        }
    }

    /**
     * An empty paste box does nothing. XLStringUtil.analysisInfo returns an Address or null, and
     * null shows a format hint instead of changing the form.
     */
    private void resetAddress() {
        String string = etAutoAddress.getText().toString();
        if (!TextUtils.isEmpty(string)) {
            Address mAddress = XLStringUtil.analysisInfo(string);
            if (mAddress != null) {
                renderByAddress(mAddress);
            } else {
                ToastUtil.shortShow("请按照正确的格式填写您要录入的信息");
            }
        }
    }

    /**
     * be used for render ui by address
     *
     * @param mAddress
     */
    private void renderByAddress(@NonNull Address mAddress) {
        // Only non-empty fields overwrite their views, so a partial parse keeps what was already
        // entered. The area code goes into etArea's tag, which commitAddress reads back as the
        // area code. The common-address box follows curAddress, not the rendered address.
        if (!TextUtils.isEmpty(mAddress.getPersonName())) {          // 收件名称
            String name = mAddress.getPersonName();
            etName.setText(name);
        }
        if (!TextUtils.isEmpty(mAddress.getPhone())) {   // 联系电话
            String phone = mAddress.getPhone();
            etMobile.setText(phone);
        }
        if (!TextUtils.isEmpty(mAddress.getAreaName())) {    // 所在地区
            String area = mAddress.getAreaName();
            etArea.setText(area);
        }
        if (!TextUtils.isEmpty(mAddress.getAreaCode())) {     // 所在地区代码
            String areaCode = mAddress.getAreaCode();
            etArea.setTag(areaCode);
        }
        if (!TextUtils.isEmpty(mAddress.getDetail())) {      // 详细地址
            String detail = mAddress.getDetail();
            etDetail.setText(detail);
        }
        // 是否为常用地址
        if ("1".equals(curAddress.getIsCommonAddress())) {
            rb_address_common.setChecked(true);
        } else {
            rb_address_common.setChecked(false);
        }
    }
    /**
     * Set by the region picker and by commitAddress, and passed as the city argument of the
     * geocode query. If the area text has no marker, the previous value is kept.
     */
    private String provinceName;
    /**
     * The form is copied into curAddress. Name, phone, area, detail and type are then checked. If
     * both checks pass, coordinates are obtained and the address goes to commitCreateAddress;
     * otherwise a toast shows the first failing message.
     */
    private void commitAddress() {
        // Coordinates belong to the area and detail they were found for; a new one drops them.
        if (!etArea.getText().toString().equals(curAddress.getAreaName()) || !etDetail.getText().toString().equals(curAddress.getDetail())) {
            curAddress.setLat(null);
            curAddress.setLng(null);
        }
        String name = etName.getText().toString();
        curAddress.setPersonName(name);
        String mobile = etMobile.getText().toString();
        curAddress.setPhone(mobile);
        String area = etArea.getText().toString();
        curAddress.setAreaName(area);
        String areaCode = "";
        if (etArea.getTag() != null) {
            areaCode = etArea.getTag().toString();
        }
        curAddress.setAreaCode(areaCode);
        // The detail is the trimmed detail text, one space, then the door text. For example, "Road
        // 1" and "Room 3" give "Road 1 Room 3". An empty door text leaves a trailing space.
        String place = etDetail.getText().toString().trim() + " " + etEditDoor.getText().toString();
        curAddress.setDetail(place);
        // judgeType rejects only an empty code, so a type whose code is empty blocks saving with
        // the choose-type message.
        curAddress.setType(type.code);
        curAddress.setIsSetCommonAddress(rb_address_common.isChecked() ? "1" : "0");
        ToastBean toastBean = JudgeUtil.judgeAddress(name, mobile, area, place);
        // When both checks fail, the type message is shown rather than the field message.
        if (toastBean.flag && (judgeType(type.code).flag)) {
            // 实现地理位置的转换
            if (area.contains("省")){
                int index = area.indexOf("省");
                provinceName = area.substring(0,index+1);
            }else if (area.contains("市")){
                int index = area.indexOf("市");
                provinceName = area.substring(0,index+1);
            }else if (area.contains("区")){
                int index = area.indexOf("区");
                provinceName = area.substring(0,index+1);
            }
            // The area and the detail are concatenated with no separator to form the geocoder
            // query text.
            String newAddress = area + place;

            Observable<Address> observable = Observable.just(curAddress).flatMap(address -> {
                // Geocoding is skipped only when both lat and lng are still set, as after a search
                // result (request 24) for the place shown. Otherwise the first geocoder match is
                // used. No match, or a match without a point, ends the chain with an error asking
                // the user to re-enter the address.
                if (!TextUtils.isEmpty(address.getLat()) && !TextUtils.isEmpty(address.getLng())) {
                    return Observable.just(address);
                } else {
                    GeocodeQuery query = new GeocodeQuery(newAddress, provinceName);
                    return Observable.just(query).map(geocodeQuery -> {
                        GeocodeSearch mGeocodeSearch = new GeocodeSearch(getContext());
                        List<GeocodeAddress> addressList = mGeocodeSearch.getFromLocationName(geocodeQuery);
                        if (addressList.isEmpty()) {
                            throw new Exception("地理位置获取不到，请重新填写");
                        }
                        return addressList.get(0);
                    }).map(geocodeAddress -> {
                        if (geocodeAddress.getLatLonPoint() == null) {
                            throw new Exception("地理位置获取不到，请重新填写");
                        }
                        return geocodeAddress.getLatLonPoint();
                    }).map(latLonPoint -> {
                        // These values are written onto curAddress, the same object the chain
                        // started with, so lat and lng are now set for commitCreateAddress.
                        curAddress.setLat(String.valueOf(latLonPoint.getLatitude()));
                        curAddress.setLng(String.valueOf(latLonPoint.getLongitude()));
                        return curAddress;
                    });
                }
            });
            // The save button stays disabled from subscription until release, which blocks a
            // second submit while locating.
            Observer<Address> observer = new ProgressObserverImplementation<Address>(this) {
                @Override
                protected void onBegin() {
                    super.onBegin();
                    findViewById(R.id.btn_edit_save).setEnabled(false);
                }

                @Override
                protected void onRelease() {
                    super.onRelease();
                    findViewById(R.id.btn_edit_save).setEnabled(true);
                }

                @Override
                public void onNext(Address address) {
                    super.onNext(address);
                    commitCreateAddress(address);
                }
            }.setShow(true).setMessage(R.string.locating);
            RxHelper.bindOnUI(observable, observer);
        } else if (!judgeType(type.code).flag) {
            ToastUtil.shortShow(judgeType(type.code).toast);
        } else {
            ToastUtil.shortShow(toastBean.toast);
        }

    }

    /**
     * Passes any non-empty code; an empty or null code fails with the choose-type message.
     */
    private ToastBean judgeType(String type) {
        ToastBean toastBean = new ToastBean();
        toastBean.flag = true;
        toastBean.toast = "";
        if (TextUtils.isEmpty(type)) {
            toastBean.flag = false;
            toastBean.toast = "请选择地址类型";
        }
        return toastBean;
    }

    /**
     * Lets each save path choose what happens with the resulting address while a single observer
     * is shared by all of them.
     */
    interface AddressConfirm {
        void onConfirm(Address address);
    }
    /**
     * Builds the request from the edited address plus the logged-in user's name and phone, with
     * addUserType fixed at "2". The common flag is read from the checkbox again rather than from
     * the address.
     */
    private void commitCreateAddress(Address editedAddress) {
        AddressRequest addressRequest = new AddressRequest();
        addressRequest.uuid = editedAddress.getUuid();
        addressRequest.name = editedAddress.getPersonName();
        addressRequest.phone = editedAddress.getPhone();
        addressRequest.proviceCityRegionTxt = editedAddress.getAreaName();
        addressRequest.addrDetail = editedAddress.getDetail();
        addressRequest.addrType = editedAddress.getType();
        addressRequest.longitude = editedAddress.getLng();
        addressRequest.latitude = editedAddress.getLat();
        addressRequest.addUserType = "2";
        addressRequest.addUserName = App.getUser().getName();
        addressRequest.addUserPhone = App.getUser().getPhone();
        // 0：非常用地址 1：常用地址
        addressRequest.isSetCommonAddress = rb_address_common.isChecked() ? "1" : "0";

        XLHttpCommonRequest request = new XLHttpCommonRequest().putRequest(addressRequest);
        Observable<Address> observable;
        AddressConfirm confirm;
        // In order mode, a checked add-to-contacts box sends a create request and returns the
        // server's address. Otherwise curAddress is returned to the caller without any network
        // call.
        if (editType == EditType.ForEditOrder) {
            if (cbAddAddress.isChecked()) {
                observable = xlApi.createAddress(request);
                confirm = address -> {
                    ToastUtil.shortShow(getString(R.string.success_save_address));
                    Intent intent = new Intent();
                    intent.putExtra(Address.class.getName(), address);
                    setResult(RESULT_OK, intent);
                    finish();
                };
            } else {
                observable = Observable.just(curAddress);
                confirm = address -> {
                    Intent intent = new Intent();
                    intent.putExtra(Address.class.getName(), address);
                    setResult(RESULT_OK, intent);
                    finish();
                };
            }
        } else if (editType == EditType.ForAddressBookAdd) {
            // In add mode, the address is created, an RxBusMessage "1" is posted for listeners,
            // and the new address is returned only under the same PICK and new-edit condition that
            // set the button label.
            observable = xlApi.createAddress(request);
            confirm = address -> {
                ToastUtil.shortShow(getString(R.string.success_add_address));
                RxBus.getIntanceBus().post(new RxBusMessage("1"));
                if ("android.intent.action.PICK".equals(intentAction) && App.isSupportNewEdit()) {
                    Intent intent = new Intent();
                    intent.putExtra(Address.class.getName(), address);
                    setResult(RESULT_OK, intent);
                }
                finish();
            };
        } else {
            // In address-book edit mode, the address is updated, the same "1" message is posted,
            // and the screen closes without returning a result.
            observable = xlApi.updateAddress(request);
            confirm = address -> {
                ToastUtil.shortShow(getString(R.string.success_edit_address));
                RxBus.getIntanceBus().post(new RxBusMessage("1"));
                finish();
            };
        }
        ProgressObserverImplementation<Address> observer = new ProgressObserverImplementation<Address>(this) {
            @Override
            public void onNext(Address address) {
                super.onNext(address);
                Loger.i("address:" + address.toString());
                confirm.onConfirm(address);
            }

            @Override
            protected void onBegin() {
                super.onBegin();
                btnSave.setEnabled(false);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                btnSave.setEnabled(true);
            }
        };
        RxHelper.bindOnUI(observable, observer);
    }

    // 关闭ocr识别功能服务
    @Override
    protected void onDestroy() {
        // Releases the OCR SDK instance that init may have given a token.
        super.onDestroy();
        // 释放内存资源
        OCR.getInstance(this).release();
    }
}
