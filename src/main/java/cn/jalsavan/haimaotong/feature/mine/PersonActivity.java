/*
 * Lets the user submit identity certification. On open, certificateInfo fills the status label,
 * the text fields and any stored ID photos. Tapping either photo asks for storage and camera
 * permission, opens a single-image gallery and uploads the chosen file, keeping the returned photo
 * id for that side. The toolbar's confirm item validates all five inputs in order and sends them
 * with sendCertificate, closing the screen on success.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CertificateBean;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.common.UserManager;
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

/**
 * 个人认证：显示已提交的认证信息和状态，填写姓名、电话、身份证号并上传身份证正反面后提交
 */
public class PersonActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_idcard)
    EditText editIdcard;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Ids of the photos uploaded on this screen; empty until an upload succeeds.
     */
    private String frontId = "";
    private String backId = "";
    private RxPermissions permissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("个人认证");
        toolbar.inflateMenu(R.menu.menu_ok);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                send();
                return true;
            }
        });
        // Created here so it exists before any photo tap reaches onClick.
        permissions = new RxPermissions(this);
        getInfo();
    }

    private void getInfo() {
        setLoading(true);
        addSub().add(ApiFactory.create().certificateInfo(UserManager.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<CertificateBean>(this) {
                    @Override
                    public void next(CertificateBean bean) {
                        String flag = bean.getFlag();
                        // Flag "2" shows as under review, "3" as certified and "4" as rejected;
                        // anything else, null included, reads as not certified.
                        tvStatus.setText("2".equals(flag) ? "认证中" : "3".equals(flag) ? "已认证" : "4".equals(flag) ? "认证未通过" : "未认证");
                        editName.setText(bean.getName());
                        editPhone.setText(bean.getPhone());
                        editIdcard.setText(bean.getIdcard());
                        // Stored photos are only displayed: frontId and backId stay empty, so a
                        // resubmission still needs both sides uploaded again on this screen.
                        if (bean.getFront() != null) {
                            Glide.with(PersonActivity.this).load(bean.getFront()).placeholder(R.mipmap.ic_picture_zw).into(ivFront);
                        }
                        if (bean.getBack() != null) {
                            Glide.with(PersonActivity.this).load(bean.getBack()).placeholder(R.mipmap.ic_picture_zw).into(ivBack);
                        }
                    }
                }));
    }

    @OnClick({R.id.iv_front, R.id.iv_back})
    public void onClick(final View view) {
        // RxPermissions emits one result for the whole request, true only when both permissions
        // are granted, so a single denial blocks the gallery.
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (!granted) {
                            showToast("应用无法获取打开相册的权限!");
                            return;
                        }
                        // radio() limits the pick to one image, delivered as an
                        // ImageRadioResultEvent; the tapped view, captured as final, decides
                        // whether it becomes the front or the back.
                        RxGalleryFinal.with(PersonActivity.this)
                                .image()
                                .radio()
                                .imageLoader(ImageLoaderType.GLIDE)
                                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                    @Override
                                    protected void onEvent(ImageRadioResultEvent event) throws Exception {
                                        upload(new File(event.getResult().getOriginalPath()), view.getId() == R.id.iv_front);
                                    }
                                })
                                .openGallery();
                    }
                });
    }

    /**
     * Uploads one image and, on success, stores the first returned id for the chosen side and
     * shows the first returned URL in that image view.
     */
    private void upload(File file, final boolean front) {
        setLoading(true);
        Map<String, RequestBody> params = new HashMap<>();
        // When the key is placed inside the part's quoted name, it closes that name and appends a
        // filename attribute taken from the file's path, so the part goes out as a named file with
        // an image/jpeg body.
        params.put("pic_head\";filename=\"" + file, RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), file));
        // The request is subscribed on the io scheduler so the network call runs off the main
        // thread, while results come back on the main thread to update the views.
        addSub().add(ApiFactory.create().uploadFile(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<PhotoBean>(this) {
                    @Override
                    public void next(PhotoBean photoBean) {
                        showToast("上传成功！");
                        // Only the first id and the first URL of the response are used, since a
                        // single file is sent.
                        String id = String.valueOf(photoBean.getIds().get(0));
                        if (front) {
                            frontId = id;
                        } else {
                            backId = id;
                        }
                        Glide.with(PersonActivity.this).load(photoBean.getPhoto_url().get(0))
                                .placeholder(R.mipmap.ic_picture_zw).into(front ? ivFront : ivBack);
                    }
                }));
    }

    /**
     * Checks the name, phone, ID number, front id and back id in that order and stops at the first
     * gap with its own toast, so only a fully filled form reaches sendCertificate.
     */
    private void send() {
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String idcard = editIdcard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入您的真实姓名");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入您的手机号码");
        } else if (TextUtils.isEmpty(idcard)) {
            showToast("请输入您的身份证号码");
        } else if (TextUtils.isEmpty(frontId)) {
            showToast("请上传身份证正面照片");
        } else if (TextUtils.isEmpty(backId)) {
            showToast("请上传身份证反面照片");
        } else {
            setLoading(true);
            // The argument order is token, phone, name, ID number, front id, back id, which
            // differs from the order in which the fields are checked.
            addSub().add(ApiFactory.create().sendCertificate(UserManager.getToken(), phone, name, idcard, frontId, backId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            showToast("认证信息提交成功");
                            finish();
                        }
                    }));
        }
    }
}
