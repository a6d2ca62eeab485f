/*
 * Shows an ImageGridFragment filling the window's content area.
 */
package com.valmetec.yourbike.module.common;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.valmetec.yourbike.app.AppBaseActivity;
import com.valmetec.yourbike.ui.fragment.ImageGridFragment;

public class ImageGridActivity extends AppBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips adding when a fragment with this tag is already present, for example after the
        // activity is recreated and the manager restores it, so no second copy is stacked on top.
        if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, new ImageGridFragment(), "ImageGridActivity");
            ft.commit();
        }

    }
}
