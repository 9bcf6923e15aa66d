/*
 * A settings preference that, each time its row view is bound, finds a +1 button in that view and
 * hands it to a binder supplied through setCallback, so setCallback must run before the preference
 * is first displayed.
 */
package com.mimetra.googleplayservices;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.mimetra.Resources;
import com.google.android.gms.plus.PlusOneButton;

public class PlusOnePreference extends Preference {

    /**
     * Replaced on every bind, so it refers to the most recently bound row view.
     */
    PlusOneButton plusOneButton;
    PlusOneButtonBinder callback;

    public PlusOnePreference(Context context) {
        super(context);
    }

    public PlusOnePreference(Context context,
                             AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PlusOnePreference(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(PlusOneButtonBinder callback) {
        this.callback = callback;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        plusOneButton = view.findViewById(Resources.Id.plus_one_button);
        // Runs on every rebind, letting the binder reconfigure each new button instance.
        callback.bind(plusOneButton);
    }

}
