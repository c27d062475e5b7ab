/*
 * Shows a company form that serves three flows chosen by the intent extras. With no "info" bean it
 * creates a company; with "info" and from equal to "renzheng" it submits a certification that also
 * needs an uploaded ID photo; with "info" otherwise it edits the existing company. onCreate fills
 * the form from the bean, disables it when from is "tongguo", and wires the address picker and the
 * photo picker. updataIcon uploads the picked image and stores the returned id in photoId, which
 * createCompany requires for the certification flow.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CompanyListBean;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.net.ApiFactory;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FactoryTwoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_foctory_name)
    EditText editFoctoryName;
    @BindView(R.id.edit_operator)
    EditText editOperator;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_address)
    TextView editAddress;
    @BindView(R.id.edit_tel)
    EditText editTel;
    @BindView(R.id.edit_fax)
    EditText editFax;
    @BindView(R.id.edit_bank)
    EditText editBank;
    @BindView(R.id.edit_bank_code)
    EditText editBankCode;
    @BindView(R.id.edit_id_code)
    EditText editIdCode;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.iv_idcard)
    ImageView ivIdcard;
    @BindView(R.id.ll_iv_idcard)
    LinearLayout llIvIdcard;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Null means creation mode. When present, it prefills the form and supplies getId() for the
     * edit and certification requests.
     */
    private CompanyListBean.ListBean info;
    /**
     * Created during field initialization on the main thread, so its posted Runnables run there.
     * It closes the screen one second after a success toast is shown.
     */
    Handler handler = new Handler();
    /**
     * Decides whether the ID photo row is visible and, when info is present, which request
     * createCompany sends.
     */
    private String from;
    /**
     * Stays null until updataIcon gets a successful upload response. createCompany refuses the
     * certification request while it is null.
     */
    private Integer photoId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_factory_two);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("公司认证");
        toolbar.inflateMenu(R.menu.menu_ok);
        // The confirm item always goes through createCompany, which chooses between create,
        // certify and edit from info and from.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                createCompany();
                return true;
            }
        });
        info = (CompanyListBean.ListBean) getIntent().getSerializableExtra("info");
        from = getIntent().getStringExtra("from");
        // The photo row is shown for "tongguo" and "renzheng" and hidden when the extra is absent.
        // For any other non-null value it keeps the visibility set in the layout.
        if (from != null) {
            if (from.equals("tongguo")) {
                llIvIdcard.setVisibility(View.VISIBLE);
            } else if (from.equals("renzheng")) {
                llIvIdcard.setVisibility(View.VISIBLE);
            }
        } else {
            llIvIdcard.setVisibility(View.GONE);
        }
        editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 must match the check in onActivityResult, which copies the
                // returned "addr" extra into this field.
                startActivityForResult(new Intent(App.getContext(), AddressActivity.class).putExtra("from", "publish"), 1000);
            }
        });
        if (info != null) {
            editFoctoryName.setText(info.getCompany());
            editOperator.setText(info.getOperator());
            editPhone.setText(info.getPhone());
            editCode.setText(info.getCreditcode());
            editAddress.setText(info.getAddress());
            editTel.setText(info.getTel());
            editFax.setText(info.getFax());
            editBank.setText(info.getBank());
            editBankCode.setText(info.getAccount());
            editIdCode.setText(info.getIdcard());
            editContent.setText(info.getContent());
            // The form is locked only when both info and from "tongguo" are present. The click
            // listeners set later stay attached, but a disabled ivIdcard does not fire its click.
            if (!TextUtils.isEmpty(from)) {
                if (from.equals("tongguo")) {
                    // When the bean has no photo, the placeholder resource is loaded instead of a
                    // URL.
                    Glide.with(App.getContext()).load(info.getPhoto() == null ? R.mipmap.iv_avatar_zw : info.getPhoto()).placeholder(R.mipmap.iv_avatar_zw).into(ivIdcard);

                    editFoctoryName.setEnabled(false);
                    editOperator.setEnabled(false);
                    editPhone.setEnabled(false);
                    editCode.setEnabled(false);
                    editAddress.setEnabled(false);
                    editTel.setEnabled(false);
                    editFax.setEnabled(false);
                    editBank.setEnabled(false);
                    editBankCode.setEnabled(false);
                    editIdCode.setEnabled(false);
                    editContent.setEnabled(false);
                    ivIdcard.setEnabled(false);
                }
            }
        }
        ivIdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the storage-read and camera permissions are requested in one call. The
                // gallery opens only when the single emitted Boolean is true, which RxPermissions
                // emits only if every requested permission is granted.
                RxPermissions permissions = new RxPermissions(FactoryTwoActivity.this);
                permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    RxGalleryFinal
                                            .with(App.getContext())
                                            .image()
                                            .radio()
                                            .imageLoader(ImageLoaderType.GLIDE)
                                            .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                                @Override
                                                protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                                    // The original file of the single chosen image
                                                    // is uploaded.
                                                    String url = imageRadioResultEvent.getResult().getOriginalPath();
                                                    File file = new File(url);
                                                    updataIcon(file);
                                                }
                                            })
                                            .openGallery();
                                } else {
                                    showToast("应用无法获取打开相册的权限!");
                                }
                            }
                        });
            }
        });
    }

    /**
     * Reads and trims every field, then validates in a fixed order, stopping at the first empty
     * value with a toast naming it. Company name, operator and phone are always required. The
     * remaining fields are required only when info is present, so a new company may be created
     * with them empty.
     */
    private void createCompany() {
        String company = editFoctoryName.getText().toString().trim();
        String operator = editOperator.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String creditcode = editCode.getText().toString().trim();
        // editAddress is a TextView filled by the address picker, so the address is read from its
        // displayed text.
        String address = editAddress.getText().toString().trim();
        String tel = editTel.getText().toString().trim();
        String fex = editFax.getText().toString().trim();
        String bank = editBank.getText().toString().trim();
        String banknum = editBankCode.getText().toString().trim();
        String idcard = editIdCode.getText().toString().trim();
        String content = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            showToast("请输入公司名称");
            return;
        }
        if (TextUtils.isEmpty(operator)) {
            showToast("请输入经办人");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入联系电话");
            return;
        }
        // Example: editing a company with the fax cleared stops here with the fax toast, whereas
        // the same empty fax is accepted when creating.
        if (info != null) {
            if (TextUtils.isEmpty(creditcode)) {
                showToast("请输入企业统一信用代码");
                return;
            }
            if (TextUtils.isEmpty(tel)) {
                showToast("请输入公司电话");
                return;
            }
            if (TextUtils.isEmpty(address)) {
                showToast("请输入公司地址");
                return;
            }
            if (TextUtils.isEmpty(fex)) {
                showToast("请输入公司传真");
                return;
            }
            if (TextUtils.isEmpty(bank)) {
                showToast("请输入开户行");
                return;
            }
            if (TextUtils.isEmpty(banknum)) {
                showToast("请输入银行账号");
                return;
            }
            if (TextUtils.isEmpty(idcard)) {
                showToast("请输入经办人身份证号");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                showToast("请输入公司简介");
                return;
            }
        }

        // On success the create and edit flows set RESULT_OK before finishing, so the caller can
        // tell a change was saved. The certification flow finishes without setting a result.
        if (info == null) {
            setLoading(true);
            addSub().add(ApiFactory.create().creatCompany(UserManager.getToken(),
                    company,
                    operator,
                    phone,
                    creditcode,
                    address,
                    tel,
                    fex,
                    bank,
                    banknum,
                    idcard,
                    content
            ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            showToast("添加成功");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }, 1000);

                        }
                    }));
        } else {
            // Only a from of exactly "renzheng" selects certification. A null or any other from,
            // including "tongguo", sends an edit request.
            if (from != null && from.equals("renzheng")) {
                // The photo check comes after the text validation, so text errors are reported
                // first.
                if (photoId == null) {
                    showToast("请上传经办人身份证正面");
                    return;
                }
                setLoading(true);
                // photoId is sent as a string together with info.getId(), which identifies the
                // company being certified.
                addSub().add(ApiFactory.create().certificateCompany(UserManager.getToken(),
                        company,
                        operator,
                        phone,
                        creditcode,
                        address,
                        tel,
                        fex,
                        bank,
                        banknum,
                        idcard,
                        String.valueOf(photoId),
                        info.getId()
                ).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                showToast("认证提交成功");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                        }));
            } else {
                setLoading(true);
                addSub().add(ApiFactory.create().editCompany(
                        UserManager.getToken(),
                        company,
                        operator,
                        phone,
                        creditcode,
                        address,
                        tel,
                        fex,
                        bank,
                        banknum,
                        idcard,
                        content,
                        info.getId()
                ).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                showToast("修改成功");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }, 1000);
                            }
                        }));
            }
        }
    }

    /**
     * Called from the gallery callback with the chosen file; a null file stops with a toast. The
     * file is sent as a multipart body under a single map entry. On success the first returned URL
     * is shown in ivIdcard and the first returned id becomes photoId.
     */
    public void updataIcon(File file) {
        if (file == null) {
            showToast("图片读取失败");
            return;
        }
        setLoading(true);
        Map<String, RequestBody> params = new HashMap<>();
        // The media type is fixed to JPEG whatever format the picked image has.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), file);
        // The part name also carries the file name for the multipart upload
        params.put("pic_head\";filename=\"" + file, requestFile);
        // The upload is subscribed on the IO scheduler and observed on the main thread, because
        // next() updates an ImageView.
        addSub().add(ApiFactory.create().uploadFile(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<PhotoBean>(this) {
                    @Override
                    public void next(PhotoBean photoBean) {
                        showToast("上传成功！");
                        // A null URL list falls back to the placeholder resource. A non-null list
                        // must hold at least one entry, and so must getIds() on the next line.
                        Glide.with(App.getContext()).load(photoBean.getPhoto_url() == null ? R.mipmap.iv_avatar_zw : photoBean.getPhoto_url().get(0)).placeholder(R.mipmap.iv_avatar_zw).into(ivIdcard);
                        // Replaces any earlier id, so uploading again makes the latest photo the
                        // one sent with the certification.
                        photoId = photoBean.getIds().get(0);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a picker closed without RESULT_OK, leave the address unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            editAddress.setText(data.getStringExtra("addr"));
        }
    }
}
