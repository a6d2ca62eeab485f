/*
 * A screen that only supplies a title and a layout to BaseHoldBackActivity; onCreate adds nothing
 * beyond the base setup.
 */
package com.valmetec.yourbike.module.setting;

import android.os.Bundle;

import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;

public class RidingSettingActivity extends BaseHoldBackActivity {
  @Override protected String getTitleText() {
    return "启程页设置";
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_riding_setting;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
