/*
 * Server endpoints the app calls, almost all built by appending a path to one base address, so
 * changing BASEURL moves them together. Interface fields are implicitly public static final, and
 * these concatenations are compile-time constants inlined into callers, so callers need
 * recompiling after a change. Entries ending in "?" are meant to be followed directly by query
 * parameters; the others end at the path.
 */
package soa.db.capacity.utils;

public interface URLContext {


    /**
     * Ends with "/" so each path below is appended without a separator of its own.
     */
    String BASEURL = "https://api.workforce.example/";


    /**
     * Sign-in and attendance endpoints: work types, then adding, updating, deleting, listing and
     * checking attendance records.
     */
    String LOGIN = BASEURL + "auth/login?";
    String WORK = BASEURL + "attenceinfo/worktypelist?";
    String ATTENCEADD = BASEURL + "attenceinfo/attenceadd?";
    String ATTENCEUPDATE = BASEURL + "attenceinfo/attenceupdate?";
    String ATTENCEDEL = BASEURL + "attenceinfo/attencedel?";
    String ATTENCELIST = BASEURL + "attenceinfo/attencelist?";
    String ATTENCECHECK = BASEURL + "attenceinfo/attencecheck?";
    String GETUSERINFOBYID = BASEURL + "sysuser/getuserinfobyid";
    /**
     * Project and brand lists for the current user; PROLISTII serves the same project list under a
     * "v2" path.
     */
    String PROLIST = BASEURL + "projinfo/projlistbyuser?";//获取用户项目
    String GETPROJINFONAME=BASEURL + "projinfo/getprojinfoname";//获取用户项目
    String BRAND = BASEURL + "projinfo/brandlistbyuser?";//获取品牌
    String PROLISTII =  BASEURL + "projinfo/v2/projlistbyuser?";
    String ATTENCEUPDATEBUTTON = BASEURL + "attenceinfo/attenceupdatebutton?";

    String GETPROJATTENCE = BASEURL + "attenceinfo/getprojattence?";
    String GETPROATTENCELIST = BASEURL + "projinfo/getprojattencelist?";
    String GETMOKANURL = BASEURL + "attenceinfo/getmokanurl";
    String LOGADD = BASEURL + "attenceinfo/logadd";

    /**
     * Temporary permission handover: the handover itself, its return, and the button states for
     * both.
     */
    String TRANSFER = BASEURL + "temppermissiontransfer/permissiontransfer?";
    String RETURNBUTTON = BASEURL + "temppermissiontransfer/permissionreturnbutton?";
    String TRANSFERBUTTON = BASEURL + "temppermissiontransfer/permissiontransferbutton?";

    /**
     * Attendance looked up by department, plus department leaders and contacts.
     */
    String FINFDATTENCEBYDEPARTMENT = BASEURL + "attenceinfo/findattencebydepartment?";
    String FINDATTENCELIST = BASEURL + "etdepartment/departmentleaderlist?";
    String CONTACTS = BASEURL + "etdepartment/contacts";

    /**
     * Resource queries: projects, their workers, provinces, cities and worker status.
     */
    String GETRESOURCEPROJECT=BASEURL + "resource/getresourceproject";
    String GETRESOURCEPROJECTWORKER=BASEURL + "resource/getresourceprojectworker";
    String GETPROVINCE=BASEURL + "resource/getprovince";
    String GETCITY=BASEURL + "resource/getcity";
    String WORKERSTATUS=BASEURL + "resource/workerstatus";
    String WORKERSTATUSLIST=BASEURL + "resource/workerstatuslist";

    /**
     * Temporary person transfers with their list and button state, then user, address-book and
     * department lookups.
     */
    String PERSONTRANSFER=BASEURL + "temppersontransfer/persontransfer?";
    String PERSONTRANSFERRETURN= BASEURL + "temppersontransfer/persontransferreturn?";
    String DEBITLIST=BASEURL + "temppersontransfer/persontransferlist?";
    String DEBITBUTTON=BASEURL + "temppersontransfer/persontransferbutton?";
    String PERMISSIONLIST=BASEURL + "temppermissiontransfer/permissiontransferlist?";
    String FINDUSER=BASEURL + "sysuser/finduser?";
    String ADDRESSLIST=BASEURL + "sysuser/addresslist?";
    String CONTACTSSEARCH=BASEURL + "sysuser/contactssearch";
    String LISTBYADDRESS=BASEURL + "etdepartment/departmentlistbyaddress?";
    String GETDEPARTMENTLIST=BASEURL + "etdepartment/getdepartmentlist?";

