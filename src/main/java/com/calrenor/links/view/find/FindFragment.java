/*
 * Runs the discovery screen: a swipeable banner carousel, a three-column grid of picked games, a
 * game hall list, and entry images that open game lists filtered by chain. initView creates the
 * two presenters, initListener wires clicks, touch and scroll handling, and initData sends the
 * banner, EOS account and both game list requests, whose results come back through setBanner,
 * setGameList, setEosAccount and showError. Banner auto-scroll is a self-reposting Runnable on
 * autoScrollHandler that moves the pager through pageHandler, and PageIndicatorListener writes the
 * shown page back into currentPage and the dots. Tapping a game stores it in selectedGame and
 * opens a confirmation dialog whose accept button launches it.
 */
package com.calrenor.links.view.find;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.bravidor.tokencore.TxEOS;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.adapter.BannerPagerAdapter;
import com.calrenor.links.adapter.EditorGameAdapter;
import com.calrenor.links.adapter.FindGameAdapter;
import com.calrenor.links.base.BaseFragment;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.Game;
import com.calrenor.links.model.bean.GameList;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.presenter.EosPresenter;
import com.calrenor.links.presenter.FindPresenter;
import com.calrenor.links.presenter.impl.EosPresenterImpl;
import com.calrenor.links.presenter.impl.FindPresenterImpl;
import com.calrenor.links.utils.ApiConstants;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.NoScrollViewPager;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.FullyGridLayoutManager;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.view.listener.interfaces.DrawerInterFace;
import com.calrenor.links.view.mine.eos.ChooseAccountActivity;
import com.calrenor.links.view.mine.eos.EosManagerActivity;
import com.calrenor.links.view.views.EosView;
import com.calrenor.links.view.views.FindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EosView and FindView so the presenters created in initView can call back into it; the
 * OnClickListener side serves both the entrance images and the buttons of eosDialog.
 */
public class FindFragment extends BaseFragment implements View.OnClickListener, EosView, FindView {
    public static final String TAG=FindFragment.class.getSimpleName();
    @BindView(R.id.find_title)
    TitleBar mTitleBar;
    @BindView(R.id.find_scroll)
    ScrollView mScrollView;
    @BindView(R.id.find_vp)
    NoScrollViewPager mViewPager;
    @BindView(R.id.find_point_group)
    LinearLayout mPointGroup;
    @BindView(R.id.find_eos_entrance)
    SimpleDraweeView findEosImg;
    @BindView(R.id.find_eth_entrance)
    SimpleDraweeView findEthImg;
    @BindView(R.id.find_trx_candy_box)
    SimpleDraweeView findTrxCandyImg;
    @BindView(R.id.find_trx_entrance)
    SimpleDraweeView findTrxImg;
    @BindView(R.id.find_editor_rv)
    RecyclerView mEditorRv;
    @BindView(R.id.find_game_rv)
    RecyclerView mGameRv;
    /**
     * Confirmation dialog for the game last tapped; a new one is built on every tap and read by
     * dialogClickListener to dismiss it.
     */
    private Dialog alertDialog;
    /**
     * One dot per banner page; stays null until initPointIndicators runs, which is why
     * onPageSelected checks it first.
     */
    private ImageView[] pointImages=null;
    private DividerItemDecoration editorDivider;
    private BannerPagerAdapter bannerAdapter;
    private EditorGameAdapter editorAdapter;
    private FindGameAdapter gameAdapter;
    private FindPresenter findPresenter;
    private DrawerInterFace drawerListener;
    /**
     * Pages handed to BannerPagerAdapter; its size decides whether swiping, dots and auto-scroll
     * are turned on.
     */
    private List<SimpleDraweeView> bannerViews=new ArrayList<>();
    private Game selectedGame;
    /**
     * Starts true, so EOS games go to the confirmation dialog until an account lookup returns an
     * empty name list.
     */
    private boolean hasEosAccount=true;
    private EosPresenter eosPresenter;
    /**
     * Prompt offering account creation, shown instead of the confirmation dialog when an EOS game
     * is tapped without an account.
     */
    private Dialog eosDialog;
    private Map<String,String> eosParams;

    /**
     * Without a listener the left title icon does nothing, since its click handler checks for
     * null.
     */
    public void setDrawerListener(DrawerInterFace listener) {
        drawerListener = listener;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        // The presenters get this fragment as their view, so their results arrive at the callbacks
        // below; initData uses both, so this must run before it.
        initTitleBar(mTitleBar,getString(R.string.find_text));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTitleBar.setLeftImageResource(R.drawable.left_menu_icon);
        findPresenter=new FindPresenterImpl(this);
        eosPresenter=new EosPresenterImpl(this);
    }

