/*
 * Unwraps each BaseResponse and reports to the BaseActivity or BaseFragment passed in, calling its
 * setLoading and showToast; subclasses write only next. A reply whose code is not a success is
 * sent through onError as a ResultException, so server and network failures share one path.
 */
package cn.jalsavan.haimaotong.basic;

import cn.jalsavan.haimaotong.widget.ResultException;

import rx.Subscriber;

/**
 * 请求的订阅者：成功的结果交给 next，失败的原因以吐司显示，请求结束时关闭加载提示
 */
public abstract class MyObserver<T> extends Subscriber<BaseResponse<T>> {

    private BaseActivity activity;
    private BaseFragment fragment;

    public MyObserver(BaseActivity activity) {
        this.activity = activity;
    }

    public MyObserver(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public abstract void next(T t);

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.isSuccess()) {
            next(response.getContent());
        } else {
            onError(new ResultException(response.getMsg()));
        }
    }

    @Override
    public void onCompleted() {
        setLoading(false);
    }

    @Override
    public void onError(Throwable e) {
        setLoading(false);
        // Only a ResultException shows its own text; any other error, network or parsing alike,
        // shows the fixed network message.
        String msg = e instanceof ResultException ? e.getMessage() : "网络异常，请稍后重试";
        if (activity != null) {
            activity.showToast(msg);
        } else {
            fragment.showToast(msg);
        }
    }

    private void setLoading(boolean loading) {
        if (activity != null) {
            activity.setLoading(loading);
        } else {
            fragment.setLoading(loading);
        }
    }
}
