/*
 * Steps a shared sequence of home dialogs under a launch countdown. The timer from
 * startLaunchCountDownTimer lowers lastTimeoutSec once a second and calls nextEvent once the value
 * drops below zero. nextEvent moves sequenceEnum forward and lets seqEvent act on the new step. At
 * the HomePop step, seqEvent either uses popup data already passed to setHomePopData or polls each
 * second until the data arrives or the remaining countdown runs out. dealHomePopEvent then tells
 * the listener or skips ahead.
 */
package com.calvavel.module.module;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.listener.HomeDialogSequenceListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class DialogSequenceEvent {
    private static DialogSequenceEvent instance;
    private Disposable countDownDisposable;
    private Disposable homePopDisposable;
    private final int defaultTimeout = 3;
    /**
     * Lowered by the launch timer and read by seqEvent when it starts waiting for HomePop data.
     */
    private int lastTimeoutSec = defaultTimeout;//倒计时时间
    private HashMap<SequenceEnum, Boolean> initializedDataMap = new HashMap<>();
    private HomeDialogSequenceListener sequenceListener;
    private SequenceEnum sequenceEnum;
    private JSONObject homePopJsonObject;

    public static synchronized DialogSequenceEvent getInstance() {
        if (instance == null) {
            instance = new DialogSequenceEvent();
        }
        return instance;
    }

    private DialogSequenceEvent() {
    }

    public void setSequenceListener(HomeDialogSequenceListener sequenceListener) {
        this.sequenceListener = sequenceListener;
    }

    public JSONObject getHomePopJsonObject() {
        return homePopJsonObject;
    }


    /**
     * 启动计时器
     */
    public void startLaunchCountDownTimer() {
        // Starting from 3, ticks at one, two, three and four seconds leave 2, 1, 0 and -1, so the
        // sequence advances four seconds after this call. Ticks arrive on RxJava's computation
        // scheduler.
        countDownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                lastTimeoutSec--;
                // 当前序列倒计时小于0，走下一个
                if (lastTimeoutSec < 0) {
                    disposeTimeout(countDownDisposable);
                    nextEvent();
                }
            }
        });
    }

    /**
     * 取消计时
     */
    private void disposeTimeout(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 前进一个序列
     */
    private void nextSequence() {
        // Done is the last step, and later calls leave it unchanged.
        if (sequenceEnum == SequenceEnum.Done)
            return;
        // Null is before the first step, so the first call goes to HomePop.
        sequenceEnum = sequenceEnum == null ? SequenceEnum.HomePop : SequenceEnum.valueOf(sequenceEnum.ordinal() + 1);
    }

    /**
     * 跳到下一序列事件
     */
    public void nextEvent() {
        nextSequence();
        seqEvent();
    }

    public void setHomePopData(JSONObject homePopJsonObject) {
        this.homePopJsonObject = homePopJsonObject;
        // This flag is what a HomePop wait that is already polling, or a later seqEvent, checks
        // for.
        initializedDataMap.put(SequenceEnum.HomePop, true);
        if (sequenceListener != null)
            sequenceListener.dialogSeq(SequenceEnum.HomePop);
    }

    /**
     * 开始序列事件，回调到界面，决定是否弹起
     */
    public void seqEvent() {
        // With no listener set, nextEvent still moves the step, but nothing is shown or scheduled.
        if (sequenceListener == null || initializedDataMap == null) return;
        // Only HomePop is handled, and any other step does nothing here. Below, containsKey is
        // checked before get so a null Boolean is never unboxed.
        if (sequenceEnum == SequenceEnum.HomePop) {
            //1 弹窗数据已回来，直接处理
            if (initializedDataMap.containsKey(SequenceEnum.HomePop)
                    && initializedDataMap.get(SequenceEnum.HomePop)) {
                dealHomePopEvent();

            } else { // 2 数据请求没回来
                // Copied into a final local, which the consumer below needs, while the field keeps
                // changing under the launch timer.
                final int curLastTimeSec = lastTimeoutSec; // 取当前倒计时时间s
                // The launch countdown has already run out, so there is no time left to wait.
                if (curLastTimeSec <= 0) {
                    nextEvent();
                    return;
                }
                // The first tick, 0, arrives after one second. With 2 seconds left, the
                // wait gives up at tick 2, three seconds in.
                homePopDisposable = Observable.interval(1, 1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        //2.倒计时时间内等待请求数据回来，存在的话，停止计时
                        if (initializedDataMap.containsKey(SequenceEnum.HomePop)
                                && initializedDataMap.get(SequenceEnum.HomePop)) {
                            disposeTimeout(homePopDisposable);
                            dealHomePopEvent();
                        }
                        // 3.倒计时到时间了，先取消序列计时等待，走下一个
                        else if (tick >= curLastTimeSec) {
                            disposeTimeout(homePopDisposable);
                            nextEvent();
                        }
                    }
                });
            }

        }
    }

    /**
     * 确定是否走到下一序列事件
     */
    private void dealHomePopEvent() {
        // Null or empty data skips the step, as does a missing or empty resultList, for example
        // {"resultList":[]}.
        if (homePopJsonObject == null || homePopJsonObject.size() == 0) {
            nextEvent();
            return;
        }
        JSONArray jsonArray = homePopJsonObject.getJSONArray("resultList");
        if (jsonArray == null || jsonArray.size() == 0) { // 是否有数据，没数据走下一序列
            nextEvent();
            return;
        }
        sequenceListener.dialogSeq(SequenceEnum.HomePop);
    }
}
