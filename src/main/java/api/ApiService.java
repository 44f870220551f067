/*
 * Declares the remote calls as a Retrofit interface: each method posts a RequestParams object as
 * the request body and returns an unexecuted Call typed to the model class the response is
 * converted into. Every annotation carries a full absolute URL, so these requests go to that host
 * whatever base URL the Retrofit instance was built with. The routes fall into four path groups,
 * for user, client, common and login operations, and several model types are shared across calls.
 */
package api;

import params.RequestParams;

import com.drasalia.teamdifs.models.JAttendance;
import com.drasalia.teamdifs.models.JAttendanceCount;
import com.drasalia.teamdifs.models.JClient;
import com.drasalia.teamdifs.models.JClients;
import com.drasalia.teamdifs.models.JIncentives;
import com.drasalia.teamdifs.models.JLeads;
import com.drasalia.teamdifs.models.JRemarks;
import com.drasalia.teamdifs.models.JStatus;
import com.drasalia.teamdifs.models.JUser;
import com.drasalia.teamdifs.models.JUserAttendance;
import com.drasalia.teamdifs.models.JUserCounts;
import com.drasalia.teamdifs.models.JUsers;
import com.drasalia.teamdifs.models.JVersion;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations; nothing is sent until execute or
 * enqueue is called on a returned Call.
 */
public interface ApiService {
   /**
    * One of four calls returning JAttendance, with getAttendance, getAttendanceByDate and
    * getLatLong, so all four responses share one shape.
    */
   @POST("https://www.fieldstaff.example/User/addAttendance")
   Call<JAttendance> addAttendance(@Body RequestParams params);

   /**
    * Write calls such as this one, the other add methods, the password calls and the FCM id and
    * profile updates answer with only a JStatus.
    */
   @POST("https://www.fieldstaff.example/Client/addClientNew")
   Call<JStatus> addClientNew(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Common/addLead")
   Call<JStatus> addLead(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Common/addRemark")
   Call<JStatus> addRemark(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Login/ChangePassword")
   Call<JStatus> changePassword(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Login/forgotPassword")
   Call<JStatus> forgotPassword(@Body RequestParams params);

   /**
    * getAtdCount, getAtdHierarchy and getUser sit in the common path group; the hierarchy and user
    * calls both answer with JUsers.
    */
   @POST("https://www.fieldstaff.example/Common/getAtdCount")
   Call<JAttendanceCount> getAtdCount(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Common/getAtdHierarchy")
   Call<JUsers> getAtdHierarchy(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/User/getAttendance")
   Call<JAttendance> getAttendance(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/User/getAttendanceByDate")
   Call<JAttendance> getAttendanceByDate(@Body RequestParams params);

   /**
    * Posts to the root of the client path group, with a trailing slash; getClientList and
    * searchClient return the same JClients type.
    */
   @POST("https://www.fieldstaff.example/Client/")
   Call<JClients> getClients(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Client/getClientDetail")
   Call<JClient> getClientDetail(@Body RequestParams params);

   /**
    * Four count endpoints, this one, getClientCountStatus, getPendingCount and getRevenueMisTotal,
    * all decode into JUserCounts.
    */
   @POST("https://www.fieldstaff.example/Common/getClientCount")
   Call<JUserCounts> getClientCount(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Common/getClientCountStatus")
   Call<JUserCounts> getClientCountStatus(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/User/getClientList")
   Call<JClients> getClientList(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Common/getIncentive")
   Call<JIncentives> getIncentive(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Common/getLead")
   Call<JLeads> getLead(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/User/getLatLong")
   Call<JAttendance> getLatLong(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/User/getPendingAttendance")
   Call<JUserAttendance> getPendingAttendance(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Common/getPendingCount")
   Call<JUserCounts> getPendingCount(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/User/getProfile")
   Call<JUser> getProfile(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Common/getRemark")
   Call<JRemarks> getRemark(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Common/getRevenueMisTotal")
   Call<JUserCounts> getRevenueMisTotal(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Common/getTodayLead")
   Call<JLeads> getTodayLead(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Common/getUser")
   Call<JUsers> getUser(@Body RequestParams params);

   /**
    * Login posts to the root of the login path group and, like getProfile, returns a JUser.
    */
   @POST("https://www.fieldstaff.example/Login/")
   Call<JUser> login(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Client/searchClient")
   Call<JClients> searchClient(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Login/updateFcmId")
   Call<JStatus> updateFcmId(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Login/updateProfile")
   Call<JStatus> updateProfile(@Body RequestParams params);

   /**
    * Returns JUserAttendance, the same type getPendingAttendance returns.
    */
   @POST("https://www.fieldstaff.example/User/updateStatus")
   Call<JUserAttendance> updateStatus(@Body RequestParams params);

   @POST("https://www.fieldstaff.example/Common/versionCheck")
   Call<JVersion> versionCheck(@Body RequestParams params);
}
