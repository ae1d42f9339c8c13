/*
 * Shows a web page for browsing and downloading, with login, logout, a download-list popup and a
 * toggled menu bar. onCreate tries an automatic login: with no stored session it opens the login
 * window after 500 ms, otherwise LoginThread runs and onLoginSuccess loads the login URL.
 * WebViewClientImpl passes download links to showDownloadConfirm, whose listener starts a
 * ContentFetcher; messages then reach WebHandler, which shares loadingDialog, taskStore and
 * downloadQueue with this class. WebProgressClient drives progressBar.
 */
package com.bratevel.reader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.service.AccountService;
import com.bratevel.reader.service.DownloadSaver;
import com.bratevel.reader.download.DownloadManager;
import com.bratevel.reader.download.DownloadTaskStore;
import com.bratevel.reader.model.UserInfo;
import com.bratevel.reader.request.RequestContext;
import com.bratevel.reader.util.DialogUtils;
import com.bratevel.reader.util.UserPrefs;
import com.bratevel.reader.view.ConfirmDialog;
import com.bratevel.reader.view.DownloadView;
import com.bratevel.reader.view.LoginCallback;
import com.bratevel.reader.view.LoginThread;
import com.bratevel.reader.view.WebLoginLayout;

import java.util.Objects;

/**
 * 网页界面
 */
public class WebActivtiy extends Activity implements OnClickListener,RequestContext,LoginCallback {
	
	/**
	 * Package-private so WebViewClientImpl and WebProgressClient can reach the view and the bar.
	 */
	WebView webView;
	ProgressBar progressBar;
	private Button backButton,loginButton;
	private ImageView downButton,refreshButton;
	private LinearLayout mainLayout,menuLayout;
	private PopupWindow menuWindow;
	private PopupWindow loginWindow;
	private TextView messageView;
	
	/**
	 * Created lazily by WebDownloadListener and dismissed by WebHandler on every message.
	 */
	Dialog loadingDialog;//加载提示框
	/**
	 * Also queried by WebViewClientImpl for an id's status before a download is offered.
	 */
	DownloadTaskStore taskStore;
	DownloadManager downloadQueue;//下载队列
	private DownloadView  downloadView;
	
	/**
	 * Auth query text from UserPrefs, also handed out by getSessionId; null means no automatic
	 * login.
	 */
	private String sessionId;//会话ID
	private WebLoginLayout loginLayout;
	
	/**
	 * Returned by getHandler, so code given this activity as a RequestContext posts its results
	 * here.
	 */
	public Handler handler = new WebHandler(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_main);
		this.webView = (WebView) findViewById(R.id.web_wv_content);
		this.progressBar = (ProgressBar) findViewById(R.id.web_pb_load);
		this.backButton = (Button) findViewById(R.id.web_btn_back);
		this.loginButton = (Button) findViewById(R.id.web_btn_login);
		this.mainLayout = (LinearLayout) findViewById(R.id.web_layout_main);
		this.menuLayout = (LinearLayout) findViewById(R.id.web_layout_menu);
		this.downButton = (ImageView) findViewById(R.id.web_menu_iv_down);
		this.refreshButton = (ImageView) findViewById(R.id.web_menu_iv_refresh);
		this.messageView = (TextView) findViewById(R.id.web_tv_showmsg);
		
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//可以弹窗
		webView.getSettings().setJavaScriptEnabled(true);//可以执行JS
		webView.getSettings().setBuiltInZoomControls(true);
		// Network images stay blocked until WebViewClientImpl.onPageFinished lifts the block.
		webView.getSettings().setBlockNetworkImage(true);
		
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.setWebViewClient(new WebViewClientImpl(this));

		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		
		
		downloadQueue = DownloadManager.getInstance(this);
		taskStore = new DownloadTaskStore(this);
		
		downloadView = new DownloadView(this, true);
		loginLayout = new WebLoginLayout(this);
		loginLayout.setCallback(this);
		
