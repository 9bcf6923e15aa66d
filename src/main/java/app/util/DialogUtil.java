package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Every method here only creates the dialog. Callers must still call show().
 */
public class DialogUtil {

    /**
     * "Yes" runs actionListener, and "No" just cancels the dialog.
     */
    public static AlertDialog exitConfirmDialog(Activity activity, DialogInterface.OnClickListener actionListener) {
        // prepare the alert box
        AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);

        // set the message to display
        alertbox.setMessage(StringIds.r_u_sure_exit);

        // set the title and a positive/yes button with the given listener
        alertbox.setTitle(StringIds.exit);
        alertbox.setPositiveButton(StringIds.yes, actionListener);

        // set negative/no button click listener
        alertbox.setNegativeButton(StringIds.no, new CancelClickListener());

        return alertbox.create();
    }

    /**
     * Same as exitConfirmDialog, plus a neutral button that opens this app's market page.
     */
    public static AlertDialog exitConfirmDialogWithRate(Activity activity, DialogInterface.OnClickListener actionListener) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
        alertbox.setMessage(StringIds.r_u_sure_exit);
        alertbox.setTitle(StringIds.exit);
        alertbox.setPositiveButton(StringIds.yes, actionListener);
        alertbox.setNeutralButton(StringIds.rate_app, new RateAppClickListener(activity));
        alertbox.setNegativeButton(StringIds.no, new CancelDialogListener());

        return alertbox.create();
    }

    /**
     * toString() drops any styling in the resource text.
     */
    public static AlertDialog buildDialogWithResTitle(Activity activity, AlertDialog.Builder builder,
                                                      String content, int titleResId,
                                                      DialogInterface.OnClickListener actionListener,
                                                      DialogInterface.OnClickListener cancelActionListener,
                                                      boolean bGetCustomizedMessageDialogLayout) {
        String title = activity.getText(titleResId).toString();
        return buildDialog(activity, builder, content, title, actionListener, cancelActionListener,
                bGetCustomizedMessageDialogLayout);
    }

    public static AlertDialog buildDialogWithResIds(Activity activity, AlertDialog.Builder builder,
                                                    int contentResId, int titleResId,
                                                    DialogInterface.OnClickListener actionListener,
                                                    DialogInterface.OnClickListener cancelActionListener,
                                                    boolean bGetCustomizedMessageDialogLayout) {
        String content = activity.getText(contentResId).toString();
        String title = activity.getText(titleResId).toString();
        return buildDialog(activity, builder, content, title, actionListener, cancelActionListener,
                bGetCustomizedMessageDialogLayout);
    }

    /***
     * Builds an alert dialog with "yes" and "no" buttons.
     *
     * @param activity
     * @param builder                               An existing AlertDialog.Builder, or null to create a new one.
     * @param content
     * @param title
     * @param actionListener                        Listener of the positive ("yes") button
     * @param cancelActionListener                  Listener of the negative ("no") button
     * @param bGetCustomizedMessageDialogLayout     Whether the content is shown in the custom dialog layout
     * @return The constructed AlertDialog instance
     */
    public static AlertDialog buildDialog(Activity activity, AlertDialog.Builder builder, String content, String title,
                                          DialogInterface.OnClickListener actionListener,
                                          DialogInterface.OnClickListener cancelActionListener,
                                          boolean bGetCustomizedMessageDialogLayout) {

        // negativeCaptionId holds the "no" caption for the negative button, paired with
        // cancelActionListener. positiveCaptionId holds the "yes" caption for the positive
        // button.
        View messageView;
        int negativeCaptionId = StringIds.no;
        int positiveCaptionId = StringIds.yes;

        // Settings made earlier on a passed-in builder stay unless they are overwritten here. Only
        // the title, both buttons and the content are set.
        if (builder == null) {
            builder = new AlertDialog.Builder(activity);
        }
        if (bGetCustomizedMessageDialogLayout) {
            LayoutInflater theInflater = LayoutInflater.from(activity);
            // The layout is inflated without a parent, so its root layout params are ignored.
            // normal_dialog_text must be a TextView in that layout.
            messageView = theInflater.inflate(LayoutRes.normal_dialog_layout, null);
            TextView txtDialogContent = messageView.findViewById(ViewIds.normal_dialog_text);
            txtDialogContent.setText(content);
            builder.setView(messageView);
        } else {
            builder.setMessage(content);
        }
        builder.setTitle(title)
                .setNegativeButton(negativeCaptionId, cancelActionListener)
                .setPositiveButton(positiveCaptionId, actionListener);
        return builder.create();
    }

    /**
     * This method is to simplify the steps to creating an AlertDialog object.
     *
     * @param act
     * @param msg                   The content of the dialog
     * @param titleResId            The string or text id for the title of the dialog
     * @param closeBtnTxtResId      The string id for the close button caption
     */
    public static AlertDialog createDialogWithResIds(Activity act, String msg, int titleResId,
                                              int closeBtnTxtResId/*negative button*/) {
        // msg is passed on as the message text. With a null listener the single
        // button only closes the dialog, because AlertDialog buttons dismiss it after any click.
        return createDialogWithButtons(act, msg, titleResId, closeBtnTxtResId, null, false);
    }

    /**
     * This method is to simplify the steps to creating an AlertDialog object.
     *
     * @param act
     * @param msgResId              The string resource id for the dialog content
     * @param titleResId            The string or text id for the title of the dialog
     * @param closeBtnTxtResId      The string id for the close button caption
     */
    public static AlertDialog createDialogFromResources(Activity act/*activity*/,
                                                        int msgResId/*string resource id for the dialog content*/,
                                                        int titleResId,
                                                        int closeBtnTxtResId/*negative button*/) {
        // Resolves the string resource first, then defers to createDialogWithResIds.
        String msg = act.getString(msgResId);
        return createDialogWithResIds(act, msg, titleResId, closeBtnTxtResId);
    }


    /**
     * This method is to simplify the steps to creating an AlertDialog object.
     *
     * @param act
     * @param msg                           string content of the dialog
     * @param titleResId                    title string id, or -1 for the default "notice" title
     * @param closeBtnTxtResId              button caption id, or -1 for the default "close" caption
     * @param positiveBtnFutureAction       Listener of the dialog button
     * @param bGetCustomizedMessageDialogLayout - whether the alert dialog needs a customized layout for the dialog message.
     */
    public static AlertDialog createDialogWithButtons(Activity act, String msg, int titleResId, int closeBtnTxtResId,
                                               DialogInterface.OnClickListener positiveBtnFutureAction, boolean bGetCustomizedMessageDialogLayout) {
        // -1 selects the default. Any other value must be a valid string resource id, or getString
        // throws Resources.NotFoundException.
        if (titleResId == -1){
            titleResId = StringIds.notice;
        }
        if (closeBtnTxtResId == -1){
            closeBtnTxtResId = StringIds.close;
        }

        return createConfirmDialog(act, msg,
                act.getResources().getString(titleResId),
                act.getResources().getString(closeBtnTxtResId),
                positiveBtnFutureAction, bGetCustomizedMessageDialogLayout);
    }

    /**
     *
     * @param activity
     * @param message     Message to be shown in the dialog
     * @param title         Dialog title string
     * @param closeBtnTxt   Dialog button caption
     * @param positiveBtnFutureAction   Actions to be taken when clicking on button
     * @param bGetCustomizedMessageDialogLayout - whether the alert dialog needs a customized layout for the dialog message.
     */
    public static AlertDialog createConfirmDialog(Activity activity, String message, String title, String closeBtnTxt,
                                                  DialogInterface.OnClickListener positiveBtnFutureAction,
                                                  boolean bGetCustomizedMessageDialogLayout
    ) {

        View messageView;
        // The builder uses the activity from MiscUtil.getRootActivity, while the inflater below
        // uses the given activity.
        Activity localAct = MiscUtil.getRootActivity(activity);

        // The only button is the negative one, and it carries positiveBtnFutureAction. A null
        // listener leaves it as a plain close button.
        AlertDialog.Builder ab = new AlertDialog.Builder(localAct)
                .setTitle(title)
                .setNegativeButton(closeBtnTxt, positiveBtnFutureAction);

        if (bGetCustomizedMessageDialogLayout) {
            LayoutInflater theInflater = LayoutInflater.from(activity);
            // Only NameNotFoundException falls back to a plain message. Any other exception is
            // logged and rethrown. Rethrowing a caught Exception compiles without a throws clause
            // only because the try body throws no checked exceptions; adding such a call here
            // would stop it compiling.
            try{
                messageView = theInflater.inflate(LayoutRes.normal_dialog_layout, null);
            } catch (Exception e) {
                e.printStackTrace();

                LogUtil.logError("DialogUtil", e.getLocalizedMessage());

                if (e instanceof PackageManager.NameNotFoundException){
                    ab.setMessage(message);
                    return ab.create();
                } else{
                    throw e;
                }
            }
            TextView txtDialogContent = messageView.findViewById(ViewIds.normal_dialog_text);
            txtDialogContent.setText(message);
            ab.setView(messageView);
        } else {
            ab.setMessage(message);
        }

        return ab.create();
    }

}
