/*
 * Sends survey trigger and record-event requests to a gRPC service and delivers trigger results to
 * a caller-supplied callback on the main thread. Each public request method hands its work to the
 * shared network executor. That task fetches an OAuth2 token for the configured account if there
 * is one, builds a channel, and calls the authenticated or the anonymous RPC. The channel is
 * in-process when a static test server name is set, otherwise Cronet with extra headers. Response
 * callbacks run on the same executor and shut the stored channel down; trigger results are posted
 * to the main-thread handler. The callback and certificate flag are read when the background task
 * runs, so set them before calling trigger.
 */
package com.google.android.libraries.surveys.internal.network;

import android.accounts.Account;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.pseudonymous.PseudonymousId;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.surveys.SurveyRequest;
import com.google.android.libraries.surveys.internal.model.SurveyDataImpl;
import com.google.android.libraries.surveys.internal.utils.SurveyUtils;
import com.google.auth.oauth2.AccessToken;
import com.google.auth.oauth2.OAuth2Credentials;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.scone.proto.Service;
import com.google.scone.proto.Survey;
import com.google.scone.proto.SurveyServiceGrpc;

import io.grpc.Channel;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.auth.MoreCallCredentials;
import io.grpc.cronet.CronetChannelBuilder;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.stub.MetadataUtils;

import java.util.concurrent.TimeUnit;

/**
 * Handles network connection to server and callbacks.
 */
public class NetworkCaller {

  private static final String TAG = "SurveyNetworkConnection";
  private static final String OAUTH_SCOPE =
      "https://www.googleapis.com/auth/supportcontent"; //$NON-NLS-1$
  private static final String AUTHORITY_HEADER = "Authority";
  private static final String API_KEY_HEADER = "X-Goog-Api-Key";
  private static final String PACKAGE_HEADER = "X-Android-Package";
  private static final String CERT_HEADER = "X-Android-Cert";
  private static final String COOKIE_HEADER = "Cookie";
  private static final String SCONE_API_ENDPOINT_TEST = "test-scone-pa.sandbox.googleapis.com";
  private static final String SCONE_API_ENDPOINT_PROD = "scone-pa.googleapis.com";


  // Small polling factor for survey pop-up to display
  // Countdown interval in milliseconds
  private static final long COUNTDOWN_INTERVAL_MS = 100;

  /**
   * Upper bound on how long getZwieback blocks waiting for the pseudonymous token task; the wait
   * happens on the executor thread.
   */
  private static final long ZWIEBACK_TIMEOUT_MILLIS = 1000;

  /**
   * Standard HTTPS port, used for both the test and production endpoints.
   */
  private static final int SERVER_PORT = 443;

  private final Context context;
  private final String triggerId;
  private final String accountName;
  private final String apiKey;

  /**
   * Bound to the main looper, so callback invocations run on the UI thread, and a CountDownTimer
   * created inside a posted runnable also uses that looper.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * May stay null; trigger results are then only logged.
   */
  private SurveyRequest.RequestSurveyCallback callback;

  /**
   * Only the channel from the latest Cronet build is kept here; in-process channels are never
   * stored, so shutdownChannel does not affect them.
   */
  private ManagedChannel managedChannel;
  /**
   * Cached across calls; an empty value is fetched again on the next getChannel because of the
   * isEmpty check.
   */
  private String zwieback;
  /**
   * Selects both the endpoint and the Authority header value, and is read when the channel is
   * built.
   */
  private boolean useTestCert;

  /**
   * Static, so it applies to every instance; any non-null value switches getChannel to an
   * in-process channel.
   */
  private static String testServerName;

  public NetworkCaller(
      Context context,
      String triggerId,
      String accountName,
      String apiKey) {
    this.context = context;
    this.triggerId = triggerId;
    this.accountName = accountName;
    this.apiKey = apiKey;
  }

  /** Sets the callback that will be invoked with the result of a trigger request. */
  public void setRequestSurveyCallback(SurveyRequest.RequestSurveyCallback callback) {
    this.callback = callback;
  }

  /** Sets whether the test server certificate is used against the production certificate. */
  public void setUseTestCert(boolean useTestCert) {
    this.useTestCert = useTestCert;
  }

  /**
   * Sets the name of the in-process test server. In-process servers can be helpful when testing.
   */
  public static void setTestServerName(String serverName) {
    testServerName = serverName;
  }

