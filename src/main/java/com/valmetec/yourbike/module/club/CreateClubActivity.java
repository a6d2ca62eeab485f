/*
 * Screen for creating a club: the user fills in a name, location and description through separate
 * editor screens or an address picker, can pick and crop a logo image, then posts everything to
 * the server. Results from the editors, the image picker and the cropper all come back through
 * onActivityResult, keyed by request codes 101 to 105. A location listener started in onCreate
 * keeps the province, city and district fields current until the user picks an address by hand,
 * and only the city is sent as the club's location. On success the new club id is saved on the
 * stored user and the screen finishes with an "update" result.
 */
package com.valmetec.yourbike.module.club;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.BitmapUtils;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.lib.widget.wheelpicker.picker.AddressPicker;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.common.EditLongActivity;
import com.valmetec.yourbike.module.common.EditShortActivity;
import com.valmetec.yourbike.service.LocationClientWrapper;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CreateClubActivity extends BaseHoldBackActivity {
    /**
     * Null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.iv_avatar)
    ImageView mAvatar;
    @Bind(R.id.tv_name)
    TextView  mName;
    @Bind(R.id.tv_loc)
    TextView  mLoc;
    @Bind(R.id.tv_desc)
    TextView  mDesc;

    /**
     * Set only after a crop result is saved, so it stays null if no logo was chosen; it is sent as
     * the "logo" part of the create request.
     */
    private File logoFile;

    /**
     * Looked up in onCreate from the user id stored under the "isLogin" preference; its uid is
     * sent with the request and its cid is updated on success.
     */
    private User currentUser;

    /**
     * Fallback address for the picker's initial selection, kept until a location fix or a manual
     * pick replaces it.
     */
    private String province = "广东";
    private String city     = "深圳";
    private String district = "罗湖";

    /**
     * Shared instance taken from the application object; this screen only registers and
     * unregisters its listener, and starts and stops the service.
     */
    private LocationClientWrapper locationService;

    /**
     * {@link BDLocationListener}的监听类，收到定位结果后记录当前的省、市、区
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                // A failed fix (server error or any other) has no address and keeps the last one.
                if (bdLocation.getLocType() == BDLocation.TypeServerError || bdLocation.getAddress().city == null) {
                    return;
                }
                // Each successful fix overwrites all three fields, so the picker opens on the
                // latest located address.
                province = bdLocation.getAddress().province;
                city = bdLocation.getAddress().city;
                district = bdLocation.getAddress().district;
            }
        }
    };

    /**
     * 对图片进行裁剪
     *
     * @param uri 图片的uri
     */
    private void cropImage(Uri uri) {
        // Asks a crop activity for a square crop of the chosen image. return-data makes the
        // 150x150 bitmap come back inline in the result extras under "data" rather than as a file,
        // and request code 105 routes it to showCroppedAvatar.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("circleCrop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 105);
    }

    /**
     * 裁剪图片后显示
     *
     * @param picdata 裁剪完成后的数据
     */
    private void showCroppedAvatar(Intent picdata) {
        Bundle extras = picdata.getExtras();
        // A crop that returns no bitmap leaves the previous avatar and logoFile untouched.
        if (extras != null && extras.getParcelable("data") != null) {
            // 取出裁剪结果，保存为文件并显示
            Bitmap photo = extras.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(photo);
            // The name passed is the current time in milliseconds, so each crop asks for a
            // distinct file and logoFile follows the latest one.
            logoFile = BitmapUtils.saveBitmap(photo, String.valueOf(System.currentTimeMillis()));
            mAvatar.setImageDrawable(drawable);
        }
    }

    /**
     * 初始化百度地图服务
     */
    private void initLocation() {
        locationService = ((AppBaseApplication) getApplication()).locationService;
        //获取locationservice实例
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度

        option.setCoorType("bd09ll");
        //设置返回经纬度坐标类型
        //bd09ll：百度经纬度坐标；

        option.setIsNeedAddress(true);
        //设置需要地址信息

        option.setIsNeedLocationDescribe(true);
        //设置需要地址描述

        option.setNeedDeviceDirect(false);
        //设置不需要设备方向结果

        option.setLocationNotify(false);
        //设置gps有效时不单独输出GPS结果

        option.setIsNeedLocationPoiList(true);
        //设置需要POI结果，可以在BDLocation.getPoiList获取周边POI信息

        locationService.setOptions(option);

        // Registered before start, so the first fix reaches the listener.
        locationService.registerListener(locationListener);
        //注册定位监听器

        Intent intent = getIntent();
        // When "from" is 0, which includes the extra being absent, the wrapper's default options
        // replace the ones built above. When it is 1, the wrapper's current options are applied
        // again, and any other value keeps the options set above.
        int from = intent.getIntExtra("from", 0);
        if (from == 0) {
            //启动定位之前的设置
            locationService.setOptions(locationService.createDefaultOptions());
        } else if (from == 1) {
            locationService.setOptions(locationService.getOptions());
        }
        locationService.start();// 启动定位
    }

    /**
     * 校验输入，有未填项时提示并返回true
     */
    private boolean isInputInvalid() {
        // Starts as true and is cleared only when all three fields are non-empty. The checks stop
        // at the first empty field, so an empty name with an empty description shows only the name
        // prompt.
        boolean fault = true;
        String name = mName.getText().toString();
        String loc = mLoc.getText().toString();
        String desc = mDesc.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, "请输入俱乐部名称");
        } else if (TextUtils.isEmpty(loc)) {
            ToastUtils.show(context, "请输入俱乐部所在的位置，可以输入您的当前位置");
        } else if (TextUtils.isEmpty(desc)) {
            ToastUtils.show(context, "请输入俱乐部简介");
        } else {
            fault = false;
        }
        return fault;
    }

    @OnClick(R.id.ll_create)
    public void createClub() {
        if (!isInputInvalid()) {
            RequestParams params = new RequestParams();
            // The location sent is the city field from the last fix or manual pick, not the text
            // shown in mLoc.
            params.put("uid", currentUser.getUid());
            params.put("name", mName.getText().toString());
            params.put("location", city);
            params.put("desc", mDesc.getText().toString());
            try {
                params.put("logo", logoFile);
            } catch (FileNotFoundException e) {
            }
            // Dismissed in the handler's onFinish rather than in onSuccess, so it closes whatever
            // the retcode.
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("创建俱乐部中...");
            dialog.show();
            HttpUtil.postWithParams("http://203.0.113.10:6533/club/create", params, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    Logger.debug(content);
                    NoDataResponse resp = JsonUtils.fromJson(content, NoDataResponse.class);
                    // On retcode 200 the msg field carries the new club id. That id becomes the
                    // user's cid in the local database before the screen returns RESULT_OK with
                    // "update" set to true. Any other retcode shows msg as the error text and
                    // keeps the screen open.
                    if (resp.retcode == 200) {
                        ToastUtils.show(context, "俱乐部创建成功");
                        currentUser.setCid(resp.msg);
                        DataManager.getDataBaseManager().updateUser(currentUser);
                        Intent intent = new Intent();
                        intent.putExtra("update", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.show(context, resp.msg);
                    }
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected String getTitleText() {
        return "创建俱乐部";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_club;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are ignored, so each field keeps its value. The codes are
        // 101 name, 102 location and 103 description (each editor returns its text under "text"),
        // 104 for a picked image to crop, and 105 for the cropped bitmap.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 101) {
                mName.setText(data.getStringExtra("text"));
            } else if (requestCode == 102) {
                mLoc.setText(data.getStringExtra("text"));
            } else if (requestCode == 103) {
                mDesc.setText(data.getStringExtra("text"));
            } else if (requestCode == 104) {
                cropImage(data.getData());
            } else if (requestCode == 105) {
                showCroppedAvatar(data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initLocation can run before bind because it touches no views; the listener only writes
        // the address fields.
        initLocation();

        ButterKnife.bind(this);

        // With no stored id, the lookup uses 0.
        currentUser = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
    }

    @Override
    protected void onStop() {
        // The listener is unregistered before the shared service is stopped, so no further fixes
        // call into this activity once it leaves the screen.
        locationService.unregisterListener(locationListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    @OnClick(R.id.rl_avatar)
    public void setAvatar() {
        Intent picIntent;
        //4.4以下版本使用GET_CONTENT，其余使用PICK
        if (Build.VERSION.SDK_INT < 19) {
            picIntent = new Intent(Intent.ACTION_GET_CONTENT);
            picIntent.setType("image/*");
        } else {
            picIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // Request code 104 passes the picked image's Uri on to cropImage.
        startActivityForResult(picIntent, 104);
    }

    @OnClick(R.id.rl_name)
    public void setName() {
        Intent intent = new Intent(context, EditShortActivity.class);
        // The current text is passed as "txt" so the editor opens prefilled, and its result comes
        // back under code 101.
        intent.putExtra("txt", mName.getText().toString());
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.rl_loc)
    public void setLoc() {
        try {
            ArrayList<AddressPicker.Province> data = new ArrayList<>();
            // Reads the province, city and county tree from the city.json asset. A read failure is
            // only logged, and no picker appears.
            ArrayList<AddressPicker.Province> ls = JsonUtils.fromJsonList(FormatUtils.readStream(getAssets().open("city.json")), new TypeToken<ArrayList<AddressPicker.Province>>() {
            }.getType());
            data.addAll(ls);
            AddressPicker picker = new AddressPicker(this, data);
            picker.setHideProvince(false);
            // Opens on the located or default province, city and district.
            picker.setSelectedItem(province, city, district);
            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {
                    // The pick replaces the located address that is sent, and later fixes no longer change it.
                    locationService.unregisterListener(locationListener);
                    // Only province and city are stored from the pick; the county appears only in
                    // the shown text.
                    CreateClubActivity.this.province = province.getAreaName();
                    CreateClubActivity.this.city = city.getAreaName();
                    // The picker may return no county, and the text then ends at the city name.
                    if (county == null) {
                        mLoc.setText(province.getAreaName() + city.getAreaName());
                    } else {
                        mLoc.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                    }
                }
            });
            picker.show();
        } catch (IOException e) {
            Logger.debug(e.getMessage());
        }
    }

    @OnClick(R.id.rl_desc)
    public void setDesc() {
        // Long-text editor with the same "txt" handoff as setName, using result code 103.
        Intent intent = new Intent(context, EditLongActivity.class);
        intent.putExtra("txt", mDesc.getText().toString());
        startActivityForResult(intent, 103);
    }
}
