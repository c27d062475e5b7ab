/*
 * Runs a form fragment that publishes a new recruitment post or, when a serializable "info"
 * argument is given, edits that existing post. Four picker fields load their options from
 * getTerms, show a title, and keep a hidden id that the requests send. The company field is filled
 * from CompanyActivity through onActivityResult. Photo paths live in mList, are shown by
 * GridPhotoAdapter, and are compressed on a background thread into mFiles whenever the set
 * changes. On publish the form is checked; then the post is sent directly, or the compressed files
 * are uploaded first and the returned ids are passed on as a comma-separated string.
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
import cn.jalsavan.haimaotong.beans.OnItemClickListener;
import cn.jalsavan.haimaotong.beans.PhotoBean;
import cn.jalsavan.haimaotong.beans.RecruitBean;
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
 * Relies on BaseFragment for setLoading, showToast and addSub(), whose add() receives the
 * subscription of each request started here.
 */
public class PublishRecruitFrag extends BaseFragment {

    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.edit_ship_name)
    EditText editShipName;
    @BindView(R.id.tv_ship_type)
    TextView tvShipType;
    @BindView(R.id.edit_load)
    EditText editLoad;
    @BindView(R.id.tv_airline)
    TextView tvAirline;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.edit_salary)
    EditText editSalary;
    @BindView(R.id.edit_address)
    EditText editAddress;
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
    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private GridPhotoAdapter mAdapter;
    private RxPermissions mRxPermissions;
    /**
     * The four picker ids below are what the requests send, while the matching TextViews only show
     * titles. They start empty and are set either by the picker in getType or from info when
     * editing.
     */
    private String requireId = "";//证书要求id
    private String jobId = "";//岗位id
    private String shiptypeId = "";//船舶类型id
    private String airlineId = "";//航线id
    /**
     * Photo paths or URLs shown in the grid. The gallery limit of 4 minus the current size keeps
     * the total at four. When editing, the leading entries come from info and line up by index
     * with photo_ids.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Compressed files from compress(). They are cleared before every compression and on each
     * delete, then refilled from Luban's onSuccess callback. publish() uploads them only when the
     * list is non-empty.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Ids of photos already stored for the post being edited; null for a new post. Entries are
     * trimmed and parsed to Integer when the form is sent.
     */
    private List<String> photo_ids;
    private String companyId = "";//公司id
    /**
     * The post being edited; null means a new post. It chooses between recruitedit and
     * recruitPublish and decides whether Event(25) is sent.
     */
    private RecruitBean.ListBean info;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.frag_publish_recruit, container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, info stays null and the form works in publish mode.
        if (getArguments() != null) {
            info = (RecruitBean.ListBean) getArguments().getSerializable("info");
        }
        // Sets both the shown title and the id of each picker, so fields the user leaves alone
        // still send their original ids.
        if (info != null) {
            tvPublish.setText("确认修改");
            tvCompany.setText(info.getTitle());
            companyId = info.getCpid();
            editShipName.setText(info.getShipname());
            tvShipType.setText(info.getLeixing());
            shiptypeId = info.getShiptype();
            editLoad.setText(info.getLoad());
            tvAirline.setText(info.getHangxian());
            airlineId = info.getAirline();
            tvPost.setText(info.getGangwei());
            jobId = info.getPost();
            tvRequire.setText(info.getZhengshu());
            requireId = info.getRequire();
            editSalary.setText(info.getSalary());
            editAddress.setText(info.getAddress());
            editName.setText(info.getContacts());
            editPhone.setText(info.getTel());
            editWechat.setText(info.getWechat());
            editRemark.setText(info.getRemark());
            // Existing photos go into mList before initEvent creates the adapter, so they show at
            // once. No compression runs for them, so mFiles stays empty until a photo is added.
            mList.addAll(info.getPhotos());
            photo_ids = info.getPhoto_ids();
        }
        // Built on the host activity and used only for the gallery permission request.
        mRxPermissions = new RxPermissions(getActivity());
        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Four columns. mList is handed to the adapter, and each change to mList below is followed
        // by notifyDataSetChanged.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(mAdapter = new GridPhotoAdapter(getContext(), mList, 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spreads a 6dp gap evenly across four columns. With space = 12px: column 0 gets
                // left 0 and right 9, column 1 gets 3 and 6, column 2 gets 6 and 3, column 3 gets
                // 9 and 0. Each cell loses 9px in total, and each gap between neighbours (for
                // example 9 + 3) equals 12px.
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
                        // Only a tap on the cell at position mList.size(), one past the last
                        // photo, opens the gallery. Taps on the photos themselves do nothing here.
                        if (position == mList.size()) {
                            // With several permissions, RxPermissions emits a single true only
                            // when all of them are granted.
                            mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // maxSize caps the selection so the grid never holds more
                                        // than four. With one photo already present, up to three
                                        // can be picked.
                                        RxGalleryFinal.with(getContext())
                                                .image()
                                                .multiple()
                                                .maxSize(4 - mList.size())
                                                .imageLoader(ImageLoaderType.GLIDE)
                                                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                                    @Override
                                                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                        for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                            // Stores the small thumbnail path of each chosen
                                                            // image, and that path is what gets compressed and
                                                            // uploaded.
                                                            mList.add(imageMultipleResultEvent.getResult().get(i).getThumbnailSmallPath());
                                                        }
                                                        mAdapter.notifyDataSetChanged();
                                                        // Recompresses the whole list, including photos that
                                                        // were there before, because compress() clears
                                                        // mFiles first.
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
                        // The compressed files are dropped together with the entry, and the
                        // remaining photos are compressed again while new ones remain.
                        mFiles.clear();
                        // photo_ids covers only the leading photos that came from info. A position
                        // past its end is a newly added photo with no stored id to remove.
                        if (photo_ids != null && position < photo_ids.size()) {
                            photo_ids.remove(position);
                        }
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        // Example: with 2 stored ids and 3 photos, compression runs again. With 2
                        // ids and 2 photos, mFiles stays empty and publish takes the branch that
                        // resends the stored ids.
                        if (mList.size() > (photo_ids == null ? 0 : photo_ids.size())) {
                            compress(mList);
                        }
                        break;
                }
            }
        });
    }

    @OnClick({R.id.tv_ship_type, R.id.tv_airline, R.id.tv_post, R.id.tv_require, R.id.tv_publish, R.id.tv_company})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_company:
                // Request code 900 is the one onActivityResult checks before reading the chosen
                // company.
                startActivityForResult(new Intent(getContext(), CompanyActivity.class).putExtra("from", "publish"), 900);
                break;
            case R.id.tv_ship_type:
                // The string is the term group sent to getTerms. getType uses the same string to
                // choose the picker title and which TextView and id field receive the choice.
                getType("52");
                break;
            case R.id.tv_airline:
                getType("48");
                break;
            case R.id.tv_post:
                getType("55");
                break;
            case R.id.tv_require:
                getType("56");
                break;
            case R.id.tv_publish:
                publish();
                break;
        }
    }

    /**
     * 发布
     */
    private void publish() {
        // The trimmed picker TextViews are used only for checking and for the company name. The
        // picker values are sent as their stored ids.
        String company = tvCompany.getText().toString().trim();
        String shipName = editShipName.getText().toString().trim();
        String shipType = tvShipType.getText().toString().trim();
        String load = editLoad.getText().toString().trim();
        String airline = tvAirline.getText().toString().trim();
        String post = tvPost.getText().toString().trim();
        String require = tvRequire.getText().toString().trim();
        String salary = editSalary.getText().toString().trim();
        String address = editAddress.getText().toString().trim();
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String wechat = editWechat.getText().toString().trim();
        String remart = editRemark.getText().toString().trim();
        // Only ship type, post, contact name and phone are required. The first empty one shows a
        // toast and nothing is sent.
        if (TextUtils.isEmpty(shipType)) {
            showToast("请选择船舶类型");
        } else if (TextUtils.isEmpty(post)) {
            showToast("请选择招聘岗位");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系方式");
        } else {
            // The loading state is set before branching. The "still processing" branch below
            // clears it itself.
            setLoading(true);
            // With no photos, an empty string is sent as the photo field.
            if (mList.size() == 0) {
                if (info != null) {
                    // For an edit without photos, Event(25) is posted on RxBus and the activity
                    // finishes straight away.
                    addSub().add(ApiFactory.create().recruitedit(UserManager.getToken(),
                            company, shipName, shiptypeId, load, airlineId, jobId, requireId,
                            salary, address, name, phone, "", wechat, remart, companyId, info.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    RxBus.get().send(new Event(25));
                                    showToast("招聘编辑成功！");
                                    getActivity().finish();
                                }
                            }));
                } else {
                    // A new post without photos shows a toast, then finishes the activity 2000 ms
                    // later.
                    addSub().add(ApiFactory.create().recruitPublish(UserManager.getToken(),
                            company, shipName, shiptypeId, load, airlineId, jobId, requireId,
                            salary, address, name, phone, "", wechat, remart, companyId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    showToast("招聘发布成功！");
                                    // Created inside next(), which observeOn places on the main
                                    // thread. getActivity() is checked later because the fragment
                                    // may be detached by the time the delay ends.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(25));
                                            }
                                            Activity activity = getActivity();
                                            if (activity != null) {
                                                activity.finish();
                                            }
                                        }
                                    }, 2000);
                                }
                            }));
                }
            } else {
                //此处进行了两次网络请求，第一次请求获取图片ids，第二次请求发布招聘信息
                if (mFiles != null && mFiles.size() > 0) {
                    // Builds the multipart parts for uploadFile, one image/jpeg body per
                    // compressed file.
                    Map<String, RequestBody> params = new HashMap<>();
                    for (int i = 0; i < mFiles.size(); i++) {
                        // Files whose path contains "http" are skipped, but i still advances, so
                        // part numbers can have gaps.
                        if (!mFiles.get(i).toString().contains("http")) {
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), mFiles.get(i));
                            // Each key is "photo", then the 1-based index, then a quoted filename
                            // segment. Index 0 with file a.jpg gives photo1";filename="a.jpg.
                            params.put("photo" + (i + 1) + "\";filename=\"" + mFiles.get(i).getName(), requestBody);
                        }
                    }
                    // Observed on the main thread, so the flatMap body runs there. The second
                    // request then subscribes on io.
                    addSub().add(ApiFactory.create().uploadFile(params)
                            .observeOn(AndroidSchedulers.mainThread())
                            //将第一次的结果传递到第二次请求中，通过flatMap的第一个泛型作为入参，第二个泛型作为出参
                            .flatMap(new Func1<BaseResponse<PhotoBean>, Observable<BaseResponse<String>>>() {
                                @Override
                                public Observable<BaseResponse<String>> call(BaseResponse<PhotoBean> response) {
                                    //对第一次请求返回的结果进行校验处理，如果返回code不是0000（请求成功code码），抛出运行时异常，触发Observer的onError()方法
                                    if (response.getReturnNo().equals("0000")) {
                                        // The ids returned by the upload come first, and the
                                        // stored photo_ids of an edit are appended after them.
                                        List<Integer> ids = response.getContent().getIds();
                                        //通过第一次请求获取的图片ids和编辑时已有的ids，调用第二次请求，传递各种参数
                                        if (photo_ids != null) {
                                            for (int i = 0; i < photo_ids.size(); i++) {
                                                if (!TextUtils.isEmpty(photo_ids.get(i)))
                                                    ids.add(Integer.valueOf(photo_ids.get(i).trim()));
                                            }
                                        }
                                        // ids.toString() gives "[3, 7, 12]", and the substring
                                        // drops the brackets to send "3, 7, 12". An empty list
                                        // gives "[]", which becomes "".
                                        Observable<BaseResponse<String>> observable =
                                                info != null ?
                                                        ApiFactory.create().recruitedit(UserManager.getToken(), company, shipName,
                                                                shiptypeId, load, airlineId, jobId, requireId, salary, address, name, phone,
                                                                ids.toString().substring(1, ids.toString().length() - 1), wechat, remart, companyId, info.getId()).subscribeOn(Schedulers.io()) :
                                                        ApiFactory.create().recruitPublish(UserManager.getToken(), company,
                                                                shipName, shiptypeId, load, airlineId, jobId, requireId, salary, address, name, phone,
                                                                ids.toString().substring(1, ids.toString().length() - 1), wechat, remart, companyId).subscribeOn(Schedulers.io());
                                        return observable;
                                    } else
                                        //对第一次请求返回的结果进行校验处理，如果返回code不是0000（请求成功code码），抛出运行时异常，触发Observer的onError()方法
                                        throw new RuntimeException("上传图片失败");
                                }
                            }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                @Override
                                public void next(String s) {
                                    // The toast depends on the mode. Event(25) is posted only for
                                    // an edit, and the activity finishes after the same 2000 ms
                                    // delay.
                                    if (info != null) {
                                        showToast("招聘编辑成功！");
                                    } else {
                                        showToast("招聘发布成功！");
                                    }
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info != null) {
                                                RxBus.get().send(new Event(25));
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
                    // Reached when new photos exist but compression has not yet put any file in
                    // mFiles. The loading state is cleared and the user is asked to try again
                    // later.
                    setLoading(false);
                    showToast("图片处理中，请稍后再试");
                } else {
                    // This branch runs when there are photos but no compressed files and only
                    // the existing photos of an edit remain. It sends the stored photo_ids as
                    // they are, using the same bracket-stripping as above.
                    addSub().add(ApiFactory.create().recruitedit(UserManager.getToken(), company, shipName,
                            shiptypeId, load, airlineId, jobId, requireId, salary, address, name, phone,
                            photo_ids.toString().substring(1, photo_ids.toString().length() - 1), wechat, remart, companyId, info.getId()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<String>(this) {
                                // On success Event(25) is posted, a toast is shown and the
                                // activity finishes at once, as in the edit branch without photos.
                                @Override
                                public void next(String s) {
                                    RxBus.get().send(new Event(25));
                                    showToast("招聘编辑成功！");
                                    getActivity().finish();
                                }
                            }));
                }
            }
        }
    }

    /**
     * 根据类型打开不同选项选择器
     */
    private void getType(final String type) {
        // Shows loading while the options for this term group are fetched.
        setLoading(true);
        addSub().add(ApiFactory.create().getTerms(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<Termsbean>>(this) {
                    @Override
                    public void next(List<Termsbean> termsbeen) {
                        // Parallel lists: index i holds the title and id of the same term, so the
                        // picker's options1 selects both.
                        final List<String> strings = new ArrayList<>();
                        final List<String> ids = new ArrayList<>();
                        for (int i = 0; i < termsbeen.size(); i++) {
                            strings.add(i, termsbeen.get(i).getTitle());
                            ids.add(i, termsbeen.get(i).getId());
                        }
                        // Any code other than the four listed leaves the picker title empty.
                        String title = "";
                        if (type.equals("56")) title = "证书等级";
                        else if (type.equals("55")) title = "岗位";
                        else if (type.equals("52")) title = "船舶类型";
                        else if (type.equals("48")) title = "航线";
                        // Only options1 is read, so the picker is used as a single column of
                        // titles.
                        ChooseUtil.initPickview(getContext(), title, strings, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // Writes the chosen title and id to the field that matches the
                                // requested code. An unknown code changes nothing.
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
     * 响应公司选择界面的返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a different request code leaves the form untouched.
        if (requestCode == 900 && resultCode == Activity.RESULT_OK) {
            // Overwrites company id, name, address, contact name and phone, replacing anything the
            // user typed.
            companyId = data.getStringExtra("id");
            tvCompany.setText(data.getStringExtra("companyName"));
            editAddress.setText(data.getStringExtra("companyAdr"));
            // Expects an "info" extra of type CompanyListBean.ListBean in every OK result for this
            // request.
            CompanyListBean.ListBean mInfo = (CompanyListBean.ListBean) data.getSerializableExtra("info");
            editName.setText(mInfo.getOperator());
            editPhone.setText(mInfo.getPhone());
        }
    }

    /**
     * 进行压缩
     */
    private void compress(final ArrayList<String> list) {
        // Clears previous results before the new run, so publish sees an empty mFiles until the
        // first file arrives.
        mFiles.clear();
        // Each call starts a new thread. onSuccess fills mFiles from that run while publish reads
        // it whenever the button is tapped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Compresses every path in the given list, with gear set to 3.
                Luban.get(getContext()).loadList(list).putGear(3).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("start", "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Files are appended in the order Luban reports them.
                        mFiles.add(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the failure, then shows its message as a toast.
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
        // Releases the ButterKnife view bindings made in onCreateView.
        unbinder.unbind();
    }
}
