package com.albenia.carbuddy.Modules.Expense.customs;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

/**
 * Button whose text is drawn with extra space between its letters: a no-break space scaled to
 * (letterSpacing + 1) / 10 of its width goes between each pair of letters.
 */
public class ButtonTextLetterSpacing extends AppCompatButton {

    // No initial values: TextView's constructor already sets the text through setText below.
    private float letterSpacing;
    private CharSequence originalText;

    public ButtonTextLetterSpacing(Context context) {
        super(context);
    }

    public ButtonTextLetterSpacing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonTextLetterSpacing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        // super is not called, so the platform's letter spacing stays unset and the value only
        // sizes the spans.
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text becomes empty, so originalText is non-null after the first setText and
        // respacing can run later.
        originalText = text == null ? "" : text;
        applyLetterSpacing(type);
    }

    private void applyLetterSpacing() {
        // The buffer type of the last setText is not kept. Respacing always uses SPANNABLE.
        applyLetterSpacing(BufferType.SPANNABLE);
    }

    private void applyLetterSpacing(BufferType type) {
        if (originalText == null) {
            // Called from the TextView constructor before any text is set.
            return;
        }
        SpannableStringBuilder spaced = new SpannableStringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            spaced.append(originalText.charAt(i));
            // No space follows the last character, so a three-letter word gets two spaces.
            if (i + 1 < originalText.length()) {
                spaced.append("\u00A0");
                // A letterSpacing of 0 scales each space to 0.1 of its width, 1 scales it to 0.2,
                // and -1 scales it to 0.
                spaced.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), spaced.length() - 1,
                        spaced.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(spaced, type);
    }
}
