package com.valmetec.yourbike.module.chat;

import com.valmetec.yourbike.app.AppBaseActivity;

/**
 * Declares no behaviour of its own beyond AppBaseActivity.
 */
public class ForwardMessageActivity extends AppBaseActivity {
}
