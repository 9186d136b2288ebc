/*
 * Shows a course screen with a title bar, an image sized to its bundled drawable, and two text
 * buttons. Tapping either button opens BannerActivity with the button's own trimmed label text as
 * the "hash_url" extra, so the labels themselves carry the addresses that are opened.
 */
package com.calrenor.links.view.wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.find.BannerActivity;

public class BindCourseActivity extends BaseActivity {
    @BindView(R.id.bind_course_title)
    TitleBar mTitleBar;
    @BindView(R.id.bind_course_buy)
    TextView mBuy;
    @BindView(R.id.bind_course_down)
    TextView mDown;
    @BindView(R.id.bind_course_img)
    SimpleDraweeView draweeView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_course;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar,R.string.bind_course_text);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        //获取资源图片的宽高
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bravidor_course_img);
        int width=bitmap.getWidth();
        int height=bitmap.getHeight();
        bitmap.recycle();
        // Copying the decoded size into the layout params makes the view exactly as large as the
        // drawable. For example, a 720x400 bitmap gives a 720x400 view.
        ViewGroup.LayoutParams para= draweeView.getLayoutParams();
        para.width=width;
        para.height=height;
        draweeView.setLayoutParams(para);
        FrescoHelper.loadResourceImage(R.drawable.bravidor_course_img,draweeView);
    }

    @OnClick({R.id.bind_course_buy, R.id.bind_course_down})
    public void onViewClicked(View view) {
        // One intent serves both buttons, and only its extra differs. An id that matches neither
        // case starts nothing.
        Intent intent = new Intent(context, BannerActivity.class);
        switch (view.getId()) {
            case R.id.bind_course_buy:
                intent.putExtra("hash_url",mBuy.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.bind_course_down:
                intent.putExtra("hash_url",mDown.getText().toString().trim());
                startActivity(intent);
                break;
        }
    }
}
