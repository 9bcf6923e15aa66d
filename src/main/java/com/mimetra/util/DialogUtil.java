/*
 * Builds the app's standard AlertDialogs: restart and exit confirmations, confirm dialogs with a
 * custom text layout, single-button info dialogs, and a timed spinner. Except for
 * showProgressDialog, every method returns the created dialog without showing it, so the caller
 * must call show(). The info and confirm variants are chained overloads. The resource-id forms
 * resolve their strings and delegate to a String form, which inflates the layout and sets the
 * buttons.
 */
package com.mimetra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimetra.R;

import app.util.IntentUtil;

public class DialogUtil {

	static final String TAG = "DialogUtil";
	
	/**
	 * 显示重新开始游戏对话框
	 * 
	 * @param act - 主要用于获得调用该方法的Activity上下文
	 * @param ycl - 用户点击是时的处理逻辑
	 * @return
	 */
	public static AlertDialog showRestartGameDialog(final Activity act, OnClickListener ycl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(R.string.ask_to_restart_game_title);   
		builder.setMessage(R.string.ask_to_restart_game_content);   
		// ycl gets the yes click. The dialog closes afterwards whatever ycl does, because
		// AlertDialog buttons dismiss on click.
		builder.setPositiveButton(R.string.normal_confirm_dialog_yes, ycl);   
		builder.setNegativeButton(R.string.normal_confirm_dialog_no, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// cancel() is used rather than dismiss(), so an OnCancelListener the caller sets
				// on the returned dialog also fires for "no".
				dialog.cancel();
			}
		});   
    
		return builder.create();		
	}
	
	/**
	 * 显示询问用户是否真的退出的对话框
	 * 
	 * @param act
	 * @param ycl
	 * @return
	 */
	public static AlertDialog showExitDialog(final Activity act, OnClickListener ycl) {
		// Same as the restart dialog apart from the title and message strings.
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(R.string.ask_to_leave_title);   
		builder.setMessage(R.string.ask_to_leave_content);   
		builder.setPositiveButton(R.string.normal_confirm_dialog_yes, ycl);   
		builder.setNegativeButton(R.string.normal_confirm_dialog_no, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});   
    
		return builder.create();		
	}
	

	/**
	 * 
	 * @param act
	 * @param ycl - 当用户点击是时，要执行的处理逻辑
	 * @return
	 */
	public static AlertDialog showExitDialogWithRateButton(final Activity act, OnClickListener ycl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(R.string.ask_to_leave_title);   
		builder.setMessage(R.string.ask_to_leave_content);   
		builder.setPositiveButton(R.string.normal_confirm_dialog_yes, ycl);  
		// The neutral button adds a third choice that opens the store page for this app's package.
		// The dialog closes, but ycl is not called.
		builder.setNeutralButton(R.string.ask_to_leave_rate_app, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				IntentUtil.openMarketByPackageName(act, 1, act.getPackageName());
			}
		});
		builder.setNegativeButton(R.string.normal_confirm_dialog_no, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});   
    
		return builder.create();
	}
	
	/**
	 * 显示确认对话框，内容中包含需要消耗的提示数
	 * 
	 * @param ctx
	 * @param builder - 为null时新建
	 * @param consumeHintCount
	 * @param yesListener
	 * @param noListener
	 * @return
	 */
	public static AlertDialog showResolveConfirmDialog
		(Context ctx, AlertDialog.Builder builder, int consumeHintCount, OnClickListener yesListener, OnClickListener noListener) {
		// These resource ids are fixed. Only the count and the listeners vary per call.
		int content = R.string.ask_resolve_logo_content;
		int titleId = R.string.ask_resolve_logo_title;
		int negativeButton = R.string.normal_confirm_dialog_no;
		int positiveButton = R.string.normal_confirm_dialog_yes;

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialoglayout = inflater.inflate(R.layout.normal_dialog_layout, null);
        TextView hintText = dialoglayout.findViewById(R.id.normal_dialog_text);
        
        String text = ctx.getText(content).toString();
        // String.format fills the resource's format specifier with consumeHintCount; for example,
        // a %d becomes 3 for a count of 3. A resource without a specifier is shown unchanged.
        text = String.format(text, consumeHintCount);
        
		hintText.setText(text);
        
        
        // A passed-in builder is reused. Its view, title and both buttons are overwritten, and any
        // other settings it carries are kept.
        if (builder == null) {
        	builder = new AlertDialog.Builder(ctx);
        }
				
		builder.setView(dialoglayout)
		    .setTitle(titleId)
			.setNegativeButton(negativeButton, noListener)
			.setPositiveButton(positiveButton, yesListener);
    
		return builder.create();
	}
	
	/**
	 * 显示普通的确认对话框
	 * 
	 * @param ctx
	 * @param builder - 为null时新建
	 * @param content - 内容的字符串资源Id
	 * @param title - 标题的字符串资源Id
	 * @param yesListener
	 * @param noListener
	 * @return
	 */
	public static AlertDialog showNormalConfirmDialog(Context ctx, AlertDialog.Builder builder, int content, int title, 
			 OnClickListener yesListener, OnClickListener noListener) {
		
		// Resolves both resource ids to text, then delegates to the String overload.
		return showNormalConfirmDialog(ctx, builder, ctx.getText(content).toString(), 
				ctx.getText(title).toString(), yesListener, noListener);
	}
	
	/**
	 * 显示普通的确认对话框
	 * 
	 * @param ctx
	 * @param builder - 为null时新建
	 * @param content - 希望展示的对话框的内容描述
	 * @param title - 对话框标题
	 * @param yesListener
	 * @param noListener
	 * @return
	 */
	public static AlertDialog showNormalConfirmDialog(Context ctx, AlertDialog.Builder builder, String content, String title, 
			 OnClickListener yesListener, OnClickListener noListener) {
		// The button labels are always the shared yes/no strings. A null listener leaves that
		// button only closing the dialog.
		int negativeButton = R.string.normal_confirm_dialog_no;
		int positiveButton = R.string.normal_confirm_dialog_yes;

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialoglayout = inflater.inflate(R.layout.normal_dialog_layout, null);
        TextView hintText = dialoglayout.findViewById(R.id.normal_dialog_text);
        
        hintText.setText(content);
        
        
        if (builder == null) {
        	builder = new AlertDialog.Builder(ctx);
        }
				
		builder.setView(dialoglayout)
		    .setTitle(title)
			.setNegativeButton(negativeButton, noListener)
			.setPositiveButton(positiveButton, yesListener);
    
		return builder.create();
	}
	
	/**
	 * The four-argument forms pass a null listener, so the single button just closes the dialog.
	 */
	public static AlertDialog showNormalInfoDialog(Context ctx, String content, int _titleResId, int _closeResId) {
		return showNormalInfoDialog(ctx, content, _titleResId, _closeResId, null);
	}
	
	public static AlertDialog showNormalInfoDialog(Context ctx, int contentResId, int _titleResId, int _closeResId) {
		return showNormalInfoDialog(ctx, ctx.getString(contentResId), _titleResId, _closeResId);
	}
	
	/**
	 * 显示程序中使用的普通只含有一个信息的对话框
	 * 
	 * @param ctx - 上下文
	 * @param content - 要显示的对话框的内容
	 * @param _titleResId - 标题的字符串资源Id，-1表示使用默认标题
	 * @param _closeResId - 按钮的字符串资源Id，-1表示使用默认按钮文字
	 * @param listener  - 点击完按钮后，如果需要做些处理，则需要传入该参数
	 * @return
	 */
	public static AlertDialog showNormalInfoDialog(Context ctx, String content, int _titleResId, int _closeResId,
			OnClickListener listener) {
		// -1 selects the default resource; for example, a _titleResId of -1 gives
		// R.string.normal_info_dialog_title. Any other value is used as a string id as it is.
		int titleResId = _titleResId == -1 ? R.string.normal_info_dialog_title : _titleResId;
		int closeId = _closeResId == -1 ? R.string.normal_info_dialog_close : _closeResId;
		
		String titleText = ctx.getResources().getString(titleResId);
		String closeText = ctx.getResources().getString(closeId);
		
		return showNormalInfoDialog(ctx, content, titleText, closeText, listener);
	}
	
	/**
	 * 显示程序中使用的普通只含有一个信息的对话框
	 * 
	 * @param ctx - 上下文
	 * @param content - 要显示的对话框的内容
	 * @param _title - 对话框标题
	 * @param _close - 按钮文字
	 * @param listener  - 点击完按钮后，如果需要做些处理，则需要传入该参数
	 * @return
	 */
	public static AlertDialog showNormalInfoDialog(Context ctx, String content, String _title, String _close,
			OnClickListener listener) {
			
		LayoutInflater inflater = LayoutInflater.from(ctx);
		// This uses the help layout, so the content goes to help_dialog_content rather than to the
		// normal dialog's text view.
		View dialoglayout = inflater.inflate(R.layout.help_dialog_layout, null);
			
		TextView textContent = dialoglayout.findViewById(R.id.help_dialog_content);
		textContent.setText(content);
		
		// The only button is the negative one. It calls listener, if given, and then the dialog
		// closes.
		Builder builder = (new AlertDialog.Builder(ctx))
				.setView(dialoglayout)
				.setTitle(_title)
				.setNegativeButton(_close, listener);
		
		return builder.create();
	}
	
	/**
	 * Unlike the other methods, this one shows its dialog at once and returns nothing, so the
	 * caller has no handle to close it early.
	 */
	public static void showProgressDialog(Context context, CharSequence dialogContent, final long timeToClose) {
        final ProgressDialog pd = new ProgressDialog(context);  
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
        pd.setMessage(dialogContent);  
        pd.setIndeterminate(true);  
        // The dialog is not cancelable, so the back key cannot close it. Only the timer thread
        // below dismisses it.
        pd.setCancelable(false);  
        pd.show();

        // 在后台线程中等待指定时间后关闭对话框
        final Thread mThread = new Thread(){
              public void run(){
                try{
                  currentThread();
                  // Sleeps timeToClose milliseconds off the calling thread; for example, 2000
                  // keeps the spinner up for about two seconds. An interruption skips the rest of
                  // the wait and dismisses at once.
                  sleep(timeToClose);
                }catch(InterruptedException e){
                	e.printStackTrace();
                }
                pd.dismiss();
              }
        };
        mThread.start();
	}
}
