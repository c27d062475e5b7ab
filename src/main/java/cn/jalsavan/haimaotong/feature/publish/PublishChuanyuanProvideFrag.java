/*
 * Shows a form for posting or editing a fuel listing: company, address, port, oil rows with price
 * and unit, contact details and up to four photos. When the arguments carry an existing listing in
 * info, the form is prefilled and publishing goes to fuelEdit instead of fuelPublish. Picked
 * photos are added to mList as local paths and compressed on a background thread into mFiles.
 * publish later uploads mFiles through uploadFile and chains the edit or publish call with the
 * returned ids merged with the kept photo_ids. Company and address come back from other activities
 * through onActivityResult, and the port from a two-level picker filled by getPortList.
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
import cn.jalsavan.haimaotong.adapter.OilAdapter;
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CompanyListBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.FuelManageBean;
import cn.jalsavan.haimaotong.beans.Oilbean;
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.PortListBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.feature.mine.AddressActivity;
import cn.jalsavan.haimaotong.feature.mine.CompanyActivity;
import cn.jalsavan.haimaotong.net.ApiFactory;
import cn.jalsavan.haimaotong.utils.ChooseUtil;
import cn.jalsavan.haimaotong.utils.PxUtil;
import cn.jalsavan.haimaotong.widget.AutoHeightListView;
import cn.jalsavan.haimaotong.widget.Luban.Luban;
import cn.jalsavan.haimaotong.widget.Luban.OnCompressListener;
import cn.jalsavan.haimaotong.widget.RxBus;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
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
 * Keeps the ids that are sent with the request in fields (companyId, addrId, PortId, PortFid),
 * while the text views only show the matching names to the user.
 */
