/*
 * Tells greenrobot EventBus which methods on each subscriber class handle which event type, so
 * registration can find handlers by name and parameter type instead of scanning every declared
 * method by reflection. A static block fills one map keyed by subscriber class, once, when the
 * class is first loaded. Each value is a SimpleSubscriberInfo that pairs a method name with its
 * event class and delivery thread. EventBus reads this table through getSubscriberInfo once an
 * instance is handed to its builder's addIndex, and each listed name and event type must match a
 * handler declared on that class.
 */
package com.altarix.mobile.recordincome;

import com.altarix.mobile.commonlib.events.OnScreenTouchEvent;
import com.altarix.mobile.recordincome.common.events.AddRecordDateSelectedEvent;
import com.altarix.mobile.recordincome.common.events.AskForLeaveDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.CalendarInitCompletedEvent;
import com.altarix.mobile.recordincome.common.events.CloseAddRecordEvent;
import com.altarix.mobile.recordincome.common.events.CloseAddRecord_CancelEvent;
import com.altarix.mobile.recordincome.common.events.CountDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.GlobalDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.HourDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.MoneyDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.MonthSalaryChangedEvent;
import com.altarix.mobile.recordincome.common.events.NoteDataChangedEvent;
import com.altarix.mobile.recordincome.common.events.RecordDetailList_MoveActionEvent;
import com.altarix.mobile.recordincome.common.events.SettingDialogCompleteEvent;
import com.altarix.mobile.recordincome.common.events.StrategyStepEndEvent;
import com.altarix.mobile.recordincome.common.events.SwitchMainPageIndexEvent;
import com.altarix.mobile.recordincome.common.events.UpdateDetailListEvent;
import com.altarix.mobile.recordincome.common.events.UpdateRedDotEvent;
import com.altarix.mobile.recordincome.common.events.ViewASLButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewCalendarButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewCameraButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewSwitchButtonResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewWriteNoteResultEvent;
import com.altarix.mobile.recordincome.common.events.ViewpagerScrollStateChangeEvent;
import com.altarix.mobile.recordincome.common.uicomponents.addrecord.ViewCameraButton;
import com.altarix.mobile.recordincome.common.uicomponents.addrecord.ViewMoreButton;
import com.altarix.mobile.recordincome.modules.addrecord.AddRecordActivity;
import com.altarix.mobile.recordincome.modules.addrecord.AddRecordActivity_old;
import com.altarix.mobile.recordincome.modules.addrecord.AskForLeaveFragment;
import com.altarix.mobile.recordincome.modules.addrecord.ContractFragment;
import com.altarix.mobile.recordincome.modules.addrecord.RecordHourFragment;
import com.altarix.mobile.recordincome.modules.addrecord.RecordMoneyByTagFragment;
import com.altarix.mobile.recordincome.modules.addrecord.RecordMoneyFragment;
import com.altarix.mobile.recordincome.modules.addrecord.WorkOverTimeFragment;
import com.altarix.mobile.recordincome.modules.addrecord.WriteNoteFragment;
import com.altarix.mobile.recordincome.modules.calendar.event.CalendarFlipEvent;
import com.altarix.mobile.recordincome.modules.calendar.event.CalendarRefreshEvent;
import com.altarix.mobile.recordincome.modules.calendar.event.CalendarSelectEvent;
import com.altarix.mobile.recordincome.modules.calendar.event.CalendarSelectedRenderedEvent;
import com.altarix.mobile.recordincome.modules.mainpage.FragmentCalendar;
import com.altarix.mobile.recordincome.modules.mainpage.FragmentDetailList;
import com.altarix.mobile.recordincome.modules.mainpage.FragmentSetting;
import com.altarix.mobile.recordincome.modules.mainpage.FragmentStatistics;
import com.altarix.mobile.recordincome.modules.mainpage.MainPageFragmentsController;
import com.altarix.mobile.recordincome.modules.newerguide.GuideUtility;
import com.altarix.mobile.recordincome.modules.report.ReportItemDetailActivity;
import com.altarix.mobile.recordincome.modules.report.fragment.CountReportFragment;
import com.altarix.mobile.recordincome.modules.report.fragment.LeaveReportFragment;
import com.altarix.mobile.recordincome.modules.report.fragment.MoneyReportFragment;
import com.altarix.mobile.recordincome.modules.report.fragment.NoteReportFragment;
import com.altarix.mobile.recordincome.modules.report.fragment.OverWorkReportFragment;
import com.altarix.mobile.recordincome.modules.setting.ContractSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.CountSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.HourSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.LeaveSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.MoneySettingActivity;
import com.altarix.mobile.recordincome.modules.setting.NoteTypeSettingActivity;
import com.altarix.mobile.recordincome.modules.setting.SalarySettingActivity;
import com.altarix.mobile.recordincome.modules.startstrategy.StartStrategyUtility;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements the SubscriberInfoIndex lookup that EventBus consults for each class it inspects
 * during register. A null answer for a class lets EventBus fall back to finding that class's
 * handlers by reflection.
 */
