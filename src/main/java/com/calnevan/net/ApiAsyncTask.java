/*
 * Runs one API call off the main thread and reports the outcome to an ApiRequestListener on the
 * main thread. The constructor captures the action code, parameter, optional header name and
 * relative URL. doInBackground builds the entity and request through ApiRequestFactory, executes
 * it with a client from HttpClientFactory and turns the response into a result object via
 * ApiResponseFactory, or folds a failure into one of the integer error codes. onPostExecute then
 * maps that result to either onError with a localized message or onSuccess. Each instance runs
 * only once, as AsyncTask requires.
 */
package com.calnevan.net;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.calnevan.common.entity.ErrorMsg;
import com.calnevan.common.util.Utils;
import com.tortadex.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

@TargetApi(8)
public class ApiAsyncTask extends AsyncTask<Void, Void, Object> {

    private Context mContext = null;
    private int mReuqestAction = 0;
    private ApiRequestListener mHandler = null;
    private Object mParameter = null;
    private String mHeader = null;
    /**
     * Taken from the shared factory at construction time, so this task uses whatever client
     * HttpClientFactory hands out then.
     */
    private AndroidHttpClient mClient;
    private String mUrl = null;

    private SharedPreferences sp;

    /**
     * These codes are returned from doInBackground as boxed Integers, told apart from real results
     * in onPostExecute by instanceof and value, and passed to onError as the errorCode.
     */
    public static final int NETWORK_ERROR = 600;
    public static final int TIMEOUT_ERROR = 590;
    public static final int BUSSINESS_ERROR = 610;
    public static final int ARGUMENT_ERROR = 620;
    public static final int SERVER_BUSSINESS_ERROR = 630;
    public static final int HOST_BUSSINESS_ERROR = 640;

    public ApiAsyncTask(Context context, int reuqestAction, ApiRequestListener naszApiListener, Object parameter, String headerName, String url) {

        mContext = context;
        mReuqestAction = reuqestAction;
        mHandler = naszApiListener;
        mParameter = parameter;
        mHeader = headerName;
        mClient = HttpClientFactory.get().getHttpClient();
        mUrl = url;


        // Holds the stored "headparam" value that doInBackground Base64-encodes into the custom
        // header.
        sp = mContext.getApplicationContext().getSharedPreferences("passwordFile", 0);
    }

    protected Object doInBackground(Void... unused) {
        Object result = null;
        HttpEntity request_entity = null;
        HttpResponse response = null;
        HttpUriRequest request = null;

        // With no network the request is never built, so the result is NETWORK_ERROR and onError
        // gets the network message.
        if (!Utils.isNetworkAvailable(mContext)) {
            result = NETWORK_ERROR;
        } else {
            // mUrl is appended to the base URL unchanged, so it must carry any separator it needs;
            // the combined string is trimmed before the request is built.
            String requestUrl = MarketAPI.getAPI_BASE_URL() + mUrl;

            try {

                // If encoding fails, request_entity stays null and the request is still built with
                // a null entity.
                request_entity = ApiRequestFactory.getRequestEntity(mReuqestAction, mParameter);

            } catch (UnsupportedEncodingException uee) {

                Utils.D("OPPS...This device not support UTF8 encoding.[should not happend]");
                uee.printStackTrace();
                /**
                 * If phone not support utf8... 
                 */
            }

            try {
                /**
                 * retrieve request
                 */
                request = ApiRequestFactory.getRequest(requestUrl.trim(), mReuqestAction, request_entity, mParameter);
                
                // The header is added only when a non-empty name was given; its value is the
                // stored preference encoded without line wraps, falling back to the empty default
                // when nothing is stored.
                if (mHeader != null && !mHeader.equals("")) {
                    String headparam = Base64.encodeToString(sp.getString("headparam", "").getBytes(), Base64.NO_WRAP);
                    request.addHeader(mHeader, headparam);
                }
                response = mClient.execute(request);
                
                // these actions expect no parsed response body
                if (mReuqestAction == 75 || mReuqestAction == 59) {
                    // Returning here still runs the finally block, so the connection is aborted
                    // and released. The empty string is neither an Integer nor an ErrorMsg, so
                    // onPostExecute passes it to onSuccess.
                    return "";
                }

                // If the client gave no response, result stays null and onPostExecute reports
                // error code 0 with the server message.
                if (response != null) {
                    int statusCode = response.getStatusLine().getStatusCode();
                    Log.i("","requestUrl ="+requestUrl+" statusCode: "+statusCode);
                    result = ApiResponseFactory.getResponse(mContext, mReuqestAction, response);
                }

            } catch (ConnectTimeoutException e) {
                // ConnectTimeoutException, HttpHostConnectException, SocketTimeoutException and
                // ClientProtocolException are all IOException subclasses. They must be caught
                // before the IOException clause, or every one of them would become
                // SERVER_BUSSINESS_ERROR.
                result = TIMEOUT_ERROR;
            } catch (HttpHostConnectException e2) {
                result = HOST_BUSSINESS_ERROR;
            } catch (SocketTimeoutException e) {
                result = TIMEOUT_ERROR;
            } catch (ClientProtocolException cpe) {
                result = NETWORK_ERROR;
            } catch (IllegalArgumentException iae) {
                result = ARGUMENT_ERROR;
            } catch (IOException ioe) {

                /**
                 * Server return error
                 */
                ioe.printStackTrace();
                result = SERVER_BUSSINESS_ERROR;
            } catch (Exception e) {
                e.printStackTrace();
                result = BUSSINESS_ERROR;
            } finally {
                // The abort runs on success and on every error path. The entity is then drained
                // inside its own try, so a failure there is only logged and cannot replace the
                // result.
                if (request != null) request.abort();
                if (response != null) {
                    /**
                     * consume the HttpEntity so the connection is released.
                     */
                    try {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) entity.consumeContent();
                    } catch (IOException ioe) {
                        Utils.D("release low-level resource error");
                    }

                }

            }

        }

