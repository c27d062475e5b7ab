/*
 * Screen for creating or editing a legal consultation listing, with lawyer details, sex, WeChat,
 * remark, content and up to four photos. A serializable "info" extra switches it into edit mode,
 * which pre-fills the form and keeps the listing's existing photo ids. Photos picked from the
 * gallery are appended to mList for the grid, then compressed on a background thread into mFiles.
 * On submit, publish checks name and phone, may upload the compressed files first, merges the
 * returned ids with the existing ones, and calls the edit or publish endpoint. Success finishes
 * the screen, and for edits also sends Event(19) on RxBus.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.GridPhotoAdapter;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.Lawservicebean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.feature.mine.AddressActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.PxUtil;
import cn.jalsavan.haimaotong.widget.Luban.Luban;
import cn.jalsavan.haimaotong.widget.Luban.OnCompressListener;
import cn.jalsavan.haimaotong.widget.RxBus;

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

/**
 * Relies on BaseActivity for showToast, setLoading and addSub, which receives every request
 * subscription made here.
 */
public class PublishLegalConsultAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_lawoffice)
    EditText editLawoffice;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.edit_field)
    EditText editField;
    @BindView(R.id.edit_exp)
    EditText editExp;
    @BindView(R.id.rb_boy)
    RadioButton rbBoy;
    @BindView(R.id.rb_girl)
    RadioButton rbGirl;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_content)
    EditText editContent;
    private RxPermissions mRxPermissions;
    private GridPhotoAdapter mAdapter;
    /**
     * Holds "0" for the boy button and "1" for the girl one; it stays empty until a button is
     * clicked or edit mode loads it, and is sent to the endpoints as it is.
     */
    private String sex = "";
    /**
     * Holds the address id sent to the server, filled from info in edit mode or from
     * AddressActivity's result, while tvAddress only shows the readable address.
     */
    private String addressId = "";
    /**
     * Non-null only in edit mode; later branches use it to choose between the edit and publish
     * endpoints and to decide whether Event(19) is sent.
     */
    private Lawservicebean.ListBean info;
    /**
     * Backs the photo grid with existing photo entries from info plus thumbnail paths picked from
     * the gallery; the adapter holds this same list, so every change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Holds compressed copies of mList's entries, filled asynchronously by compress; only these
     * are uploaded.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Holds the server ids of photos already attached to the listing in edit mode, and is null
     * when publishing.
     */
    private List<String> photo_ids;
    @BindView(R.id.tv_much)
    TextView tvMuch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_legal_consult);
        // Binding must follow setContentView and come before any annotated view is used below.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Created once and reused for every picker request.
        mRxPermissions = new RxPermissions(this);

        // Edit mode depends only on whether the caller passed a listing under the key "info".
        info = (Lawservicebean.ListBean) getIntent().getSerializableExtra("info");
        if (info != null) {
            tvTitle.setText("法律咨询编辑");
            tvPublish.setText("确认修改");
            editName.setText(info.getName());
            editPhone.setText(info.getPhone());
            editLawoffice.setText(info.getLawoffice());
            tvAddress.setText(info.getAddr());
            addressId = info.getAddress();
            editField.setText(info.getField());
            editExp.setText(info.getExp());
            sex = info.getSex();
            // Any value other than "0" checks the girl button.
            if (sex.equals("0")) {
                rbBoy.setChecked(true);
            } else {
                rbGirl.setChecked(true);
            }
            editRemark.setText(info.getRemark());
            editWechat.setText(info.getWechat());
            editContent.setText(info.getContent());
            // Existing photos enter mList before initEvent builds the adapter, so the grid shows
            // them from the start; they are never compressed, so mFiles stays empty until new
            // photos are picked.
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();
        } else {
            tvTitle.setText("法律咨询发布");
        }

        initEvent();


    }

    private void initEvent() {
        // Uses four columns, the same number as the maxSize cap applied when picking.
        recyclerView.setLayoutManager(new GridLayoutManager(App.getContext(), 4));
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(App.getContext(), mList, 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Splits a 6dp gap so every column loses the same width. With space = 12 px,
                // column 0 gets left 0 and right 9, column 1 gets 3 and 6, column 2 gets 6 and 3,
                // and column 3 gets 9 and 0. Each column loses 9 px, and adjacent cells are 12 px
                // apart.
                int position = parent.getChildAdapterPosition(view); // item position
                int colums = position % 4; // item column

                int space = PxUtil.dp2Px(6, PublishLegalConsultAct.this);
                outRect.left = colums * space / 4;
                outRect.right = space - (colums + 1) * space / 4;

                // Every row, including the first, gets a full gap above it.
                outRect.top = space;
            }
        });
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv:
                        // Only a position equal to mList.size(), one past the last photo, opens
                        // the picker; taps on existing photos fall through to break.
                        if (position == mList.size()) {
                            // RxPermissions emits one combined boolean, true only if both storage
                            // and camera are granted.
                            mRxPermissions
                                    .request(
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (aBoolean) {
                                                RxGalleryFinal
                                                        .with(PublishLegalConsultAct.this)
                                                        .image()
                                                        .multiple()
                                                        .maxSize(4 - mList.size())
                                                        .imageLoader(ImageLoaderType.GLIDE)
                                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                                            @Override
                                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                                // Stores the small thumbnail paths, and these are
                                                                // what compress later shrinks.
                                                                for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                                    mList.add(imageMultipleResultEvent.getResult().get(i).getThumbnailSmallPath());
                                                                }
                                                                mAdapter.notifyDataSetChanged();
                                                                // Compresses the whole list again, not just the new
                                                                // picks, because compress clears mFiles first.
                                                                compress(mList);
                                                            }
                                                        })
                                                        .openGallery();
                                            } else {
                                                showToast("应用无法获取打开相册的权限!");
                                            }
                                        }
                                    });
                        }

                        break;
                    case R.id.iv_delete:
                        // Deleting an existing photo also drops its id; the compressed files are
                        // cleared and built again while newly picked photos remain.
                        mFiles.clear();
                        mList.remove(position);
                        if (photo_ids != null && position < photo_ids.size()) {
                            photo_ids.remove(position);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
                            compress(mList);
                        }
                        break;
                }
            }
        });

        editField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 100 after each edit, for example "37/100"; the
                // watcher itself only displays the count.
                tvMuch.setText(s.length() + "/100");
            }
        });
    }

    @OnClick({R.id.tv_address, R.id.tv_publish, R.id.rb_boy, R.id.rb_girl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                // Passes "from"="publish" to AddressActivity; request code 1500 is matched in
                // onActivityResult.
                startActivityForResult(new Intent(PublishLegalConsultAct.this, AddressActivity.class).putExtra("from", "publish"), 1500);
                break;
            case R.id.tv_publish:
                publish();
                break;
            // Records the choice on click instead of reading the buttons at submit time.
            case R.id.rb_boy:
                sex = "0";
                break;
            case R.id.rb_girl:
                sex = "1";
                break;
        }
    }

    /**
     * Validates only name and phone, then takes one of three paths: no photos at all, compressed
     * files to upload, or photos present with mFiles empty, which asks the user to wait while new
     * photos are not compressed yet and otherwise goes straight to the edit endpoint with the
     * existing photo_ids.
     */
    private void publish() {
        final String name = editName.getText().toString().trim();
        final String phone = editPhone.getText().toString().trim();
        final String lawoffice = editLawoffice.getText().toString().trim();
        tvAddress.getText().toString().trim();
        final String field = editField.getText().toString().trim();
        final String exp = editExp.getText().toString().trim();
        final String remark = editRemark.getText().toString().trim();
        final String wechat = editWechat.getText().toString().trim();
        final String content = editContent.getText().toString().trim();


        if (TextUtils.isEmpty(name)) {
            showToast("请填写律师姓名");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请填写手机号码");
        } else {
            // Loading is switched on before any request, and this method switches it off only
            // when newly picked photos are not compressed yet.
            setLoading(true);
            if (mList.size() == 0) { //图片为空直接调发布和编辑接口
                // Without photos the photo id argument is an empty string.
                if (info != null) {
                    addSub().add(ApiFactory.create()
                            .lawServiceEdit(UserManager.getToken(), name, phone, lawoffice, addressId, sex, field, exp, wechat, "", remark, info.getId(), content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(PublishLegalConsultAct.this) {
                                @Override
                                public void next(String s) {
                                    showToast("法律咨询编辑成功！");
                                    // A successful edit sends Event(19) and closes at once, with
                                    // no delay.
                                    RxBus.get().send(new Event(19));
                                    finish();
                                }
                            }));
                } else {
                    addSub().add(ApiFactory.create()
                            .lawServicePublish(UserManager.getToken(), name, phone, lawoffice, addressId, sex, field, exp, wechat, "", remark, content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(PublishLegalConsultAct.this) {
                                @Override
                                public void next(String s) {
                                    showToast("法律咨询发布成功！");
                                    // The screen finishes 2000 ms after a successful publish; the
                                    // Handler is created inside next, which is observed on the
                                    // main thread, so the Runnable runs there.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(19));
                                            }

                                            finish();
                                        }
                                    }, 2000);
                                }
                            }));
                }
            } else { //有图片则先调上传图片接口
                // Only files produced by compress are uploaded, never the raw mList paths.
                if (mFiles != null && mFiles.size() > 0) {
                    Map<String, RequestBody> params = new HashMap<>();
                    for (int i = 0; i < mFiles.size(); i++) {
                        // Files whose path contains "http" are skipped. The part number still
                        // comes from the index, so a skipped entry leaves a gap such as photo1,
                        // photo3.
                        if (!mFiles.get(i).toString().contains("http")) {
                            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                            // The key closes the part name with a quote and appends a filename
                            // clause, so the part header carries both photoN and the file's name.
                            params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), fileBody);
                        }
                    }

                    // The upload result is switched to the main thread before flatMap, so the id
                    // merging below runs there; the chained edit or publish request then
                    // subscribes on io.
                    addSub().add(ApiFactory.create()
                            .uploadFile(params)
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                                @Override
                                public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                                    if (!photoBeanBaseResponse.getReturnNo().equals("0000")) { //上传图片不成功直接跳自定义异常
                                        // Throwing inside flatMap ends the stream with this error,
                                        // so neither endpoint is called.
                                        throw new RuntimeException("上传图片失败");
                                    } else { //成功之后直接调发布和编辑的接口，通过判断info是否为空
                                        // Ids returned by the upload come first, then existing
                                        // photo_ids are trimmed, parsed and appended, with empty
                                        // entries skipped; an upload result of [5] with existing
                                        // ["2", " 3"] gives [5, 2, 3].
                                        List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                        if (photo_ids != null) {
                                            for (int i = 0; i < photo_ids.size(); i++) {
                                                if (!TextUtils.isEmpty(photo_ids.get(i))) {
                                                    ids.add(Integer.valueOf(photo_ids.get(i).trim()));
                                                }

                                            }
                                        }

                                        // Cutting the first and last characters of the list's
                                        // toString removes the brackets, so [5, 2, 3] is sent as
                                        // "5, 2, 3".
                                        return info != null ?
                                                ApiFactory.create().lawServiceEdit(UserManager.getToken(), name, phone, lawoffice, addressId, sex, field, exp, wechat, ids.toString().substring(1, ids.toString().length() - 1), remark, info.getId(), content)
                                                        .subscribeOn(Schedulers.io()) :
                                                ApiFactory.create().lawServicePublish(UserManager.getToken(), name, phone, lawoffice, addressId, sex, field, exp, wechat, ids.toString().substring(1, ids.toString().length() - 1), remark, content)
                                                        .subscribeOn(Schedulers.io());
                                    }
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(PublishLegalConsultAct.this) {
                                @Override
                                public void next(String s) {
                                    // Both modes share this observer; both finish after 2000 ms,
                                    // and only edits send Event(19).
                                    if (info != null) {
                                        showToast("法律咨询编辑成功！");
                                    } else {
                                        showToast("法律咨询发布成功！");
                                    }
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(19));
                                            }

                                            finish();
                                        }
                                    }, 2000);
                                }
                            }));
                } else if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
                    setLoading(false);
                    showToast("图片正在处理，请稍后再试");
                } else {
                    // Reached when mList holds only stored photos, i.e. when editing without
                    // picking new photos. It calls the edit endpoint and strips the brackets from
                    // photo_ids, so ["2", "3"] is sent as "2, 3".
                    addSub().add(ApiFactory.create()
                            .lawServiceEdit(UserManager.getToken(), name, phone, lawoffice, addressId, sex, field, exp, wechat, photo_ids.toString().substring(1, photo_ids.toString().length() - 1), remark, info.getId(), content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(PublishLegalConsultAct.this) {
                                @Override
                                public void next(String s) {
                                    showToast("法律咨询编辑成功！");
                                    RxBus.get().send(new Event(19));
                                    finish();
                                }
                            }));
                }


            }


        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker's result is handled; a cancelled pick leaves the previous
        // address and id in place.
        if (requestCode == 1500 && resultCode == RESULT_OK) {
            // The "id" extra goes into the request, and "addr" goes only to the display.
            addressId = data.getStringExtra("id");
            tvAddress.setText(data.getStringExtra("addr"));
        }
    }

    /**
     * Clears mFiles, then compresses every entry of list with Luban at gear 3 on a new thread.
     * Each finished file is appended in the order onSuccess is called, and publish uploads
     * whatever mFiles holds at that moment.
     */
    private void compress(final ArrayList<String> list) {
        mFiles.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {

                Luban.get(App.getContext())
                        .loadList(list)
                        .putGear(3)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                Log.e("start", "start");
                            }

                            @Override
                            public void onSuccess(File file) {
                                mFiles.add(file);

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.wtf("error", e);
                                // A file that fails is only logged and reported, never added to
                                // mFiles, so it is left out of the upload.
                                showToast(e.getMessage());
                            }
                        }).launch();
            }
        }).start();


    }
}