		// With no session query, WebLoadRunnable opens the login window after 500 ms;
		// showLoginWindow sizes it from getCurrentFocus, which needs a focused view.
		sessionId = UserPrefs.buildAuthQuery(this);//自动登录
		if(sessionId == null){
			new Handler().postDelayed(new WebLoadRunnable(this), 500L);
		}else{
			showStatus("正在登录中...");
			UserInfo userInfo = UserPrefs.loadUserInfo(this);
			// A session without a stored username or password hash stops here, leaving the status
			// text shown and no page loaded.
			if(userInfo.getUsername() == null || userInfo.getPasswordMd5() == null){
				return;
			}
			// LoginThread reports back through LoginCallback, and onLoginSuccess then loads the
			// logged-in page.
			new LoginThread(Objects.requireNonNull(loginLayout),
					userInfo.getUsername(), userInfo.getPasswordMd5()).start();
		}
		
	}
	
	@Override
	public Handler getHandler() {
		return handler;
	}
	
	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public String getSessionId() {
		return sessionId;
	}
	
	/**
	 * 显示登录信息
	 * @param status
	 */
	@Override
	public void showStatus(String status){
		messageView.setText(status);
	}
	
	/**
	 * 显示下载确认框
	 * @param id
	 */
	public void showDownloadConfirm(String id){
		// The id comes from a down_mag link; nothing is fetched until the user confirms.
		ConfirmDialog cd = new ConfirmDialog(this);
		cd.setTitle("是否要下载当前书籍？");
		cd.setListener(new WebDownloadListener(this,id));
		cd.show();
	}
	
	@Override
	public void onLoginSuccess() {
		messageView.setText("正在登录中");
		loginButton.setText("注销");
		// When login started in onCreate the window was never created, hence the null check.
		if(loginWindow != null && loginWindow.isShowing()){
			loginWindow.dismiss();
		}
		// Re-read after login and concatenated straight after AccountService.loginUrl, with the
		// username appended as an &_username parameter.
		sessionId = UserPrefs.buildAuthQuery(this);//取得会话ID
		UserInfo userInfo = UserPrefs.loadUserInfo(this);
		webView.loadUrl(AccountService.loginUrl + sessionId 
				+ "&_username=" + userInfo.getUsername());
		messageView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.web_btn_back://返回键
			returnToMain();
			break;
		case R.id.web_btn_login://登录/注销
			// The branch depends on the button label, which must match the "登录" and "注销" texts set
			// in onLoginSuccess and below.
			String loginString = loginButton.getText().toString().trim();
			if(loginString.equals("登录")){
				showLoginWindow();
			}else{
				// Logout clears cookies, form data and history, blanks the page, stores null
				// credentials and reopens the login window.
				CookieManager c = CookieManager.getInstance();
				c.removeSessionCookie();
				c.removeAllCookie();
				webView.clearFormData();
				webView.clearHistory();
				webView.loadUrl("");
				loginButton.setText("登录");
				UserPrefs.saveUserInfo(this, null, null, null);
				showLoginWindow();
				messageView.setVisibility(View.VISIBLE);
				messageView.setText("已成功退出登录");
			}
			break;
		case R.id.web_menu_iv_down://菜单列表
			// Built once at full screen size and reused; later presses only reshow it.
			if(menuWindow == null){
				DownloadSaver ds = new DownloadSaver();
				menuWindow = DialogUtils.createSizedPopupWindow(
						downloadView.getRootView(), 
						ds.getDisplayMetrics(WebActivtiy.this).widthPixels, 
						ds.getDisplayMetrics(WebActivtiy.this).heightPixels, 
						true);
				downloadView.setPopupWindow(menuWindow);
			}
			if(!menuWindow.isShowing()){
				// Each showing enters edit mode and restarts the list refresh before the popup
				// appears; a failing showAtLocation is caught and printed.
				downloadView.setEditMode(true);
				downloadView.startRefreshing();
				try {
					menuWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.web_menu_iv_refresh:
			webView.reload();
			break;
		}
	}
	
	/* (non-Javadoc)
	 * 设置键监听
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the menu bar first, then walks back through web history, and only when
		// neither applies returns to MainActivity.
		if(keyCode == KeyEvent.KEYCODE_BACK && menuLayout.getVisibility() == View.VISIBLE){
			menuLayout.setVisibility(View.GONE);
		}else if(keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()){
			this.webView.goBack();
		}else{
			if(keyCode == KeyEvent.KEYCODE_BACK){
				returnToMain();
			}
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * 弹出菜单
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each options-menu preparation toggles the menu bar between visible and gone.
		if(menuLayout.getVisibility() == View.GONE)
			menuLayout.setVisibility(View.VISIBLE);
		else
			menuLayout.setVisibility(View.GONE);
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * 登录对话框
	 */
	final void showLoginWindow(){
		// Created once, 100 pixels narrower than the focused view, so getCurrentFocus must not be
		// null on first use.
		if(loginWindow == null){
			loginWindow = DialogUtils.createSizedPopupWindow(
					loginLayout, this.getCurrentFocus().getWidth()-100,
					LayoutParams.WRAP_CONTENT, true);
		}
		if(!loginWindow.isShowing()){//关闭状态下显示对话框
			loginWindow.showAtLocation(this.mainLayout, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 返回
	 */
	final void returnToMain(){
		// Opens MainActivity, finishes this screen and plays a left-in, right-out slide.
		startActivity(new Intent(this, MainActivity.class));
		this.finish();
		overridePendingTransition(R.anim.left_in_anim, R.anim.right_out_anim);
	}
}
