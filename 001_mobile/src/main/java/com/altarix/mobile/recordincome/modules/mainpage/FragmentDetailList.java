/*
 * Shows one month of income records as a list plus summary totals, filtered by record type or
 * across all types. initCur builds the views once, when the page is first selected; it wires the
 * month picker and the type filter, then loads data. Every reload goes through updateNoScroll: a
 * background query fills listDataCur, then updateMoneyAll starts the summary queries from it. The
 * calendarCur and hVtypeModel fields are the shared state that the pickers, the event subscribers
 * and the queries all read and change. EventBus subscribers reload or re-filter when records,
 * types or the monthly salary change.
 */
package com.altarix.mobile.recordincome.modules.mainpage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altarix.mobile.commonlib.data.MoneyModel;
import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.log.Logger;
import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.ViewUtility;
import com.altarix.mobile.commonlib.support.utils.threadmanager.MultiTask;
import com.altarix.mobile.commonlib.support.utils.threadmanager.ThreadUtility;
import com.altarix.mobile.commonlib.uicomponents.MaskMultipleRelativeLayout;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseFragmentLoading;
import com.altarix.mobile.recordincome.common.data.DCCommonMethod;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.data.model.HVtypeModel;
import com.altarix.mobile.recordincome.common.data.model.HourValueModel;
import com.altarix.mobile.recordincome.common.events.AddRecordDateSelectedEvent;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.MonthSalaryChangedEvent;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.events.RecordDetailList_MoveActionEvent;
import com.altarix.mobile.recordincome.common.events.UpdateDetailListEvent;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewFontIcon;
import com.altarix.mobile.recordincome.common.uicomponents.TextViewNumberFontItalic;
import com.altarix.mobile.recordincome.common.uicomponents.mainpage.HourValueTypeSelect_PopupView;
import com.altarix.mobile.recordincome.common.uicomponents.mainpage.MonthSelectText;
import com.altarix.mobile.recordincome.modules.detaillist.RecordDetailList;
import com.altarix.mobile.recordincome.modules.newerguide.GuideUtility;
import com.altarix.mobile.recordincome.modules.newerguide.IDGuideTips.IDGuideTip_Mingxi;
import com.altarix.mobile.recordincome.modules.theme.utils.SkinResourcesUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.db.table.DbModel;
import org.xutils.view.annotation.ViewInject;

/**
 * A lazily built page: none of the injected views or calendarCur exist until initCur runs, so
 * every entry point checks isInit first.
 */
public class FragmentDetailList extends BaseFragmentLoading {

	@ViewInject(R.id.mainpage_btn_leibie)
	View mainpage_btn_leibie;

	@ViewInject(R.id.mainpage_rv_mask)
	MaskMultipleRelativeLayout mainpage_rv_mask;
	@ViewInject(R.id.mainpage_detail_list)
	RecordDetailList mainpage_detail_list;

	private Calendar lastCalendar;
	/**
	 * The selected date. The same Calendar instance is handed to the list and the month picker and
	 * then changed in place, so they all see each edit.
	 */
	public Calendar calendarCur;

	/**
	 * calendarCur is assigned only in initCur or setCalendarCur, so calling this earlier throws a
	 * NullPointerException.
	 */
	public long getSelectDate() {
		return calendarCur.getTimeInMillis();
	}

	public Calendar getCalendarCur() {
		return calendarCur;
	}

	public void setCalendarCur(Calendar calendarCur) {
		this.calendarCur = calendarCur;
	}

	public static final String PAGE_NAME = "明细";
	/**
	 * Rows from the last finished month query, never null once a load has ended; updateMoneyAll
	 * scans it for records of type "4".
	 */
	public List<HourValueModel> listDataCur;
	/**
	 * Set on every page selection and used as the popup's context.
	 */
	Activity mAty;

	/**
	 * The type filter. Null means all types, which the queries receive as uuid "0".
	 */
	public HVtypeModel hVtypeModel;

