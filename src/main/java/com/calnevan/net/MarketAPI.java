/*
 * Wraps every server request of the app. Each ACTION code is an index into API_URLS, which picks
 * the relative path, and is also the action value handed to ApiAsyncTask along with the caller's
 * ApiRequestListener. The request methods build a path plus query string, either by plain
 * concatenation or through splitMapForGetParam. Each then creates a fresh ApiAsyncTask with an
 * optional body object and calls execute on it. All methods return void, so the listener given to
 * the task is the caller's only link to the outcome. The one piece of shared mutable state is the
 * static base address, read and replaced through its getter and setter.
 */
package com.calnevan.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calnevan.net.ApiAsyncTask.ApiRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and nothing is kept per instance, so callers use the class directly
 * without constructing it.
 */
public class MarketAPI
{

    /**
     * Index 0 selects the login path. Because the same number is also the action code given to
     * ApiAsyncTask, every constant below must equal the position of its path in API_URLS.
     */
    public static final int ACTION_LOGIN = 0x00;
    /**
     * Index 1, the client menu path, queried by getSysmenu with an empRecId parameter.
     */
    public static final int ACTION_MENU = 0x01;
    /**
     * Index 2, the organisation path, requested by getSysempOrg with no parameters.
     */
    public static final int ACTION_ORG = 0x02;
    /**
     * Index 3 resolves to the saveApplyEntry path. uploadStaffBaseInfo posts the staff JSON there
     * with a currentEmpId query.
     */
    public static final int ACTION_STAFF_INFO = 0x03;

    // 上传图片
    public static final int ACTION_UPLOAD_IMAGE = 0x04;

    /**
     * Index 5, the user list path, reached through findUserList with a query string built by the
     * caller.
     */
    public static final int ACTION_PERSONDOC = 0x05;
    /**
     * Index 6. The same guard-point path also sits at index 50 for ACTION_GET_POINT, so two
     * distinct action codes lead to one endpoint.
     */
    public static final int ACTION_LOAD_GUARD_POINT = 0x06;

    // 查询审批列表
    public static final int ACTION_LOAD_APPROVAL_LIST = 0x07;
    // 审批
    public static final int ACTION_LOAD_CARAPPROVAL_LIST = 140;
    // 查询审批详情图片
    public static final int ACTION_LOAD_APPROVAL_IMAGE_LIST = 0x08;
    // 查询审批列表(案宗图片)
    public static final int ACTION_LOAD_ARCHIVES_IMAGE_LIST = 129;

    // 车辆审批通过
    public static final int ACTION_APPROVAL_CAR_INFO = 141;
    // 车辆
    public static final int ACTION_CARFILE = 138;

    // 入职审批通过
    public static final int ACTION_APPROVAL_ENTRY_INFO = 0x09;
    // 入职审批不通过
    public static final int ACTION_APPROVAL_REFUSE_INFO = 0x0a;

    // 出勤类型
    public static final int ACTION_ATTENDANCE_TYPE = 0x0b;

    // 保存出勤
    public static final int ACTION_SAVEATTENDANCE = 0x0c;
    // 历史记录
    public static final int ACTION_HISTORYATTENDANCE = 0x0d;
    // 巡更轨迹
    public static final int ACTION_EMPTRACK = 0x0e;

    // 督查事项
    public static final int ACTION_SUPERVISION_WHERE_LIST = 0x0f;

    // 发出监察
    public static final int ACTION_SEND_SUPERVISION_ORDER = 0x10;

    // 班次列表
    public static final int ACTION_CLASSES_INFO = 0x11;
    // 岗位列表
    public static final int ACTION_PATROLPOST = 0x12;

    // 查询勤务表表格
    public static final int ACTION_FINDALLDUTY = 0x13;
    // 保存勤务表表格
    public static final int ACTION_SAVEDUTY = 0x14;

    // 查询督查任务列表
    public static final int ACTION_lOAD_ROMOTE_SUPERVISION_LSIT = 0x15;
    // 保存监察报告
    public static final int ACTION_SUPERVISION_REPORT = 0x16;
    // 离职查询员工
    public static final int ACTION_DISMISS_FINDALLEMP = 0x17;

    // 保存离职信息
    public static final int ACTION_DISMISS_SAVE = 0x18;
    // 查询监察结果列表
    public static final int ACTION_SUPERVISION_RESULT_LIST = 0x19;
    // 监察结果反馈
    public static final int ACTION_SUPERVISION_TICKING_INFO = 0x1a;

    // 查询事件类型
    public static final int ACTION_EVENTTYPE_DETAIL = 0x1b;
    /**
     * Index 28, the EVENT_LEVEL dictionary, in the slot right after the event-type dictionary at
     * 27.
     */
    public static final int ACTION_EVENTLEVEL_DETAIL = 0x1c;

    // 提交巡更
    public static final int ACTION_SUBMITDUTY_RECORD = 0x1d;
    // 查询巡更
    public static final int ACTION_FIND_DUTY_RECORD = 0x1e;
    // 查询轨迹
    public static final int ACTION_TRACK_EVENT = 0x1f;
    // 查询事件状态
    public static final int ACTION_EVENT_STATUS_DETAIL = 0x20;
    // 保存轨迹
    public static final int ACTION_SAVE_TRACK = 0x21;
    // 处理事件
    public static final int ACTION_HANDLE_EVENT = 0x22;
    // 查询排班表
    public static final int ACTION_FIND_DUTY = 0x23;
    // 确认本班
    public static final int ACTION_CONFIRM_DUTY = 0x24;

    // 审核列表
    public static final int ACTION_DISMISS_APPROVALLIST = 0x25;

    // 离职审核保存
    public static final int ACTION_DISMISS_APPROVALSAVE = 0x26;

    // 离职记录查看
    public static final int ACTION_DISMISS_RECORDLIST = 0x27;

    // 撤回离职申请
    public static final int ACTION_DISMISS_RECALL = 0x28;

    // 查询离职审核项
    public static final int ACTION_DISMISS_VERIFY = 0x29;

    // 保存离职审核结果
    public static final int ACTION_DISMISS_VERIFYRECODE = 0x2a;

    // 入职确认列表
    public static final int ACTION_ENTRY_CONFIRMLIST = 0x2b;

    // 保存入职确认
    public static final int ACTION_ENTRY_CONFIRMSAVE = 0x2c;

    // 查询入职申请列表
    public static final int ACTION_ENTRY_FINDAPLLYLIST = 0x2d;

    // 查询入职实体类
    public static final int ACTION_LISTDETAILBYEMPRECId = 0x2e;

    // 查询今日工作报告表
    public static final int ACTION_FIND_TODAY_REPRRT = 0x2f;

    // 保存工作报告
    public static final int ACTION_SAVE_WORK_REPORT = 0x30;

    // 查询岗位
    public static final int ACTION_FIND_PATROL_POST = 0x31;

    // 查询点位
    public static final int ACTION_GET_POINT = 0x32;

    // 查询安检类型
    public static final int ACTION_FIND_TYPE_RECORD = 0x33;

    // 人员查询
    public static final int ACTION_FIND_EMPNOORG = 0x34;

    // 查询所有人员表
    public static final int ACTION_FIND_ALL_EMP = 0x35;

    // 获取交接物品
    public static final int ACTION_GET_OBJECTS = 0x36;

    // 保存交接班
    public static final int ACTION_SAVE_HANDOVER_DUTY = 0x37;

    /**
     * Index 58, the knowledge document path. From here the constants are not declared in numeric
     * order (0x3a to 0x3c come before 0x38 and 0x39), so match paths by value, not by position in
     * this list.
     */
    public static final int ACTION_KNOWLEDGEHUB_FINDDOC = 0x3a;

    /**
     * Index 59, used by offline with an empId query.
     */
    public static final int ACTION_SYS_OFFLINE = 0x3b;

    /**
     * Index 60, requested with no parameters by findClientLatest.
     */
    public static final int ACTION_SYS_FINDCLIENTLATEST = 0x3c;

    /**
     * Index 56 resolves to the plain user find path; findAddressBook sends it without parameters.
     */
    public static final int ACTION_FINDADDRESSBOOK = 0x38;

    /**
     * Index 57, the findByOrg path, queried with orgId by findAddressBookByOrg.
     */
    public static final int ACTION_FINDADDRESSBOOK_BYORG = 0x39;

    /**
     * Index 61, the changePwd path; saveAccountUpd appends the caller's query string to it.
     */
    public static final int ACTION_SAVEACCOUNTUPD = 0x3d;

    /**
     * Index 62, the FAQ list path, called by findFaqList with an empId query.
     */
    public static final int ACTION_FINDFAQLIST = 0x3e;

    /**
     * Index 63, the FAQ save path; saveFaq passes its JSONObject as the body argument.
     */
    public static final int ACTION_SAVEFAQ = 0x3f;

    /**
     * Index 64, the system help list path used by SystemHelpList.
     */
    public static final int ACTION_SYSHELPLIST = 0x40;

    /**
     * Index 65, the FAQ_TYPE dictionary, fetched without parameters by getaskType.
     */
    public static final int ACTION_FAQ_TYPE = 0x41;

    /**
     * Index 66, the virtual monitor start path, used by sendDynamicMonitoring.
     */
    public static final int ACTION_DYNAMIC_MONITORING = 0x42;

    /**
     * Index 67, the virtual monitor find path, used by loadDynamicMonitorList.
     */
    public static final int ACTION_DYNAMIC_MONITORING_WATERWALL_LIST = 0x43;

    /**
     * Index 68, the virtual monitor stop path, used by stopDynamicMonitor.
     */
    public static final int ACTION_STOP_DYNAMIC_MONITORING = 0x44;

    /**
     * Index 69, the monitor task list, fetched page by page with rows fixed at 10.
     */
    public static final int ACTION_MONITOR_REPORT_LIST = 0x45;

    /**
     * Index 70, the virtual monitor save path, posted with a JSON body by monitorReport.
     */
    public static final int ACTION_MONITOR_REPORT = 0x46;
    // 上传单张图片
    public static final int ACTION_UPLOAD_SINGLE_IMAGE = 0x47;

    /**
     * Index 72, the patrol line path, queried by patrolPostRecId.
     */
    public static final int ACTION_FINDPATROLLINE = 0x48;

