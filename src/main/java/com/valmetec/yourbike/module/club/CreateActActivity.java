/*
 * Screen for creating an event. The user fills each field by tapping a row that opens another
 * screen or a date-time picker, and onActivityResult copies the returned value into that row's
 * text view, keyed by request code: 100 cover, 101 name, 102 description, 103 contact name, 104
 * contact phone, 105 and 106 photo picking and preview, 107 location. Up to three extra photos are
 * kept in imageItems, which the grid adapter displays. publish checks the text fields, packs them
 * with the cover, photos and the logged-in user's ids into multipart params and posts them,
 * showing a progress dialog while the request runs.
 */
package com.valmetec.yourbike.module.club;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.BitmapUtils;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.lib.widget.wheelpicker.picker.DateTimePicker;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.grid.ImagePickerAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.common.EditLongActivity;
import com.valmetec.yourbike.module.common.EditShortActivity;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 描述：发布活动
 */
public class CreateActActivity extends BaseHoldBackActivity implements ImagePickerAdapter.OnItemClickListener {

    @Bind(R.id.tv_act_name)
    TextView mActName;
    @Bind(R.id.tv_start_time)
    TextView mStartTime;
    @Bind(R.id.tv_end_time)
    TextView mEndTime;
    @Bind(R.id.iv_cover)
    ImageView mCover;
    /**
     * Hidden together with mMask when a cover has been chosen.
     */
    @Bind(R.id.rl_cover_tips)
    RelativeLayout mCoverTip;
    @Bind(R.id.iv_mask)
    ImageView mMask;
    @Bind(R.id.tv_act_required)
    TextView mActRequired;
    @Bind(R.id.tv_contact_name)
    TextView mContactName;
    @Bind(R.id.tv_contact_phone)
    TextView mContactPhone;
    @Bind(R.id.rv_photos)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_choose_location)
    TextView mLocation;
    /**
     * Photos chosen for upload, shared with the adapter: onActivityResult changes it and then
     * hands it back through setItems, and publish uploads each entry's path.
     */
    private ArrayList<ImageItem> imageItems;
    private ImagePickerAdapter adapter;
    /**
     * Captured once when the screen is created, so both time pickers open preset to that moment
     * rather than to a time chosen earlier.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Photo limit, used as the adapter's capacity and to work out how many more the picker may
     * select, for example 3 minus the 1 already held gives 2.
     */
    private int maxImageCount = 3;
    /**
     * Set from the cover pick result; while it is null, publish sends no cover part.
     */
    private File coverFile;
    /**
     * Logged-in user loaded in onCreate; publish reads its cid and uid.
     */
    private User user;

    @Override
    protected String getTitleText() {
        return "活动创建";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_act;
    }

    /**
     * Dispatches on result code first: RESULT_OK carries edited text or the cover, 1004 the
     * picker's newly selected photos, and 1005 the preview's edited list. Any other result code,
     * such as a cancel, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 100) {
                Uri selectedImage = data.getData();
                // The file is kept for the upload while the Uri drives the on-screen preview;
                // hiding the tip and mask reveals the loaded image.
                coverFile = BitmapUtils.getFileFromUri(context, selectedImage);
                if (selectedImage != null) {
                    Glide.with(context).load(selectedImage).into(mCover);
                    mCoverTip.setVisibility(View.GONE);
                    mMask.setVisibility(View.GONE);
                }
            } else if (data != null && requestCode == 101) {
                // The edit screens return their text under the "text" extra, and each request code
                // chooses which label receives it.
                String txt = data.getStringExtra("text");
                mActName.setText(txt);
            } else if (data != null && requestCode == 102) {
                String txt = data.getStringExtra("text");
                mActRequired.setText(txt);
            } else if (data != null && requestCode == 103) {
                String txt = data.getStringExtra("text");
                mContactName.setText(txt);
            } else if (data != null && requestCode == 104) {
                String txt = data.getStringExtra("text");
                mContactPhone.setText(txt);
            } else if (data != null && requestCode == 107) {
                String txt = data.getStringExtra("text");
                mLocation.setText(txt);
            } else {
                // Reached on RESULT_OK when data is null or the request code is not one of those
                // listed.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == 1004) {
            if (data != null && requestCode == 105) {
                // New picks are appended to the existing list: with 1 photo held, the picker was
                // given a limit of 3 - 1 = 2, which keeps the total within 3.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                imageItems.addAll(images);
                adapter.setItems(imageItems);
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == 106) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                // The preview returns the whole list, possibly with photos removed, so it replaces
                // the contents rather than extending them; clearing in place keeps the same list
                // object the adapter was built with.
                imageItems.clear();
                imageItems.addAll(images);
                adapter.setItems(imageItems);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored login id, defaulting to 0, selects the user from the local database.
        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0l));
        // Views must be bound before initRecyclerView, which dereferences mRecyclerView.
        ButterKnife.bind(this);
        //选择图片
        initImagePicker();
        initRecyclerView();
    }

    /**
     * 活动创建
     */
    @OnClick(R.id.tv_publish)
    public void publish() {
        // Stops after a toast at the first blank required field.
        if (isInputInvalid()) return;
        RequestParams params = new RequestParams();
        // The cover is optional. A photo that can't be read stops the publish with a toast, so no
        // activity goes out without the photos the user chose.
        try {
            if (coverFile != null) params.put("cover", coverFile);
            for (int i = 0; i < imageItems.size(); i++) {
                Logger.debug("image" + i + ":" + imageItems.get(i).path);
                // Each photo becomes its own part, named image0, image1 and so on in list order.
                params.put("image" + i, new File(imageItems.get(i).path));
            }
        } catch (Exception e) {
            Logger.debug(e.getMessage());
            ToastUtils.show(context, "图片读取失败");
            return;
        }
        // Text is sent exactly as displayed, so stime and etime carry the year.month.day
        // hour:minute form that the pickers write.
        params.put("name", mActName.getText().toString());
        params.put("cid", user.getCid());
        params.put("uid", user.getUid());
        params.put("stime", mStartTime.getText().toString());
        params.put("etime", mEndTime.getText().toString());
        params.put("place", mLocation.getText().toString());
        params.put("desc", mActRequired.getText().toString());
        params.put("cname1", mContactName.getText().toString());
        params.put("cphone1", mContactPhone.getText().toString());
        // Shown before the request starts and closed in onFinish.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在创建活动");
        progressDialog.show();
        // Posts the multipart params; the handler closes the dialog and reports the outcome.
        HttpUtil.postWithParams("http://203.0.113.10:6533/activity/publish", params, new HttpResponseHandler() {
            @Override
            public void onFinish() {
                // Dismisses only while the dialog is still showing, so a dialog the user already
                // closed is left alone.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.debug(response);
                // Only retcode 200 in the body counts as success; any other code shows the failure
                // toast, and the screen stays open in both cases.
                NoDataResponse result = JsonUtils.fromJson(response, NoDataResponse.class);
                if (result.retcode == 200) {
                    ToastUtils.show(context, "创建活动成功");
                } else {
                    ToastUtils.show(context, "创建活动失败");
                }
            }
        });
    }

    @OnClick(R.id.rl_cover)
    public void changeCover() {
        Intent intent;
        // Below API 19 the generic content chooser filtered to images is used; from 19 on, the
        // media store image picker. Both return the image Uri under request code 100.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.tr_name)
    public void setName() {
        Intent i = new Intent(context, EditShortActivity.class);
        // The current text goes out under "txt" so the editor opens prefilled; the edited value
        // comes back under "text".
        i.putExtra("txt", mActName.getText().toString());
        startActivityForResult(i, 101);
    }

    @OnClick(R.id.tr_act_required)
    public void setActRequired() {
        // The description uses the long-text editor and returns under 102.
        Intent i = new Intent(context, EditLongActivity.class);
        i.putExtra("txt", mActRequired.getText().toString());
        startActivityForResult(i, 102);
    }

    @OnClick(R.id.tr_contact_name)
    public void setContactName() {
        Intent i = new Intent(context, EditShortActivity.class);
        i.putExtra("txt", mContactName.getText().toString());
        startActivityForResult(i, 103);
    }

    @OnClick(R.id.tr_contact_phone)
    public void setContactPhone() {
        Intent i = new Intent(context, EditShortActivity.class);
        i.putExtra("txt", mContactPhone.getText().toString());
        // The "phone" flag is passed to the editor alongside the current number; the result
        // returns under 104.
        i.putExtra("phone", true);
        startActivityForResult(i, 104);
    }

    @OnClick(R.id.tr_choose_location)
    public void chooseLocation() {
        // Nothing is passed in; the chosen place comes back as text under request code 107.
        Intent intent = new Intent(context, ChooseLocationActivity.class);
        startActivityForResult(intent, 107);
    }

    @OnClick(R.id.tr_start_time)
    public void setStartTime() {
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setRange(2016, 2030);//年份范围
        // Calendar months are zero-based, hence the +1: in March MONTH is 2, so the picker
        // preselects 3.
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        picker.setCancelTextColor(getResources().getColor(R.color.base));
        picker.setSubmitTextColor(getResources().getColor(R.color.base));
        picker.setLineColor(getResources().getColor(R.color.base));
        picker.setTextColor(getResources().getColor(R.color.black_gray));
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // With the parts 2017, 05, 20, 08 and 30, the label reads 2017.05.20 08:30; this
                // text is what publish sends as stime.
                mStartTime.setText(year + "." + month + "." + day + " " + hour + ":" + minute);
                Logger.debug(year + "-" + month + "-" + day + " " + hour + ":" + minute);
            }
        });
        picker.show();
    }

    @OnClick(R.id.tr_end_time)
    public void setEndTime() {
        // Same picker setup as setStartTime, but the result fills mEndTime and is sent as etime.
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setRange(2016, 2030);//年份范围
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        picker.setCancelTextColor(getResources().getColor(R.color.base));
        picker.setSubmitTextColor(getResources().getColor(R.color.base));
        picker.setLineColor(getResources().getColor(R.color.base));
        picker.setTextColor(getResources().getColor(R.color.black_gray));
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                mEndTime.setText(year + "." + month + "." + day + " " + hour + ":" + minute);
                Logger.debug(year + "-" + month + "-" + day + " " + hour + ":" + minute);
            }
        });
        picker.show();
    }

    /**
     * 检查输入是否合法
     */
    private boolean isInputInvalid() {
        String name = mActName.getText().toString();
        String stime = mStartTime.getText().toString();
        String etime = mEndTime.getText().toString();
        String desc = mActRequired.getText().toString();
        String cname = mContactName.getText().toString();
        String cphone = mContactPhone.getText().toString();
        if (TextUtils.isEmpty(name.trim())) {
            ToastUtils.show(context, "活动名称不能为空！");
            return true;
        }
        if (TextUtils.isEmpty(stime.trim())) {
            ToastUtils.show(context, "请设置活动开始时间！");
            return true;
        }
        if (TextUtils.isEmpty(etime.trim())) {
            ToastUtils.show(context, "请设置活动结束时间！");
            return true;
        }
        if (TextUtils.isEmpty(desc.trim())) {
            ToastUtils.show(context, "活动简介不能为空！");
            return true;
        }
        if (TextUtils.isEmpty(cname.trim())) {
            ToastUtils.show(context, "联系人不能为空！");
            return true;
        }
        if (TextUtils.isEmpty(cphone.trim())) {
            ToastUtils.show(context, "联系电话不能为空！");
            return true;
        }
        return false;
    }


    private void initImagePicker() {
        // getInstance returns one shared picker, so these settings carry over to later picks;
        // onItemClick lowers the selection limit before each new pick.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImageCount);  //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void initRecyclerView() {
        imageItems = new ArrayList<ImageItem>();
        // The adapter shares imageItems and is capped at maxImageCount.
        adapter = new ImagePickerAdapter(this, imageItems, maxImageCount);
        adapter.setOnItemClickListener(this);
        // Four columns per row in the photo grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 opens the picker for more photos; any other position opens the preview at
        // that photo.
        switch (position) {
            case -1:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImageCount - imageItems.size());
                // With 2 photos held, the limit for this pick becomes 3 - 2 = 1; results return
                // under request code 105 with result code 1004.
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, 105);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewActivity.class);
                // The preview receives the adapter's current list and returns it under request
                // code 106 with result code 1005, where it replaces imageItems.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getItems());
                intentPreview.putExtra("selected_image_position", position);
                startActivityForResult(intentPreview, 106);
                break;
        }
    }
}
