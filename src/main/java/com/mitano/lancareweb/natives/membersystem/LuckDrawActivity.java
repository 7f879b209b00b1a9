/*
 * Runs a lucky-draw screen. On start it binds the layout, animates the banner and asks the server
 * for the prizes, rules, recent winners and remaining chances, then fills the views. A tap on the
 * start button asks the server for a draw result and moves a highlight round the eight cells
 * before showing the result dialog. One java.util.Timer drives both animations. Its TimerTasks
 * only post IMAGE_BG or LUCK_DRAW messages to resultHandler, so every view change happens on the
 * handler's thread. Both requests go through getDrawData to one URL, told apart by the "tab"
 * value, and the draw reply sets step_num before startLuckDraw starts the ticks that read it.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.dialog.LuckDrawDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.membersystem.newbean.LuckDrawBean;
import com.mitano.lancareweb.natives.membersystem.newbean.PriceBean;
import com.mitano.lancareweb.natives.membersystem.newbean.PricePeopleBean;
import com.mitano.lancareweb.natives.membersystem.newbean.RewardBean;
import com.mitano.lancareweb.natives.membersystem.newbean.RewardViewBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des 抽奖
 *
 */

public class LuckDrawActivity extends BaseActivity {

    /**
     * The ButterKnife fields below are assigned by LuckDrawActivity_ViewBinding when onCreate
     * calls ButterKnife.bind, and set back to null by unbind in onDestroy, so they may only be
     * used in between.
     */
    @BindView(R.id.luck_banner)
    ImageView luckBanner;
    @BindView(R.id.winning_info)
    TextView winningInfo;
    /**
     * The eight cell layouts are the stops of the moving highlight, and checkLuckStatus disables
     * exactly one of them per tick; the seventh, bound to luck_image_seven, is held in
     * startLuckSeven.
     */
    @BindView(R.id.luck_image_one)
    LinearLayout luckImageOne;
    @BindView(R.id.luck_image_two)
    LinearLayout luckImageTwo;
    @BindView(R.id.luck_image_three)
    LinearLayout luckImageThree;
    @BindView(R.id.luck_image_four)
    LinearLayout luckImageFour;
    @BindView(R.id.luck_image_five)
    LinearLayout luckImageFive;
    @BindView(R.id.luck_image_six)
    LinearLayout luckImageSix;
    @BindView(R.id.luck_image_seven)
    LinearLayout startLuckSeven;
    @BindView(R.id.luck_image_eigth)
    LinearLayout luckImageEigth;
    /**
     * Start button; startLuckDraw disables it while a spin runs, and the LUCK_DRAW branch enables
     * it again when the spin ends.
     */
    @BindView(R.id.start_luck_draw)
    LinearLayout starDraw;
    @BindView(R.id.rule_one)
    TextView ruleOne;
    @BindView(R.id.rule_two)
    TextView ruleTwo;
    @BindView(R.id.rule_three)
    TextView ruleThree;
    @BindView(R.id.rule_four)
    TextView ruleFour;
    /**
     * These image and text views are paired in sqlitView in the order one to eight, which is the
     * order setData fills them from the prize list, not the order they are declared here.
     */
    @BindView(R.id.price_one_image)
    ImageView priceOneImage;
    @BindView(R.id.price_one_text)
    TextView priceOneText;
    @BindView(R.id.price_two_image)
    ImageView priceTwoImage;
    @BindView(R.id.price_two_text)
    TextView priceTwoText;
    @BindView(R.id.price_three_image)
    ImageView priceThreeImage;
    @BindView(R.id.price_three_text)
    TextView priceThreeText;
    @BindView(R.id.price_eight_image)
    ImageView priceEightImage;
    @BindView(R.id.price_eight_text)
    TextView priceEightText;
    @BindView(R.id.price_four_image)
    ImageView priceFourImage;
    @BindView(R.id.price_four_text)
    TextView priceFourText;
    @BindView(R.id.price_seven_image)
    ImageView priceSevenImage;
    @BindView(R.id.price_seven_text)
    TextView priceSevenText;
    @BindView(R.id.price_six_image)
    ImageView priceSixImage;
    @BindView(R.id.price_six_text)
    TextView priceSixText;
    @BindView(R.id.price_five_image)
    ImageView priceFiveImage;
    @BindView(R.id.price_five_text)
    TextView priceFiveText;
    /**
     * Shows the remaining draw count, set from the prize-info reply and again after each draw.
     */
    @BindView(R.id.left_reward_num)
    TextView leftRewardNum;
    /**
     * One timer thread runs both the banner task and the spin task; onDestroy cancels it for good.
     */
    private Timer timer = new Timer();
    private TimerTask luckBg;
    /**
     * A new TimerTask is made for every draw, since a TimerTask that has been scheduled cannot be
     * scheduled again; the LUCK_DRAW branch cancels it once the spin ends.
     */
    private TimerTask luckTask;
    //当前索引
    private int currentImage = 0;
    /**
     * Ticks done in the current spin, counting from 0 up to step_num, and reset to 0 when the spin
     * ends.
     */
    private int currentLuck = 0;
    /**
     * Number of the last highlighting tick of a spin, taken from the draw reply; being static, it
     * is shared by every instance of this activity.
     */
    private static int step_num;
    private int[] luckResId = {R.drawable.luck_banner_one, R.drawable.luck_banner_two};
    private Unbinder unbinder;
    /**
     * Message codes that the timer tasks send to resultHandler.
     */
    public static final int IMAGE_BG = 0;
    public static final int LUCK_DRAW = 1;
    /**
     * Values sent as the "tab" parameter; getDrawData also compares the tag against them to choose
     * how to parse the reply.
     */
    private final static String PRICE_INFO = "all";
    private final static String START_DRAW = "draw";

