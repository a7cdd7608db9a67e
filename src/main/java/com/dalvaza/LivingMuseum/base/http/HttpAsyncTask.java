/*
 * Runs an HTTP request off the main thread through HttpAction, optionally maps the JSON reply onto
 * a given class with Jackson, and returns the result through AsyncUpdate. A progress dialog is
 * kept in a static field shared by all instances. It is shown in onPreExecute and dismissed in
 * onPostExecute only when the flag setters have put the task in the matching state. The expected
 * order is: construct, call a flag setter such as setSingleTaskAndShowProgressDialog, then
 * send(url, params).
 */
package com.dalvaza.LivingMuseum.base.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.dalvaza.LivingMuseum.base.dialog.MyProgressDialog;
import com.dalvaza.ienergy.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * <p>异步处理请求
 *
 */
public class HttpAsyncTask extends AsyncTask<Object, Object, Object> {

	/**
	 * These flags gate the dialog: onPreExecute needs show and start true with executing false,
	 * and onPostExecute needs show and finish true. Each setter below writes several of them
	 * together.
	 */
	private boolean isShowProgressDialog = false;
	private boolean isStartExecute = false;
	private boolean isFinishExecute = false;
	private boolean isExecuting = true;
	private boolean isSingleTask = true;// 是否单任务执行(仅对多个HttpAsyncTask有效,
										// 一个任务执行后不能再执行另外的任务)
	private boolean isShowProgressByGlobal = false;

	private int progressMessage = R.string.progress_common;
	/**
	 * Static, so a value set for one task applies to the dialogs of all later tasks until
	 * onPostExecute resets it to false.
	 */
	public static boolean isCancelable = false;

	/**
	 * Shared by all instances, so a newer task overwrites it, and dismiss or closeProgressDialog
	 * then act on the latest dialog.
	 */
	private static MyProgressDialog myProcessingDialog;

	/**
	 * Zero routes the result to updateViews; any other value goes to updateViewsFromAgreement.
	 */
	private int agreement = 0;

	protected AsyncUpdate asyncUpdate;
	private Class<?> classObj;

	protected Context context;

	/**
	 * <p>
	 * Agreement需要初始化
	 * </p>
	 */
	public HttpAsyncTask(Context context, int agreement, Class<?> c, AsyncUpdate asyncUpdate) {
		this.asyncUpdate = asyncUpdate;
		this.classObj = c;
		this.agreement = agreement;
		this.context = context;
	}

	/**
	 * <p>
	 * Agreement使用默认值
	 * </p>
	 */
	public HttpAsyncTask(Context context, Class<?> c, AsyncUpdate asyncUpdate) {
		this.asyncUpdate = asyncUpdate;
		this.classObj = c;
		this.context = context;
	}

	/**
	 * 获取进度条消息
	 * 
	 * @return
	 */
	public int getProgressMessage() {
		return progressMessage;
	}

	/**
	 * 设置进度条消息
	 * 
	 * @param progressMessage
	 */
	public void setProgressMessage(int progressMessage) {
		this.progressMessage = progressMessage;
	}

	@Override
	protected void onPostExecute(Object result) {
		isCancelable = false;

		if (isShowProgressDialog && isFinishExecute) {
			// The cast requires the context to be an Activity whenever the dialog was shown; the
			// dismiss is skipped if that Activity is finishing.
			if (null != context && !((Activity) context).isFinishing()) {
				myProcessingDialog.dismiss();
			}

			// Resets all five flags to false, the same reset the cancel listener performs.
			initProgressDialogState();
		}

		// With the three-argument constructor, agreement stays 0 and updateViews(result) is
		// called; an agreement of 5 calls updateViewsFromAgreement(5, result) instead.
		if (null != asyncUpdate && agreement == 0) {
			asyncUpdate.updateViews(result);
		} else if (null != asyncUpdate) {
			asyncUpdate.updateViewsFromAgreement(agreement, result);
		}
		super.onPostExecute(result);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... obj) {
		// the first element is url,the second is parameter
		final String url = obj[0].toString();
		// The unchecked cast requires the Map given to send to be a HashMap or null.
		final HashMap<String, String> param = (HashMap<String, String>) obj[1];

		// Non-null params yield a parsed instance of classObj; null params return the raw
		// response, and classObj goes unused.
		return param != null ? requestToEntity(url, param, classObj) : request(url, param, classObj);
	}

