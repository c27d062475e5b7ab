/*
 * Lets a user fill in a ship repair and building listing and either publish it or, when an
 * existing entry arrives in the "info" intent extra, edit it. onCreate fills the form from that
 * entry. Pickers and child activities fill the port, service area, company and address, and the
 * photo grid adds gallery images that a background thread compresses into mFiles. publish checks
 * the required fields, then either saves directly or first uploads the compressed images and
 * merges the returned ids with the entry's existing photo ids. Port, service area and company are
 * kept as ids in fields separate from the shown text, and the save requests send those ids.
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
import cn.jalsavan.haimaotong.beans.BuildManageBean;
import cn.jalsavan.haimaotong.beans.CompanyListBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.PortListBean;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.App;
import cn.jalsavan.haimaotong.feature.mine.AddressActivity;
import cn.jalsavan.haimaotong.feature.mine.CompanyActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.ChooseUtil;
import cn.jalsavan.haimaotong.utils.PxUtil;
import cn.jalsavan.haimaotong.widget.Luban.Luban;
import cn.jalsavan.haimaotong.widget.Luban.OnCompressListener;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bigkoo.pickerview.OptionsPickerView;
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

public class PublishShipChangeAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.edit_aptitude)
    EditText editAptitude;
    @BindView(R.id.tv_port)
    TextView tvPort;
    @BindView(R.id.edit_servitem)
    EditText editServitem;
    @BindView(R.id.tv_servarea)
    TextView tvServarea;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    /**
     * Grid adapter over mList; the click handler treats position mList.size() as the add cell that
     * follows the last photo.
     */
    private GridPhotoAdapter mAdapter;
    private RxPermissions mRxPermissions;
    /**
     * Company id sent with the save request, set from the edited entry or from the company picker
     * result; tvCompany only shows the name.
     */
    private String cpId = "";
    /**
     * Second-level port titles, one inner list per entry of options1Items at the same index, as
     * the two-level picker expects.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    private List<String> options1Items = new ArrayList<>();
    /**
     * Port id and its parent id from the chosen port; the save requests send these, not the text
     * of tvPort.
     */
    private String portId = "";
    private String portFid = "";
    /**
     * Id of the chosen service area term, kept beside the title shown in tvServarea.
     */
    private String serverId = "";
    /**
     * Entry being edited; null means a new listing. Whether it is set decides the title, the
     * request used and the success message.
     */
    private BuildManageBean.ListBean info;
    /**
     * Holds both the entry's existing photo URLs and local thumbnail paths picked from the
     * gallery; its size decides the add cell position and how many more images may be picked.
     */
    private ArrayList<String> mList = new ArrayList<>();//图片集合
    /**
     * Filled asynchronously by compress and cleared on every recompress or delete; publish uploads
     * from it only when it is non-empty.
     */
    private ArrayList<File> mFiles = new ArrayList<>();//压缩后的文件
    private String companyName = "";
    /**
     * Server ids of the edited entry's existing photos, as strings; merged with newly uploaded ids
     * or sent alone. Stays null when publishing a new entry.
     */
    private List<String> photo_ids;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_ship_change);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // When this extra is present the screen works in edit mode and every field below is filled
        // from it.
        info = (BuildManageBean.ListBean) getIntent().getSerializableExtra("info");
        if (info != null) {
            tvTitle.setText("船舶修造编辑");
            tvCompany.setText(info.getCompany());
            cpId = info.getCid();
            tvAddress.setText(info.getAddress());
            editAptitude.setText(info.getAptitude());
            // Written as parent port and port joined by a space, the same form the port picker
            // writes.
            tvPort.setText(info.getFport() + " " + info.getPort());
            editServitem.setText(info.getServitem());
            tvServarea.setText(info.getArea());
            // Ids are restored alongside the text so an unchanged form saves the same selections.
            serverId = info.getServarea();
            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            // Existing photos enter mList before initEvent builds the adapter, so the grid shows
            // them on its first layout.
            mList.addAll(info.getPhotos());
            portId = info.getServport();
            portFid = info.getFid();
            photo_ids = info.getPhoto_ids();
        } else {
            tvTitle.setText("船舶修造发布");
        }
        mRxPermissions = new RxPermissions(this);
        initEvent();
    }

    /**
     * Sets up the four-column photo grid, its spacing and the add and delete taps; it must run
     * after mRxPermissions is created, because the add tap uses it.
     */
    private void initEvent() {
        recyclerView.setLayoutManager(new GridLayoutManager(App.getContext(), 4));
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(App.getContext(), mList, 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Splits one gap evenly among four columns. With a space of 12 px the left/right
                // offsets are 0/9, 3/6, 6/3 and 9/0, so every inner gap is 12 and the outer edges
                // are 0.
                int colums = position % 4; // item column
                int space = PxUtil.dp2Px(6, PublishShipChangeAct.this);
                outRect.left = colums * space / 4;
                outRect.right = space - (colums + 1) * space / 4;
                outRect.top = space;
            }
        });
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv:
                        // Only the add cell opens the gallery; taps on existing photos do nothing.
                        if (position == mList.size()) {
                            // RxPermissions emits true only when both storage and camera are
                            // granted; otherwise a toast is shown and the gallery stays closed.
                            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        RxGalleryFinal
                                                .with(PublishShipChangeAct.this)
                                                .image()
                                                .multiple()
                                                .maxSize(4 - mList.size())
                                                .imageLoader(ImageLoaderType.GLIDE)
                                                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                                    @Override
                                                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                        for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                            // The small thumbnail path is stored, so that is the
                                                            // file later compressed and uploaded.
                                                            mList.add(imageMultipleResultEvent.getResult().get(i).getThumbnailSmallPath());
                                                        }
                                                        mAdapter.notifyDataSetChanged();
                                                        // The whole list is compressed again, including
                                                        // existing URLs, and mFiles is rebuilt from scratch.
                                                        compress(mList);
                                                    }
                                                })
                                                .openGallery();
                                    } else
                                        showToast("应用无法获取打开相册的权限!");
                                }
                            });
                        }
                        break;
                    case R.id.iv_delete:
                        // mFiles is rebuilt from the remaining local images, and an existing
                        // photo's id is dropped from photo_ids.
                        mFiles.clear();
                        if (photo_ids != null && position < photo_ids.size()) {
                            photo_ids.remove(position);
                        }
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        for (String path : mList) {
                            if (!path.contains("http")) {
                                compress(mList);
                                break;
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Request codes 1300 and 1200 must match the ones checked in onActivityResult.
     */
    @OnClick({R.id.tv_port, R.id.tv_address, R.id.tv_publish, R.id.tv_company, R.id.tv_servarea})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_port:
                getPort();
                break;
            case R.id.tv_address:
                startActivityForResult(new Intent(this, AddressActivity.class).putExtra("from", "publish"), 1300);
                break;
            case R.id.tv_publish:
                publish();
                break;
            case R.id.tv_company:
                startActivityForResult(new Intent(this, CompanyActivity.class).putExtra("from", "publish"), 1200);
                break;
            case R.id.tv_servarea:
                getType();
                break;
        }
    }

    /**
     * Reads the form, checks the required fields in order and sends one of three request paths: no
     * photos, upload and then save, or save with the existing photo ids only. Each success shows a
     * toast and finishes; the edit paths also post Event(21) on RxBus.
     */
    private void publish() {
        final String company = tvCompany.getText().toString().trim();
        final String address = tvAddress.getText().toString().trim();
        final String aptitude = editAptitude.getText().toString().trim();
        final String port = tvPort.getText().toString().trim();
        final String servitem = editServitem.getText().toString().trim();
        final String servarea = tvServarea.getText().toString().trim();
        final String name = editName.getText().toString().trim();
        final String phone = editPhone.getText().toString().trim();
        final String wechat = editWechat.getText().toString().trim();
        final String remark = editRemark.getText().toString().trim();
        // Only port, service item, contact name and phone are checked; company, address,
        // qualification, wechat and remark may be empty.
        if (TextUtils.isEmpty(port)) {
            showToast("请选择服务港口");
        } else if (TextUtils.isEmpty(servitem)) {
            showToast("请填写服务项目");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
        } else {
            setLoading(true);
            // With no photos the photo id argument is an empty string.
            if (mList.size() == 0) {
                if (info != null) {
                    //空  编辑
                    addSub().add(ApiFactory.create()
                            .buildEdit(UserManager.getToken(), company, cpId, address, aptitude, portId, portFid, servitem, serverId, name, phone, wechat, "", remark, info.getId())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    showToast("船舶修造编辑成功！");
                                    RxBus.get().send(new Event(21));
                                    finish();
                                }
                            }));
                } else {
                    addSub().add(ApiFactory.create()
                            .buildPublish(UserManager.getToken(), company, cpId, address, aptitude, portId, portFid, servitem, serverId, name, phone, wechat, "", remark)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    showToast("船舶修造发布成功！");
                                    // After a new publish, finish runs 2000 ms after the success
                                    // toast instead of at once.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(21));
                                            }
                                            finish();
                                        }
                                    }, 2000);
                                }
                            }));
                }
            } else {
                //上传图片
                if (mFiles != null && mFiles.size() > 0) {
                    Map<String, RequestBody> params = new HashMap<>();
                    for (int i = 0; i < mFiles.size(); i++) {
                        // Paths containing http are skipped, so existing photos are not uploaded
                        // again; their ids come from photo_ids instead.
                        if (!mFiles.get(i).toString().contains("http")) {
                            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                            // The part key carries a quoted file name, e.g.
                            // photo1";filename="a.jpg. Numbering uses the index in mFiles, so
                            // skipped entries leave gaps.
                            params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), photoRequestBody);
                        }
                    }
                    // Uploads first, then chains the save request in flatMap so it runs only after
                    // the upload returns and can use its ids.
                    addSub().add(ApiFactory.create().uploadFile(params)
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                                @Override
                                public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                                    // A return code other than "0000" throws, which ends the chain
                                    // with an error so the save request is never sent.
                                    if (!photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                        throw new RuntimeException("上传图片失败");
                                    } else {
                                        List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                        // Existing ids are appended after the new ones; new [7]
                                        // with photo_ids ["3"," 4"] gives [7, 3, 4]. Empty strings
                                        // are skipped and the rest are trimmed before parsing.
                                        if (photo_ids != null) {
                                            for (int i = 0; i < photo_ids.size(); i++) {
                                                if (!TextUtils.isEmpty(photo_ids.get(i))) {
                                                    ids.add(Integer.parseInt(photo_ids.get(i).trim()));
                                                }
                                            }
                                        }
                                        if (info != null) {
                                            // The list's toString loses its brackets, so [7, 3, 4]
                                            // is sent as "7, 3, 4" and an empty list as "".
                                            return ApiFactory.create().buildEdit(UserManager.getToken(), company, cpId, address, aptitude, portId, portFid, servitem, serverId, name, phone, wechat, ids.toString().substring(1, ids.toString().length() - 1), remark, info.getId()).subscribeOn(Schedulers.io());
                                        } else {
                                            return ApiFactory.create().buildPublish(UserManager.getToken(), company, cpId, address, aptitude, portId, portFid, servitem, serverId, name, phone, wechat, ids.toString().substring(1, ids.toString().length() - 1), remark).subscribeOn(Schedulers.io());
                                        }
                                    }
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                           @Override
                                           public void next(String s) {
                                               if (info != null) {
                                                   showToast("船舶修造编辑成功！");
                                               } else {
                                                   showToast("船舶修造发布成功！");
                                               }
                                               Handler handler = new Handler();
                                               handler.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       if (info != null) {

                                                           RxBus.get().send(new Event(21));
                                                       }
                                                       finish();
                                                   }
                                               }, 2000);
                                           }
                                       }
                            ));
                } else if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
                    setLoading(false);
                    showToast("图片处理中，请稍后再试");
                } else {
                    // This branch reads info and photo_ids directly, so it expects edit mode; the
                    // existing ids are sent in the same bracketless form.
                    addSub().add(ApiFactory.create()
                            .buildEdit(UserManager.getToken(), company, cpId, address, aptitude, portId, portFid, servitem, serverId, name, phone, wechat, photo_ids.toString().substring(1, photo_ids.toString().length() - 1), remark, info.getId())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    showToast("船舶修造编辑成功！");
                                    RxBus.get().send(new Event(21));
                                    finish();
                                }
                            }));
                }
            }
        }
    }

    /**
     * Clears both option lists before fetching so reopening the picker does not duplicate entries.
     */
    private void getPort() {
        options1Items.clear();
        options2Items.clear();
        addSub().add(ApiFactory.create().getPortList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<PortListBean>>(this) {
                    @Override
                    public void next(final List<PortListBean> portListBeen) {
                        options1Items.addAll(getAddress1(portListBeen));
                        // options1Items has one entry per portListBeen element, so index i pairs
                        // each parent title with its own child list.
                        for (int i = 0; i < options1Items.size(); i++) {
                            List<String> area2 = getAddress2(portListBeen.get(i).getMore());
                            options2Items.add(area2);
                        }
                        ChooseUtil.initShipPickView(PublishShipChangeAct.this, options1Items, options2Items, new OptionsPickerView.OnOptionsSelectListener() {

                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // An empty second-level title is rejected and the earlier
                                // selection is kept.
                                if (!TextUtils.isEmpty(options2Items.get(options1).get(options2))) {
                                    tvPort.setText(options1Items.get(options1) + " " + options2Items.get(options1).get(options2));
                                    // Ids come from portListBeen using the same two indices, which
                                    // holds because both option lists were built from it in the
                                    // same order.
                                    portId = portListBeen.get(options1).getMore().get(options2).getId();
                                    portFid = portListBeen.get(options1).getMore().get(options2).getFid();
                                } else {
                                    showToast("请重新选择");
                                }
                            }
                        }).show();
                    }
                }));
    }

    /**
     * Titles of the second-level ports, in server order.
     */
    private List<String> getAddress2(List<PortListBean.MoreBean> more) {
        List<String> area2 = new ArrayList<>();
        for (int i = 0; i < more.size(); i++) {
            String title2 = more.get(i).getTitle();
            area2.add(title2);
        }
        return area2;
    }

    /**
     * Titles of the top-level ports, in server order.
     */
    private List<String> getAddress1(List<PortListBean> portListBeen) {
        List<String> area1 = new ArrayList<>();
        for (int i = 0; i < portListBeen.size(); i++) {
            String title = portListBeen.get(i).getTitle();
            area1.add(title);
        }
        return area1;
    }

    /**
     * Fetches the service area terms and shows a single-column picker; strings and ids are
     * parallel lists, so one picked index gives both the title and the id.
     */
    private void getType() {
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms("58")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        final List<String> strings = new ArrayList<String>();
                        final List<String> ids = new ArrayList<>();
                        for (int i = 0; i < termsbeen.size(); i++) {
                            // Since i always equals the current size, add(i, …) appends.
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        ChooseUtil.initPickview(PublishShipChangeAct.this, "服务范围", strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                tvServarea.setText(strings.get(options1));
                                serverId = ids.get(options1);
                            }
                        }).show();
                    }
                }));
    }

    //获取从其他页面传过来的对象
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK, so a cancelled child activity leaves the form as it
        // was.
        if (requestCode == 1200 && resultCode == RESULT_OK) {
            cpId = data.getStringExtra("id");
            companyName = data.getStringExtra("companyName");
            tvCompany.setText(companyName);

            // This local info hides the field, so the edited entry is not replaced; only the
            // contact fields are filled from the chosen company.
            CompanyListBean.ListBean info = (CompanyListBean.ListBean) data.getSerializableExtra("info");
            editName.setText(info.getOperator());
            editPhone.setText(info.getPhone());
        } else if (requestCode == 1300 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            // Only the address text is kept; the returned id is read into a local and not stored.
            tvAddress.setText(data.getStringExtra("addr"));
        }
    }

    /**
     * Compresses every path in list on a new thread; Luban calls onSuccess once per file and
     * appends it to mFiles. publish sees only files that finished before it was clicked.
     */
    private void compress(final ArrayList<String> list) {
        mFiles.clear();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is passed by reference, so it is the same mList the grid shows.
                Luban.get(App.getContext()).loadList(list).putGear(3).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("start", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Files are appended in the order Luban reports them, which fixes the
                        // photoN numbering in publish.
                        mFiles.add(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.wtf("error", e);
                        // The error message is shown to the user; files that did compress stay in
                        // mFiles.
                        showToast(e.getMessage());
                    }
                }).launch();
            }
        });
        thread.start();
    }
}
