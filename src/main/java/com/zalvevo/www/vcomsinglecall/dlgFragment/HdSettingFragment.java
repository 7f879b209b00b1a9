/*
 * Lets the user pick a video quality for the local camera stream. The choice is either one of
 * three presets from a list or a custom mix of resolution, frame rate and bitrate set with three
 * seek bars. onCreate reads the last choices from SpUtil, initView builds the preset list and
 * initHdCustom wires the custom panel. Both paths end in the same SDK sequence: close the local
 * media stream, call VCOM_SetVideoParamConfigure, then reopen the stream. The list and the custom
 * panel share one dialog: picking the last list row swaps in the panel, and clicking the title
 * swaps back.
 */
package com.zalvevo.www.vcomsinglecall.dlgFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvevo.www.vcomsinglecall.R;
import com.zalvevo.www.vcomsinglecall.adapter.HdSettingAdapter;
import com.zalvevo.www.vcomsinglecall.dlgFragment.base.BaseDlgFragment;
import com.zalvevo.www.vcomsinglecall.utils.SpUtil;
import com.zalvevo.www.vcomsinglecall.utils.ToastUtil;
import com.garreza.mediasdk.VComMediaSDK;

public class HdSettingFragment extends BaseDlgFragment implements View.OnClickListener {

    private TextView tvTitleLeft;
    private ImageView ivDlgClose;
    private View line;
    private ListView lvHdList;
    private LinearLayout llCustom;

    /**
     * Index of the checked row in hdSettingList, read from the video_quality key with a default of
     * 1, which is the 480P preset.
     */
    private int videoQualityPosition;
    /**
     * Seek bar positions for the custom panel, used directly as indexes into resolutionList,
     * frameList and rateList, so stored values must lie within those arrays' bounds.
     */
    private int mResolution, mFrame, mRate;
    /**
     * The custom item must stay last, because the click handler treats the adapter's last position
     * as the custom row; the toast also indexes this array by the clicked position.
     */
    private String[] hdSettingList = {"流畅 320P", "标准 480P", "高清 720P",
            "自定义画质"};
    private int[] hdSettingWidth = {320, 640, 1280};
    private int[] hdSettingHeight = {240, 480, 720};
    private final int[] hdRateValue = {200, 450, 800, 1200};
    private final int[] hdFrameValue = {15};


    /**
     * Parallel tables: index i of resolutionList, resolutionWidthList and resolutionHeighList
     * describes one resolution, and frameList/frameIntList and rateList/rateIntList pair up the
     * same way; e.g. seek bar position 3 gives 1280 x 720, and rate position 6 sends 1000, shown
     * as 1 Mbps.
     */
    private String[] resolutionList = {"320 x 240", "640 x 480", "800 x 600", "1280 x 720"};
    private int[] resolutionWidthList = {320, 640, 800, 1280};
    private int[] resolutionHeighList = {240, 480, 600, 720};
    private String[] frameList = {"5 fps", "10 fps", "15 fps", "20 fps", "25 fps", "30 fps"};
    private int[] frameIntList = {5, 10, 15, 20, 25, 30};
    private String[] rateList = {"100 Kbps", "150 Kbps", "200 Kbps", "300 Kbps", "500 Kbps", "800 Kbps", "1 Mbps", "1.2 Mbps", "1.5 Mbps", "2 Mbps"};
    private int[] rateIntList = {100, 150, 200, 300, 500, 800, 1000, 1200, 1500, 2000};

    /**
     * SDK instance supplied by the caller; every stream close, configure and reopen in this dialog
     * goes through it.
     */
    private VComMediaSDK SingletonVcom;

    /**
     * The SDK comes in through the constructor instead of fragment arguments; the ValidFragment
     * lint check flags that, and this annotation silences it.
     */
    @SuppressLint("ValidFragment")
    public HdSettingFragment(VComMediaSDK SingletonVcom) {
        this.SingletonVcom = SingletonVcom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored values are read here, before initView runs, because the adapter and the seek bars
        // are initialised from these fields.
        videoQualityPosition = SpUtil.getInstance().getKeyInt("video_quality", 1);
        mResolution = SpUtil.getInstance().getKeyInt("hd_custom_resolution");
        mFrame = SpUtil.getInstance().getKeyInt("hd_custom_frame");
        mRate = SpUtil.getInstance().getKeyInt("hd_custom_rate");
    }

    @Override
    protected int initLayout() {
        return R.layout.dlg_hd_setting;
    }

