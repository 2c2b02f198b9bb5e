/*
 * Collects the endpoint URLs the app calls as compile-time String constants. Most are built by
 * appending a path to ROOT, grouped by service prefixes for residents, reports, messages, items,
 * events and places. A few point to other hosts and are written out in full. Because they are
 * constant expressions, each concatenation is folded at compile time and inlined into the classes
 * that use it.
 */
package com.garbevik.hanhdv.ezcitizenapp.api;

/**
 * Interface fields are implicitly public, static and final, so any class implementing this
 * interface can use these names unqualified.
 */
public interface ApiConstants {

    /**
     * Ends with a slash, so each path appended below starts without one; adding a leading slash to
     * a path would produce a double slash.
     */
    public static final String ROOT = "https://citizen-portal.example/";

    /* LOGIN VÀ ĐĂNG KÝ */
    public static final String API_LOGIN = ROOT + "ezCityAPIs/resident/residentlogin";
    public static final String API_SIGN_UP = ROOT + "ezCityAPIs/resident/residentsignup";
    public static final String API_CHECK_SESSION = ROOT + "ezCityAPIs/resident/checksessionresident";
    public static final String API_CHECK_INIT = ROOT + "ezCityAPIs/resident/checkandinit";
    /**
     * Written as a full URL on the same host as ROOT but under a different path prefix, so a
     * change to ROOT does not reach it.
     */
    public static final String API_LOGOUT = "https://citizen-portal.example/api/Logout";
    public static final String API_LOGOUT_RESIDENT = ROOT + "ezCityAPIs/resident/logout";

    // Tra cứu
    public static final String QuangNam_URL = "http://procedures.example/api/XuLyHS/get_procedure_state";
    public static final String API_CREAT_LOG_TRA_CUU = ROOT + "ezCityAPIs/resident/create_history";

    public static final String API_GET_REPORT_TYPE = ROOT + "ezCityAPIs/report/listreporttype";
    public static final String API_GET_REPORT_TYPE_M = ROOT + "ezCityAPIs/report/listreporttype_m";
    public static final String API_UPLOAD_FILE = ROOT + "ezCityAPIs/file/upload";
    public static final String API_CREAT_REPORT = ROOT + "ezCityAPIs/report/createreport";
    /**
     * Resolves to exactly the same endpoint as API_CREAT_REPORT.
     */
    public static final String API_UPLOAD_REPORT = ROOT + "ezCityAPIs/report/createreport";
    /**
     * Already carries fixed offset and limit query parameters, both 10, so any further parameter
     * must be appended with an ampersand rather than a question mark.
     */
    public static final String API_GET_REPORT = ROOT + "ezCityAPIs/report/listreportsbypage?offset=10&limit=10";
    public static final String API_GET_MY_REPORT = ROOT + "ezCityAPIs/report/listmyreport";
    public static final String API_GET_INFO = ROOT + "ezCityAPIs/resident/get_local_author_info";
    public static final String API_GET_INFO_1 = ROOT + "ezCityAPIs/resident/get_local_author_info_1";
    public static final String API_GET_ALL_OBJECT = ROOT + "ezObjAPIs/item/listallitem";
    /**
     * Full URL on its own host with fixed query parameters, including a limit of 50 rows; ROOT
     * does not affect it.
     */
    public static final String API_CAR_PARKING = "http://10.171.21.144/api/3/action/datastore_search?resource_id=612a3254-5c74-403a-a0c7-fb739f27ba31&limit=50";
    public static final String API_POST_SURVEY_RESULT = ROOT + "ezCityAPIs/resident/createnewfeedback";
    public static final String API_UPDATE_QR_VIEWCOUNT = ROOT + "ezCityAPIs/resident/updatesurveyviewcount";
    /**
     * Lives on a host outside ROOT.
     */
    public static final String API_RADA_GET_SERVICE = "http://api.rada.asia/static/partner/get_services";

