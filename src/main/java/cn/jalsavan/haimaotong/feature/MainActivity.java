/*
 * Hosts the five bottom tabs in one container. Each tab's fragment is created the first time its
 * tab is selected and is afterwards only hidden and shown, so a tab keeps its state while others
 * are in front. The RadioGroup drives everything: a checked change is mapped to an index in
 * tabIds, and showTab is called with it. An RxBus subscription lets other screens switch tabs by
 * sending an Event whose action is SELECTGOOD or SELECTSHIP, which checks the matching button.
 */
package cn.jalsavan.haimaotong.feature;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.basic.BaseActivity;
import cn.jalsavan.haimaotong.beans.Event;
import cn.jalsavan.haimaotong.feature.good.GoodFragment;
import cn.jalsavan.haimaotong.feature.mine.MineFragment;
import cn.jalsavan.haimaotong.feature.home.HomeFragment;
import cn.jalsavan.haimaotong.feature.publish.PublishFragment;
import cn.jalsavan.haimaotong.feature.ship.FindShipFragment;
import cn.jalsavan.haimaotong.widget.RxBus;

import rx.functions.Action1;

/**
 * 主界面：首页、货盘、找船、发布、我的 五个标签
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    /**
     * The index order here must match createTab's switch and the "tab"+index tags. For example,
     * rb_ship is index 2, which gives FindShipFragment under tag "tab2".
     */
    private final int[] tabIds = {R.id.rb_home, R.id.rb_good, R.id.rb_ship, R.id.rb_publish, R.id.rb_mine};
    private final Fragment[] fragments = new Fragment[tabIds.length];
    /**
     * The fragment now in front. showTab hides it before showing or adding the next one.
     */
    private Fragment current;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        ButterKnife.bind(this);
        // after a restore, the tabs that the fragment manager already holds
        for (int i = 0; i < tabIds.length; i++) {
            // Fragment tags survive recreation. Looking them up here lets showTab reuse a restored
            // fragment instead of adding a second copy.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (fragments[i] != null && !fragments[i].isHidden()) {
                current = fragments[i];
            }
        }
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < tabIds.length; i++) {
                    if (tabIds[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // Only on a fresh start. Checking rb_home fires the listener set just above, which adds
        // HomeFragment as tab0. The listener must be set first, or no tab would be shown.
        if (savedInstanceState == null) {
            rgTab.check(R.id.rb_home);
        }
        addSub().add(RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event) {
                    if (((Event) o).action == Event.SELECTGOOD) {
                        rgTab.check(R.id.rb_good);
                    } else if (((Event) o).action == Event.SELECTSHIP) {
                        rgTab.check(R.id.rb_ship);
                    }
                }
            }
        }));
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new GoodFragment();
            case 2:
                return new FindShipFragment();
            case 3:
                return new PublishFragment();
            case 4:
                return new MineFragment();
            default:
                // Not reached for indexes 0 to 4. Any other index gets an empty Fragment.
                return new Fragment();
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // The first visit adds the fragment under tag "tab"+index, and later visits only show it,
        // so each index gets one fragment.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.container, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        current = fragments[index];
        transaction.commit();
    }
}
