/*
 * Lets the user create or edit an "other service" listing, with contact fields, service type,
 * company, ports and up to four photos. An "info" extra puts the screen in edit mode: fields are
 * prefilled and submission goes to the edit endpoint instead of the publish endpoint. Picked
 * photos are added to mList for the grid and then compressed on a background thread into mFiles.
 * On submit, any compressed files are uploaded first, and the returned ids are merged with
 * previously saved photo ids before the form is sent. Company and port choices come back through
 * onActivityResult, and the service type comes from a picker filled by a terms request.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import cn.jalsavan.haimaotong.beans.CompanyListBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.OtherServiceBean;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.Port;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.feature.mine.CompanyActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.ChooseUtil;
import cn.jalsavan.haimaotong.utils.PxUtil;
import cn.jalsavan.haimaotong.widget.Luban.Luban;
import cn.jalsavan.haimaotong.widget.Luban.OnCompressListener;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
 * description:其他服务
 */

public class PublishOtherServeAct extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    @BindView(R.id.edit_aptitude)
    EditText editAptitude;
    @BindView(R.id.tv_servtype)
    TextView tvServtype;
    @BindView(R.id.edit_servitem)
    EditText editServitem;
    @BindView(R.id.tv_port)
    TextView tvPort;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Created in onCreate and used to ask for storage and camera access before the gallery opens.
     */
    private RxPermissions mRxPermissions;
    private GridPhotoAdapter mAdapter;
    /**
     * Paths shown in the photo grid. In edit mode this starts with the listing's existing photos,
     * and gallery picks append local thumbnail paths.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Compressed output of the latest compress run. It is filled from the compressor's callbacks,
     * so it can still be incomplete for a moment after a pick.
     */
    private ArrayList<File> mFiles = new ArrayList<>();

    /**
     * Id of the chosen company. It is empty until a company is picked or edit mode loads one, and
     * it is sent with every submit.
     */
    private String companyId = "";
    /**
     * Id of the chosen service type, sent as the servtype argument. tvServtype only shows its
     * title.
     */
    private String serverId = "";
    /**
     * Serialized port or service-area list. It is handed to the port picker, replaced by that
     * picker's result, and sent unchanged with the submit if no new choice is made.
     */
    private String json = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_other_serve);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRxPermissions = new RxPermissions(this);
        // Whether this extra is present decides edit mode for the whole screen, because publish
        // checks info again to choose between the edit and publish endpoints.
        info = (OtherServiceBean.ListBean) getIntent().getSerializableExtra("info");
        if (info != null) {
            tvTitle.setText("其他服务编辑");
            tvPublish.setText("确认修改");

            tvCompany.setText(info.getCompany());
            companyId = info.getCpid();
            tvAddress.setText(info.getAddress());
            editServitem.setText(info.getServitem());
            editAptitude.setText(info.getAptitude());
            tvServtype.setText(info.getType());
            serverId = info.getServtype();
            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            // Existing photos go into the grid, and their server ids are kept in photo_ids so an
            // edit can send them again together with any new uploads.
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();
            tvPort.setText(info.getPort());

            // The service areas are turned back into JSON, the shape the port picker returns.
            json=new Gson().toJson(info.getServarea());

        } else {
            tvTitle.setText("其他服务发布");

        }
        initEvent();
    }

    private void initEvent() {
        //初始化列表
        recyclerView.setLayoutManager(new GridLayoutManager(App.getContext(), 4));
        // mList is passed by reference, so later changes to it show up in the grid after
        // notifyDataSetChanged.
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(App.getContext(), mList, 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Splits one spacing value across the four columns so every cell loses the same
                // width and the outer edges get no inset.
                int position = parent.getChildAdapterPosition(view);
                int colums = position % 4;
                int space = PxUtil.dp2Px(6, PublishOtherServeAct.this);
                // Worked example with space = 12 px. Column 0 gets left 0 and right 9, column 1
                // gets 3 and 6, column 2 gets 6 and 3, and column 3 gets 9 and 0. Each column's
                // left plus right is 9, so all cells stay the same width.
                outRect.left = colums * space / 4;
                outRect.right = space - ((colums + 1) * space / 4);
                outRect.top = space;
            }
        });
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv:
                        // A tap on the cell just after the last photo opens the picker. Taps on
                        // photo cells do nothing here.
                        if (position == mList.size()) {
                            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE
                                    , Manifest.permission.CAMERA)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (aBoolean) {

                                                RxGalleryFinal
                                                        .with(PublishOtherServeAct.this)
                                                        .image()
                                                        .multiple()
                                                        .maxSize(4 - mList.size())
                                                        .imageLoader(ImageLoaderType
                                                                .GLIDE)
                                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                                            @Override
                                                            protected void onEvent
                                                                    (ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                                // Appends the small thumbnail path of each picked
                                                                // image, refreshes the grid, and then recompresses
                                                                // the whole list, including photos that were already
                                                                // there.
                                                                for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++
                                                                        ) {
                                                                    mList.add(imageMultipleResultEvent.getResult().get(i)
                                                                            .getThumbnailSmallPath());
                                                                }
                                                                mAdapter.notifyDataSetChanged();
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
                        // Newly picked photos that remain are compressed again, and a removed
                        // saved photo also drops its id from photo_ids.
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

    }

    @OnClick({R.id.tv_port, R.id.tv_publish, R.id.tv_company, R.id.tv_servtype, R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_port:
                // Request code 1000 is matched in onActivityResult, which reads the "json" extra
                // back.
                startActivityForResult(new Intent(this, ChoosePortAct.class).putExtra("json", json), 1000);
                break;
            case R.id.tv_publish:
                publish();
                break;
            case R.id.tv_company:
                // Request code 1400 is matched in onActivityResult, which reads the company id,
                // name, address and contact back.
                startActivityForResult(new Intent(this, CompanyActivity.class)
                        .putExtra("from", "publish"), 1400);
                break;
            case R.id.tv_servtype:
                getType();
                break;
        }
    }

    private OtherServiceBean.ListBean info;
    private List<String> photo_ids; //已上传的照片id

    private void publish() {
        final String company = tvCompany.getText().toString().trim();
        final String address = tvAddress.getText().toString().trim();
        final String servitem = editServitem.getText().toString().trim();
        final String aptitude = editAptitude.getText().toString().trim();
        tvServtype.getText().toString().trim();
        final String name = editName.getText().toString().trim();
        final String phone = editPhone.getText().toString().trim();
        final String wechat = editWechat.getText().toString().trim();
        final String remark = editRemark.getText().toString().trim();

        // The checks run in this order: service item, contact, then phone. The first empty one
        // shows a toast and nothing is sent.
        if (TextUtils.isEmpty(servitem)) {
            showToast("请填写服务项目");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
        } else {

            setLoading(true);

            // Three routes follow. With no photos, the form is sent with an empty photo string.
            // With compressed files, they are uploaded and the form is sent after that. Otherwise,
            // new photos still in compression make the user wait, and saved photos alone go to
            // an edit that sends only the saved photo_ids.
            if (mList.size() == 0) {
                // 编辑
                if (info != null) {
                    // Edit with no photos. The photo argument is an empty string, and Event(20) is
                    // posted on RxBus before the screen closes.
                    addSub().add(ApiFactory.create().otherServiceEdit(UserManager.getToken(),
                            company, address, servitem, aptitude,
                            serverId, name, phone, wechat,
                            "", remark, companyId,
                            info.getId(), json)
                            .subscribeOn(Schedulers.io())

                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    showToast("其他服务编辑成功！");
                                    RxBus.get().send(new Event(20));
                                    finish();
                                }
                            }));
                } else {


                    // Publish with no photos. The screen closes 2000 ms after the success toast.
                    addSub().add(ApiFactory.create().otherServicePublish(UserManager.getToken(),
                            company, address, servitem, aptitude,
                            serverId, name, phone, wechat,
                            "", remark, companyId,
                             json)
                            .subscribeOn(Schedulers.io())

                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    showToast("其他服务发布成功！");
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(20));
                                            }
                                            finish();
                                        }
                                    }, 2000);

                                }
                            }));
                }
            } else if (mFiles != null && mFiles.size() > 0) {
                // Builds one multipart part for each compressed file. Part numbers follow the
                // index in mFiles.
                Map<String, RequestBody> params = new HashMap<>();
                for (int i = 0; i < mFiles.size(); i++) {
                    // Files whose path contains "http" get no part, so only local files are
                    // uploaded.
                    if (!mFiles.get(i).toString().contains("http")) {
                        RequestBody body = RequestBody.create(MediaType.parse
                                        ("image/jpeg;charset=utf-8")
                                , mFiles.get(i));
                        // For i = 0 and a file named a.jpg, the key is photo1"; filename="a.jpg.
                        // The key therefore carries both a part name and a filename.
                        params.put("photo" + (i + 1) + "\";" + "filename=\"" +
                                mFiles.get(i).getName(), body);
                    }
                }
                addSub().add(ApiFactory.create().uploadFile(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                            @Override
                            public Observable<BaseResponse<String>>
                            call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                                // Only the return code "0000" counts as a successful upload. The
                                // new ids come first, and the saved photo_ids are parsed to
                                // Integer and appended after them.
                                if (photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                    List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                    if (photo_ids != null) {
                                        for (int i = 0; i < photo_ids.size(); i++
                                                ) {
                                            if (!TextUtils.isEmpty(photo_ids.get(i))) {
                                                // Blank entries are skipped, and a non-numeric id
                                                // would throw NumberFormatException inside the
                                                // stream.
                                                ids.add(Integer.valueOf(photo_ids.get(i).trim()));
                                            }
                                        }
                                    }
                                    // The id list is joined by cutting the brackets off
                                    // List.toString(). For example, [12, 34] becomes "12, 34",
                                    // with a comma and a space between ids. The request then goes
                                    // to edit or publish depending on info.
                                    return info != null ? ApiFactory.create().otherServiceEdit(UserManager.getToken(), company, address, servitem, aptitude, serverId, name, phone, wechat, ids.toString()
                                            .substring(1, ids.toString().length() - 1), remark, companyId, info.getId(), json)
                                            .subscribeOn(Schedulers.io()) :

                                            ApiFactory.create().otherServicePublish(UserManager.getToken(), company, address, servitem, aptitude, serverId, name, phone, wechat, ids.toString()
                                                    .substring(1, ids.toString().length() - 1), remark, companyId, json)
                                                    .subscribeOn(Schedulers.io()) ;
                                } else {
                                    // Throwing inside flatMap turns a failed upload into a stream
                                    // error, so no edit or publish request is made.
                                    throw new RuntimeException("上传图片失败");
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            // The toast wording depends on edit or publish mode. Only edit mode
                            // posts Event(20), and the screen closes 2000 ms after the toast.
                            @Override
                            public void next(String s) {
                                if (info != null) {
                                    showToast("其他服务编辑成功！");
                                } else {
                                    showToast("其他服务发布成功！");
                                }

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info != null) {
                                            RxBus.get().send(new Event(20));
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

                // 编辑
                addSub().add(ApiFactory.create().otherServiceEdit(UserManager.getToken(),
                        company, address, servitem, aptitude,
                        serverId, name, phone, wechat,
                        photo_ids.toString()
                                .substring(1, photo_ids.toString().length() - 1), remark, companyId,
                        info.getId(), json)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                showToast("其他服务编辑成功！");
                                RxBus.get().send(new Event(20));
                                finish();
                            }
                        }));
            }

        }
    }

    private void getType() {
        setLoading(true);
        // Loads the list of service types and opens a single-column picker titled "行业类型".
        addSub().add(ApiFactory.create().getTerms("59")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {

                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        // Titles and ids are filled at matching indexes, so the picked position
                        // options1 maps straight back to its id.
                        final List<String> strings = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();
                        for (int i = 0; i < termsbeen.size(); i++) {
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        ChooseUtil.initPickview(PublishOtherServeAct.this, "行业类型", strings,
                                new OptionsPickerView.OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int
                                            options2, int options3, View v) {
                                        // Shows the chosen title, and stores its id for the submit
                                        // in serverId.
                                        tvServtype.setText(strings.get(options1));
                                        serverId = ids.get(options1);

                                    }
                                }).show();


                    }
                }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1400 && resultCode == RESULT_OK) {
            // Picking a company also overwrites the address, contact name and phone with the
            // values stored for that company.
            companyId = data.getStringExtra("id");
            tvAddress.setText(data.getStringExtra("companyAdr"));
            tvCompany.setText(data.getStringExtra("companyName"));
            CompanyListBean.ListBean listBean = (CompanyListBean.ListBean) data.getSerializableExtra("info");
            editName.setText(listBean.getOperator());
            editPhone.setText(listBean.getPhone());

        }else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The returned JSON becomes the new json, which later submits send, and is parsed into
            // Port objects only to build the label.
            json = data.getStringExtra("json");
            List<Port> list = new Gson().fromJson(json, new TypeToken<List<Port>>() {
            }.getType());

            StringBuffer sb = new StringBuffer();

            // Joins the port names with commas and no trailing comma. For example, ports A, B and
            // C become "A,B,C", and an empty list gives an empty label.
            for (int i = 0; i < list.size(); i++) {
                if (list.size() == 0) {
                    sb.append(list.get(i).getPort());
                } else if (i == list.size() - 1) {
                    sb.append(list.get(i).getPort());
                } else {
                    sb.append(list.get(i).getPort() + ",");
                }

            }
            tvPort.setText(sb.toString());

        }

    }

    //压缩
    private void compress(final ArrayList<String> list) {
        // mFiles is emptied before the thread starts, so results from an earlier run are not mixed
        // with this one.
        mFiles.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Compresses every path in the list on a new thread. Each success appends one
                // file, so mFiles fills in callback order while the user can already tap publish.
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
                                // A failed file only adds a log entry and a toast. The other files
                                // still come through onSuccess.
                                showToast(e.getMessage());
                            }
                        }).launch();
            }
        }).start();
    }
}