    @Override
    protected void initView(View view) {
        tvTitleLeft = (TextView) view.findViewById(R.id.tv_title_left);
        ivDlgClose = (ImageView) view.findViewById(R.id.iv_dlg_close);
        line = view.findViewById(R.id.line);
        lvHdList = (ListView) view.findViewById(R.id.lv_hd_list);
        llCustom = (LinearLayout) view.findViewById(R.id.ll_custom);

        tvTitleLeft.setClickable(false);
        tvTitleLeft.setOnClickListener(this);
        ivDlgClose.setOnClickListener(this);

        // The adapter starts with the stored quality row checked and keeps the current choice
        // through getChooseNumber and setChooseNumber.
        final HdSettingAdapter adapter = new HdSettingAdapter(getContext(), hdSettingList,
                videoQualityPosition);
        lvHdList.setAdapter(adapter);
        lvHdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-clicking the preset that is already checked only shows a toast. Re-clicking
                // the custom row is let through so it can reopen the custom panel.
                if (position == adapter.getChooseNumber() && position != adapter.getCount() - 1) {
                    ToastUtil.show(getString(R.string.not_reset));
                    return;
                }
                //取消原先选中项的勾选
                ((CheckedTextView) lvHdList.getChildAt(adapter.getChooseNumber())
                        .findViewById(R.id.ctv)).setChecked(false);
                //选中项设置勾选
                ((CheckedTextView) view.findViewById(R.id.ctv)).setChecked(true);
                // The check marks were switched on the row views directly, and only then is the
                // adapter told the new choice and refreshed. getChildAt takes an index among the
                // laid-out rows, which equals the adapter position while row 0 is the first row
                // shown.
                adapter.setChooseNumber(position);
                adapter.notifyDataSetChanged();
                // Custom row: the panel replaces the list, and the title becomes the custom
                // heading with a back icon and is made clickable so onClick can return to the
                // list. No SDK call is made and video_quality is not saved on this path.
                if (position == adapter.getCount() - 1) {
                    //点击自定义项
                    lvHdList.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    tvTitleLeft.setText(getString(R.string.hd_setting_custom));
                    tvTitleLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_black_back,
                            0, 0, 0);
                    tvTitleLeft.setClickable(true);
                    llCustom.setVisibility(View.VISIBLE);
                    return;
                }
                //关闭本地摄像头，设置视频参数后重新打开
                SingletonVcom.VCOM_CloseLocalMediaStream(0, "");
                SingletonVcom.VCOM_SetSDKParamString(2, "Android--VCOM_SetVideoParamConfigure--0");
                // Each preset passes its width, height, 15 fps and bitrate, which match
                // hdSettingWidth, hdSettingHeight, hdFrameValue and hdRateValue at the same index.
                // Position 3 has already returned above, so a click never reaches default.
                switch (position) {
                    case 0:
                        SingletonVcom.VCOM_SetVideoParamConfigure(0, 320, 240, 15, 200, 0);
                        break;
                    case 1:
                        SingletonVcom.VCOM_SetVideoParamConfigure(0, 640, 480, 15, 450, 0);
                        break;
                    case 2:
                        SingletonVcom.VCOM_SetVideoParamConfigure(0, 1280, 720, 15, 800, 0);
                        break;
                    default:
                        break;
                }
                SingletonVcom.VCOM_OpenLocalMediaStream(0, 1, 1, "");
                SingletonVcom.VCOM_SetSDKParamString(2, "Android--VCOM_SetVideoParamConfigure--1");

