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
	private HashMap serviecs = new HashMap();
	
	private void createServiec(){
		
		type = PrefsStore.get(context).getString("service_run_type", "");
		
		LogUtil.d("ShellService.createServiec(===========)"+type+" :"+this.context);
		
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
		
		if(!serviecs.containsKey(type)){
			serviecs.put(type, curService);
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
		createServiec();
	}

	@Override
	public void onDestroy() {
		if(!isPlug_in){
			super.onDestroy();
		}
		SharedPreferences sp = PrefsStore.get(context);
		if(serviecs.get(type)!=null){
			((BaseService)serviecs.get(type)).handleDestroy();
		}
		String mt = sp.getString("service_run_type", "");
		if(!mt.equals(type)){
			if(serviecs.get(mt)!=null){
				((BaseService)serviecs.get(mt)).handleDestroy();
			}
		}
		
		sp.edit().putString("service_run_type", "").commit();
	}

	protected void onHandleIntent(Intent intent){
		if(serviecs.get(type)!=null){
			((BaseService)serviecs.get(type)).handleIntent(intent);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if(!isPlug_in){
			super.onStart(intent, startId);
		}
		if(serviecs.get(type)!=null){
			((BaseService)serviecs.get(type)).handleStart(intent, startId);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(intent!=null) 
			LogUtil.d("ShellService.onStartCommand(0)"+intent.getStringExtra("service_run_type"));
		else
			LogUtil.d("ShellService.onStartCommand(0)"+intent);
		
		if((flags == START_FLAG_REDELIVERY) || (flags == (START_FLAG_REDELIVERY | START_FLAG_RETRY))){
			LogUtil.d("ShellService.onStartCommand(START_FLAG_REDELIVERY)"+serviecs.get("down") +" "+ type);

			if(type.equals("float")){//现在出来的是他，在他那里调用别人
				if(serviecs.get("down")==null){
					serviecs.put("down",new PendingAdQueue(this.context));
				}
				((BaseService)serviecs.get("down")).handleStartCommand(intent, flags, startId);
			}
			
			if(type.equals("down")){//现在出来的是他，在他那里调用别人
				if(serviecs.get("float")==null){
					serviecs.put("float", MainAdWindow.create(this.context));
				}
				((BaseService)serviecs.get("float")).handleStartCommand(intent, flags, startId);
			}
		}
		
		createServiec();
		int retType = START_REDELIVER_INTENT;
		if(serviecs.get(type)!=null){
			retType = ((BaseService)serviecs.get(type)).handleStartCommand(intent, flags, startId);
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
