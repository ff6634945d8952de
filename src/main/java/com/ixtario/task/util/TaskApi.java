/*
 * Calls the task server's JSON-over-POST endpoints. Each public method builds a request object,
 * serializes it with Gson, gets its address from UrlConfig.buildUrl, and sends it through
 * postJson. postJson executes synchronously and parses the reply into the requested class. Callers
 * receive a Pair instead of an exception: network and parse failures are caught, mostly logged
 * through TaskLogger, and mapped to numeric codes. The app id, and for device-id calls the app
 * context, are read from XPandTaskAgent.
 */
package com.ixtario.task.util;

import android.os.Build;
import android.util.Pair;

import com.ixtario.task.core.TaskError;
import com.ixtario.task.core.XPandTaskAgent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 通过网络请求来调用 API
 */
public class TaskApi {

    /**
     * 请求任务列表
     *
     * @param token   用户token
     * @param sdkiid  当前用户的sdk用户id
     * @param lastid  最后一个任务的Id
     * @param page    请求的页码
     * @param perpage 请求的每页返回的结果数量
     * @return pair.first: 错误信息  pair.second：Task list(类型是TaskListResponse)
     */
    public static Pair<TaskError, TaskListResponse> requestTaskList(String token, long sdkiid, String lastid, int page, int perpage) {
        // Page, page size and lastid are passed through unchanged; the app id comes from
        // XPandTaskAgent.
        TaskRequestParams params = new TaskRequestParams().build(XPandTaskAgent.getAppId(), sdkiid, token, page, perpage,
                lastid);

        String url = UrlConfig.buildUrl("sdkreqtasklist");  //获取了请求task list的url
        try {
            // On success the pair carries TaskError(0) and the parsed list; on an HTTP error it
            // carries the status code and null.
            return postJson(url, new Gson().toJson(params), TaskListResponse.class);
        } catch (UnknownHostException e) {    //没有网络
            TaskLogger.log(e.getMessage());
            return new Pair<>(new TaskError(1103, e.getMessage()), null);
        } catch (ConnectException e) {   //连接失败
            TaskLogger.log(e.getMessage());
            return new Pair<>(new TaskError(1102, e.getMessage()), null);
        } catch (SocketTimeoutException e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(new TaskError(1105, e.getMessage()), null);
        } catch (SocketException e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(new TaskError(1104, e.getMessage()), null);
        } catch (IOException e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(new TaskError(1101, e.getMessage()), null);
        } catch (JsonSyntaxException e) {
            return new Pair<>(new TaskError(1202, e.getMessage()), null);
        } catch (Exception e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(new TaskError(1203, e.getMessage()), null);
        }
    }

    /**
     * 请求日志列表
     *
     * @param token  用户token
     * @param sdkiid 当前用户的sdk用户id
     */
    public static Pair<TaskError, Map> requestSimpleLogList(String token, long sdkiid) {
        return postLog("sdklogreqsimplelist", token, sdkiid);
    }

    /**
     * 请求更多任务的日志
     *
     * @param token  用户token
     * @param sdkiid 当前用户的sdk用户id
     */
    public static Pair<TaskError, Map> requestMoreTasks(String token, long sdkiid) {
        return postLog("sdklogreqmoretasks", token, sdkiid);
    }

    /**
     * Shared by the two log requests. It posts a ClientInfo with the device id, an empty idfa and
     * the device model, and parses the reply as a raw Map. Unlike requestTaskList, every
     * IOException here maps to 1101.
     */
    public static Pair<TaskError, Map> postLog(String method, String token, long sdkiid) {
        ClientInfo info = new ClientInfo(token, sdkiid, XPandTaskAgent.getAppId(), Constants.TYPE_FIRST,
                Util.getDeviceId(XPandTaskAgent.getAppContext()), "", Build.MODEL);

        String url = UrlConfig.buildUrl(method);
        try {
            return postJson(url, new Gson().toJson(info), Map.class);
        } catch (IOException e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(new TaskError(1101, e.getMessage()), null);
        } catch (JsonSyntaxException e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(new TaskError(1202, e.getMessage()), null);
        } catch (Exception e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(new TaskError(1203, e.getMessage()), null);
        }
    }

    /**
     * 开始任务
     *
     * @param taskiid    任务的Id
     * @param token      用户token
     * @param sdkuseriid 当前用户的sdk用户id
     */
    public static Pair<TaskError, Map> startTaskLog(long taskiid, String token, long sdkuseriid) {

        // Sends the same device fields as postLog, but packed into StartLogRequest. Parse errors
        // are not singled out, so they reach the generic handler and return 1203.
        StartLogRequest request = new StartLogRequest(token, sdkuseriid, XPandTaskAgent.getAppId(), taskiid, Constants.TYPE_FIRST,
                Util.getDeviceId(XPandTaskAgent.getAppContext()), "", Build.MODEL);

        String url = UrlConfig.buildUrl("sdklogstarttask");
        try {
            return postJson(url, new Gson().toJson(request), Map.class);
        } catch (IOException e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(new TaskError(1101, e.getMessage()), null);
        } catch (Exception e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(new TaskError(1203, e.getMessage()), null);
        }
    }

