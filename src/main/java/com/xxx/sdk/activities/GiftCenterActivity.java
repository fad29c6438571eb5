package com.xxx.sdk.activities;

/** The gift page: a title + url web page, the same as the user center. */
public class GiftCenterActivity extends UserCenterActivity {
}
