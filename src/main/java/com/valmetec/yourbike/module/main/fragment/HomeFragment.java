/*
 * Drives a riding app's home screen. It shows the signed-in user's avatar, name, focus and fan
 * counts, and a ride summary (count, calories, hours, distance) for a chosen period. Five tabs
 * pick the period kind, stored in mode (0 total, 1 year, 2 month, 3 week, 4 day); a tab click
 * resets the period to now and loads it. The previous and next buttons step year, month, weekTime
 * or dayTime and reload. Every load method sends its success data to bindSummary, and initView
 * also checks the stored token and returns to login when the server rejects it.
 */
package com.valmetec.yourbike.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.lib.util.ActivityStack;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.presenter.UserHomePresenter;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.PersonInfo;
import com.valmetec.yourbike.data.model.ScheBean;
import com.valmetec.yourbike.data.model.ScheRes;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.chat.MessageActivity;
import com.valmetec.yourbike.module.login.LoginActivity;
import com.valmetec.yourbike.module.personal.FansActivity;
import com.valmetec.yourbike.module.personal.FocusActivity;
import com.valmetec.yourbike.module.personal.PersonalCenterActivity;
import com.valmetec.yourbike.module.sport.SportActivity;
import com.valmetec.yourbike.ui.contract.RelationScheduleView;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements RelationScheduleView because the UserHomePresenter created in onCreateView is given
 * this fragment as its view, and data arrives through showRelation and showSchedule.
 */
public class HomeFragment extends BaseFragment implements RelationScheduleView {

    /**
     * Bound by the generated view binder inside onCreateView; these fields are null before
     * ButterKnife.bind runs and again after unbind.
     */
    @Bind(R.id.unread_msg_number)
    ImageView mUnReadTag;

    @Bind({R.id.iv_pre})
    ImageView mPreImg;
    @Bind({R.id.iv_next})
    ImageView mNextImg;
    @Bind({R.id.tv_pre})
    TextView mPreTxt;
    @Bind({R.id.tv_next})
    TextView mNextTxt;
    @Bind(R.id.ib_start)
    ImageButton mStartButton;
    @Bind(R.id.tv_day)
    TextView mDayTab;
    @Bind(R.id.tv_week)
    TextView mWeekTab;
    @Bind(R.id.tv_month)
    TextView mMonthTab;
    @Bind(R.id.tv_year)
    TextView mYearTab;
    @Bind(R.id.tv_total)
    TextView mTotalTab;
    @Bind(R.id.iv_avatar)
    ImageView mAvatar;
    @Bind(R.id.tv_nickname)
    TextView mNickname;
    @Bind(R.id.tv_focus_count)
    TextView mFocusCount;
    @Bind(R.id.tv_fans_count)
    TextView mFansCount;
    @Bind(R.id.tv_hour_count)
    TextView mHourCount;
    @Bind(R.id.tv_time_count)
    TextView mTimeCount;
    @Bind(R.id.tv_km_count)
    TextView mKMCount;
    @Bind(R.id.tv_kal_count)
    TextView mKalCount;
    @Bind(R.id.ll_pre_page)
    LinearLayout mPrePageButton;
    @Bind(R.id.ll_next_page)
    LinearLayout mNextPageButton;

    /**
     * Loaded in onCreateView from the id stored under the login preference. Every request and
     * navigation method reads its uid, so it must be non-null before initView or any click.
     */
    private User user;

    /**
     * Current period for year and month paging. month is 1-based (1 to 12), unlike Calendar.MONTH.
     */
    private int year;
    private int month;
    /**
     * Reference instants in Unix seconds, held as int, for week and day paging. Each step moves
     * them by 604800 or 86400 seconds.
     */
    private int weekTime;
    private int dayTime;
    /**
     * Year and month of the moment paging was last reset. The next button disables itself on
     * reaching them, so year and month paging stop at the present.
     */
    private int maxYear;
    private int maxMonth;
    private int initialDayTime;
    private int initialWeekTime;

