/*
 * A text-editing screen. It shows the "txt" extra in mEditText. When the right-hand button is
 * pressed with non-empty input, it returns the text to the caller as the "text" extra with
 * RESULT_OK and closes. Empty input only shows a toast and keeps the screen open.
 */
package com.valmetec.yourbike.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;

public class EditLongActivity extends BaseHoldBackActivity {
    @Override
    protected String getTitleText() {
        return "编辑";
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_long;
    }
    @Bind(R.id.et_edit_long)
    EditText mEditText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra becomes the empty string, so setText and setSelection(value.length())
        // below never receive null.
        String value = getIntent().getStringExtra("txt") == null ? "":getIntent().getStringExtra("txt");

        // Must run before mEditText is touched; until bind fills it, the field is null.
        ButterKnife.bind(this);
        mEditText.setText(value);
        // Puts the cursor after the last character; for "abc" the index is 3.
        mEditText.setSelection(value.length());
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText("保存");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(mEditText.getText().toString())){
                    ToastUtils.show(context,"输入框不能为空");
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("text",mEditText.getText().toString());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }
}
