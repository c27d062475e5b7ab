/*
 * The user's companies (getCompanyList). Opened from a publish form ("from" = "publish") a tap on a
 * row hands the company back: "id", "companyName", "companyAdr" and the row itself as "info".
 * Every row can be edited or certified in FactoryTwoActivity and deleted (delCompany); the add
 * button opens FactoryTwoActivity empty. The list reloads when FactoryTwoActivity saved. The
 * "flag" extra is the user's certification status: only "3" lets a company be certified.
 */
package cn.jalsavan.haimaotong.feature.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.basic.MyObserver;
import cn.jalsavan.haimaotong.beans.CompanyListBean;
import cn.jalsavan.haimaotong.common.UserManager;
import cn.jalsavan.haimaotong.net.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * All three FactoryTwoActivity launches (add, edit and certify) share request code 100, so a
 * successful result from any of them triggers the same full reload.
 */
public class CompanyActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged on the main thread, as the load and delete callbacks do.
     */
    private final List<CompanyListBean.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_company);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("公司管理与认证");
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CompanyActivity.this, FactoryTwoActivity.class), 100);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CompanyAdapter());
        getCompanyList();
    }

    /**
     * Calls getCompanyList(token, 100, 1) and replaces the list contents rather than appending, so
     * a reload after an edit shows no duplicates; a null list in the response leaves the screen
     * empty.
     */
    private void getCompanyList() {
        setLoading(true);
        addSub().add(ApiFactory.create().getCompanyList(UserManager.getToken(), 100, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<CompanyListBean>(this) {
                    @Override
                    public void next(CompanyListBean bean) {
                        list.clear();
                        if (bean.getList() != null) {
                            list.addAll(bean.getList());
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Shared dispatcher for the row and its three buttons, chosen by the clicked view's id: any id
     * other than the three buttons is the row itself. pos comes from getAdapterPosition, so it
     * follows the row's current place after deletions.
     */
    private void onRowClick(View view, int pos) {
        CompanyListBean.ListBean info = list.get(pos);
        switch (view.getId()) {
            case R.id.tv_edit:
                startActivityForResult(new Intent(this, FactoryTwoActivity.class).putExtra("info", info), 100);
                break;
            case R.id.tv_renzheng:
                // A missing "flag" extra fails this check like any value other than "3", and only
                // the toast is shown.
                if ("3".equals(getIntent().getStringExtra("flag"))) {
                    // Differs from the edit launch only by the "from" extra set to "renzheng".
                    startActivityForResult(new Intent(this, FactoryTwoActivity.class).putExtra("info", info)
                            .putExtra("from", "renzheng"), 100);
                } else {
                    showToast("请先完成个人认证");
                }
                break;
            case R.id.tv_delete:
                deleteDialog(pos);
                break;
            default:
                // Outside the publish flow, a tap on the row does nothing.
                if ("publish".equals(getIntent().getStringExtra("from"))) {
                    setResult(RESULT_OK, new Intent()
                            .putExtra("id", info.getId())
                            .putExtra("companyName", info.getCompany())
                            .putExtra("companyAdr", info.getAddress())
                            .putExtra("info", info));
                    finish();
                }
                break;
        }
    }

    /**
     * Asks before deleting: only the positive button sends delCompany, and the cancel button has
     * no listener, so it just dismisses the dialog.
     */
    private void deleteDialog(final int pos) {
        new AlertDialog.Builder(this)
                .setTitle("提示").setMessage("您确定删除该公司吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row object is taken when the user confirms, and the callback removes
                        // that object rather than an index, so the removal does not depend on the
                        // position staying valid while the request runs.
                        final CompanyListBean.ListBean item = list.get(pos);
                        addSub().add(ApiFactory.create().delCompany(UserManager.getToken(), item.getId())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<String>(CompanyActivity.this) {
                                    @Override
                                    public void next(String s) {
                                        list.remove(item);
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    }
                                }));
                    }
                }).create().show();
    }

    /**
     * Only request code 100 with RESULT_OK reloads; a cancelled result leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getCompanyList();
        }
    }

    /**
     * Draws item_company rows straight from the activity's list and forwards every click to
     * onRowClick.
     */
    private class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            CompanyListBean.ListBean info = list.get(position);
            holder.tvCompany.setText(info.getCompany());
            holder.tvAddress.setText(info.getAddress());
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(v, holder.getAdapterPosition());
                }
            };
            holder.itemView.setOnClickListener(click);
            holder.tvEdit.setOnClickListener(click);
            holder.tvRenzheng.setOnClickListener(click);
            holder.tvDelete.setOnClickListener(click);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up the row's five views once per inflated layout, so binding does no lookups.
         */
        class Holder extends RecyclerView.ViewHolder {
            final TextView tvCompany;
            final TextView tvAddress;
            final TextView tvEdit;
            final TextView tvRenzheng;
            final TextView tvDelete;

            Holder(View view) {
                super(view);
                tvCompany = view.findViewById(R.id.tv_company);
                tvAddress = view.findViewById(R.id.tv_address);
                tvEdit = view.findViewById(R.id.tv_edit);
                tvRenzheng = view.findViewById(R.id.tv_renzheng);
                tvDelete = view.findViewById(R.id.tv_delete);
            }
        }
    }
}
