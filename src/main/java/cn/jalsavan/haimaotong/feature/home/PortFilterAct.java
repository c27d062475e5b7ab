/*
 * Sets up the titled toolbar with a back arrow, places EmptyPortFilterFrag in frame_content and
 * listens on RxBus for the selection, which ends the activity as soon as it arrives. The fragment
 * is added only on a fresh start, because after recreation the fragment manager restores the
 * existing one and adding it again would stack a second copy.
 */
package cn.jalsavan.haimaotong.feature.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.feature.ship.EmptyPortFilterFrag;
import cn.jalsavan.haimaotong.widget.RxBus;

import rx.functions.Action1;

/**
 * Picks a port for the fuel list: the port groups and their ports (EmptyPortFilterFrag); the port
 * tapped (Event PORT_TWO, "name,id") goes back as the "port" extra.
 */
public class PortFilterAct extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_port_filter);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_left_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("港口选择");
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.frame_content, new EmptyPortFilterFrag()).commit();
        // Every object posted on RxBus reaches this filter; non-Event objects and other actions
        // are ignored, and the message is handed back as it came, without parsing.
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event && ((Event) o).action == Event.PORT_TWO) {
                    setResult(RESULT_OK, new Intent().putExtra("port", ((Event) o).msg));
                    finish();
                }
            }
        }));
    }
}
