package com.tm.plugin.alipay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.tm.pay.TM_Application;
import com.tm.pay.TM_PaySdk;
import com.tm.pay.TM_R;

import org.json.JSONObject;

public class TM_F_Buy extends Fragment{

	Activity context = null;
	final String [] c_name = {"中国移动卡","中国联通卡","中国电信卡"};
	final String [] c_money = {"30元","50元","100元","200元","300元","500元"};
	final int []money = {30,50,100,200,300,500};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = null;
		try{
			view = inflater.inflate(TM_R.layout(context, "tm_f_buy"), container, false);
		}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try{
			View view = getView();
			Context context = view.getContext();
			final Spinner s0 = (Spinner)view.findViewById(TM_R.id(context, "tm_s_0"));
    	    ArrayAdapter<String> adapter= new ArrayAdapter<String>(context, TM_R.layout(context,"tm_r_s0"), c_name);
    	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
    	    s0.setAdapter(adapter);
    	    
    	    final Spinner s1 = (Spinner)view.findViewById(TM_R.id(context, "tm_s_1"));
    	    ArrayAdapter<String> adapter1= new ArrayAdapter<String>(context, TM_R.layout(context,"tm_r_s0"), c_money);
    	    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
    	    s1.setAdapter(adapter1);
    	    
    	    //判断 需要充值的钱数选取对应的面额
    	    int tmoney = Integer.parseInt(TM_Application.get(46));
    	    int idx = 0;
    	    if(tmoney > 0 && tmoney <= 3000)
    	    	idx = 0;
    	    else if(tmoney > 3000 && tmoney <= 5000)
    	    	idx = 1;
    	    else if(tmoney > 5000 && tmoney <= 10000)
    	    	idx = 2;
    	    else if(tmoney > 10000 && tmoney <= 20000)
    	    	idx = 3;
    	    else if(tmoney > 20000 && tmoney <= 30000)
    	    	idx = 4;
    	    else if(tmoney > 30000 && tmoney <= 50000)
    	    	idx = 5;
    	    s1.setSelection(idx);
    		
    		final EditText tm_t_0 = (EditText)view.findViewById(TM_R.id(context, "tm_t_0"));
    		final EditText tm_t_1 = (EditText)view.findViewById(TM_R.id(context, "tm_t_1"));
    		final Button tm_b_b0 = (Button)view.findViewById(TM_R.id(context, "tm_b_b0"));
    		tm_b_b0.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						String t0 = tm_t_0.getText().toString();
						if(TextUtils.isEmpty(t0))
						{
							Toast.makeText(context, "卡号不允许为空!", Toast.LENGTH_SHORT).show();
							return;
						}
						String t1 = tm_t_1.getText().toString();
						if(TextUtils.isEmpty(t1))
						{
							Toast.makeText(context, "卡密码不允许为空!", Toast.LENGTH_SHORT).show();
							return;
						}
						int cidx0 = s0.getSelectedItemPosition();
						int cidx1 = s1.getSelectedItemPosition();
						
						if(cidx0 != -1 && cidx1 != -1){
		    				int fee = Integer.parseInt(TM_Application.get(46));
		    				if(fee <= money[cidx1]*100){
		    					JSONObject obj = new JSONObject();
		    					obj.put("cardNo", t0);
		    					obj.put("cardPass", t1);
		    					obj.put("cardType", cidx0);
		    					obj.put("cardMoney", money[cidx1]);
		    					TM_Application.put(61, obj.toString());
		    					TM_Application.put(46, String.valueOf(money[cidx1]*100));
			    				TM_PaySdk.on_CardPay("10000");
		    				}else
		    					Toast.makeText(context, "当前充值卡额度不足,请确认后重试!", Toast.LENGTH_SHORT).show();
		    			}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
    	    
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
