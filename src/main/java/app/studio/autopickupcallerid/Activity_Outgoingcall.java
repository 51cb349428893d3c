/*
 * Shows an in-call screen for the number held in Global.OutGoing_No. onCreate shows the number,
 * looks up the contact's name and photo through the contacts provider, and picks a background and
 * a reject-button image from saved preferences. Each button is wired to a small listener class
 * that calls one activity method: speaker, mute, dial pad, contact picker or ending the call.
 * Ending the call goes through reflection to a telephony binder, and then a one-shot Timer closes
 * the screen a second later. The static fields expose this activity and its two text views to
 * other code.
 */
package app.studio.autopickupcallerid;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.studio.autopickupcallerid.Utilities.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Outgoingcall extends Activity{
	/**
	 * Set to this instance in onCreate so that other code can reach the open call screen.
	 */
	public static Activity outgoing_activity;
	public static TextView phoneNumber_txtview;
	public static TextView contactNameText;
	ImageView Image_Background,img_btn_speaker,img_btn_mute,img_btn_keypad,img_btn_contect,reject;
	CircularImageView imgContactImage;
	private static final String TAG = null;
	static Boolean isActivityOpened= false;
	String path;
	String contactName,contactID;
	PhoneCallListener phoneCallListener;
	Bitmap photo = null;
	SharedPreferences share;
	PhoneStateBroadcastReceiver mReceiver;
	/**
	 * background_image_no chooses the background source: 0 means a file path, 1 to 11 mean bundled
	 * images. themeno chooses the reject-button image.
	 */
	int background_image_no,themeno;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		outgoing_activity = this;
		setContentView(R.layout.activity_outgoing_call);
		phoneCallListener = new PhoneCallListener();
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Display display = getWindowManager().getDefaultDisplay(); 
		int display_width = display.getWidth();	
		int display_height = display.getHeight(); 	
		// These sizes are used only for theme 5. For example, a 720x1280 display gives a 240 by
		// 116 reject button, since 1280/11 is 116.36 and integer division drops the fraction.
		int iv_width = display_width/3;
		int iv_height = display_height/11;
		// Theme 1 is used when no theme has been saved.
		themeno = share.getInt("THEME_NO", 1);

		contactNameText = (TextView) findViewById(R.id.outgoing_call_txt_caller_name);
		phoneNumber_txtview = (TextView)findViewById(R.id.outgoing_call_txt_caller_mob_no);
		phoneNumber_txtview.setText(Global.OutGoing_No);
		// finish() only marks the activity to close. onCreate still runs to its end, so views and
		// listeners are set up anyway.
		if(getIntent().getBooleanExtra("EXIT", false))
		{
			finish();
		}
		isActivityOpened = true;
		// The key name says video, but this holds the path of the cropped picture that
		// Activity_SetBackground saves with background number 0.
		path=share.getString("VIDEO_PATH", "");
		background_image_no=share.getInt("BACKGROUNG_IMAGE_NO", 0);
		Image_Background=(ImageView) findViewById(R.id.img_lock_bg);
		// Case 0 decodes the user's own picture from path and shows nothing if that file no longer
		// exists. Cases 1 to 10 map to img1 to img10, case 11 to cbg6, and any other value falls
		// back to bg1.
		switch(background_image_no)
		{
		case 0:	
			File imgFile = new  File(path);
			if(imgFile.exists())
			{
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());					
				Image_Background.setImageBitmap(myBitmap);
			}
			break;
		case 1:	
			Image_Background.setBackgroundResource(R.drawable.img1);
			break;
		case 2:	
			Image_Background.setBackgroundResource(R.drawable.img2);
			break;
		case 3:	
			Image_Background.setBackgroundResource(R.drawable.img3);
			break;
		case 4:	
			Image_Background.setBackgroundResource(R.drawable.img4);
			break;
		case 5:	
			Image_Background.setBackgroundResource(R.drawable.img5);
			break;
		case 6:	
			Image_Background.setBackgroundResource(R.drawable.img6);
			break;
		case 7:	
			Image_Background.setBackgroundResource(R.drawable.img7);
			break;
		case 8:	
			Image_Background.setBackgroundResource(R.drawable.img8);
			break;
		case 9:	
			Image_Background.setBackgroundResource(R.drawable.img9);
			break;
		case 10:	
			Image_Background.setBackgroundResource(R.drawable.img10);
			break;
		case 11:	
			Image_Background.setBackgroundResource(R.drawable.cbg6);
			break;
		default:Image_Background.setBackgroundResource(R.drawable.bg1);
		}	
		imgContactImage=(CircularImageView) findViewById(R.id.out_img_caller);
		img_btn_speaker=(ImageView) findViewById(R.id.img_btn_speaker);
		img_btn_speaker.setOnClickListener(new SpeakerClickListener());
		img_btn_mute=(ImageView) findViewById(R.id.img_btn_mute);
		img_btn_mute.setOnClickListener
		(new MuteClickListener());
		img_btn_keypad=(ImageView) findViewById(R.id.img_btn_keypad);
		img_btn_keypad.setOnClickListener(new KeypadClickListener());
		img_btn_contect=(ImageView) findViewById(R.id.img_btn_contect);
		img_btn_contect.setOnClickListener(new ContactsClickListener());
			
		reject=(ImageView) findViewById(R.id.reject);	
		// When the CHRISTMAS_Theme_ON flag is set, this switch is skipped and the layout's own
		// reject image stays. Theme 5 is the exception, because the switch that follows still
		// applies it.
		if(!share.getBoolean("CHRISTMAS_Theme_ON", false))
    	{
		switch(themeno)
		{
		case 1:	
			reject.setBackgroundResource(R.drawable.r1);
			break;
		case 2:	
			reject.setBackgroundResource(R.drawable.r2);
			break;
		case 3:	
			reject.setBackgroundResource(R.drawable.r3);
			break;
		case 4:	
			reject.setBackgroundResource(R.drawable.r4);
			break;
		case 5:	
			 // Writing width and height into the existing LayoutParams takes effect at the first
			 // layout pass, which has not yet happened during onCreate.
			 ViewGroup.LayoutParams params = reject.getLayoutParams(); 
			 params.width = iv_width; 
			 params.height = iv_height;
			reject.setBackgroundResource(R.drawable.r5);
			break;
		default:reject.setBackgroundResource(R.drawable.r1);
		}
    	}
    	 // This switch runs whatever the CHRISTMAS flag says, so theme 5 always gets the resized
    	 // r5 button.
    	 switch(themeno)
	        {
	        case 5:	
	        	 ViewGroup.LayoutParams params = reject.getLayoutParams(); 
				 params.width = iv_width; 
				 params.height = iv_height;
				reject.setBackgroundResource(R.drawable.r5);
				break;
	        default:
	        }
		reject.setOnClickListener(new RejectClickListener());
		// getContactDetails reads the number back from phoneNumber_txtview, which was set from
		// Global.OutGoing_No above, so the lookup uses the same number.
		getContactDetails(Global.OutGoing_No);
		
		// When started with a "number" extra, the screen closes itself about 10 ms after onCreate
		// returns, once the posted FinishRunnable runs.
		if(getIntent().hasExtra("number"))
		{
		new Handler().postDelayed(new FinishRunnable(), 10);
		}
	}
	
	/**
	 * Runs on the main thread, because the Handler is created in onCreate without an explicit
	 * Looper.
	 */
	class FinishRunnable implements Runnable
	{
		
		@Override
		public void run() {
			finish();
			
		}
		
	}
	
	/**
	 * Each of these listener classes only forwards the click to one activity method, so changes in
	 * behaviour belong in those methods.
	 */
	class SpeakerClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			loudSpeaker();							
		}			
	}
	
	class MuteClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Mute_Sound();							
		}			
	}
	
	class KeypadClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			KeyPad_Open();				
		}			
	}
	
	class RejectClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			RejectCall();			
		}			
	}
	class ContactsClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Open_Contact();						
		}			
	}
	
	
	
	/**
	 * Queries PhoneLookup for the number text with results sorted by display name, so the first
	 * row is the alphabetically first match. On a match, the name goes to contactNameText and the
	 * row id goes to retrieveContactPhoto. With no match, contactName becomes "" and the view
	 * keeps its layout text. Any exception is swallowed, including a non-numeric id from
	 * Long.parseLong.
	 */
	private void getContactDetails(String incomingNumber) 
	{
		try
		{
			Cursor cursor = getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,Uri.encode(phoneNumber_txtview.getText().toString())),new String[] { PhoneLookup.DISPLAY_NAME, PhoneLookup._ID },null, null, PhoneLookup.DISPLAY_NAME+ " COLLATE LOCALIZED ASC");
			if(cursor!=null)
			{
				if (cursor.moveToFirst()) 
				{
					contactName = cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));
					contactID = cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup._ID));
					contactNameText.setText(contactName);
					retrieveContactPhoto(Long.parseLong(contactID));
				}
				else
				{
					contactName = "";		
				}
				cursor.close();
				cursor = null;
			}
		}catch (Exception e) {
		}
	}

	/**
	 * Opens the contact's photo stream by id and shows the launcher icon when the contact has no
	 * photo. The stream is closed after decoding. An IOException is only printed, leaving the
	 * previous image in place.
	 */
	private void retrieveContactPhoto(Long contactID) 
	{
		try
		{
			InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(),ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID));
			if(inputStream == null)
			{
				imgContactImage.setImageResource(R.mipmap.ic_launcher);
			}
			else
			{											
				photo = BitmapFactory.decodeStream(inputStream);
				imgContactImage.setImageBitmap(photo);
				inputStream.close();
			}
		}catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Ends the current call through hidden telephony classes reached by reflection. ITelephony's
	 * first nested class is taken as its Stub. ServiceManagerNative.asInterface wraps a local
	 * Binder, and getService("phone") is called on the result. Stub.asInterface turns the returned
	 * binder into an ITelephony, and its endCall is invoked. A failure anywhere in the chain lands
	 * in the catch, which only logs, so the screen stays open.
	 */
	public void RejectCall() {
		try {
			// Load the ITelephony interface and its Stub class
			Class<?> classTelephony = Class.forName("app.studio.autopickupcallerid.ITelephony");

			Class<?>[] classArray = classTelephony.getClasses();
			// getClasses returns the public member classes, and this line relies on the Stub being
			// the first of them.
			Class<?> classTelephonyStub = classArray[0];
			Class<?> classServiceManager = Class.forName("android.os.ServiceManager");
			Class<?> classServiceManagerNative = Class.forName("android.os.ServiceManagerNative");

			// Get the hidden getService method from the ServiceManager class
			Method getService = classServiceManager.getMethod("getService",
					String.class);

			Method tempInterfaceMethod = classServiceManagerNative.getMethod(
					"asInterface", IBinder.class);

			Binder tmpBinder = new Binder();
			tmpBinder.attachInterface(null, "fake");

			// Get the remote TelephonyService binder
			IBinder retbinder = (IBinder) getService.invoke(tempInterfaceMethod
					.invoke(null, tmpBinder), "phone");

			Method serviceMethod = classTelephonyStub.getMethod("asInterface",
					IBinder.class);

			// Get an instance of the ITelephony interface
			Object telephonyInterface = serviceMethod.invoke(null, retbinder);

			// Get the endCall method from ITelephony
			Method endCall = classTelephony.getMethod("endCall");
			
			// End the call, then close this screen after a second
			endCall.invoke(telephonyInterface);
			Timer timer = new Timer();
			TimerTask task = new FinishTimerTask (timer);
			timer.schedule(task, 1000);

		} catch (Exception ex) { // Many things can go wrong with reflection
									// calls
			ex.printStackTrace();
			Log.e(TAG,"FATAL ERROR: could not connect to telephony subsystem");
			Log.e(TAG, "Exception object: " + ex);
		}
	}
	
	/**
	 * run() executes on the Timer's background thread, not on the main thread.
	 */
	class FinishTimerTask extends TimerTask {
		final Timer timer;

		FinishTimerTask(Timer timer) {
			this.timer = timer;
		}

		public void run() {
			finish();
			// This was the Timer's only task, so its thread is ended too.
			timer.cancel();
		}
	}
	
	/**
	 * On RINGING, the reject button gets a new listener that also calls RejectCall. IDLE only
	 * logs. Any other state, OFFHOOK included, finishes the activity. Every one of the three known
	 * states is logged under the DEBUG tag.
	 */
	private class PhoneCallListener extends PhoneStateListener {
		String LOG_TAG = "Call outgoing";

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.e("DEBUG", "IDLE");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.e("DEBUG", "OFFHOOK");

				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.e("DEBUG", "RINGING");

				break;
			}

			if (TelephonyManager.CALL_STATE_RINGING == state) {
				try {
					reject.setOnClickListener(new PhoneRejectClickListener());
				} catch (Exception e) {
					e.toString();
				}
			}

			else if (state != TelephonyManager.CALL_STATE_IDLE) {

				finish();

			}
		}
		
		class PhoneRejectClickListener implements android.view.View.OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				RejectCall();			
			}			
		}
	}	
	/**
	 * The shared Util.speakerOff flag, not AudioManager, decides the direction of the switch. The
	 * flag is flipped after each change, so the next tap goes the other way. The mode is set to
	 * MODE_IN_CALL before switching. The 500 ms sleep blocks the calling thread, which is the UI
	 * thread for clicks.
	 */
	public void loudSpeaker()
	{
		try
		{
			Thread.sleep(500);
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			am.setMode(AudioManager.MODE_IN_CALL);
			if(Util.speakerOff == true)
			{		
				am.setSpeakerphoneOn(true);
				img_btn_speaker.setImageResource(R.drawable.sp);
				Util.speakerOff = false;
			}		
			else
			{
				am.setSpeakerphoneOn(false);
				img_btn_speaker.setImageResource(R.drawable.sp);
				Util.speakerOff = true;
			}
		}catch(Exception e)
		{
			e.toString();
		}

	}
	/**
	 * Reads the current microphone mute state from AudioManager and inverts it. Unmuting also sets
	 * MODE_NORMAL, while muting sets MODE_IN_CALL first. The 100 ms sleep blocks the caller, and
	 * any exception is swallowed.
	 */
	protected void Mute_Sound() {
		try
		{
			Thread.sleep(100);
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			if(audioManager.isMicrophoneMute())
			{
				audioManager.setMicrophoneMute(false);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				img_btn_mute.setImageBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.mu)).getBitmap());
			}
			else
			{
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setMicrophoneMute(true);
				img_btn_mute.setImageBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.mu)).getBitmap());
			}
		}catch(Exception e)
		{
			e.toString();
		}
	}

	/**
	 * Opens the system contact picker without requesting a result, so the chosen contact is not
	 * returned to this screen.
	 */
	protected void Open_Contact() {
		Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
		 startActivity(intent);
		
	}
	/**
	 * ACTION_DIAL with a bare "tel:" URI opens the dialer with no number filled in. If nothing
	 * handles the intent, the exception is only printed.
	 */
	protected void KeyPad_Open() {
		try 
		{
			Intent callIntent = new Intent();
			callIntent.setAction(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:"));
			callIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(callIntent);
		} 
		catch (Exception e) 
		{
			try
			{
				e.printStackTrace();
			}catch (Exception e1) 
			{
				e1.toString();
			} 
		}
	}
	
	/**
	 * Unregisters mReceiver only when it is non-null, then clears it so that a second call does
	 * nothing.
	 */
	@Override
	public void onDestroy() {
			super.onDestroy();
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
				mReceiver = null;
		}
	}
	
}
