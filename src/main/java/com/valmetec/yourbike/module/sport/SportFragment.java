/*
 * Declares a fragment type that adds nothing to BaseFragment.
 */
package com.valmetec.yourbike.module.sport;

import com.valmetec.lib.ui.fragment.BaseFragment;

public class SportFragment extends BaseFragment{
}
