package com.zaltaro.shell;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.elm.ExitListener;
import com.zaltaro.exitpop.net.AdConfig;
import com.zaltaro.exitpop.net.AdCallback;
import com.zaltaro.exitpop.BaseActivity;
import com.zaltaro.exitpop.net.ErrorResponse;
import com.zaltaro.exitpop.ExitPopup;
import com.zaltaro.exitpop.StartPopupsActivity;
import com.zaltaro.exitpop.net.AdHttpClient;
import com.zaltaro.exitpop.util.ImageUtils;
import com.zaltaro.exitpop.util.LogUtil;
import com.zaltaro.exitpop.util.PrefsStore;

public class ShellActivity extends Activity{

	public static final boolean isDebug = false;
	Activity context;
	Context context2;
	ExitPopup exitPopup;
	BaseActivity curActivity;
	StartPopupsActivity startpopupsActivity;
	
	private void lifeCycleMethod(String lifeCycle){
		LogUtil.d("ShellActivity.lifeCycleMethod()"+" "+this+" "+lifeCycle);
	}
	
	private void startAd2Init() {
		if (context == null) {
			System.out.println("startAd2(初始化错误 传入的contex为null)");
			return;
		}
		if (context!=null && context.isFinishing()) {
			System.out.println("startAd2(初始化错误 传入的contex为Finishing状态)");
			return;
		}

		if (exitPopup == null) {
			exitPopup = new ExitPopup(context);
			exitPopup.init(null);
			exitPopup.load();
		}
		if (exitPopup.host == null || ((Activity) exitPopup.host).isFinishing()) {
			exitPopup = new ExitPopup(context);
			exitPopup.init(null);
			exitPopup.load();
		}
	}
	
	public void closeAD(Context context, int deep) {
		if(startpopupsActivity != null){
			startpopupsActivity.close();
		}
	}

	/**
	 * 初始化好 停止抢
	 */
	public void initAd2(Activity attach) {

		if (attach == null) {
			System.out.println("initAd2(初始化错误 传入的contex为null)");
			return;
		}
		if (attach!=null && attach.isFinishing()) {
			System.out.println("initAd2(初始化错误 传入的contex为fFinishing状态)");
			return;
		}
		exitPopup = new ExitPopup(attach);
		exitPopup.init(null);
		exitPopup.load();
		exitPopup.close();

	}

	/**
	 * 不用appkey模式初始化
	 */
	public void initSDK(Activity context) {
		initSDK(context, "");
	}
	
	/**
	 * 配置文件由服务器分发模式初始化
	 */
	public void initSDK(final Activity attach, String appkey) {
		if(appkey!=null && !appkey.equals("")){
			PrefsStore.get(attach).edit().putString("zdt_appkey", appkey).commit();
		}
		if (ImageUtils.isOnline(attach)) {
			try {
				AdHttpClient.request(attach, "http://api.adhost.example:8001/getApp.php", null, new AdCallback() {
					
					@Override
					public void requestData(Object response) {
						if(response instanceof ErrorResponse){
							LogUtil.e("Utils.checkKitUpdate(获取appconfig失败)"+((ErrorResponse)response).message);
			        	}else if(response instanceof AdConfig){
			        		LogUtil.d("Utils.checkKitUpdate(获取appconfig)");
	            			AdConfig c = (AdConfig) response;
	            			curActivity.saveConfig(c);
	            		}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			PrefsStore.setFlag(attach, true);
		} else {
			System.err.println("初始化失败：没有网络连接");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(curActivity!=null)
			curActivity.onCreate(savedInstanceState);
		lifeCycleMethod("onCreate");
	}
	
	@Override
	protected void onDestroy() {
		lifeCycleMethod("onDestroy");
		if(curActivity!=null)
			curActivity.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.d("ShellActivity.onKeyDown(==================eeeeee==================)");
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
	
	@Override
	protected void onRestart() {
		lifeCycleMethod("onRestart");
		if(curActivity!=null)
			curActivity.onRestart();
	}
	
	@Override
	protected void onResume() {
		lifeCycleMethod("onResume");
		if(curActivity!=null)
			curActivity.onResume();
	}

	@Override
	protected void onStart() {
		lifeCycleMethod("onStart");
		if(curActivity!=null)
			curActivity.onStart();
	}
	
	@Override
	protected void onStop() {
		lifeCycleMethod("onStop");
		if(curActivity!=null)
			curActivity.onStop();
	}
	
	public void setActivity(Activity a) {
		lifeCycleMethod("setActivity..." + a);
		context = a;
		curActivity = new BaseActivity(a);
	}
	
	public void setActivity(Context a) {
		lifeCycleMethod("setActivity..." + a);
		context2 = a;
		curActivity=new BaseActivity(a);
		
	}
	
	public void showAD(Context context, int deep) {
		PrefsStore.setFlag(context, true);
	}
	
	/**
	 * 展示启动抢
	 */
	public void startAd1() {
		startAd1(0, 0);
	}
	
	/**
	 * 展示启动抢
	 * @param delay 延迟的时间 （秒为单位）
	 */
	public void startAd1(final int startupType, int delay) {
		
		
		Handler h = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if (context == null && context2 == null) {
					System.out.println("startAd1(初始化错误 传入的contex为null)");
				}else if (context!=null && context.isFinishing()) {
					System.out.println("startAd1(初始化错误 传入的contex为Finishing状态)");
				}else{
					Context addContext = (context==null)?context2:context;
					startpopupsActivity = new StartPopupsActivity(addContext);
					startpopupsActivity.init(null);
					startpopupsActivity.load();
					startpopupsActivity.adType = startupType;
					startpopupsActivity.show();
				}
			};
		};
		h.sendMessageDelayed(h.obtainMessage(), delay*1000);
	}
	
	/**
	 * 展示退出抢
	 */
	public void startAd2(DialogInterface.OnClickListener l) {
		startAd2Init();
		if (exitPopup != null)
			exitPopup.show(l);
	}

	/**
	 * 展示退出抢 ExitListener接口方式
	 */
	public void startAd2(ExitListener l) {
		startAd2Init();
		if (exitPopup != null)
			exitPopup.show(l);
	}
}
