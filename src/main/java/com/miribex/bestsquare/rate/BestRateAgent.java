/*
 * Decides when to show a rating prompt and records the user's answers as string flags in
 * BestStoreUtil under the "rate" group. Each active2 call increments a stored use counter. Once
 * the counter passes keyLimit, active2 picks a Like or Rate BestRateDialog based on the liked,
 * notLiked and rated flags. The dialog's buttons call back into like, notLike, rate, later and
 * resetCount, which update those flags and close the single dialog held in rateDialog.
 */
package com.miribex.bestsquare.rate;

import android.content.Context;

import org.aurona.lib.otherapp.OtherApp;

public class BestRateAgent {
	/**
	 * The use count must exceed this before any prompt appears; with the default of 5, the sixth
	 * active2 call is the first that can show one.
	 */
	private static int keyLimit = 5;
	public static void setLimit(int limit){
		keyLimit = limit;
	}
	/**
	 * Holds the one open dialog, or null; cancelRateDialog clears it so a later active2 call can
	 * build a new one.
	 */
	private static BestRateDialog rateDialog;
	public static void showDialog(Context context){
		cancelRateDialog();
		rateDialog = new BestRateDialog(context, BestRateDialog.Mode.Like);
		rateDialog.show();
	}

	/**
	 * Returns true when a dialog was shown. A missing or unparsable count is treated as 0, so the
	 * stored value becomes 1.
	 */
	public static boolean active2(Context context){

		String strvalue = BestStoreUtil.get(context, "rate", "keyusecount");
		if(strvalue == null){
			strvalue = "0";
		}
		int value = 0;
		try{
			value = Integer.valueOf(strvalue);
		}catch(Exception e){
			
		}
		value++;
		BestStoreUtil.save(context, "rate", "keyusecount", String.valueOf(value));
		// With the default limit of 5, a user who has not liked sees Like from count 6, or from
		// count 21 after answering no. A user who liked but has not rated sees Rate from count 16.
		// A user who liked and rated sees nothing.
		if(value > keyLimit){
			if(rateDialog == null){
				boolean likeAlready = likeAlready(context);
				if(likeAlready == false){
					boolean notLikeAlready = notLikeAlready(context);
					if(notLikeAlready == true){
						if(value > keyLimit + 15){
							rateDialog = new BestRateDialog(context, BestRateDialog.Mode.Like);
						}
					}else{
						rateDialog = new BestRateDialog(context, BestRateDialog.Mode.Like);
					}
				}else{
					boolean rateAlready = rateAlready(context);
					if(rateAlready == false){
						if(value > keyLimit + 10){
							rateDialog = new BestRateDialog(context, BestRateDialog.Mode.Rate);
						}
					}else{
						rateDialog = null;
					}
				}
			}
			// A dialog that is already open is shown again, and the call still returns true.
			if(rateDialog != null){
				rateDialog.show();
				return true;
			}
			
		}
		return false;
		
	}

	public static void cancelRateDialog(){
		if(rateDialog != null){
			rateDialog.cancel();
		}
		rateDialog = null;
	}


	/**
	 * A missing flag is written back as "false"; any stored text other than "true", ignoring case,
	 * reads as false.
	 */
	public static boolean likeAlready(Context context){
		String strvalue = BestStoreUtil.get(context, "rate", "liked");
		if(strvalue == null){
			strvalue = "false";
			BestStoreUtil.save(context, "rate", "liked", "false");
		}
		return Boolean.valueOf(strvalue);
	}
	public static void like(Context context){
		BestStoreUtil.save(context, "rate", "liked", "true");
	}

	public static boolean notLikeAlready(Context context){
		String strvalue = BestStoreUtil.get(context, "rate", "notLiked");
		if(strvalue == null){
			strvalue = "false";
			BestStoreUtil.save(context, "rate", "notLiked", "false");
		}
		return Boolean.valueOf(strvalue);
	}

	public static void notLike(Context context){
		BestStoreUtil.save(context, "rate", "notLiked", "true");
	}


	public static boolean rateAlready(Context context){
		String strvalue = BestStoreUtil.get(context, "rate", "rated");
		if(strvalue == null){
			strvalue = "false";
			BestStoreUtil.save(context, "rate", "rated", "false");
		}
		return Boolean.valueOf(strvalue);
	}
	public static void rate(Context context){
		BestStoreUtil.save(context, "rate", "rated", "true");
		// Opens the app's own store listing through OtherApp before closing the prompt.
		OtherApp.openInMarket(context, context.getPackageName());
		cancelRateDialog();
	}

	public static boolean feedbackAlready(Context context){
		String strvalue = BestStoreUtil.get(context, "rate", "feedbacked");
		if(strvalue == null){
			strvalue = "false";
			BestStoreUtil.save(context, "rate", "feedbacked", "false");
		}
		return Boolean.valueOf(strvalue);
	}

	public static void feedback(Context context){
		BestStoreUtil.save(context, "rate", "feedbacked", "true");
		cancelRateDialog();
	}



	public static boolean lateredAlready(Context context){
		String strvalue = BestStoreUtil.get(context, "rate", "latered");
		if(strvalue == null){
			strvalue = "false";
			BestStoreUtil.save(context, "rate", "latered", "false");
		}
		return Boolean.valueOf(strvalue);
	}
	public static void later(Context context){
		BestStoreUtil.save(context, "rate", "latered", "true");
		cancelRateDialog();
	}

	public static void notLater(Context context){
		BestStoreUtil.save(context, "rate", "latered", "false");
	}

	/**
	 * Called by the dialog's left button, so the thresholds in active2 count again from zero.
	 */
	public static void resetCount(Context context) {
		int value = 0;
		BestStoreUtil.save(context, "rate", "keyusecount",
				String.valueOf(value));
	}
}