  /**
   * Gets the channel to use in the requests.
   *
   * <p>When running in tests, an inprocess channel is returned.
   */
  private Channel getChannel() {
    // The in-process path skips the zwieback lookup and the header interceptor entirely.
    if (testServerName != null) {
      return InProcessChannelBuilder.forName(testServerName).directExecutor().build();
    }

    try {
      if (SurveyUtils.isAppInDebugMode()) {
        Log.d(TAG, "Creating Cronet channel");
      }

      // Blocks for up to ZWIEBACK_TIMEOUT_MILLIS; this runs inside the executor task, not on the
      // caller's thread.
      if(TextUtils.isEmpty(zwieback)) {
        zwieback = getZwieback();
      }
    if (useTestCert) {
      if (SurveyUtils.isAppInDebugMode()) {
        Log.d(TAG, "Using test certificate");
      }
      // The interceptor attaches the API key, cookie, certificate fingerprint, package name and
      // authority to every call made on this channel.
      managedChannel = CronetChannelBuilder.forAddress(
              SCONE_API_ENDPOINT_TEST, SERVER_PORT, CronetEngineProvider.getInstance().getCronetEngine())
              .intercept(MetadataUtils
                  .newAttachHeadersInterceptor(getExtraHeaders(apiKey, zwieback)))
              .build();
    } else {
      managedChannel = CronetChannelBuilder.forAddress(
              SCONE_API_ENDPOINT_PROD, SERVER_PORT, CronetEngineProvider.getInstance().getCronetEngine())
              .intercept(MetadataUtils
                  .newAttachHeadersInterceptor(getExtraHeaders(apiKey, zwieback)))
              .build();
    }
      return managedChannel;
    } catch (Exception e) {
      // Any build failure yields null; trigger reports a null channel as FAILED_TO_FETCH_SURVEY.
      Log.e(TAG, "Could not get channel for Cronet.", e);
      // If the failure came before assignment, this shuts down whatever earlier channel
      // managedChannel still references.
      shutdownChannel();
      return null;
    }
  }

  private void shutdownChannel() {
    if (managedChannel != null) {
      managedChannel.shutdown();
    }
  }

  /**
   * Retrieves OAuth2 authentication credentials to be used in request headers.
   *
   * @return the credentials, or null if not available.
   */
  private OAuth2Credentials getAuthCredentials() {
    // A null or empty account name leads callers to the anonymous RPC variants.
    if (TextUtils.isEmpty(accountName)) {
      Log.w(TAG, "Account was not set.");
      return null;
    }

    // Get credentials
    if (SurveyUtils.isAppInDebugMode()) {
      Log.d(TAG, "Using OAuth2 credentials");
    }

    try {
      // A blocking token request for the fixed scope, which is why it is invoked only from within
      // executor tasks.
      String token = GoogleAuthUtil
          .getToken(context, new Account(accountName, "com.google"),
              "oauth2:" + OAUTH_SCOPE);

      // No expiration time is given; the credentials just carry this token for the stub's calls.
      AccessToken accessToken = new AccessToken(token, null);
      return OAuth2Credentials.create(accessToken);

    } catch (UserRecoverableAuthException e) {
      Log.e(TAG, "User recoverable exception happened while getting authentication token. "
          + "You need to white list your application.", e);
    } catch (Exception e) {
      Log.e(TAG, "Exception occurred while getting auth credentials", e);
    }
    // Every failure path returns null, so the request falls back to the anonymous RPC instead of
    // failing.
    return null;
  }

  /**
   * Record-event outcomes are only logged and never reach the survey callback; both paths release
   * the channel.
   */
  private FutureCallback<Service.SurveyRecordEventResponse> createRecordEventCallback() {
    return new FutureCallback<Service.SurveyRecordEventResponse>() {
      @Override
      public void onSuccess(Service.SurveyRecordEventResponse result) {
        if (SurveyUtils.isAppInDebugMode()) {
          Log.d(TAG, "Successfully recorded event: " + result);
        }
        shutdownChannel();
      }

      @Override
      public void onFailure(Throwable t) {
        Log.e(TAG, "Failed to record event.", t);
        shutdownChannel();
      }
    };
  }

