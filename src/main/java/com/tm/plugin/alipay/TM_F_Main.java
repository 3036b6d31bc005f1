/*
 * Builds the payment-method picker screen. It inflates a layout looked up by name through TM_R,
 * shows the price and an optional original price read from TM_Application, and fills a list with
 * three or four method rows. Tapping a row while the agreement checkbox is ticked passes a fixed
 * code for that row to TM_PaySdk.on_CardPay, and the help text opens a TM_V_Help dialog. The
 * layout from onCreateView must exist before onActivityCreated looks up its views.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tm.pay.TM_Application;
import com.tm.pay.TM_PaySdk;
import com.tm.pay.TM_R;
import com.tm.pay.TM_V_Help;

import java.util.ArrayList;

public class TM_F_Main extends Fragment
{
	/**
	 * Set in onAttach and used by onCreateView for the layout lookup, so inflation relies on
	 * attachment having happened first.
	 */
	Activity context		= null;
	/**
	 * Indexed in step with descs by list position; the fourth entry appears only when the quick
	 * flag is set.
	 */
	final String[] titles	= {"支付宝支付","微信支付","银联支付","支付宝快捷支付"};
	final String[] descs	= {"推荐支付宝用户","推荐微信用户","推荐银行卡/信用卡银联用户","推荐支付宝免密用户"};
	
	@Override 
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View view = null;
		try
		{
			// If the lookup or inflation throws, null is returned, so getView() later yields null
			// and onActivityCreated's own catch absorbs the failure.
			view = inflater.inflate(TM_R.layout(context, "tm_f_main"), container,false);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		try
		{
			View view = getView();
			Context context = view.getContext();
			
			TextView feeText = (TextView)view.findViewById(TM_R.id(context, "tm_t_fee"));
			// The stored string is parsed as a float and divided by 100, so "1500" is shown as
			// 15.0元.
			feeText.setText(Float.parseFloat(TM_Application.get(46))/100+"元");
			
			TextView discountLabel = (TextView)view.findViewById(TM_R.id(context, "tm_l_0"));
			TextView oriPriceText = (TextView)view.findViewById(TM_R.id(context, "tm_t_money"));
			String oriPrice = "暂无折扣";
			discountLabel.setVisibility(View.GONE);
			String oriFee = TM_Application.get(65);
			// The original price and its label appear only when the value is present and differs
			// as a string from the current fee; equal strings such as "1500" and "1500" keep the
			// no-discount text and the label hidden.
			if(!TextUtils.isEmpty(oriFee)&&!oriFee.equals(TM_Application.get(46)))
			{
				oriPrice = "原价"+Float.parseFloat(TM_Application.get(65))/100+"元";
				discountLabel.setVisibility(View.VISIBLE);
			}
			oriPriceText.setText(oriPrice);
				
			final CheckBox agreeBox = (CheckBox)view.findViewById(TM_R.id(context, "tm_c_1"));
			TextView helpButton = (TextView) view.findViewById(TM_R.id(context, "tm_b_help"));
			ListView listView = (ListView) view.findViewById(TM_R.id(context, "tm_l_1"));
			
			// Three rows by default and four when TM_Application.isquick is true; the loop needs
			// titles and descs to hold at least that many entries.
			int size = 3;
			if(TM_Application.isquick)
			{
				size = 4;
			}
			
			ArrayList<TM_F_Item> alist = new ArrayList<TM_F_Item>();
			for(int i = 0;i < size;i++)
			{
				TM_F_Item entry = new TM_F_Item();
				// Icons are found by name, tm_p0 through tm_p3, following the row index.
				entry.icon	= TM_R.drawable(context, "tm_p"+i);
				entry.title	= titles[i]; 
				entry.desc	= descs[i];
				alist.add(entry);
			}
			
			TM_F_Adapter adapter = new TM_F_Adapter(context, alist);
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{   
			    public void onItemClick(AdapterView<?> parent, View itemView,int position, long id)
			    {   
			    	try
			    	{
			    		// No payment starts until the checkbox is ticked; otherwise the user only
			    		// sees a toast.
			    		if( !agreeBox.isChecked() ){
		    				Toast.makeText(context, "请确认已同意神州付服务章程!", Toast.LENGTH_SHORT).show();
		    				return;
			    		}
			    		
			    		String cardtype = null;
			    	    // Each list position maps to a fixed code that is passed on unchanged; any
			    	    // other position would leave cardtype null.
			    	    if( position==0 ){
				    		cardtype = "2001";
				    	}else if( position==1 ){
				    		cardtype = "1001";
				    	}else if( position==2 ){
				    		cardtype = "6001";
			    		}else if( position==3 ){
				    		cardtype = "4001";
			    		}
			    	    
			    		TM_PaySdk.on_CardPay(cardtype);
			    	} catch (Exception ex) {
			    		ex.printStackTrace();
			    	}
			    }   
		    });
		    
		    helpButton.setOnClickListener(new View.OnClickListener() 
		    {
		    	public void onClick(View v)
		    	{
		    		try
		    		{
	    				TM_V_Help help = new TM_V_Help(context);
		    			help.show();
		    		} catch (Exception ex) {
		    			ex.printStackTrace();
		    		}
		    	}
		    	
		    });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
