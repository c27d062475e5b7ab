/*
 * The let (出租) tab of PublishShipLeaseAct: a ship offered for hire, published with shipletpublish
 * or, when a record comes in the "info" argument, edited with shipletEdit. Like its sibling
 * PublishShipLeaseFrag it keeps the chosen ship type's id and one uploaded picture's id apart from
 * the texts shown, checks the required fields in order with a toast for the first one missing, and
 * closes the host activity two seconds after success.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.HeadPictureBean;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.ShipLetBean;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.ChooseUtil;
import cn.jalsavan.haimaotong.widget.RxBus;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishShipLetFrag extends BaseFragment {
    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.edit_load)
    EditText editLoad;
    @BindView(R.id.edit_length)
    EditText editLength;
    @BindView(R.id.edit_width)
    EditText editWidth;
    @BindView(R.id.edit_depth)
    EditText editDepth;
    @BindView(R.id.edit_holds)
    EditText editHolds;
    @BindView(R.id.edit_capacity)
    EditText editCapacity;
    @BindView(R.id.edit_noload)
    EditText editNoload;
    @BindView(R.id.edit_fullload)
    EditText editFullload;
    @BindView(R.id.edit_motortype)
    EditText editMotortype;
    @BindView(R.id.edit_power)
    EditText editPower;
    @BindView(R.id.edit_usertime)
    EditText editUsertime;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    /** Non-null in edit mode. */
    private ShipLetBean.ListBean info;
    /**
     * Created in onViewCreated from the host activity and used only by the picture click.
     */
    private RxPermissions rxPermissions;
    /** Server id of the chosen ship type; tvType only shows its title. */
    private String typeId = "";
    /** Id of the uploaded picture, empty for none. */
    private String photoId = "";
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.frag_publish_ship_let, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        if (getArguments() != null) {
            // A missing "info" argument leaves info null, which means publish mode.
            info = (ShipLetBean.ListBean) getArguments().getSerializable("info");
        }
        if (info != null) {
            tvPublish.setText("确认修改");
            editTitle.setText(info.getTitle());
            // tvType shows the type's title while typeId takes the record's id, so an edit with an
            // unchanged type sends the existing id.
            tvType.setText(info.getLeixing());
            typeId = info.getShiptype();
            editPrice.setText(info.getPrice());
            editLoad.setText(info.getLoad());
            editLength.setText(info.getLength());
            editWidth.setText(info.getWidth());
            editDepth.setText(info.getDepth());
            editHolds.setText(info.getHolds());
            editCapacity.setText(info.getCapacity());
            editNoload.setText(info.getNoload());
            editFullload.setText(info.getFullload());
            editMotortype.setText(info.getMotortype());
            editPower.setText(info.getPower());
            editUsertime.setText(info.getUsetime());
            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            editContent.setText(info.getContent());
            // Only the first photo id and the first photo URL are used, since the form holds a
            // single picture.
            if (info.getPhoto_ids() != null && info.getPhoto_ids().size() > 0) {
                photoId = info.getPhoto_ids().get(0);
            }
            if (info.getPhotos() != null && info.getPhotos().size() > 0) {
                Glide.with(getContext()).load(info.getPhotos().get(0)).placeholder(R.mipmap.ic_picture_zw).into(ivPicture);
            }
        }
    }

    @OnClick({R.id.tv_publish, R.id.tv_type, R.id.iv_picture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                publish();
                break;
            case R.id.tv_type:
                // The keyboard is hidden first so it does not cover the picker.
                hideSoft(tvType);
                getType();
                break;
            case R.id.iv_picture:
                // Both permissions are requested together; RxPermissions emits true only if every
                // one is granted.
                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    RxGalleryFinal
                                            .with(getContext())
                                            .image()
                                            .radio()
                                            .imageLoader(ImageLoaderType.GLIDE)
                                            .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                                @Override
                                                protected void onEvent(ImageRadioResultEvent event) throws Exception {
                                                    // The small thumbnail file is uploaded, not the
                                                    // original image.
                                                    updataIcon(new File(event.getResult().getThumbnailSmallPath()));
                                                }
                                            })
                                            .openGallery();
                                } else {
                                    showToast("应用无法获取打开相册的权限!");
                                }
                            }
                        });
                break;
        }
    }

    private void publish() {
        String title = editTitle.getText().toString().trim();
        // The required check reads the shown text, but the request sends typeId.
        String type = tvType.getText().toString().trim();
        String price = editPrice.getText().toString().trim();
        String load = editLoad.getText().toString().trim();
        String length = editLength.getText().toString().trim();
        String width = editWidth.getText().toString().trim();
        String depth = editDepth.getText().toString().trim();
        String holds = editHolds.getText().toString().trim();
        String capacity = editCapacity.getText().toString().trim();
        String noload = editNoload.getText().toString().trim();
        String fullload = editFullload.getText().toString().trim();
        String motortype = editMotortype.getText().toString().trim();
        String power = editPower.getText().toString().trim();
        String usertime = editUsertime.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();
        String content = editContent.getText().toString().trim();
        // Only type, load, contact name and phone are required, in that order; every other field
        // may be empty and is sent as "". For example, with a type chosen but load empty, only
        // "请填写载重吨" appears.
        if (TextUtils.isEmpty(type)) {
            showToast("请选择船舶类型");
        } else if (TextUtils.isEmpty(load)) {
            showToast("请填写载重吨");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
        } else {
            setLoading(true);
            if (info != null) {
                // The edit call takes the same fields as publish, plus the record id placed before
                // content.
                addSub().add(ApiFactory.create()
                        .shipletEdit(UserManager.getToken(), title, typeId, price, load, length, width, depth, holds, capacity,
                                noload, fullload, motortype, power, usertime, photoId, name, phone, wechat, remark, info.getId(), content)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                showToast("船舶出租编辑成功");
                                closeLater(true);
                            }
                        }));
            } else {
                addSub().add(ApiFactory.create()
                        .shipletpublish(UserManager.getToken(), title, typeId, price, load, length, width, depth, holds, capacity,
                                noload, fullload, motortype, power, usertime, photoId, name, phone, wechat, remark, content)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                showToast("船舶出租发布成功");
                                // Publishing passes false, so no reload event is sent, and only
                                // the host is closed.
                                closeLater(false);
                            }
                        }));
            }
        }
    }

    /** Closes the host two seconds after success; an edit first tells the let list to reload. */
    private void closeLater(final boolean edited) {
        // new Handler() binds to the thread it is called on, here the main thread, because next
        // runs after observeOn(mainThread).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (edited) {
                    RxBus.get().send(new Event(18));
                }
                // The host may already be gone during the two-second wait, so finish is skipped
                // then.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 2000);
    }

    /** The ship types (terms "52") in a picker; the chosen index gives both title and id. */
    private void getType() {
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms("52")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        // strings and ids are filled in the same order, so one picker index
                        // matches both; for example, index 2 gives strings.get(2) for display and
                        // ids.get(2) for typeId.
                        final List<String> strings = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();
                        for (Termsbean term : termsbeen) {
                            strings.add(term.getTitle());
                            ids.add(term.getId());
                        }
                        OptionsPickerView pickerView = ChooseUtil.initPickview(getContext(), "船舶类型", strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                tvType.setText(strings.get(options1));
                                typeId = ids.get(options1);
                            }
                        });
                        pickerView.show();
                    }
                }));
    }

    /** Uploads the picked picture (uploadFile, then uploadHeadPicture) and keeps its id. */
    public void updataIcon(File imgFile) {
        setLoading(true);
        Map<String, RequestBody> params = new HashMap<>();
        // The quotes in the key close the part name and add a filename when the key is wrapped as
        // name="…". The media type is always image/jpeg, whatever the file is.
        params.put("pic_head\";filename=\"" + imgFile.getName(), RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), imgFile));
        addSub().add(ApiFactory.create().uploadFile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<HeadPictureBean>>>() {
                    @Override
                    public Observable<BaseResponse<HeadPictureBean>> call(BaseResponse<PhotoBean> response) {
                        // Throwing inside flatMap turns into an error on the stream, so
                        // uploadHeadPicture is never called.
                        if (!response.getReturnNo().equals("0000")) {
                            throw new RuntimeException("上传图片失败");
                        }
                        // The second call registers the first id and URL returned by the upload.
                        return ApiFactory.create()
                                .uploadHeadPicture(UserManager.getToken(), String.valueOf(response.getContent().getIds().get(0)),
                                        response.getContent().getPhoto_url().get(0))
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<HeadPictureBean>(this) {
                    @Override
                    public void next(HeadPictureBean headPictureBean) {
                        showToast("上传成功！");
                        // This id, from the second response, is what publish and edit send as
                        // photoId.
                        photoId = headPictureBean.getId();
                        Glide.with(getContext()).load(headPictureBean.getPhoto()).placeholder(R.mipmap.ic_picture_zw).into(ivPicture);
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound after super, and the fragment holds no view references after this.
        unbinder.unbind();
    }
}
