/*
 * View holder that keeps the item's root view and looks up children by id on every call. The
 * helpers set text, color, an image URL or visibility without any cached fields.
 */
package com.calrenor.links.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.utils.FrescoHelper;

public class BaseViewHolder  extends RecyclerView.ViewHolder{

    private View rootView;
    private Context context;

    public BaseViewHolder(View view, Context context) {
        super(view);
        this.rootView = view;
        this.context = context;
    }

    public void setText(int viewID, String content){
        // The lookup runs on every call, and a missing id makes setText throw.
        TextView tv = rootView.findViewById(viewID);
        tv.setText(content);
    }

    public void setTextColor(int viewID,int color){
        TextView tv = rootView.findViewById(viewID);
        // color is a color resource id, resolved through the context, not a packed color value.
        tv.setTextColor(context.getResources().getColor(color));
    }

    public void setImageUrl(int viewID,String imageUrl) {
        SimpleDraweeView imageView = rootView.findViewById(viewID);
        // Loading goes through FrescoHelper, so the target view must be a SimpleDraweeView.
        FrescoHelper.loadImage(context,imageUrl,imageView,false);

    }

    public void setVisibility(int viewID, int visibilityType) {
        View view = rootView.findViewById(viewID);
        view.setVisibility(visibilityType);
    }

}