                // Only preset picks are saved here, and they close the dialog; the toast names the
                // chosen preset, e.g. position 2 shows the 720P label.
                SpUtil.getInstance().saveInt("video_quality", position);
                ToastUtil.show("设置为 " + hdSettingList[position]);
                dismiss();
            }
        });
        initHdCustom(view);
    }

    /**
     * Sets each seek bar's range to its table's last index, restores the saved positions and
     * labels, then attaches the listeners. Labels follow the thumb while dragging, but saving and
     * the SDK change happen only on release, so one drag causes a single stream restart.
     */
    private void initHdCustom(View view) {
        final SeekBar sbResolution = (SeekBar) view.findViewById(R.id.sb_resolution);
        final SeekBar sbFrame = (SeekBar) view.findViewById(R.id.sb_frame);
        final SeekBar sbRate = (SeekBar) view.findViewById(R.id.sb_rate);
        final TextView tvResolution = (TextView) view.findViewById(R.id.tv_resolution);
        final TextView tvFrame = (TextView) view.findViewById(R.id.tv_frame);
        final TextView tvRate = (TextView) view.findViewById(R.id.tv_rate);

        sbResolution.setMax(resolutionList.length - 1);
        sbFrame.setMax(frameList.length - 1);
        sbRate.setMax(rateList.length - 1);

        // These setProgress calls run before any listener is attached, so restoring the saved
        // positions neither restarts the stream nor updates the labels, which are therefore set by
        // hand below.
        sbResolution.setProgress(mResolution);
        sbFrame.setProgress(mFrame);
        sbRate.setProgress(mRate);

        tvResolution.setText(resolutionList[mResolution]);
        tvFrame.setText(frameList[mFrame]);
        tvRate.setText(rateList[mRate]);

        sbResolution.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvResolution.setText(resolutionList[progress]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The released bar's position is saved, and the other two bars' current positions
                // complete the triple; e.g. resolution 1, frame 2 and rate 4 configure 640 x 480
                // at 15 fps and 500.
                SpUtil.getInstance().saveInt("hd_custom_resolution", seekBar.getProgress());
                customQuality("hd_custom_resolution", seekBar.getProgress(), sbFrame.getProgress(), sbRate.getProgress());
            }
        });
        sbFrame.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvFrame.setText(frameList[progress]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SpUtil.getInstance().saveInt("hd_custom_frame", seekBar.getProgress());
                // Every listener passes the "hd_custom_resolution" type, which customQuality's
                // switch accepts; the three positions, not the type, decide the values sent.
                customQuality("hd_custom_resolution",  sbResolution.getProgress(), seekBar.getProgress(), sbRate.getProgress());
            }
        });
        sbRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvRate.setText(rateList[progress]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SpUtil.getInstance().saveInt("hd_custom_rate", seekBar.getProgress());
                customQuality("hd_custom_resolution",  sbResolution.getProgress(), sbFrame.getProgress(), seekBar.getProgress());
            }
        });
    }

    /**
     * Looks up width, height, frame rate and bitrate from the parallel tables at the three
     * positions and applies them with the same close, configure, reopen sequence as the presets.
     * The three named cases make an identical call; any other type reopens the stream with no new
     * configuration.
     */
    private void customQuality(String type, int resolutionPosition,
                               int framePosition, int ratePosition) {
        Log.d("HdSettingFragment", resolutionPosition + "--" + framePosition + "--" + ratePosition);
        SingletonVcom.VCOM_SetSDKParamString(2, "Android--VCOM_SetVideoParamConfigure--0");
        SingletonVcom.VCOM_CloseLocalMediaStream(0, "");
        switch (type) {
            case "hd_custom_resolution":
                SingletonVcom.VCOM_SetVideoParamConfigure(0, resolutionWidthList[resolutionPosition],
                        resolutionHeighList[resolutionPosition], frameIntList[framePosition], rateIntList[ratePosition], 0);
                break;
            case "hd_custom_rate":
                SingletonVcom.VCOM_SetVideoParamConfigure(0, resolutionWidthList[resolutionPosition],
                        resolutionHeighList[resolutionPosition], frameIntList[framePosition], rateIntList[ratePosition], 0);
                break;
            case "hd_custom_frame":
                SingletonVcom.VCOM_SetVideoParamConfigure(0, resolutionWidthList[resolutionPosition],
                        resolutionHeighList[resolutionPosition], frameIntList[framePosition], rateIntList[ratePosition], 0);
                break;
            default:
                break;
        }

        SingletonVcom.VCOM_OpenLocalMediaStream(0, 1, 1, "");
        SingletonVcom.VCOM_SetSDKParamString(2, "Android--VCOM_SetVideoParamConfigure--1");
    }

    @Override
    public void onClick(View v) {
        // The title acts as the back control from the custom panel: it restores the list and
        // divider, shows the plain title without an icon and turns its own clickability off again.
        // The close icon dismisses the dialog without touching the SDK.
        int id = v.getId();
        if (id == R.id.tv_title_left) {
            lvHdList.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tvTitleLeft.setText(getString(R.string.hd_setting));
            tvTitleLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvTitleLeft.setClickable(false);
            llCustom.setVisibility(View.GONE);
        } else if (id == R.id.iv_dlg_close) {
            dismiss();
        }

    }
}
