/*
 * Shows the outcome of a send: the amount followed by its unit, the destination address, the
 * moment the screen set up its data as the commit time, and an arrival time one hour after that.
 * The three values come from the launching Intent's extras num, title and address. The title bar's
 * finish action and its left button both simply close the screen.
 */
package com.calrenor.links.view.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.customeview.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SendResultActivity extends BaseActivity {

    @BindView(R.id.send_result_title)
    TitleBar mTitleBar;
    @BindView(R.id.send_commit_time)
    TextView mCommitTime;
    @BindView(R.id.send_arrive_time)
    TextView mArriveTime;
    @BindView(R.id.send_result_num)
    TextView mNumTv; //发送金额
    @BindView(R.id.send_result_address)
    TextView mAddressTv; //发送地址

    // 待传值
    private String num;
    private String title;
    private String address;

    private long startTime; //开始发送时间
    /**
     * Minute precision, so seconds are dropped from both displayed times; it uses the device's
     * default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.send_result);
        // Captured once here and read by initListener, so this has to run before initListener for
        // both times to be meaningful.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void initView() {
        mTitleBar.setActionTextColor(getResources().getColor(R.color.coin_detail_gold));
        mTitleBar.addAction(new TitleBar.TitleAction(getString(R.string.finish_text)) {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {
        num = getIntent().getStringExtra("num");
        title = getIntent().getStringExtra("title");
        address = getIntent().getStringExtra("address");

        mAddressTv.setText(address);
        // A missing extra concatenates as the text null. For example, num 1.5 with title X shows
        // 1.5, then the space_text string, then X.
        mNumTv.setText(num + getString(R.string.space_text) + title);

        mCommitTime.setText(dateFormat.format(new Date(startTime)));
        // 60 * 60 * 1000 is 3,600,000 ms, which is one hour, so a commit time shown as 14:05 gives
        // an arrival shown as 15:05.
        mArriveTime.setText(dateFormat.format(new Date(startTime + 60 * 60 * 1000)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_result;
    }
}