public class PublishChuanyuanProvideFrag extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.edit_addtype)
    EditText editAddtype;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_port)
    TextView tvPort;
    @BindView(R.id.listview)
    AutoHeightListView listview;
    /**
     * Holds the oil rows handed to OilAdapter in initEvent; publish reads the rows back through
     * oiladpter.getmList() when it validates and serializes them.
     */
    List<Oilbean> oilbeanList = new ArrayList<>();
    private OilAdapter oiladpter;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    /**
     * Starts as an empty string, so a publish made without choosing a company sends an empty id
     * rather than null; onActivityResult or the prefill from info replaces it.
     */
    private String companyId = "";
    /**
     * Like companyId, it stays empty until an address is chosen in AddressActivity or copied from
     * info.
     */
    private String addrId = "";
    /**
     * Parallel to options1Items: the list at index i holds the sub-port titles under the top-level
     * title at index i, so one picker index pair addresses both lists.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    private List<String> options1Items = new ArrayList<>();
    /**
     * PortId and PortFid come from the chosen sub-port entry, or from info when editing, and are
     * sent unchanged by publish.
     */
    private String PortId = "";
    private String PortFid = "";
    /**
     * Paths shown in the photo grid, in display order. Saved photos of an edited listing contain
     * "http", and picked photos are local thumbnail paths. The grid's add cell sits at index
     * mList.size().
     */
    private ArrayList<String> mList = new ArrayList<>();
    private GridPhotoAdapter mAdapter;
    /**
     * Compressed copies of local photos, appended asynchronously by compress. It is cleared
     * whenever compress starts again or a photo is deleted.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Read from the arguments and passed unchanged as the type parameter of fuelPublish and
     * fuelEdit.
     */
    private String type="";
    /**
     * Non-null means edit mode: it prefills the form, and publish then calls fuelEdit with
     * info.getId() instead of fuelPublish.
     */
    private FuelManageBean.ListBean info;
    private RxPermissions mRxPermissions;
    /**
     * Server ids of the saved photos, meant to line up by index with the first entries of mList.
     * It stays null for a new listing.
     */
    private List<String> photo_ids;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_publish_chuanran_provide, container, false);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with an arguments bundle, since getString is called on it
        // directly.
        Bundle arguments = getArguments();
        type = arguments.getString("type");

        info = (FuelManageBean.ListBean) arguments.getSerializable("info");
        mRxPermissions = new RxPermissions(getActivity());
        if (info!=null){
            tvCompany.setText(info.getCompany());
            companyId=info.getCpid();
            tvAddress.setText(info.getAddr());
            addrId=info.getAddress();
            editAddtype.setText(info.getAddtype());
            // Joins the parent port and the sub-port with a single space, the same format getPort
            // writes after a pick, so an edited listing shows its port the same way.
            tvPort.setText(info.getSfport()+" "+info.getSport());
            PortId=info.getPort();
            PortFid=info.getFid();
            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            // Saved oil rows and photo paths are appended to the lists that initEvent later gives
            // to the adapters, so this prefill has to run before initEvent.
            oilbeanList.addAll(info.getOil());
            mList.addAll(info.getPhotos());
            // The list reference from info is kept rather than copied, so deletes in the grid
            // remove ids from that same list.
            photo_ids=info.getPhoto_ids();
        }




        // Runs after the prefill so the adapters are built over lists that already hold any saved
        // rows and photos.
        initEvent();

    }

    private void initEvent() {
        // A new listing starts with one blank oil row for the user to fill. An edited listing
        // shows only its saved rows.
        if (info==null)
            oilbeanList.add(new Oilbean("", "", ""));
        oiladpter = new OilAdapter(oilbeanList, getContext());
        listview.setAdapter(oiladpter);


        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The 4 passed here matches the span count above, the column math in the decoration and
        // the gallery's 4 - mList.size() cap.
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(getContext(), mList,4
        ));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int colums = position % 4;
                int space = PxUtil.dp2Px(6, getContext());
                // Splits a gap of space pixels so that outer edges are flush and the inner gaps
                // are equal. With space 12: column 0 gets 0/9, column 1 gets 3/6, column 2 gets
                // 6/3 and column 3 gets 9/0, and each adjacent pair adds up to 12.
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

                        // Only the cell at index mList.size(), the slot after the last photo,
                        // opens the picker. A click on an image of an existing photo does nothing
                        // here.
                        if (position == mList.size()) {
                            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(final Boolean aBoolean) {
                                            // The gallery caps the choice at the free slots: with
                                            // one photo shown, at most 3 more can be picked.
                                            if (aBoolean)
                                                RxGalleryFinal.with(getContext())
                                                        .image()
                                                        .multiple()
                                                        .maxSize(4 - mList.size())
                                                        .imageLoader(ImageLoaderType.GLIDE)
                                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                                            @Override
                                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                                // Appends the small thumbnail path of each picked
                                                                // image, then recompresses all of mList. The delete
                                                                // branch passes only local paths.
                                                                for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                                    mList.add(imageMultipleResultEvent.getResult().get(i).getThumbnailSmallPath());
                                                                }

                                                                mAdapter.notifyDataSetChanged();
                                                                compress(mList);
                                                            }
                                                        })
                                                        .openGallery();
                                            else {
                                                showToast("应用无法获取打开相册的权限!");
                                            }
                                        }
                                    });

                        }
                        break;
                    case R.id.iv_delete:
                        // A delete drops the matching saved photo id and recompresses the remaining
                        // local paths, so mFiles only holds photos that are still shown.
                        mFiles.clear();
                        // The bounds check means that deleting a picked photo, whose index lies
                        // past the saved ids, leaves photo_ids untouched.
                        if (photo_ids != null && position < photo_ids.size())
                            photo_ids.remove(position);
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        ArrayList<String> local = new ArrayList<>();
                        // A path containing "http" counts as already on the server and is kept out
                        // of compression.
                        for (String path : mList)
                            if (!path.contains("http"))
                                local.add(path);
                        // With no local photo left, compress is not called and mFiles stays empty
                        // after the clear above.
                        if (local.size() > 0)
                            compress(local);
                        break;
                }
            }
        });
    }

    /**
     * One handler for all clickable fields. Company and address open other screens for a result,
     * the port fetches data first, and publish validates and sends the form.
     */
    @OnClick({R.id.tv_add, R.id.tv_company, R.id.tv_address, R.id.tv_port, R.id.tv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // Gives the adapter's setNum a new blank Oilbean so another oil row can be filled
                // in.
                oiladpter.setNum(new Oilbean("", "", ""));
                break;
            case R.id.tv_company:
                // Request code 1600 is the one onActivityResult matches to read the chosen
                // company, its contact name and its phone.
                startActivityForResult(new Intent(getContext(), CompanyActivity.class).putExtra("from","publish"),1600
                );

                break;
            case R.id.tv_address:
                // Request code 1700 is matched in onActivityResult to read the chosen address id
                // and text.
                startActivityForResult(new Intent(getContext(), AddressActivity.class).putExtra("from","publish"),1700
                );
                break;

            case R.id.tv_port:
                getPort();
                break;
            case R.id.tv_publish:
                publish();
                break;
        }
    }

    /**
     * Fetches the port tree on every tap and opens the picker only once the response arrives. Both
     * option lists are cleared first, so repeated taps do not stack duplicate entries.
     */
    private void getPort() {
        options1Items.clear();
        options2Items.clear();
        addSub().add(ApiFactory.create()
                .getPortList()
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new MyObserver<List<PortListBean>>(this) {
                    @Override
                    public void next(final List<PortListBean> portListBeen) {

                        options1Items.addAll(getAddress1(portListBeen));

                        // options1Items has one title per PortListBean, so index i refers to the
                        // same entry in portListBeen, options1Items and options2Items.
                        for (int i = 0; i < options1Items.size(); i++) { // 遍历省份
                            List<String> cityList = getAddress2(portListBeen.get(i).getMore());
                            options2Items.add(cityList);  // 添加城市
                        }

                        ChooseUtil.initShipPickView(getContext(),options1Items,options2Items,new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // A negative second index or an empty sub-port title counts as no
                                // real choice: the user is asked to pick again, and the previous
                                // port text and ids stay as they were.
                                if (options2 < 0 || TextUtils.isEmpty((options2Items.get(options1)).get(options2))) {
                                    showToast("请重新选择");
                                } else {
                                    tvPort.setText(options1Items.get(options1)+" "+options2Items.get(options1).get(options2));
                                    // The picker indexes go straight back into the response. For
                                    // options1 2 and options2 0, the ids come from
                                    // portListBeen.get(2).getMore().get(0).
                                    PortId = portListBeen.get(options1).getMore().get(options2).getId();
                                    PortFid = portListBeen.get(options1).getMore().get(options2).getFid();
                                }
                            }
                        })
                                .show();
                    }
                }));
    }

    /**
     * Maps each sub-port to its title in order, so a picker index equals the index into getMore().
     */
    private List<String> getAddress2(List<PortListBean.MoreBean> more) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < more.size(); i++) {
            String title = more.get(i).getTitle();
            list.add(title);
        }
        return list;
    }

    /**
     * Maps each top-level port to its title in order, one entry per response element.
     */
    private List<String> getAddress1(List<PortListBean> portListBeen) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < portListBeen.size(); i++) {
            String title = portListBeen.get(i).getTitle();
            list.add(title);
        }
        return list;
    }

    /**
     * Validates the form, stopping at the first failing check with a toast. It then chooses by
     * photo state between sending with no photos, uploading compressed files first, asking the
     * user to wait, or re-sending the saved photo ids.
     */
    private void publish() {
        final String company = tvCompany.getText().toString().trim();
        String address = tvAddress.getText().toString().trim();
        final String addtype = editAddtype.getText().toString().trim();
        final String port = tvPort.getText().toString().trim();
        final String name = editName.getText().toString().trim();
        final String phone = editPhone.getText().toString().trim();
        final String wechat = editWechat.getText().toString().trim();
        final String remark = editRemark.getText().toString().trim();
        // Only the port text is required here. Company and address may still be blank when the
        // request is sent.
        if (TextUtils.isEmpty(port)) {
            showToast("请选择供应港口");
        } else {
            final List<Oilbean> oilbeen = oiladpter.getmList();
            // An empty row list is rejected. Otherwise every row must have a price, a unit and an
            // oil name, and the loop returns on the first row that fails.
            if (oilbeen.size() == 0) {
                showToast("油种和油价不能为空");
            } else {
                for (int i = 0; i < oilbeen.size(); i++) {
                    String dw = oilbeen.get(i).getDw();
                    if (TextUtils.isEmpty(oilbeen.get(i).getPrice())||TextUtils.isEmpty(dw)||TextUtils.isEmpty(oilbeen.get(i).getOilname())) {
                        showToast("油种和油价和单位不能为空");
                        return;
                    }else {
                        // Only the exact units "吨" or "桶" pass; dw is already known to be
                        // non-empty here.
                        if (!"吨".equals(dw) && !"桶".equals(dw)){
                            showToast("单位只能填写吨或桶");
                            return;
                        }
                    }

                }


                // Contact name and phone are required, while wechat and remark may be empty.
                if (TextUtils.isEmpty(name)) {
                    showToast("请填写联系人");
                } else if (TextUtils.isEmpty(phone)) {
                    showToast("请填写联系方式");
                } else {
                    // Loading is switched on before the branch is chosen. The still-processing
                    // branch below switches it off again because it sends nothing.
                    setLoading(true);
                    if (mList.size() == 0) {
                        if (info != null) {
                            // An edit without photos sends an empty photo string, posts Event(28)
                            // on RxBus and finishes the activity at once.
                            addSub().add(ApiFactory.create().fuelEdit(UserManager.getToken(), type,company,addrId,addtype,PortId, PortFid, new Gson().toJson(oilbeen), name, phone, wechat, "", remark,companyId,info.getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new MyObserver<String>(this) {

                                        @Override
                                        public void next(String s) {

                                            showToast("船燃出售编辑成功！");
                                            RxBus.get().send(new Event(28));
                                            getActivity().finish();
                                        }


                                    }));
                        } else
                            addSub().add(ApiFactory.create().fuelPublish(UserManager.getToken(), type,company,addrId,addtype, PortId, PortFid, new Gson().toJson(oilbeen), name, phone, wechat, "", remark,companyId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new MyObserver<String>(this) {

                                        @Override
                                        public void next(String s) {
                                            showToast("船燃求供发布成功！");
                                            // A new post finishes the activity after a 2000 ms
                                            // delay. getActivity() is checked again inside the
                                            // runnable because the fragment may be detached by
                                            // then.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (info != null) {
                                                        RxBus.get().send(new Event(28));
                                                    }
                                                    Activity activity = getActivity();
                                                    if (activity != null) {
                                                        activity.finish();
                                                    }
                                                }
                                            }, 2000);
                                        }


                                    }));
                    } else {
                        // Photos exist but mFiles may still be empty, either because the
                        // background compression has not finished or because a delete cleared it;
                        // then new photos make the user wait, and saved photos alone re-send the
                        // existing photo_ids.
                        if (mFiles != null && mFiles.size() > 0) {
                            // Builds one multipart body per compressed file and skips any file
                            // whose path contains "http".
                            Map<String, RequestBody> params = new HashMap<>();
                            for (int i = 0; i < mFiles.size(); i++) {
                                if (!mFiles.get(i).toString().contains("http")) {
                                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                                    // Placed inside a quoted part name, this key yields
                                    // name="photo2";filename="a.jpg" for a second file named
                                    // a.jpg, so each part carries its file name.
                                    params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), requestFile);
                                }

                            }

                            // Uploads first, then flatMaps the upload response into the publish or
                            // edit call, so the listing is only sent after the photos are stored.
                            addSub().add(ApiFactory.create().uploadFile(params)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                                        @Override
                                        public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                                            // Only return code "0000" lets the chain continue. Any
                                            // other code throws, which ends the chain with an
                                            // error, and no listing is sent.
                                            if (photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                                // The ids of the newly uploaded photos come first,
                                                // followed by the non-empty saved photo_ids.
                                                List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                                if (photo_ids!=null){
                                                    for (int i = 0; i < photo_ids.size(); i++) {
                                                        if (!TextUtils.isEmpty(photo_ids.get(i))){
                                                            // Each saved id is trimmed and parsed as an integer.
                                                            // An id that is not numeric throws
                                                            // NumberFormatException here.
                                                            ids.add(Integer.valueOf(photo_ids.get(i).trim()));
                                                        }
                                                    }
                                                }
                                                // The bracket characters of the list's toString()
                                                // are cut off, so [12, 7] becomes "12, 7", the
                                                // comma-separated form sent as the photo field.
                                                return info!=null?ApiFactory.create().fuelEdit(UserManager.getToken(), type,company,addrId,addtype, PortId, PortFid, new Gson().toJson(oilbeen), name, phone, wechat, ids.toString().substring(1, ids.toString().length() - 1), remark,companyId,info.getId()).subscribeOn(Schedulers.io())
                                                        :ApiFactory.create().fuelPublish(UserManager.getToken(), type,company,addrId,addtype, PortId, PortFid, new Gson().toJson(oilbeen), name, phone, wechat, ids.toString().substring(1, ids.toString().length() - 1), remark,companyId).subscribeOn(Schedulers.io());


                                            } else {
                                                throw new RuntimeException("上传图片失败");
                                            }

                                        }
                                    }).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new MyObserver<String>(this) {


                                        @Override
                                        public void next(String s) {
                                            // The toast text depends on whether this was an edit
                                            // or a new post.
                                            if (info != null)
                                                showToast("船燃出售编辑成功！");
                                            else
                                                showToast("船燃求供发布成功！");

                                            // Both outcomes finish after 2000 ms, and only an edit
                                            // posts Event(28) first.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (info != null) {
                                                        RxBus.get().send(new Event(28));
                                                    }
                                                    Activity activity = getActivity();
                                                    if (activity != null) {
                                                        activity.finish();
                                                    }
                                                }
                                            }, 2000);
                                        }


                                    }));
                        } else if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
                            // Nothing is sent on this path, so loading is switched off before the
                            // toast.
                            setLoading(false);
                            showToast("图片处理中，请稍后再试");
                        } else {//编辑原图
                            // Only saved photos of an edited listing remain here, so photo_ids and
                            // info are both set.
                            addSub().add(ApiFactory.create().fuelEdit(UserManager.getToken(), type,company,addrId,addtype, PortId, PortFid, new Gson().toJson(oilbeen), name, phone, wechat, photo_ids.toString().substring(1, photo_ids.toString().length() - 1), remark,companyId,info.getId()).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new MyObserver<String>(this) {
                                        @Override
                                        public void next(String s) {

                                            // The photo field is photo_ids with its brackets
                                            // stripped, so [3, 5] becomes "3, 5". Like the edit
                                            // path without photos, this one finishes at once with
                                            // no delay.
                                            showToast("船燃出售编辑成功！");
                                            RxBus.get().send(new Event(28));
                                            getActivity().finish();
                                        }
                                    }));
                        }


                    }
                }
            }
        }


    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results not marked RESULT_OK leave every field unchanged. The request codes match the
        // ones set in onClick.
        if (requestCode == 1600 && resultCode == Activity.RESULT_OK) {
            companyId = data.getStringExtra("id");
            tvCompany.setText(data.getStringExtra("companyName") );
            // The company result also fills the contact name and phone from the chosen entry,
            // replacing whatever the user had typed.
            CompanyListBean.ListBean bean= (CompanyListBean.ListBean) data.getSerializableExtra("info");
            editName.setText(bean.getOperator());
            editPhone.setText(bean.getPhone());

        }else if (requestCode == 1700 && resultCode == Activity.RESULT_OK) {
            // Only the id is sent with the request. The addr text is just shown in the field.
            addrId = data.getStringExtra("id");
            tvAddress.setText(data.getStringExtra("addr"));
        }

    }
    /**
     * Clears mFiles, then compresses the given paths on a new thread. Each successful file is
     * appended, so mFiles fills over time and publish sees only the files that have finished.
     */
    private void compress(final ArrayList<String> list) {
        mFiles.clear();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs Luban over the whole list at THIRD_GEAR and reports each result through the
                // listener below.
                Luban.get(getContext())
                        .loadList(list)
                        .putGear(Luban.THIRD_GEAR)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                Log.e("start", "start");
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Appends in callback order, which is the order that publish later
                                // uses to number the photo parts.
                                mFiles.add(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.wtf("error", e);
                                // A failed image is logged and its message shown. That photo then
                                // has no file in mFiles, so publish keeps asking the user to wait.
                                showToast(e.getMessage());


                            }
                        }).launch();

            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }
}
