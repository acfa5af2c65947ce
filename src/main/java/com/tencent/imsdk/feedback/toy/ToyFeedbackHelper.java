/*
 * Adapts the feedback interface to the Toy account SDK, where the only working action is opening
 * its customer-service screen. initialize must run first, because showHelpCenter uses the stored
 * Activity to post work to the UI thread. The send, language and latest-feedback calls only log
 * that they are unsupported, and the channel, zone and character setters do nothing.
 */
package com.tencent.imsdk.feedback.toy;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.feedback.base.FeedbackBase;
import com.tencent.imsdk.feedback.base.IUnreadMessage;
import com.tencent.imsdk.tool.etc.IMLogger;

import kr.co.callalin.npaccount.NPAccount;

public class ToyFeedbackHelper extends FeedbackBase {

	private Activity mContext;
	
	/* (non-Javadoc)
	 * @see com.tencent.imsdk.feedback.base.FeedbackBase#initialize(android.content.Context)
	 */
	@Override
	public void initialize(Context context) {
		// The cast needs an Activity; any other Context type throws ClassCastException here.
		this.mContext = (Activity) context;
	}

	/* (non-Javadoc)
	 * @see com.tencent.imsdk.feedback.base.FeedbackBase#sendFeedBack(java.lang.String)
	 */
	@Override
	public void sendFeedBack(String content) {
		IMLogger.d("Toy Feedback not support sendFeedBack");
	}

	/* (non-Javadoc)
	 * @see com.tencent.imsdk.feedback.base.FeedbackBase#setLanguage(java.lang.String)
	 */
	@Override
	public void setLanguage(String language) {
		IMLogger.d("Toy Feedback not support setLanguage");
	}

	/* (non-Javadoc)
	 * @see com.tencent.imsdk.feedback.base.FeedbackBase#setChannel(java.lang.String)
	 */
	@Override
	public void setChannel(String channel) {
	}

	/* (non-Javadoc)
	 * @see com.tencent.imsdk.feedback.base.FeedbackBase#setZone(java.lang.String)
	 */
	@Override
	public void setZone(String gameServer) {
	}

	/* (non-Javadoc)
	 * @see com.tencent.imsdk.feedback.base.FeedbackBase#setCharacter(java.lang.String)
	 */
	@Override
	public void setCharacter(String character) {
	}

	/* (non-Javadoc)
	 * @see com.tencent.imsdk.feedback.base.FeedbackBase#getLatestFeedback(com.tencent.imsdk.feedback.base.IUnreadMessage.UnreadMessageListener)
	 */
	@Override
	public void getLatestFeedback(IUnreadMessage.UnreadMessageListener listener) {
		IMLogger.d("Toy Feedback not support getLatestFeedback");
	}

	@Override
	public void showHelpCenter(String content) {
		IMLogger.d("showHelpCenter start:" + content);

		try
		{
			// The customer-service screen is opened on the UI thread. The catch below only covers
			// failures while posting, such as a null mContext when initialize never ran, not
			// errors raised later inside run.
			mContext.runOnUiThread(new Runnable()
			{
				public void run()
				{
					NPAccount.getInstance().showCustomerService(mContext);
				}
			});

		}
		catch (Exception e)
		{
			IMLogger.e(e.getMessage());
			e.printStackTrace();
		}
		IMLogger.d("showHelpCenter end:" + content);
	}
}
