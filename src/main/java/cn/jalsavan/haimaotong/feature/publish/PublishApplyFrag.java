/*
 * Builds the form for publishing or editing a crew job-seeking entry, with up to four photos, and
 * sends it to the server. When an ApplyBean.ListBean arrives under the "info" argument,
 * onViewCreated fills the fields and photo lists from it, and publish() then calls applyedit
 * instead of applyPublish. The four picker rows fetch their options through getType and keep the
 * chosen titles in the TextViews and the matching ids in the *Id fields. Picked photo paths go
 * into mList, which the grid adapter displays. compress() then rebuilds mFiles on a background
 * thread, and publish() uploads those files before it submits the form.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.adapter.GridPhotoAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.ApplyBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.common.UserManager;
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

public class PublishApplyFrag extends BaseFragment {

    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_place)
    EditText editPlace;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.tv_ship_type)
    TextView tvShipType;
    @BindView(R.id.edit_load)
    EditText editLoad;
    @BindView(R.id.edit_power)
    EditText editPower;
    @BindView(R.id.tv_airline)
    TextView tvAirline;
    @BindView(R.id.edit_age)
    EditText editAge;
    @BindView(R.id.edit_salary)
    EditText editSalary;
    @BindView(R.id.edit_exp)
    EditText editExp;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;
    /**
     * The server ids for the four picker rows. The TextViews show only titles, so publish() sends
     * these fields, not the displayed text; they start empty and are set by onViewCreated or by a
     * picker selection.
     */
    private String requireId = "";
    private String jobId = "";
    private String shiptypeId = "";
    private String airlineId = "";
    /**
     * Photo ids that already belong to the entry being edited. They stay null when publishing a
     * new entry and are merged with newly uploaded ids before submitting.
     */
    private List<String> photo_ids;
    /**
     * Photo paths or URLs shown in the grid. This same list instance is handed to
     * GridPhotoAdapter, so every change here is followed by notifyDataSetChanged.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private GridPhotoAdapter mAdapter;
    private RxPermissions mRxPermissions;
    /**
     * Compressed files produced by compress() from mList. publish() uploads only these, so the
     * list must be filled again after mList changes.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    private ApplyBean.ListBean info;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_publish_crew_recruitment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRxPermissions = new RxPermissions(getActivity());
        if (getArguments() != null) {
            // The fragment works in edit mode only when an "info" object was put into its
            // arguments; otherwise info stays null and the form publishes a new entry.
            info = (ApplyBean.ListBean) getArguments().getSerializable("info");
        }
        if (info != null) {
            tvPublish.setText("确认修改");
            editName.setText(info.getName());
            editPlace.setText(info.getPlace());
            tvRequire.setText(info.getZhengshu());
            // Each picker row gets both its display title and its id from info, so an unchanged
            // picker still sends the original id on save.
            requireId = info.getRequire();
            tvPost.setText(info.getGangwei());
            jobId = info.getPost();
            tvShipType.setText(info.getLeixing());
            shiptypeId = info.getShiptype();
            editLoad.setText(info.getLoad());
            editPower.setText(info.getPower());
            tvAirline.setText(info.getHangxian());
            airlineId = info.getAirline();
            editAge.setText(info.getAge());
            editSalary.setText(info.getSalary());
            editExp.setText(info.getExp());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            // Existing photos are shown by their stored paths but are not added to mFiles. Without
            // new picks, publish() therefore reaches the branch that resends photo_ids.
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();
        }
        initEvent();
    }

    private void initEvent() {
        // A four-column grid, matching the four-photo limit applied when opening the gallery.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(getContext(), mList, 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Splits a 6dp gap so that every cell gets the same total horizontal inset. With
                // space = 12px: column 0 gets left 0 and right 9, column 1 gets 3 and 6, column 2
                // gets 6 and 3, column 3 gets 9 and 0. Each cell loses 9px in total, and each gap
                // between neighbours is 12px.
                int position = parent.getChildAdapterPosition(view);
                int colums = position % 4;
                int space = PxUtil.dp2Px(6, getActivity());
                outRect.left = colums * space / 4;
                outRect.right = space - (colums + 1) * space / 4;
                outRect.top = space;
            }
        });

        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv:
                        // Only a tap at index mList.size(), one past the last photo path, opens
                        // the gallery; taps on existing photos do nothing here.
                        if (position == mList.size()) {
                            // Storage and camera permissions are requested together; the callback
                            // receives true only if every requested permission was granted.
                            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (aBoolean) {
                                                RxGalleryFinal
                                                        .with(getContext())
                                                        .image()
                                                        .multiple()
                                                        .maxSize(4 - mList.size())
                                                        .imageLoader(ImageLoaderType.GLIDE)
                                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                                            @Override
                                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                                for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                                    // Uses the small thumbnail path of each picked
                                                                    // image, so these smaller files are what gets
                                                                    // compressed and uploaded.
                                                                    mList.add(imageMultipleResultEvent.getResult().get(i).getThumbnailSmallPath());
                                                                }
                                                                mAdapter.notifyDataSetChanged();
                                                                // Compresses the whole list again, not just the new
                                                                // picks, because compress() empties mFiles first.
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
                        // Removing one photo clears every compressed file and drops the stored id at
                        // the same position. Compression runs again while newly picked photos remain;
                        // otherwise publish() falls to its last branch and resends photo_ids.
                        mFiles.clear();
                        if (photo_ids != null && position < photo_ids.size()) {
                            photo_ids.remove(position);
                        }
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
                            compress(mList);
                        }
                        break;
                }
            }
        });
    }


    @OnClick({R.id.tv_require, R.id.tv_post, R.id.tv_ship_type, R.id.tv_airline, R.id.tv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_require:
                // The string passed to getType is the terms category; the same value is checked
                // again in getType to choose the picker title and the field it updates.
                getType("56");
                break;
            case R.id.tv_post:
                getType("55");
                break;
            case R.id.tv_ship_type:
                getType("52");
                break;
            case R.id.tv_airline:
                getType("48");
                break;
            case R.id.tv_publish:
                publish();
                break;
        }
    }

    /**
     * Reads and trims every field, then requires name, certificate level, post and phone in that
     * order, stopping with a toast at the first empty one. It then picks one of four submit paths,
     * depending on whether there are photos and whether compressed files exist.
     */
    private void publish() {
        String name = editName.getText().toString().trim();
        String place = editPlace.getText().toString().trim();
        String require = tvRequire.getText().toString().trim();
        String post = tvPost.getText().toString().trim();
        String shipType = tvShipType.getText().toString().trim();
        String load = editLoad.getText().toString().trim();
        String power = editPower.getText().toString().trim();
        String airline = tvAirline.getText().toString().trim();
        String age = editAge.getText().toString().trim();
        String salary = editSalary.getText().toString().trim();
        String exp = editExp.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            showToast("请填写姓名");
        } else if (TextUtils.isEmpty(require)) {
            showToast("请选择证书等级");
        } else if (TextUtils.isEmpty(post)) {
            showToast("请选择岗位");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
        } else {
            setLoading(true);
            // With no photos at all, the photo ids parameter is sent as an empty string.
            if (mList.size() == 0) {//如果没有上传照片
                if (info != null) {//编辑
                    // Edit path: sends an RxBus Event with code 24 and closes the screen at once
                    // on success.
                    addSub().add(ApiFactory.create().applyedit(UserManager.getToken(), name, place, requireId, jobId, shiptypeId, load, power, airlineId,
                            age, salary, exp, "", phone, wechat, remark, info.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {

                                @Override
                                public void next(String s) {
                                    RxBus.get().send(new Event(24));
                                    showToast("求职编辑成功！");
                                    getActivity().finish();

                                }
                            }));
                } else {//发布
                    addSub().add(ApiFactory.create().applyPublish(UserManager.getToken(), name, place, requireId, jobId, shiptypeId, load, power, airlineId,
                            age, salary, exp, "", phone, wechat, remark)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {

                                @Override
                                public void next(String s) {
                                    showToast("求职发布成功！");

                                    // The screen closes 2000 ms after the success toast, so the
                                    // toast has time to show.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(24));
                                            }
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    }, 2000);

                                }
                            }));
                }
            } else if (mFiles != null && mFiles.size() > 0) {//上传了照片
                Map<String, RequestBody> params = new HashMap<>();
                for (int i = 0; i < mFiles.size(); i++) {
                    // Paths containing "http" are remote images that already exist on the server,
                    // so only local files become upload parts.
                    if (!mFiles.get(i).toString().contains("http")) {//跳过网络地址
                        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                        // The map key carries the part name and the filename together. The quote
                        // and filename text end up inside the part's Content-Disposition header,
                        // so each local file is sent as photoN with its own file name.
                        params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), body);
                    }
                }

                // No subscribeOn is applied to the upload call itself, so which thread runs it
                // depends on how ApiFactory builds the call.
                addSub().add(ApiFactory.create().uploadFile(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                            @Override
                            public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                                // Only return code "0000" counts as a successful upload. Any other
                                // code throws, which ends the chain with an error delivered to
                                // MyObserver instead of submitting the form.
                                if (photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                    List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                    // Existing photo ids are appended after the new ids, skipping
                                    // empty entries; a non-numeric entry would make
                                    // Integer.valueOf throw.
                                    if (photo_ids != null) {
                                        for (int i = 0; i < photo_ids.size(); i++) {
                                            if (!TextUtils.isEmpty(photo_ids.get(i)))
                                                ids.add(Integer.valueOf(photo_ids.get(i).trim()));
                                        }
                                    }
                                    // The ids are joined by taking List.toString() and cutting off
                                    // the brackets, so [12, 13, 5] becomes "12, 13, 5". With info
                                    // set the entry is edited; otherwise a new one is published.
                                    return info != null ? ApiFactory.create().applyedit(UserManager.getToken(), name, place, requireId, jobId, shiptypeId, load,
                                            power, airlineId, age, salary, exp, ids.toString().substring(1, ids.toString().length() - 1), phone, wechat, remark, info.getId())
                                            .subscribeOn(Schedulers.io()) : ApiFactory.create().applyPublish(UserManager.getToken(), name, place, requireId, jobId, shiptypeId, load,
                                            power, airlineId, age, salary, exp, ids.toString().substring(1, ids.toString().length() - 1), phone, wechat, remark)
                                            .subscribeOn(Schedulers.io());

                                } else {
                                    throw new RuntimeException("上传图片失败");
                                }
                            }

                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {

                            @Override
                            public void next(String s) {
                                // The success handling is shared by both paths and chooses the
                                // toast by info. Code 24 is broadcast only for edits, and the
                                // screen closes after 2000 ms.
                                if (info != null)
                                    showToast("求职编辑成功！");
                                else
                                    showToast("求职发布成功！");
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info != null) {
                                            RxBus.get().send(new Event(24));
                                        }
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 2000);

                            }
                        }));
            } else if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
                // Newly picked photos are still being compressed, so nothing is submitted yet.
                setLoading(false);
                showToast("图片处理中，请稍后再试");
            } else {
                // Reached when mList holds only stored photos and mFiles is empty, as when editing
                // without new picks. It resends photo_ids with the brackets
                // stripped, so [3, 7] becomes "3, 7", and it reads info.getId(), which only an
                // edit provides.
                addSub().add(ApiFactory.create().applyedit(UserManager.getToken(), name, place, requireId, jobId, shiptypeId, load, power, airlineId,
                        age, salary, exp, photo_ids.toString().substring(1, photo_ids.toString().length() - 1), phone, wechat, remark, info.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {

                            @Override
                            public void next(String s) {
                                RxBus.get().send(new Event(24));
                                showToast("求职编辑成功！");
                                getActivity().finish();

                            }
                        }));
            }

        }
    }

    /**
     * Loads the options for one category and opens a single-column picker. The title and id lists
     * are built in the same order, so the picker's options1 index chooses a title and its id
     * together.
     */
    private void getType(final String type) {
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {

                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        final List<String> strings = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();
                        for (int i = 0; i < termsbeen.size(); i++) {
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        String title = "";
                        // Any type other than the four handled values leaves the title empty, and
                        // a selection then changes nothing.
                        if (type.equals("56")) {
                            title = "证书等级";
                        } else if (type.equals("55")) {
                            title = "岗位";
                        } else if (type.equals("52")) {
                            title = "船舶类型";
                        } else if (type.equals("48")) {
                            title = "航线";
                        }
                        ChooseUtil.initPickview(getContext(), title, strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // Writes the chosen title to the visible row and the id to the
                                // field that publish() sends, so the two stay matched.
                                if (type.equals("56")) {
                                    tvRequire.setText(strings.get(options1));
                                    requireId = ids.get(options1);
                                } else if (type.equals("55")) {
                                    tvPost.setText(strings.get(options1));
                                    jobId = ids.get(options1);
                                } else if (type.equals("52")) {
                                    tvShipType.setText(strings.get(options1));
                                    shiptypeId = ids.get(options1);
                                } else if (type.equals("48")) {
                                    tvAirline.setText(strings.get(options1));
                                    airlineId = ids.get(options1);
                                }
                            }
                        }).show();
                    }
                }));
    }


    /**
     * Compresses every path in list on a new thread using Luban gear 3 and appends each result to
     * mFiles in the order the callbacks arrive. mFiles is emptied first, so it only ever holds the
     * output of the latest run.
     */
    private void compress(final ArrayList<String> list) {
        mFiles.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Luban.get(getContext())
                        .loadList(list)
                        .putGear(3)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // 开始压缩
                                Log.e("start", "start");
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功
                                mFiles.add(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 压缩出现问题时调用
                                Log.wtf("error", e);
                                // A failed image is reported with a toast and is left out of
                                // mFiles, so fewer files than photos may be uploaded.
                                showToast(e.getMessage());
                            }
                        }).launch();    //启动压缩

            }

        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
