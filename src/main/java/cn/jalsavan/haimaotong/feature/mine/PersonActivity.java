package cn.jalsavan.haimaotong.feature.mine;

import cn.jalsavan.haimaotong.basic.BaseActivity;

/**
 * Personal certification. Only its name is used so far (the ship list opens it); the screen
 * itself belongs to the 我的 tab.
 */
public class PersonActivity extends BaseActivity {
}
