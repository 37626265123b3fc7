package com.fensatec.app2;

/**
 * Logs the outcome of a text share the same way as SharePicCallBack.
 */
public class ShareTextCallBack extends SharePicCallBack {
}
