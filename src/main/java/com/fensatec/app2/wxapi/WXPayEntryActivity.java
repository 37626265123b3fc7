package com.fensatec.app2.wxapi;

import com.fensatec.app2.ICallBack;

/**
 * Receives WeChat's pay replies; they go to this class's own handler slot.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    public static ICallBack OnResultHandler;

    @Override
    protected ICallBack resultHandler() {
        return OnResultHandler;
    }
}
