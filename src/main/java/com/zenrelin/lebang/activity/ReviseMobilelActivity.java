/*
 * Lets the user replace their stored phone number by entering a new number, requesting an SMS code
 * for it and submitting that code. onCreate calls findViews, then formatViews, then setListener,
 * and this order matters: the listeners use the views, the animations and the cache that the first
 * two set up. The listeners check the input as it is typed and switch the code button, the submit
 * button and the field backgrounds on or off. Submitting copies the inputs into fields that
 * doInBackground passes to action.reviseMobile. onSuccess then either caches the new number and
 * closes the screen, or slides in a hint banner that slides out two seconds later.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.MessageModel;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.MyUtil;
import com.zenrelin.lebang.utils.Paser;
import com.zenrelin.lebang.view.CountDownButtonHelper;
import com.sd.core.network.http.HttpException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The base class drives requests: request(code) leads to doInBackground on that code, and its
 * result goes to onSuccess or onFailure.
 */
public class ReviseMobilelActivity extends BaseActivity {
	private static final String TAG = "ReviseMobilelActivity";
	private Activity activity;
	private LinearLayout ll_back;
	private TextView bt_login;
	private EditText et_phone ,et_yanzhengma;
	private RelativeLayout rl_yanzhengma, rl_tishi;
	private TextView tv_yanzhengma, tv_tishi;
	private LinearLayout ll_phone, ll_yanzhengma;
	private TranslateAnimation mHiddenAction;
	private TranslateAnimation mShowAction;
	private ACache mCache;
	