public class EventBusAppIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber Class, so a subclass gets no match from its parent's key.
     * Nothing in this class writes the map after the static block has run. Every later access is a
     * read through getSubscriberInfo.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Each class below is put exactly once, so no entry replaces an earlier one. If a class
        // were added twice, HashMap.put would keep only the last SimpleSubscriberInfo and drop the
        // first entry's handlers without warning.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument lets EventBus go on to look up the superclass's entry when it walks
        // the class hierarchy. Each three-argument SubscriberMethodInfo gets the library defaults:
        // priority 0 and not sticky. ThreadMode.MAIN delivers on the Android main thread. A post
        // made on the main thread runs the handler at once, while a post from any other thread is
        // queued to the main looper.
        putIndex(new SimpleSubscriberInfo(NoteReportFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPriceModelChanged", GlobalDataChangedEvent.class, ThreadMode.MAIN),
        }));

        // When EventBus builds the handler list, it resolves each name together with its event
        // class as a declared method on the subscriber class. Renaming one of these handlers, or
        // changing its parameter type, without updating this entry makes register throw an
        // EventBusException for the missing method. That failure surfaces at registration, not
        // when an event is posted.
        putIndex(new SimpleSubscriberInfo(RecordMoneyByTagFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ViewCalendarEvent", ViewCalendarButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewCameraEvent", ViewCameraButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewNoteEvent", ViewWriteNoteResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewDataEvent", CountDataChangedEvent.class, ThreadMode.MAIN),
        }));

        // The event classes listed here and in the next entries decide which posts reach this
        // class. For example, a posted HourDataChangedEvent reaches ViewDataEvent on
        // RecordHourFragment and on ContractFragment, but not on RecordMoneyFragment, whose
        // ViewDataEvent takes MoneyDataChangedEvent.
        putIndex(new SimpleSubscriberInfo(RecordHourFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ViewSwitchButtonResultEvent", ViewSwitchButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewCalendarEvent", ViewCalendarButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewCameraEvent", ViewCameraButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewNoteEvent", ViewWriteNoteResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewDataEvent", HourDataChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ContractFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ViewCalendarEvent", ViewCalendarButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewCameraEvent", ViewCameraButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewNoteEvent", ViewWriteNoteResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewDataEvent", HourDataChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(NoteTypeSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTypeAdded", SettingDialogCompleteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MoneySettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTypeAdded", SettingDialogCompleteEvent.class, ThreadMode.MAIN),
        }));

        // Three different methods here take GlobalDataChangedEvent, so one post of that event
        // invokes all three on the same instance. All three have priority 0, so this index sets no
        // order among them.
        putIndex(new SimpleSubscriberInfo(FragmentDetailList.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMoveActionEvent", RecordDetailList_MoveActionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onARPcloseEvent", GlobalDataChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMonthSalary", MonthSalaryChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDateSelected", AddRecordDateSelectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHvTypeChange", GlobalDataChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDataUpdateEvent", UpdateDetailListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPriceModelChangedEvent", GlobalDataChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(AskForLeaveFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ViewCameraEvent", ViewCameraButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewNoteEvent", ViewWriteNoteResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewCalendarEvent", ViewCalendarButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewASLButtonResultEvent", ViewASLButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewDataEvent", AskForLeaveDataChangedEvent.class, ThreadMode.MAIN),
        }));

        // onARPclose and onARPclose_cancel are separate handlers keyed by two distinct event
        // classes. A CloseAddRecordEvent reaches only the first, and a CloseAddRecord_CancelEvent
        // reaches only the second.
        putIndex(new SimpleSubscriberInfo(AddRecordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHvTypeOpenedEvent", GlobalDataChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMonthSalary", MonthSalaryChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onARPclose", CloseAddRecordEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onARPclose_cancel", CloseAddRecord_CancelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onViewpageScrollStateChange", ViewpagerScrollStateChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MoneyReportFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPriceModelChanged", GlobalDataChangedEvent.class, ThreadMode.MAIN),
        }));

        // Four of these seven handlers take the calendar-module events imported from the
        // calendar.event package rather than the common events package. Those four must keep their
        // event parameter types from that package for the lookup to resolve.
        putIndex(new SimpleSubscriberInfo(FragmentCalendar.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVpRefresh", CalendarRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPageChange", CalendarFlipEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDatePicked", CalendarSelectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSelectedRendered", CalendarSelectedRenderedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSalarySetted", MonthSalaryChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDataChanged", GlobalDataChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onViewInited", CalendarInitCompletedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ContractSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTypeAdded", SettingDialogCompleteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RecordMoneyFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ViewCalendarEvent", ViewCalendarButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewCameraEvent", ViewCameraButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewNoteEvent", ViewWriteNoteResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewDataEvent", MoneyDataChangedEvent.class, ThreadMode.MAIN),
        }));

        // Both entries use the name onAddedARecord, so the class must declare two overloads of it.
        // One takes GlobalDataChangedEvent and the other takes SwitchMainPageIndexEvent. Lookup is
        // by name plus parameter type, so removing either overload breaks registration for the
        // whole class.
        putIndex(new SimpleSubscriberInfo(MainPageFragmentsController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddedARecord", GlobalDataChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAddedARecord", SwitchMainPageIndexEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDotUpdate", UpdateRedDotEvent.class, ThreadMode.MAIN),
        }));

        // The subscriber classes in this index are not all fragments or activities; GuideUtility
        // and StartStrategyUtility are listed the same way. Each receives events only while an
        // instance of it is registered with the bus.
        putIndex(new SimpleSubscriberInfo(StartStrategyUtility.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLastStepEndEvent", StrategyStepEndEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ViewMoreButton.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ViewCameraEvent", ViewCameraButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewNoteEvent", ViewWriteNoteResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewCalendarEvent", ViewCalendarButtonResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(LeaveReportFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPriceModelChanged", GlobalDataChangedEvent.class, ThreadMode.MAIN),
        }));

        // This single handler name also appears on ViewMoreButton and on the add-record fragments.
        // Every registered instance of those classes receives each posted
        // ViewCameraButtonResultEvent, not only the one that posted it.
        putIndex(new SimpleSubscriberInfo(ViewCameraButton.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ViewCameraEvent", ViewCameraButtonResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(OverWorkReportFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPriceModelChanged", GlobalDataChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CountSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTypeAdded", SettingDialogCompleteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GuideUtility.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onScreenTouch", OnScreenTouchEvent.class, ThreadMode.MAIN),
        }));

        // Both entries name onDataUpdate, so the class must declare two overloads of it. One takes
        // UpdateDetailListEvent and the other takes GlobalDataChangedEvent.
        putIndex(new SimpleSubscriberInfo(ReportItemDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDataUpdate", UpdateDetailListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDataUpdate", GlobalDataChangedEvent.class, ThreadMode.MAIN),
        }));

        // This class is the only settings activity here that also listens for
        // MonthSalaryChangedEvent. The others in this group handle only SettingDialogCompleteEvent
        // through onTypeAdded.
        putIndex(new SimpleSubscriberInfo(LeaveSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTypeAdded", SettingDialogCompleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDataUpdated", MonthSalaryChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WorkOverTimeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ViewCalendarEvent", ViewCalendarButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewNoteEvent", ViewWriteNoteResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewCameraEvent", ViewCameraButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("OnSalarySet", MonthSalaryChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HourSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTypeAdded", SettingDialogCompleteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FragmentStatistics.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDataChanged", GlobalDataChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDataUpdateEvent", UpdateDetailListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSalarySetted", MonthSalaryChangedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WriteNoteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("ViewCameraEvent", ViewCameraButtonResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ViewDataEvent", NoteDataChangedEvent.class, ThreadMode.MAIN),
        }));

        // As with the two overloaded entries above, onHvTypeChange is resolved separately for
        // GlobalDataChangedEvent and for UpdateRedDotEvent. The class therefore needs one declared
        // method for each of those parameter types.
        putIndex(new SimpleSubscriberInfo(FragmentSetting.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHvTypeChange", GlobalDataChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHvTypeChange", UpdateRedDotEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SalarySettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTypeAdded", SettingDialogCompleteEvent.class, ThreadMode.MAIN),
        }));

        // AddRecordActivity_old and AddRecordActivity each declare their own onARPclose handler
        // for CloseAddRecordEvent. So one post reaches every registered instance of either class.
        putIndex(new SimpleSubscriberInfo(AddRecordActivity_old.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onARPclose", CloseAddRecordEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(CountReportFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPriceModelChanged", GlobalDataChangedEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Stores the entry under the class the entry itself reports, so the key cannot drift from the
     * info it maps to. It is called only from the static block, before any lookup can run.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus for each class in a subscriber's hierarchy that it checks. The answer
     * depends only on the class argument, never on any instance.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // An exact-class lookup. A subclass of a listed class returns null here unless it has its
        // own entry, and in that case EventBus finds that subclass's handlers by reflection
        // instead.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // A null result means the class has no entry in this index.
            return null;
        }
    }
}
