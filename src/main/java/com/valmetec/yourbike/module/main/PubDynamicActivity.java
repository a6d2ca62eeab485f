/*
 * Lets the user compose and post an update made of text, up to 9 pictures and an optional route
 * history entry. Pictures come from the image picker library: position -1 in the grid opens the
 * picker limited to the free slots, tapping a picture opens a preview, and onActivityResult merges
 * both results into imageItems. A chosen route history fills routeHistoryId and swaps the add row
 * for a summary with a delete button. publish rejects an entirely empty post; otherwise it sends
 * uid, route id, text and encoded images in one POST and, on retcode 200, returns update=true to
 * the caller and closes.
 */
package com.valmetec.yourbike.module.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.lib.image.ImageEffectUtil;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.grid.ImagePickerAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.RouteHistory;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.personal.RouteHistoryActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class PubDynamicActivity extends BaseHoldBackActivity implements ImagePickerAdapter.OnItemClickListener {

    @Bind(R.id.rv_photos)
    RecyclerView mRecyclerView;
    @Bind(R.id.rl_add_route_history)
    RelativeLayout mAddLayout;
    @Bind(R.id.rl_route_history)
    RelativeLayout mRouteHistoryLayout;
    @Bind(R.id.tv_name)
    TextView mRouteHistoryName;
    @Bind(R.id.iv_thumb)
    ImageView mRouteHistoryThumb;
    @Bind(R.id.iv_delete)
    ImageView mRouteHistoryDelete;
    @Bind(R.id.et_content)
    EditText mContent;

    private ImagePickerAdapter gridAdapter;
    private ArrayList<ImageItem> imageItems;       //当前选择的所有图片
    private int maxImageCount = 9;            //图片最大选择数量
    public User user;
    /**
     * Id of the attached route history; the empty string means none, and publish sends it as is in
     * the rid parameter.
     */
    public String routeHistoryId = "";

    private void initImagePicker() {
        // The picker is a shared singleton, so the select limit set here is later lowered to the
        // free slots in onItemClick.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImageCount);              //选择图片的最大数

        imagePicker.setStyle(CropImageView.Style.RECTANGLE);   //裁剪框的形状
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void initRecyclerView() {
        imageItems = new ArrayList<>();
        // The adapter gets the same list and maxImageCount and reports taps back to onItemClick.
        gridAdapter = new ImagePickerAdapter(this, imageItems, maxImageCount);
        gridAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(gridAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 opens the picker limited to the free slots, e.g. 9 - 4 selected = 5, with
        // its result under request code 105. Any other position previews all current items
        // starting at that picture, with its result under 106.
        switch (position) {
            case -1:
                ImagePicker.getInstance().setSelectLimit(maxImageCount - imageItems.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, 105);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewActivity.class);
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) gridAdapter.getItems());
                intentPreview.putExtra("selected_image_position", position);
                startActivityForResult(intentPreview, 106);
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return "发布动态";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pub_dynamic;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on the result code first. 1005 with request 106 replaces the list with
        // exactly what the preview returned; 1004 with request 105 appends newly picked items to
        // the existing ones; RESULT_OK with request 104 attaches a route history.
        if (resultCode == 1005) {
            if (data != null && requestCode == 106) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imageItems.clear();
                imageItems.addAll(images);
                if (!imageItems.isEmpty()) Logger.debug("ImageList:" + imageItems.get(0).path);
                gridAdapter.setItems(imageItems);
            }
        } else if (resultCode == 1004) {
            if (data != null && requestCode == 105) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                imageItems.addAll(images);
                gridAdapter.setItems(imageItems);
                Logger.debug("ImageList:" + imageItems.get(0).path);
            }
        } else if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 104) {
                RouteHistory routeHistory = (RouteHistory) data.getSerializableExtra("route_history");
                // A null route history leaves the add row visible and routeHistoryId unchanged.
                if (routeHistory != null) {
                    mAddLayout.setVisibility(View.GONE);
                    mRouteHistoryLayout.setVisibility(View.VISIBLE);
                    mRouteHistoryName.setText(routeHistory.name);
                    routeHistoryId = routeHistory.rid;
                    Glide.with(context).load(ImageUrlUtil.getImageUrl(routeHistory.thumb))
                            .placeholder(R.drawable.thumb_riding_history_temp)
                            .into(mRouteHistoryThumb);

                    // Deleting restores the add row and clears routeHistoryId, so a later publish
                    // sends an empty rid.
                    mRouteHistoryDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRouteHistoryLayout.setVisibility(View.GONE);
                            mAddLayout.setVisibility(View.VISIBLE);
                            routeHistoryId = "";
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectHistory and publish both read this user's uid.
        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0l));

        // Views are bound before initRecyclerView, which needs mRecyclerView.
        ButterKnife.bind(this);
        initImagePicker();
        initRecyclerView();
    }

    @OnClick({R.id.rl_add_route_history})
    public void selectHistory() {
        Intent intent = new Intent(context, RouteHistoryActivity.class);
        intent.putExtra("select", true);
        intent.putExtra("uid", user.getUid());
        startActivityForResult(intent, 104);
    }

    @OnClick({R.id.tv_publish})
    public void publish() {
        // A post counts as empty only when all three parts are missing: no route, blank text and
        // no pictures. Any one of them is enough to publish.
        if (TextUtils.isEmpty(routeHistoryId) && TextUtils.isEmpty(mContent.getText().toString()) && (imageItems == null || imageItems.size() == 0)) {
            ToastUtils.show(context, "不能发布空的动态");
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在发布动态...");

        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("rid", routeHistoryId);
        params.put("content", mContent.getText().toString());
        params.put("location", "深圳");
        // Each picture adds two parallel array entries, so names and images line up by index. The
        // first is its file name, the last path segment (e.g. /sdcard/DCIM/a.jpg gives a.jpg), and
        // the second is the file encoded by ImageEffectUtil.
        for (int i = 0; i < imageItems.size(); i++) {
            Logger.debug(imageItems.get(i).path);
            String[] parts = imageItems.get(i).path.split("/");
            String imageName = parts[parts.length - 1];
            Logger.debug("imageName:" + imageName);
            params.add("imageNames[]", imageName);
            params.add("images[]", ImageEffectUtil.encodeImage(imageItems.get(i).path));
        }

        // The dialog is shown only once the request is built and is dismissed in onFinish, which
        // runs after both success and failure.
        progressDialog.show();
        HttpUtil.postWithParams("http://203.0.113.10:6533/dynamic/publish", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                NoDataResponse response = JsonUtils.fromJson(content, NoDataResponse.class);
                // Only retcode 200 counts as success; the update=true result makes MainActivity
                // reload its current tab for request 102.
                if (response.retcode == 200) {
                    ToastUtils.show(context, "发布成功！");
                    Intent intent = new Intent();
                    intent.putExtra("update", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.show(context, "发布失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
                // A failure is only logged, and the screen stays open with its content.
                Logger.debug(content + ":" + throwable.getMessage());
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

}