	/**
	 * system default method.
	 */
	@Override
	protected void onPreExecute() {
		// After setSingleTaskAndShowProgressDialog(true) the flags are show=true, start=true and
		// executing=false, so the dialog appears; if no setter is called, show stays false and
		// nothing is shown.
		if (isShowProgressDialog && isStartExecute() && !isExecuting) {
			myProcessingDialog = new MyProgressDialog(context, R.style.MyDialog);
			myProcessingDialog.setProgressText(progressMessage);
			// The message text color follows the wheel's bar color.
			myProcessingDialog.setProgressMsgColor(myProcessingDialog.getProgressWheel().getBarColor());
			myProcessingDialog.setCancelable(isCancelable);
			myProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					myProcessingDialog.dismiss();
					// Cancelling only closes the dialog and clears the flags; the background
					// request keeps running, and onPostExecute still delivers its result.
					initProgressDialogState();
				}
			});
			myProcessingDialog.show();
		}
		super.onPreExecute();

	}

	/**
	 * 手动关闭进度框
	 */
	public void closeProgressDialog() {
		if (myProcessingDialog != null) {
			myProcessingDialog.dismiss();
		}
	}

	public boolean isShowProgressDialog() {
		return isShowProgressDialog;
	}

	public void setShowProgressDialog(boolean isShowProgressDialog) {
		this.isShowProgressDialog = isShowProgressDialog;
	}

	public boolean isShowProgressByGlobal() {
		return isShowProgressByGlobal;
	}

	public boolean isStartExecute() {
		return isStartExecute;
	}

	public void setStartExecute(boolean isStartExecute) {
		// Starting clears isExecuting, which onPreExecute needs to be false, and also turns the
		// dialog on.
		this.isExecuting = !isStartExecute;
		this.isStartExecute = isStartExecute;
		this.isShowProgressDialog = isStartExecute;
	}

	public boolean isFinishExecute() {
		return isFinishExecute;
	}

	public void setFinishExecute(boolean isFinishExecute) {
		// isExecuting is set to the same value, while onPostExecute checks only the show and
		// finish flags.
		this.isExecuting = isFinishExecute;
		this.isFinishExecute = isFinishExecute;
	}

	public boolean isExecuting() {
		return isExecuting;
	}

	public void setExecuting(boolean isExecuting) {
		this.isExecuting = isExecuting;
	}

	public boolean isSingleTask() {
		return isSingleTask;
	}

	public void setSingleTask(boolean isSingleTask) {
		// setSingleTask(true) gives start=true, finish=true and executing=false, but leaves
		// isShowProgressDialog as it was, so the dialog appears only if
		// setShowProgressDialog(true) is also called.
		this.isExecuting = !isSingleTask;
		this.isSingleTask = isSingleTask;
		this.isStartExecute = isSingleTask;
		this.isFinishExecute = isSingleTask;
	}

	public void send(String url, Map<String, ?> StringParams) {
		// url and params become obj[0] and obj[1] in doInBackground; an AsyncTask executes only
		// once, so each request needs a new instance.
		execute(url, StringParams);
	}

	public void setSingleTaskAndShowProgressDialog(boolean isSingleTaskAndShowProgressDialog) {
		// Resetting first means earlier setter calls cannot leak into the state the five
		// assignments below establish together.
		initProgressDialogState();
		this.isExecuting = !isSingleTaskAndShowProgressDialog;
		this.isSingleTask = isSingleTaskAndShowProgressDialog;
		this.isStartExecute = isSingleTaskAndShowProgressDialog;
		this.isFinishExecute = isSingleTaskAndShowProgressDialog;
		this.isShowProgressDialog = isSingleTaskAndShowProgressDialog;
	}

	private void initProgressDialogState() {
		isSingleTask = false;
		isStartExecute = false;
		isFinishExecute = false;
		isShowProgressDialog = false;
		isExecuting = false;
	}

	protected Object requestToEntity(String url, HashMap<String, String> hashMap, Class<?> c) {
		String json = new HttpAction(context).syncConnect(url, hashMap); // get request result

		/**
		 * json String to entity
		 */

		final ObjectMapper mapper = new ObjectMapper().setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
		// JSON properties with no match in the target class are ignored instead of failing the
		// mapping.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		Object o = null;
		// A null response or any parse or mapping error leaves o null, so updateViews then
		// receives null.
		if(json!=null){
			try {
				o = mapper.readValue(json, c);

			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return o;

	}

	protected Object request(String url, HashMap<String, String> hashMap, Class<?> c) {
		return new HttpAction(context).syncConnect(url, hashMap); // get request result

	}

}