	/**
	 * Registered here and unregistered in onDestroy, so the subscribers can fire before initCur;
	 * that is why each one checks isInit.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EventCenter.register(this);
	}

	public void initCur() {
		init();
		calendarCur = Calendar.getInstance();
		mContainer.addView(View.inflate(getContext(),R.layout.mainpage_detaillist,null));
		ViewUtility.inject(this, getActivity());
		mainpage_detail_list.init(getBaseActivity(), 1);
		mainpage_btn_mon_text.setOnMonthSelectedListener(new MonthSelectText.onMonthSelected() {
			@Override
			public void onSelected(Calendar calendarStart, Calendar calendarEnd) {
				// Only a change of year or month reloads. Moving from 5 March to 20 March just
				// moves the date, while moving from March to April queries the new month.
				boolean isUpdate = false;
				if (calendarCur.get(Calendar.YEAR) != calendarEnd.get(Calendar.YEAR)
						|| calendarCur.get(Calendar.MONTH) != calendarEnd.get(Calendar.MONTH)) {
					isUpdate = true;
				}
				calendarCur.set(Calendar.MONTH, calendarEnd.get(Calendar.MONTH));
				calendarCur.set(Calendar.YEAR, calendarEnd.get(Calendar.YEAR));
				calendarCur.set(Calendar.DAY_OF_MONTH, calendarEnd.get(Calendar.DAY_OF_MONTH));
				// Passes the same, now changed, Calendar so the list can position itself on the
				// new day even when no reload happens.
				mainpage_detail_list.setCalendarCur(calendarCur);
				if (isUpdate) {
					updateNoScroll();
				}
			}
		});

		GuideUtility.showGuideTip(mainpage_btn_leibie, new IDGuideTip_Mingxi(IDGuideTip_Mingxi.List_leibie),
				"这里筛选数据", 2, 4, "relative",
				GuideUtility.tipTimeGap_long, 0);

		// Opening the filter also marks its guide tip as used, so the hint is not shown again.
		mainpage_btn_leibie.setOnClickListener(new OnAClickListener() {
			@Override
			public void onClickQ(View v) {
				GuideUtility.saveTipUsed(new IDGuideTip_Mingxi(IDGuideTip_Mingxi.List_leibie));
				// With no filter chosen, an empty uuid is passed to the popup.
				String uuid = hVtypeModel == null ? "" : hVtypeModel.getUuid();
				HourValueTypeSelect_PopupView toolTip = new HourValueTypeSelect_PopupView(mAty, uuid);
				toolTip.showOnAnchor(v, 3, 0, 0, -AsdUtility.dip2px(10.0F));
				// Picking a type updates the label and the list's filter first, then reloads the
				// month with the new type uuid.
				toolTip.setOnItemClickListener(new HourValueTypeSelect_PopupView.onItemClick() {
					@Override
					public void onSelected(HVtypeModel aModel) {
						/**
						 * 查询明细表数据
						 */
						hVtypeModel = aModel;
						updateLeibie();
						updateNoScroll();
					}
				});
			}
		});

		// "0" stands for all types here and in updateNoScroll and isSelectAll.
		String hvTypeUuid = "0";
		if (hVtypeModel != null) {
			hvTypeUuid = hVtypeModel.getUuid();
		}
		mainpage_btn_mon_text.setData(hvTypeUuid, calendarCur);
		update();

	}

	@ViewInject(R.id.mainpage_btn_leibie_icon)
	TextViewFontIcon mainpageBtnLeibieIcon;
	@ViewInject(R.id.mainpage_btn_leibie_text)
	TextView mainpage_btn_leibie_text;

	/**
	 * Label and icon colours come from SkinResourcesUtils so they follow the active theme; the
	 * list also gets the filter, for its own use.
	 */
	public void updateLeibie() {
		if (hVtypeModel == null) {
			mainpage_btn_leibie_text.setText("全部");
		} else {
			mainpage_btn_leibie_text.setText(hVtypeModel.getName());
		}
		mainpage_btn_leibie_text.setTextColor(SkinResourcesUtils.getColor(R.color.color_1));
		mainpageBtnLeibieIcon.setTextColor(SkinResourcesUtils.getColor(R.color.color_1));
		mainpage_detail_list.sethVtypeModel(hVtypeModel);
	}

	@ViewInject(R.id.mainpage_btn_mon_text)
	MonthSelectText mainpage_btn_mon_text;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoveActionEvent(RecordDetailList_MoveActionEvent evt) {
		Logger.d("rererer", "isMoveUp:" + evt.isMoveUp);
	}

	/**
	 * Handles record adds and edits: it moves calendarCur to the record's date, reloads, then
	 * smooth-scrolls to that date.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onARPcloseEvent(final GlobalDataChangedEvent evt) {
		if (!isInit) {
			return;
		}
		if (evt.type.equals("EVENT_TYPE_RECORD_CHANGED")) {
			if (evt.evt_addrecord != null) {
				// Tells the list to play its add animation on the next update.
				if (evt.evt_addrecord.isNeedAnimate) {
					mainpage_detail_list.setAddRecord(true);
				}
				/**
				 * 新增和编辑都需要，日期修改
				 */
				if (evt.evt_addrecord.calendarCur != null) {
					// Copies the fields instead of the reference, so calendarCur stays the
					// instance already shared with the list and the month picker.
					try {
						calendarCur.set(Calendar.YEAR, evt.evt_addrecord.calendarCur.get(Calendar.YEAR));
						calendarCur.set(Calendar.MONTH, evt.evt_addrecord.calendarCur.get(Calendar.MONTH));
						calendarCur.set(Calendar.DAY_OF_MONTH, evt.evt_addrecord.calendarCur.get(Calendar.DAY_OF_MONTH));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Runs even when evt_addrecord is null, so the list and the picker text still refresh
			// for the current date.
			mainpage_detail_list.setCalendarCur(calendarCur);
			mainpage_btn_mon_text.updateText();
			updateSmooth();
		}
	}

	/**
	 * A salary change alters the month total, which updateMoneyAll adds on, so the rows and sums
	 * are reloaded without scrolling.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMonthSalary(MonthSalaryChangedEvent event) {
		if (!isInit) {
			return;
		}
		updateNoScroll();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDateSelected(AddRecordDateSelectedEvent event) {
		if (!isInit) {
			return;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHvTypeChange(GlobalDataChangedEvent event) {
		if (!isInit) {
			return;
		}
		if (event.equals("EVENT_TYPE_HV_TYPE_CHANGED")) {
			hVtypeModel = null;
			mainpage_btn_leibie_text.setText("全部");
			mainpage_btn_leibie_text.setTextColor(SkinResourcesUtils.getColor(R.color.color_1));
			mainpageBtnLeibieIcon.setTextColor(SkinResourcesUtils.getColor(R.color.color_1));
			mainpage_detail_list.sethVtypeModel(hVtypeModel);

			String hvTypeUuid = "0";
			if (hVtypeModel != null) {
				hvTypeUuid = hVtypeModel.getUuid();
			}
			mainpage_btn_mon_text.updateText();
			updateLeibie();
			updateNoScroll();
		}
	}

	/**
	 * Builds the page only on its first selection; later selections only record the page name for
	 * the guide tips.
	 */
	@Override
	public void onFragmentSelect() {
		GuideUtility.setCurPageName(PAGE_NAME);
		mAty = getActivity();
		if (!isInit) {
			initCur();
		}
	}

	@Override
	public void onFragmentSelectCancel() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The scroll is issued right after the reload starts, not after its data arrives.
	 */
	public void update() {
		updateNoScroll();
		listScrollTo(calendarCur);
	}

	/**
	 * The smooth scroll is posted 800 ms later on a Handler, not chained to the end of the reload,
	 * so it reads calendarCur as it is at that moment.
	 */
	public void updateSmooth() {
		updateNoScroll();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listSmoothScrollTo(calendarCur);
			}
		}, 800);
	}

	/**
	 * Reloads the rows of calendarCur's month for the current filter, then refreshes the
	 * summaries; scroll position is left alone.
	 */
	public void updateNoScroll() {

		String hvTypeUuid = "0";
		if (hVtypeModel != null) {
			hvTypeUuid = hVtypeModel.getUuid();
		}
		// The uuid is captured now, so a filter change while the query runs does not change what
		// this reload sums.
		final String finalHvTypeUuid = hvTypeUuid;
		ThreadUtility.startMultiTask(new MultiTask() {
			// This query's own rows, so an overlapping reload can't hand its rows to this one.
			private List<HourValueModel> rows;

			@Override
			public void doInThread() throws Exception {
				// calendarCur itself is read when this runs, not a copy taken when the task was
				// started.
				rows = DCCommonMethod.getMonthHvmByType(calendarCur, finalHvTypeUuid);
			}

			@Override
			public void onThreadEndCall(Exception e) {
				// If rows was never set, the null becomes an empty list, so the list clears and
				// the summary loop in updateMoneyAll gets no null.
				listDataCur = rows;
				if (listDataCur == null) {
					listDataCur = new ArrayList<>();
				}

				mainpage_detail_list.updateData(listDataCur);
				updateMoneyAll(finalHvTypeUuid);
			}
		});
	}

	public void listScrollTo(Calendar aCalendar) {
		mainpage_detail_list.listScrollTo(aCalendar);
	}

	public void listSmoothScrollTo(Calendar aCalendar) {
		mainpage_detail_list.listSmoothScrollTo(aCalendar);
	}

	/**
	 * Only the exact string "0" counts as all types.
	 */
	public boolean isSelectAll(String aUuid) {
		if (aUuid.equals("0")) {
			return true;
		} else {
			return false;
		}
	}
	
	@ViewInject(R.id.mainpage_rv_sum_container)
	ViewGroup mainpage_rv_sum_container;
	
	@ViewInject(R.id.mainpage_txt_money)
	TextViewNumberFontItalic mainpage_txt_month_money;

	@ViewInject(R.id.mainpage_txt_jiaban_money)
	TextViewNumberFontItalic mainpage_txt_jiaban_money;
	/**
	 * 时间显示，此处根据选择类型，
	 */
	@ViewInject(R.id.mainpage_txt_jiaban_time)
	TextViewNumberFontItalic mainpage_txt_jiaban_time;
	/**
	 * 时间单位显示，此处根据选择类型，
	 */
	@ViewInject(R.id.mainpage_txt_unit_time)
	TextView mainpage_txt_unit_time;

	/**
	 * 金额 四个显示说明
	 */
	@ViewInject(R.id.mainpage_txt_tip_3)
	TextView mainpage_txt_tip_3;
	@ViewInject(R.id.mainpage_txt_tip_2)
	TextView mainpage_txt_tip_2;
	@ViewInject(R.id.mainpage_txt_jiaban_money_unit)
	TextView mainpage_txt_jiaban_money_unit;
	@ViewInject(R.id.mainpage_txt_tip_1)
	TextView mainpage_txt_tip_1;

	/**
	 * Sets the summary labels for the chosen type, then starts three lookups: the money sum, the
	 * hours sum and the month total. For the types handled by the default branch and for "4", "6"
	 * and "7", the extra money view is hidden, the money sum is shown in the hours view, and the
	 * hours lookup writes nothing.
	 */
	public void updateMoneyAll(String hvTypeUuid) {
		final boolean isSelectAll = isSelectAll(hvTypeUuid);
		mainpage_txt_jiaban_money.setVisibility(View.VISIBLE);
		mainpage_txt_jiaban_money_unit.setVisibility(View.VISIBLE);
		TextViewNumberFontItalic textmoney = mainpage_txt_jiaban_money;
		TextViewNumberFontItalic textHour = mainpage_txt_jiaban_time;
		boolean hasOtherData = false;
		{
			// Checks for type "4" rows in the loaded month; if any are found, their money is added
			// to the sum below.
			for (int i = 0; i < listDataCur.size(); i++) {
				if (listDataCur.get(i).getHv_type_uuid().equals("4")) {
					hasOtherData = true;
				}
			}
		}

		String[] hvTypeuuids;
		if (isSelectAll) {
			// With all types selected, the summary uses the common opened type from DataCenter
			// instead of "0".
			hvTypeUuid = DataCenter.getCommonHvTypeOpened();
		}

		// Unlisted uuids fall to default and show a single salary total in yuan.
		switch (hvTypeUuid) {
		default:
			mainpage_txt_tip_3.setText("薪水");
			mainpage_txt_tip_2.setText("");
			mainpage_txt_jiaban_money.setVisibility(View.GONE);
			mainpage_txt_jiaban_money_unit.setVisibility(View.GONE);
			// The money result is redirected to the time view, and the null textHour makes the
			// hours callback return early.
			textmoney = mainpage_txt_jiaban_time;
			textHour = null;
			mainpage_txt_unit_time.setText("元");
			break;
		case "1":
			mainpage_txt_tip_2.setText("加班收入");
			mainpage_txt_tip_3.setText("加班时间");
			mainpage_txt_unit_time.setText("小时");
			break;
		case "2":
			mainpage_txt_tip_2.setText("总工钱");
			mainpage_txt_tip_3.setText("记工");
			mainpage_txt_unit_time.setText("工");
			break;
		case "6":
			mainpage_txt_tip_2.setText("");
			mainpage_txt_tip_3.setText("记事数");
			mainpage_txt_unit_time.setText("条");
			mainpage_txt_jiaban_money.setVisibility(View.GONE);
			mainpage_txt_jiaban_money_unit.setVisibility(View.GONE);
			textmoney = mainpage_txt_jiaban_time;
			textHour = null;
			break;
		case "3":
			mainpage_txt_tip_2.setText("金额");
			mainpage_txt_tip_3.setText("件数");
			mainpage_txt_unit_time.setText("件");
			break;
		case "7":// 拓展：平台
			mainpage_txt_tip_3.setText("工钱");
			mainpage_txt_tip_2.setText("");
			mainpage_txt_jiaban_money.setVisibility(View.GONE);
			mainpage_txt_jiaban_money_unit.setVisibility(View.GONE);
			textmoney = mainpage_txt_jiaban_time;
			textHour = null;
			mainpage_txt_unit_time.setText("元");
			break;
		case "4":// 拓展：自定义
			mainpage_txt_tip_2.setText("");
			mainpage_txt_tip_3.setText("金额");
			mainpage_txt_unit_time.setText("元");
			mainpage_txt_jiaban_money.setVisibility(View.GONE);
			mainpage_txt_jiaban_money_unit.setVisibility(View.GONE);
			textmoney = mainpage_txt_jiaban_time;
			textHour = null;
			break;
		case "5":
			mainpage_txt_tip_2.setText("请假扣款");
			mainpage_txt_tip_3.setText("请假天数");
			mainpage_txt_unit_time.setText("天");
			break;
		}

		// Example: all types selected, the opened type is "2", and the month has a type "4" row.
		// The label becomes "总工钱和记钱", the array becomes {"2","4"}, and the step below appends "7",
		// giving {"2","4","7"}.
		hvTypeuuids = new String[] { hvTypeUuid };
		if (hasOtherData && !hvTypeUuid.equals("4")) {
			mainpage_txt_tip_2.setText(mainpage_txt_tip_2.getText().toString() + "和记钱");
			hvTypeuuids = new String[] { hvTypeUuid, "4" };
		}

		// Adds "7" to the money sum only in the all-types view of type "2"; a filter set directly
		// to "2" does not include it.
		if (isSelectAll) {
			if (hvTypeUuid.equals("2")) {
				String[] tmpUuid = new String[hvTypeuuids.length + 1];
				for (int i = 0; i < hvTypeuuids.length; i++) {
					tmpUuid[i] = hvTypeuuids[i];
				}
				tmpUuid[hvTypeuuids.length] = "7";
				hvTypeuuids = tmpUuid;
			}
		}
		final TextViewNumberFontItalic finalTextmoney = textmoney;
		final TextViewNumberFontItalic finalTextHour = textHour;
		DCCommonMethod.findWOTMoney(calendarCur, hvTypeuuids, new DataCenter.OnFindFirstDbModelHandler() {
			@Override
			public void onSuccess(DbModel aModel) {
				double dd = 0;
				try {
					if (aModel != null) {
						// Sums are stored as longs and divided by MoneyModel.fakeLen to get the
						// amount shown. A null model or a read error leaves 0.
						dd = (double) aModel.getLong("sum(money)") / MoneyModel.fakeLen;
					}
				} catch (Exception e) {
					Logger.e(e);
				}
				finalTextmoney.setText(AsdUtility.getFormatNumber(dd));
			}

			@Override
			public void onFailure(Exception e) {
				Logger.e(e);
			}
		});
		// Hours are summed for the single type only, without the "4" and "7" extras added to the
		// money array.
		DCCommonMethod.findWOTHours(calendarCur, hvTypeUuid, new DataCenter.OnFindFirstDbModelHandler() {
			@Override
			public void onSuccess(DbModel aModel) {
				if (finalTextHour == null) {
					return;
				}
				try {
					if (aModel != null) {
						finalTextHour.setText(AsdUtility.getFormatNumber((double) aModel.getLong(("sum(fake_hour)")) / MoneyModel.fakeLen));
					} else {
						finalTextHour.setText("0");
					}
				} catch (Exception e) {
					finalTextHour.setText("0");
				}
			}

			@Override
			public void onFailure(Exception e) {
			}
		});
		/**
		 * 获取本月总薪资
		 */
		final String finalHvTypeUuid = hvTypeUuid;
		// The month total sums the money of uuid "0" and adds the monthly salary saved for the
		// first date of getCheckingDate's range.
		DCCommonMethod.findWOTMoney(calendarCur, "0", new DataCenter.OnFindFirstDbModelHandler() {
			@Override
			public void onSuccess(DbModel aModel) {
				double dd = 0;
				try {
					if (aModel != null) {
						dd = (double) aModel.getLong("sum(money)") / MoneyModel.fakeLen;
					}
				} catch (Exception e) {
					Logger.e(e);
				}

				// cals[0] is the start of the checking period that getCheckingDate works out for
				// this date and type, and the salary is looked up by that date.
				Calendar[] cals = DCCommonMethod.getCheckingDate(calendarCur, finalHvTypeUuid);
				mainpage_txt_month_money.setText(AsdUtility.getFormatNumber(dd
						+ DataCenter.getInstance().getmCache().getMonthSalaryData(cals[0]).getMonth_salary()));
			}

			@Override
			public void onFailure(Exception e) {
				Logger.e(e);
			}
		});
	}

	/**
	 * Outside requests to refresh the list reload the rows and sums only, without scrolling.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataUpdateEvent(final UpdateDetailListEvent evt) {
		if (isInit) {
			updateNoScroll();
		}
	}

	/**
	 * A record change only reloads here; the date move and the scroll for that same event happen
	 * in onARPcloseEvent.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPriceModelChangedEvent(final GlobalDataChangedEvent evt) {
		if (isInit) {
			if (evt.type.equals("EVENT_TYPE_RECORD_CHANGED")) {
				updateNoScroll();
			} else {

				// Any other global change resets the filter to the common opened type from
				// DataCenter, then refreshes the label, the picker text and the data.
				hVtypeModel = DataCenter.getInstance().getCommonHvTypeModelOpened();
				String hvTypeUuid = "0";
				if (hVtypeModel != null) {
					hvTypeUuid = hVtypeModel.getUuid();
				}
				mainpage_btn_mon_text.updateText();
				updateLeibie();
				updateNoScroll();
			}
		}
	}

	/**
	 * Pairs with the register in onActivityCreated so the bus stops delivering to a destroyed
	 * fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventCenter.unRegister(this);
	}
}
