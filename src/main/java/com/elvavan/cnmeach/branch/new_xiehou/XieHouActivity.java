package com.elvavan.cnmeach.branch.new_xiehou;

import com.elvavan.cnmeach.activity.BaseActivity;

/**
 * Opened from the home screen; its content is not part of this program.
 */
public class XieHouActivity extends BaseActivity {
}
