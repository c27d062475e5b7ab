package cn.jalsavan.haimaotong.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.jalsavan.haimaotong.R;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * One page of the home banner: the photo at the page's address, filling the page.
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).placeholder(R.mipmap.ic_picture_zw).into(imageView);
    }
}