    /**
     * Index 73, the duty record list; findRecords appends the caller's text verbatim.
     */
    public static final int ACTION_FINDRECORDS = 0x49;

    /**
     * Index 74, the notice list, paged by loadNoticeList.
     */
    public static final int ACTION_NOTICELIST = 0x4a;

    /**
     * Index 75, the exception log save path. No named method in this class uses it, so it is
     * reached here through the generic getRequest or postRequest overloads.
     */
    public static final int ACTION_UPLOAD_ERROR_INFO = 0x4b;

    /**
     * Index 76, used by findSchedulingDuty with a caller-built suffix.
     */
    public static final int ACTION_FINDSCHEDULINGDUTY = 0x4c;

    /**
     * Index 77, the project sort path, queried with postRecId and pointId.
     */
    public static final int ACTION_FINDPROJECTSORT = 0x4d;

    /**
     * Index 78, the photo type path, queried with pointId.
     */
    public static final int ACTION_FINDPHOTOTYPE = 0x4e;

    /**
     * Index 79, the DUTY_STATUS dictionary, fetched by getDutyStatus.
     */
    public static final int ACTION_DUTY_STATUS = 0x4f;

    /**
     * Index 80, the event record path used by findEventRecord.
     */
    public static final int ACTION_FINDEVENTRECORD = 0x50;

    /**
     * Index 81, the update-event-duty path; updateEventDuty sends a JSON body.
     */
    public static final int ACTION_UPDATEEVENTDUTY = 0x51;

    /**
     * Index 82, the verify-handover path; verifyHandover appends caller text.
     */
    public static final int ACTION_VERIFYHANDOVER = 0x52;

    /**
     * Index 83, the paged client notification list.
     */
    public static final int ACTION_FINDCLIENTNOTIFICATION = 0x53;

    /**
     * Index 84 ends in a slash. readClientNotification inserts the item id and a fixed action
     * segment after it.
     */
    public static final int ACTION_READCLIENTNOTIFICATION = 0x54;

    /**
     * Index 85, the SUPERVIS_STATUS dictionary.
     */
    public static final int ACTION_SUPERVIS_STATUS = 0x55;

    /**
     * Index 86, the discipline list, requested without parameters.
     */
    public static final int ACTION_FINDDISCIPLINE = 0x56;

    // 查询督查单的处理状态
    public static final int ACTION_HANDLE_STATUS = 0x57;

    /**
     * Index 88, the SUPERVISE_HANDLE dictionary.
     */
    public static final int ACTION_SUPERVISE_HANDLE = 0x58;

    /**
     * Index 89, the findNoPage user path, requested without parameters.
     */
    public static final int ACTION_FINDNOPAGE = 0x59;

    /**
     * Index 90, the path that creates a supervise number, requested without parameters.
     */
    public static final int ACTION_CREATESUPERVISENO = 0x5a;

    // 查询交接班状态
    public static final int ACTION_HANDOVER_STATUS = 0x5b;

    /**
     * Index 92, the handover list path; findList appends caller text to it.
     */
    public static final int ACTION_FINDLIST = 0x5c;

    /**
     * Index 93, the handover equipment path; findEquipments appends caller text to it.
     */
    public static final int ACTION_FINDEQUIPMENTS = 0x5d;

    /**
     * Index 94, used by findNextScheduling with a caller-built suffix.
     */
    public static final int ACTION_FINDNEXTSCHEDULING = 0x5e;

    /**
     * Index 95 ends in a slash. findTickling completes it with an id and a fixed segment.
     */
    public static final int ACTION_FINDTICKLING = 0x5f;

    /**
     * Index 96, the sent supervise task list, paged with rows fixed at 10.
     */
    public static final int ACTION_FINDSENDSUPERVISETASK = 0x60;

    /**
     * Index 97, the point introduction path used by findPointIntroduce.
     */
    public static final int ACTION_FINDPOINTINTRODUCE = 0x61;

    /**
     * Index 98, the post duty path used by findPostDuty.
     */
    public static final int ACTION_FINDPOSTDUTY = 0x62;

    /**
     * Index 99, the CENSUS_REGISTER_CODE dictionary.
     */
    public static final int ACTION_CENSUS_REGISTER = 0x63;

    /**
     * Index 100, the NATION_CODE dictionary.
     */
    public static final int ACTION_NATION_CODE = 0x64;

    /**
     * Index 101, the STAFF_CODE dictionary.
     */
    public static final int ACTION_STAFF_CODE = 0x65;

    /**
     * Index 102, the updateCriminalRecord user path.
     */
    public static final int ACTION_DATAUP = 0x66;

    /**
     * Index 103, the contract info list path.
     */
    public static final int ACTION_FINDCONTRACTINFO = 0x67;

    /**
     * Index 104, the contract attachment load path.
     */
    public static final int ACTION_LOADCONTRACTINFO = 0x68;

    /**
     * Index 105, the funds management list path.
     */
    public static final int ACTION_FINDFUNDSMANAGE = 0x69;

    /**
     * Index 106, the reapplyEntry user path.
     */
    public static final int ACTION_REAPPLYENTRY = 0x6a;

    /**
     * Index 107, the patrol record save path.
     */
    public static final int ACTION_SAVEPATROLRECORD = 0x6b;

    /**
     * Index 108, the patrol situation list path.
     */
    public static final int ACTION_FINDPATROLSITUATIS = 0x6c;

    /**
     * Index 109, the policy document list path.
     */
    public static final int ACTION_FINDPOLICY = 0x6d;

    /**
     * Index 110, the policy document load path.
     */
    public static final int ACTION_LOADPOLICY = 0x6e;

    /**
     * Index 111, the meeting list path.
     */
    public static final int ACTION_FINDMEET = 0x6f;

    /**
     * Index 112, the meeting detail path.
     */
    public static final int ACTION_FINDMEETDETAIL = 0x70;

    /**
     * Index 113, the complaint save path.
     */
    public static final int ACTION_SAVECOMPLAINTS = 0x71;

    /**
     * Index 114, the meeting detail save path.
     */
    public static final int ACTION_SAVEMEETDETAIL = 0x72;

    /**
     * Index 115, the training plan list path.
     */
    public static final int ACTION_FINDTRAINPLAN = 0x73;

    /**
     * Index 116, the training record list path.
     */
    public static final int ACTION_FINDTRAINRECORD = 0x74;

    /**
     * Index 117, the training plan object list path.
     */
    public static final int ACTION_LISTOBJECTS = 0x75;

    /**
     * Index 118, the training record save path.
     */
    public static final int ACTION_SAVETRAINRECORD = 0x76;

    /**
     * Index 119, the exam plan list path.
     */
    public static final int ACTION_FINDEXAMPLAN = 0x77;

    /**
     * Index 121, which holds the same examPlan prefix ending in a slash as index 120. Callers
     * complete it through the param of the generic request methods.
     */
    public static final int ACTION_FINDPAPER = 0x79;

    /**
     * Index 122, the exam answer save path.
     */
    public static final int ACTION_SAVEANSWER = 0x7a;

    /**
     * Index 123, the paper submission path.
     */
    public static final int ACTION_SUBMITPAPER = 0x7b;

    /**
     * Index 124, the simulated paper list path.
     */
    public static final int ACTION_FINDSIMULATEPAPERS = 0x7c;
    /**
     * Index 125, the testPaper prefix ending in a slash, completed by the caller's param.
     */
    public static final int ACTION_FINDSIMULATEPAPER = 0x7d;

    /**
     * Index 126, the simulated paper submission path.
     */
    public static final int ACTION_SUBMITSIMULATEPAPER = 0x7e;

    /**
     * Index 120 (0x78), declared after 0x7e. It shares the examPlan prefix with index 121.
     */
    public static final int ACTION_ALLOWSTARTEXAM = 0x78;

    /**
     * Index 127, the duty list path, used by findScheduletableRecord.
     */
    public static final int ACTION_SCHEDULETABLE = 0x7f;

    /**
     * Index 128, the findPh duty list path.
     */
    public static final int ACTION_SCHEDULETABLEDETAIL = 0x80;

    /**
     * Index 133 (0x85), the equipment maintenance item save path, used by sendDeviceMaintInfo. It
     * is declared before 0x83 and 0x84.
     */
    public static final int ACTION_EQUIPMENTMATAIN_SAVE = 0x85;

    /**
     * Index 131, the equipment maintenance list path.
     */
    public static final int ACTION_FINDDEVICEMAINTANENCEPLAN = 0x83;

    /**
     * Index 132, the maintenance items by maintenance id path.
     */
    public static final int ACTION_FINDDEVICEMAINTANENCERECORD = 0x84;


    /**
     * Index 139, written in decimal. From here on, decimal and hex literals are mixed, so compare
     * numeric values when checking against the array.
     */
    public static final int ACTION_CARAPPLY_SAVE= 139;

    /**
     * Index 142, the car record undo path used by doCarEntryApprovalRefuse.
     */
    public static final int ACTION_CARAPPROVAL_REFUSE_INFO= 142;

    /**
     * Index 143, the car return list path.
     */
    public static final int ACTION_FINDCARAPPROVEDITEM= 143;


    /**
     * Index 144, the car return save path used by sendCarReturnInfo.
     */
    public static final int ACTION_CARRETURNMANAGEMENT_SAVE= 144;

    /**
     * Index 130 (0x82), which resolves to the equipment list path findAllEquipment.
     */
    public static final int ACTION_FINDSURVEILLANCEINFO= 0x82;

    /**
     * Index 134, the patrol schedule list path.
     */
    public static final int ACTION_FINDPATROLSCHEDULE= 0x86;

    /**
     * Index 135, the patrol line point path.
     */
    public static final int ACTION_FINDPATROLLINEPOINT= 0x87;

    /**
     * Index 136, the patrol record save path used by sendPatrolRecord.
     */
    public static final int ACTION_PATROLRECORD_SAVE= 0x88;

    /**
     * Index 137, the patrol record list path.
     */
    public static final int ACTION_PATROLRECORDDETAIL= 0x89;

    /**
     * Index 145, the chat list path used by findChatRecord.
     */
    public static final int ACTION_CHATCHECKFORALL= 145;