        return result;
    }

    protected void onPostExecute(Object result) {
        /**
         * check Activity status... if it is finishing, just return.
         */
        if (mHandler == null) return;
        // Callbacks are skipped when there is no listener or the Activity is finishing, so a
        // closing screen gets no update.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        // Each branch compares against a distinct code. An Integer matching none of them, like any
        // other non-null object, falls through to onSuccess.
        if (result instanceof Integer && (Integer) result == ARGUMENT_ERROR) {

            mHandler.onError(mReuqestAction, ARGUMENT_ERROR, mContext.getString(R.string.argument_exception));

        } else if (result == null) {

            mHandler.onError(mReuqestAction, 0, mContext.getString(R.string.server_exception));

        } else if (result instanceof Integer && (Integer) result == BUSSINESS_ERROR) {

            mHandler.onError(mReuqestAction, BUSSINESS_ERROR, mContext.getString(R.string.sys_exception));

        } else if (result instanceof Integer && (Integer) result == SERVER_BUSSINESS_ERROR) {

            mHandler.onError(mReuqestAction, SERVER_BUSSINESS_ERROR, mContext.getString(R.string.server_exception));

        } else if (result instanceof Integer && (Integer) result == HOST_BUSSINESS_ERROR) {

            mHandler.onError(mReuqestAction, HOST_BUSSINESS_ERROR, mContext.getString(R.string.host_exception));

        } else if (result instanceof Integer && (Integer) result == TIMEOUT_ERROR) {

            mHandler.onError(mReuqestAction, TIMEOUT_ERROR, mContext.getString(R.string.timeout_error));

        } else if (result instanceof Integer && (Integer) result == NETWORK_ERROR) {

            mHandler.onError(mReuqestAction, NETWORK_ERROR, mContext.getString(R.string.network_error));
            
        } else if (result instanceof ErrorMsg) {

            // In the code shown, an ErrorMsg can only come from ApiResponseFactory. It carries its
            // own code and message for onError.
            mHandler.onError(mReuqestAction, ((ErrorMsg) result).getErrorCode(), ((ErrorMsg) result).getErrorMsg());

        } else {
            try {
                // A JSONException thrown by the listener is only printed, so the caller gets no
                // onError for it.
                mHandler.onSuccess(mReuqestAction, result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public interface ApiRequestListener {

        /**
         * onPostExecute catches and prints a JSONException thrown here.
         */
        public void onSuccess(int requestAction, Object result) throws JSONException;

        public void onError(int requestAction, int errorCode, String errorMsg);

    }
}
