/*
 * Shows a survey as a dimmed, card-style activity over a client app, pages through the payload's
 * questions and sends an answer event for each step. A launcher packs the trigger ID, the
 * serialized payload and session protos, the Answer parcelable and display options into the
 * intent. onCreate unpacks them, or restores them after recreation, builds the views and the
 * pager, and sends the first events. Each Next press goes to nextPageOrSubmit, which merges the
 * page's response into the shared Answer and applies screen-in rules, then either advances or
 * submits. The Answer, the isSubmitting flag and the single-select answer texts used for piping
 * are shared across these methods and saved in onSaveInstanceState.
 */
package com.google.android.libraries.surveys.internal.view;

import static com.google.android.libraries.surveys.internal.model.Answer.AnswerType.QUESTION_ANSWERED;
import static com.google.android.libraries.surveys.internal.model.Answer.AnswerType.SURVEY_ACCEPTED;
import static com.google.android.libraries.surveys.internal.model.Answer.AnswerType.SURVEY_CLOSED;
import static com.google.android.libraries.surveys.internal.model.Answer.AnswerType.SURVEY_SHOWN;
import static com.google.android.libraries.surveys.internal.utils.SurveyUtils.isPiiCollectionEnabled;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.libraries.surveys.R;
import com.google.android.libraries.surveys.internal.model.Answer;
import com.google.android.libraries.surveys.internal.model.Answer.AnswerType;
import com.google.android.libraries.surveys.internal.network.AnswerTransmitter;
import com.google.android.libraries.surveys.internal.utils.SurveyUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.common.collect.ImmutableList;
import com.google.scone.proto.Survey;
import com.google.scone.proto.Survey.AnswerChoice;
import com.google.scone.proto.Survey.Event.QuestionAnswered.AnswerCase;
import com.google.scone.proto.Survey.Event.QuestionAnswered.Selection;
import com.google.scone.proto.Survey.TextSubstitution;
import com.google.scone.proto.Survey.TextSubstitution.ReplacementOperationCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * An activity used to start the survey flow.
 */