  private FutureCallback<Service.SurveyTriggerResponse> createTriggerCallback() {
    return new FutureCallback<Service.SurveyTriggerResponse>() {
      @Override
      public void onSuccess(final Service.SurveyTriggerResponse result) {
        if (result != null) {
          // A response with zero questions is reported as NO_AVAILABLE_SURVEY even though the RPC
          // itself succeeded.
          if (result.getSurveyPayload().getQuestionCount() == 0) {
            runOnRequestFailedCallback(SurveyRequest.ErrorType.NO_AVAILABLE_SURVEY);
          } else {
            if (SurveyUtils.isAppInDebugMode()) {
              Log.d(TAG, "Survey request succeeded with result: " + result);
            }

            if (callback != null) {
              Survey.DisplaySettings.PromptDelay delay = result.getSurveyPayload().getDisplaySettings()
                  .getPromptDelay();
              // Combines seconds and nanos of the minimum delay; for example, 2 s and 500,000,000
              // ns gives 2000 + 500 = 2500 ms.
              long surveyDelayDurationMillis =
                  TimeUnit.SECONDS.toMillis(delay.getMinDelay().getSeconds())
                      + TimeUnit.NANOSECONDS.toMillis(delay.getMinDelay().getNanos());

              // Post the callback on UI thread (on time), then displays the survey with a delay
              // or immediately (</>) based on server's prompt delay time.

              if (SurveyUtils.isAppInDebugMode()) {
                Log.d(TAG, "Survey will display after " + surveyDelayDurationMillis + "ms delay.");
              }
              // The runnable executes on the main thread, so a timer created there counts down on
              // the main looper.
              handler.post(postCallback(surveyDelayDurationMillis, result));
            } else {
              Log.w(TAG, "RequestSurveyCallback was null for trigger request.");
            }
          }
        } else {
          Log.e(TAG, "Survey trigger response was null for trigger id: " + triggerId);
        }
        // Reached on every success path, including null and empty results; the delayed delivery
        // needs only the response object, not the channel.
        shutdownChannel();
      }

      private Runnable postCallback(long surveyDelayDurationMillis,
          final Service.SurveyTriggerResponse result) {
        // Delays under 100 ms deliver immediately, so 50 ms fires at once; 2500 ms starts a timer
        // ticking every 100 ms that delivers in onFinish. Both branches build the same survey
        // data, with the trigger time taken when the result is delivered rather than when the
        // response arrived.
        return surveyDelayDurationMillis < COUNTDOWN_INTERVAL_MS ? () ->
            callback.onRequestSuccess(SurveyDataImpl.newBuilder(
                triggerId,
                result.getSurveyId(),
                result.getSurveyPayload())
                .setSession(result.getSession())
                .setNoSurveyReason(result.getNoAvailableSurveyReason())
                .setTriggerTimeMs(System.currentTimeMillis())
                .setBackendErrors(ImmutableList.copyOf(result.getErrorList()))
                .build()
            ) : () -> new CountDownTimer(surveyDelayDurationMillis, COUNTDOWN_INTERVAL_MS) {

          @Override
          public void onTick(long millisUntilFinished) {
            // no-op
          }

          @Override
          public void onFinish() {
            // The callback field is read when the timer finishes, not when the response arrived.
            callback.onRequestSuccess(SurveyDataImpl.newBuilder(
                triggerId,
                result.getSurveyId(),
                result.getSurveyPayload())
                .setSession(result.getSession())
                .setNoSurveyReason(result.getNoAvailableSurveyReason())
                .setTriggerTimeMs(System.currentTimeMillis())
                .setBackendErrors(ImmutableList.copyOf(result.getErrorList()))
                .build());
          }

        }.start();
      }

      @Override
      public void onFailure(Throwable t) {
        Log.e(TAG, "Failed to fetch survey.", t);
        // Covers transport and server errors alike; the failure reaches the callback through the
        // main-thread handler.
        runOnRequestFailedCallback(SurveyRequest.ErrorType.FAILED_TO_FETCH_SURVEY);
        shutdownChannel();
      }
    };
  }

  /**
   * Posts through the main handler, so onRequestFailed runs on the UI thread even when called from
   * the executor.
   */
  private void runOnRequestFailedCallback(final SurveyRequest.ErrorType errorType) {
    if (callback != null) {
      handler.post(() -> callback.onRequestFailed(triggerId, errorType));
    } else {
      Log.w(TAG, "RequestSurveyCallback was null for trigger request.");
    }
  }

