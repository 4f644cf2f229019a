package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error; the stand-in service reports none.
 */
public class UiError {
}