    /**
     * 向服务器发送完成任务的请求
     * @param taskiid     任务的Id
     * @param token       用户token
     * @param sdkuseriid  当前用户的标识Id
     * @return  pair.first：错误码，0表示没有错误   pair.second: 服务器返回的描述（des）
     */
    public static Pair<Integer, String> finishTask(long taskiid, String token, long sdkuseriid) {

        // The auth body carries the token, app id, SDK user id and task id, without device
        // details.
        TaskAuthInfo authInfo = new TaskAuthInfo();
        authInfo.setToken(token);
        authInfo.setAppiid(XPandTaskAgent.getAppId());
        authInfo.setSdkuseriid(sdkuseriid);
        authInfo.setTaskiid(taskiid);

        String url = UrlConfig.buildUrl("sdkfinishtask");
        try {
            // Only the parsed body is inspected. An HTTP failure yields a null map, which leads to
            // 1203 below.
            Pair<TaskError, Map> pair = postJson(url, new Gson().toJson(authInfo), Map.class);
            Map result = pair.second;

            // The reply's "c" field is the status code and "des" an optional description; des is
            // returned only for a non-zero status.
            if (result != null && result.containsKey("c")) {
                Object status = result.get("c");
                Object des = "";
                if (result.containsKey("des")) {
                    des = result.get("des");
                }

                if (status != null) {
                    // Gson parses JSON numbers in a raw Map as Double, so the value goes through
                    // toString and Double.valueOf. For example, 0.0 becomes 0 and matches
                    // STATUS_OK, while 3.0 becomes 3 and is returned with des.
                    int reasonId = Double.valueOf(status.toString()).intValue();
                    if (reasonId == Constants.STATUS_OK) {
                        return new Pair<>(Constants.STATUS_OK, "");
                    } else {
                        return new Pair<>(Double.valueOf(status.toString()).intValue(), des == null ? "" : des.toString());
                    }
                }
            } else {
                return new Pair<>(1203, "");
            }

        } catch (UnknownHostException e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(1103, null);
        } catch (ConnectException e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(1102, null);
        } catch (SocketTimeoutException e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(1105, null);
        } catch (SocketException e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(1104, null);
        } catch (IOException e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(1101, null);
        } catch (JsonSyntaxException e) {
            return new Pair<>(1202, null);
        } catch (Exception e) {
            TaskLogger.log(e.getMessage());
            return new Pair<>(1203, null);
        }
        // Reached when "c" is present but its value is null.
        return new Pair<>(1203, "");
    }

    /**
     * 以POST方式发送json，并把返回的json解析成指定的类型
     *
     * @param url          请求的地址
     * @param jsonPayload  要发送的json字符串
     * @param resultType   返回的结果的类型
     * @param <T>          返回的结果的类
     * @return pair.first: 错误信息  pair.second: 解析后的结果
     * @throws IOException 网络请求失败时
     */
    public static <T> Pair<TaskError, T> postJson(String url, String jsonPayload, Class<T> resultType) throws IOException {
        // A new client with 16-second connect and read timeouts is built on every call.
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(16, TimeUnit.SECONDS).readTimeout(16, TimeUnit.SECONDS).
                build();

        // The body is sent with the media type text/json.
        RequestBody body = RequestBody.create(MediaType.parse("text/json"), jsonPayload);
        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();
        Call call = client.newCall(request);

        // execute blocks the calling thread until the reply arrives. IOExceptions propagate to the
        // caller, which maps them to codes.
        Response response = call.execute();
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // string() reads the whole body into memory and closes it.
                final String json = responseBody.string();
                final Gson gson = new Gson();
                // fromJson can throw JsonSyntaxException, which also propagates. An empty body
                // parses to null while still reporting TaskError(0).
                return new Pair<>(new TaskError(0) /* success */,
                        gson.fromJson(json, resultType));
            } else {
                TaskLogger.log("Null body");
                return new Pair<>(new TaskError(1203),
                        null);
            }
        } else {
            TaskLogger.log("Request failed:" + response.message());
            response.close();
            // The HTTP status becomes the TaskError code; for example, a 500 reply gives
            // TaskError(500).
            return new Pair<>(new TaskError(response.code()),
                    null);
        }
    }
}
