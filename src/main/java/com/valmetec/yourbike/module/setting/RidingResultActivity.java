/*
 * Shows a rider's totals for the current day, week and month. onCreate binds twelve TextViews,
 * reads the uid extra from the launching intent and sends it as a query parameter. The success
 * callback parses the JSON reply. Only when retcode is 200 does it fill each period's four views
 * with hours, distance, times and heat. Any other reply leaves the views showing what the layout
 * defines.
 */
package com.valmetec.yourbike.module.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.ScheBean;
import com.valmetec.yourbike.data.model.ScheResultRes;

import cz.msebera.android.httpclient.Header;

public class RidingResultActivity extends BaseHoldBackActivity {
  /**
   * This is the day row. The week and month rows below use the same hours, distance, times and
   * heat order, and loadRidingResult fills all three rows.
   */
  @Bind(R.id.tv_day_hour) TextView mDayHour;
  @Bind(R.id.tv_day_distance) TextView mDayDistance;
  @Bind(R.id.tv_day_times) TextView mDayTimes;
  @Bind(R.id.tv_day_heat) TextView mDayHeat;
  @Bind(R.id.tv_week_hour) TextView mWeekHour;
  @Bind(R.id.tv_week_distance) TextView mWeekDistance;
  @Bind(R.id.tv_week_times) TextView mWeekTimes;
  @Bind(R.id.tv_week_heat) TextView mWeekHeat;
  @Bind(R.id.tv_month_hour) TextView mMonthHour;
  @Bind(R.id.tv_month_distance) TextView mMonthDistance;
  @Bind(R.id.tv_month_times) TextView mMonthTimes;
  @Bind(R.id.tv_month_heat) TextView mMonthHeat;

  @Override protected String getTitleText() {
    return "个人总成绩";
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_riding_result;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills the @Bind fields from the current content view. The network callback writes to these
    // fields later, so binding must happen before the request is sent.
    ButterKnife.bind(this);
    String uid = getIntent().getStringExtra("uid");
    loadRidingResult(uid);
  }

  private void loadRidingResult(String uid) {
    RequestParams params = new RequestParams();
    params.put("uid", uid);
    HttpUtil.getWithParams("http://203.0.113.10:6533/routeHistory/currentResult", params,
        new HttpResponseHandler() {

          @Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Logger.debug(responseString);
            // The reply is parsed into ScheResultRes, whose data holds one ScheBean for each
            // period: day, week and month.
            ScheResultRes resultRes = JsonUtils.fromJson(responseString, ScheResultRes.class);
            if (resultRes.retcode == 200) {
              ScheBean dayBean = resultRes.data.day;
              ScheBean weekBean = resultRes.data.week;
              ScheBean monthBean = resultRes.data.month;
              // A null times or heat is replaced with "0" so those views show a zero instead of
              // empty text. Hours and distance are not defaulted here; they pass through
              // FormatUtils instead.
              dayBean.times = dayBean.times == null ? "0" : dayBean.times;
              dayBean.heat = dayBean.heat == null ? "0" : dayBean.heat;
              weekBean.times = weekBean.times == null ? "0" : weekBean.times;
              weekBean.heat = weekBean.heat == null ? "0" : weekBean.heat;
              monthBean.times = monthBean.times == null ? "0" : monthBean.times;
              monthBean.heat = monthBean.heat == null ? "0" : monthBean.heat;
              mDayHour.setText(FormatUtils.formatHourMinute(dayBean.hours));
              // The value returned by toKilo is turned into text with String.valueOf before it is
              // shown.
              mDayDistance.setText(String.valueOf(FormatUtils.toKilo(dayBean.distance)));
              mDayTimes.setText(dayBean.times);
              mDayHeat.setText(dayBean.heat);

              mWeekHour.setText(FormatUtils.formatHourMinute(weekBean.hours));
              mWeekDistance.setText(String.valueOf(FormatUtils.toKilo(weekBean.distance)));
              mWeekTimes.setText(weekBean.times);
              mWeekHeat.setText(weekBean.heat);

              mMonthHour.setText(FormatUtils.formatHourMinute(monthBean.hours));
              mMonthDistance.setText(String.valueOf(FormatUtils.toKilo(monthBean.distance)));
              mMonthTimes.setText(monthBean.times);
              mMonthHeat.setText(monthBean.heat);
            }
          }
        });
  }
}
