/*
 * Lets the user list a ship for sale or, when an "info" argument is passed, edit an existing
 * listing. onViewCreated fills the form in edit mode, then initEvent wires up the photo grid, the
 * type picker and the submit button. Picked photo paths are appended to mList, which the grid
 * adapter shares, and compress rebuilds mFiles from mList on a worker thread. publish uploads
 * mFiles first and saves the listing with the returned ids plus the kept photo_ids. On success the
 * hosting activity finishes, and Event(16) is sent when an existing listing was edited.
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
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.ShipsaleBean;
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
import java.io.IOException;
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
 * @描述 船舶出售发布
 */
public class PublishShipSaleFrag extends BaseFragment {
    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.edit_load)
    EditText editLoad;
    @BindView(R.id.edit_grossload)
    EditText editGrossload;
    @BindView(R.id.edit_netweight)
    EditText editNetweight;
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
    @BindView(R.id.edit_usertime)
    EditText editUsertime;
    @BindView(R.id.edit_motortype)
    EditText editMotortype;
    @BindView(R.id.edit_power)
    EditText editPower;
    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.edit_content)
    EditText editContent;
    Unbinder unbinder;

    /**
     * Server id of the chosen ship type, which publish sends; tvType only shows its title. It
     * stays empty until the picker or the edit data sets it.
     */
    private String typeId = "";
    private RxPermissions mRxPermissions;
    private GridPhotoAdapter mAdapter;
    /**
     * Paths shown in the photo grid. The adapter gets this same list object, so every change here
     * is followed by notifyDataSetChanged. In edit mode the existing photos come first and new
     * picks are appended after them.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Compressed copies of the mList entries, filled by compress on a worker thread. publish reads
     * its size to tell whether compression has produced files yet.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Listing being edited, read from the "info" argument; null means a new listing. It decides
     * between the edit and publish calls and how success is handled.
     */
    private ShipsaleBean.ListBean info;
    /**
     * Ids of the listing's existing photos, null for a new listing. Code below treats the first
     * photo_ids.size() entries of mList as those photos.
     */
    private List<String> photo_ids;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_publish_ship_sale, container, false);
        // Keeps the Unbinder so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built from the activity and used by the grid's add cell to ask for storage and camera
        // access.
        mRxPermissions = new RxPermissions(getActivity());
        if (getArguments() != null) {
            info = (ShipsaleBean.ListBean) getArguments().getSerializable("info");
        }
        // Edit mode: fill every field from the listing and relabel the button as a confirm-edit
        // action.
        if (info != null) {
            tvPublish.setText("确认修改");
            editTitle.setText(info.getTitle());
            tvType.setText(info.getLeixing());
            typeId = info.getShiptype();
            editLoad.setText(info.getLoad());
            editGrossload.setText(info.getGrossload());
            editNetweight.setText(info.getNetweight());
            editLength.setText(info.getLength());
            editWidth.setText(info.getWidth());
            editDepth.setText(info.getDepth());
            editHolds.setText(info.getHolds());
            editCapacity.setText(info.getCapacity());
            editNoload.setText(info.getNoload());
            editFullload.setText(info.getFullload());
            editUsertime.setText(info.getUsetime());
            editMotortype.setText(info.getMotortype());
            editPower.setText(info.getPower());
            editPrice.setText(info.getPrice());
            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            editContent.setText(info.getContent());
            // Existing photos go in before any new pick. The delete handler and publish rely on
            // this order when they compare mList with photo_ids.
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();
        }
        initEvent();

    }

    private void initEvent() {

        // Four columns; the adapter is given the same count.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(getContext(), mList, 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int colums = position % 4;
                int space = PxUtil.dp2Px(6, getActivity());
                // Splits the gap so that left plus right padding is 3/4 of space in every column,
                // using integer division. With space = 16px the left/right pairs are column 0:
                // 0/12, column 1: 4/8, column 2: 8/4, column 3: 12/0.
                outRect.left = colums * space / 4;
                // 每一列右侧边距 space - (列 + 1) * ((1f / 几列) * space);
                outRect.right = space - (colums + 1) * space / 4;
                // Each cell also gets the full gap above it, including the first row.
                outRect.top = space;
            }
        });

        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv:
                        // Only the cell just past the last photo opens the gallery.
                        if (position == mList.size()) {
                            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {

                                        // maxSize caps the pick so the grid holds at most four
                                        // photos; for example, with 1 photo already shown, up to 3
                                        // more can be chosen.
                                        RxGalleryFinal.with(getContext())
                                                .image()
                                                .multiple()
                                                .maxSize(4 - mList.size())
                                                .imageLoader(ImageLoaderType.GLIDE)
                                                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                                    @Override
                                                    protected void onEvent(ImageMultipleResultEvent multipleResultEvent) throws Exception {
                                                        for (int i = 0; i < multipleResultEvent.getResult().size(); i++) {
                                                            // The small thumbnail path is what gets shown and
                                                            // later compressed.
                                                            mList.add(multipleResultEvent.getResult().get(i).getThumbnailSmallPath());
                                                        }
                                                        mAdapter.notifyDataSetChanged();
                                                        // Compresses the whole list again after clearing
                                                        // mFiles, so publish has to wait until this work
                                                        // ends.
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
                        // After a delete, mFiles is cleared and rebuilt by compress() while newly
                        // picked photos remain.
                        mFiles.clear();
                        // Only a position inside the existing-photo range has an id to drop; new
                        // photos sit after that range.
                        if (photo_ids != null && position < photo_ids.size()) {
                            photo_ids.remove(position);
                        }
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        // Compresses again only while new photos remain. With only existing photos
                        // left, publish takes the branch that sends photo_ids directly.
                        if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
                            compress(mList);
                        }
                        break;
                }
            }
        });
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the picker opens.
                hideSoft(tvType);
                getType();
            }
        });

        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The IOException that publish declares is only logged here.
                try {
                    publish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Reads and trims every field and validates the required ones in order, toasting the first one
     * that is missing. It then takes one of four paths based on the photo state: no photos,
     * compressed files ready, compression still pending, or only existing photos left.
     */
    private void publish() throws IOException {
        String title = editTitle.getText().toString().trim();
        String type = tvType.getText().toString().trim();
        String load = editLoad.getText().toString().trim();
        String grossload = editGrossload.getText().toString().trim();
        String netweight = editNetweight.getText().toString().trim();
        String length = editLength.getText().toString().trim();
        String width = editWidth.getText().toString().trim();
        String depth = editDepth.getText().toString().trim();
        String holds = editHolds.getText().toString().trim();
        String capacity = editCapacity.getText().toString().trim();
        String noload = editNoload.getText().toString().trim();
        String fullload = editFullload.getText().toString().trim();
        String usertime = editUsertime.getText().toString().trim();
        String motortypt = editMotortype.getText().toString().trim();
        String power = editPower.getText().toString().trim();
        String price = editPrice.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();
        String content = editContent.getText().toString().trim();


        // Only type, load, contact name and phone are checked; every other field may be sent
        // empty.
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
            // No photos at all, so the photo argument is sent as an empty string.
            if (mList.size() == 0) {
                // An edit sends Event(16) and finishes at once.
                if (info != null) {
                    addSub().add(ApiFactory.create().shipsaleEdit(UserManager.getToken(), title, typeId, price, load, grossload, netweight, length, width, depth, holds, capacity, noload, fullload, motortypt, power, usertime, "", name, phone, wechat, remark, info.getId(), content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    RxBus.get().send(new Event(16));
                                    showToast("船舶出售编辑成功！");
                                    getActivity().finish();
                                }
                            }));

                } else {
                    // A new listing shows its toast, then waits 2 seconds before finishing.
                    addSub().add(ApiFactory.create().shipsalepublish(UserManager.getToken(), title, typeId, price, load, grossload, netweight, length, width, depth, holds, capacity, noload, fullload, motortypt, power, usertime, "", name, phone, wechat, remark, content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    showToast("船舶出售发布成功！");
                                    Handler handler = new Handler();
                                    // The Handler is created in the observer's callback, which
                                    // runs on the main thread. The null check covers an activity
                                    // that is already gone after the delay.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(16));
                                            }
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    }, 2000);

                                }
                            }));

                }

            } else {
                // Compressed files are ready, so upload them first and then save the listing with
                // the returned photo ids.
                if (mFiles != null && mFiles.size() > 0) {
                    Map<String, RequestBody> params = new HashMap<>();
                    for (int i = 0; i < mFiles.size(); i++) {
                        // Entries whose path contains "http" are skipped, so only local files are
                        // uploaded. The part number still follows the index in mFiles, so a
                        // skipped entry leaves a gap in the numbering.
                        if (!mFiles.get(i).toString().contains("http")) {
                            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                            // The key puts a filename after the part name, e.g.
                            // photo1";filename="a.jpg, so each part carries its file's name.
                            params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), body);
                        }
                    }

                    addSub().add(ApiFactory.create().uploadFile(params).observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                                @Override
                                public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                                    // Any return code other than "0000" throws. Rx delivers that
                                    // exception to the observer as an error, and the save call is
                                    // never made.
                                    if (photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                        List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                        // Kept ids of existing photos are appended after the newly
                                        // uploaded ids; blank entries are skipped.
                                        if (photo_ids != null) {
                                            for (int i = 0; i < photo_ids.size(); i++) {
                                                if (!TextUtils.isEmpty(photo_ids.get(i))) {
                                                    ids.add(Integer.valueOf(photo_ids.get(i)));
                                                }
                                            }
                                        }
                                        // Sends the ids comma-separated without brackets: [12, 34]
                                        // becomes "12, 34", and an empty list becomes an empty
                                        // string.
                                        return info != null ? ApiFactory.create().shipsaleEdit(UserManager.getToken(), title, typeId, price, load, grossload, netweight, length, width, depth, holds, capacity, noload, fullload, motortypt, power, usertime, ids.toString().substring(1, ids.toString().length() - 1), name, phone, wechat, remark, info.getId(), content).subscribeOn(Schedulers.io()) :
                                                ApiFactory.create().shipsalepublish(UserManager.getToken(), title, typeId, price, load, grossload, netweight, length, width, depth, holds, capacity, noload, fullload, motortypt, power, usertime, ids.toString().substring(1, ids.toString().length() - 1), name, phone, wechat, remark, content).subscribeOn(Schedulers.io());

                                    } else {
                                        throw new RuntimeException("上传图片失败");
                                    }
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {

                                    // The toast wording depends on whether a listing was edited;
                                    // both cases finish after 2 seconds.
                                    if (info != null) {
                                        showToast("船舶出售编辑成功！");
                                    } else {
                                        showToast("船舶出售发布成功！");
                                    }
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(16));
                                            }
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    }, 2000);
                                }
                            }));
                } else if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
                    setLoading(false);
                    showToast("图片正在处理，请稍后再试");
                } else {
                    // Reached when mList has photos but mFiles is empty and only existing photos
                    // remain, so this is edit mode with info and photo_ids set.
                    addSub().add(ApiFactory.create().shipsaleEdit(UserManager.getToken(), title, typeId, price, load, grossload, netweight, length, width, depth, holds, capacity, noload, fullload, motortypt, power, usertime, photo_ids.toString().substring(1, photo_ids.toString().length() - 1), name, phone, wechat, remark, info.getId(), content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    RxBus.get().send(new Event(16));
                                    showToast("船舶出售编辑成功！");
                                    getActivity().finish();
                                }
                            }));

                }
            }


        }


    }

    //船舶类型
    private void getType() {
        // Shows loading while the type list is fetched.
        setLoading(true);
        addSub().add(ApiFactory.create()
                .getTerms("52")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        final List<String> strings = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();

                        // Titles and ids go into parallel lists, so the picked index maps to both.
                        for (int i = 0; i < termsbeen.size(); i++) {
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        ChooseUtil.initPickview(getContext(), "船舶类型", strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                tvType.setText(strings.get(options1));
                                // typeId, not the label, is what publish sends.
                                typeId = ids.get(options1);
                            }
                        }).show();
                    }
                }));
    }

    /**
     * Clears mFiles on the calling thread, then compresses every path in the list on a new thread
     * with Luban at gear 3. Each success appends one file, so mFiles grows as the work runs. It
     * can stay shorter than the list if compression is still running or an entry fails.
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
                                Log.e("start", "start");
                            }

                            @Override
                            public void onSuccess(File file) {
                                mFiles.add(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.wtf("error", e);
                                // A failure shows its message to the user; files that succeeded
                                // stay in mFiles.
                                showToast(e.getMessage());
                            }
                        }).launch();
            }
        }).start();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in onCreateView.
        unbinder.unbind();
    }
}
