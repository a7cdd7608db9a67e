package com.dalvaza.LivingMuseum.workspace.web;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalvaza.LivingMuseum.base.dialog.NoticeDialog;
import com.dalvaza.LivingMuseum.base.utils.ImageUtil;
import com.dalvaza.ienergy.R;

/**
 * Handles browser-side events for a WebView hosted in WebViewTempActivity. It draws a loading
 * indicator into the given layout, answers JavaScript alert and confirm calls with native dialogs,
 * and turns page file-upload requests into a picker dialog. Upload callbacks are handed to the
 * activity before the dialog opens. The context passed in must be that activity, because every
 * file path casts it.
 */
public class LMWebChromeClient extends WebChromeClient {
	private Context context;
	WebViewTempActivity activity;
	private NoticeDialog warnDialog;
	private ProgressBar progressBar = null;
	private RelativeLayout progressBar_circle = null;
	private WebView webView;
	private RelativeLayout layout;
	/**
	 * Height, in pixels, of the horizontal bar when it is added to the layout.
	 */
	private int barHeight = 6;
	/**
	 * Set after the first indicator is added, so later progress updates reuse that view instead of
	 * adding another.
	 */
	private boolean isAdd = false;
	public static int Circle = 1;
	public static int Horizontal = 2;
	private int progressStyle = Horizontal;

	public LMWebChromeClient(Context context, WebView mWebView,
			RelativeLayout layout) {
		this.context = context;
		this.webView = mWebView;
		this.layout = layout;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) { // 覆盖WebChromeClient的onProgressChanged函数，从而监听网页加载的进度。
		super.onProgressChanged(view, newProgress);

		// At 100 the indicator is hidden but stays in the layout, so a later load shows it again;
		// for example, progress 40 shows the bar at 40, then 100 hides it.
		if (newProgress == 100) {

			// 进度完成
			try {

				if (progressStyle == Horizontal) {
					if (progressBar == null) {
						progressBar = (ProgressBar) LayoutInflater.from(context)
								.inflate(R.layout.progress_horizontal, null);
					}
					progressBar.setVisibility(View.GONE);
				} else {

					if (progressBar_circle != null) {
						progressBar_circle.setVisibility(View.GONE);

					}
				}
			} catch (NullPointerException e) {

			}

		} else {

			// The first progress value below 100 inflates the indicator and adds it at full width
			// to the layout.
			if (!isAdd) {

				if (progressStyle == Horizontal) {

					progressBar = (ProgressBar) LayoutInflater.from(context)
							.inflate(R.layout.progress_horizontal, null);

					{
						progressBar.setMax(100);
						progressBar.setProgress(0);
						layout.addView(progressBar, LayoutParams.FILL_PARENT,
								barHeight);

					}

				} else {
					progressBar_circle = (RelativeLayout) LayoutInflater
							.from(context).inflate(R.layout.progress_circle,
									null);
					layout.addView(progressBar_circle,
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);

				}

				isAdd = true;
			}
			if (progressStyle == Horizontal) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			} else {

				progressBar_circle.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * These overloads carry no override marker; each stores the single-Uri callback and opens the
	 * picker, the one- and two-argument forms for any file type and the three-argument form for
	 * images only.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg,
			String acceptType) {
		this.chooseFileType(uploadMsg, "*/*");
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		this.chooseFileType(uploadMsg, "*/*");
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg,
			String acceptType, String capture) {
		this.chooseFileType(uploadMsg, "image/*");
	}

	/**
	 * Multi-Uri path; returning true tells the WebView that this client now owns the callback and
	 * will deliver a result.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView,
			ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		this.chooseFileTypes(filePathCallback, "image/*");
		return true;
	}

	/**
	 * 选择图片类型
	 * 
	 * @param uploadMsg
	 * @param type
	 */
	private void chooseFileType(ValueCallback<Uri> uploadMsg, String type) {
		activity = (WebViewTempActivity) context;
		activity.setmUploadMessage(uploadMsg);
		showOptions(type);
	}
	private void chooseFileTypes(ValueCallback<Uri[]> uploadMsg, String type) {
		activity = (WebViewTempActivity) context;
		activity.setmUploadMessages(uploadMsg);
		showOptions(type);
	}

	/**
	 * Provides options for user to select from.
	 */
	public void showOptions(final String type) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				context);
		alertDialog.setOnCancelListener(new ReOnCancelListener());
		alertDialog.setTitle("上传图片");
		
		// Cancelling sends null to whichever callback is pending and clears it, which ends the
		// page's file request with no file chosen.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (activity.mUploadMessages != null) {
					activity.mUploadMessages.onReceiveValue(null);
					activity.mUploadMessages = null;

				}
				if (activity.mUploadMessage != null) {
					activity.mUploadMessage.onReceiveValue(null);
					activity.mUploadMessage = null;

				}
			}
		});
		alertDialog.setItems(R.array.options,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 builds a gallery pick intent for the given type, and any other
						// item builds a camera capture intent; each is started with its own
						// request code.
						if (which == 0) {
							activity.setmSourceIntent(ImageUtil.choosePicture(type));
							activity.startActivityForResult(
									activity.getmSourceIntent(), WebViewTempActivity.FILECHOOSER_RESULTCODE);
						} else {
							activity.setmSourceIntent(ImageUtil.takeBigPicture());
							activity.startActivityForResult(
									activity.getmSourceIntent(), WebViewTempActivity.PICTURECHOOSER_RESULTCODE);
						}
					}
				}
		);
		alertDialog.show();

	}

	/**
	 * Reports no file to the single-Uri callback and clears it; the multi-Uri callback is left as
	 * it is.
	 */
	public class ReOnCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialogInterface) {
			
			activity = (WebViewTempActivity) context;
			if (activity.getmUploadMessage() != null) {
				activity.getmUploadMessage().onReceiveValue(null);
				activity.setmUploadMessage(null);
			}

		}
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final android.webkit.JsResult result) {
		// The alert cannot be cancelled, so its only exit is OK, which releases the JsResult and
		// then calls the page's java_call function in the stored WebView.
		Dialog LmDialog = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
								webView.loadUrl("javascript:java_call()");

							}
						})

				.create();
		LmDialog.setCancelable(false);
		LmDialog.show();
		return true;

	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		// The first listener cancels and the second confirms the JsResult, so the page's confirm()
		// receives false or true; setCancelable(false) stops a back press from closing it without
		// an answer.
		warnDialog = new NoticeDialog(context,
				new View.OnClickListener() {
					public void onClick(View v) {
						warnDialog.dismiss();
						result.cancel();
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						warnDialog.dismiss();
						result.confirm();
					}
				}).setMessage(message);
		warnDialog.setCancelable(false);
		warnDialog.show();
		return true;
	}
}