    /**
     * Index 146, the chat save path used by sendChatRecord.
     */
    public static final int ACTION_CHATSAVE= 146;

    /**
     * Index 147, the table list path used by loadAllTableList.
     */
    public static final int ACTION_FINDALLTABLELIST= 147;

    /**
     * Index 148, the customer message list path used by findGuestMessageRecord.
     */
    public static final int ACTION_GUESTMESSAGELIST= 148;

    /**
     * Index 149, the sale item lookup path.
     */
    public static final int ACTION_FINDORDERDISHITEM= 149;

    /**
     * Index 150, the sale lookup path.
     */
    public static final int ACTION_FINDSALETABLE= 150;

    /**
     * Index 151, the clear-table path used by saveClearTable.
     */
    public static final int ACTION_CLEARTABLE= 151;

    /**
     * Index 152, the customer message status path used by saveStatusChange.
     */
    public static final int ACTION_GUESTMESSAGECHANGED= 152;

    /**
     * Index 153, the user register path used by sendNewRegisterName.
     */
    public static final int ACTION_NEWUSERREISTER= 153;

    /**
     * Index 154, the register save path used by sendNewRegisterNameForIn.
     */
    public static final int ACTION_NEWACCOUNTAPPLYFORIN= 154;

    /**
     * Index 155, the paged register list used by loadAllRegisterForIn.
     */
    public static final int ACTION_FINDALLREGISTERLIST= 155;

    /**
     * Index 156, the highest code and the last entry of API_URLS. A new constant needs a new path
     * appended after it.
     */
    public static final int ACTION_ORGFORIN= 156;

    /**
     * Shared server root. It is static and package-visible, so a value set through setAPI_BASE_URL
     * or from within this package is what every later reader sees.
     */
    static String _API_BASE_URL = "http://203.0.113.10:9980";

    public static String getAPI_BASE_URL()
    {
        // Returns the current root as stored; this class never prepends it to the paths it builds.
        return _API_BASE_URL;

    }

    public static void setAPI_BASE_URL(String api_base_url)
    {
        // Replaces the root for all later readers; no check is made on the new value.
        _API_BASE_URL = api_base_url;

    }

    /**
     * Relative paths indexed by the ACTION codes; the trailing number on each entry is its index.
     * Inserting or removing an entry shifts every later index out of step with the constants, so
     * new paths belong at the end with a matching new constant. Entries ending in a slash are
     * prefixes that callers complete with an id segment. Some paths appear twice (6 and 50, 18 and
     * 49, 23 and 53, 4 and 71, 8 and 46, 120 and 121), so distinct action codes reach one
     * endpoint.
     */
    public static final String[] API_URLS = { "/eidpws/system/user/login", // 0
            "/eidpws/system/auth/findClientMenu", // 1
            "/eidpws/system/organization/findClientOrg", // 2
            "/eidpws/system/user/saveApplyEntry", // 3
            "/eidpws/system/fileUpload/upload", // 4
            "/eidpws/system/user/findUserList", // 5
            "/eidpws/system/guardPoint/find", // 6
            "/eidpws/system/user/findApprovalList", // 7
            "/eidpws/system/user/listDetailByEmpRecId", // 8
            "/eidpws/system/user/saveApproval", // 9
            "/eidpws/system/user/rejectApply", // .10
            "/eidpws/system/dict/ATTENDANCE_TYPE/detail", // .11
            "/eidpws/hr/attendance/save", // .12
            "/eidpws/hr/attendance/find", // .13
            "/eidpws/hr/empTrack/save", // .14
            "/eidpws/system/dict/SUPERVIS_ITEM/detail", // .15
            "/eidpws/business/superviseTask/saveSuperviseTask", // .16
            "/eidpws/duty/classSetting/findClass", // .17
            "/eidpws/duty/patrolPost/findPatrolPost", // .18
            "/eidpws/duty/schedulingDuty/findAllDuty", // .19
            "/eidpws/duty/schedulingDuty/saveDuty", // .20
            "/eidpws/business/superviseTask/findSuperviseTask", // .21
            "/eidpws/business/superviseRecord/saveSuperviseRecord", // .22
            "/eidpws/system/user/findAllEmp", // .23
            "/eidpws/system/dimissionRecord/saveDimissionRecord", // .24
            "/eidpws/business/superviseRecord/findSuperviseRecord", // .25
            "/eidpws/business/superviseRecord/tickling", // .26
            "/eidpws/system/dict/EVENT_TYPE/detail", // .27
            "/eidpws/system/dict/EVENT_LEVEL/detail", // .28
            "/eidpws/duty/dutyRecord/saveRecord", // .29
            "/eidpws/duty/dutyRecord/findDutyRecord", // .30
            "/eidpws/duty/eventTrack/findEventTrack", // .31
            "/eidpws/system/dict/EVENT_STATUS/detail", // .32
            "/eidpws/duty/eventTrack/saveTrack", // .33
            "/eidpws/duty/eventTrack/handleEvent", // .34
            "/eidpws/duty/schedulingDuty/findDuty", // .35
            "/eidpws/duty/schedulingDuty/", // .36
            "/eidpws/system/dimissionRecord/findApprovalList", // .37
            "/eidpws/system/dimissionRecord/saveApproval", // .38
            "/eidpws/system/dimissionRecord/findDimissionList", // .39
            "/eidpws/system/dimissionRecord/", // .40
            "/eidpws/system/dimissionRecord/findVerify", // .41
            "/eidpws/system/dimissionRecord/VerifyDimissionRecord", // .42
            "/eidpws/system/user/findConfirmList", // .43
            "/eidpws/system/user/updateClientConfirm", // .44
            "/eidpws/system/user/findApllyList", // .45
            "/eidpws/system/user/listDetailByEmpRecId", // .46
            "/eidpws/duty/workReport/findTodayReport", // .47
            "/eidpws/duty/workReport/saveWorkReport", // .48
            "/eidpws/duty/patrolPost/findPatrolPost", // .49
            "/eidpws/system/guardPoint/find", // .50
            "/eidpws/duty/dutyRecord/findTypeRecord", // .51
            "/eidpws/system/user/findEmpNoOrg", // .52
            "/eidpws/system/user/findAllEmp", // .53
            "/eidpws/duty/handoverEquipment/findEquipment", // .54
            "/eidpws/duty/handoverDuty/saveHandoverDuty", // .55
            "/eidpws/system/user/find", // .56
            "/eidpws/system/user/findByOrg", // .57
            "/eidpws/train/docType/findDoc", // .58
            "/eidpws/system/onlineUser/offline", // 59
            "/eidpws/system/client/findLatest", // 60
            "/eidpws/system/user/changePwd", // 61
            "/eidpws/system/faq/find", // 62
            "/eidpws/system/faq/save", // 63
            "/eidpws/system/systemHelp/find", // 64
            "/eidpws/system/dict/FAQ_TYPE/detail", // 65
            "/eidpws/business/virtualMonitor/start", // 66
            "/eidpws/business/virtualMonitor/find", // 67
            "/eidpws/business/virtualMonitor/stop", // 68
            "/eidpws/business/monitorTask/findMonitorTask", // 69
            "/eidpws/business/virtualMonitor/save", // 70
            "/eidpws/system/fileUpload/upload", // 71
            "/eidpws/duty/patrolPost/findPatrolLine", // 72
            "/eidpws/duty/dutyRecord/findRecords", // 73
            "/eidpws/office/notice/findNotices", // 74
            "/eidpws/system/exceptionLog/save", // 75
            "/eidpws/duty/schedulingDuty/findSchedulingDuty", // 76
            "/eidpws/duty/projectSort/findSort", // 77
            "/eidpws/duty/photoType/findPhotoType", // 78
            "/eidpws/system/dict/DUTY_STATUS/detail", // 79
            "/eidpws/duty/dutyRecord/findEventRecord", // 80
            "/eidpws/duty/dutyRecord/updateEventDuty", // 81
            "/eidpws/duty/handoverDuty/verifyHandover", // 82
            "/eidpws/system/clientNotification/findClientNotification", // 83
            "/eidpws/system/clientNotification/", // 84
            "/eidpws/system/dict/SUPERVIS_STATUS/detail", // 85
            "/eidpws/business/superviseDiscipline/findDiscipline", // 86
            "/eidpws/system/dict/HANDLE_STATUS/detail", // 87
            "/eidpws/system/dict/SUPERVISE_HANDLE/detail", // 88
            "/eidpws/system/user/findNoPage", // 89
            "/eidpws/business/superviseTask/createSuperviseNo", // 90
            "/eidpws/system/dict/HANDOVER_STATUS/detail", // 91
            "/eidpws/duty/handoverDuty/findList", // 92
            "/eidpws/duty/handoverDuty/findEquipments", // 93
            "/eidpws/duty/schedulingDuty/findNextScheduling", // 94
            "/eidpws/business/superviseRecord/", // 95
            "/eidpws/business/superviseTask/findSendSuperviseTask", // 96
            "/eidpws/system/guardPoint/findPointIntroduce", // 97
            "/eidpws/duty/patrolPost/findPostDuty", // 98
            "/eidpws/system/dict/CENSUS_REGISTER_CODE/detail",// 99
            "/eidpws/system/dict/NATION_CODE/detail",// 100
            "/eidpws/system/dict/STAFF_CODE/detail",// 101
            "/eidpws/system/user/updateCriminalRecord",// 102
            "/eidpws/system/contractInfo/findContractInfo",// 103
            "/eidpws/system/contractAttach/loadContractInfo",// 104
            "/eidpws/system/fundsManage/findFundsManage",// 105
            "/eidpws/system/user/reapplyEntry",// 106
            "/eidpws/system/patrolRecord/savePatrolRecord",// 107
            "/eidpws/system/patrolSituatis/findPatrolSituatis",// 108
            "/eidpws/system/policyDocu/findPolicy",// 109
            "/eidpws/system/policyDocu/loadPolicy",// 110
            "/eidpws/system/meetingManage/findMeet",// 111
            "/eidpws/system/meetingInfo/findMeetDetail",// 112
            "/eidpws/system/complaints/saveComplaints",// 113
            "/eidpws/system/meetingInfo/saveMeetDetail",// 114
            "/eidpws/train/trainPlan/findTrainPlan",// 115
            "/eidpws/train/trainRecord/findTrainRecord",// 116
            "/eidpws/train/trainPlan/listObjects",// 117
            "/eidpws/train/trainRecord/saveTrainRecord",// 118
            "/eidpws/train/examPlan/findExamPlan",// 119
            "/eidpws/train/examPlan/",// 120
            "/eidpws/train/examPlan/",// 121
            "/eidpws/train/examAnswer/saveAnswer",// 122
            "/eidpws/train/examScore/submitPaper",// 123
            "/eidpws/train/testPaper/findSimulatePapers",// 124
            "/eidpws/train/testPaper/",// 125
            "/eidpws/train/examScore/submitSimulatePaper",// 126
            "/eidpws/duty/dutyList/findDutyList",// 127
            "/eidpws/duty/dutyList/findPh",// 128
            "/eidpws/system/empDetail/findByEmp",// 129
    		"/eidpws/property/equipment/findAllEquipment",// 130
            "/eidpws/property/equipmentMaintain/findAllEquipmentMaintain",// 131
            "/eidpws/property/equipmentMaintainItem/findByEquipmentMaintainId",// 132
            "/eidpws/property/equipmentMaintainItem/saveEquipmentMaintainItem",// 133
            "/eidpws/secur/patrolScheduleT/findAllPatrolScheduleT",// 134
            "/eidpws/secur/patrolLinePointT/findPatrolLinePointT",// 135
            "/eidpws/secur/patrolRecordT/savePatrolRecordT",// 136
            "/eidpws/secur/patrolRecordT/findAllPatrolRecordT", //137
            "/eidpws/office/carInfo/findAllCarInfo",// 138
            "/eidpws/office/carRecord/saveCarRecordApply",// 139
            "/eidpws/office/carRecord/findAllCarRecordApproval",// 140
            "/eidpws/office/carRecord/updateApprovalStatus",// 141
            "/eidpws/office/carRecord/updateUndoStatus",// 142
            "/eidpws/office/carRecord/findAllCarRecordReturn",// 143
            "/eidpws/office/carRecord/saveCarRecordReturn",// 144
            "/eidpws/company/chat/findChatList",// 145
            "/eidpws/company/chat/saveChat",//146
            "/eidpws/eatery/tableInfo/findAllTableInfo",//147
            "/eidpws/eatery/customerMessage/findAllBySaleId",//148
            "/eidpws/eatery/saleItem/findBySaleId",//149
            "/eidpws/eatery/sale/findBySaleId",//150
            "/eidpws/eatery/tableInfo/clearTable",//151
            "/eidpws/eatery/customerMessage/updateStatus",//152
            "/eidpws/system/user/register",//153
            "/eidpws/office/register/saveRegister",//154
            "/eidpws/office/register/findAllRegister",//155
            "/eidpws/system/organization/findByClientOrg",//156
    };

