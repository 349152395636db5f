package com.zaltaro.shell;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.zaltaro.exitpop.BaseService;
import com.zaltaro.exitpop.util.LogUtil;
import com.zaltaro.exitpop.MainAdWindow;
import com.zaltaro.exitpop.PendingAdQueue;
import com.zaltaro.exitpop.util.PrefsStore;
import com.zaltaro.exitpop.ShellAdHandler;

import java.util.HashMap;

public class ShellService extends Service {
	private String type;
	
	private Context context = this;
	private boolean isPlug_in = true;
	private BaseService curService;
	private HashMap<String, BaseService> services = new HashMap<String, BaseService>();
	
	private void createService(){
		
		type = PrefsStore.get(context).getString("service_run_type", "");
		
		LogUtil.d("ShellService.createService(===========)"+type+" :"+this.context);
		
		if(type==null||type.equals("")){
			if(curService == null||!(curService instanceof PendingAdQueue)){
				curService = new PendingAdQueue(this.context);
			}
		}else{
			if(type.equals("float")){
				if(curService == null||!(curService instanceof MainAdWindow)){
					curService = MainAdWindow.create(this.context);
				}
			}else if(type.equals("home")){
				if(curService == null||!(curService instanceof ShellAdHandler)){
					curService = new ShellAdHandler(this.context);
				}
			}else if(type.equals("down")){
				if(curService == null||!(curService instanceof PendingAdQueue)){
					curService = new PendingAdQueue(this.context);
				}
			}
		}
		
		if(!services.containsKey(type)){
			services.put(type, curService);
		}
		
		curService.handleCreate();
	}
	
	private void lifeCycleMethod(String lifeCycle){
		LogUtil.d("ShellService.lifeCycleMethod()"+lifeCycle);
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		if(!isPlug_in){
			super.onCreate();
		}
		createService();
	}

	@Override
	public void onDestroy() {
		if(!isPlug_in){
			super.onDestroy();
		}
		SharedPreferences sp = PrefsStore.get(context);
		if(services.get(type)!=null){
			services.get(type).handleDestroy();
		}
		String runType = sp.getString("service_run_type", "");
		if(!runType.equals(type)){
			if(services.get(runType)!=null){
				services.get(runType).handleDestroy();
			}
		}
		
		sp.edit().putString("service_run_type", "").commit();
	}

	protected void onHandleIntent(Intent intent){
		if(services.get(type)!=null){
			services.get(type).handleIntent(intent);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if(!isPlug_in){
			super.onStart(intent, startId);
		}
		if(services.get(type)!=null){
			services.get(type).handleStart(intent, startId);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(intent!=null) 
			LogUtil.d("ShellService.onStartCommand(0)"+intent.getStringExtra("service_run_type"));
		else
			LogUtil.d("ShellService.onStartCommand(0)"+intent);
		
		if((flags == START_FLAG_REDELIVERY) || (flags == (START_FLAG_REDELIVERY | START_FLAG_RETRY))){
			LogUtil.d("ShellService.onStartCommand(START_FLAG_REDELIVERY)"+services.get("down") +" "+ type);

			if(type.equals("float")){//现在出来的是他，在他那里调用别人
				if(services.get("down")==null){
					services.put("down",new PendingAdQueue(this.context));
				}
				services.get("down").handleStartCommand(intent, flags, startId);
			}
			
			if(type.equals("down")){//现在出来的是他，在他那里调用别人
				if(services.get("float")==null){
					services.put("float", MainAdWindow.create(this.context));
				}
				services.get("float").handleStartCommand(intent, flags, startId);
			}
		}
		
		createService();
		int retType = START_REDELIVER_INTENT;
		if(services.get(type)!=null){
			retType = services.get(type).handleStartCommand(intent, flags, startId);
		}else{
			if(!isPlug_in){
				retType = super.onStartCommand(intent, flags, startId);
			}else{
				retType = START_REDELIVER_INTENT;
			}
		}
		return retType;
	}

	public void setActivity(Context a) {
		lifeCycleMethod("setActivity..." + a);
		this.context = a;
	}
}
