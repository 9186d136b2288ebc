/*
 * Builds the picture-choice popup and the intents used to pick an image. createPicturePopup
 * inflates two option labels and a cancel label into a RetroactionView. It adds the popup at the
 * bottom of a RelativeLayout and links its show and hide events to a mask view. The two option
 * labels are kept in static fields, so setPickerLabels only works after createPicturePopup has
 * run, and always changes the most recent popup. The remaining methods create an upload folder on
 * external storage and return chooser intents for images of any type.
 */
package com.calrenor.links.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.RetroactionView;

import java.io.File;

public class PicturePickerUtils {

    /**
     * Null until createPicturePopup first runs. Each new popup replaces them.
     */
    private static TextView cameraText, albumText;


    public static RetroactionView createPicturePopup(Activity activity,
                                                     View.OnClickListener onClickListener,
                                                     View.OnClickListener cancelListener,
                                                     RelativeLayout rl_layout,
                                                     View view){

        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.choose_picture_pop_layout, null);
        cameraText = (TextView)layout.findViewById(R.id.choose_picture_pop_camera_tv);
        albumText = (TextView)layout.findViewById(R.id.choose_picture_pop_album_tv);
        TextView cancelText = layout.findViewById(R.id.choose_picture_pop_cancel_tv);
        cancelText.setText(R.string.cancel_text);
        // Both option labels share one listener, so it must tell them apart by view id.
        cameraText.setOnClickListener(onClickListener);
        albumText.setOnClickListener(onClickListener);
        cancelText.setOnClickListener(cancelListener);

        // 1: slide in from the bottom
        RetroactionView retroactionView = new RetroactionView(activity,layout,1,200);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The popup spans the full width and sits at the bottom of rl_layout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        rl_layout.addView(retroactionView,params);
        retroactionView.setOnStatusListener(new RetroactionView.RetroactionListener() {
            @Override
            public void showMask() {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideMask() {
                view.setVisibility(View.GONE);
            }
        });

        return retroactionView;
    }

    public static void setPickerLabels(Context context, boolean isPhoto){
        // Photo mode shows the camera and album texts in the deep font colour. Otherwise the same
        // two labels become men and women in blue and red.
        if(isPhoto){
            cameraText.setText(R.string.take_photo);
            cameraText.setTextColor(context.getResources().getColor(R.color.fontcolordeep));
            albumText.setText(R.string.chose_photo);
            albumText.setTextColor(context.getResources().getColor(R.color.fontcolordeep));
        } else{
            cameraText.setText(context.getString(R.string.men_text));
            cameraText.setTextColor(context.getResources().getColor(R.color.blue));
            albumText.setText(context.getString(R.string.women_text));
            albumText.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    public static void createImageUploadDir(){
        // Creates the imageUpload folder under the external storage root, including any missing
        // parent folders.
        final File root = new File(Environment.getExternalStorageDirectory()
                .getPath() + "/imageUpload");
        if (!root.exists()) {
            root.mkdirs();
        }
    }

    public static Intent createGalleryIntent(){
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        // createChooser wraps the GET_CONTENT request in an ACTION_CHOOSER intent with a title, so
        // a picker appears even when one app is the default.
        Intent chooserIntent = Intent.createChooser(galleryIntent, "File Chooser");
        return chooserIntent;
    }

    public static Intent createChooserIntent() {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getContentIntent.setType("image/*");

        // Builds the same kind of chooser as createGalleryIntent, but by setting EXTRA_INTENT and
        // EXTRA_TITLE by hand. The title is a fixed English string.
        Intent pickIntent = new Intent(Intent.ACTION_CHOOSER);
        pickIntent.putExtra(Intent.EXTRA_INTENT, getContentIntent);
        pickIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        return pickIntent;
    }


}