	private String tel = "";
	/**
	 * The new number, set by checkInfo just before the request and written to the cache when the
	 * change succeeds.
	 */
	private String phonemob = "";
	private String sms = "";
	/**
	 * Read from the cache key "mopenid" in formatViews and sent with every change request.
	 */
	private String openid = "";
	/**
	 * Action tag for the change request; checkInfo sets it to "upphone" again before each submit.
	 */
	private String bs = "upphone";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revisemobile);
		 findViews();
	     formatViews();
	     setListener();
	}
	
	/**
	 * Request code that sends a submit through doInBackground, onSuccess and onFailure.
	 */
	public static final int NETREVISE=1; 
	@Override
	public void findViews() {
		ll_back = (LinearLayout)findViewById(R.id.rma_ll_back);
		et_phone = (EditText)findViewById(R.id.rma_et_phone);
		et_yanzhengma = (EditText)findViewById(R.id.rma_et_yanzhengma);
		bt_login = (TextView)findViewById(R.id.rma_bt_login);
		rl_yanzhengma = (RelativeLayout)findViewById(R.id.rma_rl_yanzhengma);
		tv_yanzhengma = (TextView)findViewById(R.id.rma_tv_yanzhengma);
		rl_tishi = (RelativeLayout)findViewById(R.id.rma_rl_tishi);
		tv_tishi = (TextView)findViewById(R.id.rma_tv_tishi);
		ll_phone = (LinearLayout)findViewById(R.id.rma_ll_phone);
		ll_yanzhengma = (LinearLayout)findViewById(R.id.rma_ll_yanzhengma);
	}
	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		Object result =null;
		switch (requestCode) {
		// Runs off the UI thread, so it only reads the fields that checkInfo filled in before
		// calling request.
		case NETREVISE:
			
			//phonemob ：新号码
			//sms ：验证码
			//openid ：Openid
			// bs ：动作
			result = action.reviseMobile(phonemob, sms, openid, bs);
			break;
		default:
			// Other request codes are left to the base class.
			result = super.doInBackground(requestCode);
			break;
		}
		return result;
	}
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case NETREVISE:
			// The result is the server's status text cast to String; "200" means the number was
			// changed.
			String code = (String) result;
			if("200".equals(code)){
				Log.e("返回的对象", "200_"+code);
				// Stores the new number under "mphone" so later reads from this cache see it, then
				// closes the screen.
				mCache.put("mphone", phonemob);
				finish();
			}else if("手机号已存在".equals(code)){
				Log.e("返回的对象", "手机号已存在_"+code);
				tv_tishi.setText("手机号已存在");
				rl_tishi.startAnimation(mShowAction);
				rl_tishi.setVisibility(View.VISIBLE);
				// Hides the banner again after 2000 ms, so it shows for two seconds after its 500
				// ms slide-in.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						rl_tishi.startAnimation(mHiddenAction);
						rl_tishi.setVisibility(View.GONE);

					}
				}, 2000);
			}else{
				Log.e("返回的对象", "结果是_"+code);
				tv_tishi.setText("修改手机号错误");
				rl_tishi.startAnimation(mShowAction);
				rl_tishi.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						rl_tishi.startAnimation(mHiddenAction);
						rl_tishi.setVisibility(View.GONE);

					}
				}, 2000);
			}
			
			
			break;

		default:
			break;
		}
	}
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		switch (requestCode) {
		// Only a failed submit shows the "network failure" toast; failures with other request
		// codes are ignored.
		case NETREVISE:
			Toast.makeText(getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	@Override
	public void formatViews() {
		// Keeps a reference to the activity for the AlertDialog built later inside the SMS
		// callback, where `this` is the callback.
		activity = this;
		mCache = ACache.get(activity);
		openid = mCache.getAsString("mopenid");
		// Must run before any listener can fire, because every banner path starts mShowAction or
		// mHiddenAction.
		initanimition();
	}
	@Override
	public void setListener() {
		 ll_back.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	finish();
	            }
	        });
		 bt_login.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	checkInfo();
	            }
	        });
		 
		 // Code button: an invalid number only shows the banner, a valid one sends a GET with the
		 // number and bs=sms.
		 rl_yanzhengma.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	boolean chek = MyUtil.isMobile(et_phone.getText().toString().trim());
	            	if (chek ==false){
	            		tv_tishi.setText("请输入正确的手机号码");
	            		rl_tishi.startAnimation(mShowAction);
	            		rl_tishi.setVisibility(View.VISIBLE);
	            		new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								rl_tishi.startAnimation(mHiddenAction);
								rl_tishi.setVisibility(View.GONE);

							}
						}, 2000);
	            	}else{
		            	 String url = "https://app-server.example/apps/ajax.php?";  
			      			OkHttpUtils
			      			.get()
			      			.url(url)
			      			.addParams("phonemob", et_phone.getText().toString().trim())  
			      			.addParams("bs", "sms")  
			      			.build()
			      			.execute(new StringCallback() {  
			      				@Override  
			      				public void onError(Call call, Exception e, int id) {  
			      					Toast.makeText(getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();
			      				}  												  
			      				@Override  
			      				public void onResponse(String response, int id) { 
    	    								// Uses the first parsed message and its code to decide
    	    								// what happens next.
    	    								MessageModel messageModel= Paser.parserMsg(response).get(0);
    	    								Log.e("验证码",messageModel.getCode());
    	    								// A "200" reply locks the button and greys it out
    	    								// while the countdown runs on its label.
    	    								if(messageModel.getCode().equals("200")){
    	    									rl_yanzhengma.setClickable(false);
    	    									rl_yanzhengma.setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzhengma_hui));
    	    									CountDownButtonHelper helper = new CountDownButtonHelper(tv_yanzhengma, "已发送", 60, 1);
    	    									// When the countdown ends, the callback restores the
    	    									// drawable, the "get code" label and clickability,
    	    									// so the user can ask again.
    	    									helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
    												 @Override
    												 public void finish() {
    													 rl_yanzhengma.setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzhengma));
    													 tv_yanzhengma.setText("获取验证码");
    													 rl_yanzhengma.setClickable(true);
    												 }
    											 });
    	    									 helper.start();
    	    								}else{
    	    									Dialog alertDialog = new AlertDialog.Builder(activity).
    	         			    						   setTitle("提示信息").
    	         			    						   setMessage("今天获取验证码的次数已经上限，请输入最后一次获取的验证码!").
    	         			    						   setPositiveButton("确定", new DialogInterface.OnClickListener() {
    	         			    							   @Override
    	         			    							   public void onClick(DialogInterface dialog, int which) {
    	         			    								   dialog.dismiss();
    	         			    							   }
    	    						   }).
    	    						   create();
    	      		 				alertDialog.show();
    	    								      tv_yanzhengma.setText("获取验证码");
    	    								      rl_yanzhengma.setBackgroundResource(R.drawable.yanzhengma);
    	    								}
			      				}  	  
			      			});
	            	}
	            	 
	            }
	        });
		 /*手机号输入框的监听*/
		 et_phone.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View view) {
				 // Makes the field focusable again; the invalid-number branch of the watcher turns
				 // focus off, so a tap is how the user gets back in.
				 et_phone.setFocusable(true);
				 et_phone.setFocusableInTouchMode(true);
				 et_phone.requestFocus();
				 et_phone.findFocus();
				 
				 // Clearing the text fires the watcher with length 0, which hides the banner and
				 // disables the code button.
				 et_phone.setText("");

			 }
		 });
		 et_phone.addTextChangedListener(new TextWatcher(){
             @Override
             public void beforeTextChanged(CharSequence s,
						int start, int count,
						int after) {
			}

			@Override
             public void onTextChanged(CharSequence s, int start,
     				int before, int count) {
             }

             @Override
             public void afterTextChanged(Editable editable) {
            	 //验证判断手机号码是否正确
            	 if (editable.length() >= 11){
            		 String phone =et_phone.getText().toString().trim();
            		 Log.e("ReviseMobilelActivity", phone);
            		 boolean chek = MyUtil.isMobile(et_phone.getText().toString().trim());
            		 // An invalid number keeps the banner up with no timer, disables the code
            		 // button, turns the field orange and drops its focusability until the user
            		 // taps it.
            		 if (chek ==false){
     	            	tv_tishi.setText("请输入正确的手机号码");
     	            	rl_tishi.startAnimation(mShowAction);
     	            	rl_tishi.setVisibility(View.VISIBLE);
     	            	rl_yanzhengma.setClickable(false);
     	            	tv_yanzhengma.setTextColor(getResources().getColor(R.color.hintcolor));
     	            	et_phone.setFocusable(false);
     	            	ll_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_cheng));
     	            }else{
 	    				// A valid number hides the banner, enables the code button and turns the
 	    				// field blue.
 	    				rl_tishi.startAnimation(mHiddenAction);
 	    				rl_tishi.setVisibility(View.GONE);
 	    				rl_yanzhengma.setClickable(true);
 	    				tv_yanzhengma.setTextColor(getResources().getColor(R.color.white));
 	    				ll_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_lan));
     	            }
            	 }else{
            		 // Starts the hide animation only if the banner is showing, so a hidden banner
            		 // is not animated again on each keystroke.
            		 if (rl_tishi.getVisibility() == View.VISIBLE){
  	    					rl_tishi.startAnimation(mHiddenAction);
  		            		rl_tishi.setVisibility(View.GONE);
  	    				}
         				// With fewer than 11 characters the code button stays disabled, e.g. while
         				// typing "1380013".
         				rl_yanzhengma.setClickable(false);
         				tv_yanzhengma.setTextColor(getResources().getColor(R.color.hintcolor));
         				ll_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_lan));
            	 }
             }
         });
		 
		 et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			 @Override
			 public void onFocusChange(View view, boolean hasFocus) {
				 // Loss of focus turns the number field grey whatever its contents.
				 if (!et_phone.hasFocus()){
					 ll_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_hui));

				 }

			 }
		 });
		 /*et_yanzhengma 验证码输入框的监听*/
		 et_yanzhengma.addTextChangedListener(new TextWatcher(){
		        @Override
		        public void beforeTextChanged(CharSequence s,
							int start, int count,
							int after) {
				}

				@Override
		        public void onTextChanged(CharSequence s, int start,
		        		int before, int count) {
		        }

		        @SuppressWarnings("deprecation")
				@Override
		        public void afterTextChanged(Editable editable) {
		        	
		        	// Code length decides the state: 1 to 3 characters turn the field blue;
		        	// exactly 4, e.g. "1234", enables the white submit button and turns the field
		        	// grey; 0 or 5 or more disables submit and turns the field orange.
		        	if (editable.length() > 0 && editable.length()< 4){
		        		ll_yanzhengma.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_lan));
		        	}else if (editable.length() == 4) {
		        		bt_login.setClickable(true);
		        		bt_login.setTextColor(getResources().getColor(R.color.white));
		        		ll_yanzhengma.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_hui));
					}else{
						bt_login.setClickable(false);
		        		bt_login.setTextColor(getResources().getColor(R.color.hintcolor));
		        		ll_yanzhengma.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_cheng));
					}
		        }
		    });
		 
		 // As with the number field, losing focus turns the code field grey.
		 et_yanzhengma.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			 @Override
			 public void onFocusChange(View view, boolean hasFocus) {
				 if (!et_yanzhengma.hasFocus()){
					 ll_yanzhengma.setBackgroundDrawable(getResources().getDrawable(R.drawable.number_back_hui));

				 }

			 }
		 });

	}
	private void initanimition() {
		// Slides the banner from its own position up by its full height (-1.0 relative to itself)
		// over 500 ms.
		mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		mHiddenAction.setDuration(500);

		// The reverse move, from one banner height above down into place, also over 500 ms.
		mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(500);

	}
	private void checkInfo() {
		// With &&, checkphone runs first; if the number is invalid the code is not checked, so
		// only one banner message shows.
		if (checkphone() && chekyanzhengma()) {
			phonemob =  et_phone.getText().toString().trim() == null ? "":et_phone.getText().toString().trim();						//手机号码
			sms =  et_yanzhengma.getText().toString().trim() == null ? "":et_yanzhengma.getText().toString().trim();					//验证码
			bs = "upphone";
			// Sends the change request, which runs doInBackground with NETREVISE.
			request(NETREVISE);
		}

	}
	/**
	 * Uses the same mobile check as the code button, but hides its banner after two seconds.
	 */
	private boolean checkphone() {
		boolean chek = MyUtil.isMobile(et_phone.getText().toString().trim());
		if (chek ==false){
			tv_tishi.setText("请输入正确的手机号码");
			rl_tishi.startAnimation(mShowAction);
			rl_tishi.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					rl_tishi.startAnimation(mHiddenAction);
					rl_tishi.setVisibility(View.GONE);

				}
			}, 2000);
			return false;
		}
		return true;
	}
	private boolean chekyanzhengma() {
		// Only rejects codes shorter than 4 trimmed characters, so "12345" passes here even though
		// the watcher disables submit at that length.
		if (et_yanzhengma.getText().toString().trim().length() < 4) {
			tv_tishi.setText("验证码错误");
			rl_tishi.startAnimation(mShowAction);
			rl_tishi.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					rl_tishi.startAnimation(mHiddenAction);
					rl_tishi.setVisibility(View.GONE);

				}
			}, 2000);
			return false;
		}
		return true;

	}
	
	
	
}
