package com.zaltaro.shell;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.zaltaro.exitpop.BaseService;
import com.zaltaro.exitpop.InsertAdHandler;
import com.zaltaro.exitpop.util.LogUtil;
import com.zaltaro.exitpop.util.PrefsStore;

import java.util.HashMap;

public class ShellServiceKit{
	
	private String type;
	
	private Context context;
	
	private BaseService curService;
	private HashMap<String, BaseService> services = new HashMap<String, BaseService>();
	
	private void createService(){
		
		type = PrefsStore.get(context).getString("service_run_type", "");
		
		LogUtil.d("SSKit.createService(===========)"+type+" :"+this.context);
		
		if(type==null||type.equals("")){
			if(curService == null||!(curService instanceof InsertAdHandler)){
				curService = new InsertAdHandler(this.context);
			}
		}else{
			if(type.equals("insert")){
				if(curService == null||!(curService instanceof InsertAdHandler)){
					curService = new InsertAdHandler(this.context);
				}
			}
			
		}
		
		if(!services.containsKey(type)){
			services.put(type, curService);
		}
		
		curService.handleCreate();
	}
	
	public void onCreate() {
		createService();
	}

	public void onDestroy() {
		if(services.get(type)!=null){
			services.get(type).handleDestroy();
		}
		PrefsStore.get(context);
	}

	protected void onHandleIntent(Intent intent){
		if(services.get(type)!=null){
			services.get(type).handleIntent(intent);
		}
	}

	public void onStart(Intent intent, int startId) {
		if(services.get(type)!=null){
			services.get(type).handleStart(intent, startId);
		}
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("SSKit.onStartCommand()"+intent.getStringExtra("service_run_type"));
		if(services.get(type)!=null){
			services.get(type).handleStartCommand(intent, flags, startId);
		}
		
		return Service.START_REDELIVER_INTENT;
	}

	public void setActivity(Context a) {
		LogUtil.d("SSKit.setActivity()" + a);
		this.context = a;
	}
}
