/*
 * Runs the form that creates or edits a buy request for ship fittings. When the arguments carry an
 * "info" bean, the fields are filled from it and saving goes to the edit endpoint; otherwise
 * saving goes to the publish endpoint. Picked photos go into mList, which backs a four-column
 * grid, and each pick recompresses the whole list into mFiles on a background thread. publish()
 * chooses one of three request paths from the sizes of mList and mFiles, and joins the ids of
 * newly uploaded photos with the existing photo_ids. Company and fitting-type pickers fill
 * companyId and CtypeId, which are sent with the request.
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
import cn.jalsavan.haimaotong.basic.BaseFragment;
import cn.jalsavan.haimaotong.basic.BaseResponse;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CompanyListBean;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.beans.FittingsBuyBean;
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
 * 船配求购发布
 */

public class PublishShipGoodBuyFrag extends BaseFragment {

    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_companyAdr)
    EditText tvCompanyAdr;
    @BindView(R.id.edit_xinghao)
    TextView editXinghao;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_wechat)
    EditText editWechat;
    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.tv_ctype)
    TextView tvCtype;
    @BindView(R.id.tv_type)
    TextView tvType;
    private RxPermissions mRxPermissions;
    private GridPhotoAdapter mAdapter;
    /**
     * Non-null only in edit mode. It decides whether the edit or the publish endpoint is called
     * and supplies the record id that the edit endpoint needs.
     */
    private FittingsBuyBean.ListBean info;
    /**
     * companyId comes from info or from the company picker result, and CtypeId comes from info or
     * from the type picker. publish() sends these ids rather than the displayed text. The
     * companyAdr field is written by onActivityResult, but publish() reads the address from the
     * text view into a local variable of the same name.
     */
    private String companyId = "", companyAdr = "",CtypeId="";
    /**
     * Paths shown in the grid, in display order. In edit mode the list starts with the photos from
     * info. The picker limit of 4 - mList.size() keeps the total at four or fewer.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Compressed files filled asynchronously by compress(). The upload path in publish() is taken
     * only when this list is non-empty.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Server ids of photos already attached to the record being edited. They are added to the ids
     * returned by a new upload so that existing photos are kept.
     */
    private List<String> photo_ids;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_publish_ship_good_buy, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRxPermissions = new RxPermissions(getActivity());
        if (getArguments() != null) {
          // The hosting activity puts "info" into the arguments only when it opens this form for
          // editing.
          info = (FittingsBuyBean.ListBean) getArguments().getSerializable("info");
        }

        if (info != null) {
            tvCompany.setText(info.getCompany());
            companyId = info.getCpid();
           tvCompanyAdr.setText(info.getAddress());
            editXinghao.setText(info.getFittype());
            tvCtype.setText(info.getLeixing());
            CtypeId=info.getCtype();
            editName.setText(info.getName());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();

        }
        initEvent();
    }

    private void initEvent() {
        // The span count of 4 matches the position % 4 in the decoration and the column count
        // given to the adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        //实例化 adapter
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(getContext(), mList, 4));
        //RecyclerView添加分隔线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 获取子控件对应的位置
                int position = parent.getChildAdapterPosition(view);
                //4为列数
                int colums = position % 4;
                //6dp
                int space = PxUtil.dp2Px(6, getActivity());
                // The gaps are split so that every cell loses the same width. With space = 12 px,
                // column 0 gets left 0 and right 9, column 1 gets 3 and 6, column 2 gets 6 and 3,
                // and column 3 gets 9 and 0. Each cell loses 9 px in total, and the outer edges of
                // the grid stay flush.
                outRect.left = colums * space / 4;
                outRect.right = space - (colums + 1) * space / 4;
                outRect.top = space;
            }
        });
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv://选择
                        // Only a tap on the position just past the last path opens the picker.
                        // Taps on existing photos do nothing here.
                        if (position == mList.size()) {
                            // Both storage read and camera permissions are requested. The callback
                            // gets true only when every requested permission is granted.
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
                                                                    // The small thumbnail path is stored, and that path
                                                                    // is what gets compressed and uploaded.
                                                                    mList.add(imageMultipleResultEvent.getResult().get(i).getThumbnailSmallPath());
                                                                }
                                                                mAdapter.notifyDataSetChanged();
                                                                // The whole list is compressed again, including
                                                                // entries that came from info, so mFiles is rebuilt
                                                                // from scratch after every pick.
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
                    case R.id.iv_delete: //删除
                        // mFiles is cleared and then rebuilt by compress() while new photos remain.
                        mFiles.clear();
                        // position indexes mList directly. Existing photos come first in mList, so a
                        // position inside photo_ids also removes that photo's server id.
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

    @OnClick({R.id.tv_publish, R.id.tv_type, R.id.tv_company,R.id.tv_ctype})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                //发布
                publish();
                break;
            case R.id.tv_company:
                //公司名称
                startActivityForResult(new Intent(getContext(), CompanyActivity.class).putExtra("from","publish"),800);

                break;
            case R.id.tv_ctype:
                //配件类型选择
                getType();
                break;
        }
    }

    /**
     * Validation runs in this order: fitting type, contact name, then phone. The first empty one
     * shows a toast and stops. Company, address, model, WeChat and remark may be empty.
     */
    private void publish() {
        String company = tvCompany.getText().toString().trim();
        String companyAdr = tvCompanyAdr.getText().toString().trim();
        String xinghao = editXinghao.getText().toString().trim();
        String ctype = tvCtype.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remark = editRemark.getText().toString().trim();

        if (TextUtils.isEmpty(ctype)) {
            showToast("请选择配件类型");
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
        // With no photos, an empty string is sent as the photo id list. info decides between the
        // edit and the publish endpoints.
        if (mList.size() == 0) {
            if (info != null) {
                addSub().add(ApiFactory.create().fittingsBuyEdit(
                        UserManager.getToken(), company, companyId, companyAdr, xinghao,
                        CtypeId, name, phone, wechat, "", remark, info.getId()
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                RxBus.get().send(new Event(23));
                                showToast("船配求购编辑成功！");
                                getActivity().finish();
                            }
                        }));
            } else {
                addSub().add(ApiFactory.create().fittingsBuypublish(
                        UserManager.getToken(), company, companyId, companyAdr, xinghao,
                        CtypeId, name, phone, wechat, "", remark
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<String>(this) {
                            @Override
                            public void next(String s) {
                                showToast("船配求购发布成功！");
                                // The activity finishes 2000 ms after the success toast. The info
                                // check inside always sees null on this path, so no event is sent.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info != null) {
                                            RxBus.get().send(new Event(23));
                                        }
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 2000);
                            }
                        }));
            }

        } else if (mFiles != null && mFiles.size() > 0) {
            // Reached when photos are listed and compression has produced at least one file. First
            // all files are uploaded, then the ids returned are used for the publish or edit call.
            Map<String, RequestBody> params = new HashMap<>();
            //第一步上传图片
            for (int i = 0; i < mFiles.size(); i++) {
                //过滤掉网络图片
                if (!mFiles.get(i).toString().contains("http")) {
                    RequestBody imageBody1 = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                    // The map key closes the part name and appends a filename attribute, so each
                    // part header carries a name such as photo1 together with the file's own name.
                    params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), imageBody1);
                }
            }
            addSub().add(ApiFactory.create().uploadFile(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                        @Override
                        public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> photoBeanBaseResponse) {
                            // Only the return code "0000" continues to the second request. Any
                            // other code throws, and the chain ends with an error delivered to the
                            // subscriber.
                            if (photoBeanBaseResponse.getReturnNo().equals("0000")) {
                                List<Integer> ids = photoBeanBaseResponse.getContent().getIds();
                                //将原先的编号添加进去
                                if (photo_ids != null) {
                                    for (int i = 0; i < photo_ids.size(); i++) {
                                        if (!TextUtils.isEmpty(photo_ids.get(i))) {
                                            // Existing ids are trimmed and parsed as integers, and
                                            // blank entries are skipped. A non-numeric entry would
                                            // throw NumberFormatException inside flatMap.
                                            ids.add(Integer.valueOf(photo_ids.get(i).trim()));
                                        }
                                    }
                                }
                                if (info != null) {
                                    //编辑接口
                                    return ApiFactory.create().fittingsBuyEdit(
                                            UserManager.getToken(), company, companyId, companyAdr, xinghao,
                                            CtypeId, name, phone, wechat, ids.toString().substring(1, ids.toString().length() - 1), remark, info.getId()
                                    ).subscribeOn(Schedulers.io());
                                } else {
                                   //发布接口
                                    return ApiFactory.create().fittingsBuypublish(
                                            UserManager.getToken(), company, companyId, companyAdr, xinghao,
                                            CtypeId, name, phone, wechat, ids.toString().substring(1, ids.toString().length() - 1), remark
                                    ).subscribeOn(Schedulers.io());
                                }

                            } else {
                                throw new RuntimeException("上传图片失败");
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            //第二步发布 接受信息
                            if (info!=null){
                                showToast("船配求购编辑成功！");
                            }else{
                                showToast("船配求购发布成功！");
                            }
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (info != null) {
                                        RxBus.get().send(new Event(23));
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
            showToast("图片处理中，请稍后再试");
        } else {
            // Reached when only the existing photos are listed and mFiles is empty. Only the
            // existing photo_ids are sent, through the edit endpoint with info's id.
            addSub().add(ApiFactory.create().fittingsBuyEdit(
                    UserManager.getToken(), company, companyId, companyAdr, xinghao,
                    CtypeId, name, phone, wechat, photo_ids.toString().substring(1, photo_ids.toString().length() - 1), remark, info.getId()
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<String>(this) {
                        @Override
                        public void next(String s) {
                            RxBus.get().send(new Event(23));
                            showToast("船配求购编辑成功！");
                            getActivity().finish();
                        }
                    }));
        }
    }
    /**
     * Loads the fitting types and shows a picker. Titles and ids are stored at the same index, so
     * the selected option sets both the shown text and CtypeId.
     */
    private void getType() {
        setLoading(true);
        addSub().add(
                ApiFactory.create().getTerms("53 ")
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
                        OptionsPickerView pickerView = ChooseUtil.initPickview(getContext(), "配件类型", strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                tvCtype.setText(strings.get(options1));
                                CtypeId = ids.get(options1);
                            }
                        });
                        pickerView.show();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is accepted only for request 800 with RESULT_OK. The picked company's operator
        // and phone overwrite the contact name and phone fields.
        if (requestCode == 800 && resultCode == Activity.RESULT_OK) {
            companyId = data.getStringExtra("id");
            companyAdr = data.getStringExtra("companyAdr");
            tvCompany.setText(data.getStringExtra("companyName"));
            tvCompanyAdr.setText(companyAdr);
            CompanyListBean.ListBean listBean = (CompanyListBean.ListBean) data.getSerializableExtra("info");
            editName.setText(listBean.getOperator());
            editPhone.setText(listBean.getPhone());
        }
    }

    /**
     * 压缩
     *
     * @param list
     */
    private void compress(final ArrayList<String> list) {
        // mFiles is emptied before the worker thread starts. Each successful onSuccess callback
        // appends one file, so mFiles grows while the compression runs.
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
                                // A failed file is only logged and reported in a toast. It does
                                // not stop the other files in the list.
                                showToast(e.getMessage());
                            }
                        }).launch();
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑 view
        unbinder.unbind();
    }
}
