/*
 * Copies user profile fields from three server response models into one shared ACache under fixed
 * string keys. A single lazily built instance holds the cache. The three save methods write
 * overlapping keys such as "mopenid", "mphone" and "communityid", so whichever ran last decides
 * each shared value. A key written by only one method keeps its earlier value until that method
 * runs again. WXPayEntryActivity reads back keys of the same names, such as "mopenid".
 */
package com.zenrelin.lebang.utils;

import android.content.Context;

import com.zenrelin.lebang.model.LoginModelSucc;
import com.zenrelin.lebang.model.ReceiptUser;
import com.zenrelin.lebang.model.ReviseUserBean;
import com.sd.core.network.async.AsyncTaskManager;

public class SaveDataUtils {
	/**
	 * The context given to the first getInstance call, held for as long as the static instance
	 * lives.
	 */
	private Context mContext;
	private static SaveDataUtils instance;
	private ACache mCache;
	
	 private SaveDataUtils(Context context){
		 mContext = context;
	    mCache = ACache.get(mContext);
	 }

	 /**
	  * Double-checked creation means only the first call builds the instance, so the context
	  * passed on any later call is ignored. The lock is AsyncTaskManager.class rather than this
	  * class, so other code that locks that class contends with this block.
	  */
	 public static SaveDataUtils getInstance(Context context){
	     if(instance == null){
	         synchronized (AsyncTaskManager.class){
	             if(instance == null){
	                 instance = new SaveDataUtils(context);
	             }
	         }
	     }
	     return instance;
	}
	 
	 public void saveData(LoginModelSucc.ObjBean data ) {
			mCache.putnull("mopenid", data.getOpenid());
			mCache.putnull("mphone", data.getPhone());
			mCache.putnull("mname", data.getName());
			mCache.putnull("mnikename", data.getNickname());
			mCache.putnull("msex",data.getSex());
			mCache.putnull("mavatar", data.getAvatar());
			mCache.putnull("mstate", data.getStatus());
			mCache.putnull("midnumber", data.getIdnumber());
			mCache.putnull("midpic", data.getIdpic());
			mCache.putnull("mprofession", data.getProfession());
			mCache.putnull("mprofessionid", data.getZhiyeid());
			mCache.putnull("mbirthday", data.getBirthday());
			// Stored keys do not always match the getter names: location goes to "communityname",
			// zhiyeid to "mprofessionid" and shequid to "communityid".
			mCache.putnull("communityname", data.getLocation());
			mCache.putnull("cid",data.getCid());
			mCache.putnull("communityid", data.getShequid());
			// Only here is ordernum passed through String.valueOf; saveUserData stores it as
			// returned. A null object would become the text "null".
			mCache.putnull("mordernum",String.valueOf(data.getOrdernum()));
			mCache.putnull("mfen", data.getFen());
			mCache.putnull("mmoney", data.getMoney());		
			mCache.putnull("jiedanshu", data.getJiedanshu());
			mCache.putnull("xiadanshu", data.getXiadanshu());
		}

		/**
		 * This is the only method that writes "muid", "mlongitude" and "mlatitude". It writes no
		 * "midpic", "jiedanshu" or "xiadanshu", so those keep whatever an earlier save left.
		 */
		public void saveUserData(ReceiptUser data) {
			mCache.putnull("muid", data.getId());
			mCache.putnull("mopenid", data.getOpenid());
			mCache.putnull("mphone", data.getPhone());
			mCache.putnull("mname", data.getName());
			mCache.putnull("mnikename", data.getNickname());
			mCache.putnull("msex",data.getSex());
			mCache.putnull("mavatar", data.getAvatar());
			mCache.putnull("mstate", data.getStatus());
			mCache.putnull("midnumber", data.getIdnumber());
			mCache.putnull("mprofession", data.getProfession());
			mCache.putnull("mbeizhu", data.getBeizhu());
			mCache.putnull("mbirthday", data.getBirthday());
			mCache.putnull("communityname", data.getLocation());
			mCache.putnull("cid", data.getCid());
			mCache.putnull("mordernum",data.getOrdernum());
			mCache.putnull("mfen", data.getFen());
			mCache.putnull("mmoney", data.getMoney());
			mCache.putnull("mlongitude", data.getLongitude());
			mCache.putnull("mlatitude", data.getLatitude());
			mCache.putnull("communityid", data.getShequid());
		}
		
		/**
		 * Ordernum, fen, money and the order counts are not written here and keep their earlier
		 * values. Shequid is turned into text with String.valueOf before it is stored.
		 */
		public void saveInfoData(ReviseUserBean.ObjBean revisebean) {
			mCache.putnull("mopenid", revisebean.getOpenid());
			mCache.putnull("mphone", revisebean.getPhone());
			mCache.putnull("mname", revisebean.getName());
			mCache.putnull("mnikename", revisebean.getNickname());
			mCache.putnull("msex",revisebean.getSex());
			mCache.putnull("mavatar", revisebean.getAvatar());
			mCache.putnull("mstate", revisebean.getStatus());
			mCache.putnull("midnumber", revisebean.getIdnumber());
			mCache.putnull("midpic", revisebean.getIdpic());
			mCache.putnull("mprofession", revisebean.getProfession());
			mCache.putnull("mbeizhu", revisebean.getBeizhu());
			mCache.putnull("mbirthday", revisebean.getBirthday());
			mCache.putnull("communityname", revisebean.getLocation());
			mCache.putnull("cid", revisebean.getCid());
			mCache.putnull("communityid", String.valueOf(revisebean.getShequid()));
		}
}