    private UserHomePresenter presenter;
    /**
     * Period kind on screen: 0 total, 1 year, 2 month, 3 week, 4 day. It starts at 0, which
     * matches the total tab that initView selects.
     */
    private int mode = 0;

    /**
     * Requests the month summary for uid, year and 1-based month. Only retcode 200 reaches
     * bindSummary; any other code shows a failure toast. The other load methods have the same
     * shape and differ only in endpoint and parameters.
     */
    private void loadMonth(int year, int month) {
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        HttpUtil.getWithParams("http://203.0.113.10:6533/schedule/month", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                ScheRes res = JsonUtils.fromJson(content, ScheRes.class);
                if (res.retcode == 200) {
                    bindSummary(res.data);
                } else {
                    ToastUtils.show(context, "数据加载失败");
                }
            }
        });
    }

    /**
     * Takes day, month and year as separate numbers, so day paging parses its formatted date back
     * into ints before calling here; for example "05" becomes 5.
     */
    private void loadDay(int year, int month, int day) {
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        params.put("day", String.valueOf(day));
        HttpUtil.getWithParams("http://203.0.113.10:6533/schedule/day", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                ScheRes res = JsonUtils.fromJson(content, ScheRes.class);
                if (res.retcode == 200) {
                    bindSummary(res.data);
                } else {
                    ToastUtils.show(context, "数据加载失败");
                }
            }
        });
    }

    /**
     * Takes one date inside the wanted week as a string. The tab builds it unpadded from Calendar
     * fields, while paging passes SimpleDateFormat's yyyy-MM-dd.
     */
    private void loadWeek(String week) {
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("week", week);
        HttpUtil.getWithParams("http://203.0.113.10:6533/schedule/week", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                ScheRes res = JsonUtils.fromJson(content, ScheRes.class);
                if (res.retcode == 200) {
                    bindSummary(res.data);
                } else {
                    ToastUtils.show(context, "数据加载失败");
                }
            }
        });
    }

    /**
     * Sends only the uid, with no period parameters; the total tab and the default tab branch use
     * it.
     */
    private void loadAll() {
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        HttpUtil.getWithParams("http://203.0.113.10:6533/schedule/all", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                ScheRes res = JsonUtils.fromJson(content, ScheRes.class);
                if (res.retcode == 200) {
                    bindSummary(res.data);
                } else {
                    ToastUtils.show(context, "数据加载失败");
                }
            }
        });
    }

    /**
     * Used by the year tab and by year paging; paging has already moved year before the call.
     */
    private void loadYear(int year) {
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("year", String.valueOf(year));
        HttpUtil.getWithParams("http://203.0.113.10:6533/schedule/year", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                ScheRes res = JsonUtils.fromJson(content, ScheRes.class);
                if (res.retcode == 200) {
                    bindSummary(res.data);
                } else {
                    ToastUtils.show(context, "数据加载失败");
                }
            }
        });
    }

    /**
     * Writes one ScheBean into the four counters. An empty or null heat shows "0", since
     * TextUtils.isEmpty is true for both, while times is set as it is.
     */
    private void bindSummary(ScheBean data) {
        mTimeCount.setText(data.times);
        mKalCount.setText(TextUtils.isEmpty(data.heat) ? "0" : data.heat);
        mHourCount.setText(FormatUtils.formatHourMinute(data.hours));
        mKMCount.setText(String.valueOf(FormatUtils.toKilo(data.distance)));
    }

    private void openSportActivity() {
        openActivity(SportActivity.class);
    }

    /**
     * Shared by all five tabs. It first resets the paging state to the current moment, so previous
     * and next step from now. Then, for each tab, it sets mode, loads the current period and
     * disables next, since no period lies after the present. Previous is greyed only for total,
     * which has no periods to step through.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calendar.MONTH is 0-based, hence the +1, which keeps month in the 1 to 12 range that
            // loadMonth and the paging code use.
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // A tab shows the current period, so paging starts again from now.
            HomeFragment.this.year = maxYear = year;
            HomeFragment.this.month = maxMonth = month;
            // Dividing by 1000 and casting to int keeps whole seconds; for example 1500 ms gives
            // 1.
            dayTime = weekTime = (int) (cal.getTimeInMillis() / 1000);
            switch (v.getId()) {
                case R.id.tv_day:
                    selectTab(R.id.tv_day);
                    mode = 4;
                    loadDay(year, month, day);
                    mPreImg.setImageResource(R.mipmap.icon_pre_page);
                    mPreTxt.setTextColor(getResources().getColor(R.color.black_gray));
                    mNextPageButton.setEnabled(false);
                    mNextImg.setImageResource(R.mipmap.icon_next_gray);
                    mNextTxt.setTextColor(getResources().getColor(R.color.gray));
                    break;
                case R.id.tv_week:
                    selectTab(R.id.tv_week);
                    mode = 3;
                    // Builds the date without zero padding; for example month 3 and day 5 give
                    // Y-3-5.
                    loadWeek(year + "-" + month + "-" + day);
                    mPreImg.setImageResource(R.mipmap.icon_pre_page);
                    mPreTxt.setTextColor(getResources().getColor(R.color.black_gray));
                    mNextPageButton.setEnabled(false);
                    mNextImg.setImageResource(R.mipmap.icon_next_gray);
                    mNextTxt.setTextColor(getResources().getColor(R.color.gray));
                    break;
                case R.id.tv_month:
                    selectTab(R.id.tv_month);
                    loadMonth(year, month);
                    mode = 2;
                    mPreImg.setImageResource(R.mipmap.icon_pre_page);
                    mPreTxt.setTextColor(getResources().getColor(R.color.black_gray));
                    mNextPageButton.setEnabled(false);
                    mNextImg.setImageResource(R.mipmap.icon_next_gray);
                    mNextTxt.setTextColor(getResources().getColor(R.color.gray));
                    break;
                case R.id.tv_year:
                    selectTab(R.id.tv_year);
                    mode = 1;
                    mPreImg.setImageResource(R.mipmap.icon_pre_page);
                    mPreTxt.setTextColor(getResources().getColor(R.color.black_gray));
                    mNextPageButton.setEnabled(false);
                    mNextImg.setImageResource(R.mipmap.icon_next_gray);
                    mNextTxt.setTextColor(getResources().getColor(R.color.gray));
                    loadYear(year);
                    break;
                case R.id.tv_total:
                    selectTab(R.id.tv_total);
                    mode = 0;
                    mPreImg.setImageResource(R.mipmap.icon_pre_gray);
                    mPreTxt.setTextColor(getResources().getColor(R.color.gray));
                    mNextPageButton.setEnabled(false);
                    mNextImg.setImageResource(R.mipmap.icon_next_gray);
                    mNextTxt.setTextColor(getResources().getColor(R.color.gray));
                    loadAll();
                    break;
                // Reached only if some view other than the five tabs uses this listener; that case
                // falls back to the total tab.
                default:
                    selectTab(R.id.tv_total);
                    mode = 0;
                    mPreImg.setImageResource(R.mipmap.icon_pre_gray);
                    mPreTxt.setTextColor(getResources().getColor(R.color.gray));
                    mNextPageButton.setEnabled(false);
                    mNextImg.setImageResource(R.mipmap.icon_next_gray);
                    mNextTxt.setTextColor(getResources().getColor(R.color.gray));
                    loadAll();
                    break;
            }
        }
    };

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a weekday label on the
     * week tab. Any other value leaves the text as it is.
     */
    private void setWeekLabel(int dayOfWeek) {
        switch (dayOfWeek) {
            case 1:
                this.mWeekTab.setText("周日");
                break;
            case 2:
                this.mWeekTab.setText("周一");
                break;
            case 3:
                this.mWeekTab.setText("周二");
                break;
            case 4:
                this.mWeekTab.setText("周三");
                break;
            case 5:
                this.mWeekTab.setText("周四");
                break;
            case 6:
                this.mWeekTab.setText("周五");
                break;
            case 7:
                this.mWeekTab.setText("周六");
                break;
        }
    }

    /**
     * Colours the chosen tab with the base colour and every other tab black_dark, then rewrites
     * the tab texts. Day and week show today's values on all four date tabs, month shows only
     * month and year, year shows the bare year number, and total shows just each unit character.
     * The checks are independent ifs, so every tab gets exactly one colour per call. An unknown id
     * leaves all tabs black_dark and the texts unchanged.
     */
    public void selectTab(int resID) {
        if (R.id.tv_day == resID) {
            mDayTab.setTextColor(resources.getColor(R.color.base));
            Calendar cal = Calendar.getInstance();
            int iDay = cal.get(Calendar.DAY_OF_MONTH);
            mDayTab.setText(iDay + "日");
            int iYear = cal.get(Calendar.YEAR);
            mYearTab.setText(iYear + "年");
            int iWeek = cal.get(Calendar.DAY_OF_WEEK);
            switch (iWeek) {
                case 1:
                    mWeekTab.setText("周日");
                    break;
                case 2:
                    mWeekTab.setText("周一");
                    break;
                case 3:
                    mWeekTab.setText("周二");
                    break;
                case 4:
                    mWeekTab.setText("周三");
                    break;
                case 5:
                    mWeekTab.setText("周四");
                    break;
                case 6:
                    mWeekTab.setText("周五");
                    break;
                case 7:
                    mWeekTab.setText("周六");
                    break;
            }
            // Calendar.MONTH runs from 0 to 11, so 1 is added for display; January shows as 1.
            int iMonth = cal.get(Calendar.MONTH);
            mMonthTab.setText((iMonth + 1) + "月");
        } else {
            mDayTab.setTextColor(resources.getColor(R.color.black_dark));
        }

        if (R.id.tv_week == resID) {
            mWeekTab.setTextColor(resources.getColor(R.color.base));
            Calendar cal = Calendar.getInstance();
            int iDay = cal.get(Calendar.DAY_OF_MONTH);
            int iWeek = cal.get(Calendar.DAY_OF_WEEK);
            setWeekLabel(iWeek);
            mDayTab.setText(iDay + "日");
            int iYear = cal.get(Calendar.YEAR);
            mYearTab.setText(iYear + "年");
            int iMonth = cal.get(Calendar.MONTH);
            mMonthTab.setText((iMonth + 1) + "月");
        } else {
            mWeekTab.setTextColor(resources.getColor(R.color.black_dark));
        }

        if (R.id.tv_month == resID) {
            mMonthTab.setTextColor(resources.getColor(R.color.base));
            Calendar cal = Calendar.getInstance();
            int iMonth = cal.get(Calendar.MONTH);
            mMonthTab.setText((iMonth + 1) + "月");
            mDayTab.setText("日");
            mWeekTab.setText("周");
            int iYear = cal.get(Calendar.YEAR);
            mYearTab.setText(iYear + "年");
        } else {
            mMonthTab.setTextColor(resources.getColor(R.color.black_dark));
        }

        if (R.id.tv_year == resID) {
            mYearTab.setTextColor(resources.getColor(R.color.base));
            Calendar cal = Calendar.getInstance();
            int iYear = cal.get(Calendar.YEAR);
            // Only here does the year tab show the number without the unit suffix that the day,
            // week and month branches append.
            mYearTab.setText("" + iYear);
            mMonthTab.setText("月");
            mDayTab.setText("日");
            mWeekTab.setText("周");
        } else {
            mYearTab.setTextColor(resources.getColor(R.color.black_dark));
        }

        if (R.id.tv_total == resID) {
            mTotalTab.setTextColor(resources.getColor(R.color.base));
            mYearTab.setText("年");
            mMonthTab.setText("月");
            mDayTab.setText("日");
            mWeekTab.setText("周");
        } else {
            mTotalTab.setTextColor(resources.getColor(R.color.black_dark));
        }
    }

    /**
     * Fills the focus and fan counters from the relation data the presenter delivers.
     */
    @Override
    public void showRelation(PersonInfo.RelBean data) {
        mFocusCount.setText(data.focus);
        mFansCount.setText(data.fans);
    }

    /**
     * Same mapping as bindSummary, for schedule data that comes through the view interface rather
     * than from this fragment's own requests.
     */
    @Override
    public void showSchedule(ScheBean data) {
        mTimeCount.setText(data.times);
        mKalCount.setText(TextUtils.isEmpty(data.heat) ? "0" : data.heat);
        mHourCount.setText(FormatUtils.formatHourMinute(data.hours));
        mKMCount.setText(String.valueOf(FormatUtils.toKilo(data.distance)));
    }

    /**
     * Needs the bound views and user. It attaches the tab listener, loads the avatar and name,
     * selects the total tab to match mode 0, and sets up paging. Last, it checks the login token,
     * filling params with the token only after the paging listeners exist.
     */
    @Override
    public void initView() {
        mDayTab.setOnClickListener(tabClickListener);
        mWeekTab.setOnClickListener(tabClickListener);
        mMonthTab.setOnClickListener(tabClickListener);
        mYearTab.setOnClickListener(tabClickListener);
        mTotalTab.setOnClickListener(tabClickListener);
        String headIcon = user.getHead_icon().startsWith("http://") ? user.getHead_icon() : "http://203.0.113.10:6533/" + user.getHead_icon();
        Glide.with(context).load(headIcon).placeholder(R.drawable.default_user_avatar_rect).centerCrop().into(mAvatar);
        mNickname.setText(user.getNickname());
        selectTab(R.id.tv_total);
        RequestParams params = new RequestParams();
        // Next starts disabled because the screen opens on the present, which is the latest
        // period.
        mNextPageButton.setEnabled(false);

        // Steps the current period back one unit and reloads it. Each mode moves only its own
        // state: year for 1, month and possibly year for 2, weekTime for 3 and dayTime for 4.
        mPrePageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    mYearTab.setText(String.valueOf(--year));
                    loadYear(year);
                } else if (mode == 2) {
                    // Month wraps below 1: month 1 becomes 12 and year drops by one, so the
                    // request is for December of the year before.
                    --month;
                    if (month < 1) {
                        month = 12;
                        mYearTab.setText(String.valueOf(--year));
                    }
                    mMonthTab.setText(String.valueOf(month) + "月");
                    loadMonth(year, month);
                } else if (mode == 3) {
                    Calendar cal = Calendar.getInstance();
                    int week = cal.get(Calendar.DAY_OF_WEEK);
                    if (week == 1) {

                    } else {
                        week = cal.get(Calendar.DAY_OF_WEEK) - 1;
                    }
                    // Moves back seven days of seconds, 7 × 24 × 60 × 60 = 604800. The int is
                    // widened to long before × 1000, so the millisecond value cannot overflow.
                    weekTime = weekTime - 7 * 24 * 60 * 60;
                    long timeNew = weekTime * 1000L;
                    // Formats in the device's default time zone, so splitting yyyy-MM-dd gives
                    // three zero-padded parts used for the labels; the whole string is the week
                    // request.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(new Date(timeNew));
                    String[] dateArray = date.split("-");
                    String yearS = dateArray[0];
                    String month = dateArray[1];
                    String day = dateArray[2];
                    mYearTab.setText(yearS);
                    mMonthTab.setText(month + "月");
                    mDayTab.setText(day + "日");
                    loadWeek(date);
                } else if (mode == 4) {
                    // One day is 86400 seconds. The weekday label is recomputed from the new
                    // instant; for example, stepping back from a Monday (DAY_OF_WEEK 2) shows
                    // Sunday (1).
                    dayTime = dayTime - 24 * 60 * 60;
                    long timeNew = dayTime * 1000L;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(new Date(timeNew));
                    Calendar calendars = Calendar.getInstance();
                    calendars.setTime(new Date(timeNew));
                    int week = calendars.get(Calendar.DAY_OF_WEEK);
                    setWeekLabel(week);
                    String[] dateArray = date.split("-");
                    String yearS = dateArray[0];
                    String month = dateArray[1];
                    String day = dateArray[2];
                    mYearTab.setText(yearS);
                    mMonthTab.setText(month + "月");
                    mDayTab.setText(day + "日");
                    // parseInt drops the zero padding, for example "07" becomes 7, so loadDay gets
                    // plain numbers.
                    loadDay(Integer.parseInt(yearS), Integer.parseInt(month), Integer.parseInt(day));
                }
                // After any step back a later period exists again, so next is re-enabled whatever
                // the mode.
                mNextPageButton.setEnabled(true);
                mNextImg.setImageResource(R.mipmap.icon_next_page);
                mNextTxt.setTextColor(getResources().getColor(R.color.black_gray));
            }
        });

        // Mirror of the previous button. Each branch disables next once the new period reaches the
        // present, so forward paging stops at now.
        mNextPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    mYearTab.setText(String.valueOf(++year));
                    loadYear(year);
                    // Example: with maxYear Y and year Y-1, one click makes year Y, loads it and
                    // disables next.
                    if (year == maxYear) {
                        mNextPageButton.setEnabled(false);
                        mNextImg.setImageResource(R.mipmap.icon_next_gray);
                        mNextTxt.setTextColor(getResources().getColor(R.color.gray));
                    }
                } else if (mode == 2) {
                    ++month;
                    // Month wraps above 12 to 1 and year rises by one. Next is disabled only when
                    // both match the reset point; for example, with maxMonth 3, a step from 2 to 3
                    // disables it.
                    if (month > 12) {
                        month = 1;
                        mYearTab.setText(String.valueOf(++year));
                    }
                    mMonthTab.setText(String.valueOf(month) + "月");
                    loadMonth(year, month);
                    if (year == maxYear && month == maxMonth) {
                        mNextPageButton.setEnabled(false);
                        mNextImg.setImageResource(R.mipmap.icon_next_gray);
                        mNextTxt.setTextColor(getResources().getColor(R.color.gray));
                    }
                } else if (mode == 3) {
                    weekTime = weekTime + 7 * 24 * 60 * 60;
                    long timeNew = weekTime * 1000L;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(new Date(timeNew));
                    String[] dateArray = date.split("-");
                    String yearS = dateArray[0];
                    String month = dateArray[1];
                    String day = dateArray[2];
                    mYearTab.setText(yearS);
                    mMonthTab.setText(month + "月");
                    mDayTab.setText(day + "日");
                    loadWeek(date);
                    // Finds the start of the current week with Monday as the first day: today's
                    // calendar is set to 00:00:00 and then moved to Monday. Any weekTime after
                    // that instant falls in the current week, so next is disabled.
                    java.util.Calendar calendar = new java.util.GregorianCalendar();
                    calendar.setFirstDayOfWeek(java.util.Calendar.MONDAY);
                    calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
                    calendar.set(java.util.Calendar.MINUTE, 0);
                    calendar.set(java.util.Calendar.SECOND, 0);
                    calendar.set(java.util.Calendar.DAY_OF_WEEK,
                            java.util.Calendar.MONDAY);
                    int weekStart = (int) (calendar.getTimeInMillis() / 1000);
                    if (weekTime > weekStart) {
                        mNextPageButton.setEnabled(false);
                        mNextImg.setImageResource(R.mipmap.icon_next_gray);
                        mNextTxt.setTextColor(getResources().getColor(R.color.gray));
                    }
                } else if (mode == 4) {
                    dayTime = dayTime + 24 * 60 * 60;
                    long timeNew = dayTime * 1000L;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(new Date(timeNew));
                    Calendar calendars = Calendar.getInstance();
                    calendars.setTime(new Date(timeNew));
                    int week = calendars.get(Calendar.DAY_OF_WEEK);
                    String[] dateArray = date.split("-");
                    String yearS = dateArray[0];
                    String month = dateArray[1];
                    String day = dateArray[2];
                    mYearTab.setText(yearS);
                    mMonthTab.setText(month + "月");
                    mDayTab.setText(day + "日");
                    loadDay(Integer.parseInt(yearS), Integer.parseInt(month), Integer.parseInt(day));
                    // Midnight today in seconds. Once dayTime is later than this, it is today
                    // again; for example, yesterday's instant plus 86400 equals now, which is
                    // after midnight, so next is disabled.
                    java.util.Calendar calendar = new java.util.GregorianCalendar();
                    calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
                    calendar.set(java.util.Calendar.MINUTE, 0);
                    calendar.set(java.util.Calendar.SECOND, 0);
                    int todayStart = (int) (calendar.getTimeInMillis() / 1000);
                    if (dayTime > todayStart) {
                        mNextPageButton.setEnabled(false);
                        mNextImg.setImageResource(R.mipmap.icon_next_gray);
                        mNextTxt.setTextColor(getResources().getColor(R.color.gray));
                    }
                }
            }
        });

        // The token check runs on every initView. On retcode -1 or -2 the user sees a toast and
        // the login screen opens; the stored login id is then set to 0 and every activity on the
        // stack is finished.
        params.put("token", user.getToken());
        HttpUtil.getWithParams("http://203.0.113.10:6533/user/checkToken", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                Gson gson = new Gson();
                // Gson throws on malformed content, and it returns null for empty content, which
                // makes info.retcode throw. Both cases end in the server error toast.
                try {
                    NoDataResponse info = gson.fromJson(content, NoDataResponse.class);
                    int retCode = info.retcode;
                    if (retCode == -1 || retCode == -2) {
                        ToastUtils.show(context, "登录已过期，请重新登录");
                        openActivity(LoginActivity.class);
                        PrefsUtils.putLong("isLogin", 0);
                        ActivityStack.finishAll();
                    }
                } catch (Exception e) {
                    ToastUtils.show(context, "服务器出错！");
                }
            }

            // A network failure is only logged, so the screen stays usable when the token cannot
            // be checked.
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                Logger.debug("onFailure" + content + error.getMessage());
            }
        });
    }

    /**
     * The generated binder attaches this handler to ib_start through a debouncing listener.
     */
    @OnClick(R.id.ib_start)
    public void startRiding() {
        openSportActivity();
    }

    /**
     * The focus, fans and personal centre screens each get the user's uid as the uid extra; the
     * message screen gets no extra.
     */
    @OnClick(R.id.ll_focus)
    public void listFocus() {
        Intent intent = new Intent(context, FocusActivity.class);
        intent.putExtra("uid", user.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.ll_fans)
    public void listFans() {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("uid", user.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.iv_avatar)
    public void gotoPersonCenter() {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra("uid", user.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.ll_message)
    public void listMessage() {
        startActivity(new Intent(context, MessageActivity.class));
    }

    /**
     * Inflates without a parent, binds the views, then loads the user whose id is stored under
     * isLogin, with 0 when it is absent. It starts the presenter with this fragment as its view
     * and shows the unread badge only when the chat client reports unread messages. Binding must
     * come first, because the badge and any presenter callback touch bound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, view);
        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0l));
        presenter = new UserHomePresenter(this);
        presenter.start();
        if (EMClient.getInstance().chatManager().getUnreadMsgsCount() > 0) {
            mUnReadTag.setVisibility(View.VISIBLE);
        } else {
            mUnReadTag.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A day, week, month or year tab keeps the period it was paged to.
        if (mode != 0) {
            return;
        }
        // In total mode, resets year, month, their limits and both second-based instants to the
        // current moment.
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        maxYear = year;
        month = cal.get(Calendar.MONTH) + 1;
        maxMonth = month;
        dayTime = (int) (System.currentTimeMillis() / 1000);
        initialDayTime = dayTime;
        weekTime = (int) (System.currentTimeMillis() / 1000);
        initialWeekTime = weekTime;
    }
}
