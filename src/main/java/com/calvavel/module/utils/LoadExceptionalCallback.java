package com.calvavel.module.utils;

import com.ecton.app.R;
import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir 状态页：数据加载异常（点击重试）
 */
public class LoadExceptionalCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_load_exceptional;
    }

    /**
     * 交给 LoadService.showWithConvertor 的请求结果：结果码（0 其他错误，1 网络错误）和数据
     */
    public static class LoadCallbackListener {
        private int resultCode;
        private Object data;

        public LoadCallbackListener(int resultCode, Object data) {
            this.resultCode = resultCode;
            this.data = data;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
