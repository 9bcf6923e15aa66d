/*
 * Shows a modal consent dialog. Its accept button records consent, and its privacy-policy button
 * opens the policy while leaving the dialog up. The constructor builds the whole view, applies one
 * typeface to the title, text and both buttons, and wires listeners that call back into
 * onAcceptClicked and onPrivacyPolicyClicked. Showing the dialog, accepting and viewing the policy
 * each write a distinct event to the analytics log.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.ads.R;
import app.config.ViewIds;
import app.ad.meta.BaseAppMetaContext;
import app.view.ViewTracker;
import app.util.AppUtils;
import app.util.FlurryLogger;

public class GdprConsentDialog extends Dialog {
    private Activity activity;
    private Context appContext;
    /**
     * Runs after consent is granted and the dialog is dismissed; may be null.
     */
    private Runnable cb;

    public GdprConsentDialog(Activity activity, Runnable cb) {
        super(activity, R.style.FadeInOutDialog);

        setContentView(LayoutRes.dialog_gdpr_consent);
        this.activity = activity;
        this.appContext = this.activity.getApplicationContext();
        this.cb = cb;

        Typeface typeface = AppUtils.getTypeface(activity, "fonts/Montserrat-Regular.ttf");

        final TextView titleBar = findViewById(ViewIds.top_title_bar_text);
        final TextView consentText = findViewById(ViewIds.consent_content);
        Button privacyPolicy = findViewById(ViewIds.button_privacypolicy);
        // ORs in the underline flag, so the button keeps its other paint flags while reading as a
        // link.
        privacyPolicy.setPaintFlags(privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Button acceptButton = findViewById(ViewIds.button_accept);
        titleBar.setTypeface(typeface);
        consentText.setTypeface(typeface);
        privacyPolicy.setTypeface(typeface);
        acceptButton.setTypeface(typeface);

        // Neither touches outside the dialog nor the back key close it, so from the user's side
        // only accept closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnCancelListener(new DismissOnCancelListener(this));

        acceptButton.setOnClickListener(new AcceptClickListener(this));
        privacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));

        ViewTracker.getInstance(appContext.getApplicationContext()).track(getWindow().getDecorView());
    }


    @Override
    public void show() {
        super.show();
        FlurryLogger.logGdprAction(appContext, "open_dialog");
    }

    final void onAcceptClicked(android.view.View v) {
        // Consent is stored before dismissing, so the callback runs with consent already granted.
        BaseAppMetaContext.getInstance(appContext).getConsentManager().grantConsent(appContext);
        FlurryLogger.logGdprAction(appContext, "accept");
        dismiss();
        // A null callback (the consent task passes none) is skipped.
        if (cb != null) cb.run();
    }

    final void onPrivacyPolicyClicked(android.view.View v) {
        AppUtils.openPrivacyPolicy(activity);
        FlurryLogger.logGdprAction(appContext, "view_p_policy");
    }
}
