/*
 * A form screen for posting a purchase request for oil and chemical goods, or for editing one when
 * an "info" record is passed in the arguments. The fields, the two yes/no toggles and the photo
 * grid feed publish(). publish() takes one of three paths: it sends the text fields alone; it
 * uploads compressed photos first and chains the returned ids into the create or edit call; or it
 * resends the record's existing photo ids. A picked photo is compressed on a background thread
 * into mFiles, and mPicked tells publish() that compression may still be pending. Choosing a
 * company in a separate screen returns through onActivityResult with request code 500.
 */
package cn.jalsavan.haimaotong.feature.publish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.Switch;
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
import cn.jalsavan.haimaotong.adapter.GridPhotoAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CompanyListBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.OilbulkBean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.Termsbean;
import cn.jalsavan.haimaotong.common.UserManager;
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

/**
 * 求购油化品
 */

public class BuyYouhuapinFrag extends BaseFragment {

    /**
     * Views bound by ButterKnife in onCreateView; they are only valid between that bind and the
     * unbind in onDestroyView.
     */
    @BindView(R.id.tv_good_type)
    TextView tvGoodType;
    @BindView(R.id.edit_good_name)
    EditText editGoodName;
    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.switch1)
    Switch switch1;
    @BindView(R.id.switch2)
    Switch switch2;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    @BindView(R.id.tv_hideprice)
    TextView tvHideprice;
    @BindView(R.id.edit_num)
    EditText editNum;
    @BindView(R.id.edit_index)
    EditText editIndex;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.edit_name)
    EditText editName;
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

    /**
     * Built in initEvent over mList itself, so edits to mList appear only after
     * notifyDataSetChanged is called.
     */
    private GridPhotoAdapter mAdapter;
    /**
     * Sent to the server as "1" or "0". They are loaded from info when editing and flipped on each
     * switch click, so they must start out matching the switch state.
     */
    private boolean tax, hideprice;
    /**
     * Default to empty so that a submit without a chosen type or company sends empty strings
     * rather than null.
     */
    private String goodTypeId = "", companyId = "";

    private RxPermissions mRxPermissions;
    /**
     * Record being edited. When it is non-null, submits go to the edit call with info.getId() and
     * the success toasts use the edit wording.
     */
    private OilbulkBean.ListBean info;
    /**
     * Server ids of the record's existing photos, kept in the same order as mList so a delete at
     * position n drops the matching id. They are joined into the id string when editing without a
     * new pick.
     */
    private List<String> photo_ids;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_buy_youhuapin, container, false);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created per view with the hosting activity, which is what RxPermissions needs to show
        // the system dialog.
        mRxPermissions = new RxPermissions(getActivity());
        // Arguments must be present; a missing "info" entry puts the screen in create mode.
        info = (OilbulkBean.ListBean) getArguments().getSerializable("info");
        if (info != null) {
            tvGoodType.setText(info.getLeixing());
            goodTypeId = info.getGoodstype();
            editGoodName.setText(info.getTitle());
            editPrice.setText(info.getPrice());
            // Any value other than "0" counts as enabled, so "1" or "2" both set the flag true.
            tax = !info.getTax().equals("0");
            hideprice = !info.getHideprice().equals("0");
            // The label and the switch are both set here so later toggles in onClick start from a
            // matching state.
            if (hideprice){
                tvHideprice.setText("是");
                switch2.setChecked(true);
            } else{
                tvHideprice.setText("否");
                switch2.setChecked(false);
            }
            if (tax){
                tvTax.setText("是");
                switch1.setChecked(true);
            } else{
                tvTax.setText("否");
                switch1.setChecked(false);
            }
            editNum.setText(info.getNum());
            editIndex.setText(info.getIndex());
            tvCompany.setText(info.getCompany());
            companyId = info.getCpid();
            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            tvPublish.setText("确认修改");
            // Existing photos enter mList before initEvent binds the adapter, so they show at
            // once. mPicked stays false, so a submit with them reuses photo_ids.
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();
        }
        initEvent();
    }

    private void initEvent() {
        // Four columns; the decoration below assumes the same count in its position % 4.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(getContext(), mList, 1));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Splits a 6dp gap so all four columns stay equal width. With space = 12px,
                // columns 0..3 get left/right of 0/9, 3/6, 6/3 and 9/0. Each item loses 9px, and
                // every inner gap sums to 12px (for example 9 + 3).
                int position = parent.getChildAdapterPosition(view);
                int colums = position % 4;
                int space = PxUtil.dp2Px(6, getContext());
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
                        // A position equal to mList.size() is the cell after the last photo, i.e.
                        // the add cell; tapping an existing photo does nothing here.
                        if (position == mList.size()) {
                            // RxPermissions emits true only when both storage and camera are
                            // granted; otherwise the toast is shown and no gallery opens.
                            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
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
                                                    protected void onEvent(ImageRadioResultEvent multipleResultEvent) throws Exception {
                                                        // Radio mode allows one image, so the list is
                                                        // cleared and replaced. mPicked is set before
                                                        // compression starts so publish() can tell a pending
                                                        // compression from having no photo.
                                                        mList.clear();
                                                        mList.add(multipleResultEvent.getResult().getThumbnailSmallPath());
                                                        mPicked = true;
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
                        // Clearing mFiles keeps a deleted, freshly picked photo from being
                        // uploaded. The photo_ids bound check covers positions that hold a new
                        // pick rather than a stored photo.
                        mFiles.clear();
                        mList.remove(position);
                        if (photo_ids != null && position < photo_ids.size()) {
                            photo_ids.remove(position);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @OnClick({R.id.tv_good_type, R.id.switch1, R.id.switch2, R.id.tv_company, R.id.tv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_good_type:
                goodType();
                break;
            case R.id.switch1:
                tax = !tax;
                if (tax)
                    tvTax.setText("是");
                else
                    tvTax.setText("否");
                break;
            case R.id.switch2:
                hideprice = !hideprice;
                if (hideprice)
                    tvHideprice.setText("是");
                else
                    tvHideprice.setText("否");
                break;
            case R.id.tv_company:
                // Request code 500 is the one onActivityResult checks; the "from" extra goes to
                // CompanyActivity.
                startActivityForResult(new Intent(getContext(), CompanyActivity.class).putExtra("from", "publish"), 500);
                break;
            case R.id.tv_publish:
                publish();
                break;
        }
    }

    private void publish() {
        // Only goods name, quantity, contact name and phone are required. The checks run in that
        // order, and only the first empty field's toast is shown.
        String goodType = tvGoodType.getText().toString().trim();
        String goodname = editGoodName.getText().toString().trim();
        String price = editPrice.getText().toString().trim();
        String num = editNum.getText().toString().trim();
        String index = editIndex.getText().toString().trim();
        String company = tvCompany.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();

        if (TextUtils.isEmpty(goodname)) {
            showToast("请输入货物名称");
        } else if (TextUtils.isEmpty(num)) {
            showToast("请填写货物数量");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
        } else {
            // Loading is turned on before any branch. Only the wait-for-compression branch turns
            // it off itself; the other branches hand the request to MyObserver.
            setLoading(true);
            // An empty photo list skips uploading entirely: edit sends info.getId() with an empty
            // id string, and create sends an empty id string.
            if (mList.size() == 0) {
                if (info != null) {
                    addSub().add(ApiFactory.create().oilbulkbuyEdit(UserManager.getToken(), goodname, goodTypeId, price, tax ? "1"
                            : "0", hideprice ? "1" : "0", num, index, company, companyId, name, phone, wechat, remark,
                            "11", info.getId(), "").observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    RxBus.get().send(new Event(13, "1"));
                                    showToast("油化品求购编辑成功");
                                    getActivity().finish();
                                }
                            }));
                } else {
                    // On success, finishing is deferred 2000 ms so the toast can show first.
                    // getActivity() is checked because the fragment may have been detached by
                    // then.
                    addSub().add(ApiFactory.create().oilbulkbuypublish(UserManager.getToken(), goodname, goodTypeId, price,
                            tax ? "1" : "0", hideprice ? "1" : "0", num, index, company, companyId, name, phone, wechat,
                            remark, "11", "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    showToast("油化品求购发布成功");
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(13, "1"));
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
                // mFiles is filled on a background thread after a pick, so it may still be empty
                // if publish is pressed before compression finishes; the fallback branch then
                // asks the user to wait instead of sending.
                if (mFiles != null && mFiles.size() > 0) {
                    // Builds a multipart map with one entry per compressed file, numbered from 1.
                    // For a first file a.jpg the key is photo1";filename="a.jpg, which places the
                    // file name into the part's Content-Disposition header.
                    Map<String, RequestBody> params = new HashMap<>();
                    for (int i = 0; i < mFiles.size(); i++) {
                        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8")
                                , mFiles.get(i));
                        params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), body);
                    }

                    // Uploads first, then flatMap swaps the upload result for the create or edit
                    // request. Each inner request subscribes on the io scheduler, and results come
                    // back on the main thread.
                    addSub().add(ApiFactory.create().uploadFile(params).observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                                @Override
                                public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                                    // "0000" is treated as success. Any other code throws, which
                                    // ends the chain in the observer's error path without sending
                                    // the form.
                                    if (photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                        List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                        // The id list is joined by trimming the brackets from
                                        // List.toString: [3, 7] becomes "[3, 7]" and then "3, 7".
                                        return info != null ? ApiFactory.create().oilbulkbuyEdit(UserManager.getToken(), goodname, goodTypeId, price, tax ? "1"
                                                : "0", hideprice ? "1" : "0", num, index, company, companyId, name, phone, wechat, remark, "11",
                                                info.getId(), ids.toString().substring(1, ids.toString().length() - 1)).subscribeOn(Schedulers.io()) : ApiFactory
                                                .create().oilbulkbuypublish(UserManager.getToken(), goodname, goodTypeId, price,
                                                        tax ? "1" : "0", hideprice ? "1" : "0", num, index, company, companyId, name, phone,
                                                        wechat, remark, "11", ids.toString().substring(1, ids.toString().length() - 1))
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
                                    if (info != null)
                                        showToast("油化品求购编辑成功");
                                    else
                                        showToast("油化品求购发布成功");
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(13, "1"));
                                            }
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }

                                        }
                                    }, 2000);
                                }
                            }));
                } else {
                    // A pick with no compressed files yet means compression has not finished, so
                    // loading is cleared and the submit is dropped until the user retries.
                    if (mPicked) {
                        setLoading(false);
                        showToast("图片处理中，请稍候");
                        return;
                    }
                    // This branch resends the stored ids, e.g. photo_ids [12, 15] gives "12, 15".
                    // It reads info and photo_ids, so it relies on the edit case where stored
                    // photos remain and nothing new was picked.
                    addSub().add(ApiFactory.create().oilbulkbuyEdit(UserManager.getToken(), goodname, goodTypeId, price,
                            tax ? "1"
                                    : "0", hideprice ? "1" : "0", num, index, company, companyId, name, phone, wechat, remark,
                            "11", info.getId(), photo_ids.toString().substring(1, photo_ids.toString().length() - 1))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    RxBus.get().send(new Event(13, "1"));
                                    showToast("油化品求购编辑成功");
                                    getActivity().finish();
                                }
                            }));
                }
            }
        }
    }

    private void goodType() {
        // Fetches the goods-type terms and opens a picker built from them; loading stays on until
        // MyObserver handles the reply.
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms("50").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        // Titles and ids are filled at the same index, so the picker's options1
                        // picks the matching id from the parallel list.
                        final List<String> strings = new ArrayList<String>();
                        final List<String> ids = new ArrayList<String>();
                        for (int i = 0; i < termsbeen.size(); i++) {
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        ChooseUtil.initPickview(getContext(), "货物类型", strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                tvGoodType.setText(strings.get(options1));
                                goodTypeId = ids.get(options1);
                            }
                        }).show();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 500 with RESULT_OK is handled. The extras are then expected to hold
        // the company id, its name and a serialized company bean.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            companyId = data.getStringExtra("id");
            String companyName = data.getStringExtra("companyName");
            tvCompany.setText(companyName);
            CompanyListBean.ListBean listBean = (CompanyListBean.ListBean) data.getSerializableExtra("info");
            // The contact name and phone are overwritten from the chosen company, replacing
            // anything typed earlier.
            editName.setText(listBean.getOperator());
            editPhone.setText(listBean.getPhone());
        }
    }

    /**
     * Luban runs on a plain new thread and appends each compressed file to mFiles as it finishes.
     * mFiles is cleared first, so publish() sees it empty until at least one file arrives.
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
                                // Logged only; the compression start does not change any state.
                                Log.e("start", "start");
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Called from the compression thread, while publish() reads mFiles
                                // on the main thread.
                                mFiles.add(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.wtf("error", e);
                                // The compression error's message is shown, and mFiles stays
                                // without that file.
                                showToast(e.getMessage());
                            }
                        }).launch();
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so the views are not used after the view is destroyed.
        unbinder.unbind();
    }

    /**
     * Field initializers run at construction, so these lists exist before onViewCreated fills
     * them, even though they are declared at the end. mList holds the local paths or URLs shown in
     * the grid.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Compressed files to upload. It is filled only by compress() and cleared on each new pick or
     * delete.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Set when the user picks an image and never reset in this class, so after a pick publish()
     * waits for mFiles rather than resending the stored photo ids.
     */
    private boolean mPicked;

    Handler handler = new Handler();
}