    @Override
    public void initListener(View v, Bundle savedInstanceState) {
        findEthImg.setOnClickListener(this);
        //身份标识为空时生成一个
        if(TextUtils.isEmpty(AppConfig.getInstance().getIdentity())){
            AppConfig.getInstance().setIdentity(WalletUtils.generateRandomNumber());
        }
        // The candy box entry is built locally with chain type 4, and its image opens
        // Form3DActivity directly, skipping the confirmation dialog that list games go through.
        Game candyBoxGame=new Game();
        candyBoxGame.setChainType(4);
        candyBoxGame.setDescription(getString(R.string.bravidor_candy_box));
        candyBoxGame.setGameName(getString(R.string.bravidor_candy_box));
        candyBoxGame.setGameTag(1);
        candyBoxGame.setGameUrl(ApiConstants.onServer("http://203.0.113.1"));
        candyBoxGame.setId(1);
        candyBoxGame.setIsHorizontal(0);
        // Built once here and reused by every tap on the candy box image.
        Intent candyBoxIntent=new Intent(getActivity(),Form3DActivity.class);
        candyBoxIntent.putExtra("game",candyBoxGame);
        findTrxCandyImg.setOnClickListener(v1 -> launchIntent(candyBoxIntent,v1));
        findTrxCandyImg.setVisibility(View.VISIBLE);
        findEosImg.setOnClickListener(this);
        findTrxImg.setOnClickListener(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawerListener!=null)  drawerListener.onDrawerClick();
            }
        });
        // With one banner or none, returning true swallows the drag and the release so the pager
        // stays put; otherwise a drag cancels the pending auto-scroll, a release schedules the
        // next one 5000 ms later, and returning false lets the pager swipe.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        if(bannerViews.size()>1){
                            autoScrollHandler.removeCallbacks(autoScrollTask);
                        }else{
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if(bannerViews.size()>1){
                            autoScrollHandler.postDelayed(autoScrollTask, 5000);
                        }else{
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Fades the title bar in while the page scrolls over the banner: with a 300 px pager at
        // scrollY 150 the ratio is 0.5 and alpha is 127 on color (4,4,4); past the pager the fixed
        // main_black_start color is used.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(mScrollView.getScrollY()<=mViewPager.getHeight()){
                    float currentScale=(float)(mScrollView.getScrollY())/(float)(mViewPager.getHeight());
                    // Caps the ratio at 1.0 so alpha never goes above 255.
                    currentScale=currentScale>1.0f?1.0f:currentScale;
                    int alpha=(int) (255*currentScale);
                    mTitleBar.setBackgroundColor(Color.argb(alpha,4,4,4));
                }else {
                    mTitleBar.setBackgroundColor(getResources().getColor(R.color.main_black_start));
                }
            }
        });
        // Same rules as above, except a release first clears any pending post, so repeated
        // releases leave exactly one scheduled auto-scroll instead of several.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        if(bannerViews.size()>1){
                            autoScrollHandler.removeCallbacks(autoScrollTask);
                        }else{
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if(bannerViews.size()>1){
                            autoScrollHandler.removeCallbacks(autoScrollTask);
                            autoScrollHandler.postDelayed(autoScrollTask, 5000);
                        }else{
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Starts the intent from the hosting activity.
     */
    private void launchIntent(Intent intent, View view) {
        getActivity().startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Kept in a field so setGameList can remove this exact decoration before adding it again.
        editorDivider=new DividerItemDecoration(mContext,LinearLayoutManager.VERTICAL,R.drawable.find_editor_diver);
        // Passes this fragment as the click listener, so the dialog's two buttons land in
        // onClick's choose_dialog cases.
        eosDialog= DialogUtils.createChooseDialogWithResIds(mContext,this,R.string.eos_alert_text,R.string.create_account,R.string.cancel_operate);
        //获取banner
        findPresenter.getBanner(this);
        //获取小编推荐
        JSONObject params=new JSONObject();
        try {
            params.put("recommended","99");
        } catch (JSONException e) {
           e.printStackTrace();
        }
        // The editor picks are requested with code 99, which setGameList uses to route the reply
        // to the grid.
        findPresenter.getGameList(this,params,99);
        //获取游戏大厅
        JSONObject params_1=new JSONObject();
        try {
            params_1.put("recommended","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept in a field because onHiddenChanged resends the same parameters. That resend
        // therefore needs initData to have run first.
        eosParams = new HashMap<>();
        // The public key is derived from the stored EOS private key, and is_test is "1" only when
        // Logger.debug is set.
        eosParams.put("public_key", TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey()));
        eosParams.put("is_test", Logger.debug ? "1" : "0");
        // The reply sets hasEosAccount in setEosAccount; a failure is silenced in showError and
        // leaves the flag as it was.
        eosPresenter.getEosAccount(this,eosParams);
        findPresenter.getGameList(this,params_1,1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            eosPresenter.getEosAccount(this,eosParams);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        autoScrollHandler.removeCallbacks(autoScrollTask);
        pageHandler.removeCallbacksAndMessages(null);
    }
    //设置自动滚动的定时器
    public Handler autoScrollHandler=new Handler();
    /**
     * Reposts itself before acting, so it fires every 5000 ms until removeCallbacks; each run asks
     * for page currentPage + 1, so from page 2 it requests page 3.
     */
    public Runnable autoScrollTask=new Runnable() {
        @Override
        public void run() {
            //循环展示下一张图片
            autoScrollHandler.postDelayed(autoScrollTask,5000);
            pageHandler.sendEmptyMessage(++currentPage);
        }
    };

    /**
     * Index of the page last selected; onPageSelected writes it, so after a manual swipe
     * auto-scroll continues from the swiped page.
     */
    private int currentPage;
    /**
     * Turns the message code into the pager's current item.
     */
    private Handler pageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mViewPager.setCurrentItem(msg.what);
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.choose_dialog_cancel_tv:
                if(eosDialog!=null&&eosDialog.isShowing()){
                    eosDialog.dismiss();
                }
                break;
            case R.id.choose_dialog_sure_tv:
                if(eosDialog!=null&&eosDialog.isShowing()){
                    eosDialog.dismiss();
                }
                // Accepting the prompt leads to EOS account management, where an account can be
                // created.
                startActivity(new Intent(mContext,EosManagerActivity.class));
                break;
            case R.id.find_eth_entrance:
                intent=new Intent(mContext,GameListActivity.class);
                intent.putExtra("chain_type",2);
                startActivity(intent);
                break;
            case R.id.find_eos_entrance:
                intent=new Intent(mContext,GameListActivity.class);
                intent.putExtra("chain_type",3);
                startActivity(intent);
                break;
            case R.id.find_trx_entrance:
                intent=new Intent(mContext,GameListActivity.class);
                intent.putExtra("chain_type",4);
                startActivity(intent);
                break;
        }
    }
    //ViewPager切换的监听器，用于控制原点指示器的更新
    class PageIndicatorListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPage=position;
            if(pointImages!=null){
                // Page positions can run past the dot count, so the position is taken modulo it:
                // with 3 dots, position 7 lights dot 1.
                int current=position%pointImages.length;
                //循环更新对应的小圆点的位置
                for (int i=0;i<pointImages.length;i++){
                    if(i==current){
                        pointImages[i].setImageResource(R.drawable.vp_point_white);
                    }else {
                        pointImages[i].setImageResource(R.drawable.vp_point_nor);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    //初始化小圆点
    public void initPointIndicators(int length){
        mPointGroup.removeAllViews();
        pointImages=new ImageView[length];
        for (int i=0;i<pointImages.length;i++){
            pointImages[i]=new ImageView(mContext);
            //设置默认选中第一个
            if(i==0){
                pointImages[i].setImageResource(R.drawable.vp_point_white);
            }else {
                pointImages[i].setImageResource(R.drawable.vp_point_nor);
            }
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10,0,0,0);
            mPointGroup.addView(pointImages[i],params);
        }
    }

    @Override
    public void showError(BasicResponse response, String requestUrl) {
        //该接口出错时不特殊处理，且不提示
        if(requestUrl.equals("/api/Wallet/getKeyAccounts")){
            return;
        }
        WalletUtils.showResponseError(mContext,response,requestUrl);
    }

    @Override
    public void setEosAccount(EOSAccount account) {
        if(account!=null){
            if(account.getAccount_names()!=null){
                hasEosAccount=account.getAccount_names().size()==0?false:true;
            }
        }
    }

    @Override
    public void setBanner(Banner banner) {
        //滚动条
        if(banner!=null){
            if(banner.getBanner()!=null){
                List<Banner.BannerData> scrollData=new ArrayList<>();
                for (int i=0;i<banner.getBanner().size();i++){
                    // Only entries of kind 0 become carousel pages; other kinds are skipped.
                    if(banner.getBanner().get(i).getKind().intValue()==0){
                        scrollData.add(banner.getBanner().get(i));
                    }
                }
                if(scrollData.size()>0){
                    //滚动条
                    for (int i=0;i<scrollData.size();i++){
                        Banner.BannerData data=scrollData.get(i);
                        if(data==null){
                            continue;
                        }
                        SimpleDraweeView banderImg=new SimpleDraweeView(mContext);
                        banderImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        FrescoHelper.loadImage(mContext,data.getImage(),banderImg, true);
                        // The BannerData travels with its page as the view tag.
                        banderImg.setTag(data);
                        bannerViews.add(banderImg);
                    }
                }
                if(bannerViews!=null&&bannerViews.size()>0){
                    bannerAdapter=new BannerPagerAdapter(mContext,bannerViews);
                    mViewPager.setAdapter(bannerAdapter);
                    if(bannerViews.size()>1){
                        mViewPager.setNoScroll(false);
                        initPointIndicators(scrollData.size());
                        mViewPager.setOnPageChangeListener(new PageIndicatorListener());
                        autoScrollHandler.postDelayed(autoScrollTask,5000);
                    }else {
                        // A single page is locked so it cannot be dragged.
                        mViewPager.setNoScroll(true);
                    }
                }
            }
        }
    }

    @Override
    public void setGameList(GameList gameList, int recommended) {
        if(gameList!=null){
            if(gameList.getGames()!=null){
                // The recommended code echoes the value given in initData: 99 fills the editor
                // grid, 1 fills the game hall. Any other code is ignored.
                if(recommended==99){
                    //小编推荐
                    editorAdapter=new EditorGameAdapter(mContext,gameList.getGames(),R.layout.find_editor_item);
                    // Removing before adding keeps repeated replies from stacking dividers on the
                    // grid.
                    mEditorRv.removeItemDecoration(editorDivider);
                    mEditorRv.addItemDecoration(editorDivider);
                    mEditorRv.setAdapter(editorAdapter);
                    // Editor picks are shown three per row.
                    mEditorRv.setLayoutManager(new FullyGridLayoutManager(mContext,3));
                    mEditorRv.setFocusable(false);
                    editorAdapter.setOnItemClickListener(gameItemClickListener);
                }else if(recommended==1){
                    //游戏大厅
                    gameAdapter=new FindGameAdapter(mContext,gameList.getGames(),R.layout.find_game_item);
                    mGameRv.setAdapter(gameAdapter);
                    mGameRv.setLayoutManager(new FullyLinearLayoutManager(mContext));
                    mGameRv.setFocusable(false);
                    gameAdapter.setOnItemClickListener(gameItemClickListener);
                }
            }
        }
    }
    /**
     * Shared by the grid and the hall; stores the tapped game for dialogClickListener and picks
     * which dialog to show.
     */
    private BaseRecyclerAdapter.OnItemClickListener gameItemClickListener=new BaseRecyclerAdapter.OnItemClickListener(){
        @Override
        public void onItemClick(ViewGroup parent, View view, int position) {
            // The Game is read from the tapped item view's tag, and a tap on a view without one
            // does nothing.
            selectedGame= (Game) view.getTag();
            if(selectedGame!=null){
                // An EOS game needs an account: with one it gets the normal confirmation, without
                // one the account creation prompt appears instead.
                if(selectedGame.getChainType()==3){
                if(hasEosAccount){
                    alertDialog= DialogUtils.createTitledChooseDialog(mContext,dialogClickListener, getString(R.string.game_alert),
                            getString(R.string.game_alert_start)+ selectedGame.getGameName()+getString(R.string.game_alert_end),getString(R.string.game_agree));
                    if(alertDialog!=null){
                        alertDialog.show();
                    }
                }else{
                    if(eosDialog!=null){
                        eosDialog.show();
                    }
                    }
                }else {
                    alertDialog= DialogUtils.createTitledChooseDialog(mContext,dialogClickListener, getString(R.string.game_alert),
                            getString(R.string.game_alert_start)+ selectedGame.getGameName()+getString(R.string.game_alert_end),getString(R.string.game_agree));
                    if(alertDialog!=null){
                        alertDialog.show();
                    }
                }

            }
        }
    };
    /**
     * Handles the confirmation dialog's buttons; accept launches selectedGame and cancel only
     * closes the dialog.
     */
    private View.OnClickListener dialogClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.choose_dialog_cancel_tv:
                    if(canDismissDialog(alertDialog)){
                        alertDialog.dismiss();
                    }
                    break;
                case R.id.choose_dialog_sure_tv:
                    if(canDismissDialog(alertDialog)){
                        alertDialog.dismiss();
                    }
                    if(selectedGame!=null){
                        Intent intent;
                        // EOS games go to ChooseAccountActivity with from_game set so an account
                        // is chosen first; other chains open Form3DActivity directly.
                        if(selectedGame.getChainType()==3){
                            intent=new Intent(mContext, ChooseAccountActivity.class);
                            intent.putExtra("from_game",true);
                        }else {
                            intent=new Intent(mContext,Form3DActivity.class);
                        }
                        intent.putExtra("game",selectedGame);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The remaining EosView callbacks do nothing here; this screen only uses the account lookup.
     */
    @Override
    public void setEosChainInfo(EosInfo info, int accountType) {
    }

    @Override
    public void setEosBroadcast(SingleBalance singleBalance, int accountType) {

    }

    @Override
    public void setEosAccountInfo(EosAccountInfo info, int accountType) {
    }

    @Override
    public void setEosEnCodeAbi(EnCodeABI eOSEnCodeAbi, int accountType) {
    }

    @Override
    public void setEosRamPrice(EosRam ram) {
    }
}
