/*
 * Shows a tab item's message marker from two pieces of state, a count and a has-message flag. Each
 * setter stores its value and calls update, which recomputes both child views from scratch, so the
 * order of setMessageNumber and setHasMessage calls does not matter. The constructor inflates the
 * layout into this view and runs update once, so the starting state (count 0, no flag) hides both
 * children.
 */
package com.mellavik.component_ui.widget.pagerbottomtabstrip.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellavik.component_ui.R;

/**
 * Message marker of a tab item: a small red dot, or a red circle with the count (99+ above 99).
 * A count above 0 wins over the dot; with neither the view shows nothing.
 */
public class RoundMessageView extends FrameLayout {
    private final View mOval;
    private final TextView mMessages;
    private boolean mHasMessage;
    private int mMessageNumber;

    public RoundMessageView(Context context) {
        this(context, null);
    }

    public RoundMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.bottomtab_round_message_view, this, true);
        mOval = findViewById(R.id.oval);
        mMessages = findViewById(R.id.msg);
        update();
    }

    public void setMessageNumber(int number) {
        mMessageNumber = number;
        update();
    }

    public void setHasMessage(boolean hasMessage) {
        mHasMessage = hasMessage;
        update();
    }

    /**
     * Example: a count of 150 shows "99+". A count of 0 or a negative count falls to the else
     * branch, where the dot appears only if the flag is set.
     */
    private void update() {
        if (mMessageNumber > 0) {
            mMessages.setText(mMessageNumber > 99 ? "99+" : String.valueOf(mMessageNumber));
            mMessages.setVisibility(VISIBLE);
            mOval.setVisibility(GONE);
        } else {
            mMessages.setVisibility(GONE);
            mOval.setVisibility(mHasMessage ? VISIBLE : GONE);
        }
    }
}