public class SurveyActivity extends AppCompatActivity
    implements OnQuestionProgressableChangeListener,
        NextPageOrSubmitActionable,
        SurveyResponseProvider {
  /**
   * Both launch and dismiss intents target this class through setClassName with this fully
   * qualified name.
   */
  private static final String CLASS_NAME =
      "com.google.android.libraries.surveys.internal.view.SurveyActivity";
  private static final String TAG = "SurveyActivity";
  /**
   * Saved-state key for the value from getCurrentQuestionIndex; setUpSurveyPager reads it back and
   * passes it to setCurrentItem on recreation.
   */
  private static final String EXTRA_CURRENT_QUESTION_INDEX = "CurrentQuestionIndex";

  /**
   * Keys written by newIntent and read by onCreate: the Answer travels as a Parcelable, while the
   * payload and session travel as serialized proto bytes.
   */
  static final String EXTRA_ANSWER = "Answer";
  static final String EXTRA_SURVEY_SESSION = "SurveySession";
  /**
   * newIntent always writes false here, so only saved instance state carries a true value across
   * recreation.
   */
  static final String EXTRA_IS_SUBMITTING = "IsSubmitting";
  static final String EXTRA_TRIGGER_ID = "TriggerId";
  static final String EXTRA_SURVEY_PAYLOAD = "SurveyPayload";
  static final String EXTRA_IGNORE_FIRST_QUESTION = "IgnoreFirstQuestion";
  static final String EXTRA_LOGO_RES_ID = "LogoResId";

  // Indicates that the activity should be finished.
  static final String EXTRA_IS_DISMISSING = "IsDismissing";

  static final String EXTRA_IS_FULL_WIDTH = "IsFullWidth";

  /**
   * Saved-state key for the bundle that maps a question ordinal, as a string, to the text of the
   * single-select answer chosen for it.
   */
  private static final String EXTRA_SINGLE_SELECT_ORDINAL_ANSWER_MAPPINGS =
      "SingleSelectOrdinalAnswerMappings";

  /**
   * Delay before autoCloseActivityWithDelay finishes the activity, 2.4 seconds.
   */
  private static final int SURVEY_AUTO_CLOSE_DURATION_MS = 2400;

  private LinearLayout surveyContainer;
  private MaterialCardView overallContainer;
  private SurveyViewPager surveyViewPager;
  /**
   * Set by submit and by the auto-close callback; once true, progressable changes are ignored, a
   * touch outside the card finishes, and Back sets a result.
   */
  private boolean isSubmitting;
  // This is to indicate whether to ignore the first question, which can be the invitation or rating
  // screen.
  private boolean ignoreFirstQuestion;
  private Survey.Payload surveyPayload;
  private Answer answer;
  private AnswerTransmitter answerTransmitter;
  /**
   * Null when the launcher passed no logo; onCreate keeps that by checking hasExtra.
   */
  @Nullable private Integer logoResId;

  /**
   * Holds the delayed auto-close callback so onDestroy can drop it.
   */
  private final Handler activityFinishHandler = new Handler();

  /**
   * Filled by saveOrdinalAnswerMappingIfNeeded and read by updateQuestionTextForAnswerPiping;
   * onCreate replaces it with an empty bundle if the restored one is missing.
   */
  private Bundle singleSelectOrdinalAnswerMappings = new Bundle();

  /**
   * Launches the survey activity from the client activity, for a result when a request code is
   * given.
   */
  public static void startSurveyActivity(
      Activity clientActivity,
      String triggerId,
      Survey.Payload surveyPayload,
      Survey.Session surveySession,
      Answer answer,
      @Nullable Integer surveyActivityRequestCode,
      boolean isFullWidth,
      boolean ignoreFirstQuestion,
      @Nullable Integer logoResId) {
    // The intent is built once so both launch paths below carry the same extras.
    final Intent intent =
        SurveyActivity.newIntent(
            clientActivity,
            triggerId,
            surveyPayload,
            surveySession,
            answer,
            isFullWidth,
            ignoreFirstQuestion,
            logoResId);

    if (SurveyUtils.isAppInDebugMode()) {
      Log.d(
          "SurveyActivity",
          String.format(
              "Starting survey for client activity: %s",
              clientActivity.getClass().getCanonicalName()));
    }
    // Without a request code the client gets no result; with one, it can receive the RESULT_OK
    // that onBackPressed sets on the thank-you page.
    if (surveyActivityRequestCode == null) {
      clientActivity.startActivity(intent);
    } else {
      clientActivity.startActivityForResult(intent, surveyActivityRequestCode);
    }
  }

  /** Creates intent for Survey Activity. */
  static Intent newIntent(
      Context context,
      String triggerId,
      Survey.Payload surveyPayload,
      Survey.Session surveySession,
      Answer answer,
      boolean isFullWidth,
      boolean ignoreFirstQuestion,
      @Nullable Integer logoResId) {
    final Intent intent = new Intent(context, SurveyActivity.class);
    intent.setClassName(context, CLASS_NAME);
    intent.putExtra(EXTRA_TRIGGER_ID, triggerId);
    // Protos are stored as byte arrays; onCreate rebuilds them with SurveyUtils.getMessage, using
    // each type's default instance.
    intent.putExtra(EXTRA_SURVEY_PAYLOAD, surveyPayload.toByteArray());
    intent.putExtra(EXTRA_SURVEY_SESSION, surveySession.toByteArray());
    intent.putExtra(EXTRA_ANSWER, answer);
    intent.putExtra(EXTRA_IS_FULL_WIDTH, isFullWidth);
    intent.putExtra(EXTRA_IGNORE_FIRST_QUESTION, ignoreFirstQuestion);
    // The extra is left out for a null logo, so onCreate's hasExtra check yields null rather than
    // 0.
    if (logoResId != null) {
      intent.putExtra(EXTRA_LOGO_RES_ID, logoResId);
    }
    intent.putExtra(EXTRA_IS_SUBMITTING, false);
    return intent;
  }

  /** Notifies the survey activity that the survey card should be dismissed. */
  public static void dismissSurveyCard(Activity clientActivity) {
    // The intent carries only the dismiss flag: onNewIntent finishes a running instance, and a
    // fresh instance finishes in onCreate before reading any survey extras.
    final Intent intent = new Intent(clientActivity, SurveyActivity.class);
    intent.setClassName(clientActivity, CLASS_NAME);
    intent.putExtra(EXTRA_IS_DISMISSING, true);
    clientActivity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Below API 16 the activity finishes before touching any extras or views.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      Log.w(TAG, "SDK is not supported: " + Build.VERSION.SDK_INT);
      finish();
      return;
    }

    final Intent intent = getIntent();
    // The dismiss check comes before the required-extras check because a dismiss intent has no
    // survey data and would otherwise be logged as an error.
    if (intent.getBooleanExtra(EXTRA_IS_DISMISSING, false)) {
      finish();
      return;
    }

    setTitle("");

    final String triggerId = intent.getStringExtra(EXTRA_TRIGGER_ID);
    surveyPayload =
        SurveyUtils.getMessage(
            Survey.Payload.getDefaultInstance(), intent.getByteArrayExtra(EXTRA_SURVEY_PAYLOAD));
    Survey.Session surveySession =
        SurveyUtils.getMessage(
            Survey.Session.getDefaultInstance(), intent.getByteArrayExtra(EXTRA_SURVEY_SESSION));

    // After recreation, the answer, the submitting flag and the piping map come from saved state,
    // so earlier responses survive; the trigger ID, payload and session always come from the
    // intent.
    if (savedInstanceState != null) {
      answer = savedInstanceState.getParcelable(EXTRA_ANSWER);
      isSubmitting = savedInstanceState.getBoolean(EXTRA_IS_SUBMITTING);
      singleSelectOrdinalAnswerMappings =
          savedInstanceState.getBundle(EXTRA_SINGLE_SELECT_ORDINAL_ANSWER_MAPPINGS);
      if (singleSelectOrdinalAnswerMappings == null) {
        singleSelectOrdinalAnswerMappings = new Bundle();
      }
    } else {
      answer = intent.getParcelableExtra(EXTRA_ANSWER);
      isSubmitting = intent.getBooleanExtra(EXTRA_IS_SUBMITTING, false);
    }
    ignoreFirstQuestion = intent.getBooleanExtra(EXTRA_IGNORE_FIRST_QUESTION, false);
    // The 0 default is never used because the read is guarded by hasExtra.
    logoResId = intent.hasExtra(EXTRA_LOGO_RES_ID) ? intent.getIntExtra(EXTRA_LOGO_RES_ID, 0) : null;

    // Finishing here, before the transmitter and views exist, lets later code assume a non-null
    // answer and payload with at least one question.
    if (triggerId == null
        || surveyPayload == null
        || surveyPayload.getQuestionCount() == 0
        || answer == null
        || surveySession == null) {
      Log.e(TAG, "Required EXTRAS not found in the intent, bailing out.");
      finish();
      return;
    }
    // True when the user already saw an invitation card, or answered the first question, before
    // this activity.
    boolean hasShownInvitationCardOrRatingBanner =
        surveyPayload.getInvitation().getShowInvitation() || ignoreFirstQuestion;

    // onSurveyRunning fires on every recreation, but on first creation only when nothing was shown
    // before this activity.
    if (savedInstanceState != null || !hasShownInvitationCardOrRatingBanner) {
      SurveyInternalEventListenerProvider.getSurveyEventListener().onSurveyRunning();
    }

    if (SurveyUtils.isAppInDebugMode()) {
      Log.d(
          "SurveyActivity",
          String.format(
              "Activity %s with trigger ID: %s",
              savedInstanceState != null ? "created with savedInstanceState" : "created anew",
              triggerId));
    }

    // Created before any setAnswerTypeAndTransmit call below, which all depend on it.
    answerTransmitter = new AnswerTransmitter(this, triggerId, surveySession);

    setContentView(R.layout.survey_container);
    surveyContainer = findViewById(R.id.survey_container);
    overallContainer = findViewById(R.id.survey_overall_container);

    wireUpCloseButton();

    // Computed before the controls are inflated, which happens regardless of the result.
    final boolean shouldIncludeSurveyControls = isSurveyControlRequired();
    // This call should happen later than the `setContentView` call above. The later one may reset
    // the view.
    getLayoutInflater().inflate(R.layout.survey_controls, surveyContainer);
    // The controls layout is always inflated because the legal text and divider live in it; only
    // the Next button is hidden.
    if (!shouldIncludeSurveyControls) {
      showNextButton(false);
    }

    // Set up legal text. This needs to be after the inflation of survey controls.
    if (hasShownInvitationCardOrRatingBanner) {
      // Legal text is hidden if it was already presented with the invitation or first question.
      setLegalTextVisibility(View.GONE);
    } else {
      setUpLegalText();
    }

    // The pager must exist before piping and the shown event, because getCurrentQuestionIndex and
    // isFirstQuestion read it; until then the index is 0.
    setUpSurveyPager(savedInstanceState, shouldIncludeSurveyControls);
    signalSurveyBegun();

    // The first question was answered before this activity started. Record its mapping, pipe it
    // into the question now shown, and on first creation transmit it as answered.
    if (ignoreFirstQuestion) {
      saveOrdinalAnswerMappingIfNeeded();
      updateQuestionTextForAnswerPiping();
      if (savedInstanceState == null) {
        setAnswerTypeAndTransmit(QUESTION_ANSWERED);
      }
    }

    if (shouldIncludeSurveyControls) {
      wireUpSurveyControls();
    }

    // The scrim and close button come last, after the card content is ready.
    transitionToSurveyMode();
    // SURVEY_SHOWN is sent only from the first page and only when no invitation card was shown.
    transmitSurveyShownIfNecessary();
  }

  /** Whether the survey requires Next button on the survey controls. */
  public boolean isSurveyControlRequired() {
    return SurveyUtils.shouldDisplaySurveyControls(surveyPayload);
  }

  private void setUpLegalText() {
    // An empty account name is treated the same as a missing one and becomes null.
    final String accountName =
        answer != null && !TextUtils.isEmpty(answer.getAccountName())
            ? answer.getAccountName()
            : null;
    // The dialog is built only when the link is clicked, reading the answer's product context at
    // that moment.
    final SurveyUtils.SystemInfoLinkClickListener systemInfoLinkClickListener =
        () -> {
          final FragmentManager fragmentManager = getSupportFragmentManager();
          final DialogFragment systemInfoDialogFragment = new SystemInfoDialogFragment();
          final Bundle arguments = new Bundle(2);
          arguments.putString("EXTRA_ACCOUNT_NAME", accountName);
          arguments.putBundle(
              "EXTRA_PSD_BUNDLE",
              SurveyUtils.getPsdBundle(answer.getProductContext()));
          systemInfoDialogFragment.setArguments(arguments);
          systemInfoDialogFragment.show(
              fragmentManager, SystemInfoDialogFragment.SYSTEM_INFO_DIALOG_FRAGMENT_TAG);
          // Commits the show transaction immediately instead of leaving it pending.
          fragmentManager.executePendingTransactions();
        };

    final TextView tvLegalText = findViewById(R.id.survey_controls_legal_text);
    SurveyUtils.configureLegalText(
        this, tvLegalText, accountName, systemInfoLinkClickListener);
  }

  /**
   * The divider and legal text are always shown or hidden together.
   */
  private void setLegalTextVisibility(int visibility) {
    final View divider = findViewById(R.id.survey_controls_divider);
    final TextView tvLegalText = findViewById(R.id.survey_controls_legal_text);

    divider.setVisibility(visibility);
    tvLegalText.setVisibility(visibility);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // Only dismiss intents have an effect here; any other new intent is ignored.
    if (intent.getBooleanExtra(EXTRA_IS_DISMISSING, false)) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // isFinishing is false for a configuration-change destroy, so onSurveyFinished fires only on a
    // real finish, matching onSurveyRunning on recreation.
    if (isFinishing()) {
      SurveyInternalEventListenerProvider.getSurveyEventListener().onSurveyFinished();
    }

    // Drops the pending auto-close callback.
    activityFinishHandler.removeCallbacksAndMessages(null);
  }

  /**
   * The window dims content behind it at 0.4, and clearing FLAG_NOT_TOUCH_MODAL keeps outside
   * touches from passing to windows behind it.
   */
  private void showWindowScrim() {
    // Scrims entire window. Not just activity's view.
    final Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    window.setDimAmount(0.4f);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Only ACTION_DOWN events are checked, against the card's global visible rectangle.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      Rect frame = new Rect();
      overallContainer.getGlobalVisibleRect(frame);
      // An outside touch while questions are still being answered falls through to the default
      // handling, so the card stays open.
      if (!frame.contains((int) ev.getX(), (int) ev.getY())) {
        // Survey is in thank you mode and is finishing of submitting the answers. Closes the
        // activity directly so that the user can interact with the app immediately.
        if (isSubmitting) {
          if (SurveyUtils.isAppInDebugMode()) {
            Log.d(
                "SurveyActivity",
                "User clicked outside of survey root container when showing thank-you page."
                    + " Closing.");
          }
          finish();
          return true;
        }
      }
    }
    return super.onTouchEvent(ev);
  }

  /** Wires the Next button to advance or submit the survey. */
  private void wireUpSurveyControls() {
    final MaterialButton surveyNextButton = findViewById(R.id.survey_next);
    surveyNextButton.setOnClickListener(v -> nextPageOrSubmit());
  }

  private void wireUpCloseButton() {
    final View closeButton = findViewById(R.id.survey_close_button);
    closeButton.setOnClickListener(
        v -> {
          // SURVEY_CLOSED is sent before finishing so the close is recorded even mid-survey; the
          // keyboard is hidden first.
          setAnswerTypeAndTransmit(SURVEY_CLOSED);
          SurveyUtils.hideSoftKeyboard(surveyContainer);
          finish();
        });
  }

  /** Shows or hides the "Next" button. */
  void showNextButton(boolean shouldShow) {
    final MaterialButton surveyNextButton = findViewById(R.id.survey_next);
    int visibility = shouldShow ? View.VISIBLE : View.GONE;
    if (surveyNextButton != null) {
      surveyNextButton.setVisibility(visibility);
    }
  }

  @Override
  public void onBackPressed() {
    // SURVEY_CLOSED is sent on every Back press, even from the thank-you page.
    setAnswerTypeAndTransmit(SURVEY_CLOSED);

    // The result is set only after submission, so a client that launched for a result can tell
    // Back was pressed on the thank-you page.
    if (isSubmitting) {
      final Intent returnIntent =
          new Intent().putExtra("EXTRA_BACK_BUTTON_PRESSED", true);
      setResult(RESULT_OK, returnIntent);
    }

    finish();
    super.onBackPressed();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // The rest of the restored state comes from the intent, so only the changing fields are saved.
    outState.putInt(EXTRA_CURRENT_QUESTION_INDEX, getCurrentQuestionIndex());
    outState.putBoolean(EXTRA_IS_SUBMITTING, isSubmitting);
    outState.putParcelable(EXTRA_ANSWER, answer);
    outState.putBundle(EXTRA_SINGLE_SELECT_ORDINAL_ANSWER_MAPPINGS,
        singleSelectOrdinalAnswerMappings);
  }

  /**
   * args is the saved instance state; it is null on first creation.
   */
  private void setUpSurveyPager(Bundle args, boolean shouldSurveyControlsInclude) {
    final SurveyViewPagerAdapter surveyViewPagerAdapter =
        new SurveyViewPagerAdapter(
            getSupportFragmentManager(), surveyPayload, logoResId, ignoreFirstQuestion);
    surveyViewPager = findViewById(R.id.survey_viewpager);
    surveyViewPager.setAdapter(surveyViewPagerAdapter);
    // The pager is hidden from accessibility; sendWindowStateChangeAccessibilityEvent announces
    // each page through the current fragment's view instead.
    surveyViewPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

    if (args != null) {
      surveyViewPager.setCurrentItem(args.getInt(EXTRA_CURRENT_QUESTION_INDEX));
    }

    if (shouldSurveyControlsInclude) {
      // For a one-question survey, or a restore on the last page, the button reads Submit from the
      // start.
      switchNextTextToSubmitIfNeeded();
    }
  }

  private void transitionToSurveyMode() {
    showWindowScrim();
    findViewById(R.id.survey_close_button).setVisibility(View.VISIBLE);
  }

  private void sendWindowStateChangeAccessibilityEvent() {
    // Assumes the current fragment already has a view.
    surveyViewPager.getCurrentItemFragment().getView()
        .sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
  }

  private void signalSurveyBegun() {
    surveyContainer.setVisibility(View.VISIBLE);
    // Marks the container for a fresh layout on the next pass after it becomes visible.
    surveyContainer.forceLayout();
  }

  @Override
  public void onQuestionProgressableChanged(
      boolean isProgressable, Fragment questionProgressableFragment) {
    // After submission the Next button stays disabled as submit left it.
    if (isSubmitting) {
      return;
    }

    // Only the visible page may toggle the Next button; updates from other page fragments are
    // ignored.
    final int questionProgressableIndex =
        SurveyViewPagerAdapter.getQuestionIndex(questionProgressableFragment);
    final int currentPageIndex = surveyViewPager.getCurrentItem();
    if (questionProgressableIndex == currentPageIndex) {
      setNextButtonEnabled(isProgressable);
    }
  }

  public void setNextButtonEnabled(boolean isEnabled) {
    final MaterialButton surveyNextButton = findViewById(R.id.survey_next);
    // setEnabled is called only when the state actually changes.
    if (surveyNextButton != null && surveyNextButton.isEnabled() != isEnabled) {
      surveyNextButton.setEnabled(isEnabled);
    }
  }

  private void switchNextTextToSubmitIfNeeded() {
    final MaterialButton surveyNextButton = findViewById(R.id.survey_next);
    // Checked at setup and after each advance, so the last question's button reads Submit.
    if (surveyNextButton != null && surveyViewPager.isLastQuestion()) {
      surveyNextButton.setText(R.string.survey_submit);
    }
  }

  @Override
  public void nextPageOrSubmit() {
    // A Next press on the first page, with no invitation card, counts as accepting the survey.
    transmitSurveyAcceptedIfNecessary();

    SurveyUtils.hideSoftKeyboard(surveyContainer);
    setLegalTextVisibility(View.GONE);

    // Read before advancing, so this is the question just answered.
    Survey.Question question = surveyPayload.getQuestion(getCurrentQuestionIndex());
    if (isSurveyControlRequired()
        && question.getQuestionType() == Survey.Question.QuestionType.QUESTION_TYPE_RATING) {
      showNextButton(true);
    }

    // The merge must happen before the screen-in check, which reads the answer's response.
    addCurrentItemResponseToAnswer();
    // Example: with three questions, if question 0 has screening enabled and screen-in ordinals
    // [1], choosing ordinal 2 submits at once, while choosing 1 moves on to question 1.
    if (surveyViewPager.isLastQuestion()
        || !shouldContinueSurveyDueToScreenIn(getCurrentQuestionIndex(), surveyPayload, answer)) {
      if (SurveyUtils.isAppInDebugMode()) {
        Log.d("SurveyActivity", "Survey completed, submitting.");
      }
      // The final answer is sent before isSubmitting is set and the pager moves to its last page.
      setAnswerTypeAndTransmit(QUESTION_ANSWERED);
      submit();
      surveyViewPager.navigateToLastPage();
    } else {
      // The mapping is saved before advancing so the next question's piping can find it.
      saveOrdinalAnswerMappingIfNeeded();
      setAnswerTypeAndTransmit(QUESTION_ANSWERED);
      surveyViewPager.navigateToNextPage();

      // Piping runs after navigation because it reads the new current question index.
      updateQuestionTextForAnswerPiping();
      switchNextTextToSubmitIfNeeded();
      sendWindowStateChangeAccessibilityEvent();
      if (SurveyUtils.isAppInDebugMode()) {
        Log.d(
            "SurveyActivity",
            String.format("Showing question: %d", surveyViewPager.getCurrentItem() + 1));
      }
    }
  }

  @Override
  public Survey.Event.QuestionAnswered getSurveyResponse() {
    // Returns the last merged response; a page that yields no response leaves the previous one in
    // place.
    return answer.getResponse();
  }

  private void addCurrentItemResponseToAnswer() {
    Survey.Event.QuestionAnswered response = surveyViewPager.getCurrentItemQuestionResponse();
    if (response != null) {
      answer.setResponse(response);
    }
  }

  private void transmitSurveyAcceptedIfNecessary() {
    // This method could be called before the survey view pager is initialized.
    if (surveyViewPager != null
        && surveyViewPager.isFirstQuestion()
        && !surveyPayload.getInvitation().getShowInvitation()) {
      setAnswerTypeAndTransmit(SURVEY_ACCEPTED);
    }
  }

  private void transmitSurveyShownIfNecessary() {
    // This method could be called before the survey view pager is initialized.
    if (surveyViewPager != null
        && surveyViewPager.isFirstQuestion()
        && !surveyPayload.getInvitation().getShowInvitation()) {
      setAnswerTypeAndTransmit(SURVEY_SHOWN);
    }
  }

  private void setAnswerTypeAndTransmit(AnswerType answerType) {
    answer.setAnswerType(answerType);
    // The same Answer object is updated and sent each time, with the PII setting read from the
    // payload.
    answerTransmitter.transmit(answer, isPiiCollectionEnabled(surveyPayload));
  }

  private void submit() {
    // Disabling Next prevents a second submission while the thank-you page shows.
    isSubmitting = true;
    setNextButtonEnabled(false);
  }

  /**
   * Pager positions skip the payload's first question when ignoreFirstQuestion is set, so pager
   * item 0 maps to payload question 1.
   */
  private int getCurrentQuestionIndex() {
    if (surveyViewPager != null) {
      int currentObjectIndex = surveyViewPager.getCurrentItem();
      return ignoreFirstQuestion ? currentObjectIndex + 1 : currentObjectIndex;
    }
    return 0;
  }

  /**
   * Checks if survey should go to next question based on what the user selected for current
   * question. This is checking if the current question has screen-in/out logic enabled and if there
   * are any matching answer ordinals in the answer list to the screen-in list. If selection
   * does not match screen-in criteria, then the survey will not continue to next question.
   */
  static boolean shouldContinueSurveyDueToScreenIn(
      int questionIndex, Survey.Payload surveyPayload, Answer answer) {
    // An index past the last question stops the survey.
    if (questionIndex >= surveyPayload.getQuestionCount()) {
      return false;
    }
    Survey.Question question = surveyPayload.getQuestion(questionIndex);
    if (!question.getScreeningEnabled()) {
      return true;
    }

    final ImmutableList<Integer> screenInAnswerOrdinals = getScreenInList(question);
    // Screening on with no screen-in ordinals stops the survey for every answer.
    if (screenInAnswerOrdinals.isEmpty()) {
      return false;
    }

    // The survey continues if any chosen ordinal is in the screen-in list; for example, choices
    // [2, 4] against screen-in [4] continue.
    return !Collections.disjoint(getAnswerList(answer), screenInAnswerOrdinals);
  }

  /** Collects the answer ordinals that screen the user in for the given question. */
  private static ImmutableList<Integer> getScreenInList(Survey.Question question) {
    ImmutableList.Builder<Integer> screenInListBuilder = ImmutableList.builder();
    // Other question types yield an empty list, which ends a screened survey.
    switch (question.getQuestionType()) {
      case QUESTION_TYPE_RATING:
        screenInListBuilder.addAll(question.getRating().getScreenInOrdinalList());
        break;
      case QUESTION_TYPE_MULTI_SELECT:
        for (AnswerChoice answerChoice :
            question.getMultiSelect().getAnswerChoices().getAnswerChoiceList()) {
          if (answerChoice.getScreenIn()) {
            screenInListBuilder.add(answerChoice.getAnswerOrdinal());
          }
        }
        break;
      case QUESTION_TYPE_SINGLE_SELECT:
        for (AnswerChoice answerChoice :
            question.getSingleSelect().getAnswerChoices().getAnswerChoiceList()) {
          if (answerChoice.getScreenIn()) {
            screenInListBuilder.add(answerChoice.getAnswerOrdinal());
          }
        }
        break;
      default:
    }
    return screenInListBuilder.build();
  }

  /**
   * Responses of any other answer case give an empty list, so a screened question stops the
   * survey.
   */
  private static List<Integer> getAnswerList(Answer answers) {
    List<Integer> answerOrdinalList = new ArrayList<>();
    switch (answers.getResponse().getAnswerCase()) {
      case MULTIPLE_SELECTION:
        for (Selection selection : answers.getResponse().getMultipleSelection().getAnswerList()) {
          answerOrdinalList.add(selection.getAnswerOrdinal());
        }
        break;
      case RATING:
        answerOrdinalList.add(answers.getResponse().getRating().getAnswer().getAnswerOrdinal());
        break;
      case SINGLE_SELECTION:
        answerOrdinalList.add(
            answers.getResponse().getSingleSelection().getAnswer().getAnswerOrdinal());
        break;
      default:
        // Do nothing.
    }
    return answerOrdinalList;
  }

  private void saveOrdinalAnswerMappingIfNeeded() {
    // Only single-select answers are recorded, keyed by the response's question ordinal; a later
    // answer for the same ordinal overwrites the earlier text.
    if (getSurveyResponse().getAnswerCase().equals(AnswerCase.SINGLE_SELECTION)) {
      singleSelectOrdinalAnswerMappings
          .putString(String.valueOf(getSurveyResponse().getQuestionOrdinal()),
              getSurveyResponse().getSingleSelection().getAnswer().getText());
    }
  }

  private void updateQuestionTextForAnswerPiping() {
    // The thank-you page has no question text to pipe into.
    if (isThankYouDisplayed()) {
      return;
    }

    final Survey.Question questionObj = surveyPayload.getQuestion(getCurrentQuestionIndex());
    // The HTML form is used whenever it is non-empty, otherwise the plain text.
    String questionText =
        questionObj.getQuestionHtml().isEmpty()
            ? questionObj.getQuestionText()
            : questionObj.getQuestionHtml();
    final int length = questionObj.getTextSubstitutionCount();
    final String[] pipeFromTexts = new String[length];
    final String[] pipeToTexts = new String[length];
    // Slots for non-pipe or unresolved substitutions stay null, and StringUtils.replaceEach
    // ignores any pair with a null search or replacement.
    for (int i = 0; i < length; i++) {
      TextSubstitution textSubstitution = questionObj.getTextSubstitutionList().get(i);
      if (textSubstitution.getReplacementOperationCase() == ReplacementOperationCase.ANSWER_PIPE) {
        final int fromQuestionOridnal = textSubstitution.getAnswerPipe().getFromQuestionOrdinal();
        final String value =
            singleSelectOrdinalAnswerMappings.getString(String.valueOf(fromQuestionOridnal));
        if (value != null) {
          pipeFromTexts[i] = textSubstitution.getMatchText();
          pipeToTexts[i] = value;
        } else {
          Log.e(
              "SurveyActivity",
              "No single-select question with ordinal " + fromQuestionOridnal + " was found.");
        }
      }
    }
    // For example, match text "{{a}}" piped from ordinal 2, mapped to "Red", turns "Why {{a}}?"
    // into "Why Red?".
    questionText = StringUtils.replaceEach(questionText, pipeFromTexts, pipeToTexts);
    surveyViewPager.updateQuestionText(questionText);
  }

  private boolean isThankYouDisplayed() {
    // Returns false before the pager exists, so early callers need no null check.
    return surveyViewPager != null && surveyViewPager.isThankYouDisplayed();
  }

  /**
   * The callback is posted to activityFinishHandler so onDestroy can cancel it if the activity
   * ends first.
   */
  public void autoCloseActivityWithDelay() {
    activityFinishHandler.postDelayed(
        () -> {
          // Closing this way counts as completing the survey.
          isSubmitting = true;
          finish();
        },
        SURVEY_AUTO_CLOSE_DURATION_MS);
  }

  /** Listener for survey running and finished. */
  public interface SurveyInternalEventListener {
    void onSurveyRunning();

    void onSurveyFinished();
  }
}
