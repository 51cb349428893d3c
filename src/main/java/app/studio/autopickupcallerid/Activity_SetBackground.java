/*
 * Lets the user choose the call-screen background from a grid. Tiles 1 to 10 save their position
 * under BACKGROUNG_IMAGE_NO and close the screen, while tile 0 opens a dialog to take a photo or
 * pick one from the gallery. Either source ends in a file in the app folder on external storage,
 * which CropImage crops to a 3:5 ratio. The crop's path is saved under VIDEO_PATH with background
 * number 0, and then an interstitial ad is shown if one has loaded. onActivityResult drives this
 * chain by request code, and cropped_file_temp and outputFileUri carry the file between steps,
 * including through saved instance state.
 */
package app.studio.autopickupcallerid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import app.studio.autopickupcallerid.cropimage.CropImage;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Activity_SetBackground extends Activity{
	public static final String TAG = "Set_Image_Activity";
    public static String TEMP_PHOTO_FILE;
    /**
     * This starts as a fixed name, but takePicture and getBgFileTemp replace it with the current
     * time in milliseconds plus ".jpg". For example, a clock value of 1234 gives 1234.jpg.
     */
    public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
    /**
     * The file handed to CropImage: either the camera's output file or the gallery copy.
     */
    private File cropped_file_temp;

    
	ImageView gallery_img,camera_img,ivBack;

    String save_location,path; 
    
    int background_image_no;
    SharedPreferences share;
	SharedPreferences.Editor editor;
	
	/**
	 * Request codes that onActivityResult switches on. Each one must stay distinct so that results
	 * reach the right branch.
	 */
	public static final int REQUEST_CODE_GALLERY      = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    private static final int CROP_CAMERA_IMAGE = 0x4;
    private static final int CROP_BG_IMAGE = 0x5;
    
    InputStream input = null;
    BufferedInputStream buf ;
    Uri mImageCaptureUri = null;
    Dialog select_image_dialog;
    GridView gridView;
    int BACKGROUND_IMG;
    Bitmap selected_bg_bitmap;
    String save_image_path;
    /**
     * Tile images in grid order. Index 0 is the camera/gallery tile, and indices 1 to 10 match the
     * background numbers that Activity_Outgoingcall maps to img1 to img10.
     */
    int[] bg_images=
 		{
 						
 		R.drawable.galley1,R.drawable.img1,R.drawable.img2,
 		R.drawable.img3,R.drawable.img4,
 		R.drawable.img5,R.drawable.img6,R.drawable.img7,
 		R.drawable.img8,R.drawable.img9,R.drawable.img10	
 		};
	 File tempFile;
	 
	InterstitialAd mInterstitialAdMob;
	static File photoFileHolder;
    Uri outputFileUri;
    
    
    
    
	 @Override
	protected void onResume()
	{
		super.onResume();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setbackground_image);		
		// The ad is created and starts loading at once, so it may be ready by the time a crop is
		// saved.
		mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
		
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		 // The saved background number, with 1 as the default, is passed to the grid adapter.
		 BACKGROUND_IMG=share.getInt("BACKGROUNG_IMAGE_NO", 1);
 		path=share.getString("VIDEO_PATH", "");
		 background_image_no=share.getInt("BACKGROUNG_IMAGE_NO", 1);
		 gridView=(GridView)findViewById(R.id.gridView1);
		 gridView.setAdapter(new CustomGridAdapter(this, bg_images,BACKGROUND_IMG));
		 gridView.setOnItemClickListener(new GridItemClickListener());

		 ivBack=(ImageView)findViewById(R.id.ivBack);
			ivBack.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					
					finish();
				}
			});
	}
	
	 class GridItemClickListener implements AdapterView.OnItemClickListener
		{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) 
				{
					// The first tile opens the camera/gallery picker
					if(position==0){
						Set_Background();
					}
					else
					{
				    editor=share.edit();
					// The grid position itself is stored as the background number. For example,
					// tapping the third tile stores 2, which Activity_Outgoingcall shows as img2.
					editor.putInt("BACKGROUNG_IMAGE_NO", position);
			   		// commit writes synchronously, so the value is stored before finish() runs.
			   		editor.commit();
			   		finish();
					}
				}
		}

	 protected void Set_Background() 
	    {
		
	    	SelectImageDialog();
	    }
	 /**
	  * Both dialog listeners start their source and then dismiss the dialog. The picture arrives
	  * later in onActivityResult.
	  */
	 class GalleryClickListener implements View.OnClickListener
	 {
		@Override
		public void onClick(View v) {
			openGallery();
			select_image_dialog.dismiss();
		}
	 }
	 class CameraClickListener implements View.OnClickListener
	 {
		@Override
		public void onClick(View v) {
			takePicture();
			select_image_dialog.dismiss();
		}
	 }
	 /**
	  * Builds a new dialog on each call and keeps it in select_image_dialog so the two listeners
	  * can dismiss it.
	  */
	 public void SelectImageDialog()
	    {
	    	 select_image_dialog =  new Dialog(this,R.style.DialogCustomTheme);
	    	 select_image_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	 select_image_dialog.setContentView(R.layout.custom_dialog_selectimage);
	    	 camera_img=(ImageView)select_image_dialog.findViewById(R.id.camera);
	    	 gallery_img=(ImageView)select_image_dialog.findViewById(R.id.gallery);
	    	 
	    	 camera_img.setOnClickListener(new CameraClickListener());
	    	 gallery_img.setOnClickListener(new GalleryClickListener());
	    	
	    	 select_image_dialog.show();
	    }
	 /**
	     * This method takes picture from camera
	     */
	    private void takePicture() 
	    {
	    	try 
	    	{
	    		    save_location = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+Global.Folder_Name;
		    	    // Each capture gets a new time-based file name. The app folder is created if
		    	    // it is missing. cropped_file_temp and outputFileUri both point at the file,
		    	    // so the result handler and the crop step can find it.
		    	    TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System.currentTimeMillis())+".jpg";
		    	    File f1 = new File(save_location);
					if(!f1.exists())
						f1.mkdirs();
		    	    File f = new File(save_location+"/"+TEMP_CROPPED_PHOTO_FILE_NAME);
	    	    	Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    	    	cropped_file_temp = f;
	    	    	outputFileUri=Uri.fromFile(f);
	    	    	intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	    	        startActivityForResult(intent_camera, REQUEST_CODE_TAKE_PICTURE);
	    	    	
	    	} catch(Exception e)
	    	{
	    		e.printStackTrace();
	    	}
	    }
	    
	    /**
	     * This method takes image from gallery
	     */
	    private void openGallery() 
	    {
	    	Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	    }
	 
	    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	    {
	       
	        // Only RESULT_OK results are handled. A cancelled camera, picker or crop step ends the
	        // chain with nothing saved.
	        if(resultCode == RESULT_OK)
	        {
	            switch(requestCode)
	            {
	                case CROP_CAMERA_IMAGE:
	                    if(resultCode == RESULT_OK) 
	                    {   
	                    	try
	                    	{
	                    	// CropImage returns the saved crop's path in the image-path extra.
	                    	// Without that extra, nothing is saved and the method returns at once.
	                    	String path = data.getStringExtra("image-path");
	                       
	                        
	                        if (path != null)
	                        {
	                        	Save_img_path(path);
	                   		ShowGoogleInterstitial();
	                            break;
	                        }
	                        else
	                        {
	                        	return;
	                        }
	                    }
	                    catch (Exception e) 
	                    {
	                    	e.printStackTrace();
						}
	                    	
	                    }
	                    break;

	                case CROP_BG_IMAGE:
	                    if(resultCode == RESULT_OK) 
	                    {   
	                    	try
	                    	{
	                    	String path = data.getStringExtra("image-path");

	                       
	                        if (path != null)
	                        {
	                        	Save_img_path(path);
	                        	ShowGoogleInterstitial();
	                            break;
	                        }
	                        else
	                        {
	                        	return;
	                        }
	                    	}
	                    	catch (Exception e) 
	                    	{
	                    		e.printStackTrace();
							}
	                    }
	                    break;

	                case REQUEST_CODE_TAKE_PICTURE:
	                	try 
	                	{
							// If the camera wrote no file, no crop screen is started.
							input = new FileInputStream(new File(outputFileUri.getPath()));
						} catch (FileNotFoundException e) 
						{
							e.printStackTrace();
							break;
						}
				    	buf = new BufferedInputStream(input);	                	
				    	try
				    	{
				    		// The stream only shows that the file is there, so it is closed unread.
				    		buf.close();
				    	} catch (IOException e)
				    	{
				    		e.printStackTrace();
				    	}
	                	
	                	// The camera file is cropped from cropped_file_temp, which takePicture set
	                	// to it or which onRestoreInstanceState restored.
	                	startCameraCropImage();
	                    break;
	                case REQUEST_CODE_GALLERY:
	        	           	
	                try
	                {
	                	// This call must come first, because it points cropped_file_temp at a
	                	// fresh file that the picked image is copied into.
	                	getBgFileTemp();
	                    // Both streams close when this block ends, before the crop screen opens,
	                    // so CropImage reads a complete file.
	                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
	                         FileOutputStream fileOutputStream = new FileOutputStream(cropped_file_temp))
	                    {
	                    	// copyStream throws on a read or write error, so a partly copied file
	                    	// never goes on to the crop step.
	                    	copyStream(inputStream, fileOutputStream);
	                    }
	                   startBgCropImage();	               
	                    
	                } catch(FileNotFoundException e)
	                {
	                    e.printStackTrace();
	                } catch(IOException e)
	                {
	                    e.printStackTrace();
	                }
	                	break;
	            	

	        }
	       
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	    }
		/**
		 * onAdClosed requests a new ad after each one is closed, so a later save can show another.
		 */
		private InterstitialAd createAdmobFullAd() {
	    	 InterstitialAd interstitial = new InterstitialAd(this);
	       
	        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
	        interstitial.setAdListener(new AdListener() 
	        {
	            @Override
	            public void onAdLoaded() {
	            }

	            @Override
	            public void onAdOpened() {
	            }

	            @Override
	            public void onAdClosed() {
	            loadAdmobAd();
	            }
	        });
	        return interstitial;
	    }
	    private void loadAdmobAd() 
	    {
	            mInterstitialAdMob.loadAd(new AdRequest.Builder()
	            		.build());
	    }
	  private void ShowGoogleInterstitial() 
	    {
	    	 // When the ad has not finished loading, nothing is shown. The settings were already
	    	 // saved either way.
	    	 if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) 
	         {
	            mInterstitialAdMob.show();
	         }
	    }
	 
	 /**
	  * Uses the same folder and time-based naming as takePicture. A file already there with that
	  * name is deleted first.
	  */
	 private void getBgFileTemp() {

			save_location = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + Global.Folder_Name;

			TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System
					.currentTimeMillis()) + ".jpg";
			File f = new File(save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);
			if (f.exists()) {
				f.delete();
				f = null;
			}

			File f1 = new File(save_location);
			if (!f1.exists())
				f1.mkdirs();

			cropped_file_temp = new File(save_location,
					TEMP_CROPPED_PHOTO_FILE_NAME);
		}

		/**
		 * Copies in 1 KB chunks until read returns -1. Neither stream is closed here. Errors are
		 * logged and thrown on, so the caller can tell a partial copy from a full one.
		 */
		private void copyStream(InputStream input, FileOutputStream output) throws IOException {
			try {
				byte[] buffer = new byte[1024];
				int bytesRead = 0;
				while (true) {
					bytesRead = input.read(buffer);
					if (bytesRead == -1) {
						break;
					}
					output.write(buffer, 0, bytesRead);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
	    }
	    
	    
	    /**
	     * This method starts Image Crop activity from temp path
	     */
	    private void startBgCropImage() {
			// Differs from startCameraCropImage only in its request code, which tells
			// onActivityResult which branch receives the crop. aspectX 3 and aspectY 5 ask
			// CropImage for a 3:5 portrait frame.
			Intent intent = new Intent(Activity_SetBackground.this, CropImage.class);
			intent.putExtra("image-path", cropped_file_temp.getPath());
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 5);
			startActivityForResult(intent, CROP_BG_IMAGE);

		}
	    
	    
	    
	    /**
	     * Its request code routes the crop result to the CROP_CAMERA_IMAGE branch.
	     */
	    private void startCameraCropImage() {
			Intent intent = new Intent(Activity_SetBackground.this, CropImage.class);
			intent.putExtra("image-path", cropped_file_temp.getPath());
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 5);
			startActivityForResult(intent, CROP_CAMERA_IMAGE);

		}
	    
	    
	    /**
	     * Stores the crop path and background number 0 together in one commit. That pair tells
	     * Activity_Outgoingcall to load its background from the file. The annotation silences the
	     * lint check on the log tag's length.
	     */
	    @SuppressLint("LongLogTag")
		private void Save_img_path(String path)
		{
	    	Log.e("Crop Image Path..............",path);
			editor=share.edit();
			  editor.putString("VIDEO_PATH", path);
	      	  editor.putInt("BACKGROUNG_IMAGE_NO", 0);
	      editor.commit();
	      Toast.makeText(getApplicationContext(), "Successfully inserted", Toast.LENGTH_LONG).show();
		}
	    
	    
	    
	    
	    
	    
	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        // The camera may outlast this activity, so the file that it writes is kept for its result.
	        outState.putParcelable("outputFileUri", outputFileUri);
	        // File is Serializable, so it can be put into the Bundle directly.
	        outState.putSerializable("cropped_file_temp", cropped_file_temp);
	    }

	    @Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	        super.onRestoreInstanceState(savedInstanceState);
	        // After recreation, this runs before onActivityResult, so the camera and crop branches
	        // still find their file.
	        outputFileUri = savedInstanceState.getParcelable("outputFileUri");
	        cropped_file_temp = (File) savedInstanceState.getSerializable("cropped_file_temp");
	    }

	    @Override
		protected void onDestroy() {
			super.onDestroy();
		}
	   public void onBackPressed()
		{
			super.onBackPressed();
		}

}
