package com.elvavan.cnmeach.activity;

/**
 * Opened from the home screen; its content is not part of this program.
 */
public class NewFriendInfo extends BaseActivity {
}
