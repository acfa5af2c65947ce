/*
 * Shares content through the NPAccount login. initialize stores the Activity and sets up IMRetCode
 * statistics. share then sends content.type 1 to shareText, 5 to shareImage and 3 to shareLink,
 * and reports any other type to the callback as unsupported. Link and image posting choose a route
 * from NPAccount's current login type and report each NXToyResult to the caller's callback through
 * IMRetCode; one image route loads the bitmap on a worker thread, writes it to a fixed file and
 * opens a send chooser on the UI thread. Until initialize runs, mContext is null and the sharing
 * paths do not share.
 */
package com.tencent.imsdk.toy.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.extend.toy.base.IMRetCode;
import com.tencent.imsdk.sns.base.IMBitmapTool;
import com.tencent.imsdk.sns.base.IMShareBase;
import com.tencent.imsdk.sns.base.IMShareContent;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ToyShare extends IMShareBase
{	
	/**
	 * Activity cast from the Context given to initialize. It is used to call NPAccount, start
	 * intents and post work to the UI thread. Passing a Context that is not an Activity makes the
	 * cast throw ClassCastException.
	 */
	private Activity mContext;
	
	/**
	 * Every failure path overwrites this one field before handing it to onError, including paths
	 * that run later from NPAccount listeners and from the UI thread.
	 */
	private IMException mIMException;
	
	@Override
	public boolean initialize(Context context) {
		
		mContext = (Activity)context;
		
		// The stat id prefix and version are set before initStat receives the Activity.
		IMRetCode.setStatID("share_");
		IMRetCode.setStatVersion("1.11.2");
		IMRetCode.initStat(mContext);
		
        // The caller receives whatever the base class returns; nothing above produces its own
        // failure result.
        return super.initialize(context);
    }

	@Override
	public void share(IMShareContent content,
			IMCallback<IMResult> callback) {
		IMLogger.d("share");
		
		// A negative type returns without touching the callback; any non-negative type not listed
		// in the switch reaches default.
		if(content.type > -1)
		{
			switch (content.type) {
			case 1:
				shareText(content, callback);
				break;
				
			case 5:
				shareImage(content, callback);
				break;
				
			case 3:
				shareLink(content, callback);
				break;

			default:
				IMLogger.w("Toy not support");
				
				mIMException = new IMException(3, "Toy not support");
				
				// The exception is built with code 3; rebuild then tags it NO_SUPPORT with the
				// stat labels "share" and "share not support", and onError receives it
				// synchronously.
				IMRetCode.rebuild(mIMException, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null, true, "share", "share not support");
				
				callback.onError(mIMException);
				break;
			}
		}
	}

	@Override
	public void shareText(IMShareContent content,
			IMCallback<IMResult> callback) {
		if(mContext != null)
		{
		    // Title, body text and link go straight to NPAccount.commonShare; a null mContext
		    // skips the share.
		    NPAccount.getInstance().commonShare(mContext, content.title, content.content, content.link);
		}
	}

	@Override
	public void shareLink(IMShareContent content, final IMCallback<IMResult> callback) {
		
		IMLogger.d("shareLink start" + content.link);
		if(mContext != null)
		{
			IMLogger.d("mContext is not null");
			// 101: Facebook login
			if(NPAccount.getInstance().getLoginType() == 101)
			{
				IMLogger.d("NPAccount LoginTypeFaceBook right");
				// The posting permission is requested with login type 101 and no listener, and
				// post is called right after it in the same call.
				ArrayList<String> permission = new ArrayList<String>();
				permission.add("publish_action");
				NPAccount.getInstance().fbAddPermission(mContext, permission, 101, null);
				
				// Arguments go in the order body text, title, link. The listener maps errorCode 0
				// to success and any other code to an IMException.
				NPAccount.getInstance().post(mContext, content.content, content.title, content.link, new NPListener()
				{
                    @Override
                    public void onResult(NXToyResult result)
                    {
                    	IMResult imRet = new IMResult();
                        // On errorCode 0, retCode is set to 1 and the message is set before
                        // rebuildForSuccess adds the stat labels; a null callback drops the
                        // result.
                        if (result.errorCode == 0)
                        {
                            // success
                            imRet.retCode = 1;
                            imRet.retMsg = "shareLink success";
                            
                            if (callback != null)
                            {
                            	IMRetCode.rebuildForSuccess(imRet, true, "shareLink", "shareLink on LoginTypeFaceBook");
                    			
                    			callback.onSuccess(imRet);
                    		}
                        }
                        else
                        {
                            // report the error to the callback if there is one
                            if(callback != null)
                            {
                            	// The message packs code, text and detail: code 5 with text "x"
                            	// and detail "y" gives "shareLink fail,[5: x: y]". rebuild then
                            	// marks the error RETURN_THIRD and keeps the raw code.
                            	mIMException = new IMException("shareLink fail,[" + result.errorCode + ": " + result.errorText + ": " + result.errorDetail + "]");
    							
    							IMRetCode.rebuild(mIMException, IMRetCode.RETURN_THIRD, result.errorCode, result.errorText, null, true, "shareLink", "shareLink callback error");
    							
    							callback.onError(mIMException);
                            }
                        }
                    }
                });
			}
			else
			{
				IMLogger.w("Just Toy-FB Support ShareLink");
				
				// Any login type other than 101 is rejected as NO_SUPPORT; the callback must be
				// non-null here because onError is called without a check.
				mIMException = new IMException(3, "Just Toy-FB Support ShareLink");
					
				IMRetCode.rebuild(mIMException, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null, true, "share", "shareLink not support");
					
				callback.onError(mIMException);
			}
		}
	}
	
	@Override
	public void shareImage(IMShareContent content, final IMCallback<IMResult> callback) {
		IMLogger.d("shareImage start");
		
		if(mContext == null)
			IMLogger.d("mContext is null");
		
		if(mContext != null)
		{
			// "ShareLine" flag from the extra JSON selects sharing to Line
			String shareLine = parseFromJson(content.extraJson, "ShareLine");
			
			// The match ignores case, so "yes" and "YES" also pick this branch, and it is tested
			// before the login type. A missing key or bad JSON yields "" and falls through to the
			// login-type checks.
			if(!TextUtils.isEmpty(shareLine) && shareLine.equalsIgnoreCase("Yes"))
			{
				shareImageToLine(content.imagePath);
			}
			else if(NPAccount.getInstance().getLoginType() == 101)
			{
				IMLogger.d("shareImageToFacebook");
				
				ArrayList<String> permission = new ArrayList<String>();
				permission.add("publish_action");
				// The same permission request as in shareLink precedes the image post.
				NPAccount.getInstance().fbAddPermission(mContext, permission, 101, null);
				
				// postImage receives the body text and the image path; content.title is not passed
				// on this route.
				NPAccount.getInstance().postImage(mContext, content.content, content.imagePath, new NPListener()
				{
                    @Override
                    public void onResult(NXToyResult result)
                    {
                    	IMLogger.d("NXToyResult result" + result.toString());
                    	IMResult imRet = new IMResult();
                        if (result.errorCode == 0)
                        {
                            // success
                        	imRet.retCode = 1;
                        	imRet.retMsg = "shareImage success";
                        	
                        	if (callback != null)
                        	{
                        		IMRetCode.rebuildForSuccess(imRet, true, "shareImage", "shareImage on LoginTypeFaceBook");
                        		
                        		callback.onSuccess(imRet);
                        	}
                        }
                        else
                        {
                            if (callback != null)
                            {
                            	mIMException = new IMException("shareImage fail,[" + result.errorCode + ": " + result.errorText + ": " + result.errorDetail + "]");
    							
    							IMRetCode.rebuild(mIMException, IMRetCode.RETURN_THIRD, result.errorCode, result.errorText, null, true, "shareImage", "shareImage on LoginTypeFaceBook callback error");
    							
    							callback.onError(mIMException);
                            }
                        }
                        
                        IMLogger.d("NXToyResult end");
                    }
                });
			}
			// 102: Twitter login
			else if(NPAccount.getInstance().getLoginType() == 102)
			{
				// title becomes the chooser heading and content becomes EXTRA_TEXT inside
				// shareImageToTwitter.
				shareImageToTwitter(content.title, content.content, content.imagePath, callback);
			}
			else
			{
				mIMException = new IMException("Toy Not Login Yet,You Must Login First");
				
				// When no ShareLine flag is set and the login type is neither 101 nor 102, the
				// caller is sent NEED_LOGIN.
				IMRetCode.rebuild(mIMException, IMRetCode.NEED_LOGIN, IMRetCode.DEF_ERROR, "Toy Not Login Yet,You Must Login First", null, true, "shareImage", "Toy Not Login Yet,You Must Login First");
				
				callback.onError(mIMException);
				
				IMLogger.w("Toy Not Login Yet,You Must Login First");
			}
		}
	}

	@Override
	public void shareImage(Uri uri, String title, String description,
			JSONObject info, IMCallback<IMResult> callback) {
		IMLogger.e("Toy not support shareImage");
		
		// The Uri, Bitmap, dialog and plain-argument overloads from here down are unsupported.
		// Each builds a code-3 exception, tags it NO_SUPPORT with its own method label and calls
		// onError synchronously, so callback must not be null.
		mIMException = new IMException(3, "Toy not support shareImage");
		
		IMRetCode.rebuild(mIMException, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null, true, "shareImage", "shareImage not support");
		
		callback.onError(mIMException);
	}

	@Override
	public void shareImage(Bitmap bitmap, String title, String description,
			JSONObject info, IMCallback<IMResult> callback) {
		IMLogger.e("Toy not support shareImage");
		
		mIMException = new IMException(3, "Toy not support shareImage");
		
		IMRetCode.rebuild(mIMException, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null, true, "shareImage", "shareImage not support");
		
		callback.onError(mIMException);
	}

	@Override
	public void shareImageDialog(Uri imgUri, String title, String description, JSONObject extras, IMCallback<IMResult> callback) {
		IMLogger.e("Toy not support shareImageDialog");
		
		mIMException = new IMException(3, "Toy not support shareImageDialog");
		
		IMRetCode.rebuild(mIMException, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null, true, "shareImageDialog", "shareImageDialog not support");
		
		callback.onError(mIMException);
	}

	@Override
	public void shareImageDialog(Bitmap bitmap, String title,
			String description, JSONObject extras, IMCallback<IMResult> callback) {
		IMLogger.e("Toy not support this type of shareImageDialog");
		
		mIMException = new IMException(3, "Toy not support this type of shareImageDialog");
		
		IMRetCode.rebuild(mIMException, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null, true, "shareImageDialog", "shareImageDialog not support");
		
		callback.onError(mIMException);
	}
	
	@Override
	public void shareLink(String link, String title, String description,
			String image, JSONObject info, IMCallback<IMResult> callback) {
		IMLogger.e("Toy not support this type of shareLink");
		
		mIMException = new IMException(3, "Toy not support shareLink");
		
		IMRetCode.rebuild(mIMException, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null, true, "shareLink", "shareLink not support");
		
		callback.onError(mIMException);
	}

	@Override
	public void shareLinkDialog(String link, String title, String desc,
			String image, JSONObject info, IMCallback<IMResult> callback) {
		IMLogger.e("Toy not support shareLinkDialog");
		
		mIMException = new IMException(3, "Toy not support shareLinkDialog");
		
		IMRetCode.rebuild(mIMException, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null, true, "shareLinkDialog", "shareLinkDialog not support");
		
		callback.onError(mIMException);
	}
	
	@Override
	public void shareText(String title, String desc,
			JSONObject info, IMCallback<IMResult> callback) {
		IMLogger.w("Toy not support shareText");
		
		mIMException = new IMException(3, "Toy not support shareText");
		
		IMRetCode.rebuild(mIMException, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null, true, "shareText", "shareText not support");
		
		callback.onError(mIMException);
	}
	
	@Override
	public void shareTextDialog(String title, final String desc, JSONObject info, IMCallback<IMResult> callback) {
		IMLogger.w("Toy not support shareTextDialog");
		
		mIMException = new IMException(3, "Toy not support shareTextDialog");
		
		IMRetCode.rebuild(mIMException, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null, true, "shareTextDialog", "shareTextDialog not support");
		
		callback.onError(mIMException);
	}

	private void shareImageToTwitter(final String title, final String content, final String imagePath, final IMCallback<IMResult> callback) {
		
		IMLogger.d("shareImageToTwitter");
		
		try 
		{

			if(!TextUtils.isEmpty(imagePath))
			{
				// An empty imagePath skips everything. Otherwise the bitmap is loaded on a new
				// thread, and the UI work below is posted back with runOnUiThread.
				getBitmapFromURL(Uri.parse(imagePath), new IMGetBitmapImageCallBack() {
					public void onSuccess(final Bitmap bitmap) {
						if (bitmap != null)
						{
							// The file is written on the loader thread before control switches to
							// the UI thread, so disk work stays off the UI thread.
							final File bitmapFile = saveBitmapToFile(bitmap);
							if(mContext != null)
							{
								mContext.runOnUiThread(new Runnable() {
									public void run() {
										Intent twitIntent = new Intent(Intent.ACTION_SEND);

										// If saving failed, the intent is still sent, carrying
										// only the text.
										if(bitmapFile != null)
										{
											// Another app gets the file through this app's provider and a read grant.
											Uri imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", bitmapFile);
											IMLogger.d("imageUri:" + imageUri.toString());
											twitIntent.putExtra(Intent.EXTRA_STREAM,  imageUri);
											twitIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
										}
										else
										{
											IMLogger.d("imageUri is null");
										}
										
										twitIntent.setType("image/png");
										// setPackage limits the send to that single app;
										// createChooser wraps it and uses title as the chooser
										// heading.
										twitIntent.setPackage("com.twitter.android");
										twitIntent.putExtra(Intent.EXTRA_TEXT, content);
										Intent intent = Intent.createChooser(twitIntent, title);
										mContext.startActivity(intent);
									}
								});
							}
						}
					}
					
					public void onFail(final String errorMessage) {
						
						if(mContext != null)
						{
							mContext.runOnUiThread(new Runnable() {
								public void run() {
									mIMException = new IMException(3, errorMessage);
									
									IMRetCode.rebuild(mIMException, IMRetCode.UNKNOWN_ERROR, IMRetCode.DEF_ERROR, errorMessage, null, true, "shareImageToTwitter", "getBitmapFromURL error");
									
									// This is set after rebuild, so the final imsdkRetMsg is
									// errorMessage whatever rebuild wrote.
									mIMException.imsdkRetMsg = errorMessage;
									
									callback.onError(mIMException);
								}
							});
						}
					}
				});
			}
			
		}
		catch (Exception e) 
		{
		    // This catches only exceptions thrown while starting the load; errors inside the
		    // worker thread reach onFail instead.
		    e.printStackTrace();
		    IMLogger.e(e.getMessage());
		}
	}
	
	private void shareImageToLine(String localImageFile)
	{
		IMLogger.d("shareImageToLine");
		
		try 
		{
			if(mContext != null)
			{
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("line://msg/image/" + localImageFile)));
			}
			
		}
		catch (Exception e) 
		{
		    e.printStackTrace();
		    IMLogger.e(e.getMessage());
		}
	}
	
    /**
     * Returns the value stored under key. It returns "" when jsonStr or key is empty, the JSON is
     * malformed, or the key is absent; in the last two cases getString throws JSONException.
     * Non-string values come back as text, so true becomes "true".
     */
    private String parseFromJson(String jsonStr, String key)
    {
    	if(TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(key))
    		return "";
    	
    	try 
    	{
			JSONObject jObject = new JSONObject(jsonStr);
			return jObject.getString(key);
		} 
    	catch (JSONException e) 
		{
			e.printStackTrace();
		}
    	
    	return "";
    }

    /**
     * Result hook for getBitmapFromURL; both methods run on the loader thread, not the UI thread.
     */
    public interface IMGetBitmapImageCallBack
	{
		public void onFail(String errorMsg);
		public void onSuccess(Bitmap bitmap);
	}
	
	/**
	 * Starts a new thread on each call and returns at once. onSuccess receives a decoded bitmap;
	 * onFail is called when the bitmap is null or an exception is thrown, including one thrown
	 * from onSuccess itself.
	 */
	private void getBitmapFromURL(final Uri src, final IMGetBitmapImageCallBack callback) {
	    
		Thread getBitmapThread = new Thread(new Runnable() {
            /**
             * Loads the bitmap from the network or a local path and reports it to the callback.
             */
            @Override
            public void run() {
        		try 
        		{
        			// Each call creates a fresh thread, so prepare runs once on that thread and
        			// does not throw for an already-present Looper.
        			Looper.prepare();
        			Bitmap bitmap = null;
                    String bitmapPath = src.toString();
                    IMLogger.d("bitmapPath:" + bitmapPath);
                    // Addresses that IMBitmapTool.isHttpUrl accepts are read over a URLConnection;
                    // anything else is loaded by IMBitmapTool.createFromPath with the Activity.
                    if(IMBitmapTool.isHttpUrl(bitmapPath))
                    {
                    	URL url = new URL(bitmapPath);
                        URLConnection conn = url.openConnection();

                        if(conn != null)
                        {
                            InputStream iStream = conn.getInputStream();

                            // decodeStream returns null for data it cannot decode, and that null
                            // falls through to the generic onFail below.
                            bitmap = BitmapFactory.decodeStream(iStream);
                            iStream.close();
                        }
                    }
                    else
                    {
                    	bitmap = IMBitmapTool.createFromPath(mContext, bitmapPath);
                    }

                    if (bitmap != null)
                    {
                    	 IMLogger.d("getBitmapFromURL onSuccess");
                         callback.onSuccess(bitmap);
                         return;
                    }
                } 
        		catch (Exception ex)
        		{
                    // The exception text is appended, so a message m gives "get image from net
                    // error : m". The return prevents a second onFail below.
                    callback.onFail("get image from net error : " + ex.getMessage()); 
                    IMLogger.d("get image from net error : " + ex.getMessage());
                    return;
                }
                
                // Reached when no bitmap was produced, for example because conn was null or
                // decoding returned null.
                callback.onFail("get image from net error");
            }
        });
	
	getBitmapThread.start();
    }
    
    /**
     * Writes the bitmap as PNG to one fixed name in the external storage root, so each call
     * replaces the previous attachment. Returns null on any IOException. PNG is lossless, so the
     * quality argument 100 does not change the output.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
    	
    	File imageFile = null;
    	
    	try {
            // Store to a file in the external storage root
            File extDir = Environment.getExternalStorageDirectory();
            
            imageFile = new File(extDir, "imsdktoyattachment.png");
            
            // Deleting first and then calling createNewFile leaves an empty file for the stream to
            // fill.
            if(imageFile.exists()) {
                imageFile.delete();
            }
            
            imageFile.createNewFile();
            
            FileOutputStream fos = new FileOutputStream(imageFile);
           
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            
            // Flushing and closing the buffered stream pushes the PNG bytes to disk before the
            // file is handed to FileProvider.
            bos.flush();
            
            bos.close();
            
        } catch (IOException e) {
            e.printStackTrace();
            imageFile = null;
        }
    	
    	return imageFile;
    }
}
