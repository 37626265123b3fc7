package com.fensatec.app2;

/**
 * Logs the outcome of a web-page share the same way as SharePicCallBack.
 */
public class ShareWebCallBack extends SharePicCallBack {
}