    /**
     * Housekeeping: Wi-Fi check, version update check, location, password change and home page
     * data.
     */
    String WIFICHECK=BASEURL + "syscommint/wificheck";
    String UPDATE=BASEURL + "syscommint/phoneversionupdate?";
    /**
     * The only address not built on BASEURL; it points straight at the downloadable package.
     */
    String APKDOWNLOADURL="https://downloads.workforce.example/download/cg.apk";
    String GETLOCATION=BASEURL + "auth/getlocation";
    String UPDATEPASSWORD=BASEURL + "home/updatepassword?";
    String HOME=BASEURL + "home/homeinfoversion?";

    /**
     * Acceptance workflow: leader list, project and item detail, item and leader updates,
     * attachment upload and deletion.
     */
    String GETLEADERLIST=BASEURL + "/acceptance/getleaderlist";
    String DELETEITEMATTACH=BASEURL + "/acceptance/deleteitemattach";
    String ACCEPTANCEPROJLIST=BASEURL + "/acceptance/acceptanceprojlist";
    String ACCEPTANCEITEMDETAIL=BASEURL + "/acceptance/acceptanceitemdetail";
    String ACCEPTANCEORDERITEMUPDATE=BASEURL + "/acceptance/acceptanceorderitemupdate";
    String ACCEPTANCEPROJDETAIL=BASEURL + "/acceptance/acceptanceprojdetail";
    String ACCEPTANCEORDERATTACHUPLOAD=BASEURL + "/acceptance/acceptanceorderattachupload";
    String ACCEPTANCEORDERITEMLEADERUPDATE=BASEURL + "/acceptance/acceptanceorderitemleaderupdate";
    String ACCEPTANCEORDERATTACHDRAGUPLOAD=BASEURL + "/acceptance/acceptanceorderattachdragupload";
    String ACCEPTANCEORDERLEFT=BASEURL + "/acceptance/acceptanceorderleft";

    /**
     * Message lists with removal and update, and the work-time record list.
     */
    String MESSAGELIST=BASEURL + "messagemovement/messagemovementlist?";
    String REMOVEMESSAGELIST=BASEURL + "messagemovement/messageremovemovementlist?";
    String UPDATEMESSAGELIST=BASEURL + "messagemovement/updatemessagemovement?";
    String WORKTIMELIST=BASEURL + "attenceworktimeinfo/attenceworktimelistversion?";

    /**
     * Mail, project lookup by id, project attendance reports, invoice recognition, installation
     * costs and wallet endpoints.
     */
    String GETMAIL=BASEURL + "mailinfo/getmail";
    String PROJLISTBYUSER=BASEURL + "projinfo/getprojinfobyid";
    String PROREPORTLIST=BASEURL + "attenceinfo/findattencebyprojcode";
    String PROREPOTRSEACH=BASEURL + "etdepartment/departmentattencelist";
    String INVOICEBYOCR=BASEURL + "mailinfo/invoicebyocr";
    String GETCOSTINSTALLATIONPRO=BASEURL + "costinfo/getinstallationproj";
    String GETCOSTINSTALLATIONLIST=BASEURL + "costinfo/getcostinstallationlist";
    String SETWALLET=BASEURL + "mailinfo/setwallet";
    String GETWALLETLIST=BASEURL + "mailinfo/getwalletlist";

    /**
     * Attendance punch under a "v2" path and the current clock status.
     */
    String ATTENCE=BASEURL + "attenceinfo/v2/attence?";

    String CLOCK=BASEURL + "attenceinfo/clockstatus?";

    /**
     * The current user's favorites: list, add and remove.
     */
    String MYFAVORITE= BASEURL + "sysuser/myfavorite";
    String MYFAVORITEADD= BASEURL + "sysuser/myfavoriteadd";
    String MYFAVORITEDEL= BASEURL + "sysuser/myfavoritedel";

}