    //抽奖相关信息
    private List<PriceBean> priceDatas;
    private List<PricePeopleBean> pricePeopleBeen;
    private List<String> rules;
    //抽奖结果
    private RewardBean rewardBean;
    //抽奖信息回复数据
    private LuckDrawBean luckDrawBean;
    //奖励相关信息转换成ViewBean
    private List<RewardViewBean> rewardViewBeens;
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs the activity, the main thread; the timer tasks only post messages here, keeping
     * all view changes on that thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IMAGE_BG:
                    //播放背景动画
                    if (currentImage >= luckResId.length) {
                        // The index wraps before it is used, so with two drawables the banner
                        // shows index 0, 1, 0, 1 and never goes out of range.
                        currentImage = 0;
                    }
                    luckBanner.setBackgroundResource(luckResId[currentImage]);
                    currentImage++;
                    break;
                case LUCK_DRAW:
                    // A spin highlights one cell per tick for currentLuck 0 through step_num,
                    // which is step_num + 1 ticks, and ends on the tick after. For step_num 10 the
                    // cells go 1 to 8, then 1, 2, 3, and the spin stops on cell 3, since 10 % 8 +
                    // 1 = 3.
                    if (currentLuck > step_num) {
                        currentLuck = 0;
                        starDraw.setEnabled(true);
                        // Cancels only the spin task; the banner task keeps running on the same
                        // timer.
                        luckTask.cancel();
                        //显示出对话框
                        if (rewardBean != null) {
                            // The dialog gets the bean from the draw reply that started this spin.
                            LuckDrawDialog luckDrawDialog = new LuckDrawDialog(LuckDrawActivity.this, rewardBean);
                            luckDrawDialog.show();
                        }

                    } else {
                        // Maps the tick to a cell number from 1 to 8, wrapping after the eighth
                        // cell.
                        checkLuckStatus((currentLuck) % 8 + 1);
                        currentLuck++;
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_draw);
        // Views must be bound before sqlitView reads the price fields and before the banner ticks
        // reach the handler.
        unbinder = ButterKnife.bind(this);
        sqlitView();
        // The banner starts at once, and the prize request runs alongside it; setData fills the
        // views when that request returns.
        startLuckBg();
        getDrawData(PRICE_INFO);
    }

    /**
     * 将八个奖品的图片和文字视图封装为RewardViewBean
     */
    private void sqlitView() {
        // Index i of this list is the slot that setData fills with prize i, so the order of these
        // adds decides where each prize appears.
        rewardViewBeens = new ArrayList<>();
        rewardViewBeens.add(new RewardViewBean(priceOneImage, priceOneText));
        rewardViewBeens.add(new RewardViewBean(priceTwoImage, priceTwoText));
        rewardViewBeens.add(new RewardViewBean(priceThreeImage, priceThreeText));
        rewardViewBeens.add(new RewardViewBean(priceFourImage, priceFourText));
        rewardViewBeens.add(new RewardViewBean(priceFiveImage, priceFiveText));
        rewardViewBeens.add(new RewardViewBean(priceSixImage, priceSixText));
        rewardViewBeens.add(new RewardViewBean(priceSevenImage, priceSevenText));
        rewardViewBeens.add(new RewardViewBean(priceEightImage, priceEightText));
    }

    /**
     * @param tag PRICE_INFO 获取奖品信息, START_DRAW 开始抽奖
     */
    private void getDrawData(final String tag) {
        // Shows the shared loading dialog; both callbacks close it, so it stays up only while the
        // request is in flight.
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        //唯一标识id 抽奖判断用
        params.put("uid", Constant.getUserId(this));
        //是否立即抽奖
        params.put("tab", tag);
        // A new client is made for each call, carrying the session cookie and the app's user
        // agent, with a 20 000 ms timeout.
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000);
        // Both tags post to the same URL; the server tells a prize-info request from a draw by the
        // "tab" parameter.
        fh.post(UrlManager.START_DRAW, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure only the loading dialog is closed; no message is shown and no state
                // changes.
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();

            }


            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // A res of 1 means success, and a res of 0 shows the server's msg as a toast;
                    // any other value is ignored. A missing res throws JSONException, which is
                    // caught below.
                    if (jsonObject.getInt("res") == 1) {
                        //逻辑处理
                        if (tag.equals(START_DRAW)) {
                            // The whole reply is parsed again with fastjson into a BaseResponse
                            // whose data is a RewardBean.
                            rewardBean = JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<RewardBean>>() {
                            }).getData();
                            // step_num must be set before startLuckDraw schedules the ticks that
                            // read it.
                            step_num = rewardBean.getStep();
                            startLuckDraw();
                            // Shows the remaining chances, for example "3次抽奖机会", with "3" passed
                            // as the keyword to style.
                            Util.setKeyWordColor(LuckDrawActivity.this, rewardBean.getNowtimes() + "次抽奖机会", rewardBean.getNowtimes() + "", leftRewardNum, R.style.luck_times_style);
                        } else if (tag.equals(PRICE_INFO)) {
                            luckDrawBean = JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<LuckDrawBean>>() {
                            }).getData();
                            // If the reply has no data, the three lists keep their earlier values,
                            // and setData still runs.
                            if (luckDrawBean != null) {
                                priceDatas = luckDrawBean.getList();
                                pricePeopleBeen = luckDrawBean.getMove_goods();
                                rules = luckDrawBean.getAct_rule();
                            }
                            setData();

                        }

                    } else if (jsonObject.getInt("res") == 0) {
                        Tool.showToast(LuckDrawActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 每500毫秒切换一次背景图
     */
    private void startLuckBg() {
        // Runs on the timer thread, so it only posts IMAGE_BG; the first tick comes at once and
        // then one every 500 ms.
        luckBg = new TimerTask() {
            @Override
            public void run() {
                //背景播放
                resultHandler.obtainMessage(IMAGE_BG).sendToTarget();
            }
        };
        timer.schedule(luckBg, 0, 500);
    }

    /**
     * 每100毫秒移动一次选中的奖品，直到走完step_num步
     */
    private void startLuckDraw() {
        // Disabled for the whole spin, so no second draw can be started from this button until the
        // LUCK_DRAW branch enables it again.
        starDraw.setEnabled(false);
        // Ticks come every 100 ms starting at once, so with step_num 10 the cells light at 0 to
        // 1000 ms and the spin ends on the tick at about 1100 ms.
        luckTask = new TimerTask() {
            @Override
            public void run() {
                resultHandler.obtainMessage(LUCK_DRAW).sendToTarget();
            }
        };
        //模拟抽奖
        timer.schedule(luckTask, 0, 100);
    }

    /**
     * 进行界面赋值相关操作
     */
    private void setData() {
        //滚动信息
        StringBuffer info = new StringBuffer();
        // Collects each winner's part2, so those pieces can be styled inside the joined line.
        List<String> infoData = new ArrayList<>();
        if (pricePeopleBeen != null && pricePeopleBeen.size() != 0) {
            for (int i = 0; i < pricePeopleBeen.size(); i++) {
                // Each entry is part1 followed by part2 and six spaces; for example, "A" and "B"
                // give "AB      ".
                info.append(pricePeopleBeen.get(i).getPart1() + pricePeopleBeen.get(i).getPart2() + "      ");
                infoData.add(pricePeopleBeen.get(i).getPart2());
            }
            Util.setKeyWordsColor(this, info.toString(), infoData, winningInfo, R.style.luck_light_style);
        }

        //规则
        if (rules != null && rules.size() != 0) {
            // Reads indexes 0 to 3, so a non-empty rule list is expected to hold at least four
            // entries.
            ruleOne.setText(rules.get(0));
            ruleTwo.setText(rules.get(1));
            ruleThree.setText(rules.get(2));
            ruleFour.setText(rules.get(3));
        }

        //奖励
        if (priceDatas != null && rewardViewBeens.size() >= priceDatas.size()) {
            // The enclosing check fills prizes only when there are no more of them than the eight
            // slots; prize i goes into slot i, and any slots past the end of the list keep their
            // layout content.
            if (priceDatas != null && priceDatas.size() != 0) {
                for (int i = 0; i < priceDatas.size(); i++) {
                    // GlideUtil loads the image from getImg into the image view of slot i.
                    GlideUtil.getInstance().loadImageView(this, priceDatas.get(i).getImg(), rewardViewBeens.get(i).getPriceView());
                    rewardViewBeens.get(i).getPriceTextView().setText(priceDatas.get(i).getName());

                }
            }
        }
        // Without a prize-info bean, the remaining-chances text is left unchanged.
        if (luckDrawBean != null) {
            Util.setKeyWordColor(LuckDrawActivity.this, luckDrawBean.getNowtimes() + "次抽奖机会", luckDrawBean.getNowtimes() + "", leftRewardNum, R.style.luck_times_style);
        }
    }

    //根据当前已经出现的次数进行显示相关变化
    private void checkLuckStatus(int currentIndex) {
        // Exactly one cell, the one matching currentIndex, is disabled, and the other seven are
        // enabled, so only the current tick's cell differs; values outside 1 to 8 change nothing.
        switch (currentIndex) {
            case 1:
                luckImageOne.setEnabled(false);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(true);
                break;
            case 2:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(false);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(true);
                break;
            case 3:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(false);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(true);
                break;
            case 4:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(false);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(true);
                break;
            case 5:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(false);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(true);
                break;
            case 6:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(false);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(true);
                break;
            case 7:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(false);
                luckImageEigth.setEnabled(true);
                break;
            case 8:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(false);
                break;

            default:
                break;
        }
    }

    /**
     * Registered by LuckDrawActivity_ViewBinding; the back view has no field and is bound only for
     * this click.
     */
    @OnClick({R.id.back, R.id.start_luck_draw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.start_luck_draw:
                // Starts a draw; the spin begins only once the server replies with a res of 1.
                getDrawData(START_DRAW);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops both the banner task and any running spin. It must come
        // before the unbind below, which sets to null the views the handler writes to.
        if (timer != null) {
            timer.cancel();
        }
        // Drops ticks already queued so none reach the views after they are unbound.
        resultHandler.removeCallbacksAndMessages(null);
        // Resets the tick count in case the activity is destroyed in the middle of a spin.
        currentLuck = 0;
        unbinder.unbind();
    }


}
