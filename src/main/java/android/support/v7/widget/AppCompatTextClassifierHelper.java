/*
 * Keeps the TextClassifier for one TextView. A classifier set directly wins; otherwise the view's
 * context supplies the system classifier, and the no-op classifier is the last resort.
 */
package android.support.v7.widget;

import androidx.core.util.Preconditions;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

/**
 * Helper for applying TextClassifier to Views.
 */
final class AppCompatTextClassifierHelper {
  private TextView mTextView;
  private TextClassifier mTextClassifier;

  AppCompatTextClassifierHelper(TextView textView) {
    mTextView = Preconditions.checkNotNull(textView);
  }

  public void setTextClassifier(TextClassifier textClassifier) {
    this.mTextClassifier = textClassifier;
  }

  /**
   * Nothing is cached here: while no classifier is set, each call asks the system service again.
   * Passing null to the setter brings back this fallback.
   */
  public TextClassifier getTextClassifier() {
    if (mTextClassifier == null) {
      TextClassificationManager tcm =
          mTextView.getContext().getSystemService(TextClassificationManager.class);
      if (tcm != null) {
        return tcm.getTextClassifier();
      }
      return TextClassifier.NO_OP;
    }
    return mTextClassifier;
  }
}
