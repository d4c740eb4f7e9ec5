/*
 * Shows the welcome-page front layout when created and adds nothing else to the shared base
 * activity.
 */
package com.altarix.mobile.recordincome;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;

public class BlankActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcomepage_front);
    }

}