    public static final String API_GET_UNREAD_MSG_COUNTER = ROOT + "ezCityAPIs/message/getcounterunreadmsg";
    public static final String API_READ_MESSAGE = ROOT + "ezCityAPIs/message/readmessage";
    public static final String API_READ_EXTEND_MESSAGE = ROOT + "ezCityAPIs/message/readextendmsg";
    /**
     * Also outside ROOT, on a separate host under its own API prefix.
     */
    public static final String API_GET_KPI = "http://kpi-portal.example/ezKPIAPIs/openapi/getopenkpi";
    public static final String API_GET_ALL_SURROUND_REPORT = ROOT + "ezCityAPIs/report/listsurroundreport";
    public static final String API_CREATE_OBJECT = ROOT + "ezObjAPIs/item/createitem";
    /**
     * Has the same final path segment as API_GET_SURVEY_BY_ID, but under the object service prefix
     * instead of the city one.
     */
    public static final String API_GET_ITEM_BY_QRCODE = ROOT + "ezObjAPIs/qr/getqrinfo";
    public static final String API_GET_EVENTS = ROOT + "ezEventAPIs/event/getevents";
    public static final String API_GET_PLACES = ROOT + "ezEventAPIs/place/getplaces";
    public static final String API_ADD_LOG_OF_ITEM = ROOT + "ezObjAPIs/item/addlog";
    public static final String API_UPDATE_EVENT_COUNTER = ROOT + "ezEventAPIs/event/updateeventviewcount";
    public static final String API_GET_EVENT_BY_ID = ROOT + "ezEventAPIs/event/geteventinfo";
    public static final String API_GET_SURVEY_BY_ID = ROOT + "ezCityAPIs/qr/getqrinfo";
    public static final String API_UPDATE_RESIDENT_ACCOUNT = ROOT + "ezCityAPIs/resident/updateresidentaccount";
    public static final String API_GET_PROFILE = ROOT + "ezCityAPIs/resident/getresidentprofile";
    public static final String API_GET_DETAIL_OBJECT = ROOT + "ezObjAPIs/item/getiteminfo";
    public static final String API_GET_FEEDBACK = ROOT + "ezCityAPIs/qr/getquesfeedbackstatistic";
    public static final String API_GET_ALL_REPORT_BY_ADDRESS = ROOT + "ezCityAPIs/report/listallreportbyaddress";
    public static final String API_RESIDENT_REFRESH = ROOT + "ezCityAPIs/resident/residentrefresh";
    public static final String API_BOOKMARK_A_MSG = ROOT + "ezCityAPIs/message/createbookmark";
    public static final String API_ADD_ITEM = ROOT + "ezObjAPIs/item/additem";
    public static final String API_ADD_ITEMBYQR = ROOT + "ezObjAPIs/item/additembyqr";
    public static final String API_LIKE_A_MSG = ROOT + "ezCityAPIs/message/createlikesession";
    public static final String API_UPDATE_REPORT_VIEWCOUNT = ROOT + "ezCityAPIs/report/updatereportviewcounter";
    public static final String API_GET_ADDRESS = ROOT + "ezCityAPIs/area/getsubarea";
    public static final String API_UPDATE_PLACE_IS_READED = ROOT + "ezEventAPIs/place/createplacefeedback";
    public static final String API_UPDATE_AVATAR = ROOT + "ezCityAPIs/resident/updateresidentavatar";
    public static final String API_GET_LIST_LOG = ROOT + "ezCityAPIs/resident/getlisthistory";
    public static final String API_ADD_LOG_ITEM = ROOT + "ezObjAPIs/item/additemlog";
    public static final String API_GET_PLACE_BY_ID = ROOT + "ezEventAPIs/place/getplaceinfo";
    public static final String API_GET_PLACE_BY_QRCODE = ROOT +"ezEventAPIs/place/getplaceinfobyqr";
    public static final String API_DELETE_ITEM = ROOT +"ezObjAPIs/item/deleteitem";
}