    // 只组装参数，不发送请求
    public static void getSearchFromBBS(Context context, ApiRequestListener handler, String part, int page,
            int pageSize)
    {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("searchWord", part));

    }

    /**
     * Builds the login path through splitMapForGetParam; the keys end in '=' because that helper
     * joins key and value with no separator. User name and password pass through Uri.encode so
     * characters such as '&' or '=' cannot split the query, while pwdType is appended as given.
     * Example: user 'a b', password 'p' and type '1' give the login path, a '?', then
     * userName=a%20b, password=p and pwdType=1 joined by '&' in HashMap order.
     */
    public static void login(Context context, ApiRequestListener handler, String userName, String password,
            String pwdType)
    {
        ApiAsyncTask task;

        HashMap<String, Object> parm = new HashMap<String, Object>(2);
        parm.put("userName=", Uri.encode(userName));
        parm.put("password=", Uri.encode(password));
        parm.put("pwdType=", pwdType);

        String url = splitMapForGetParam(parm, API_URLS[ACTION_LOGIN]);

        // url is already a String, so toString returns the same text; the body argument is null.
        task = new ApiAsyncTask(context, ACTION_LOGIN, handler, null, "auth", url.toString());
        task.execute();
    }

    /**
     * Sends empId under the key empRecId. Example: '12' gives
     * '/eidpws/system/auth/findClientMenu?empRecId=12'.
     */
    public static void getSysmenu(Context context, ApiRequestListener handler, String empId)
    {
        ApiAsyncTask task;

        HashMap<String, Object> parm = new HashMap<String, Object>(1);
        parm.put("empRecId=", empId);

        String url = splitMapForGetParam(parm, API_URLS[ACTION_MENU]);
        task = new ApiAsyncTask(context, ACTION_MENU, handler, null, "auth", url.toString());
        task.execute();
    }

    /**
     * Requests index 2 with no query and no body.
     */
    public static void getSysempOrg(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;

        task = new ApiAsyncTask(context, ACTION_ORG, handler, null, "auth", API_URLS[ACTION_ORG]);
        task.execute();

    }
    /**
     * Same shape as getSysempOrg but uses code 156, whose path is the findByClientOrg organisation
     * lookup.
     */
    public static void getSysemByOrg(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;

        task = new ApiAsyncTask(context, ACTION_ORGFORIN, handler, null, "auth", API_URLS[ACTION_ORGFORIN]);
        task.execute();

    }

    /**
     * The caller supplies the query without its leading '?'. Example: 'page=1' becomes
     * '/eidpws/system/user/findUserList?page=1', and an empty string leaves a bare trailing '?'.
     */
    public static void findUserList(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;

        url = API_URLS[ACTION_PERSONDOC] + "?" + url;
        task = new ApiAsyncTask(context, ACTION_PERSONDOC, handler, null, "auth", url);
        task.execute();
    }

    /**
     * Fetches the HANDLE_STATUS dictionary at index 87 with no parameters.
     */
    public static void getHandleStatus(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;

        task = new ApiAsyncTask(context, ACTION_HANDLE_STATUS, handler, null, "auth",
                API_URLS[ACTION_HANDLE_STATUS]);
        task.execute();
    }

    /**
     * Example: recId '3' gives '/eidpws/duty/classSetting/findClass?pointRecId=3'. A null recId is
     * concatenated as the text 'null'.
     */
    public static void findClass(Context context, ApiRequestListener handler, String recId)
    {
        ApiAsyncTask task;

        HashMap<String, Object> parm = new HashMap<String, Object>(1);
        parm.put("pointRecId=", recId);
        String url = splitMapForGetParam(parm, API_URLS[ACTION_CLASSES_INFO]);
        task = new ApiAsyncTask(context, ACTION_CLASSES_INFO, handler, null, "auth", url.toString());
        task.execute();
    }

    /**
     * The caller's text is appended straight after the findNextScheduling path, so it must bring
     * its own '?' or '/' separator.
     */
    public static void findNextScheduling(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;

        url = API_URLS[ACTION_FINDNEXTSCHEDULING] + url;
        task = new ApiAsyncTask(context, ACTION_FINDNEXTSCHEDULING, handler, null, "auth", url);
        task.execute();
    }

    /**
     * Uses the same pointRecId key as findClass but index 18, the patrol post path.
     */
    public static void findPatrolPost(Context context, ApiRequestListener handler, String recId)
    {
        ApiAsyncTask task;

        HashMap<String, Object> parm = new HashMap<String, Object>(1);
        parm.put("pointRecId=", recId);
        String url = splitMapForGetParam(parm, API_URLS[ACTION_PATROLPOST]);
        task = new ApiAsyncTask(context, ACTION_PATROLPOST, handler, null, "auth", url.toString());
        task.execute();
    }

    /**
     * Sends five filters. currentEmpRecId goes out under the key empRecId, and any null value
     * becomes the literal text 'null' in the query. The pairs appear in HashMap order, not in the
     * order of the put calls.
     */
    public static void findAllDuty(Context context, ApiRequestListener handler, String dutyDate, String classRecId,
            String currentEmpRecId, String empOrg, String pointRecId)

    {
        ApiAsyncTask task;

        HashMap<String, Object> parm = new HashMap<String, Object>(4);
        parm.put("dutyDate=", dutyDate);
        parm.put("classRecId=", classRecId);
        parm.put("empRecId=", currentEmpRecId);
        parm.put("empOrg=", empOrg);
        parm.put("pointRecId=", pointRecId);
        String url = splitMapForGetParam(parm, API_URLS[ACTION_FINDALLDUTY]);

        task = new ApiAsyncTask(context, ACTION_FINDALLDUTY, handler, null, "auth", url.toString());
        task.execute();
    }

    /**
     * Fetches the EVENT_LEVEL dictionary at index 28 with no parameters.
     */
    public static void getEventLevel(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;

        task = new ApiAsyncTask(context, ACTION_EVENTLEVEL_DETAIL, handler, null, "auth",
                API_URLS[ACTION_EVENTLEVEL_DETAIL]);
        task.execute();

    }

    /**
     * The caller's text is appended verbatim to the findDutyRecord path, so it must start with '?'
     * when it carries a query.
     */
    public static void findDutyRecord(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;

        String sendurl = API_URLS[ACTION_FIND_DUTY_RECORD] + url;
        task = new ApiAsyncTask(context, ACTION_FIND_DUTY_RECORD, handler, null, "auth", sendurl);

        task.execute();
    }
    /**
     * Appends caller text verbatim to index 145, the chat list path.
     */
    public static void findChatRecord(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;

        String sendurl = API_URLS[ACTION_CHATCHECKFORALL] + url;
        task = new ApiAsyncTask(context, ACTION_CHATCHECKFORALL, handler, null, "auth", sendurl);

        task.execute();
    }

    /**
     * Code 127 resolves to the findDutyList path; the caller's text is appended verbatim.
     */
    public static void findScheduletableRecord(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;

        String sendurl = API_URLS[ACTION_SCHEDULETABLE] + url;
        task = new ApiAsyncTask(context, ACTION_SCHEDULETABLE, handler, null, "auth", sendurl);

        task.execute();
    }

    /**
     * Appends caller text verbatim to index 148, the customer message list path.
     */
    public static void findGuestMessageRecord(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;

        String sendurl = API_URLS[ACTION_GUESTMESSAGELIST] + url;
        task = new ApiAsyncTask(context, ACTION_GUESTMESSAGELIST, handler, null, "auth", sendurl);

        task.execute();
    }

    /**
     * Appends caller text verbatim to index 80, the event record path.
     */
    public static void findEventRecord(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;

        String sendurl = API_URLS[ACTION_FINDEVENTRECORD] + url;
        task = new ApiAsyncTask(context, ACTION_FINDEVENTRECORD, handler, null, "auth", sendurl);

        task.execute();
    }

    /**
     * ACTION_TRACK_EVENT is 31, the findEventTrack path; the suffix is appended verbatim.
     */
    public static void getEvents(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;
        String sendurl = API_URLS[ACTION_TRACK_EVENT] + url;
        task = new ApiAsyncTask(context, ACTION_TRACK_EVENT, handler, null, "auth", sendurl);
        task.execute();
    }

    /**
     * Builds exactly the same task as findEventStatus: code 32, the EVENT_STATUS dictionary, no
     * parameters.
     */
    public static void getStatus(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_EVENT_STATUS_DETAIL, handler, null, "auth",
                API_URLS[ACTION_EVENT_STATUS_DETAIL]);
        task.execute();
    }

    /**
     * The JSONArray named url is passed as the body argument, and the path itself carries no
     * query.
     */
    public static void saveDuty(Context context, ApiRequestListener handler, JSONArray url)
    {
        ApiAsyncTask task;
        String sendurl = API_URLS[ACTION_SAVEDUTY];
        task = new ApiAsyncTask(context, ACTION_SAVEDUTY, handler, url, "auth", sendurl);

        task.execute();
    }

    /**
     * Fetches the ATTENDANCE_TYPE dictionary at index 11 with no parameters.
     */
    public static void getAttendType(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_ATTENDANCE_TYPE, handler, null, "auth",
                API_URLS[ACTION_ATTENDANCE_TYPE]);
        task.execute();
    }

    /**
     * Fetches the SUPERVIS_STATUS dictionary at index 85 with no parameters.
     */
    public static void getSupervisStatus(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_SUPERVIS_STATUS, handler, null, "auth",
                API_URLS[ACTION_SUPERVIS_STATUS]);
        task.execute();
    }

    /**
     * Fetches the DUTY_STATUS dictionary at index 79 with no parameters.
     */
    public static void getDutyStatus(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_DUTY_STATUS, handler, null, "auth", API_URLS[ACTION_DUTY_STATUS]);
        task.execute();
    }

    /**
     * Fetches the FAQ_TYPE dictionary at index 65 with no parameters.
     */
    public static void getaskType(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_FAQ_TYPE, handler, null, "auth", API_URLS[ACTION_FAQ_TYPE]);
        task.execute();
    }

    /**
     * Fetches the HANDOVER_STATUS dictionary at index 91 with no parameters.
     */
    public static void geHandoverStatus(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;

        task = new ApiAsyncTask(context, ACTION_HANDOVER_STATUS, handler, null, "auth", API_URLS[ACTION_HANDOVER_STATUS]);
        task.execute();
    }

    /**
     * Passes js as the body argument to the attendance save path at index 12; no query is added.
     */
    public static void saveAttendance(Context context, ApiRequestListener handler, JSONObject js)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_SAVEATTENDANCE, handler, js, "auth", API_URLS[ACTION_SAVEATTENDANCE]);
        task.execute();

    }

    /**
     * Despite its name, json is appended to the path as text, so it must be a query fragment
     * beginning with '?'.
     */
    public static void findList(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_FINDLIST, handler, null, "auth", API_URLS[ACTION_FINDLIST] + json);
        task.execute();
    }

    /**
     * Same pattern as findList: the text is appended to index 93 with no separator added.
     */
    public static void findEquipments(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_FINDEQUIPMENTS, handler, null, "auth", API_URLS[ACTION_FINDEQUIPMENTS]
                + json);
        task.execute();
    }

    /**
     * Passes js as the body argument to index 81, with no query.
     */
    public static void updateEventDuty(Context context, ApiRequestListener handler, JSONObject js)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_UPDATEEVENTDUTY, handler, js, "auth", API_URLS[ACTION_UPDATEEVENTDUTY]);
        task.execute();
    }

    /**
     * The caller's text is appended to the verifyHandover path with no separator added.
     */
    public static void verifyHandover(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_VERIFYHANDOVER, handler, null, "auth", API_URLS[ACTION_VERIFYHANDOVER]
                + json);
        task.execute();
    }

    /**
     * Requests index 86 with no parameters.
     */
    public static void findDiscipline(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_FINDDISCIPLINE, handler, null, "auth", API_URLS[ACTION_FINDDISCIPLINE]);
        task.execute();
    }

    /**
     * Fetches the SUPERVISE_HANDLE dictionary at index 88.
     */
    public static void findSuperviseHandle(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_SUPERVISE_HANDLE, handler, null, "auth", API_URLS[ACTION_SUPERVISE_HANDLE]);
        task.execute();
    }

    /**
     * Passes js as the body argument to index 29, the duty record save path.
     */
    public static void submitDutyRecord(Context context, ApiRequestListener handler, JSONObject js)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_SUBMITDUTY_RECORD, handler, js, "auth", API_URLS[ACTION_SUBMITDUTY_RECORD]);
        task.execute();
    }

    /**
     * Code 33 resolves to the event track save path; js is the body argument.
     */
    public static void submitEvent(Context context, ApiRequestListener handler, JSONObject js)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_SAVE_TRACK, handler, js, "auth", API_URLS[ACTION_SAVE_TRACK]);
        task.execute();
    }

    /**
     * Inserts the '?' itself, so the caller passes the bare query for the attendance find path at
     * index 13.
     */
    public static void findAttendList(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;
        url = API_URLS[ACTION_HISTORYATTENDANCE] + "?" + url;
        task = new ApiAsyncTask(context, ACTION_HISTORYATTENDANCE, handler, null, "auth", url);
        task.execute();
    }

    /**
     * Code 23, the findAllEmp path, which is also reached by ACTION_FIND_ALL_EMP at 53; the '?' is
     * added here.
     */
    public static void FindAllEmp(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;
        url = API_URLS[ACTION_DISMISS_FINDALLEMP] + "?" + url;
        task = new ApiAsyncTask(context, ACTION_DISMISS_FINDALLEMP, handler, null, "auth", url);
        task.execute();
    }

    /**
     * Sends the JSON as the body argument and the employee id as a query. Example: url '9' gives
     * '/eidpws/system/dimissionRecord/saveDimissionRecord?empRecId=9'.
     */
    public static void sendDismissionInfo(Context context, ApiRequestListener handler, JSONObject dismissionJs,
            String url)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_DISMISS_SAVE, handler, dismissionJs, "auth", API_URLS[ACTION_DISMISS_SAVE]
                + "?empRecId=" + url);
        task.execute();
    }
    /**
     * Same shape as sendDismissionInfo but with code 133, the equipment maintenance item save
     * path.
     */
    public static void sendDeviceMaintInfo(Context context, ApiRequestListener handler, JSONObject dismissionJs,
            String url){
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_EQUIPMENTMATAIN_SAVE, handler, dismissionJs, "auth", API_URLS[ACTION_EQUIPMENTMATAIN_SAVE]
                + "?empRecId=" + url);
        task.execute();

    }
    /**
     * The path at index 144 gets no query here; only dismissionJs reaches the task as the body
     * argument.
     */
    public static void sendCarReturnInfo(Context context, ApiRequestListener handler, JSONObject dismissionJs,
                                              String url){
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_CARRETURNMANAGEMENT_SAVE, handler, dismissionJs, "auth", API_URLS[ACTION_CARRETURNMANAGEMENT_SAVE]
                );
        task.execute();

    }

    /**
     * Posts to index 136 with the empRecId query taken from url.
     */
    public static void sendPatrolRecord(Context context, ApiRequestListener handler, JSONObject dismissionJs,
                                              String url){

        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_PATROLRECORD_SAVE, handler, dismissionJs, "auth", API_URLS[ACTION_PATROLRECORD_SAVE]
                + "?empRecId=" + url);
        task.execute();

    }

    /**
     * Posts to index 146 with the empRecId query taken from url.
     */
    public static void sendChatRecord(Context context, ApiRequestListener handler, JSONObject dismissionJs,
                                            String url){

        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_CHATSAVE, handler, dismissionJs, "auth", API_URLS[ACTION_CHATSAVE]
                + "?empRecId=" + url);
        task.execute();

    }

    /**
     * Passes the JSON to index 139 on the bare path, with no query.
     */
    public static void sendCarRecord(Context context, ApiRequestListener handler, JSONObject dismissionJs,
                                          String url){
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_CARAPPLY_SAVE, handler, dismissionJs, "auth", API_URLS[ACTION_CARAPPLY_SAVE]
                );
        task.execute();

    }

    /**
     * json is appended right after the id with no separator, so a non-empty json must start with
     * '&'. Example: url '5' and json '&page=1' give
     * '/eidpws/system/dimissionRecord/findApprovalList?currentEmpId=5&page=1'.
     */
    public static void findDimissionapprovalList(Context context, ApiRequestListener handler, String json, String url)
    {
        ApiAsyncTask task;
        String sendUrl = API_URLS[ACTION_DISMISS_APPROVALLIST] + "?currentEmpId=" + url + json;
        task = new ApiAsyncTask(context, ACTION_DISMISS_APPROVALLIST, handler, null, "auth", sendUrl);
        task.execute();
    }

    /**
     * The caller builds the whole query; the method adds only the '?', and the body argument is
     * null.
     */
    public static void saveDismissapproval(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_DISMISS_APPROVALSAVE] + "?" + json;
        task = new ApiAsyncTask(context, ACTION_DISMISS_APPROVALSAVE, handler, null, "auth", json);
        task.execute();

    }

    /**
     * The caller's query goes after '?' on index 39, the dimission list path.
     */
    public static void findDimissionList(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_DISMISS_RECORDLIST] + "?" + json;
        task = new ApiAsyncTask(context, ACTION_DISMISS_RECORDLIST, handler, null, "auth", json);
        task.execute();
    }

    /**
     * Fills the slash-ended prefix at index 40. Example: Id '7' and reason 'x' give
     * '/eidpws/system/dimissionRecord/7/recall?recallReason=x'.
     */
    public static void recallDismiss(Context context, ApiRequestListener handler, String Id, String url)
    {
        ApiAsyncTask task;
        url = API_URLS[ACTION_DISMISS_RECALL] + Id + "/recall" + "?recallReason=" + url;
        task = new ApiAsyncTask(context, ACTION_DISMISS_RECALL, handler, null, "auth", url);
        task.execute();
    }

    /**
     * Adds the '&' itself, so json is the remaining pairs without a leading separator. Example:
     * '4' and 'page=1' give '/eidpws/system/dimissionRecord/findVerify?empRecId=4&page=1'.
     */
    public static void findDismissVerify(Context context, ApiRequestListener handler, String empRecId, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_DISMISS_VERIFY] + "?empRecId=" + empRecId + "&" + json;

        task = new ApiAsyncTask(context, ACTION_DISMISS_VERIFY, handler, null, "auth", json);
        task.execute();
    }

    /**
     * The caller's query goes after '?' on index 42.
     */
    public static void verifyDimissionRecord(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_DISMISS_VERIFYRECODE] + "?" + json;
        task = new ApiAsyncTask(context, ACTION_DISMISS_VERIFYRECODE, handler, null, "auth", json);
        task.execute();
    }

    /**
     * The caller's query goes after '?' on index 43, the confirm list path.
     */
    public static void findEntryConfirmList(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_ENTRY_CONFIRMLIST] + "?" + json;
        task = new ApiAsyncTask(context, ACTION_ENTRY_CONFIRMLIST, handler, null, "auth", json);
        task.execute();
    }

    /**
     * The caller's query goes after '?' on index 44, the confirm update path.
     */
    public static void updateEntryConfirm(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_ENTRY_CONFIRMSAVE] + "?" + json;
        task = new ApiAsyncTask(context, ACTION_ENTRY_CONFIRMSAVE, handler, null, "auth", json);
        task.execute();
    }

    /**
     * The caller's query goes after '?' on index 45, the apply list path.
     */
    public static void findApllyList(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_ENTRY_FINDAPLLYLIST] + "?" + json;
        task = new ApiAsyncTask(context, ACTION_ENTRY_FINDAPLLYLIST, handler, null, "auth", json);
        task.execute();
    }

    /**
     * Here json is the employee id value itself, placed after 'empRecId=' on index 46.
     */
    public static void listDetailByEmpRecId(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_LISTDETAILBYEMPRECId] + "?empRecId=" + json;
        task = new ApiAsyncTask(context, ACTION_LISTDETAILBYEMPRECId, handler, null, "auth", json);
        task.execute();
    }

    /**
     * Code 56 resolves to the user find path; no query is added.
     */
    public static void findAddressBook(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;

        String sendurl = API_URLS[ACTION_FINDADDRESSBOOK];
        task = new ApiAsyncTask(context, ACTION_FINDADDRESSBOOK, handler, null, "auth", sendurl);
        task.execute();
    }

    /**
     * The trailing empty string adds nothing. Example: '8' gives
     * '/eidpws/system/user/findByOrg?orgId=8'.
     */
    public static void findAddressBookByOrg(Context context, ApiRequestListener handler, String orgId)
    {
        ApiAsyncTask task;

        String sendurl = API_URLS[ACTION_FINDADDRESSBOOK_BYORG] + "?orgId=" + orgId + "";
        task = new ApiAsyncTask(context, ACTION_FINDADDRESSBOOK_BYORG, handler, null, "auth", sendurl);
        task.execute();
    }

    /**
     * Requests index 58 with no filter; findKnowledgeHubDocBydoctype sends the same code with
     * filters.
     */
    public static void findKnowledgeHubDoc(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_KNOWLEDGEHUB_FINDDOC, handler, null, "auth",
                API_URLS[ACTION_KNOWLEDGEHUB_FINDDOC]);
        task.execute();
    }

    /**
     * json is the employee id value. Example: '3' gives
     * '/eidpws/system/onlineUser/offline?empId=3'.
     */
    public static void offline(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        String sendUrl = API_URLS[ACTION_SYS_OFFLINE] + "?empId=" + json;
        task = new ApiAsyncTask(context, ACTION_SYS_OFFLINE, handler, null, "auth", sendUrl);
        task.execute();
    }

    /**
     * Requests index 60 with no parameters.
     */
    public static void findClientLatest(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_SYS_FINDCLIENTLATEST, handler, null, "auth",
                API_URLS[ACTION_SYS_FINDCLIENTLATEST]);
        task.execute();

    }

    /**
     * Uses the same action code as findKnowledgeHubDoc; the int type is written in decimal.
     * Example: 'A' and 2 give '/eidpws/train/docType/findDoc?parentDocType=A&docTypeId=2'.
     */
    public static void findKnowledgeHubDocBydoctype(Context context, ApiRequestListener handler, String doctype,
            int type)
    {
        ApiAsyncTask task;

        String sendurl = API_URLS[ACTION_KNOWLEDGEHUB_FINDDOC] + "?parentDocType=" + doctype + "&docTypeId=" + type;
        task = new ApiAsyncTask(context, ACTION_KNOWLEDGEHUB_FINDDOC, handler, null, "auth", sendurl);
        task.execute();
    }

    /**
     * Code 61 resolves to the changePwd path; the caller's pairs follow the '?'.
     */
    public static void saveAccountUpd(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_SAVEACCOUNTUPD] + "?" + json;
        task = new ApiAsyncTask(context, ACTION_SAVEACCOUNTUPD, handler, null, "auth", json);
        task.execute();
    }

    /**
     * The caller's pairs follow the '?' on index 151.
     */
    public static void saveClearTable(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_CLEARTABLE] + "?" + json;

        task = new ApiAsyncTask(context, ACTION_CLEARTABLE, handler, null, "auth", json);
        task.execute();
    }

    /**
     * The caller's pairs follow the '?' on index 152.
     */
    public static void saveStatusChange(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_GUESTMESSAGECHANGED] + "?" + json;

        task = new ApiAsyncTask(context, ACTION_GUESTMESSAGECHANGED, handler, null, "auth", json);
        task.execute();
    }
    /**
     * json is appended right after the empId value with no separator, so a non-empty json must
     * begin with '&'.
     */
    public static void findFaqList(Context context, ApiRequestListener handler, String empId, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_FINDFAQLIST] + "?empId=" + empId + json;
        task = new ApiAsyncTask(context, ACTION_FINDFAQLIST, handler, null, "auth", json);
        task.execute();
    }

    /**
     * Passes js as the body argument to index 63, with no query.
     */
    public static void saveFaq(Context context, ApiRequestListener handler, JSONObject js)
    {
        ApiAsyncTask task;
        task = new ApiAsyncTask(context, ACTION_SAVEFAQ, handler, js, "auth", API_URLS[ACTION_SAVEFAQ]);
        task.execute();
    }

    /**
     * Same composition as findFaqList, against index 64.
     */
    public static void SystemHelpList(Context context, ApiRequestListener handler, String empId, String json)
    {
        ApiAsyncTask task;
        json = API_URLS[ACTION_SYSHELPLIST] + "?empId=" + empId + json;

        task = new ApiAsyncTask(context, ACTION_SYSHELPLIST, handler, null, "auth", json);
        task.execute();
    }

    public static void findPatrolLine(Context context, ApiRequestListener handler, String recId)
    {
        ApiAsyncTask task;

        // Example: '2' gives '/eidpws/duty/patrolPost/findPatrolLine?patrolPostRecId=2'.
        String url = API_URLS[ACTION_FINDPATROLLINE] + "?patrolPostRecId=" + recId;

        task = new ApiAsyncTask(context, ACTION_FINDPATROLLINE, handler, null, "auth", url);
        task.execute();

    }

    public static void findRecords(Context context, ApiRequestListener handler, String urlParm)
    {
        ApiAsyncTask task;

        // urlParm is appended with no separator, so it must supply its own '?'.
        String url = API_URLS[ACTION_FINDRECORDS] + urlParm;

        task = new ApiAsyncTask(context, ACTION_FINDRECORDS, handler, null, "auth", url);
        task.execute();

    }

    public static void loadNoticeList(Context context, ApiRequestListener handler, int page, String currentId)
    {
        ApiAsyncTask task;

        // The page size is fixed at 10 rows. Example: page 2 and id 'e1' give
        // '/eidpws/office/notice/findNotices?empRecId=e1&rows=10&page=2'.
        String url = API_URLS[ACTION_NOTICELIST] + "?empRecId=" + currentId + "&rows=" + "10" + "&page=" + page;
        task = new ApiAsyncTask(context, ACTION_NOTICELIST, handler, null, "auth", url);
        task.execute();
    }

    public static void findClientNotification(Context context, ApiRequestListener handler, int page, String currentId)
    {
        ApiAsyncTask task;

        // Same paging as loadNoticeList: rows fixed at 10, and page is written in decimal.
        String url = API_URLS[ACTION_FINDCLIENTNOTIFICATION] + "?empRecId=" + currentId + "&rows=" + "10" + "&page="
                + page;
        task = new ApiAsyncTask(context, ACTION_FINDCLIENTNOTIFICATION, handler, null, "auth", url);
        task.execute();
    }

    public static void readClientNotification(Context context, ApiRequestListener handler, String itemId,
            String currentId)
    {
        ApiAsyncTask task;

        // Example: item '5' and id 'e1' give
        // '/eidpws/system/clientNotification/5/readClientNotification?empRecId=e1'.
        String url = API_URLS[ACTION_READCLIENTNOTIFICATION] + itemId + "/readClientNotification" + "?empRecId="
                + currentId;
        task = new ApiAsyncTask(context, ACTION_READCLIENTNOTIFICATION, handler, null, "auth", url);
        task.execute();
    }

    public static void findSchedulingDuty(Context context, ApiRequestListener handler, String json)
    {
        ApiAsyncTask task;

        // The caller's text is appended verbatim to index 76.
        String url = API_URLS[ACTION_FINDSCHEDULINGDUTY] + json;
        task = new ApiAsyncTask(context, ACTION_FINDSCHEDULINGDUTY, handler, null, "auth", url);
        task.execute();
    }

    public static void findProjectSort(Context context, ApiRequestListener handler, String postRecId, String pointId)
    {
        ApiAsyncTask task;

        // Example: post 'p1' and point 'x' give
        // '/eidpws/duty/projectSort/findSort?postRecId=p1&pointId=x'.
        String url = API_URLS[ACTION_FINDPROJECTSORT] + "?postRecId=" + postRecId + "&pointId=" + pointId;
        task = new ApiAsyncTask(context, ACTION_FINDPROJECTSORT, handler, null, "auth", url);
        task.execute();
    }

    public static void findPhotoType(Context context, ApiRequestListener handler, String pointId)
    {
        ApiAsyncTask task;

        // Example: point 'x' gives '/eidpws/duty/photoType/findPhotoType?pointId=x'.
        String url = API_URLS[ACTION_FINDPHOTOTYPE] + "?pointId=" + pointId;
        task = new ApiAsyncTask(context, ACTION_FINDPHOTOTYPE, handler, null, "auth", url);
        task.execute();
    }

    public static void findEventStatus(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task;

        // The same request that getStatus builds.
        String url = API_URLS[ACTION_EVENT_STATUS_DETAIL];
        task = new ApiAsyncTask(context, ACTION_EVENT_STATUS_DETAIL, handler, null, "auth", url);
        task.execute();
    }

    // 把map类型数据拼装成String
    private static String splitMapForGetParam(HashMap<String, Object> parm, String head)
    {
        String url;
        // Returns null for a null or empty map. Every caller in this class fills its map first, so
        // this branch is not reached from here.
        if (parm == null || parm.size() == 0)
        {
            return null;
        }
        // The capacity is only a starting size; the buffer grows as text is appended.
        StringBuffer sp = new StringBuffer(parm.size() + 1);
        // head is the bare path from API_URLS; the '?' is added here.
        sp.append(head + "?");
        // Pairs come out in HashMap iteration order, which need not match the order of the put
        // calls.
        Iterator<String> di = parm.keySet().iterator();
        int i = 0;
        while (di.hasNext())
        {
            String key = di.next();
            Object value = parm.get(key);

            // Keys already end in '=', so key and value are joined directly, and only pairs after
            // the first get a leading '&'. With 'a=' mapped to 1 and 'b=' to 2, the result is
            // head?a=1&b=2 or head?b=2&a=1. A null value appears as the text 'null'.
            if (i == 0)
            {
                sp.append(key + value);
            }
            else
            {
                sp.append("&" + key + value);
            }
            i++;
        }
        url = sp.toString();
        return url;
    }

    public static void uploadStaffBaseInfo(Context context, ApiRequestListener handler, JSONObject staffJson,
            String currentId, String url)
    {
        ApiAsyncTask task;
        // url is appended after the id with no separator, so a non-empty url must start with '&';
        // staffJson is the body argument.
        url = API_URLS[ACTION_STAFF_INFO] + "?currentEmpId=" + currentId + url;
        task = new ApiAsyncTask(context, ACTION_STAFF_INFO, handler, staffJson, "auth", url);
        task.execute();
    }

    /**
     * imageList goes to ApiAsyncTask as an untyped Object; this class puts no constraint on its
     * type.
     */
    public static void uploadImage(Context context, ApiRequestListener handler, Object imageList)
    {
        ApiAsyncTask task = new ApiAsyncTask(context, ACTION_UPLOAD_IMAGE, handler, imageList, "auth",
                API_URLS[ACTION_UPLOAD_IMAGE]);
        task.execute();
    }

    /**
     * Code 71 resolves to the same upload path as code 4, but the task carries a different action
     * code.
     */
    public static void uploadSingleImage(Context context, ApiRequestListener handler, Object imageList)
    {
        ApiAsyncTask task = new ApiAsyncTask(context, ACTION_UPLOAD_SINGLE_IMAGE, handler, imageList, "auth",
                API_URLS[ACTION_UPLOAD_SINGLE_IMAGE]);
        task.execute();
    }

    /**
     * Requests index 6 with no parameters.
     */
    public static void loadGuardPointList(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task = new ApiAsyncTask(context, ACTION_LOAD_GUARD_POINT, handler, null, "auth",
                API_URLS[ACTION_LOAD_GUARD_POINT]);
        task.execute();
    }

    /**
     * Requests index 89 with no parameters.
     */
    public static void findNoPage(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task = new ApiAsyncTask(context, ACTION_FINDNOPAGE, handler, null, "auth",
                API_URLS[ACTION_FINDNOPAGE]);
        task.execute();
    }

    /**
     * Code 138 resolves to the car info list path; no query is added.
     */
    public static void findCarNoPage(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task = new ApiAsyncTask(context, ACTION_CARFILE, handler, null, "auth",
                API_URLS[ACTION_CARFILE]);
        task.execute();
    }

    public static void loadEntryApprovalLit(Context context, ApiRequestListener handler, int page, String currentId)
    {
        ApiAsyncTask task;
        // Rows are fixed at 10. Example: page 1 and id 'e1' give
        // '/eidpws/system/user/findApprovalList?currentEmpId=e1&rows=10&page=1'.
        String url = API_URLS[ACTION_LOAD_APPROVAL_LIST] + "?currentEmpId=" + currentId + "&rows=" + "10" + "&page="
                + page;
        task = new ApiAsyncTask(context, ACTION_LOAD_APPROVAL_LIST, handler, null, "auth", url);
        task.execute();
    }

    public static void loadCarEntryApprovalLit(Context context, ApiRequestListener handler, int page)
    {
        ApiAsyncTask task;
        // applyNo is always sent with an empty value. Example: page 1 gives
        // '/eidpws/office/carRecord/findAllCarRecordApproval?applyNo=&rows=10&page=1'.
        String url = API_URLS[ACTION_LOAD_CARAPPROVAL_LIST] + "?applyNo=" + "&rows=" + "10" + "&page="
                + page;
        task = new ApiAsyncTask(context, ACTION_LOAD_CARAPPROVAL_LIST, handler, null, "auth", url);
        task.execute();
    }
    public static void loadAllRegisterForIn(Context context, ApiRequestListener handler, int page){
        ApiAsyncTask task;
        // Pages index 155 with only rows and page. Example: page 3 gives '?rows=10&page=3'.
        String url = API_URLS[ACTION_FINDALLREGISTERLIST] + "?rows=" + "10" + "&page="
                + page;
        task = new ApiAsyncTask(context, ACTION_FINDALLREGISTERLIST, handler, null, "auth", url);
        task.execute();
    }

    public static void loadEntryApproDetalImage(Context context, ApiRequestListener handler, String empRecId)
    {
        ApiAsyncTask task;
        // Code 8 resolves to the listDetailByEmpRecId path, the same path as code 46.
        String url = API_URLS[ACTION_LOAD_APPROVAL_IMAGE_LIST] + "?empRecId=" + empRecId;
        task = new ApiAsyncTask(context, ACTION_LOAD_APPROVAL_IMAGE_LIST, handler, null, "auth", url);
        task.execute();
    }

    public static void loadArchieveslImage(Context context, ApiRequestListener handler, String empRecId, String
            currentId)
    {
        ApiAsyncTask task;
        // Code 129 resolves to the empDetail findByEmp path; only empRecId goes into the query.
        String url = API_URLS[ACTION_LOAD_ARCHIVES_IMAGE_LIST] + "?empRecId=" + empRecId;
        task = new ApiAsyncTask(context, ACTION_LOAD_ARCHIVES_IMAGE_LIST, handler, null, "auth", url);
        task.execute();
    }


    public static void doEntryApproval(Context context, ApiRequestListener handler, String empRecIds, String currentId)
    {
        ApiAsyncTask task;
        // empRecIds is inserted as given, so the caller formats any list of several ids.
        String url = API_URLS[ACTION_APPROVAL_ENTRY_INFO] + "?currentEmpId=" + currentId + "&empRecIds=" + empRecIds;
        task = new ApiAsyncTask(context, ACTION_APPROVAL_ENTRY_INFO, handler, null, "auth", url);
        task.execute();
    }
    public static void doCarEntryApproval(Context context, ApiRequestListener handler, String approvalId){
        ApiAsyncTask task;
        // Example: id '6' gives '/eidpws/office/carRecord/updateApprovalStatus?carRecordId=6'.
        String url = API_URLS[ACTION_APPROVAL_CAR_INFO] + "?carRecordId=" + approvalId;
        task = new ApiAsyncTask(context, ACTION_APPROVAL_CAR_INFO, handler, null, "auth", url);
        task.execute();
    }

    public static void doEntryApprovalRefuse(Context context, ApiRequestListener handler, String empRecIds,
            String rejectReason, String currentId)
    {
        ApiAsyncTask task;
        // This path takes the current user under currentEmpRecId, whereas doEntryApproval uses
        // currentEmpId. rejectReason is appended as given.
        String url = API_URLS[ACTION_APPROVAL_REFUSE_INFO] + "?currentEmpRecId=" + currentId + "&empRecIds=" + empRecIds
                + "&rejectReason=" + rejectReason;
        task = new ApiAsyncTask(context, ACTION_APPROVAL_REFUSE_INFO, handler, null, "auth", url);
        task.execute();
    }

    public static void doCarEntryApprovalRefuse(Context context, ApiRequestListener handler, String approvalId,
            String rejectReason){
        ApiAsyncTask task;
        // Code 142 resolves to the car record undo path. Example: id '6' and reason 'r' give
        // '?carRecordId=6&rejectReason=r'.
        String url = API_URLS[ACTION_CARAPPROVAL_REFUSE_INFO] + "?carRecordId=" + approvalId + "&rejectReason="
                + rejectReason;
        task = new ApiAsyncTask(context, ACTION_CARAPPROVAL_REFUSE_INFO, handler, null, "auth", url);
        task.execute();
    }


    /**
     * Fetches the SUPERVIS_ITEM dictionary at index 15.
     */
    public static void loadSupervisionWhereList(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task = new ApiAsyncTask(context, ACTION_SUPERVISION_WHERE_LIST, handler, null, "auth",
                API_URLS[ACTION_SUPERVISION_WHERE_LIST]);
        task.execute();
    }

    /**
     * Requests index 90 with no parameters.
     */
    public static void createSuperviseNo(Context context, ApiRequestListener handler)
    {
        ApiAsyncTask task = new ApiAsyncTask(context, ACTION_CREATESUPERVISENO, handler, null, "auth",
                API_URLS[ACTION_CREATESUPERVISENO]);
        task.execute();
    }

    /**
     * json is the body argument for index 16, the supervise task save path.
     */
    public static void sendSupervisionOrder(Context context, ApiRequestListener handler, JSONObject json)
    {
        ApiAsyncTask task = new ApiAsyncTask(context, ACTION_SEND_SUPERVISION_ORDER, handler, json, "auth",
                API_URLS[ACTION_SEND_SUPERVISION_ORDER]);
        task.execute();
    }

    public static void loadRemtoeSupervisionList(Context context, ApiRequestListener handler, int page, String
            param, String currentEmpRecId)
    {
        ApiAsyncTask task;
        String url = null;
        // With param null the list is filtered by currentEmpRecId; otherwise param replaces that
        // filter and currentEmpRecId is not used. Example: null and 'e1' with page 1 give
        // '?currentEmpRecId=e1&rows=10&page=1'.
        if (param == null)
        {
            url = API_URLS[ACTION_lOAD_ROMOTE_SUPERVISION_LSIT] + "?currentEmpRecId=" + currentEmpRecId + "&rows=" +
                    "10" + "&page=" + page;
        }
        else
            url = API_URLS[ACTION_lOAD_ROMOTE_SUPERVISION_LSIT] + "?" + param + "&rows=" + "10" + "&page=" + page;
        task = new ApiAsyncTask(context, ACTION_lOAD_ROMOTE_SUPERVISION_LSIT, handler, null, "auth", url);
        task.execute();
    }

    public static void loadAllTableList(Context context, ApiRequestListener handler, String param, String
            currentEmpRecId)
    {
        ApiAsyncTask task;
        String url = null;
        // Same null rule as loadRemtoeSupervisionList, but without paging pairs.
        if (param == null)
        {
            url = API_URLS[ACTION_FINDALLTABLELIST] + "?currentEmpRecId=" + currentEmpRecId;
        }
        else
            url = API_URLS[ACTION_FINDALLTABLELIST] + "?" + param;
        task = new ApiAsyncTask(context, ACTION_FINDALLTABLELIST, handler, null, "auth", url);
        task.execute();
    }

    /**
     * json is the body argument for index 22, the supervise record save path.
     */
    public static void sendSupervisionReport(Context context, ApiRequestListener handler, JSONObject json)
    {
        ApiAsyncTask task = new ApiAsyncTask(context, ACTION_SUPERVISION_REPORT, handler, json, "auth",
                API_URLS[ACTION_SUPERVISION_REPORT]);
        task.execute();
    }

    /**
     * Builds the same task as sendSupervisionReport: same action code 22 and the same path.
     */
    public static void sendLiveSupervision(Context context, ApiRequestListener handler, JSONObject json)
    {
        ApiAsyncTask task = new ApiAsyncTask(context, ACTION_SUPERVISION_REPORT, handler, json, "auth",
                API_URLS[ACTION_SUPERVISION_REPORT]);
        task.execute();
    }

    public static void loadSupervisonResultList(Context context, ApiRequestListener handler, int page, String param)
    {
        ApiAsyncTask task;
        // param sits between '?' and the paging pairs, so it should be non-empty key=value text; a
        // null param is written as 'null'.
        String url = API_URLS[ACTION_SUPERVISION_RESULT_LIST] + "?" + param + "&rows=" + "10" + "&page=" + page;

        task = new ApiAsyncTask(context, ACTION_SUPERVISION_RESULT_LIST, handler, null, "auth", url);
        task.execute();
    }

    public static void doSupervisonTickingInfo(Context context, ApiRequestListener handler, String param)
    {
        ApiAsyncTask task;
        // Code 26 resolves to the tickling path; the caller's pairs follow the '?'.
        String url = API_URLS[ACTION_SUPERVISION_TICKING_INFO] + "?" + param;

        task = new ApiAsyncTask(context, ACTION_SUPERVISION_TICKING_INFO, handler, null, "auth", url);
        task.execute();
    }

    public static void findTickling(Context context, ApiRequestListener handler, String id)
    {
        ApiAsyncTask task;
        // Example: id '11' gives '/eidpws/business/superviseRecord/11/findTickling'.
        String url = API_URLS[ACTION_FINDTICKLING] + id + "/findTickling";

        task = new ApiAsyncTask(context, ACTION_FINDTICKLING, handler, null, "auth", url);
        task.execute();
    }

    public static void findSendSuperviseTask(Context context, ApiRequestListener handler, int page, String param)
    {
        ApiAsyncTask task;
        // Same composition as loadSupervisonResultList, against index 96.
        String url = API_URLS[ACTION_FINDSENDSUPERVISETASK] + "?" + param + "&rows=" + "10" + "&page=" + page;

        task = new ApiAsyncTask(context, ACTION_FINDSENDSUPERVISETASK, handler, null, "auth", url);
        task.execute();
    }

    public static void findPointIntroduce(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;
        // The caller's text is appended verbatim to index 97, so it must bring its own '?'.
        url = API_URLS[ACTION_FINDPOINTINTRODUCE] + url;

        task = new ApiAsyncTask(context, ACTION_FINDPOINTINTRODUCE, handler, null, "auth", url);
        task.execute();
    }

    public static void findPostDuty(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;
        // The caller's text is appended verbatim to index 98.
        url = API_URLS[ACTION_FINDPOSTDUTY] + url;

        task = new ApiAsyncTask(context, ACTION_FINDPOSTDUTY, handler, null, "auth", url);
        task.execute();
    }

    public static void sendNewRegisterName(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;
        // The caller's pairs follow the '?' on index 153.
        url = API_URLS[ACTION_NEWUSERREISTER] + "?" + url;

        task = new ApiAsyncTask(context, ACTION_NEWUSERREISTER, handler, null, "auth", url);
        task.execute();
    }

    public static void sendNewRegisterNameForIn(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;
        // The caller's pairs follow the '?' on index 154.
        url = API_URLS[ACTION_NEWACCOUNTAPPLYFORIN] + "?" + url;
        task = new ApiAsyncTask(context, ACTION_NEWACCOUNTAPPLYFORIN, handler, null, "auth", url);
        task.execute();
    }

    public static void sendDynamicMonitoring(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;
        // The caller's pairs follow the '?' on index 66, the monitor start path.
        url = API_URLS[ACTION_DYNAMIC_MONITORING] + "?" + url;

        task = new ApiAsyncTask(context, ACTION_DYNAMIC_MONITORING, handler, null, "auth", url);
        task.execute();
    }

    public static void loadDynamicMonitorList(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;
        // The caller's pairs follow the '?' on index 67.
        url = API_URLS[ACTION_DYNAMIC_MONITORING_WATERWALL_LIST] + "?" + url;
        task = new ApiAsyncTask(context, ACTION_DYNAMIC_MONITORING_WATERWALL_LIST, handler, null, "auth", url);
        task.execute();
    }

    public static void stopDynamicMonitor(Context context, ApiRequestListener handler, String url)
    {
        ApiAsyncTask task;
        // The caller's pairs follow the '?' on index 68, the monitor stop path.
        url = API_URLS[ACTION_STOP_DYNAMIC_MONITORING] + "?" + url;
        task = new ApiAsyncTask(context, ACTION_STOP_DYNAMIC_MONITORING, handler, null, "auth", url);
        task.execute();
    }

    public static void loadMonitorReportList(Context context, ApiRequestListener handler, int page, String param)
    {
        ApiAsyncTask task;
        // param comes first, then rows fixed at 10 and the page number, on index 69.
        String url = API_URLS[ACTION_MONITOR_REPORT_LIST] + "?" + param + "&rows=" + "10" + "&page=" + page;

        task = new ApiAsyncTask(context, ACTION_MONITOR_REPORT_LIST, handler, null, "auth", url);
        task.execute();
    }

    public static void monitorReport(Context context, ApiRequestListener handler, JSONObject json)
    {
        // json is the body argument for index 70.
        ApiAsyncTask task = new ApiAsyncTask(context, ACTION_MONITOR_REPORT, handler, json, "auth",
                API_URLS[ACTION_MONITOR_REPORT]);
        task.execute();
    }


    public static void getRequest(Context context, ApiRequestListener handler, int action)
    {
        ApiAsyncTask task;
        // Generic form: the action code alone picks the path, with no query and a null body. A
        // code outside 0 to 156 throws ArrayIndexOutOfBoundsException when the array is read.
        task = new ApiAsyncTask(context, action, handler, null, "auth", API_URLS[action]);
        task.execute();
    }
    public static void getRequest(Context context, ApiRequestListener handler, int action,String param)
    {
        ApiAsyncTask task;

        StringBuffer url=new StringBuffer();
        url.append(API_URLS[action]);
        // TextUtils.isEmpty is true for both null and "", so either leaves the bare path.
        // Otherwise param is appended verbatim and must carry its own '?' or '/' separator, for
        // example an id after a slash-ended prefix.
        if(!TextUtils.isEmpty(param)){
            url.append(param);
        }
        task = new ApiAsyncTask(context, action, handler, null, "auth", url.toString());
        task.execute();
    }
    public static void postRequest(Context context, ApiRequestListener handler, Object obj, int action)
    {
        ApiAsyncTask task;
        // Differs from the one-argument getRequest only in passing obj as the body argument
        // instead of null.
        task = new ApiAsyncTask(context, action, handler, obj, "auth", API_URLS[action]);
        task.execute();
    }
    public static void postRequest(Context context, ApiRequestListener handler, Object obj, int action,String
            param)
    {
        ApiAsyncTask task;
        StringBuffer url=new StringBuffer();
        url.append(API_URLS[action]);
        // Same param rule as the getRequest overload, with obj as the body argument.
        if(!TextUtils.isEmpty(param)){
            url.append(param);
        }
        task = new ApiAsyncTask(context, action, handler, obj, "auth", url.toString());
        task.execute();
    }
}
