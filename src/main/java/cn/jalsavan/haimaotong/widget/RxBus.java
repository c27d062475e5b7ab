/*
 * Keeps one app-wide bus; send may be called from any thread, since SerializedSubject serializes
 * the calls, and the PublishSubject gives subscribers only events sent after they subscribe.
 */
package cn.jalsavan.haimaotong.widget;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 应用内的事件总线：send 发出的事件交给 toObservable 的每个订阅者
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus get() {
        return INSTANCE;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
