/*
 * Shows a prepaid-card recharge form with spinners for card type and face value, fields for card
 * number and password, and a pay button. The value spinner starts at the smallest face value that
 * covers the amount stored under TM_Application key 46. On click the form is checked, the card
 * details are stored as JSON under key 61, key 46 is replaced by the chosen face value times 100,
 * and TM_PaySdk.on_CardPay starts the payment.
 */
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

	/**
	 * Set in onAttach. The toasts in the click listener use this activity, while the view setup
	 * uses the view's own context.
	 */
	Activity context = null;
	final String [] cardNames = {"中国移动卡","中国联通卡","中国电信卡"};
	final String [] moneyNames = {"30元","50元","100元","200元","300元","500元"};
	/**
	 * Runs in parallel with moneyNames, so spinner index i maps to money[i]. The amount under key
	 * 46 is compared against money[i] times 100.
	 */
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
			final Spinner cardTypeSpinner = (Spinner)view.findViewById(TM_R.id(context, "tm_s_0"));
    	    ArrayAdapter<String> typeAdapter= new ArrayAdapter<String>(context, TM_R.layout(context,"tm_r_s0"), cardNames);
    	    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
    	    cardTypeSpinner.setAdapter(typeAdapter);
    	    
    	    final Spinner moneySpinner = (Spinner)view.findViewById(TM_R.id(context, "tm_s_1"));
    	    ArrayAdapter<String> moneyAdapter= new ArrayAdapter<String>(context, TM_R.layout(context,"tm_r_s0"), moneyNames);
    	    moneyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
    	    moneySpinner.setAdapter(moneyAdapter);
    	    
    	    //判断 需要充值的钱数选取对应的面额
    	    int tmoney = Integer.parseInt(TM_Application.get(46));
    	    // Example: 4500 falls in the range above 3000 up to 5000 and selects index 1, the 50
    	    // entry. Values of 0 or below, or above 50000, keep index 0.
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
    	    // If the parseInt above throws on a non-numeric value, the outer catch skips
    	    // everything from here on, including the button listener.
    	    moneySpinner.setSelection(idx);
    		
    		final EditText cardNoEdit = (EditText)view.findViewById(TM_R.id(context, "tm_t_0"));
    		final EditText cardPassEdit = (EditText)view.findViewById(TM_R.id(context, "tm_t_1"));
    		final Button payButton = (Button)view.findViewById(TM_R.id(context, "tm_b_b0"));
    		payButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						String cardNo = cardNoEdit.getText().toString();
						if(TextUtils.isEmpty(cardNo))
						{
							Toast.makeText(context, "卡号不允许为空!", Toast.LENGTH_SHORT).show();
							return;
						}
						String cardPass = cardPassEdit.getText().toString();
						if(TextUtils.isEmpty(cardPass))
						{
							Toast.makeText(context, "卡密码不允许为空!", Toast.LENGTH_SHORT).show();
							return;
						}
						int typeIdx = cardTypeSpinner.getSelectedItemPosition();
						int moneyIdx = moneySpinner.getSelectedItemPosition();
						
						// getSelectedItemPosition returns -1 when nothing is selected, and in that
						// case the click does nothing.
						if(typeIdx != -1 && moneyIdx != -1){
		    				int fee = Integer.parseInt(TM_Application.get(46));
		    				// Example: a stored 4500 with the 50 card passes because 4500 <= 5000,
		    				// and key 46 becomes 5000. The same amount with the 30 card shows the
		    				// insufficient-balance toast instead.
		    				if(fee <= money[moneyIdx]*100){
		    					JSONObject obj = new JSONObject();
		    					obj.put("cardNo", cardNo);
		    					obj.put("cardPass", cardPass);
		    					obj.put("cardType", typeIdx);
		    					obj.put("cardMoney", money[moneyIdx]);
		    					TM_Application.put(61, obj.toString());
		    					TM_Application.put(46, String.valueOf(money[moneyIdx]*100));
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
