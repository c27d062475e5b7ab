/*
 * Form fragment for posting a new bulk-goods purchase request or, when an "info" record arrives in
 * the arguments, editing that record. onViewCreated fills the form from the record, and initEvent
 * wires a four-column photo grid whose add tile opens a single-image gallery. A picked image is
 * compressed on a background thread into mFiles. publish() checks the required fields and then
 * takes one of three routes: send with no photos, upload mFiles first and send the returned ids,
 * or resend the record's existing photo ids. mList, mFiles and photo_ids are shared by these steps
 * and must stay in step with each other.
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

//发布大货求购
public class BuyBigGoodFrag extends BaseFragment {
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
    @BindView(R.id.tv_hideprice)
    TextView tvHideprice;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    Unbinder unbinder;
    /**
     * Sent as an empty string when no goods type has been picked; goodType() or the edited record
     * sets it.
     */
    private String goodTypeId = "";
    /**
     * Empty until a company is chosen through onActivityResult or taken from the edited record.
     */
    private String companyId = "";
    /**
     * Image paths shown by the grid adapter; the adapter is notified after each change to this
     * list.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private GridPhotoAdapter mAdapter;
    /**
     * Compressed image files ready for upload, filled asynchronously by compress(); publish
     * uploads only when this list is non-empty.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Kept in step with switch1 by toggling on each click, so it must start equal to the switch's
     * checked state.
     */
    private boolean tax;//是否含税 0否1是
    private boolean hideprice;//是否隐藏价格 0否1是
    private RxPermissions mRxPermissions;
    /**
     * Non-null only in edit mode; it decides between the edit and publish endpoints throughout
     * publish().
     */
    private OilbulkBean.ListBean info;
    /**
     * Server ids of the edited record's photos, index-aligned with mList; set to null once a new
     * image replaces them.
     */
    private List<String> photo_ids;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_bug_big_good, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRxPermissions = new RxPermissions(getActivity());
        // getArguments() must be non-null here; a missing "info" entry leaves the form blank in
        // publish mode.
        info = (OilbulkBean.ListBean) getArguments().getSerializable("info");
        if (info != null) {
            tvGoodType.setText(info.getLeixing());
            goodTypeId = info.getGoodstype();
            editGoodName.setText(info.getTitle());
            editPrice.setText(info.getPrice());
            // Any value other than "0" counts as true, so "1" and any other non-"0" string both
            // turn the flag on.
            tax = !info.getTax().equals("0");
            hideprice = !info.getHideprice().equals("0");
            if(hideprice){
                tvHideprice.setText("是");
                switch2.setChecked(true);
            }else{
                tvHideprice.setText("否");
                switch2.setChecked(false);
            }
            if (tax) {
                tvTax.setText("是");
                switch1.setChecked(true);
            }else{
                switch1.setChecked(false);
                tvTax.setText("否");
            }
            editNum.setText(info.getNum());
            editIndex.setText(info.getIndex());
            tvCompany.setText(info.getCompany());
            companyId = info.getCpid();
            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            // The publish button becomes the confirm-edit button, and the existing photos and
            // their ids are loaded for reuse.
            tvPublish.setText("确认修改");
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();
        }
        initEvent();
    }

    private void initEvent() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter works directly on mList, so later changes to mList need notifyDataSetChanged
        // to show up.
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(getContext(), mList, 1));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spacing per cell spreads the gap evenly across four columns. With space = 16 px,
                // column 0 gets left 0 and right 12, column 1 gets 4 and 8, column 2 gets 8 and 4,
                // and column 3 gets 12 and 0. Every cell loses 12 px in total, so all columns stay
                // the same width.
                int position = parent.getChildAdapterPosition(view);
                int colums = position % 4;
                int space = PxUtil.dp2Px(6, getContext());
                outRect.left = (colums) * space / 4;//4表示列数
                outRect.right = space - (colums + 1) * space / 4;
                //底行不设置bottom
                outRect.top = space;
            }
        });
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv:
                        // A click one past the last image is the add tile; clicks on existing
                        // images do nothing.
                        if (position == mList.size()) {
                            // Storage and camera must both be granted before the gallery opens; if
                            // either is refused, a toast explains instead.
                            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (aBoolean) {
                                                RxGalleryFinal.with(getContext())
                                                        .image()
                                                        .radio()
                                                        .imageLoader(ImageLoaderType.GLIDE)
                                                        .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                                            @Override
                                                            protected void onEvent(ImageRadioResultEvent multipleResultEvent) throws Exception {
                                                                // A new pick replaces all images, and dropping
                                                                // photo_ids makes publish rely on the freshly
                                                                // compressed file rather than old ids.
                                                                mList.clear();
                                                                photo_ids = null;
                                                                mList.add(multipleResultEvent.getResult().getThumbnailSmallPath());
                                                                mAdapter.notifyDataSetChanged();
                                                                // Compression runs asynchronously, so mFiles may
                                                                // still be empty if publish is pressed right after
                                                                // picking.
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
                        // Clearing mFiles after a delete means only the remaining stored photo ids
                        // (if any) are sent, not an earlier compressed file.
                        mFiles.clear();
                        mList.remove(position);
                        // Removing the same index from photo_ids keeps ids aligned with mList. The
                        // bounds check covers lists where mList holds entries without ids.
                        if (photo_ids != null && position < photo_ids.size()) {
                            photo_ids.remove(position);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @OnClick({R.id.switch1, R.id.switch2, R.id.tv_publish, R.id.tv_company, R.id.tv_good_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch1:
                // The flag is flipped rather than read from switch1.isChecked(), relying on it
                // having matched the switch before the click.
                tax = !tax;
                if (tax) {
                    tvTax.setText("是");
                }else{
                    tvTax.setText("否");
                }
                break;
            case R.id.switch2:
                hideprice = !hideprice;
                if (hideprice) {
                    tvHideprice.setText("是");
                }else{
                    tvHideprice.setText("否");
                }
                break;
            case R.id.tv_publish:
                publish();
                break;
            case R.id.tv_company:
                // Request code 700 pairs this launch with the check in onActivityResult; the
                // "from" extra is read by CompanyActivity.
                startActivityForResult(new Intent(getContext(), CompanyActivity.class).putExtra("from", "publish"), 700);
                break;
            case R.id.tv_good_type:
                goodType();
                break;
        }
    }

    /**
     * Builds the request from the trimmed field values. Goods name, contact name and phone are
     * required; each missing one stops with a toast before any network call.
     */
    private void publish() {
        tvGoodType.getText().toString().trim();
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
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
            return;
        }
        setLoading(true);
        // With no images, the request carries an empty photo-id string. The edit call goes to the
        // edit endpoint with the record id, and a new post goes to the publish endpoint.
        if (mList.size() == 0) {
            if (info != null) {
                addSub().add(ApiFactory.create().oilbulkbuyEdit(UserManager.getToken(), goodname,
                        goodTypeId, price, tax ? "1" : "0", hideprice ? "1" : "0", num, index, company,
                        companyId, name, phone, wechat, remark, "27",info.getId(),
                        "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                // The RxBus event is sent so other screens listening for it can
                                // react to the edit before this activity closes.
                                RxBus.get().send(new Event(14, "1"));
                                showToast("普货求购编辑成功");
                                getActivity().finish();
                            }
                        }));
            } else {
                addSub().add(ApiFactory.create().oilbulkbuypublish(UserManager.getToken(), goodname,
                        goodTypeId, price, tax ? "1" : "0", hideprice ? "1" : "0", num, index, company,
                        companyId, name, phone, wechat, remark, "27","")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                showToast("普货求购发布成功");
                                // Finishing is delayed 2000 ms so the success toast can be seen.
                                // The null check covers a fragment that was detached in the
                                // meantime.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info != null) {
                                            RxBus.get().send(new Event(14, "1"));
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
            // Compressed files exist, so they are uploaded first and the returned ids feed the
            // publish or edit call in one chain.
            if (mFiles != null && mFiles.size() > 0) {
                Map<String, RequestBody> params = new HashMap<>();
                for (int i = 0; i < mFiles.size(); i++) {
                    // Each file is wrapped as a JPEG request body.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                    // The map key closes the part name and adds a filename attribute. For the
                    // first file a.jpg the key reads photo1";filename="a.jpg, so the server
                    // receives photo1, photo2 and so on with their file names.
                    params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), requestBody);
                }
                addSub().add(ApiFactory.create().uploadFile(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                            @Override
                            public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                                // Any return code other than "0000" is thrown as an exception.
                                // This ends the chain in the observer's error path instead of
                                // sending the form.
                                if (!photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                    throw new RuntimeException("上传图片失败");
                                }
                                List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                // The id list's toString is stripped of its brackets: ids [12, 15]
                                // give "12, 15", and an empty list gives "".
                                return info != null ? ApiFactory.create().oilbulkbuyEdit(UserManager.getToken(),
                                        goodname, goodTypeId, price,
                                        tax ? "1" : "0", hideprice ? "1" : "0", num, index, company,
                                        companyId, name, phone, wechat, remark, "27",info.getId(),
                                        ids.toString().substring(1, ids.toString().length() - 1))
                                        .subscribeOn(Schedulers.io()) :
                                        ApiFactory.create().oilbulkbuypublish(UserManager.getToken(), goodname,
                                                goodTypeId, price, tax ? "1" : "0", hideprice ? "1" : "0", num, index, company,
                                                companyId, name, phone, wechat, remark, "27",
                                                ids.toString().substring(1, ids.toString().length() - 1)).subscribeOn(Schedulers.io());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                if (info != null) {
                                    showToast("普货求购编辑成功");
                                } else {
                                    showToast("普货求购发布成功");
                                }
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info != null) {
                                            RxBus.get().send(new Event(14, "1"));
                                        }
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 2000);
                            }
                        }));
            } else if (photo_ids == null) {
                setLoading(false);
                showToast("图片处理中，请稍候");
            } else {
                // Only reachable in edit mode, since photo_ids is assigned only from the edited
                // record. The remaining stored ids are resent in the same bracket-stripped form.
                addSub().add(ApiFactory.create().oilbulkbuyEdit(UserManager.getToken(), goodname,
                        goodTypeId, price, tax ? "1" : "0", hideprice ? "1" : "0", num, index, company,
                        companyId, name, phone, wechat, remark, "27", info.getId(),
                        photo_ids.toString().substring(1, photo_ids.toString().length() - 1))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                RxBus.get().send(new Event(14, "1"));
                                showToast("普货求购编辑成功");
                                getActivity().finish();
                            }
                        }));
            }
        }
    }

    /**
     * Loads the goods-type terms and shows a picker. Titles and ids are built as parallel lists
     * with the same index, so the selected position options1 maps to both.
     */
    private void goodType() {
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms("51")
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
        // Only a successful result from the company screen is handled. The returned extras must
        // include "info", since its operator and phone are copied into the contact fields.
        if (requestCode == 700 && resultCode == Activity.RESULT_OK) {
            companyId = data.getStringExtra("id");
            String companyName = data.getStringExtra("companyName");
            tvCompany.setText(companyName);
            CompanyListBean.ListBean info = (CompanyListBean.ListBean) data.getSerializableExtra("info");
            editName.setText(info.getOperator());
            editPhone.setText(info.getPhone());
        }
    }

    /**
     * Clears mFiles so only files from this run are kept, then compresses the given paths on a new
     * thread. Each successful file is appended from the compressor's callback; a failure is logged
     * and shown as a toast.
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
                                showToast(e.getMessage());
                            }
                        }).launch();
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView so the views are not referenced
        // after they are gone.
        unbinder.unbind();
    }
}