  /**
   * Records the given event on the server.
   */
  public void recordEvent(final Service.SurveyRecordEventRequest recordEventRequest) {
    // A null request is logged and dropped; record events have no caller callback to notify.
    if (recordEventRequest == null) {
      Log.e(TAG, "Survey record event request was null");
      return;
    }

    if (SurveyUtils.isAppInDebugMode()) {
      Log.d(TAG, "Record Event: " + recordEventRequest);
    }

    // The token fetch and channel build both block, so they are done on the executor thread.
    NetworkExecutor.getNetworkExecutor()
        .execute(() -> {
          ListenableFuture<Service.SurveyRecordEventResponse> responseFuture;
          OAuth2Credentials credentials = getAuthCredentials();
          if (credentials != null) {
            SurveyServiceGrpc.SurveyServiceFutureStub stub = SurveyServiceGrpc.newFutureStub(getChannel())
                .withCallCredentials(MoreCallCredentials.from(credentials));
            responseFuture = stub.recordEvent(recordEventRequest);
          } else {
            responseFuture = SurveyServiceGrpc.newFutureStub(getChannel())
                .recordEventAnonymous(recordEventRequest);
          }

          // The callback runs on the network executor and shuts down the channel once the response
          // or error arrives.
          Futures.addCallback(responseFuture,
              createRecordEventCallback(),
              NetworkExecutor.getNetworkExecutor());
        });
  }

  private String getZwieback(){
    // Starts empty, so a failure or timeout produces an empty cookie value and a retry on the next
    // getChannel.
    String zwieback = "";
    try {
      // Pseudonymous token obtained. Include value in API request.
      zwieback = "NID=" + Tasks.await(PseudonymousId.getInstance(context).getToken(),
          ZWIEBACK_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).getValue();
      if (SurveyUtils.isAppInDebugMode()) {
        Log.d(TAG, "Zwieback is: " + zwieback);
      }
    } catch (Exception e) {
      Log.e(TAG, "Task fetching Zwieback ID failed", e);
    }
    return zwieback;
  }

  /**
   * Gets the extra headers for Google server requests.
   */
  private Metadata getExtraHeaders(String apiKey, String zwieback) {
    // All keys use the ASCII marshaller; the resulting metadata is attached to every call through
    // the channel interceptor.
    Metadata extraHeaders = new Metadata();
    extraHeaders
        .put(Metadata.Key.of(API_KEY_HEADER, Metadata.ASCII_STRING_MARSHALLER), apiKey);
    extraHeaders
        .put(Metadata.Key.of(COOKIE_HEADER, Metadata.ASCII_STRING_MARSHALLER), zwieback);
    extraHeaders
        .put(Metadata.Key.of(CERT_HEADER, Metadata.ASCII_STRING_MARSHALLER),
            SurveyUtils.getCertFingerprint(context));
    extraHeaders
        .put(Metadata.Key.of(PACKAGE_HEADER, Metadata.ASCII_STRING_MARSHALLER),
            context.getPackageName());
    extraHeaders
        .put(Metadata.Key.of(AUTHORITY_HEADER, Metadata.ASCII_STRING_MARSHALLER),
            useTestCert ? SCONE_API_ENDPOINT_TEST : SCONE_API_ENDPOINT_PROD);
    return extraHeaders;
  }

  /*
   * Trigger a server request with the given SurveyTriggerRequest
   *
   */

  public void trigger(final Service.SurveyTriggerRequest triggerRequest) {
    // A null request is logged and dropped without invoking the callback.
    if (triggerRequest == null) {
      Log.e(TAG, "Survey trigger request was null");
      return;
    }

    if (SurveyUtils.isAppInDebugMode()) {
      Log.d(TAG, "Trigger Request: " + triggerRequest);
    }

    NetworkExecutor.getNetworkExecutor()
        .execute(() -> {
          ListenableFuture<Service.SurveyTriggerResponse> responseFuture;
          // Credentials are fetched before the channel; both steps block on this executor thread.
          OAuth2Credentials credentials = getAuthCredentials();
          Channel channel = getChannel();
          // A failed channel build is reported to the callback as FAILED_TO_FETCH_SURVEY, and no
          // RPC is sent.
          if (channel == null) {
            runOnRequestFailedCallback(SurveyRequest.ErrorType.FAILED_TO_FETCH_SURVEY);
            return;
          }
          if (credentials != null) {
            SurveyServiceGrpc.SurveyServiceFutureStub stub = SurveyServiceGrpc.newFutureStub(channel)
                .withCallCredentials(MoreCallCredentials.from(credentials));
            responseFuture = stub.trigger(triggerRequest);
          } else {
            responseFuture = SurveyServiceGrpc.newFutureStub(channel)
                .triggerAnonymous(triggerRequest);
          }
          // The trigger callback runs on the network executor and forwards results to the main
          // thread through the handler.
          Futures.addCallback(responseFuture, createTriggerCallback(),
                    NetworkExecutor.getNetworkExecutor());
        });
  }

}
