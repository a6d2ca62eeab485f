/*
 * An empty subclass; it inherits all behaviour from AppBaseActivity unchanged.
 */
package com.valmetec.yourbike.module.setting;

import com.valmetec.yourbike.app.AppBaseActivity;

public class UserProfileActivity extends AppBaseActivity {

}
