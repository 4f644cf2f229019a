package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.activity.BaseActivity;

/**
 * Opened from the home screen; its content is not part of this program.
 */
public class SearchUserActivity extends BaseActivity {
}
